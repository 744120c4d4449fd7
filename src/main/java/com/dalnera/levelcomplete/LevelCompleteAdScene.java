/*
 * Displays the level-complete overlay and records the finished level's results. The constructor
 * builds a backdrop and three star objects. finishLevelWithAd then reads the level's page of
 * "score,stars;" entries from the "levels" preferences and updates the running totals in
 * "play_games". It submits those totals to Play Games when the client is connected and stores a
 * new or improved high score. Next it builds the title, a score text that counts up while lighting
 * stars, and five buttons, registers them with gameScene and passes itself to gameScene. Unless
 * the game is rated, declined or deferred, it also posts a rating dialog to the UI thread.
 */
package com.dalnera.levelcomplete;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.byq.crash.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.dalnera.manager.GameManager;
import com.dalnera.scene.GameScene;

import org.andengine.c.f.b_2;
import org.andengine.input.touch.TouchEvent;

public final class LevelCompleteAdScene extends org.andengine.c.b.b
{
	/**
	 * Half the camera width; texts and buttons are laid out from it, e.g. retry at centerX-200 and
	 * next at centerX+200.
	 */
	private float centerX; 
	/**
	 * Placed 100 apart at y 250; finishLevelWithAd sets their aM and the counter callback changes
	 * star2 and star3.
	 */
	private org.andengine.c.e.f star1;
	private org.andengine.c.e.f star2;
	private org.andengine.c.e.f star3;
	/**
	 * Stored best score for the level as text, "0" when its slot is empty; the counter callback
	 * compares against it.
	 */
	private String highScore = "0";
	boolean adClosed = false;
	private Activity activity;
	/**
	 * Taken from GameManager at construction; when null or disconnected, every leaderboard and
	 * achievement call is skipped.
	 */
	GoogleApiClient googleApiClient;

	public LevelCompleteAdScene(org.andengine.opengl.d.e vbo)
	{
		super(0.0F, 0.0F, GameManager.getInstance().cameraWidth, GameManager.getInstance().cameraHeight, vbo);

		a(org.andengine.g.a.c.a_2.i);
		googleApiClient = GameManager.getInstance().googleApiClient;
		this.activity = GameManager.getInstance().activity;

		final float camX = GameManager.getInstance().cameraWidth;
		final float camY = GameManager.getInstance().cameraHeight;
		centerX = camX/2;

		final org.andengine.c.b.b sceneColor = new org.andengine.c.b.b(B() / 2.0F, D() / 2.0F, camX, camY, vbo);
		sceneColor.a(org.andengine.g.a.c.a_2.b_3);
		sceneColor.h(0.5F);

		c(sceneColor);

		h(0.0F);
		
		// Fixed x positions 350, 450 and 550, not derived from centerX.
		star1 = new org.andengine.c.e.f(350.0f, 250.0f, GameManager.getInstance().starRegion, vbo);
		star2 = new org.andengine.c.e.f(450.0f, 250.0f, GameManager.getInstance().starRegion, vbo);
		star3 = new org.andengine.c.e.f(550.0f, 250.0f, GameManager.getInstance().starRegion, vbo);
		
		c(star1);
		c(star2);
		c(star3);
	}
	
