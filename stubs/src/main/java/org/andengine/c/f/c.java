// Engine stand-in: text options; texts are kept, not laid out.
package org.andengine.c.f;

public class c
{
	public c(final org.andengine.g.a.a.a_2 alignment)
	{
	}
}
