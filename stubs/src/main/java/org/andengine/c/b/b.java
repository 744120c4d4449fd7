// Engine stand-in: a rectangle.
package org.andengine.c.b;

public class b extends org.andengine.c.Entity
{
	private final float width;
	private final float height;

	/**
	 * Ignores the vertex buffer manager and draws nothing, unlike AndEngine's Rectangle, which
	 * builds its vertex buffer from it.
	 */
	public b(final float x, final float y, final float width, final float height, final org.andengine.opengl.d.e vbo)
	{
		super(x, y);
		this.width = width;
		this.height = height;
	}

	public final float B()
	{
		return width;
	}

	public final float D()
	{
		return height;
	}
}
