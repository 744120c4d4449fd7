// Engine stand-in: a sound; it counts its plays instead of playing.
package org.andengine.audio;

public class Sound
{
	private int plays;
	private float volume = 1.0F;

	public final void e()
	{
		plays++;
	}

	public final int getPlays()
	{
		return plays;
	}

	public final void setVolume(final float volume)
	{
		this.volume = volume;
	}
}
