// Engine stand-in: a text; it keeps what it would show.
package org.andengine.c.f;

import org.andengine.opengl.Font;

public class b_2 extends org.andengine.c.Entity
{
	private CharSequence text;

	public b_2(final float x, final float y, final Font font, final CharSequence text, final c options, final org.andengine.opengl.d.e vbo)
	{
		super(x, y);
		this.text = text;
	}

	public final void a(final CharSequence text)
	{
		this.text = text;
	}

	public final CharSequence getText()
	{
		return text;
	}
}
