/*
 * Builds and draws a box-shaped room mesh: a top plane at z = 0 and walls that drop from its edges
 * toward negative z, each textured separately. Depending on the constructor, the geometry is
 * either one quad or grid handed to the inherited mesh setters, or sets of per-face FloatBuffer
 * and ShortBuffer fields made with the inherited get helpers. draw binds each face's buffers in
 * turn with its own texture through fixed-function GL10 calls. drawVBO instead renders two
 * prepared DrawVO objects, the second alpha-blended over the first. updateProjectile ages the mesh
 * and takes it out of its parent group.
 */
package com.brateria.opengl.mesh;

import com.brateria.utility.OpenGLUtility;
import com.brateria.vo.DrawVO;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Which fields are filled depends on the constructor: all per-face sets that draw reads come only
 * from SkyBox(int, int), while SkyBox(int, int, int, int) fills just the top set and the combined
 * other set.
 */
public class SkyBox extends Mesh {


	/**
	 * Top face set, drawn last by draw with texture sky6; the index count stays -1 until a box
	 * constructor sets it to 6.
	 */
	protected FloatBuffer topverticesBuffer;
	protected FloatBuffer topmaterialBuffer;
	protected ShortBuffer topindicesBuffer;
	protected FloatBuffer toptextBuffer;
	protected FloatBuffer topnormalBuffer;
	protected int topnumOfIndices = -1;
	
	/**
	 * The front, left, right and back sets share the top set's layout: four corners, one texture
	 * pair and one normal per corner, and six indices.
	 */
	protected FloatBuffer frontverticesBuffer;
	protected FloatBuffer frontmaterialBuffer;
	protected ShortBuffer frontindicesBuffer;
	protected FloatBuffer fronttextBuffer;
	protected FloatBuffer frontnormalBuffer;
	protected int frontnumOfIndices = -1;

	protected FloatBuffer leftverticesBuffer;
	protected FloatBuffer leftmaterialBuffer;
	protected ShortBuffer leftindicesBuffer;
	protected FloatBuffer lefttextBuffer;
	protected FloatBuffer leftnormalBuffer;
	protected int leftnumOfIndices = -1;
	
	protected FloatBuffer rightverticesBuffer;
	protected FloatBuffer rightmaterialBuffer;
	protected ShortBuffer rightindicesBuffer;
	protected FloatBuffer righttextBuffer;
	protected FloatBuffer rightnormalBuffer;
	protected int rightnumOfIndices = -1;
	
	protected FloatBuffer backverticesBuffer;
	protected FloatBuffer backmaterialBuffer;
	protected ShortBuffer backindicesBuffer;
	protected FloatBuffer backtextBuffer;
	protected FloatBuffer backnormalBuffer;
	protected int backnumOfIndices = -1;	
	
	/**
	 * lifeTime grows by 10 on each updateProjectile call and is compared against maxRange.
	 */
	private int maxRange = 125;
	public boolean iterate;
	
	public boolean showing = true;

	private int lifeTime = 0;
	
	/**
	 * drawVBO renders this first with overlayTextureId, before blending is on; no constructor
	 * builds it, so it comes only through setDrawOtherVO.
	 */
	protected DrawVO drawOtherVO;

	/**
	 * Texture names bound by draw: sky1 front, sky2 left, sky3 back, sky4 right, sky6 top.
	 */
	public int sky1;
	public int sky2;
	public int sky3;
	public int sky4;
	public int sky5;
	public int sky6;
	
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
	 * Combined wall set from the four-argument constructor: its vertex buffer holds 20 corners
	 * whose first four repeat the top plane, so its 24 indices run from 4 to 19 and skip the top.
	 */
	protected ShortBuffer otherindicesBuffer;
	protected FloatBuffer otherverticesBuffer;
	protected FloatBuffer othertextBuffer;
	protected FloatBuffer othernormalBuffer;
	protected FloatBuffer othermaterialBuffer;
	protected int othernumOfIndices = -1;


