/*
 * Drives the board through the base class helpers. Each test starts a game and opens a dialog by a
 * HUD click or a tap on a platform. It presses one of that dialog's buttons, runs a frame, then
 * checks gold, the HUD text and the objects the game manager holds. Dialogs are looked up by the
 * id they were created under: 1 to build, 2 for troops, and 6 to 8 to upgrade the first, second
 * and third tower type. A shortfall of gold shows as Locked buttons, plus a toast for towers, and
 * leaves gold and board as they were.
 */
package com.brateria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import com.brateria.fld2.R;
import com.brateria.opengl.mesh.Mesh;
import com.brateria.opengl.mesh.PickedIndicator;
import com.brateria.shadows.ShadowManagedDialogs;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;
import com.brateria.vo.ingame.Wall;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs on the board: buying troops, building and upgrading towers, moving troops, the stat panel. */
@Config(shadows = ShadowManagedDialogs.class)
public class BoardActionsTest extends GameTestBase {

	/**
	 * The build and upgrade dialogs share these three ids, where index i is tower type i or
	 * upgrade step i+1. The troop dialog's first button is buy_button instead, which is why
	 * assertRows takes the first id as a parameter.
	 */
	private static final int[] BUY = { R.id.buy_button1, R.id.buy_button2, R.id.buy_button3 };

	@Before
	public void play() {
		startGame();
	}

	@Test
	public void buyTroops() {
		int gold = game.getGold();
		openTroops();
		assertEquals("Firepower:3", dialogText(R.id.impactLabel3));
		assertEquals("(Cost:5)", dialogText(R.id.costLabel1));
		assertEquals("(Cost:10)", dialogText(R.id.costLabel2));
		assertRows(R.id.buy_button, "Buy", "Buy", "Buy");
		click(R.id.buy_button2);
		frames(1);
		assertFalse(shown(2));
		assertEquals(gold - 10, game.getGold());
		assertEquals("" + (gold - 10), text(R.id.gold));
		TowerDefenseObject d = lastDefender();
		Position base = game.getLevelBase().getLocation();
		assertTrue(d.getName().startsWith("defender2_"));
		// A new troop stands at the base's x and 100 units further on y. For example, a base at
		// (0, 50) puts it at (0, 150).
		assertEquals(base.getX(), d.getLocation().getX(), 0);
		assertEquals(base.getY() + 100, d.getLocation().getY(), 0);
	}

	@Test
	public void troopsNeedGold() {
		// At 10 gold the 5- and 10-cost troops stay buyable and the third, which costs more, is
		// Locked. Clicking it must change neither gold nor the troop count.
		game.setGold(10);
		int troops = game.getDefenderManager().size();
		openTroops();
		assertRows(R.id.buy_button, "Buy", "Buy", "Locked");
		click(R.id.buy_button3);
		frames(1);
		assertEquals(10, game.getGold());
		assertEquals(troops, game.getDefenderManager().size());
	}

	@Test
	public void buildTower() {
		int gold = game.getGold();
		int[] cost = { game.getTowerCost1(), game.getTowerCost2(), game.getTowerCost3() };
		// Gold falls by each tower's cost in turn, so after pass i it is the start minus the first
		// i+1 costs.
		for (int i = 0; i < 3; i++) {
			Wall w = wall(i);
			tapWall(w);
			assertTrue(shown(1));
			click(BUY[i]);
			frames(1);
			gold -= cost[i];
			assertEquals(gold, game.getGold());
			assertTrue(w.isOccupied());
			TowerDefenseObject t = w.getCoTowerDefenseObject();
			// The name prefix carries type i+1: wall 0 gets tower1_ and wall 2 gets tower3_.
			assertTrue(t.getName().startsWith("tower" + (i + 1) + "_"));
			assertEquals(w.getLocation().getX(), t.getLocation().getX(), 0);
			assertEquals(w.getLocation().getY(), t.getLocation().getY(), 0);
		}
		// The third tower type has a second projectile handler, and its object manager must be the
		// game's attacker list itself, not an equal copy.
		assertSame("the flame tower's second gun sees the attackers", game.getAttackerManager(),
				wall(2).getCoTowerDefenseObject().getAltProjectileHandler().getObjectManager());
	}

	@Test
	public void towerNeedsGold() {
		// 25 gold covers only the first tower type. The third button is Locked, yet clicking it
		// still reaches the game, which answers with the not-enough-gold toast.
		game.setGold(25);
		tapWall(wall(0));
		assertRows(R.id.buy_button1, "Buy", "Locked", "Locked");
		click(R.id.buy_button3);
		frames(1);
		assertEquals(activity.getString(R.string.not_enough_gold), ShadowToast.getTextOfLatestToast());
		assertEquals(25, game.getGold());
		assertFalse(wall(0).isOccupied());
	}

	@Test
	public void upgradeTower() {
		Wall w = wall(0);
		build(w, 0);
		int[] cost = { game.getUpgradeTower1Cost1(), game.getUpgradeTower1Cost2(), game.getUpgradeTower1Cost3() };
		int[] impact = { game.getUpgradeTower1Impact1(), game.getUpgradeTower1Impact2(), game.getUpgradeTower1Impact3() };
		// rows[i] is the dialog before buying step i+1: earlier steps read Sold, that step reads
		// Buy, later ones read Locked.
		String[][] rows = { { "Buy", "Locked", "Locked" }, { "Sold", "Buy", "Locked" }, { "Sold", "Sold", "Buy" } };
		for (int i = 0; i < 3; i++) {
			int gold = game.getGold();
			tapWall(w);
			// An occupied platform opens its tower type's upgrade dialog instead of build dialog
			// 1.
			assertTrue(shown(6));
			assertFalse(shown(1));
			assertRows(R.id.buy_button1, rows[i]);
			click(BUY[i]);
			frames(1);
			assertEquals(gold - cost[i], game.getGold());
			TowerDefenseObject t = w.getCoTowerDefenseObject();
			assertEquals(i + 1, t.getUpgradeLevel());
			assertEquals(impact[i], t.getImpact(), 0);
		}
		tapWall(w);
		assertRows(R.id.buy_button1, "Sold", "Sold", "Sold");
	}

