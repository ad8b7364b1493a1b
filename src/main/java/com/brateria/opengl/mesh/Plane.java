/*
 * Builds textured geometry for an OpenGL ES 1.x scene and draws it with fixed-function state. The
 * float constructors lay out a flat grid of quads in the z = 0 plane. The two integer constructors
 * build an open box: a lid plus four walls, kept as a separate top set and other set of buffers,
 * alongside combined arrays handed to the Mesh setters. draw() renders the walls with the overlay
 * texture and then the lid with the main texture under alpha blending, and drawVBO() follows the
 * same order through two DrawVO objects and OpenGLUtility. updateProjectile() counts a lifetime up
 * and removes the plane from its parent group once it passes a range.
 */
package com.brateria.opengl.mesh;

import com.brateria.utility.OpenGLUtility;
import com.brateria.vo.DrawVO;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Plane extends Mesh {

	public boolean showing = true;
	/**
	 * Only updateProjectile() reads or changes lifeTime and maxRange; lifeTime grows by 10 per
	 * call and is compared against maxRange.
	 */
	private int lifeTime = 0;
	private int maxRange = 125;
	public boolean iterate;

	/**
	 * The lid: four vertices at z = 0, drawn second in draw() with the main texture.
	 */
	protected FloatBuffer topverticesBuffer;
	protected FloatBuffer topmaterialBuffer;
	protected ShortBuffer topindicesBuffer;
	protected FloatBuffer toptextBuffer;
	protected FloatBuffer topnormalBuffer;
	/**
	 * Stays -1 until an integer constructor sets it to 6; draw() passes it straight to
	 * glDrawElements.
	 */
	protected int topnumOfIndices = -1;

	/**
	 * The walls: twenty vertices whose first four repeat the lid, so the wall indices start at 4
	 * and never reach them.
	 */
	protected FloatBuffer otherverticesBuffer;
	protected FloatBuffer othermaterialBuffer;
	protected ShortBuffer otherindicesBuffer;
	protected FloatBuffer othertextBuffer;
	protected FloatBuffer othernormalBuffer;
	/**
	 * The integer constructors set this to 24: eight triangles, two per wall.
	 */
	protected int othernumOfIndices = -1;

	float no_mat[] = { 0.0f, 0.0f, 0.0f, 1.0f };
	float mat_ambient[] = { 0.7f, 0.7f, 0.7f, 1.0f };
	float mat_ambient_color[] = { 0.8f, 0.8f, 0.2f, 1.0f };
	float mat_diffuse[] = { 0.1f, 0.5f, 0.8f, 1.0f };
	float mat_specular[] = { 1.0f, 1.0f, 1.0f, 1.0f };
	float no_shininess[] = { 0.0f };
	float low_shininess[] = { 5.0f };
	float high_shininess[] = { 100.0f };
	float mat_emission[] = { 0.3f, 0.2f, 0.2f, 0.0f };

	/**
	 * Only setDrawOtherVO assigns this, and no constructor does, so drawVBO() needs it supplied
	 * first.
	 */
	protected DrawVO drawOtherVO;

	/**
	 * Builds a unit square spanning x -1..0 and y 0..1 at z = 0, split into triangles 0-1-2 and
	 * 0-2-3. Vertex 1 at (-1,0) maps to texture (0,0) and vertex 3 at (0,1) maps to (1,1).
	 */
	public Plane() {
		this.setIndices(new short[] { 0, 1, 2, 0, 2, 3 });

		this.setVertices(new float[] { -1, 1, 0, -1, 0, 0, 0, 0, 0, 0, 1, 0 });
		this.setTextures(new float[] { 0, 1, 0, 0, 1, 0, 1, 1 });
		this.setNormals(new float[] { 0, 0, 1 });
	}

	// Segments == total number of squares in width & height
	public Plane(float width, float height, int widthSegments,
			int heightSegments) {
		// Creates a grid of (widthSegments+1) by (heightSegments+1) vertices centred on the
		// origin. With width 2, height 2 and one segment each, xOffset and yOffset are -1 and
		// xWidth and yHeight are 2, giving vertices (-1,-1), (1,-1), (-1,1) and (1,1).
		float[] vertices = new float[(widthSegments + 1) * (heightSegments + 1)
				* 3];
		// The array has room for six indices per vertex, but only widthSegments*heightSegments
		// quads are written; the trailing entries keep Java's default 0.
		short[] indices = new short[(widthSegments + 1)
				* (heightSegments + 1) * 6];
		float[] tex = new float[(widthSegments + 1) * (heightSegments + 1) * 2];
		float xOffset = width / -2;
		float yOffset = height / -2;
		// A segment count of 0 makes these float divisions give Infinity rather than throw.
		float xWidth = width / widthSegments;
		float yHeight = height / heightSegments;

		int currentVertice = 0;
		int currentIndice = 0;
		// w is the row stride in vertices, the offset from a vertex to the one directly above it.
		short w = (short) (widthSegments + 1);

		for (int y = 0; y < heightSegments + 1; y++) {
			for (int x = 0; x < widthSegments + 1; x++) {
				vertices[currentVertice] = x * xWidth + xOffset;
				vertices[currentVertice + 1] = y * yHeight + yOffset;
				vertices[currentVertice + 2] = 0;
				currentVertice += 3;
				// n is the row-major vertex index, the same slot that currentVertice / 3
				// addresses.
				int n = (widthSegments + 1) * y + x;
				// u falls from 1 to 0 up the rows and v rises from 0 to 1 along them.
				tex[n * 2] = 1 - (float) y / heightSegments;
				tex[n * 2 + 1] = (float) x / widthSegments;
				// Only vertices off the last row and column start a quad, so each quad is emitted
				// once.
				if (y < heightSegments && x < widthSegments) {
					// Each quad becomes two triangles: n, n+1, n+w and n+1, n+1+w, n+w. For the
					// one-quad grid (w = 2, n = 0) this gives 0,1,2 and 1,3,2. The casts to short
					// wrap any index above 32767.
					indices[currentIndice] = (short) n;
					indices[currentIndice + 1] = (short) (n + 1);
					indices[currentIndice + 2] = (short) (n + w);
					indices[currentIndice + 3] = (short) (n + 1);
					indices[currentIndice + 4] = (short) (n + 1 + w);
					indices[currentIndice + 5] = (short) (n + 1 + w - 1);

					currentIndice += 6;
				}
			}
		}

		this.setTextures(tex);
		this.setNormals(new float[] { 0, 0, 1 });
		this.setIndices(indices);
		this.setVertices(vertices);
	}

	/**
	 * Builds an open square box. With sqr 30, side is 20 and inc is 10, so the lid spans -10..10
	 * in x and y at z = 0 and the four walls run from z = 0 down to z = -20.
	 */
	public Plane(int sqr, int texc) {
		int side = sqr - 10;

		/**
		 * TOP TOP TOP
		 */
		short[] indicesTop = new short[] { 0, 1, 2, 0, 2, 3 };
		this.topnumOfIndices = indicesTop.length;
		// Buffers
		this.topindicesBuffer = this.getIndices(indicesTop);

		/**
		 * The rest
		 */
		short[] indicesTheRest = new short[] { 4, 5, 6, 4, 6, 7, 11, 10, 9, 11,
				9, 8, 12, 13, 14, 12, 14, 15, 16, 17, 18, 16, 18, 19 };

		this.othernumOfIndices = indicesTheRest.length;

		// Buffers
		this.otherindicesBuffer = this.getIndices(indicesTheRest);

		// In the vertex arrays, inc - inc is 0 and -inc - inc is -2·inc. Vertices 4-7 lie on y =
		// -inc, 8-11 on x = -inc, 12-15 on x = inc and 16-19 on y = inc. The x = -inc wall is
		// listed 11,10,9 so that it winds the other way.
		short[] indices = new short[] { 0, 1, 2, 0, 2, 3, 4, 5, 6, 4, 6, 7, 11,
				10, 9, 11, 9, 8, 12, 13, 14, 12, 14, 15, 16, 17, 18, 16, 18, 19 };

		// side is an int, so side / 2 truncates before the float conversion: sqr 30 gives side 20
		// and inc 10, a top face spanning -10..10.
		float inc = side / 2;

		/**
		 * TOP TOP TOP
		 */
		float[] verticesTop = new float[] { -inc, -inc, 0, inc, -inc, 0, inc,
				inc, 0, -inc, inc, 0, };

		// Buffers
		this.topverticesBuffer = this.getVertices(verticesTop);

		/**
		 * The rest
		 */
		float[] verticesTheRest = new float[] {
				// TOP
				-inc, -inc, 0, inc, -inc, 0, inc, inc, 0, -inc, inc, 0,
				// SIDES
				-inc, -inc, inc - inc, -inc, -inc, -inc - inc, inc, -inc,
				-inc - inc, inc, -inc, inc - inc,
				-inc, inc, inc - inc, -inc, -inc, inc - inc, -inc, -inc,
				-inc - inc, -inc, inc, -inc - inc,
				inc, -inc, inc - inc, inc, -inc, -inc - inc, inc, inc,
				-inc - inc, inc, inc, inc - inc,
				-inc, inc, inc - inc, inc, inc, inc - inc, inc, inc,
				-inc - inc, -inc, inc, -inc - inc };

		// Buffers
		this.otherverticesBuffer = this.getVertices(verticesTheRest);

		// One array to rule them all I guess...
		float[] vertices = new float[] { // TOP
				-inc, -inc, 0, inc, -inc, 0, inc, inc, 0, -inc, inc, 0,
				// SIDES
				-inc, -inc, inc - inc, -inc, -inc, -inc - inc, inc, -inc,
				-inc - inc, inc, -inc, inc - inc,
				-inc, inc, inc - inc, -inc, -inc, inc - inc, -inc, -inc,
				-inc - inc, -inc, inc, -inc - inc,
				inc, -inc, inc - inc, inc, -inc, -inc - inc, inc, inc,
				-inc - inc, inc, inc, inc - inc,
				-inc, inc, inc - inc, inc, inc, inc - inc, inc, inc,
				-inc - inc, -inc, inc, -inc - inc };

		// Lid texture coordinates run from 0 to texc on both axes; the first four pairs of
		// texTherest repeat them and each wall then spans 0..1.
		float[] texTop = new float[] { texc, 0, texc, texc, 0, texc, 0, 0 };
		// Buffers
		this.toptextBuffer = this.getTextures(texTop);

		float[] texTherest = new float[] { texc, 0, texc, texc, 0, texc, 0, 0,
				0, 1, 0, 0, 1, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1,
				1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1 };
		this.othertextBuffer = this.getTextures(texTherest);

		float[] tex = new float[] { texc, 0, texc, texc, 0, texc, 0, 0, 0, 1,
				0, 0, 1, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1, 1, 0,
				1, 0, 0, 1, 0, 1, 1, 0, 1 };

		this.topnormalBuffer = this.getNormals(new float[] { 1, 1, 1, 1, 1, 1,
				1, 1, 1, 1, 1, 1 });

		// One normal for each of the 20 vertices, face by face.
		this.othernormalBuffer = this.getNormals(new float[] { 0, 0, 1, 0, 0,
				1, 0, 0, 1, 0, 0, 1, 0, -1, 0, 0, -1, 0, 0, -1, 0, 0, -1, 0,
				-1, 0, 0, -1, 0, 0, -1, 0, 0, -1, 0, 0, 1, 0, 0, 1, 0, 0, 1,
				0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, });

		float[] normals = new float[] { 1, 1, 1, 0, 0, 1, -1, 0, 0, 1, 0, 0, 0,
				1, 0, };

		// These combined arrays go to Mesh; draw() in this class reads only the top and other
		// buffers filled above.
		this.setIndices(indices);
		this.setVertices(vertices);
		this.setTextures(tex);

		this.setNormals(normals);

	}

	/**
	 * For Cube
	 */
	public Plane(int width, int heigth, int texc, int teb) {

		// The face is 10 units narrower than the argument: width 30 gives widthEnv 20 and incWidth
		// 10.
		int widthEnv = width - 10;
		// Height shrinks by 10 the same way, so width 30 and heigth 50 give widthEnv 20 and
		// heigthEnv 40.
		int heigthEnv = heigth - 10;

		// Integer division before the clamp: width 266 gives widthEnv 256 and texWidth 2; any width
		// below 138 gives 0, which the clamp raises to 1.
		float texWidth = widthEnv / 128;
		// The same rule applies to height: heigthEnv 40 gives 0, which the clamp below raises to
		// 1.
		float texHeigth = heigthEnv / 128;

		// The clamp keeps the wall coordinates from collapsing to 0..0, which would spread one
		// texel across a whole wall.
		if (texWidth < 1) {
			texWidth = 1;
		}

		if (texHeigth < 1) {
			texHeigth = 1;
		}

		/**
		 * TOP TOP TOP
		 */
		short[] indicesTop = new short[] { 0, 1, 2, 0, 2, 3 };
		this.topnumOfIndices = indicesTop.length;
		// Buffers
		this.topindicesBuffer = this.getIndices(indicesTop);

		/**
		 * The rest
		 */
		short[] indicesTheRest = new short[] { 4, 5, 6, 4, 6, 7, 11, 10, 9, 11,
				9, 8, 12, 13, 14, 12, 14, 15, 16, 17, 18, 16, 18, 19 };

		this.othernumOfIndices = indicesTheRest.length;

		// Buffers
		this.otherindicesBuffer = this.getIndices(indicesTheRest);

		// The wall layout matches the square constructor. Here the walls on y = ±incHeigth reach z
		// = -2·incHeigth and those on x = ±incWidth reach z = -2·incWidth; with the 20 by 40
		// example, the first pair is 40 deep and the second 20.
		short[] indices = new short[] { 0, 1, 2, 0, 2, 3, 4, 5, 6, 4, 6, 7, 11,
				10, 9, 11, 9, 8, 12, 13, 14, 12, 14, 15, 16, 17, 18, 16, 18, 19 };

		// This is integer division again: widthEnv 21 gives incWidth 10. With widthEnv 20 and
		// heigthEnv 40, the lid spans x -10..10 and y -20..20.
		float incWidth = widthEnv / 2;
		float incHeigth = heigthEnv / 2;

		/**
		 * TOP TOP TOP
		 */
		float[] verticesTop = new float[] { -incWidth, -incHeigth, 0, incWidth,
				-incHeigth, 0, incWidth, incHeigth, 0, -incWidth, incHeigth, 0, };

		// Buffers
		this.topverticesBuffer = this.getVertices(verticesTop);

		/**
		 * The rest
		 */
		float[] verticesTheRest = new float[] {
				// TOP
				-incWidth, -incHeigth, 0, incWidth, -incHeigth, 0, incWidth,
				incHeigth, 0, -incWidth, incHeigth, 0,
				// SIDES
				-incWidth, -incHeigth, incHeigth - incHeigth, -incWidth,
				-incHeigth, -incHeigth - incHeigth, incWidth, -incHeigth,
				-incHeigth - incHeigth, incWidth, -incHeigth,
				incHeigth - incHeigth,
				-incWidth, incHeigth, incWidth - incWidth, -incWidth,
				-incHeigth, incWidth - incWidth, -incWidth, -incHeigth,
				-incWidth - incWidth, -incWidth, incHeigth,
				-incWidth - incWidth,
				incWidth, -incHeigth, incWidth - incWidth, incWidth,
				-incHeigth, -incWidth - incWidth, incWidth, incHeigth,
				-incWidth - incWidth, incWidth, incHeigth, incWidth - incWidth,
				-incWidth, incHeigth, incHeigth - incHeigth, incWidth,
				incHeigth, incHeigth - incHeigth, incWidth, incHeigth,
				-incHeigth - incHeigth, -incWidth, incHeigth,
				-incHeigth - incHeigth };

		// Buffers
		this.otherverticesBuffer = this.getVertices(verticesTheRest);

		// One array to rule them all I guess...
		float[] vertices = new float[] { // TOP
				-incWidth, -incHeigth, 0, incWidth, -incHeigth, 0, incWidth,
				incHeigth, 0, -incWidth, incHeigth, 0,
				// SIDES
				-incWidth, -incHeigth, incHeigth - incHeigth, -incWidth,
				-incHeigth, -incHeigth - incHeigth, incWidth, -incHeigth,
				-incHeigth - incHeigth, incWidth, -incHeigth,
				incHeigth - incHeigth,
				-incWidth, incHeigth, incWidth - incWidth, -incWidth,
				-incHeigth, incWidth - incWidth, -incWidth, -incHeigth,
				-incWidth - incWidth, -incWidth, incHeigth,
				-incWidth - incWidth,
				incWidth, -incHeigth, incWidth - incWidth, incWidth,
				-incHeigth, -incWidth - incWidth, incWidth, incHeigth,
				-incWidth - incWidth, incWidth, incHeigth, incWidth - incWidth,
				-incWidth, incHeigth, incHeigth - incHeigth, incWidth,
				incHeigth, incHeigth - incHeigth, incWidth, incHeigth,
				-incHeigth - incHeigth, -incWidth, incHeigth,
				-incHeigth - incHeigth };

		// The lid runs 0..texc across and 0..teb up, independent of the size-derived values.
		float[] texTop = new float[] { texc, 0, texc, teb, 0, teb, 0, 0 };
		// Buffers
		this.toptextBuffer = this.getTextures(texTop);

		// The walls take texWidth and texHeigth, so a 256-unit widthEnv gives coordinates spanning
		// 0..2.
		float[] texTherest = new float[] { texc, 0, texc, teb, 0, teb,
				0,
				0,

				0, texHeigth, 0, 0, texWidth, 0, texWidth, texHeigth,

				texWidth, texHeigth, texWidth, 0, 0, 0, 0, texHeigth,

				0, 0, texWidth, 0, texWidth, texHeigth, 0, texHeigth,

				0, 0, texWidth, 0, texWidth, texHeigth, 0, texHeigth };

		this.othertextBuffer = this.getTextures(texTherest);

		// The combined copy keeps the walls at plain 0..1 instead of the size-derived spans.
		float[] tex = new float[] { texc, 0, texc, teb, 0, teb, 0, 0,

				0, 1, 0, 0, 1, 0, 1, 1,

				1, 1, 1, 0, 0, 0, 0, 1,

				0, 0, 1, 0, 1, 1, 0, 1,

				0, 0, 1, 0, 1, 1, 0, 1 };

		float[] normalsTop = new float[] { 10, 10, 10, 10, 10, 10, 10, 10, 10,
				10, 10, 10 };

		this.topnormalBuffer = this.getNormals(normalsTop);

		float[] normalsTherest = new float[] { 0, 0, 1, 0, 0, 1, 0, 0, 1, 0,
				0, 1, 0, -1, 0, 0, -1, 0, 0, -1, 0, 0, -1, 0, -1, 0, 0, -1, 0,
				0, -1, 0, 0, -1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 0,
				1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, };
		this.othernormalBuffer = this.getNormals(normalsTherest);

		float[] normals = new float[] { 10, 10, 10, 0, 0, 1, -1, 0, 0, 1, 0, 0,
				0, 1, 0, };

		this.setIndices(indices);
		this.setVertices(vertices);
		this.setTextures(tex);
		this.setNormals(normals);
	}

	/**
	 * Delegates with one segment each way, yielding the four-vertex, two-triangle case traced in
	 * the grid constructor.
	 */
	public Plane(float width, float height) {
		this(width, height, 1, 1);
	}

	/**
	 * Builds the same square as the no-argument constructor, with pickable passed to Mesh. Its
	 * texture coordinates are reversed on both axes (u becomes 1-u and v becomes 1-v), so vertex 0
	 * gets (1,0) instead of (0,1).
	 */
	public Plane(boolean pickable) {
		super(pickable);

		this.setIndices(new short[] { 0, 1, 2, 0, 2, 3 });

		this.setVertices(new float[] { -1, 1, 0, -1, 0, 0, 0, 0, 0, 0, 1, 0 });
		this.setTextures(new float[] { 1, 0, 1, 1, 0, 1, 0, 0 });

		this.setNormals(new float[] { 0, 0, 1 });
	}

	/**
	 * Follows the same pass order as draw(): drawOtherVO with the overlay texture, then drawVO
	 * with the main texture under blending. It enables no client arrays or texturing in this
	 * method.
	 */
	public void drawVBO(GL10 gl) {
		super.draw(gl);
		gl.glLoadIdentity();
		gl.glPushMatrix();

		gl.glTranslatef(x, y, z);
		gl.glScalef(scale, scale, scale);

		// Z-BUFFER
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glClearDepthf(1.0f);

		// The first pass runs with blending off, so its depth values are in place before the
		// blended second pass.
		OpenGLUtility.drawVBO(this.drawOtherVO, this.overlayTextureId);

		// BLENDING
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		OpenGLUtility.drawVBO(this.drawVO, this.textureId);

		gl.glPopMatrix();
		// Only blending and the normal array are reset here; the depth test stays enabled.
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);

		// Loading the identity before the push places the plane at (x,y,z) from the origin,
		// discarding any transform already on the matrix. The pop then restores that identity, not
		// the caller's matrix.
		gl.glLoadIdentity();
		gl.glPushMatrix();

		gl.glTranslatef(x, y, z);
		gl.glScalef(scale, scale, scale);

		// Z-BUFFER
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		// This only sets the value for later depth clears; nothing is cleared here.
		gl.glClearDepthf(1.0f);

		// The wall pass points at the 20-vertex other set, and its indices 4..19 select only the
		// walls.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.otherverticesBuffer);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.othertextBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, this.othernormalBuffer);

		// The walls use overlayTextureId; the lid below uses textureId.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.overlayTextureId);

		gl.glDrawElements(GL10.GL_TRIANGLES, this.othernumOfIndices,
				GL10.GL_UNSIGNED_SHORT, this.otherindicesBuffer);

		/**
		 * TOP TOP TOP
		 */
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.topverticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.toptextBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, this.topnormalBuffer);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId); // Top

		// BLENDING
		gl.glEnable(GL10.GL_BLEND);
		// Blending is enabled only for the lid. Because it is drawn after the walls, its alpha
		// mixes over geometry already written to the depth buffer.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glDrawElements(GL10.GL_TRIANGLES, this.topnumOfIndices,
				GL10.GL_UNSIGNED_SHORT, this.topindicesBuffer);

		gl.glPopMatrix();
		// Only blending and the normal array are switched off. Texturing, the depth test and the
		// vertex and texture-coordinate arrays stay enabled for whatever draws next.
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

	}

	/**
	 * With steps of 10 and a strict greater-than test against 125, the 13th call (lifeTime 130) is
	 * the first to remove the plane; the 12th reaches only 120.
	 */
	public void updateProjectile() {
		lifeTime += 10;

		// Remove from the parent group once past the maximum range
		if (lifeTime > maxRange) {
			this.getParentGroup().remove(this);
		}
	}

	/**
	 * For debugging...
	 */
	@Override
	public String toString() {
		return "Plane [x=" + x + ", y=" + y + ", z=" + z + "]";
	}

	/**
	 * These getters return the fields themselves, so callers share the same buffers that draw()
	 * reads.
	 */
	public FloatBuffer getTopverticesBuffer() {
		return topverticesBuffer;
	}

	public FloatBuffer getTopmaterialBuffer() {
		return topmaterialBuffer;
	}

	public ShortBuffer getTopindicesBuffer() {
		return topindicesBuffer;
	}

	public FloatBuffer getToptextBuffer() {
		return toptextBuffer;
	}

	public FloatBuffer getTopnormalBuffer() {
		return topnormalBuffer;
	}

	public int getTopnumOfIndices() {
		return topnumOfIndices;
	}

	public FloatBuffer getOtherverticesBuffer() {
		return otherverticesBuffer;
	}

	public FloatBuffer getOthermaterialBuffer() {
		return othermaterialBuffer;
	}

	public ShortBuffer getOtherindicesBuffer() {
		return otherindicesBuffer;
	}

	public FloatBuffer getOthertextBuffer() {
		return othertextBuffer;
	}

	public FloatBuffer getOthernormalBuffer() {
		return othernormalBuffer;
	}

	public int getOthernumOfIndices() {
		return othernumOfIndices;
	}

	/**
	 * Setters replace a buffer reference without touching the matching index count. A new index
	 * buffer also needs setTopnumOfIndices or setOthernumOfIndices, since draw() passes that count
	 * to glDrawElements.
	 */
	public void setTopverticesBuffer(FloatBuffer topverticesBuffer) {
		this.topverticesBuffer = topverticesBuffer;
	}

	public void setTopmaterialBuffer(FloatBuffer topmaterialBuffer) {
		this.topmaterialBuffer = topmaterialBuffer;
	}

	public void setTopindicesBuffer(ShortBuffer topindicesBuffer) {
		this.topindicesBuffer = topindicesBuffer;
	}

	public void setToptextBuffer(FloatBuffer toptextBuffer) {
		this.toptextBuffer = toptextBuffer;
	}

	public void setTopnormalBuffer(FloatBuffer topnormalBuffer) {
		this.topnormalBuffer = topnormalBuffer;
	}

	public void setTopnumOfIndices(int topnumOfIndices) {
		this.topnumOfIndices = topnumOfIndices;
	}

	public void setOtherverticesBuffer(FloatBuffer otherverticesBuffer) {
		this.otherverticesBuffer = otherverticesBuffer;
	}

	public void setOthermaterialBuffer(FloatBuffer othermaterialBuffer) {
		this.othermaterialBuffer = othermaterialBuffer;
	}

	public void setOtherindicesBuffer(ShortBuffer otherindicesBuffer) {
		this.otherindicesBuffer = otherindicesBuffer;
	}

	public void setOthertextBuffer(FloatBuffer othertextBuffer) {
		this.othertextBuffer = othertextBuffer;
	}

	public void setOthernormalBuffer(FloatBuffer othernormalBuffer) {
		this.othernormalBuffer = othernormalBuffer;
	}

	public void setOthernumOfIndices(int othernumOfIndices) {
		this.othernumOfIndices = othernumOfIndices;
	}

	/**
	 * drawVBO() hands this object to OpenGLUtility for its first pass.
	 */
	public DrawVO getDrawOtherVO() {
		return drawOtherVO;
	}

	public void setDrawOtherVO(DrawVO drawOtherVO) {
		this.drawOtherVO = drawOtherVO;
	}

}