	/**
	 * A quad spanning x from -1 to 0 and y from 0 to 1 at z = 0, split into triangles 0-1-2 and
	 * 0-2-3; texture corner (0, 0) lands on vertex 1, the bottom-left one.
	 */
	public SkyBox() {
		super();

		short[] icoords = { 0, 1, 2, 0, 2, 3 };
		setIndices(icoords);

		float[] fcoords = { -1.0f, 1.0f, 0.0f, // 0. left-top-near
				-1.0f, 0.0f, 0.0f, // 1. left-bottom-near
				0.0f, 0.0f, 0.0f, // 2. right-bottom-near
				0.0f, 1.0f, 0.0f // 3. right-top-near
		};
		setVertices(fcoords);

		{
			float[] st = { 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f };
			setTextures(st);
		}

		{
			float[] normals = { 0.0f, 0.0f, 1.0f };
			setNormals(normals);
		}

	}
	
	
	/*
	* Flat grid of widthSegments x heightSegments cells centred on the origin
	*/
	public SkyBox(float width, float height, int widthSegments, int heightSegments) {
		
		// Segment counts must be positive: with zero, the float divisions below give an infinite
		// cell size and 0/0 texture coordinates.
		float[] vertices = new float[(widthSegments + 1) * (heightSegments + 1) * 3];
		short[] indices = new short[(widthSegments + 1) * (heightSegments + 1) * 6];
		float[] tex = new float[(widthSegments + 1) * (heightSegments + 1) * 2];
		
		// Offsets of minus half the size centre the grid: width 2 with one segment puts x at -1
		// and then 1.
		float xOffset = width / -2;
		float yOffset = height / -2;
		
		float xWidth = width / widthSegments;
		float yHeight = height / heightSegments;
		
		int currentVertex = 0;
		int currentIndex = 0;
		// w is the row stride, so n + w is the vertex directly above n.
		short w = (short)(widthSegments + 1);
		
		for (int y = 0; y < heightSegments + 1; y++) {
			for (int x = 0; x < widthSegments + 1; x++) {
				vertices[currentVertex] = x * xWidth + xOffset;
				vertices[currentVertex + 1] = y * yHeight + yOffset;
				vertices[currentVertex + 2] = 0;
				currentVertex += 3;
				// n numbers vertices row by row, starting at the bottom-left corner.
				int n = ((widthSegments + 1) * y) + x;
				// u falls from 1 to 0 up the rows and v rises from 0 to 1 along them.
				tex[n * 2] = 1 - (float) y / heightSegments;
				tex[n * 2 + 1] = (float) x / widthSegments;
				// Only vertices that have a cell to their right and above emit its two triangles,
				// (n, n+1, n+w) and (n+1, n+w+1, n+w); a 1 by 1 grid gives 0,1,2 and 1,3,2. The
				// casts to short hold vertex numbers only up to 32767.
				if (y < heightSegments && x < widthSegments) {
					indices[currentIndex] = (short)n;
					indices[currentIndex + 1] = (short)((n + 1));
					indices[currentIndex + 2] = (short)(n + w);
					indices[currentIndex + 3] = (short)(n + 1);
					indices[currentIndex + 4] = (short)(n + 1 + w);
					indices[currentIndex + 5] = (short)((n + 1 + w) - 1);
					currentIndex += 6;
				}
			}
		}
		
		// One normal facing +z is given for the whole grid.
		float[] normals = { 0.0f, 0.0f, 1.0f };
		
		setTextures(tex);
		setNormals(normals);
		setIndices(indices);
		setVertices(vertices);
	}
	
	
	/**
	 * Builds a room of edge sqr - 10 as five separate face sets for draw; texc is how often each
	 * face's texture coordinates span the full range along each axis.
	 */
	public SkyBox(int sqr, int texc) {
		int side = sqr - 10;
		short[] topIndices = new short[]{ 0, 1, 2, 0, 2, 3 };
		{//top
			topnumOfIndices = topIndices.length;
			topindicesBuffer = getIndices(topIndices);
		}
		
		// each face buffer holds only four vertices, so every face is drawn with the top index order
		{//front
			short[] indices = new short[]{ 4, 5, 6, 4, 6, 7,};
			frontnumOfIndices = topIndices.length;
			frontindicesBuffer = getIndices(topIndices);
		}
		
		{//left
			short[] indices = new short[]{ 0, 3, 2, 0, 2, 1,};
			leftnumOfIndices = topIndices.length;
			leftindicesBuffer = getIndices(topIndices);
		}
		
		{//right
			short[] indices = new short[]{ 12, 13, 14, 12, 14, 15,};
			rightnumOfIndices = topIndices.length;
			rightindicesBuffer = getIndices(topIndices);
		}
		
		{//back
			short[] indices = new short[]{ 16, 17, 18, 16, 18, 19};
			backnumOfIndices = topIndices.length;
			backindicesBuffer = getIndices(topIndices);
		}
		
		
		
		// side / 2 is integer division before the float conversion: sqr 111 gives side 101 and inc
		// 50, not 50.5.
		float inc = side/2;
		{//top
			// The top lies at z = 0 and runs counter-clockwise seen from +z.
			float[] vertices = new float[] {
					-inc, -inc, 0.0f,
					inc, -inc, 0.0f,
					inc, inc, 0.0f,
					-inc, inc, 0.0f, };
			topverticesBuffer = getVertices(vertices);
		}
		
		{//front
			// The inc - inc terms are 0, so every wall hangs from the top plane down to z = -2 *
			// inc. Front lies at y = -inc, left at x = -inc, right at x = +inc and back at y =
			// +inc.
			float[] vertices = new float[] {
					-inc, -inc, inc - inc,
					-inc, -inc, -inc - inc,
					inc, -inc, -inc - inc,
					inc, -inc, inc - inc,};
			
			frontverticesBuffer = getVertices(vertices);
		}
		
		{//left
			// These corners wind the opposite way, relative to the box, from the front, right and
			// back walls, which is why draw culls front faces for this wall alone.
			float[] vertices = new float[] {
					
					-inc, inc, inc - inc,
					-inc, -inc, inc - inc,
					-inc, -inc, -inc - inc,
					-inc, inc, -inc - inc,
			};
			leftverticesBuffer = getVertices(vertices);
		}
		
		{//right
			float[] vertices = new float[] {
					inc, -inc, inc - inc,
					inc, -inc, -inc - inc,
					inc, inc, -inc - inc,
					inc, inc, inc - inc, };
			rightverticesBuffer = getVertices(vertices);
		}
		
		{//back
			float[] vertices = new float[] {
					-inc, inc, inc - inc, 
					inc, inc, inc - inc, 
					inc, inc, -inc - inc,
					-inc, inc, -inc - inc};
			backverticesBuffer = getVertices(vertices);
		}

		
		{//top
			// Coordinates reach texc, so texc 3 spans the texture range three times along each
			// axis.
			float[] tex = new float[] {
					texc, 0.0f,
					texc, texc,
					0.0f, texc,
					0.0f, 0.0f,	};
			toptextBuffer = getTextures(tex);
		}
		
		
		{//front
			float[] tex = new float[] {
					0.0f, texc,
					0.0f, 0.0f,
					texc, 0.0f,
					texc, texc,
			};
			fronttextBuffer = getTextures(tex);
		}
		
		
		{//left
			float[] tex = new float[] {
					0.0f, texc,
					texc, texc,
					texc, 0.0f,
					0.0f, 0.0f,
			};
			lefttextBuffer = getTextures(tex);
		}
		
		{//right
			float[] tex = new float[] {
					0.0f, texc,
					0.0f, 0.0f,
					texc, 0.0f,
					texc, texc,
			};
			righttextBuffer = getTextures(tex);
		}
		
		{//back
			float[] tex = new float[] {
					0.0f, texc,
					texc, texc,
					texc, 0.0f,
					0.0f, 0.0f,
			};
			backtextBuffer = getTextures(tex);
		}
		
		
		{//top
			float[] normals = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };
			topnormalBuffer = getNormals(normals);
		}
		
