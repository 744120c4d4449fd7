/*
 * Displays the end-of-game overlay after a level and records that level's results. The constructor
 * only sets up a backdrop. finishLevel marks the level finished, reads the level's page of
 * "score,stars;" entries from the "levels" preferences and updates the running totals in
 * "play_games". It submits those totals to Play Games when the client is connected and stores a
 * new or improved high score. It then adds a fixed title and message plus the retry, menu,
 * facebookButton and twitterButton buttons, registers those with gameScene and passes itself to
 * gameScene. Unlike LevelCompleteAdScene it has no ad call, no counting score text and no rating
 * dialog.
 */
package com.dalnera.levelcomplete;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.byq.crash.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.dalnera.manager.GameManager;
import com.dalnera.scene.GameScene;

import org.andengine.c.f.b_2;
import org.andengine.input.touch.TouchEvent;

public final class LevelCompleteScene extends org.andengine.c.b.b
{
	/**
	 * Half the camera width; texts and buttons are placed from it.
	 */
	private float centerX; 
	private org.andengine.c.e.f star1;
	/**
	 * Reset to "0" at the start of each finishLevel call and set from the level's slot when one
	 * exists.
	 */
	private String highScore = "0";
	boolean levelCompleted = false;
	private Activity activity;
	/**
	 * Copied from GameManager at construction; a null or disconnected client skips every
	 * leaderboard and achievement call.
	 */
	GoogleApiClient googleApiClient;

	public LevelCompleteScene(final org.andengine.opengl.d.e vbo)
	{
		super(0.0F, 0.0F, GameManager.getInstance().cameraWidth, GameManager.getInstance().cameraHeight, vbo);

		this.a(org.andengine.g.a.c.a_2.i);
		googleApiClient = GameManager.getInstance().googleApiClient;
		this.activity = GameManager.getInstance().activity;

		final float camX = GameManager.getInstance().cameraWidth;
		final float camY = GameManager.getInstance().cameraHeight;
		centerX = camX/2;

		final org.andengine.c.b.b sceneColor = new org.andengine.c.b.b(this.B() / 2.0F, this.D() / 2.0F, camX, camY, vbo);
		sceneColor.a(org.andengine.g.a.c.a_2.b_3);
		sceneColor.h(0.5F);

		c(sceneColor);

		this.h(0.0F);
	}
	
