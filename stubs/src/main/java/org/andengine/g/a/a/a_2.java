// Engine stand-in: text alignment.
package org.andengine.g.a.a;

public enum a_2
{
	LEFT, CENTER
}
