// Engine stand-in: a font; texts are kept, not drawn.
package org.andengine.opengl;

public class Font
{
}