	/**
	 * level is 1-based: level 45 reads "points2" (44/20) and slot 4 (44%20).
	 */
	public final void finishLevel(final GameScene gameScene, final org.andengine.b.a.b camera, final int level, final int score, final int maxScore, final int coins, final int enemiesKilled, final int blocksDestroyed, final int hiddenBlocks)
	{
		levelCompleted = true;
		GameManager.getInstance().levelFinished = true;
		// Reset first so the branch that finds no entry leaves it at "0" rather than a value from
		// an earlier call.
		highScore = "0";
		// high scores are kept per page of 20 levels as "score,stars;" entries
		final SharedPreferences highScores = GameManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
		String scoresS = highScores.getString("points"+(level-1)/20, "");
		// An empty page string splits to one empty element, giving length 1 with scores[0] "",
		// which both checks below read as no entries.
		String[] scores = scoresS.split(";");
		final SharedPreferences gamesPrefs = GameManager.getInstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
		final SharedPreferences.Editor gamesEditor = gamesPrefs.edit();
		int finishedLvls = 0;
		// Counts entries in "points0".."points3", so at most 80 levels. It runs before this call
		// stores its own entry, so a first-time clear is added after the loop.
		for(int i = 0; i < 4; i++)
		{
			String points = highScores.getString("points"+i, "");
			if(!points.equals(""))
			{
				String[] split = points.split(";");
				finishedLvls = finishedLvls + split.length;
			}
		}
		// Adds this level once: "points0" with 5 entries and level 6 gives 5 < 6, so the count
		// becomes 6; level 3 again keeps 5.
		if(scores.length < ((level-1)%20)+1 || scores[0].equals(""))
		{
			finishedLvls++;
		}
		
		// Running totals are the stored value plus this level.
		final int totalScore = gamesPrefs.getInt("totalScoreGP", 0) +score;
		final int coinsC = gamesPrefs.getInt("coinsCollectedGP", 0) +coins;
		final int enemiesK = gamesPrefs.getInt("enemiesKilledGP", 0) +enemiesKilled;
		final int blocksD = gamesPrefs.getInt("blocksDestroyedGP", 0) +blocksDestroyed;
		final int hiddenBlocksF = gamesPrefs.getInt("hiddenBlocksGP", 0) +hiddenBlocks;
		
		gamesEditor.putInt("levelsFinishedGP", finishedLvls);
		gamesEditor.putInt("totalScoreGP", totalScore);
		gamesEditor.putInt("coinsCollectedGP", coinsC);
		gamesEditor.putInt("enemiesKilledGP", enemiesK);
		gamesEditor.putInt("blocksDestroyedGP", blocksD);
		gamesEditor.putInt("hiddenBlocksGP", hiddenBlocksF);
		
		// One synchronous commit for all six values; the submissions below use the local totals.
		gamesEditor.commit();
		
		if(googleApiClient != null && googleApiClient.isConnected())
		{
			//leaderboards
			Games.Leaderboards.submitScore(googleApiClient, activity.getString(R.string.leaderboard_total_score), totalScore);
			Games.Leaderboards.submitScore(googleApiClient, activity.getString(R.string.leaderboard_collected_coins), coinsC);
			Games.Leaderboards.submitScore(googleApiClient, activity.getString(R.string.leaderboard_destroyed_blocks), blocksD);
			Games.Leaderboards.submitScore(googleApiClient, activity.getString(R.string.leaderboard_killed_enemies), enemiesK);
			Games.Leaderboards.submitScore(googleApiClient, activity.getString(R.string.leaderboard_finished_levels), finishedLvls);
			Games.Leaderboards.submitScore(googleApiClient, activity.getString(R.string.leaderboard_hidden_blocks_found), hiddenBlocksF);
			
			
			
			//achievements
			if(coins > 0)
			{
				// Each achievement in a group is stepped by this level's count, not the total; a
				// count of 0 skips the whole group.
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_100_coins_collected), coins);
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_1000_coins_collected), coins);
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_10000_coins_collected), coins);
			}
			if(enemiesKilled > 0)
			{
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_10_enemies_killed), enemiesKilled);
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_100_enemies_killed), enemiesKilled);
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_1000_enemies_killed), enemiesKilled);
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_5000_enemies_killed), enemiesKilled);
			}
			if(hiddenBlocks > 0)
			{
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_5_hidden_blocks_found), hiddenBlocks);
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_10_hidden_blocks_found), hiddenBlocks);
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_25_hidden_blocks_found), hiddenBlocks);
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_50_hidden_blocks_found), hiddenBlocks);
				Games.Achievements.increment(googleApiClient, activity.getString(R.string.achievement_100_hidden_blocks_found), hiddenBlocks);
			}
		}
		// Inverse of the first-clear test above, so exactly one of these two branches runs.
		if(scores.length >= ((level-1)%20)+1 && !scores[0].equals(""))
		{
			// Reads only the score part of "score,stars"; e.g. slot "300,3" gives "300".
			highScore = scores[(level-1)%20].split(",")[0];
			// Only a strictly higher score replaces the entry. Stars: 2 from 60% of maxScore, 3
			// from 80%. With maxScore 1000, 600 gives 2 and 800 gives 3.
			if(score > Integer.valueOf(highScore))
			{
				String stars = "1";
				if(score >= (maxScore*6.0F/10.0F))
				{
					stars = "2";
					if(score >= (maxScore*8.0F/10.0F))
					{				
						stars = "3";
					}
				}
				// Replaces only this level's slot; the loop below re-joins all entries, each with
				// a trailing ";".
				scores[(level-1)%20] = score+","+stars;
				
				String newScores = "";
				for(String single : scores)
				{
					newScores = newScores+single+";";
				}
				
				scoresS = newScores;
			}
			
		}
		else
		{
			// Appending puts the entry at position scores.length. That matches the slot only when
			// every earlier level on the page already has an entry. Here too 3 stars need 80%, e.g.
			// 800 of 1000.
			String stars = "1";
			if(score >= (maxScore*6.0F/10.0F))
			{
				stars = "2";
				if(score >= (maxScore*8.0F/10.0F))
				{				
					stars = "3";
				}
			}
			// On an empty page scoresS is "", so score 450 with maxScore 1000 stores "450,1;".
			scoresS = scoresS + score+","+stars+";";
		}
		
		// Rewritten even when nothing improved; scoresS is then the string that was read.
		highScores.edit().putString("points"+(level-1)/20, scoresS).commit();
		
		// Title and message are fixed strings placed at centerX, with y 400 and 220.
		final b_2 titleText = new b_2(centerX, 400.0F, GameManager.getInstance().font, (GameManager.getInstance().activity.getString(R.string.game_finished_title)), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER), GameManager.getInstance().vbom);
		
		titleText.g(0.75F);
		
		this.c(titleText);
		
		final b_2 messageText = new b_2(centerX, 220.0F, GameManager.getInstance().font, (GameManager.getInstance().activity.getString(R.string.game_finished)), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER), GameManager.getInstance().vbom);
		
		messageText.g(0.6F);
		        		
		this.c(messageText);

		final GameManager gm = GameManager.getInstance();
		final org.andengine.opengl.d.e vbo = gm.vbom;
		
		// Touch returns true; its callback, built with 0.5F on gameScene, runs resetScene,
		// loadLevel(level) and updateVolumes in that order.
		final org.andengine.c.e.c retryButton = new org.andengine.c.e.c(centerX-200.0f, gm.retryButtonRegion, vbo)
        {
			public final boolean a(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
				gameScene.a(new org.andengine.b.b.b.b(0.5F, new org.andengine.b.b.b.a_2()
		    	{
		    		                public final void a(final org.andengine.b.b.b.b pTimerHandler)
		    		                {
		    		                        gm.resetScene();
		    		                        gameScene.b(gm.loadLevel(level));
		    		                        gm.updateVolumes();
		    		                }
		    	}));
				return true;
            }
        };
		
		final org.andengine.c.e.c menuButton = new org.andengine.c.e.c(centerX, gm.menuButtonRegion, vbo)
		{
			public final boolean a(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
				gameScene.a(new org.andengine.b.b.b.b(0.3f, new org.andengine.b.b.b.a_2()
				{
					@Override
					public void a(final org.andengine.b.b.b.b pTimerHandler)
					{
						// The page is 1-based: level 45 gives 44/20+1 = 3.
						gm.curPage = (level-1)/20+1;
						gm.setScene(0, 0, 1, 0);
						gameScene.c(LevelCompleteScene.this);
						// Called after this method's commit, so the refreshed scores include the
						// entry just stored.
						gameScene.refreshHighScores();
					}
				}));
				return true;
            }
		};
		
		final org.andengine.c.e.c nextButton = new org.andengine.c.e.c(centerX+200.0f, gm.nextButtonRegion, vbo)
        {
			public final boolean a(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
            {
				gameScene.a(new org.andengine.b.b.b.b(0.5F, new org.andengine.b.b.b.a_2()
		    	{
		    		                public final void a(final org.andengine.b.b.b.b pTimerHandler)
		    		                {
		    		                        gm.resetScene();
		    		                        gameScene.b(gm.loadLevel(level+1));
		    		                        gm.updateVolumes();
		    		                }
		    	}));
				return true;
            }
        };
		
		float leftSide = centerX-60;
		float rightSide = centerX+60;
		
		// In restricted mode both buttons go to x -1000 instead of 60 either side of centerX.
		if(GameManager.getInstance().restrictedMode)
		{
			leftSide = -1000;
			rightSide = -1000;
		}
        		
        // Both this and twitterButton have touch handlers that only return true.
        final org.andengine.c.e.c facebookButton = new org.andengine.c.e.c(leftSide, gm.facebookButtonRegion, vbo)
                {
                		            public final boolean a(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
                		            {
                		                return true;
                		            }
                };
        
        final org.andengine.c.e.c twitterButton = new org.andengine.c.e.c(rightSide, gm.twitterButtonRegion, vbo)
        {
        		            public final boolean a(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
        		            {
        		                return true;
        		            }
        };
		
		this.c(retryButton);
		this.c(menuButton);
		
		facebookButton.g(0.6f);
		twitterButton.g(0.6f);
		
		this.c(facebookButton);
		this.c(twitterButton);
				
		// Each button added to this scene is also passed to gameScene.a.
		gameScene.a(retryButton);
		gameScene.a(menuButton);
		gameScene.a(facebookButton);
		gameScene.a(twitterButton);
		
		camera.a((org.andengine.b.a.a.a_2) null);
		camera.p = null;
		
		this.b(camera.m(), camera.n()+80f);
		if(star1 != null)
		{
			gameScene.a(star1);
		}
		
		gameScene.c(this);        		
	}
}
