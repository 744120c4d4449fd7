/*
 * Builds GameActivity with Robolectric's setup(), which runs onCreate, onStart and onResume, then
 * checks GameManager's fields, the ongoing frame updates and the cookie notice, whose neutral
 * button must close it for later starts too.
 */
package com.dalnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.dalnera.manager.GameManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
	@Test
	public void startFillsGameManagerConnectsAndRunsFrames()
	{
		final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		final GameManager gm = GameManager.getInstance();
		assertSame(activity, gm.activity);
		assertEquals(800, gm.cameraWidth, 0);
		assertSame(gm.camera, gm.gameScene.getCamera());
		// This holds only because setup() ran onStart, which connects the client that onCreate
		// built.
		assertTrue(gm.googleApiClient.isConnected());

		final int[] ticks = {0};
		gm.gameScene.a(new org.andengine.b.b.b.b(0.1F, true, new org.andengine.b.b.b.a_2()
		{
			public final void a(final org.andengine.b.b.b.b timer)
			{
				ticks[0]++;
			}
		}));
		// The driver reposts every 16 ms, so one second of looper time gives about 60 updates and
		// a 0.1 s period about 9 firings, above the floor of 8.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ticks[0] >= 8);
	}

	@Test
	public void cookieNoticeClosesForGood()
	{
		final GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Cookies", shadowOf(dialog).getTitle());
		assertEquals(1, ((Spanned) shadowOf(dialog).getMessage()).getSpans(0, shadowOf(dialog).getMessage().length(), URLSpan.class).length);

		// The dismissal goes through the main looper, hence the idle before isShowing is checked.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// isFirstRun reads true when absent, so false proves the click wrote it.
		assertFalse(activity.getSharedPreferences("cookie_google_play_policy", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));

		// A second activity reads that flag, so the count of shown dialogs stays at the first
		// notice.
		Robolectric.buildActivity(GameActivity.class).setup();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
