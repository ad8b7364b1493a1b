/*
 * Follows a game from launch through waves to its end. Launch waits for the GL surface before
 * showing the intro. The wave countdown is driven by moving the game's timestamps back instead of
 * waiting. Each wave is played by running frames until the attacker list empties or a cap of 400
 * is hit. Results are read from the game manager, the HUD text views and the lose and win
 * overlays, whose buttons must open a market page, start a new game or finish the activity.
 */
package com.brateria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.brateria.fld2.R;
import com.brateria.opengl.mesh.Mesh;
import com.brateria.renderer.gl.StandInGLThread;
import com.brateria.renderer.view.BasicGLSurfaceView;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;
import com.brateria.vo.ingame.AttackBase;
import com.brateria.vo.ingame.AttackerTower;
import com.brateria.vo.ingame.Wall;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Launch, a new game, the waves and their rules, and the lose and win overlays. */
public class GameFlowTest extends GameTestBase {

	@Test
	public void launchGame() {
		// Built without launch() so the loading dialog can be seen before any surface exists.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog wait = null;
		// The last ProgressDialog shown is taken as the loading one. If none was shown, wait stays
		// null and the next line throws.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog)
				wait = d;
		assertTrue(wait.isShowing());
		// Creating the 800 by 480 surface lets the game load. idle then delivers the messages that
		// close the loading dialog and show intro dialog 4.
		new StandInGLThread((BasicGLSurfaceView) activity.findViewById(R.id.glsurfaceview)).surfaceCreated(WIDTH, HEIGHT);
		idle();
		assertFalse(wait.isShowing());
		Dialog intro = shadowOf(activity).getDialogById(4);
		assertTrue(intro.isShowing());
		assertEquals(1, ((ViewGroup) intro.findViewById(R.id.layout_ads)).getChildCount());
	}

