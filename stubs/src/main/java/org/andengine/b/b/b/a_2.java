// Engine stand-in: what a timer calls when it fires.
package org.andengine.b.b.b;

public interface a_2
{
	void a(b timerHandler);
}
