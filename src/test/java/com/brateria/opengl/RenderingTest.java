/*
 * Tests the meshes and the projectile handler against a GL10 made by a dynamic proxy. The proxy
 * records which client arrays are enabled and the buffer and component count each pointer call
 * hands it. On glDrawElements it checks that the index count fits the index buffer and that every
 * enabled array has room for the highest index drawn. The other tests check texture coordinates
 * worked out from grid vertices, projectiles leaving their group after a set number of updates,
 * removeTDO dropping a child that has no name, and the handler emptying its manager.
 */
package com.brateria.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brateria.opengl.manager.ProjectileHandler;
import com.brateria.opengl.mesh.Background1;
import com.brateria.opengl.mesh.BillBoard;
import com.brateria.opengl.mesh.EnergizieParticleSystem;
import com.brateria.opengl.mesh.Group;
import com.brateria.opengl.mesh.Mesh;
import com.brateria.opengl.mesh.Plane;
import com.brateria.opengl.mesh.SkyBox;
import com.brateria.opengl.mesh.Surface;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;
import com.brateria.vo.ingame.Projectile;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The meshes and managers under the renderer: what GL is asked to read, and what leaves the scene. */
@RunWith(RobolectricTestRunner.class)
public class RenderingTest {

	/** A GL that draws nothing and fails a draw that reads past an array it was handed. */
	private static GL10 checkingGL() {
		// The proxy captures these collections, so each checkingGL() call starts with no arrays
		// enabled and no pointers recorded.
		Set<Integer> enabled = new HashSet<Integer>();
		Map<Integer, Buffer> arrays = new HashMap<Integer, Buffer>();
		Map<Integer, Integer> sizes = new HashMap<Integer, Integer>();
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "glEnableClientState": enabled.add((Integer) args[0]); break;
			// args[0] is a boxed Integer, so Set.remove matches the value that glEnableClientState
			// added.
			case "glDisableClientState": enabled.remove(args[0]); break;
			// args[0] is the number of components per vertex and args[3] is the buffer. The
			// component count is needed later to turn a vertex index into a buffer length.
			case "glVertexPointer": arrays.put(GL10.GL_VERTEX_ARRAY, (Buffer) args[3]); sizes.put(GL10.GL_VERTEX_ARRAY, (Integer) args[0]); break;
			case "glTexCoordPointer": arrays.put(GL10.GL_TEXTURE_COORD_ARRAY, (Buffer) args[3]); sizes.put(GL10.GL_TEXTURE_COORD_ARRAY, (Integer) args[0]); break;
			// glNormalPointer takes no size argument, and normals always have three components.
			case "glNormalPointer": arrays.put(GL10.GL_NORMAL_ARRAY, (Buffer) args[2]); sizes.put(GL10.GL_NORMAL_ARRAY, 3); break;
			case "glDrawElements": {
				ShortBuffer indices = (ShortBuffer) args[3];
				int count = (Integer) args[1];
				assertNotNull("indices", indices);
				assertTrue(count + " indices from " + indices.capacity(), count >= 0 && count <= indices.capacity());
				int last = -1;
				// Reads from index 0 with absolute gets, whatever the buffer's position is.
				for (int i = 0; i < count; i++)
					last = Math.max(last, indices.get(i));
				for (int array : enabled) {
					assertNotNull("array " + array, arrays.get(array));
					// With a highest index of 5 and 3 components, the array needs a capacity of at
					// least 18 elements. An enabled array that has no pointer fails the draw on
					// the line above.
					assertTrue("array " + array + " for vertex " + last, arrays.get(array).capacity() >= (last + 1) * sizes.get(array));
				}
				break;
			}
			}
			// int methods return 0, boolean methods return false, and all other methods return
			// null.
			Class<?> type = method.getReturnType();
			return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
		});
	}

	@Test
	public void meshesDrawWithinTheirArrays() {
		GL10 gl = checkingGL();
		new EnergizieParticleSystem().draw(gl);
		new BillBoard(25, 3).drawO(gl);
		new BillBoard(300, 300, 2, 3).drawO(gl);
		new Surface().draw(gl);
		new Surface(true).draw(gl);
		new Surface(100f, 100f, 2, 3).draw(gl);
		new Surface(4000, 1).draw(gl);
		new Plane(30, 1).draw(gl);
		new SkyBox(2000, 2).draw(gl);
	}

	@Test
	public void gridTexturesFollowTheirVertices() {
		Mesh[] grids = { new BillBoard(4f, 6f, 2, 3), new Surface(4f, 6f, 2, 3), new Background1(4f, 6f) };
		for (Mesh grid : grids) {
			FloatBuffer vertices = grid.getVerticesBuffer(), tex = grid.getTextBuffer();
			// Each vertex has three coordinates and exactly two texture coordinates.
			assertEquals(vertices.capacity() / 3 * 2, tex.capacity());
			// The first vertex is taken to be the corner at minus half the width and minus half
			// the height.
			float width = -2 * vertices.get(0), height = -2 * vertices.get(1);
			for (int n = 0; n < vertices.capacity() / 3; n++) {
				// u follows y and v follows x. If the first vertex is (-2, -3), the width is 4 and
				// the height 6. A vertex at y = 3 then needs u = 0, and a vertex at x = 2 needs v
				// = 1.
				assertEquals("u of " + n, 0.5f - vertices.get(n * 3 + 1) / height, tex.get(n * 2), 1e-6);
				assertEquals("v of " + n, 0.5f + vertices.get(n * 3) / width, tex.get(n * 2 + 1), 1e-6);
			}
		}
	}

	@Test
	public void meshesLastTheirRange() {
		Mesh[] meshes = { new Plane(30, 1), new BillBoard(25, 3), new Surface(4000, 1) };
		for (Mesh mesh : meshes) {
			Group group = new Group();
			mesh.setTowerDefenseObject(new TowerDefenseObject(null, "shot"));
			group.add(mesh);
			// 10 a call: the 13th call takes its life past the range of 125
			for (int call = 1; call <= 13; call++) {
				// The three types each declare their own updateProjectile, so each one is called
				// through its own cast.
				if (mesh instanceof Plane) ((Plane) mesh).updateProjectile();
				else if (mesh instanceof BillBoard) ((BillBoard) mesh).updateProjectile();
				else ((Surface) mesh).updateProjectile();
				// The mesh must still be in the group after calls 1 to 12 and gone after call 13.
				assertEquals(mesh.getClass().getSimpleName() + " after " + call, call < 13, group.getAllChildren().contains(mesh));
			}
		}
	}

	@Test
	public void unnamedChildIsDrawnAndCleared() {
		Group root = new Group();
		Mesh unnamed = new Mesh(false);
		root.add(unnamed);
		// The nameless child is drawn through the checking GL first, so its draw must also stay
		// within its arrays.
		root.draw(checkingGL());
		root.removeTDO();
		assertFalse(root.getAllChildren().contains(unnamed));
	}

	@Test
	public void projectilesSpentTogetherAllLeave() {
		Group root = new Group();
		ProjectileHandler handler = new ProjectileHandler(new Position(), "pHandler", root);
		// Both projectiles are flagged for removal before a single update(). That one update must
		// remove both, not just one.
		for (String name : new String[] { "p1", "p2" }) {
			Projectile p = new Projectile();
			p.setName(name);
			p.setRemove(true);
			handler.getProjectileManager().add(p);
		}
		handler.update();
		assertEquals(0, handler.getProjectileManager().size());
	}
}
