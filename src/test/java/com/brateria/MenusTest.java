/*
 * Checks the HUD and the dialogs reached from it: zoom, pause and camera buttons, the in-game
 * menu, help pages, settings, market links, the back key and the quit menu item, lifecycle, and
 * the save written on exit and read on continue. saveResults and parseResults are also called
 * straight on the activity. This checks which values go into the save, when an existing save is
 * left untouched, and that text split by a character reference is joined on reading. The save is a
 * private app file that tests delete or write themselves to set the start state.
 */
package com.brateria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brateria.fld2.R;
import com.brateria.shadows.ShadowManagedDialogs;
import com.brateria.vo.GameManagerVO;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;
import com.brateria.vo.ingame.Attacker;
import com.brateria.vo.ingame.Wall;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

public class MenusTest extends GameTestBase {

	/**
	 * Name of the save file, checked in the activity's file list and read directly.
	 */
	private static final String SAVE = "fld_progress.xml";
	/**
	 * Help pages in the order next_button walks them.
	 */
	private static final int[] TUTORIAL = { R.string.tut_1, R.string.tut_2, R.string.tut_3_1, R.string.tut_3_2,
			R.string.tut_3_3, R.string.tut_4_1, R.string.tut_4_2, R.string.tut_4_3 };

	@Test
	public void viewControls() {
		startGame();
		// button3 pauses: despite a large backdate of waveLastTime the count still reads 10.
		// Pressing it again resumes, and the earlier backdate then takes the count below 8.
		hud(R.id.button3);
		game.waveLastTime -= 3000000;
		frames(1);
		assertEquals("10", text(R.id.wave));
		hud(R.id.button3);
		frames(1);
		assertTrue(Integer.parseInt(text(R.id.wave)) < 8);

		Wall w = game.getLevelWalls().get(0);
		Position p = w.getLocation();
		// button2 zooms: a tap computed at zoom 0.5 still picks the wall, and quit closes the
		// dialog the pick opened. Pressing button2 again returns to zoom 0.9, where tapWall picks
		// it.
		hud(R.id.button2);
		tapAt(p.getX(), p.getY(), p.getZ() + 95, 0.5f);
		assertSame(w, game.getPickedObject());
		click(R.id.quit_button);
		hud(R.id.button2);
		game.setPickedObject(null);
		tapWall(w);
		assertSame(w, game.getPickedObject());
		click(R.id.quit_button);

		List<?> cams = game.getCameraLocations();
		// Right moves to camera location 1. Two lefts from there wrap past 0 to location 7, the
		// last of eight.
		hud(R.id.rightButton);
		assertCamera((Position) cams.get(1));
		hud(R.id.leftButton);
		hud(R.id.leftButton);
		assertCamera((Position) cams.get(7));

		hud(R.id.button4);
		click(R.id.settings_button);
		click(R.id.tuning_button);
		((RatingBar) dialogWith(R.id.ratingbar).findViewById(R.id.ratingbar)).setRating(4);
		assertEquals(4f, renderer.brightness, 0f);
		assertTrue(renderer.updateLight);
		frames(1);
		assertFalse(renderer.updateLight);
	}

	@Test
	public void menu() {
		startGame();
		int startGold = game.getGold();
		// Restart puts gold back to the starting amount and closes the menu.
		game.setGold(1);
		hud(R.id.button4);
		click(R.id.restart_button);
		assertNull(dialogWith(R.id.restart_button));
		assertEquals(startGold, game.getGold());

		hud(R.id.button4);
		click(R.id.help_button);
		assertEquals(activity.getString(R.string.tut_1), tutorialText());
		click(R.id.close_button);
		// Settings opens over the menu, and its close returns to the menu, which keeps the game
		// paused so the count stays 10. The menu's close then resumes it.
		click(R.id.settings_button);
		assertNotNull(dialogWith(R.id.diff_button));
		click(R.id.close);
		assertNull(dialogWith(R.id.diff_button));
		game.waveLastTime -= 3000000;
		frames(1);
		assertEquals("10", text(R.id.wave));
		click(R.id.close);
		assertNull(dialogWith(R.id.restart_button));
		frames(1);
		assertTrue(Integer.parseInt(text(R.id.wave)) < 8);

		hud(R.id.button4);
		click(R.id.exit);
		// Exit asks whether to save. Declining finishes the activity, and the pause that follows
		// leaves no save file.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.save_progress), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		controller.pause();
		assertFalse(Arrays.asList(activity.fileList()).contains(SAVE));
	}

