// Engine stand-in: a timer handler, run by the update of the entity it is registered on.
package org.andengine.b.b.b;

public class b
{
	private final float seconds;
	private final boolean repeat;
	private final a_2 callback;
	private float elapsed;
	private boolean fired;

	public b(final float seconds, final a_2 callback)
	{
		this(seconds, false, callback);
	}

	public b(final float seconds, final boolean repeat, final a_2 callback)
	{
		this.seconds = seconds;
		this.repeat = repeat;
		this.callback = callback;
	}

	// Fires at most once an update: once in all, or each period when it repeats.
	public final void onUpdate(final float delta)
	{
		if(fired && !repeat)
		{
			return;
		}
		elapsed = elapsed + delta;
		if(elapsed >= seconds)
		{
			elapsed = elapsed - seconds;
			fired = true;
			callback.a(this);
		}
	}
}
