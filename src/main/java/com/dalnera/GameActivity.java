/*
 * Fills GameManager in the order its parts need: the camera after its size, and the game scene
 * last, since its constructor reads gm.font and gm.vbom. The scene is then bound to the camera,
 * the consent object created and a frame driver started on the scene. The Play Games client is
 * built here but connected only in onStart, which Android calls after onCreate, and showAd shows
 * the interstitial on the UI thread.
 */
package com.dalnera;

import android.app.Activity;
import android.os.Bundle;

import com.dalnera.consent.CookieConsent;
import com.dalnera.manager.GameManager;
import com.dalnera.scene.GameScene;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

import org.andengine.audio.Sound;
import org.andengine.engine.FrameDriver;
import org.andengine.opengl.Font;
import org.andengine.opengl.TextureRegion;

/**
 * The start: fills GameManager, shows the cookie notice and runs the game scene's frames.
 */
public class GameActivity extends Activity
{
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final GameManager gm = GameManager.getInstance();
		gm.activity = this;
		gm.cameraWidth = 800;
		gm.cameraHeight = 480;
		gm.camera = new org.andengine.b.a.b(0, 0, gm.cameraWidth, gm.cameraHeight);
		gm.vbom = new org.andengine.opengl.d.e();
		gm.font = new Font();
		gm.retryButtonRegion = new TextureRegion();
		gm.menuButtonRegion = new TextureRegion();
		gm.nextButtonRegion = new TextureRegion();
		gm.facebookButtonRegion = new TextureRegion();
		gm.twitterButtonRegion = new TextureRegion();
		gm.starRegion = new TextureRegion();
		gm.newHighScoreEffect = new Sound();
		gm.googleApiClient = new GoogleApiClient.Builder(this).build();
		interstitialAd = new InterstitialAd(this);
		gm.gameScene = new GameScene();
		gm.gameScene.b(gm.camera);
		new CookieConsent(this);
		new FrameDriver(gm.gameScene).start();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		GameManager.getInstance().googleApiClient.connect();
	}

	public void showAd()
	{
		// runOnUiThread runs the Runnable at once when called on the UI thread and otherwise posts
		// it there, so show() always runs on the UI thread.
		runOnUiThread(new Runnable()
		{
			public final void run()
			{
				interstitialAd.show();
			}
		});
	}
}