	@Test
	@Config(shadows = ShadowManagedDialogs.class)
	public void continueSavedGame() {
		startGame();
		hud(R.id.button4);
		click(R.id.restart_button); // the level is built again: the save still names its platform
		Wall w = game.getLevelWalls().get(0);
		game.setGold(200);
		// A flame tower, its upgrades to level 1 and 2, then a troop, as a player buys them.
		for (int buy : new int[] { R.id.buy_button3, R.id.buy_button1, R.id.buy_button2 }) {
			tapWall(w);
			click(buy);
			frames(1);
		}
		// Then the second troop from the troop dialog.
		hud(R.id.button1);
		click(R.id.buy_button2);
		frames(1);
		int gold = game.getGold();
		// These differ from a new game's values, so the checks after continue show they came from
		// the save.
		game.setBaseHealth(7);
		game.setAttackWave(4);
		game.setDifficulty(3.0);
		hud(R.id.button4);
		click(R.id.exit);
		// Accepting, then pausing, leaves the save that the next launch reads.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		controller.pause();

		launch();
		click(R.id.continue_button);
		frames(1);
		assertEquals("" + gold, text(R.id.gold));
		assertEquals("7", text(R.id.health));
		assertEquals(4, game.getAttackWave());
		assertEquals(3.0, game.getDifficulty(), 0);
		// The total stays 30 with difficulty 3.0, which the settings dialog pairs with 100,
		// because setting the difficulty directly left the total unchanged.
		assertEquals(30, game.getTotalWaves());
		TowerDefenseObject platform = null, defender = null;
		// The tower's co-object is its platform, whose own co-object is the tower again. The
		// platform must keep wall 0's name across the restart, and the tower its upgrade level 2.
		for (TowerDefenseObject o : game.getDefenderManager()) {
			if (o.getName().startsWith("defender2_"))
				defender = o;
			if (o.getName().startsWith("tower3_"))
				platform = o.getCoTowerDefenseObject();
		}
		assertNotNull(defender);
		assertEquals(w.getName(), platform.getName());
		assertTrue(platform.isOccupied());
		assertEquals(2, platform.getCoTowerDefenseObject().getUpgradeLevel());
	}

