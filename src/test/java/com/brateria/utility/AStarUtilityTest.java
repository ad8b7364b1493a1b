/*
 * Builds a grid with nodes 50 apart and walls every x = 100 node except (100, 200), which leaves a
 * single gap. route() replays the call order a route search uses on the shared AStarUtility.
 * assertRoute, which LevelLayoutTest also uses, checks the ends of a path, that each step goes to
 * a neighbouring node, and that no step lands on an occupied node. The tests cover reusing the
 * utility for a second search, a fully closed wall, the length of the shortest path and snapping
 * positions to nodes.
 */
package com.brateria.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;
import com.brateria.vo.ingame.Wall;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** A 5 x 5 map (0..200) with a wall at x 100 from y 0 to 150, marked as mapInfo marks platforms. */
public class AStarUtilityTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh utility and a newly
	 * built map.
	 */
	private final AStarUtility util = new AStarUtility();

	@Before
	public void map() {
		util.createMap(200, 200);
		// Blocks y = 0, 50, 100 and 150, so the only open node at x = 100 is (100, 200).
		for (int y = 0; y < 200; y += 50)
			block(100, y);
	}

	@Test
	public void laterRouteCrossesEarlierStart() {
		// The first search starts on the gap itself. The second search must still pass through
		// that node, so a node used as a start must stay usable in a later search.
		assertRoute(util, route(100, 200, 200, 0), 100, 200, 200, 0);
		// (12, 20) snaps to (0, 0) and (190, 14) snaps to (200, 0).
		List<Position> path = route(12, 20, 190, 14);
		assertRoute(util, path, 0, 0, 200, 0);
		assertTrue(path.toString(), has(path, 100, 200));
	}

	@Test
	public void noRouteThroughSealedWall() {
		// Closing the gap blocks every node at x = 100, so no route exists.
		block(100, 200);
		assertTrue(route(0, 0, 200, 0).isEmpty());
	}

	@Test
	public void routeIsShortest() {
		List<Position> path = route(0, 200, 200, 0);
		assertRoute(util, path, 0, 200, 200, 0);
		double cost = 0;
		for (int i = 1; i < path.size(); i++)
			cost += path.get(i).getX() != path.get(i - 1).getX() && path.get(i).getY() != path.get(i - 1).getY() ? 71 : 50;
		assertEquals(path.toString(), 2 * 71 + 4 * 50, cost, 0);
	}

	@Test
	public void snapsToNearestNode() {
		// Each case is an input x and y followed by the expected x and y. Each coordinate rounds
		// to the nearest multiple of 50, with halves rounding up: 24.5 gives 0 and 25 gives 50.
		// Values beyond the map are not clamped, so (280, 320) gives (300, 300). Only x and y are
		// checked.
		double[][] cases = { { 24, 74, 0, 50 }, { 25, 75, 50, 100 }, { 5, 9, 0, 0 }, { 124, 125, 100, 150 },
				{ 174, 176, 150, 200 }, { 280, 320, 300, 300 }, { 24.5, 74.9, 0, 50 }, { 9.5, 174.6, 0, 150 } };
		for (double[] c : cases) {
			Position p = util.setClosestLocation(new Position(c[0], c[1], 7));
			assertEquals(c[0] + "," + c[1], c[2], p.getX(), 0);
			assertEquals(c[0] + "," + c[1], c[3], p.getY(), 0);
		}
	}

	private void block(int x, int y) {
		util.setOccupiedNode(new Wall(new Position(x, y, -50), "wall" + Wall.getUniqueWallID()));
	}

	/** As calcAttackRoutes does it: clear the lists, set the end, then the start, search, read the path. */
	private List<Position> route(double sx, double sy, double ex, double ey) {
		// The open and closed lists stay on the utility between searches, so they are cleared
		// before each search.
		util.getCloseList().clear();
		util.getOpenList().clear();
		// getPath reads the path from the closed list together with this end node.
		AStarNode end = util.setEndNode(new TowerDefenseObject(new Position(ex, ey, 0), "base"));
		util.setStartNode(new TowerDefenseObject(new Position(sx, sy, 0), "attacker"));
		util.calulateRoute();
		return util.getPath(util.getCloseList(), end);
	}

	/** From start to end, one neighbouring node a step, never on an occupied node. */
	static void assertRoute(AStarUtility util, List<Position> path, double sx, double sy, double ex, double ey) {
		// A step where both differences are at most 50 and not both zero goes to one of the eight
		// neighbours on the 50 grid.
		assertFalse("no route", path.isEmpty());
		assertEquals(sx, path.get(0).getX(), 0);
		assertEquals(sy, path.get(0).getY(), 0);
		assertEquals(ex, path.get(path.size() - 1).getX(), 0);
		assertEquals(ey, path.get(path.size() - 1).getY(), 0);
		for (int i = 0; i < path.size(); i++) {
			Position p = path.get(i);
			assertFalse("occupied " + p, util.findNode(p, util.getMapList()).isOccupied());
			if (i > 0) {
				double dx = Math.abs(p.getX() - path.get(i - 1).getX()), dy = Math.abs(p.getY() - path.get(i - 1).getY());
				assertTrue("jump to " + p + " in " + path, dx <= 50 && dy <= 50 && dx + dy > 0);
			}
		}
	}

	/**
	 * Exact comparison works here because path coordinates lie on the grid.
	 */
	private static boolean has(List<Position> path, double x, double y) {
		for (Position p : path)
			if (p.getX() == x && p.getY() == y)
				return true;
		return false;
	}
}
