/*
 * Sets the static min3d context and GL, builds a GameManagerPTE, loads its resources and parses
 * level 1 into it before each test. The tests check the base position and wall count, that every
 * wall node is marked occupied, and that each of the two starts in the north, east and west
 * quadrants has a route that reaches the base at (350, 350). A separate test feeds the raw level
 * file to LevelDataHandler through a stream that returns at most 5 bytes per read.
 */
package com.brateria.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brateria.fld2.R;
import com.brateria.opengl.manager.GameManagerPTE;
import com.brateria.opengl.mesh.Group;
import com.brateria.renderer.gl.StandInGL;
import com.brateria.vo.GameManagerVO;
import com.brateria.vo.Position;
import com.brateria.vo.ingame.Wall;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import min3d.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Level 1 read from res/raw/level_layout_1.xml into a game manager built as the GL view builds it. */
@RunWith(RobolectricTestRunner.class)
public class LevelLayoutTest {

	private GameManagerPTE game;

	@Before
	public void parse() throws Exception {
		// The context and the GL are static and stay set across tests.
		Shared.context(RuntimeEnvironment.getApplication());
		OpenGLUtility.setGL(new StandInGL());
		game = new GameManagerPTE(new Group());
		game.loadsResources();
		OpenGLUtility.parseLevelDetails(game);
	}

	@Test
	public void baseAndPlatforms() {
		Position base = game.getLevelBase().getLocation();
		assertEquals(350, base.getX(), 0);
		assertEquals(350, base.getY(), 0);
		assertEquals(10, game.getLevelWalls().size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void routeFromEachQuadrantReachesBase() throws Exception {
		// route and util are private fields declared on GameManagerVO, so they are read by
		// reflection. A route's key is the quadrant name followed by the start's index, for
		// example "northpath0".
		Map<String, ArrayList<Position>> route = (Map<String, ArrayList<Position>>) field("route");
		AStarUtility util = (AStarUtility) field("util");
		// assertRoute keeps every route off occupied nodes; the platforms must be among them.
		for (Wall w : game.getLevelWalls())
			assertTrue(w.getName(), util.findNode(w.getLocation(), util.getMapList()).isOccupied());
		// Only these three quadrants are checked, each with exactly two starts.
		String[] quads = { "northpath", "eastpath", "westpath" };
		List<?>[] starts = { game.getNorthAttack(), game.getEastAttack(), game.getWestAttack() };
		for (int q = 0; q < quads.length; q++) {
			assertEquals(2, starts[q].size());
			for (int i = 0; i < 2; i++) {
				Position start = (Position) starts[q].get(i);
				AStarUtilityTest.assertRoute(util, route.get(quads[q] + i), start.getX(), start.getY(), 350, 350);
			}
		}
	}

	@Test
	public void readInSmallPieces() throws Exception {
		// A stream that gives a few bytes a read makes the parser hand text over in pieces.
		InputStream in = new FilterInputStream(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.level_layout_1)) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Every read returns at most 5 bytes.
				return super.read(b, off, Math.min(len, 5));
			}
		};
		LevelDataHandler handler = new LevelDataHandler();
		GameManagerVO vo = new GameManagerVO();
		handler.setData(vo);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		spf.newSAXParser().parse(in, handler);
		// The model name must come out whole even when its characters arrive split across several
		// callbacks.
		assertEquals("object3dRadar", vo.getLevelBase().getModelName());
	}

	/**
	 * getDeclaredField sees only the fields declared on the class it is called on, so the lookup
	 * uses GameManagerVO and not the runtime class of game.
	 */
	private Object field(String name) throws Exception {
		Field f = GameManagerVO.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(game);
	}
}
