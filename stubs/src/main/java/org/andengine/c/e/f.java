// Engine stand-in: a tiled sprite; aM is the tile shown.
package org.andengine.c.e;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.TextureRegion;

public class f extends org.andengine.c.Entity implements org.andengine.c.c.d
{
	public int aM;

	public f(final float x, final float y, final TextureRegion region, final org.andengine.opengl.d.e vbo)
	{
		super(x, y);
	}

	public boolean a(final TouchEvent touchEvent, final float touchAreaLocalX, final float touchAreaLocalY)
	{
		return false;
	}
}
