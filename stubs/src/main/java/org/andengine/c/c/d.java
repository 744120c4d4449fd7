// Engine stand-in: an area that takes touches.
package org.andengine.c.c;

import org.andengine.input.touch.TouchEvent;

public interface d
{
	boolean a(TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY);
}
