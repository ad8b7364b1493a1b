package com.brateria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brateria.fld2.R;
import com.brateria.renderer.gl.StandInGLThread;
import com.brateria.renderer.view.BasicGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the game: runs MainActivity with the GL stand-ins, accepts the licence, presses play on
 * the intro dialog, runs frames for a few seconds and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	private MainActivity activity;

	@Test
	public void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandInGLThread glThread = new StandInGLThread((BasicGLSurfaceView) activity.findViewById(R.id.glsurfaceview));
		glThread.surfaceCreated(800, 480);
		idle();
		screen("started");

		Dialog eula = dialogWithTitle(activity.getString(R.string.eula_title));
		if (eula != null)
			((AlertDialog) eula).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Dialog intro = dialogWithView(R.id.play_button);
		if (intro != null) {
			intro.findViewById(R.id.play_button).performClick();
			// play removes the intro dialog; Robolectric's removeDialog forgets it without the
			// dismiss a device does.
			intro.dismiss();
		}
		idle();
		screen("play pressed");

		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			glThread.drawFrames(1);
			idle();
			Thread.sleep(10);
		}
		screen("after 3 seconds of frames");
		assertTrue(text(R.id.health).length() > 0 && text(R.id.wave).length() > 0);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void screen(String when) {
		StringBuilder sb = new StringBuilder("--- " + when + " ---\n");
		sb.append("HUD: health ").append(text(R.id.health)).append(", ").append(text(R.id.waveLabel))
				.append(" ").append(text(R.id.wave)).append(", gold ").append(text(R.id.gold)).append('\n');
		List<Dialog> shown = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing() || shown.contains(d))
				continue;
			shown.add(d);
			CharSequence title = shadowOf(d).getTitle();
			sb.append("dialog \"").append(title == null ? "" : title).append("\":");
			texts(d.getWindow().getDecorView(), sb);
			sb.append('\n');
		}
		System.out.print(sb);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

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

	private Dialog dialogWithTitle(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle())))
				return d;
		return null;
	}

	private Dialog dialogWithView(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null)
				return d;
		return null;
	}
}
