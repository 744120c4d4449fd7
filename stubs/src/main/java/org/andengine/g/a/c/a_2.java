// Engine stand-in: a colour.
package org.andengine.g.a.c;

public class a_2
{
	public static final a_2 i = new a_2(0.0F, 0.0F, 0.0F, 0.0F);
	public static final a_2 b_3 = new a_2(0.0F, 0.0F, 0.0F, 1.0F);

	public final float red;
	public final float green;
	public final float blue;
	public final float alpha;

	public a_2(final float red, final float green, final float blue, final float alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
