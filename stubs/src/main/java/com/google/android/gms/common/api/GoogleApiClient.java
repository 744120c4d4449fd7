// Play Games stand-in: no sign-in; connect() connects, and the client keeps what the game sent.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient
{
	// best score per leaderboard id, summed steps per achievement id
	public final Map<String, Long> leaderboards = new HashMap<String, Long>();
	public final Map<String, Integer> achievements = new HashMap<String, Integer>();
	private boolean connected;

	public final void connect()
	{
		// This connects at once, whereas the real client connects asynchronously and reports
		// through callbacks.
		connected = true;
	}

	public final boolean isConnected()
	{
		return connected;
	}

	public static final class Builder
	{
		public Builder(final Context context)
		{
		}

		public final GoogleApiClient build()
		{
			return new GoogleApiClient();
		}
	}
}