	@Test
	public void eulaChoices() {
		launch();
		// Declining the licence finishes the activity. Accepting it once means a later launch
		// shows no licence dialog.
		eula(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		launch();
		eula(DialogInterface.BUTTON_POSITIVE);
		launch();
		assertNull(dialogWithTitle(activity.getString(R.string.eula_title)));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void newGame() {
		launch();
		eula(DialogInterface.BUTTON_POSITIVE);
		// While resources are not loaded, play leaves intro dialog 4 in place and the HUD still
		// reads Wave:.
		game.resourcesLoaded = false;
		click(R.id.play_button);
		frames(1);
		assertNotNull(shadowOf(activity).getDialogById(4));
		assertEquals("Wave:", text(R.id.waveLabel));
		game.resourcesLoaded = true;
		click(R.id.play_button);
		frames(1);
		// Once loaded, play removes dialog 4 and sets health and gold from the integer resources.
		assertNull(shadowOf(activity).getDialogById(4));
		assertEquals("" + res(R.integer.baseHealth), text(R.id.health));
		assertEquals("" + res(R.integer.gold), text(R.id.gold));
		assertEquals("Attack in:", text(R.id.waveLabel));
		// Each countdown(3000) moves the shown count down by 3, so it reads 10, 7, 4 and 1 before
		// each step.
		for (int s = 10; s > 0; s -= 3) {
			assertEquals("" + s, text(R.id.wave));
			countdown(3000);
		}
		// Backdating lastTime by a second as well is what lets the first group spawn. waveTiming
		// shows that the countdown alone leaves wave 0.
		game.lastTime -= 1000;
		countdown(3000);
		assertEquals("Wave:", text(R.id.waveLabel));
		assertEquals("1/" + res(R.integer.totalWaves), text(R.id.wave));
	}

	@Test
	public void waves() {
		startGame();
		// The platform beside the base, so the tower and the defender both get the attackers in range.
		Wall w = game.getLevelWalls().get(9);
		tapWall(w);
		click(R.id.buy_button1);
		frames(1);
		activity.findViewById(R.id.button1).performClick();
		idle();
		click(R.id.buy_button2);
		frames(1);
		TowerDefenseObject tower = w.getCoTowerDefenseObject();
		TowerDefenseObject defender = game.getDefenderManager().get(game.getDefenderManager().size() - 1);
		// Gold is read after both purchases, so the final check counts only kill rewards.
		int gold = game.getGold();
		startWave();
		AttackBase attackBase = attackBase();
		Position rise = game.getRiseLocationNorth();
		assertEquals(rise.getX(), attackBase.getLocation().getX(), 0);
		assertEquals(rise.getY(), attackBase.getLocation().getY(), 0);
		double depth = attackBase.getLocation().getZ();
		// This is a copy because the live list shrinks as attackers die, while the loop below
		// needs every one.
		ArrayList<TowerDefenseObject> attackers = new ArrayList<TowerDefenseObject>(game.getAttackerManager());
		// One attacker spawns per northern start point, standing on its point, with a route that
		// ends at the base.
		assertEquals(game.getNorthAttack().size(), attackers.size());
		Position base = game.getLevelBase().getLocation();
		for (int i = 0; i < attackers.size(); i++) {
			Position end = attackers.get(i).getList().get(attackers.get(i).getList().size() - 1);
			assertEquals(game.getNorthAttack().get(i).getX(), attackers.get(i).getLocation().getX(), 0);
			assertEquals(game.getNorthAttack().get(i).getY(), attackers.get(i).getLocation().getY(), 0);
			assertEquals(base.getX(), end.getX(), 0);
			assertEquals(base.getY(), end.getY(), 0);
		}
		boolean towerFired = false, defenderFired = false;
		// Runs at most 400 frames and stops early once every attacker is gone.
		for (int i = 0; i < 400 && !game.getAttackerManager().isEmpty(); i++) {
			frames(1);
			// Each weapon must have had projectiles in flight in at least one frame.
			towerFired |= !tower.getProjectileHandler().getProjectileManager().isEmpty();
			defenderFired |= !defender.getProjectileHandler().getProjectileManager().isEmpty();
		}
		assertTrue(attackBase.getLocation().getZ() > depth);
		assertTrue(towerFired && defenderFired);
		// Every kill pays killReward: for example, 3 attackers at 5 each add 15. Unchanged base
		// health means none reached it.
		assertEquals(gold + attackers.size() * res(R.integer.killReward), game.getGold());
		assertEquals("" + game.getGold(), text(R.id.gold));
		assertEquals("" + res(R.integer.baseHealth), text(R.id.health));
	}

	@Test
	public void laserTowerAloneShootsDownWaveOne() {
		startGame();
		tapWall(game.getLevelWalls().get(9));
		click(R.id.buy_button1);
		frames(1);
		int gold = game.getGold();
		startWave();
		// Wave one here has two attackers, and the laser tower beside the base kills both alone.
		assertEquals(2, game.getAttackerManager().size());
		playOutWave();
		assertEquals(gold + 2 * res(R.integer.killReward), game.getGold());
		assertEquals("" + res(R.integer.baseHealth), text(R.id.health));
	}

	@Test
	public void waveTiming() {
		startGame();
		countdown(3000);
		// The attack base is still idle after one countdown step and moving after the second.
		assertFalse(attackBase().isMoving());
		countdown(3000);
		assertTrue(attackBase().isMoving());
		countdown(3000);
		// With lastTime set to now, the group does not spawn when the count runs out: the wave
		// stays 0 and the attacker list stays empty.
		game.lastTime = System.currentTimeMillis();
		countdown(3000);
		assertEquals("0/" + res(R.integer.totalWaves), text(R.id.wave));
		assertTrue(game.getAttackerManager().isEmpty());
		// Moving lastTime back one second spawns the first group on the next frame.
		game.lastTime -= 1000;
		frames(1);
		// These are the speeds of the first attacker in waves 1 to 5, and only the fifth wave's
		// attacker is an AttackerTower.
		double[] speeds = { 2, 5, 2, 2, 1 };
		for (int i = 0; i < speeds.length; i++) {
			TowerDefenseObject a = game.getAttackerManager().get(0);
			assertEquals(speeds[i], a.getSpeed(), 0);
			assertEquals(i == 4, a instanceof AttackerTower);
			assertEquals((i + 1) + "/" + res(R.integer.totalWaves), text(R.id.wave));
			// After a frame with timeToLive at 0 the counter must read i+1. kill then clears the
			// board, so the next pass finds the following wave's attacker at index 0.
			game.timeToLive = 0;
			frames(1);
			assertEquals(i + 1, game.getAttackWave());
			kill();
		}
	}

	@Test
	public void lose() {
		startGame();
		int gold = game.getGold();
		startWave();
		// Each attacker on target costs one health: the last one to arrive takes the last.
		game.setBaseHealth(game.getAttackerManager().size());
		View overlay = activity.findViewById(R.id.lose_layout);
		// Frames run until the lose overlay shows, at most 400.
		for (int i = 0; i < 400 && overlay.getVisibility() != View.VISIBLE; i++)
			frames(1);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertTrue(game.getAttackerManager().isEmpty());
		assertEquals("0", text(R.id.health));
		// Attackers that reach the base pay no reward, so gold is as before the wave.
		assertEquals(gold, game.getGold());
		assertEquals(View.GONE, activity.findViewById(R.id.hud_layout).getVisibility());
		assertEquals("Waves : ", text(R.id.loseWaveLabel));
		assertEquals("1 of " + res(R.integer.totalWaves), text(R.id.loseWave));
		overlayButtons(overlay, R.id.retry_button, R.id.next_button, R.id.quit_button, "org.me.androidgrants");
	}

	@Test
	public void win() {
		startGame();
		// Starting one wave before the total, the next spawn is the last wave. The win overlay
		// appears only once its attackers are dead.
		game.setAttackWave(res(R.integer.totalWaves) - 1);
		startWave();
		assertEquals(res(R.integer.totalWaves), game.getAttackWave());
		View overlay = activity.findViewById(R.id.win_layout);
		assertEquals(View.GONE, overlay.getVisibility());
		kill();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.hud_layout).getVisibility());
		overlayButtons(overlay, R.id.replay_button, R.id.next_button2, R.id.exit_button, "org.me.androidtowerdefense");
	}

