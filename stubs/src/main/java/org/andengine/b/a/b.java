// Engine stand-in: a camera with its HUD and the entity it follows.
package org.andengine.b.a;

public class b
{
	public org.andengine.c.Entity p;
	private final float x;
	private final float y;
	private final float width;
	private final float height;
	private org.andengine.b.a.a.a_2 hud;

	public b(final float x, final float y, final float width, final float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void a(final org.andengine.b.a.a.a_2 hud)
	{
		this.hud = hud;
	}

	public final org.andengine.b.a.a.a_2 getHUD()
	{
		return hud;
	}

	public final float m()
	{
		return x + width / 2;
	}

	public final float n()
	{
		return y + height / 2;
	}
}
