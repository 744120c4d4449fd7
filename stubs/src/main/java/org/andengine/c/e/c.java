// Engine stand-in: a button, placed by its x alone.
package org.andengine.c.e;

import org.andengine.opengl.TextureRegion;

public class c extends f
{
	public c(final float x, final TextureRegion region, final org.andengine.opengl.d.e vbo)
	{
		super(x, 0.0F, region, vbo);
	}
}
