// Engine stand-in: a camera's HUD.
package org.andengine.b.a.a;

public class a_2 extends org.andengine.c.Scene
{
}