	/**
	 * level is 1-based: (level-1)/20 picks the preference key and (level-1)%20 the slot, so level
	 * 21 uses "points1" slot 0 and level 20 uses "points0" slot 19.
	 */
	public final void finishLevelWithAd(final GameScene gameScene, final org.andengine.b.a.b camera, final int level, final int score, final int maxScore, final int coins, final int enemiesKilled, final int blocksDestroyed, final int hiddenBlocks)
	{
		this.adClosed = false;
		// Built with 2.5F; its callback shows an ad only when the show_ad_in_level_complete_scene
		// string equals "true" exactly, and sets adClosed either way.
		this.a(new org.andengine.b.b.b.b(2.5F, new org.andengine.b.b.b.a_2()
        {
			public final void a(final org.andengine.b.b.b.b pTimerHandler)
            {
				if(GameManager.getInstance().activity.getString(R.string.show_ad_in_level_complete_scene).equals("true"))
				{
					GameManager.getInstance().activity.showAd();
				}				
				adClosed = true;
            }
        }));
		GameManager.getInstance().levelFinished = true;
		// Reset so a best score read by an earlier call can't leak into this level's comparison
		// when its slot is empty.
		highScore = "0";
		// high scores are kept per page of 20 levels as "score,stars;" entries
		final SharedPreferences highScores = GameManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
		String scoresS = highScores.getString("points"+(level-1)/20, "");
		// An empty page string splits to one empty element, giving length 1 with scores[0] "",
		// which both branch checks below treat as no entries.
		String[] scores = scoresS.split(";");
		final SharedPreferences gamesPrefs = GameManager.getInstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
		final SharedPreferences.Editor gamesEditor = gamesPrefs.edit();
		int finishedLvls = 0;
		// Counts entries in "points0".."points3" before this call stores its own, so a first-time
		// clear is added after the loop.
		for(int i = 0; i < 4; i++)
		{
			String points = highScores.getString("points"+i, "");
			if(!points.equals(""))
			{
				String[] split = points.split(";");
				finishedLvls = finishedLvls + split.length;
			}
		}
		// Example: "points0" holds 5 entries and level 6 is cleared, so 5 < 6 and the count
		// becomes 6; replaying level 3 keeps 5.
		if(scores.length < ((level-1)%20)+1 || scores[0].equals(""))
		{
			finishedLvls++;
		}
		
		// Each total is the stored value plus this level.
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
		
		// commit() writes all six values synchronously; the submissions below use the local totals
		// rather than re-reading them.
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
				// Every achievement in a group gets the same step, this level's own count rather
				// than the total; a count of 0 skips the group, e.g. coins 0 sends no coin
				// increments.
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
		// Inverse of the first-clear test above. Example: page "100,1;250,2;300,3;" and level 3
		// give slot 2, so highScore becomes "300".
		if(scores.length >= ((level-1)%20)+1 && !scores[0].equals(""))
		{
			highScore = scores[(level-1)%20].split(",")[0];
			// A strictly higher score replaces the entry. Stars here need 60% and 80% of maxScore,
			// e.g. 600 and 800 of 1000.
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
				// Only this slot changes; other levels' entries keep their text.
				scores[(level-1)%20] = score+","+stars;
				
				String newScores = "";
				for(String single : scores)
				{
					// Each element gets a trailing ";" so the rebuilt string keeps the format the
					// append branch writes.
					newScores = newScores+single+";";
				}
				
				scoresS = newScores;
			}
			
		}
		else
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
			// Appended after the existing entries; on an empty page scoresS is "", so score 450
			// with maxScore 1000 stores "450,1;".
			scoresS = scoresS + score+","+stars+";";
		}
		
		// Written back even when the score didn't improve, in which case scoresS is the string
		// that was read.
		highScores.edit().putString("points"+(level-1)/20, scoresS).commit();
		
		// star1 gets aM 0 and the other two get 1; the counter callback later sets star2 and star3
		// to 0 as thresholds pass.
		star1.aM = 0;
		star2.aM = 1;
		star3.aM = 1;
		
		final b_2 titleText = new b_2(centerX, 400.0F, GameManager.getInstance().font, (GameManager.getInstance().activity.getString(R.string.levelcomplete)), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER), GameManager.getInstance().vbom);
		
		titleText.g(0.85F);
		
		this.c(titleText);
		
		final b_2 scoreText = new b_2(centerX-150, 260.0F, GameManager.getInstance().font, ("00000000000000000000"), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.LEFT), GameManager.getInstance().vbom);
		
		scoreText.g(0.85F);
		scoreText.a("0");	
		this.c(scoreText);
		
		final b_2 highScoreText = new b_2(centerX, 130.0F, GameManager.getInstance().font, ("00000000000000000000"), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.LEFT), GameManager.getInstance().vbom);
		
		highScoreText.g(0.7F);
		highScoreText.a("");
		        		
		this.c(highScoreText);
		
		// counts the shown score up to the final score, lighting stars on the way
		scoreText.a(new org.andengine.b.b.b.b(0.05F, true, new org.andengine.b.b.b.a_2()
        {
			// Counts in about 40 steps: score 1000 gives step 25, while score 30 gives 30/40 = 0,
			// raised to 1.
			int step = Math.max(1, score/40);
			int progress = 0;
			
			public final void a(final org.andengine.b.b.b.b pTimerHandler)
            {
				progress = progress + step;
				// Thresholds use the running value, capped at score, at 60% and 80% of maxScore.
				// Stars therefore light in order and are never set back to 1 here.
				if(Math.min(progress, score) >= (maxScore*6.0F/10.0F))
				{
					star2.aM = 0;
					if(Math.min(progress, score) >= (maxScore*8.0F/10.0F))
					{
						star3.aM = 0;
					}
				}
				
				// Entered once progress exceeds score. With step 25 and score 1000, progress is
				// exactly 1000 on call 40 and 1025 on call 41, which is clamped back to 1000.
				// Score 0 is clamped on the first call.
				if(progress > score)
				{
					progress = score;
					
					// highScore holds the best read before this call stored its entry, so a stored
					// 300 with score 450 shows newhigh, while a fresh slot compares against "0".
					if(score > Integer.parseInt(highScore))
					{
						LevelCompleteAdScene.this.a(new org.andengine.b.b.b.b(0.5F, new org.andengine.b.b.b.a_2()
				        {
				        	public final void a(final org.andengine.b.b.b.b pTimerHandler)
				            {
				        		// The effect's e() is called only when newHighScoreEffect is set.
				        		if(GameManager.getInstance().newHighScoreEffect != null)
								{
				        			GameManager.getInstance().newHighScoreEffect.e();
								}
				            }
				        }));
						highScoreText.a(GameManager.getInstance().activity.getString(R.string.newhigh));
					}
					else
					{
						highScoreText.a(GameManager.getInstance().activity.getString(R.string.highscore)+" "+Integer.parseInt(highScore));
					}
					scoreText.Q();
				}
		        // Set on every call, so the last update shows the clamped value rather than score
		        // plus step.
		        scoreText.a(GameManager.getInstance().activity.getString(R.string.score)+"\t\t\t\n"+progress);
            }
        }));

		final GameManager gm = GameManager.getInstance();
		final org.andengine.opengl.d.e vbo = gm.vbom;
		
		// Touch returns true. Its callback on gameScene, built with 0.5F, runs resetScene,
		// loadLevel(level) and updateVolumes in that order, replaying the same level.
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
						// The menu page is 1-based, one higher than the preference key index:
						// level 21 gives page 2.
						gm.curPage = (level-1)/20+1;
						gm.setScene(0, 0, 1, 0);
						gameScene.c(LevelCompleteAdScene.this);
						// Runs after this call's commit, so the refreshed high scores include the
						// entry stored above.
						gameScene.refreshHighScores();
					}
				}));
				return true;
            }
		};
		
		// Same as retry but loads level+1.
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
		
		// Restricted mode moves both buttons to x -1000 instead of 60 either side of centerX.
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
        this.c(nextButton);
		
		facebookButton.g(0.6f);
		twitterButton.g(0.6f);
		
		this.c(facebookButton);
		this.c(twitterButton);
				
		// Every button added to this scene is also passed to gameScene.a.
		gameScene.a(retryButton);
		gameScene.a(menuButton);
		gameScene.a(nextButton);
		gameScene.a(facebookButton);
		gameScene.a(twitterButton);
		
		camera.a((org.andengine.b.a.a.a_2) null);
		camera.p = null;
		
		this.b(camera.m(), camera.n()+80f);
		gameScene.a(star1);
		
		gameScene.c(this);
		
		// The rate prompt shows unless "gameRated" is stored in the "levels" preferences,
		// restricted mode is on or rateLater is set on GameManager; the dialog is built on the UI
		// thread via runOnUiThread.
		if(!highScores.getBoolean("gameRated", false) && !GameManager.getInstance().restrictedMode && !GameManager.getInstance().rateLater)
		{
			GameManager.getInstance().activity.runOnUiThread(new Runnable()
			{
				public final void run()
				{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
					alertDialogBuilder.setMessage(GameManager.getInstance().activity.getString(R.string.rate));
					// Later only sets rateLater on GameManager and writes nothing to preferences,
					// unlike OK and Never.
					alertDialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener()
					{
						public final void onClick(final DialogInterface dialog, final int id)
						{
							dialog.cancel();
							GameManager.getInstance().rateLater = true;
						}
					});
					// OK stores gameRated, then opens this app's store page via ACTION_VIEW on the
					// package name.
					alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
					    public final void onClick(final DialogInterface dialog, final int which)
					    {
					    	highScores.edit().putBoolean("gameRated", true).commit();
					    	
							GameManager.getInstance().activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GameManager.getInstance().activity.getPackageName())));
					    }
					});
					
					// Never stores gameRated without opening anything.
					alertDialogBuilder.setNeutralButton("Never", new DialogInterface.OnClickListener()
					{
						public final void onClick(final DialogInterface dialog, final int id)
						{
							highScores.edit().putBoolean("gameRated", true).commit();
						}
					});
					
					alertDialogBuilder.show();
				}
			});
		}
      		
	}
}
