package com.brateria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brateria.fld2.R;
import com.brateria.opengl.manager.GameManagerPTE;
import com.brateria.renderer.GameRenderer;
import com.brateria.renderer.gl.StandInGLThread;
import com.brateria.renderer.view.BasicGLSurfaceView;
import com.brateria.vo.Position;
import com.brateria.vo.ingame.Wall;

import java.security.Permission;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs MainActivity in Robolectric with the GL stand-ins, as the device would: the GL thread calls
 * the view's renderer, taps go through the view's touch handling.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected static final int WIDTH = 800;
	protected static final int HEIGHT = 480;

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected BasicGLSurfaceView view;
	protected GameRenderer renderer;
	protected GameManagerPTE game;
	protected StandInGLThread glThread;

	@Before
	public void blockExit() {
		// onDestroy ends the process with System.exit(0); the test JVM must live on.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
	}

	@After
	public void allowExit() {
		System.setSecurityManager(null);
	}

	/** Creates the activity, gives the view its surface and lets the handler's messages arrive. */
	protected void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = (BasicGLSurfaceView) activity.findViewById(R.id.glsurfaceview);
		renderer = view.getmRenderer();
		game = renderer.getGameManager();
		glThread = new StandInGLThread(view);
		glThread.surfaceCreated(WIDTH, HEIGHT);
		idle();
	}

	/** Launches, accepts the licence and presses play on the intro dialog. */
	protected void startGame() {
		launch();
		if (dialogWithTitle(activity.getString(R.string.eula_title)) != null)
			eula(DialogInterface.BUTTON_POSITIVE);
		click(R.id.play_button);
		frames(1);
	}

	/** Presses a button of the licence dialog. */
	protected void eula(int button) {
		((AlertDialog) dialogWithTitle(activity.getString(R.string.eula_title))).getButton(button).performClick();
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			glThread.drawFrames(1);
			idle();
		}
	}

	/** Clicks the view with this id in the top showing dialog that holds it. */
	protected void click(int id) {
		Dialog d = dialogWith(id);
		assertNotNull("no dialog shows view " + id, d);
		d.findViewById(id).performClick();
		idle();
	}

	/** The showing dialog that holds a view with this id, the one shown last first (it is on top). */
	protected Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null)
				return shown.get(i);
		return null;
	}

	protected Dialog dialogWithTitle(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle())))
				return d;
		return null;
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String dialogText(int id) {
		return ((TextView) dialogWith(id).findViewById(id)).getText().toString();
	}

	/**
	 * Taps the screen where the point x, y, z of the scene is drawn (the camera placed as the
	 * renderer places it, with this zoom factor; 0.9 is the default), then runs the frame that does
	 * the pick.
	 */
	protected void tapAt(double x, double y, double z, float zoom) {
		float lx = game.xCameraLook, ly = game.yCameraLook;
		float[] model = new float[16];
		Matrix.setLookAtM(model, 0, lx + (renderer.xCamera - lx) * zoom, ly + (renderer.yCamera - ly) * zoom,
				renderer.zCamera * zoom, lx, ly, 0, 0, 0, 1);
		float[] proj = new float[16];
		Matrix.perspectiveM(proj, 0, 45, (float) WIDTH / HEIGHT, 10, 6000);
		float[] win = new float[3];
		GLU.gluProject((float) x, (float) y, (float) z, model, 0, proj, 0, new int[] { 0, 0, WIDTH, HEIGHT }, 0, win, 0);
		tapScreen(win[0], HEIGHT - win[1]);
	}

	/** Taps the top of this platform at the default zoom. */
	protected void tapWall(Wall w) {
		Position p = w.getLocation();
		tapAt(p.getX(), p.getY(), p.getZ() + 95, 0.9f);
	}

	protected void assertMarket(String id) {
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://market.android.com/details?id=" + id, i.getDataString());
	}

	protected void tapScreen(float sx, float sy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx, sy, 0));
		frames(1);
	}
}