		{//front
			float[] normals = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f };
			frontnormalBuffer = getNormals(normals);
		}
		
		{//left
			float[] normals = { -1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f };
			leftnormalBuffer = getNormals(normals);
		}
		
		{//right
			float[] normals = { 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f };
			rightnormalBuffer = getNormals(normals);
		}
		
		{//back
			float[] normals = { 0.0f, 1.0f,0.0f, 0.0f, 1.0f,0.0f, 0.0f, 1.0f,0.0f, 0.0f, 1.0f,0.0f };
			backnormalBuffer = getNormals(normals);
		}
		

		
	}
	
/**
 * Builds the top plane and the remaining faces as separate buffers,
 * and sets the combined arrays of all faces on the mesh itself.
 * @param width the width of the room
 * @param heigth the height of the room
 * @param texc the texture repetition factor in horizontal
 * @param teb the texture repetition factor in vertical
 */
	public SkyBox(int width, int heigth, int texc, int teb) {
		
		// Ten units come off both sizes, as in the two-argument box.
		int widthEnv = width - 10;
		int heigthEnv = heigth - 10;
		
		// Wall tiling is one repeat per 128 units, truncated by integer division and raised to at
		// least 1: width 522 gives 512 / 128 = 4, and width 100 gives 0, which becomes 1.
		int pix = 128;
		float texWidth = widthEnv/pix;
		float texHeigth = heigthEnv/pix;
		if (texWidth < 1f)
			texWidth = 1f;
		if (texHeigth < 1f)
			texHeigth = 1f;
		
		{//top
			short[] indices = new short[]{ 0, 1, 2, 0, 2, 3 };
			topnumOfIndices = indices.length;
			topindicesBuffer = getIndices(indices);
		}
		
		{//other
			// The left wall, corners 8 to 11, is listed in reverse as 11,10,9 and 11,9,8, which
			// turns its triangles the same way as the other walls.
			short[] drawOrder = new short[]{
					4,5,6,
					4,6,7,					
					11,10,9,
					11,9,8,
					
					12, 13, 14, 
					12, 14, 15,
					
					16,17,18,
					16,18,19
					};
			othernumOfIndices = drawOrder.length;
			otherindicesBuffer = getIndices(drawOrder);
		}
		
		//for picking
		short[] indices = new short[]{ 
				0, 1, 2, 0, 2, 3,
				4,5,6,
				4,6,7,					
				11,10,9,
				11,9,8,
				
				12, 13, 14, 
				12, 14, 15,
				
				16,17,18,
				16,18,19
				
		};

		// Both half sizes use integer division. The left and right walls drop to z = -2 *
		// incWidth, while front and back drop to z = -2 * incHeigth, so wall depth follows width
		// or height.
		float incWidth = widthEnv/2;
		float incHeigth = heigthEnv/2;
		{//top
			float[] vertices = new float[] {
					-incWidth, -incHeigth, 0.0f,
					incWidth, -incHeigth, 0.0f,
					incWidth, incHeigth, 0.0f,
					-incWidth, incHeigth, 0.0f, };
			topverticesBuffer = getVertices(vertices);
		}
		
		{//others
			// Corners are the top 0-3, front 4-7 at y = -incHeigth, left 8-11 at x = -incWidth,
			// right 12-15 at x = +incWidth and back 16-19 at y = +incHeigth, the same 20 as in the
			// mapping array below.
			float[] vertices = new float[] {

					-incWidth, -incHeigth, 0.0f,
					incWidth, -incHeigth, 0.0f,
					incWidth, incHeigth, 0.0f,
					-incWidth, incHeigth, 0.0f,
					
					-incWidth, -incHeigth, incHeigth-incHeigth,
					-incWidth, -incHeigth, -incHeigth-incHeigth,
					incWidth, -incHeigth, -incHeigth-incHeigth,
					incWidth, -incHeigth, incHeigth-incHeigth,
					
					-incWidth, incHeigth, incWidth-incWidth,
					-incWidth, -incHeigth, incWidth-incWidth,
					-incWidth, -incHeigth, -incWidth-incWidth,
					-incWidth, incHeigth, -incWidth-incWidth,
					
					incWidth, -incHeigth, incWidth-incWidth,
					incWidth, -incHeigth, -incWidth-incWidth,
					incWidth, incHeigth, -incWidth-incWidth,
					incWidth, incHeigth, incWidth-incWidth,
					
					-incWidth, incHeigth, incHeigth-incHeigth,
					incWidth, incHeigth, incHeigth-incHeigth,
					incWidth, incHeigth, -incHeigth-incHeigth,
					-incWidth, incHeigth, -incHeigth-incHeigth
					
					};
			otherverticesBuffer = getVertices(vertices);
		}
		
		//for mapping
		float[] vertices = new float[] {
				-incWidth, -incHeigth, 0.0f,
				incWidth, -incHeigth, 0.0f,
				incWidth, incHeigth, 0.0f,
				-incWidth, incHeigth, 0.0f,
				
				-incWidth, -incHeigth, incHeigth-incHeigth,
				-incWidth, -incHeigth, -incHeigth-incHeigth,
				incWidth, -incHeigth, -incHeigth-incHeigth,
				incWidth, -incHeigth, incHeigth-incHeigth,
				
				-incWidth, incHeigth, incWidth-incWidth,
				-incWidth, -incHeigth, incWidth-incWidth,
				-incWidth, -incHeigth, -incWidth-incWidth,
				-incWidth, incHeigth, -incWidth-incWidth,
				
				incWidth, -incHeigth, incWidth-incWidth,
				incWidth, -incHeigth, -incWidth-incWidth,
				incWidth, incHeigth, -incWidth-incWidth,
				incWidth, incHeigth, incWidth-incWidth,
				
				-incWidth, incHeigth, incHeigth-incHeigth,
				incWidth, incHeigth, incHeigth-incHeigth,
				incWidth, incHeigth, -incHeigth-incHeigth,
				-incWidth, incHeigth, -incHeigth-incHeigth
				
				};
		
		{//top
			// The top repeats texc times along u and teb times along v, and the mapping array
			// reuses these four pairs.
			float[] tex = new float[] {
					texc, 0.0f,
					texc, teb,
					0.0f, teb,
					0.0f, 0.0f,	};
			toptextBuffer = getTextures(tex);
		}
		
		{//for others
			// Walls tile texWidth times along u and texHeigth times along v, while the mapping
			// array below maps each wall exactly once using 1f.
			float[] tex = new float[] {
					texc, 0.0f,
					texc, teb,
					0.0f, teb,
					0.0f, 0.0f,					
					0.0f, texHeigth,
					0.0f, 0.0f,
					texWidth, 0.0f,
					texWidth, texHeigth,
					
					texWidth, texHeigth,
					texWidth, 0.0f,
					0.0f, 0.0f,
					0.0f, texHeigth,
					
					0.0f, 0.0f,
					texWidth, 0.0f,
					texWidth, texHeigth,
					0.0f, texHeigth,
					
					0.0f, 0.0f,
					texWidth, 0.0f,
					texWidth, texHeigth,
					0.0f, texHeigth,

			};
			othertextBuffer = getTextures(tex);
		}
		
		//for mapping
		float[] tex = new float[] {
				texc, 0.0f,
				texc, teb,
				0.0f, teb,
				0.0f, 0.0f,					
				0.0f, 1f,
				0.0f, 0.0f,
				1f, 0.0f,
				1f, 1f,
				
				1f, 1f,
				1f, 0.0f,
				0.0f, 0.0f,
				0.0f, 1f,
				
				0.0f, 0.0f,
				1f, 0.0f,
				1f, 1f,
				0.0f, 1f,
				
				0.0f, 0.0f,
				1f, 0.0f,
				1f, 1f,
				0.0f, 1f,
		};
		
		
		{//top
			float[] normals = { 10f, 10f, 10f };
			topnormalBuffer = getNormals(normals);
		}

		
		{//other normals
			float[] normals = { 

					0.0f, 0.0f,  1.0f,
					-1.0f, 0.0f, 0.0f,
					1.0f, 0.0f,  0.0f,
					0.0f, 1.0f,  0.0f,
						
					};
			othernormalBuffer = getNormals(normals);
		}
		
		//for mapping
		float[] normals = { 
			10f, 10f, 10f,
				0.0f, 0.0f,  1.0f,
				-1.0f, 0.0f, 0.0f,
				1.0f, 0.0f,  0.0f,
				0.0f, 1.0f,  0.0f,
					
				};
		
		// The combined picking and mapping arrays go to the inherited setters, so the mesh as a
		// whole covers all five faces, while the top and other buffers stay available through the
		// getters.
		setIndices(indices);
		setVertices(vertices);
		setTextures(tex);
		setNormals(normals);
		
	}	
	
	/**
	 * Same quad as the default constructor, with pickable passed to the parent; each texture pair
	 * (s, t) becomes (1 - s, 1 - t), turning the image half a turn.
	 */
	public SkyBox(boolean pickable) {
		super(pickable);

		short[] icoords = { 0, 1, 2, 0, 2, 3 };
		setIndices(icoords);

		float[] fcoords = { -1.0f, 1.0f, 0.0f, // 0. left-top-near
				-1.0f, 0.0f, 0.0f, // 1. left-bottom-near
				0.0f, 0.0f, 0.0f, // 2. right-bottom-near
				0.0f, 1.0f, 0.0f // 3. right-top-near
		};
		setVertices(fcoords);

		{
			float[] st = { 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f };
			setTextures(st);
		}

		{
			float[] normals = { 0.0f, 0.0f, 1.0f };
			setNormals(normals);
		}

	}

	/**
	 * One segment each way: a single width by height quad centred on the origin, four corners and
	 * two triangles.
	 */
	public SkyBox(float width, float height) {
		this(width, height, 1, 1);
	}


	/**
	 * Runs the parent draw first, then resets to identity, so the caller's transform is discarded
	 * and only x, y, z and scale place the mesh.
	 */
	public void drawVBO(GL10 gl) {
		super.draw(gl);

		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		gl.glScalef(scale, scale, scale);
		
		// LEQUAL lets the blended second pass cover fragments at exactly the depth the first pass
		// wrote.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glClearDepthf(1.0f);
		
		OpenGLUtility.drawVBO(drawOtherVO, overlayTextureId);
		
		// Blending is turned on only after drawOtherVO, so that object is drawn opaque and drawVO
		// is laid over it by its alpha.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		OpenGLUtility.drawVBO(drawVO, textureId);

		gl.glPopMatrix();

		gl.glDisable(GL10.GL_BLEND);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

	}
	
	/**
	 * Draws the five per-face sets with clockwise front faces and fog off. Afterwards it sets cull
	 * face to back, winding to counter-clockwise, and enables fog, depth test and lighting,
	 * whatever their state was before the call.
	 */
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glFrontFace(GL10.GL_CW);
		gl.glDisable(GL10.GL_FOG);
		// Loading identity before the push means the pop returns to identity rather than to any
		// matrix the caller had.
		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		gl.glScalef(scale, scale, scale);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		// Only the left wall winds the other way, so culling front faces for it and back faces for
		// the rest keeps the same side of every wall, the one facing into the box, on screen.
		gl.glCullFace(GL10.GL_FRONT);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, leftverticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, lefttextBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, leftnormalBuffer);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sky2);
		gl.glDrawElements(GL10.GL_TRIANGLES, leftnumOfIndices, GL10.GL_UNSIGNED_SHORT, leftindicesBuffer);
		gl.glCullFace(GL10.GL_BACK);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, frontverticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, fronttextBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, frontnormalBuffer);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sky1);
		gl.glDrawElements(GL10.GL_TRIANGLES, frontnumOfIndices, GL10.GL_UNSIGNED_SHORT, frontindicesBuffer);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, backverticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, backtextBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, backnormalBuffer);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sky3);
		gl.glDrawElements(GL10.GL_TRIANGLES, backnumOfIndices, GL10.GL_UNSIGNED_SHORT, backindicesBuffer);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, rightverticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, righttextBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, rightnormalBuffer);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sky4);
		gl.glDrawElements(GL10.GL_TRIANGLES, rightnumOfIndices, GL10.GL_UNSIGNED_SHORT, rightindicesBuffer);
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, topverticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, toptextBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, topnormalBuffer);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sky6);		
		gl.glDrawElements(GL10.GL_TRIANGLES, topnumOfIndices, GL10.GL_UNSIGNED_SHORT, topindicesBuffer);
		gl.glPopMatrix();

		// These states are set to fixed values rather than saved and restored, so the caller sees
		// them as listed here.
		gl.glDisable(GL10.GL_BLEND );
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glCullFace(GL10.GL_BACK);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_FOG);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_LIGHTING);
	}

	public void updateProjectile() {
		// Each call ages the mesh by 10; the call that takes it past maxRange removes it from its
		// parent group.
		lifeTime += 10;

		// The comparison is strictly greater: after 12 calls lifeTime is 120, and the 13th makes
		// it 130 and removes the mesh.
		if (lifeTime > maxRange) {
			getParentGroup().remove(this);
		}
	}

	/**
	 * Reports only the position, not sizes or buffers.
	 */
	@Override
	public String toString() {
		return "Plane [x=" + x + ", y=" + y + ", z=" + z + "]";
	}


	/**
	 * These getters return the field objects themselves, so changes a caller makes to a returned
	 * buffer show up in later draws that use it.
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
	 * Setters replace buffers without checking their sizes; each index count has to be changed
	 * along with its index buffer, because draw passes the count straight to glDrawElements.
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
	 * drawVBO renders this object first, and it stays null until setDrawOtherVO supplies one.
	 */
	public DrawVO getDrawOtherVO() {
		return drawOtherVO;
	}


	public void setDrawOtherVO(DrawVO drawOtherVO) {
		this.drawOtherVO = drawOtherVO;
	}


}
