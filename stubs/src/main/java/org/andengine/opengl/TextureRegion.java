// Engine stand-in: a texture region; sprites are kept, not drawn.
package org.andengine.opengl;

public class TextureRegion
{
}
