// Ad stand-in: an interstitial that counts its showings and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private int shown;

	public InterstitialAd(final Context context)
	{
	}

	public final void show()
	{
		// This counts even with no ad loaded; the SDK shows nothing until loadAd has completed.
		shown++;
	}

	public final int getShown()
	{
		return shown;
	}
}
