// Engine stand-in: a colour; i is transparent, b_3 black. Nothing is drawn, so no values are kept.
package org.andengine.g.a.c;

public class a_2
{
	public static final a_2 i = new a_2();
	public static final a_2 b_3 = new a_2();
}
