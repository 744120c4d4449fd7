// Play Games stand-in: submissions are kept on the client instead of sent.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games
{
	public static final class Leaderboards
	{
		public static void submitScore(final GoogleApiClient client, final String leaderboardId, final long score)
		{
			final Long best = client.leaderboards.get(leaderboardId);
			if(best == null || score > best)
			{
				client.leaderboards.put(leaderboardId, score);
			}
		}
	}

	public static final class Achievements
	{
		public static void increment(final GoogleApiClient client, final String achievementId, final int steps)
		{
			final Integer done = client.achievements.get(achievementId);
			// Steps add up without limit here, whereas Play Games caps an incremental achievement
			// at its total steps.
			client.achievements.put(achievementId, (done == null ? 0 : done) + steps);
		}
	}
}