	@Test
	public void upgradeDialogPerTowerType() {
		Wall jammer = wall(1), flame = wall(2);
		build(jammer, 1);
		build(flame, 2);
		tapWall(jammer);
		assertTrue(shown(7));
		click(R.id.buy_button1);
		frames(1);
		assertEquals(1, jammer.getCoTowerDefenseObject().getUpgradeLevel());
		// The second tower type's first upgrade sets health rather than impact.
		assertEquals(game.getUpgradeTower2Health1(), jammer.getCoTowerDefenseObject().getHealth(), 0);
		int gold = game.getGold();
		tapWall(flame);
		assertTrue(shown(8));
		// With the gold left, all three upgrades of the third type show Locked. The first still
		// answers with the toast and leaves gold and level as they were.
		assertRows(R.id.buy_button1, "Locked", "Locked", "Locked");
		click(R.id.buy_button1);
		frames(1);
		assertEquals(activity.getString(R.string.not_enough_gold), ShadowToast.getTextOfLatestToast());
		assertEquals(gold, game.getGold());
		assertEquals(0, flame.getCoTowerDefenseObject().getUpgradeLevel());
	}

	@Test
	public void moveTroops() {
		buyTroop(R.id.buy_button);
		TowerDefenseObject d = lastDefender();
		Position p = d.getLocation();
		// A tap 20 units above the troop hits its mesh and picks it. The second tap, on the ground
		// at z 0, gives the move target 100 back on x and 100 on on y.
		tapAt(p.getX(), p.getY(), p.getZ() + 20, 0.9f);
		assertSame(d, game.getPickedObject());
		double x = p.getX() - 100, y = p.getY() + 100;
		tapAt(x, y, 0, 0.9f);
		ArrayList<Position> route = d.getList();
		// The route holds three points, with the tapped target last.
		assertEquals(3, route.size());
		assertEquals(x, route.get(2).getX(), 0);
		assertEquals(y, route.get(2).getY(), 0);
		boolean indicator = false;
		for (Mesh m : game.getRoot().getAllChildren())
			indicator |= m instanceof PickedIndicator;
		assertTrue(indicator);
		// Twenty frames suffice for the troop to walk the route and stop exactly on the target.
		frames(20);
		assertEquals(x, d.getLocation().getX(), 0);
		assertEquals(y, d.getLocation().getY(), 0);
		Mesh ring = d.getMesh().getHighLightIndicator();
		assertTrue(game.getRoot().getAllChildren().contains(ring));
		// With health 0 the troop goes on the next frame, and its highlight ring must leave the
		// scene graph with it.
		d.setHealth(0);
		frames(1);
		assertFalse("the ring outlives its troop", game.getRoot().getAllChildren().contains(ring));
	}

	@Test
	public void statPanel() {
		View panel = activity.findViewById(R.id.layout_stat_background);
		// The panel describes the last object bought: first the troop, then, after a platform tap
		// has hidden it, the tower built there.
		buyTroop(R.id.buy_button3);
		assertPanel(R.drawable.defender3, "DEFENDER", "F:3.0", "Defense 20", "R:75.0");
		tapWall(wall(2));
		assertEquals(View.GONE, panel.getVisibility());
		click(R.id.buy_button3);
		frames(1);
		assertPanel(R.drawable.flametower, "TOWER", "F:3.0", "Defense 20", "R:125.0");
	}

	private Wall wall(int i) {
		return game.getLevelWalls().get(i);
	}

	private boolean shown(int dialog) {
		// Fetches the dialog created under this id and reports whether it is on screen now.
		return shadowOf(activity).getDialogById(dialog).isShowing();
	}

	private void openTroops() {
		activity.findViewById(R.id.button1).performClick();
		// The click's work runs through the main looper, and idle drains it before the dialog is
		// checked.
		idle();
		assertTrue(shown(2));
	}

	private void buyTroop(int button) {
		openTroops();
		click(button);
		frames(1);
	}

	private void build(Wall w, int type) {
		tapWall(w);
		click(BUY[type]);
		frames(1);
	}

	private void assertRows(int first, String... labels) {
		int[] ids = { first, R.id.buy_button2, R.id.buy_button3 };
		// Each label is read from the top showing dialog that holds that id.
		for (int i = 0; i < 3; i++)
			assertEquals(labels[i], ((Button) dialogWith(ids[i]).findViewById(ids[i])).getText().toString());
	}

	private void assertPanel(int icon, String... texts) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_stat_background).getVisibility());
		// The icon is compared by the drawable resource its background was made from.
		assertEquals(icon, shadowOf(activity.findViewById(R.id.icon1).getBackground()).getCreatedFromResId());
		int[] ids = { R.id.headerLabel, R.id.impact, R.id.defense, R.id.range };
		for (int i = 0; i < 4; i++)
			assertEquals(texts[i], text(ids[i]));
	}

	private TowerDefenseObject lastDefender() {
		ArrayList<TowerDefenseObject> all = game.getDefenderManager();
		// The newest troop is last, so an empty list throws here.
		return all.get(all.size() - 1);
	}
}
