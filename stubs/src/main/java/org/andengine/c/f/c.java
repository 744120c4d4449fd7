// Engine stand-in: text options.
package org.andengine.c.f;

public class c
{
	public final org.andengine.g.a.a.a_2 alignment;

	public c(final org.andengine.g.a.a.a_2 alignment)
	{
		this.alignment = alignment;
	}
}
