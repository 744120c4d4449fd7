/*
 * Keeps one shared instance whose public fields GameActivity fills and the scenes read and change,
 * so every method needs onCreate to have run first. resetScene and setScene clear the game scene
 * back to its menu. loadLevel records the level and gives the camera a new a_2, and updateVolumes
 * follows the device's media volume.
 */
package com.dalnera.manager;

import android.content.Context;
import android.media.AudioManager;

import com.dalnera.GameActivity;
import com.dalnera.scene.GameScene;
import com.google.android.gms.common.api.GoogleApiClient;

import org.andengine.audio.Sound;
import org.andengine.opengl.Font;
import org.andengine.opengl.TextureRegion;

/**
 * Holds what the scenes share: the activity, the camera, the resources and the game's state.
 */
public final class GameManager
{
	/**
	 * Built when the class loads, so its state outlives any one activity and survives re-creation
	 * within the same process.
	 */
	private static final GameManager INSTANCE = new GameManager();

	public GameActivity activity;
	public float cameraWidth;
	public float cameraHeight;
	public org.andengine.b.a.b camera;
	public org.andengine.opengl.d.e vbom;
	public GameScene gameScene;
	public Font font;
	public TextureRegion retryButtonRegion;
	public TextureRegion menuButtonRegion;
	public TextureRegion nextButtonRegion;
	public TextureRegion facebookButtonRegion;
	public TextureRegion twitterButtonRegion;
	public TextureRegion starRegion;
	public GoogleApiClient googleApiClient;
	public Sound newHighScoreEffect;
	public boolean levelFinished = false;
	public boolean restrictedMode = false;
	public boolean rateLater = false;
	// 1-based page of the level-select menu
	public int curPage = 1;
	// the level being played, 0 while none is
	public int currentLevel = 0;

	public static GameManager getInstance()
	{
		return INSTANCE;
	}

	// The finished level leaves the game scene; the level-select menu stays, hidden.
	public final void resetScene()
	{
		// Keeps currentLevel, which setScene with level 0 sets back to 0.
		gameScene.clearLevel();
		gameScene.menu.setVisible(false);
		levelFinished = false;
	}

	public final org.andengine.b.a.b loadLevel(final int level)
	{
		currentLevel = level;
		camera.a(new org.andengine.b.a.a.a_2());
		return camera;
	}

	public final void updateVolumes()
	{
		final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Uses the music stream's level over its maximum, e.g. 5 of 15 gives about 0.33; the float
		// cast keeps the division from truncating to 0.
		newHighScoreEffect.setVolume((float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	}

	// Show (1) or hide (0) the game's parts; splash and options stand for parts outside this code.
	public final void setScene(final int splash, final int level, final int menu, final int options)
	{
		// Any level value but 0 leaves the current level in place, and the menu shows only for
		// exactly 1, so 2 hides it too.
		if(level == 0)
		{
			gameScene.clearLevel();
			currentLevel = 0;
		}
		gameScene.menu.setVisible(menu == 1);
	}
}
