// Engine stand-in: the vertex buffer manager, which has nothing to manage without rendering.
package org.andengine.opengl.d;

public class e
{
}
