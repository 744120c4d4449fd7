/*
 * Keeps a hidden 20-entry menu as the scene's first child. clearLevel strips everything else and
 * reattaches the menu, so after a clear it is child 0 and a level's overlays come after it.
 * refreshHighScores fills the entries from the "levels" preferences.
 */
package com.dalnera.scene;

import android.content.Context;

import com.dalnera.manager.GameManager;

import org.andengine.c.f.b_2;

/**
 * The scene the game is played in. It holds the level-select menu; a finished level's overlays
 * are attached to it.
 */
public class GameScene extends org.andengine.c.Scene
{
	public final org.andengine.c.Entity menu = new org.andengine.c.Entity();
	// one entry for each of a page's 20 levels
	public final b_2[] menuEntries = new b_2[20];

	public GameScene()
	{
		final GameManager gm = GameManager.getInstance();
		for(int i = 0; i < menuEntries.length; i++)
		{
			// Five columns 160 apart from x 80 and four rows 120 apart from y 420 downward, so
			// entry 7 lands at (400, 300).
			menuEntries[i] = new b_2(160 * (i % 5 + 1) - 80, 420 - 120 * (i / 5), gm.font, "", new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER), gm.vbom);
			menu.c(menuEntries[i]);
		}
		menu.setVisible(false);
		c(menu);
	}

	// Drops all but the menu: overlays, their touch areas and update handlers.
	public final void clearLevel()
	{
		Q();
		clearTouchAreas();
		detachChildren();
		c(menu);
	}

	// Entries of page curPage from its "score,stars;" list: the level's number, then a * a star.
	public final void refreshHighScores()
	{
		final int page = GameManager.getInstance().curPage - 1;
		final String[] scores = GameManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE).getString("points" + page, "").split(";");
		for(int i = 0; i < menuEntries.length; i++)
		{
			String entry = String.valueOf(page * 20 + i + 1);
			if(i < scores.length && !scores[i].equals(""))
			{
				// Stars are the second field of an item, so "900,3" as the first item of points1
				// makes entry 0 read "21 ***". Empty items, including the single one that ""
				// splits into, leave the bare number, and a star count above 3 makes substring
				// throw.
				entry = entry + " " + "***".substring(0, Integer.parseInt(scores[i].split(",")[1]));
			}
			menuEntries[i].a(entry);
		}
	}
}
