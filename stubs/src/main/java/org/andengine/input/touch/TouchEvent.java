// Engine stand-in: a touch on the screen.
package org.andengine.input.touch;

public class TouchEvent
{
}
