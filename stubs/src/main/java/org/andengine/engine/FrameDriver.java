// Engine stand-in: runs a scene's update about 60 times a second from the main looper.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class FrameDriver implements Runnable
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final org.andengine.c.Entity scene;
	private long last;

	public FrameDriver(final org.andengine.c.Entity scene)
	{
		this.scene = scene;
	}

	public final void start()
	{
		last = SystemClock.uptimeMillis();
		handler.postDelayed(this, 16);
	}

	public final void run()
	{
		final long now = SystemClock.uptimeMillis();
		scene.onUpdate((now - last) / 1000.0F);
		last = now;
		handler.postDelayed(this, 16);
	}
}