	@Test
	public void help() {
		launch();
		eula(DialogInterface.BUTTON_POSITIVE);
		click(R.id.help_button);
		// Walks all eight pages, pressing next on every page but the last.
		for (int i = 0; i < TUTORIAL.length; i++) {
			assertEquals(activity.getString(TUTORIAL[i]), tutorialText());
			if (i < TUTORIAL.length - 1)
				click(R.id.next_button);
		}
		// back on the last page shows the one before it. Two nexts then close the help, as next on
		// the last page does. back on the first page and close also close it.
		click(R.id.back_button);
		assertEquals(activity.getString(R.string.tut_4_2), tutorialText());
		click(R.id.next_button);
		click(R.id.next_button);
		assertNull(dialogWith(R.id.tutorialLabel));
		click(R.id.help_button);
		click(R.id.back_button);
		assertNull(dialogWith(R.id.tutorialLabel));
		click(R.id.help_button);
		click(R.id.next_button);
		click(R.id.close_button);
		assertNull(dialogWith(R.id.tutorialLabel));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void settings() {
		launch();
		eula(DialogInterface.BUTTON_POSITIVE);
		click(R.id.settings_button);
		click(R.id.diff_button);
		// Each radio sets difficulty and wave total together: hard is 3.0 and 100, easy 1.0 and
		// 30, normal 2.0 and 70.
		click(R.id.radio_hard);
		assertEquals(3.0, game.getDifficulty(), 0);
		assertEquals(100, game.getTotalWaves());
		click(R.id.radio_easy);
		assertEquals(1.0, game.getDifficulty(), 0);
		assertEquals(30, game.getTotalWaves());
		click(R.id.radio_normal);
		assertEquals(2.0, game.getDifficulty(), 0);
		assertEquals(70, game.getTotalWaves());
		click(R.id.close);
		assertNull(dialogWith(R.id.radio_easy));

		click(R.id.tuning_button);
		// The three boxes start checked, so one click each turns them all off.
		click(R.id.effectscheckbox);
		click(R.id.animationcheckbox);
		click(R.id.soundscheckbox);
		assertFalse(game.enable_effects || game.enable_animation || game.enable_sound);
		// sounds is cleared first, so turning sound on again must load them anew.
		game.sounds = null;
		click(R.id.soundscheckbox);
		assertTrue(game.enable_sound);
		assertNotNull(game.sounds);
		click(R.id.close);
		assertNull(dialogWith(R.id.effectscheckbox));
		click(R.id.close);
		assertNull(dialogWith(R.id.diff_button));
	}

	@Test
	public void marketLinks() {
		launch();
		eula(DialogInterface.BUTTON_POSITIVE);
		click(R.id.buy2_button);
		assertMarket("org.me.androidgrants");
	}

	@Test
	public void actionBarMenu() {
		launch();
		// Back leaves the activity running and writes a tracker log entry naming the back press.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GoogleAnalyticsTracker");
		assertTrue(logs.get(logs.size() - 1).msg.contains("/TowerDefenseTrialBackPressed_v"));
		assertTrue(shadowOf(activity).clickMenuItem(R.id.quit));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycle() {
		startGame();
		// The wake lock is held while running, let go on pause and taken again on resume.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// After resume the scene graph stays empty until a new surface is created.
		assertTrue(renderer.getRoot().getAllChildren().isEmpty());
		glThread.surfaceCreated(WIDTH, HEIGHT);
		// The new surface builds the level again: its platforms are drawn and picked by a tap.
		Wall w = game.getLevelWalls().get(0);
		tapWall(w);
		assertSame(w, game.getPickedObject());

		View root = activity.findViewById(R.id.RootView);
		try {
			// destroy calls System.exit(0), which the base class's security manager turns into a
			// SecurityException wrapped in other exceptions. The cause chain is walked down to it,
			// and its message carries the status. If the chain holds none, the loop reaches a null
			// cause and throws.
			controller.pause().stop().destroy();
			fail("destroy did not end the process");
		} catch (RuntimeException e) {
			Throwable t = e;
			while (!(t instanceof SecurityException))
				t = t.getCause();
			assertEquals("exit 0", t.getMessage());
		}
		// Before exiting, destroy emptied the root view and the defender list.
		assertEquals(0, ((ViewGroup) root).getChildCount());
		assertTrue(game.getDefenderManager().isEmpty());
	}

	@Test
	public void savingRules() throws Exception {
		startGame();
		// With an attacker still alive, the save stores the wave one lower (5 becomes 4), wave
		// counter -1 and the current quadrant.
		game.setAttackWave(5);
		game.setDifficulty(2.0);
		game.getAttackerManager().add(new Attacker());
		game.incQuad = true;
		activity.saveResults(game, game.getDefenderManager());
		GameManagerVO vo = new GameManagerVO();
		activity.parseResults(vo);
		assertEquals(4, vo.getSavedAttackWave());
		assertEquals(-1, vo.getSavedWaveCounter());
		assertEquals(2.0, vo.getSavedDifficulty(), 0);
		assertEquals(game.quadrant, vo.savedQuadrant);
		assertEquals(game.getDefenderManager().size(), vo.getSavedDefenderManager().size());

		game.getAttackerManager().clear();
		// With the board empty the save keeps wave 5, stores the next quadrant and clears incQuad.
		activity.saveResults(game, game.getDefenderManager());
		assertFalse(game.incQuad);
		activity.parseResults(vo);
		assertEquals(5, vo.getSavedAttackWave());
		assertEquals(game.quadrant + 1, vo.savedQuadrant);

		String saved = saved();
		// With health 0 the save leaves the file's text as it was.
		game.setBaseHealth(0);
		activity.saveResults(game, game.getDefenderManager());
		assertEquals(saved, saved());

		// With no file, parsing leaves the saved defender list null.
		activity.deleteFile(SAVE);
		GameManagerVO none = new GameManagerVO();
		activity.parseResults(none);
		assertNull(none.getSavedDefenderManager());
	}

	@Test
	public void savedTextInPieces() throws Exception {
		launch();
		OutputStream out = activity.openFileOutput(SAVE, 0);
		// The parser hands text around a character reference over in pieces.
		out.write("<saved><gold>1&#50;5</gold><defenders><defender><name>tower1_&#55;2</name></defender></defenders></saved>".getBytes());
		out.close();
		GameManagerVO vo = new GameManagerVO();
		activity.parseResults(vo);
		// The assertions expect the pieces joined into one value per element.
		assertEquals(125, vo.getSavedGold());
		assertEquals("tower1_72", vo.getSavedDefenderManager().get(0).getName());
	}

	private String saved() throws Exception {
		// The \A delimiter matches only at the input's start, so next() returns the whole file.
		Scanner s = new Scanner(activity.openFileInput(SAVE)).useDelimiter("\\A");
		String text = s.next();
		s.close();
		return text;
	}

	private void hud(int id) {
		// HUD buttons sit in the activity's layout, not in a dialog, so they are found there and
		// clicked directly.
		activity.findViewById(id).performClick();
		idle();
	}

	private String tutorialText() {
		return ((TextView) dialogWith(R.id.tutorialLabel).findViewById(R.id.tutorialLabel)).getText().toString();
	}

	private void assertCamera(Position p) {
		// The renderer's float camera must equal the stored location narrowed to float, with no
		// tolerance.
		assertEquals(p.getFx(), renderer.xCamera, 0);
		assertEquals(p.getFy(), renderer.yCamera, 0);
		assertEquals(p.getFz(), renderer.zCamera, 0);
	}

}
