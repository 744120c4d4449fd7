/*
 * Finishes levels through the two level-complete overlays on a real GameActivity under
 * Robolectric. It checks the per-page score list in "levels", the running totals in "play_games",
 * what the Play Games client received, the overlay's texts and tiles, its touch areas and the rate
 * prompt. The helpers reach overlay parts by child or touch-area index, so the checks depend on
 * the order the overlays attach them in, with the game scene's menu at child 0.
 */
package com.dalnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalnera.levelcomplete.LevelCompleteAdScene;
import com.dalnera.levelcomplete.LevelCompleteScene;
import com.dalnera.manager.GameManager;
import com.google.android.gms.common.api.GoogleApiClient;

import java.time.Duration;

import org.andengine.c.f.b_2;
import org.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelCompleteTest
{
	private GameActivity activity;
	private GameManager gm;
	private SharedPreferences levels;

	@Before
	public void start()
	{
		gm = GameManager.getInstance();
		// The singleton keeps these flags from earlier tests and onCreate never sets them, so they
		// are cleared before the activity is built.
		gm.rateLater = false;
		gm.restrictedMode = false;
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		levels = activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
	}

	private LevelCompleteAdScene finish(final int level, final int score)
	{
		final LevelCompleteAdScene overlay = new LevelCompleteAdScene(gm.vbom);
		// The last four numbers come back as coinsCollectedGP 5, enemiesKilledGP 2,
		// blocksDestroyedGP 7 and hiddenBlocksGP 1.
		overlay.finishLevelWithAd(gm.gameScene, gm.camera, level, score, 1000, 5, 2, 7, 1);
		// Four seconds of looper time let the frame driver update the scene, so whatever the
		// overlay does on later frames has run before the checks.
		idle(4);
		return overlay;
	}

	private void idle(final int seconds)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String text(final org.andengine.c.Entity overlay, final int child)
	{
		return ((b_2) overlay.getChild(child)).getText().toString();
	}

	private static int tile(final org.andengine.c.Entity overlay, final int child)
	{
		return ((org.andengine.c.e.f) overlay.getChild(child)).aM;
	}

	private void touch(final int area)
	{
		// Picks the area by its registration order and calls its a() directly with an empty event
		// at local (0, 0); the second of idling then lets any timed follow-up run.
		gm.gameScene.getTouchAreas().get(area).a(new TouchEvent(), 0, 0);
		idle(1);
	}

	private static void click(final int button)
	{
		// Uses the newest dialog, so it must come right after the finish whose prompt it answers.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertStoredAndReported()
	{
		assertEquals("900,3;", levels.getString("points0", ""));
		final SharedPreferences games = activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
		assertEquals(900, games.getInt("totalScoreGP", -1));
		assertEquals(5, games.getInt("coinsCollectedGP", -1));
		assertEquals(2, games.getInt("enemiesKilledGP", -1));
		assertEquals(7, games.getInt("blocksDestroyedGP", -1));
		assertEquals(1, games.getInt("hiddenBlocksGP", -1));
		assertEquals(1, games.getInt("levelsFinishedGP", -1));
		assertEquals(Long.valueOf(1), gm.googleApiClient.leaderboards.get("leaderboard_finished_levels_id"));
		// One finish gives six leaderboard ids and twelve achievement ids a value, one map entry
		// per id.
		assertEquals(6, gm.googleApiClient.leaderboards.size());
		assertEquals(Long.valueOf(900), gm.googleApiClient.leaderboards.get("leaderboard_total_score_id"));
		assertEquals(Long.valueOf(7), gm.googleApiClient.leaderboards.get("leaderboard_destroyed_blocks_id"));
		assertEquals(12, gm.googleApiClient.achievements.size());
		assertEquals(Integer.valueOf(5), gm.googleApiClient.achievements.get("achievement_10000_coins_collected_id"));
		assertEquals(Integer.valueOf(2), gm.googleApiClient.achievements.get("achievement_10_enemies_killed_id"));
		assertEquals(Integer.valueOf(1), gm.googleApiClient.achievements.get("achievement_100_hidden_blocks_found_id"));
	}

	@Test
	public void levelCompleteStoresReportsCountsUpAndShowsAdAndPrompt()
	{
		final LevelCompleteAdScene overlay = finish(3, 900);
		assertStoredAndReported();
		// Child 0 is the menu, so the overlay is the next child.
		assertSame(overlay, gm.gameScene.getChild(1));
		assertEquals("Level complete", text(overlay, 4));
		assertTrue(text(overlay, 5).endsWith("\n900"));
		assertEquals("New high score!", text(overlay, 6));
		// A first score on an empty list counts as a new high score and plays the effect once.
		assertEquals(1, gm.newHighScoreEffect.getPlays());
		assertEquals(0, tile(overlay, 2));
		assertEquals(0, tile(overlay, 3));
		assertEquals(1, activity.interstitialAd.getShown());
		final AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Do you like the game? Please rate it.", shadowOf(prompt).getMessage().toString());
	}

	@Test
	public void gameFinishedStoresReportsAndShowsTitleTextAndMenu()
	{
		final LevelCompleteScene overlay = new LevelCompleteScene(gm.vbom);
		overlay.finishLevel(gm.gameScene, gm.camera, 3, 900, 1000, 5, 2, 7, 1);
		assertStoredAndReported();
		assertSame(overlay, gm.gameScene.getChild(1));
		assertEquals("Congratulations!", text(overlay, 1));
		assertEquals("You have finished every level.", text(overlay, 2));
		assertEquals(gm.cameraHeight, overlay.D(), 0);
		// Touch areas 0 and 1 are overlay children 3 and 4 in that order; area 0 reloads the same
		// level, so currentLevel reads 3.
		assertSame(overlay.getChild(3), gm.gameScene.getTouchAreas().get(0));
		assertSame(overlay.getChild(4), gm.gameScene.getTouchAreas().get(1));
		assertFalse(gm.gameScene.getTouchAreas().contains(null));
		touch(0);
		assertEquals(3, gm.currentLevel);
	}

	@Test
	public void ratePromptButtons()
	{
		finish(3, 900);
		// Negative sets rateLater, so finish(4) shows no prompt; the two shown dialogs are the
		// cookie notice and the first prompt.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(gm.rateLater);
		finish(4, 900);
		assertEquals(2, ShadowDialog.getShownDialogs().size());

		// With rateLater cleared, a prompt shows again as dialog 3. Positive saves gameRated and
		// opens the store, so finish(5) adds no dialog.
		gm.rateLater = false;
		finish(4, 900);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(levels.getBoolean("gameRated", false));
		final Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.byq.crash", store.getDataString());
		finish(5, 900);
		assertEquals(3, ShadowDialog.getShownDialogs().size());

		// Removing gameRated brings the prompt back, and neutral saves gameRated too.
		levels.edit().remove("gameRated").commit();
		finish(5, 900);
		click(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(levels.getBoolean("gameRated", false));
	}

	@Test
	public void higherScoreReplacesLowerKeeps()
	{
		// Page 0 holds levels 1 to 3 at 500, 600 and 300. 760 beats level 3's 300 and replaces its
		// item with "760,2", while 700 is lower, changes nothing and plays no second effect.
		levels.edit().putString("points0", "500,1;600,2;300,1;").commit();
		final LevelCompleteAdScene higher = finish(3, 760);
		assertEquals("500,1;600,2;760,2;", levels.getString("points0", ""));
		assertEquals("New high score!", text(higher, 6));
		final LevelCompleteAdScene lower = finish(3, 700);
		assertEquals("500,1;600,2;760,2;", levels.getString("points0", ""));
		assertEquals("High score 760", text(lower, 6));
		assertEquals(1, gm.newHighScoreEffect.getPlays());
		assertEquals(1, tile(lower, 3));
		// Level 2 at 770 beats 600 the same way. Three finishes of 5 coins each give 15, and
		// levelsFinished counts all three although the 700 run set no record.
		new LevelCompleteScene(gm.vbom).finishLevel(gm.gameScene, gm.camera, 2, 770, 1000, 5, 2, 7, 1);
		assertEquals("500,1;770,2;760,2;", levels.getString("points0", ""));
		final SharedPreferences games = activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
		assertEquals(15, games.getInt("coinsCollectedGP", -1));
		assertEquals(3, games.getInt("levelsFinishedGP", -1));
		assertEquals(Long.valueOf(15), gm.googleApiClient.leaderboards.get("leaderboard_collected_coins_id"));
	}

	@Test
	public void disconnectedClientSendsNothingButTotalsAreStored()
	{
		// A freshly built client has not had connect(), which onStart called only on the client it
		// replaces.
		gm.googleApiClient = new GoogleApiClient.Builder(activity).build();
		finish(3, 900);
		assertTrue(gm.googleApiClient.leaderboards.isEmpty());
		assertTrue(gm.googleApiClient.achievements.isEmpty());
		assertEquals(900, activity.getSharedPreferences("play_games", Context.MODE_PRIVATE).getInt("totalScoreGP", -1));
	}

	@Test
	public void restrictedModeMovesShareButtonsAndSkipsPrompt()
	{
		gm.restrictedMode = true;
		final LevelCompleteAdScene overlay = finish(3, 900);
		// An x of -1000 lies left of the 800-wide view; the only shown dialog is the cookie
		// notice, so no rate prompt opened.
		assertEquals(-1000, overlay.getChild(10).getX(), 0);
		assertEquals(-1000, overlay.getChild(11).getX(), 0);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void retryAndNextPlayTheLevelAgainOrTheNextOne()
	{
		finish(3, 900);
		// Area 0 replays level 3 and leaves the scene holding only its menu. Area 2 of a fresh
		// overlay loads 3 + 1 = 4.
		touch(0);
		assertEquals(3, gm.currentLevel);
		assertEquals(1, gm.gameScene.getChildCount());
		assertTrue(gm.gameScene.getTouchAreas().isEmpty());
		assertFalse(gm.levelFinished);
		assertNotNull(gm.camera.getHUD());

		finish(3, 900);
		touch(2);
		assertEquals(4, gm.currentLevel);
	}

	@Test
	public void menuShowsThePageOfTheLevelWithItsStars()
	{
		// Level 21 lies on page 2 at 20 levels per page, and area 1 opens that page. Its entry 0
		// shows "***" from the 3 stars stored as the first item of points1, while entry 1 has no
		// item and shows only its number.
		finish(21, 900);
		touch(1);
		assertEquals(2, gm.curPage);
		assertTrue(gm.gameScene.menu.isVisible());
		assertEquals("21 ***", gm.gameScene.menuEntries[0].getText().toString());
		assertEquals("22", gm.gameScene.menuEntries[1].getText().toString());
	}
}