	@Test
	public void slowedAttackersReachTheBase() {
		startGame();
		startWave();
		int health = game.getBaseHealth();
		int n = game.getAttackerManager().size();
		// One jammer hit leaves an attacker of speed 2 at 1.6, which does not divide its legs.
		for (TowerDefenseObject a : game.getAttackerManager())
			a.setSpeed(1.6);
		playOutWave();
		// Every attacker still arrives and takes one health, even at a speed that does not step
		// evenly onto its route points.
		assertEquals(health - n, game.getBaseHealth());
	}

	/** Plays frames until no attacker is left, for at most 400 frames. */
	private void playOutWave() {
		for (int i = 0; i < 400 && !game.getAttackerManager().isEmpty(); i++)
			frames(1);
	}

	/** next opens the market page, replay starts a new game under the HUD, quit finishes. */
	private void overlayButtons(View overlay, int replay, int next, int quit, String market) {
		// next is pressed while the overlay still shows. replay then hides it, shows the HUD and
		// resets wave, health and the countdown label. quit last finishes the activity.
		activity.findViewById(next).performClick();
		assertMarket(market);
		activity.findViewById(replay).performClick();
		frames(1);
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hud_layout).getVisibility());
		assertEquals(0, game.getAttackWave());
		assertEquals("" + res(R.integer.baseHealth), text(R.id.health));
		assertEquals("Attack in:", text(R.id.waveLabel));
		assertFalse(activity.isFinishing());
		activity.findViewById(quit).performClick();
		assertTrue(activity.isFinishing());
	}

	/** One update in which the wave countdown falls by ms. */
	private void countdown(int ms) {
		// Backdates waveLastTime so the one frame that follows sees the interval as passed; 3000
		// takes 3 off the shown count.
		game.waveLastTime = System.currentTimeMillis() - ms * 1000L;
		frames(1);
	}

	/** Runs the countdown out (the attack base rises on the way) until the first group spawns. */
	private void startWave() {
		// Three steps run the count down while the attack base rises. The fourth, with lastTime a
		// second back, spawns the group.
		for (int i = 0; i < 3; i++)
			countdown(3000);
		game.lastTime -= 1000;
		countdown(3000);
	}

	/** Every attacker on the board is shot down; the next frames remove them. */
	private void kill() {
		for (TowerDefenseObject a : game.getAttackerManager())
			a.setHealth(0);
		frames(2);
	}

	private AttackBase attackBase() {
		// Scans the scene graph for the mesh whose object is an AttackBase and returns null when
		// none is in the scene.
		for (Mesh m : game.getRoot().getAllChildren())
			if (m.getTowerDefenseObject() instanceof AttackBase)
				return (AttackBase) m.getTowerDefenseObject();
		return null;
	}

	private int res(int id) {
		// Reads an integer resource such as the wave total, the kill reward or the starting
		// health.
		return activity.getResources().getInteger(id);
	}
}
