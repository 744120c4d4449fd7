/*
 * Shows a one-time cookie notice whose message ends in a tappable privacy-policy link. The
 * constructor checks "isFirstRun" in the "cookie_google_play_policy" preferences, builds the
 * dialog and posts its creation and display to the activity's UI thread; the flag is cleared only
 * when the close button is pressed.
 */
package com.dalnera.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.byq.crash.R;
import com.dalnera.manager.GameManager;

public final class CookieConsent
{
	/**
	 * Stays null once the notice has been closed, since it is only set inside the first-run
	 * branch.
	 */
	AlertDialog.Builder dialogBuilder;

	public CookieConsent(final Activity activity)
	{
		final SharedPreferences prefs = activity.getSharedPreferences("cookie_google_play_policy", Context.MODE_PRIVATE);

		if (prefs.getBoolean("isFirstRun", true))
		{
			 final Spanned spanned = Html.fromHtml(GameManager.getInstance().activity.getString(R.string.cookies_message1) + "<a href=\"http://www.google.com/intl/pl/policies/privacy/partners/\">" + " " + GameManager.getInstance().activity.getString(R.string.cookies_message2) + "</a>");

			dialogBuilder = new AlertDialog.Builder(activity);
			dialogBuilder.setTitle(GameManager.getInstance().activity.getString(R.string.cookies_title));
			dialogBuilder.setMessage(spanned);
			// Not cancelable, so the close button is the only way out and the only path that
			// clears the flag.
			dialogBuilder.setCancelable(false);
			dialogBuilder.setNeutralButton(GameManager.getInstance().activity.getString(R.string.cookies_close), new DialogInterface.OnClickListener()
			{
				@Override
				public final void onClick(DialogInterface dialog, int which)
				{
					prefs.edit().putBoolean("isFirstRun", false).commit();
				}

			});
			activity.runOnUiThread(new Runnable()
			{
				public final void run()
				{
					final AlertDialog dialog = dialogBuilder.create();

					// show() comes before the lookups because the message TextView exists only
					// once the dialog is shown; the movement method makes the anchor respond to
					// taps.
					dialog.show();
		
					((TextView)dialog.findViewById(android.R.id.message)).setTextColor(activity.getResources().getColor(android.R.color.primary_text_dark_nodisable));
					((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
				}
			});

		}
	}
}
