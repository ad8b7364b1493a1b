/*
 * Launches the app, clears its first dialogs and runs about 30 seconds of frames, printing the HUD
 * and the text of each showing dialog after every stage. start() uses helpers inherited from
 * GameTestBase, and screen() reads four HUD text views and then walks each open dialog's view tree
 * through texts(). The only assertion checks that the health and wave views are not blank once the
 * frames have run.
 */
package com.brateria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brateria.fld2.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the game: runs MainActivity with the GL stand-ins, accepts the licence, presses play on
 * the intro dialog, runs frames for 30 seconds and prints what the screen shows.
 */
public class StartGame extends GameTestBase {

	@Test
	public void start() throws Exception {
		launch();
		screen("started");
		eula(DialogInterface.BUTTON_POSITIVE);
		// The dialog is kept here so that it can still be dismissed after the click has removed
		// it.
		Dialog intro = dialogWith(R.id.play_button);
		click(R.id.play_button);
		// play removes the intro dialog; Robolectric's removeDialog forgets it without the
		// dismiss a device does.
		intro.dismiss();
		screen("play pressed");

		// Runs three rounds and prints the screen after 10, 20 and 30 seconds.
		for (int seconds = 10; seconds <= 30; seconds += 10) {
			// The rounds are timed by the wall clock, so the number of frames in a round depends
			// on how long frames(1) takes. The 10 ms sleep caps a round at about 1000 frames.
			long end = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < end) {
				frames(1);
				Thread.sleep(10);
			}
			screen("after " + seconds + " seconds of frames");
		}
		assertTrue(text(R.id.health).length() > 0 && text(R.id.wave).length() > 0);
	}

	private void screen(String when) {
		StringBuilder sb = new StringBuilder("--- " + when + " ---\n");
		sb.append("HUD: health ").append(text(R.id.health)).append(", ").append(text(R.id.waveLabel))
				.append(" ").append(text(R.id.wave)).append(", gold ").append(text(R.id.gold)).append('\n');
		List<Dialog> shown = new ArrayList<Dialog>();
		// The shown-dialog list can hold dismissed dialogs and the same dialog more than once.
		// Checking isShowing and the local list prints each open dialog once.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing() || shown.contains(d))
				continue;
			shown.add(d);
			CharSequence title = shadowOf(d).getTitle();
			// A dialog without a title prints as empty quotes.
			sb.append("dialog \"").append(title == null ? "" : title).append("\":");
			texts(d.getWindow().getDecorView(), sb);
			sb.append('\n');
		}
		System.out.print(sb);
	}

	/**
	 * Collects text depth-first in child order. A view that is not VISIBLE is skipped together
	 * with its whole subtree. Each non-empty text is trimmed, its line breaks become spaces, and a
	 * text longer than 80 characters keeps its first 80 followed by "...". For example, a text of
	 * 100 characters prints 83.
	 */
	private void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim().replace('\n', ' ');
			if (t.length() > 0)
				sb.append(" [").append(t.length() > 80 ? t.substring(0, 80) + "..." : t).append(']');
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
