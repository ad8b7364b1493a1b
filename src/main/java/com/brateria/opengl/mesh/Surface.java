/*
 * Builds textured planes and open boxes (a top face and four sides, no bottom) as index, vertex,
 * texture and normal arrays for an OpenGL ES 1.x mesh, and draws them with additive blending and a
 * texture that scrolls sideways each frame. The plane constructors fill only the inherited mesh
 * arrays. The two box constructors also split the geometry into top buffers (vertices 0–3) and
 * other buffers (side vertices 4–19). draw uses the top buffers when a box was built and the
 * mesh's own buffers otherwise, calling wrapTexture first so the top's u coordinates advance.
 * updateProjectile ages the surface and removes it from its parent group once it is too old.
 */
package com.brateria.opengl.mesh;

import com.brateria.utility.OpenGLUtility;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A two-dimensional planar figure
 * 
 */
public class Surface extends Mesh {
	
	public boolean iterate;
	
	/**
	 * Life time after which the object is removed from its group
	 */
	private int maxRange = 125;
	
	public boolean showing = true;
	
	
	/**
	 * How long the object has existed, increased by updateProjectile
	 */
	private int lifeTime = 0;
	

	/**
	 * Only the box constructors set these; the other constructors leave them at -1 and leave the
	 * top and other buffers unset, and draw then uses the mesh's own buffers.
	 */
	protected int topnumOfIndices = -1;
	protected int othernumOfIndices = -1;

	float[] no_mat = { 0.0f, 0.0f, 0.0f, 1.0f };
	
	float[] mat_ambient = { 0.7f, 0.7f, 0.7f, 1.0f };
	
	float[] mat_ambient_color = { 0.8f, 0.8f, 0.2f, 1.0f };
	
	float[] mat_diffuse = { 0.1f, 0.5f, 0.8f, 1.0f };
	
	float[] mat_specular = { 1.0f, 1.0f, 1.0f, 1.0f };
	
	float[] no_shininess = { 0.0f };
	
	float[] low_shininess = { 5.0f };
	
	float[] high_shininess = { 100.0f };
	
	float[] mat_emission = { 0.3f, 0.2f, 0.2f, 0.0f };
	
	
	/**
	 * Current offset of the scrolling top texture
	 */
	float wrapValue = 0.0f;
	
	/**
	 * Texture repeat count of the top texture
	 */
	int texc = 4;

	/**
	 * Top texture
	 */
	float[] texTop = { texc, 0.0f, texc, texc, 0.0f, texc, 0.0f, 0.0f };
	
	
	/**
	 * The top buffers hold the four corners and six indices of the box's top face. The other
	 * buffers hold a 20-vertex list whose indices use only vertices 4–19, so the first four
	 * entries are never drawn from them.
	 */
	protected ShortBuffer topindicesBuffer;
	protected ShortBuffer otherindicesBuffer;
	protected FloatBuffer topverticesBuffer;
	protected FloatBuffer otherverticesBuffer;
	protected FloatBuffer toptextBuffer;
	protected FloatBuffer othertextBuffer;
	protected FloatBuffer topmaterialBuffer;
	protected FloatBuffer othermaterialBuffer;
	protected FloatBuffer topnormalBuffer;
	protected FloatBuffer othernormalBuffer;

	/**
	 * Simplest rectangular plane
	 */
	public Surface() {
		super();

		// Two triangles share the diagonal 0–2. Both wind counterclockwise when seen from +z,
		// matching the normals.
		short[] icoords = { 0, 1, 2, 0, 2, 3 };
		setIndices(icoords);

		// The quad spans x from -1 to 0 and y from 0 to 1, so the origin is its lower-right corner
		// (vertex 2) and not its centre.
		setVertices(new float[] { -1.0f, 1.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f });
		setTextures(new float[] { 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f });
		setNormals(new float[] { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f });
	}

	/**
	 * Creates a plane with the given size and amount of segments
	 */
	public Surface(final float width, final float height, final int widthSegments, final int heightSegments) {
		super();

		// The grid has (widthSegments + 1) * (heightSegments + 1) vertices, stored row by row.
		// Segment counts must be at least 1: with zero, the float divisions below give infinite or
		// NaN values instead of throwing.
		final float[] vertices = new float[(widthSegments + 1) * (heightSegments + 1) * 3];
		final short[] indices = new short[(widthSegments + 1) * (heightSegments + 1) * 6];
		final float[] tex = new float[(widthSegments + 1) * (heightSegments + 1) * 2];
		final float[] normals = new float[(widthSegments + 1) * (heightSegments + 1) * 3];

		// Offsets centre the grid on the origin. For width 4, height 2 and 2 by 1 segments:
		// xOffset is -2 and xWidth is 2, giving columns at -2, 0 and 2; yOffset is -1 and yHeight
		// is 2, giving rows at -1 and 1.
		final float xOffset = width / -2.0f;
		final float yOffset = height / -2.0f;

		final float xWidth = width / widthSegments;
		final float yHeight = height / heightSegments;
		int currentVertex = 0;
		int currentIndex = 0;
		// w is the row stride, so n + w is the vertex directly above n.
		final short w = (short) (widthSegments + 1);
		for (int y = 0; y < heightSegments + 1; y++) {
			for (int x = 0; x < widthSegments + 1; x++) {
				vertices[currentVertex] = x * xWidth + xOffset;
				vertices[currentVertex + 1] = y * yHeight + yOffset;
				vertices[currentVertex + 2] = 0.0f;
				currentVertex += 3;

				// n is the index of the vertex just written, because vertices are produced in the
				// same row-major order.
				final int n = (widthSegments + 1) * y + x;
				// Each vertex has its own texture coordinate and normal: u falls from 1 to 0 up the
				// rows and v rises from 0 to 1 along them.
				tex[n * 2] = 1 - (float) y / heightSegments;
				tex[n * 2 + 1] = (float) x / widthSegments;
				// The normals array starts zeroed, so setting only z gives each vertex the normal
				// (0, 0, 1).
				normals[n * 3 + 2] = 1;

				// The last row and last column start no cell, because each cell reaches one vertex
				// right and one row up.
				if (y < heightSegments && x < widthSegments) {
					// The cell at n is split into triangles (n, n+1, n+w) and (n+1, n+1+w, n+w).
					// With stride 3 and n = 0, that is 0,1,3 and 1,4,3.
					indices[currentIndex] = (short) n;
					indices[currentIndex + 1] = (short) (n + 1);
					indices[currentIndex + 2] = (short) (n + w);
					indices[currentIndex + 3] = (short) (n + 1);
					indices[currentIndex + 4] = (short) (n + 1 + w);
					indices[currentIndex + 5] = (short) (n + 1 + w - 1);
					currentIndex += 6;
				}
			}
		}

		setTextures(tex);
		setNormals(normals);
		setIndices(indices);
		setVertices(vertices);
	}

	/**
	 * Box of 20 vertices: four for the top at z = 0, then four side faces of four vertices each,
	 * reaching from z = 0 down to z = -2 * inc. With sqr = 25, inc is 7 and the sides span z from
	 * 0 to -14. The texc parameter is kept in the field of the same name.
	 */
	public Surface(int sqr, int texc) {
		// Subtracting 10 shrinks the requested size. sqr = 25 gives side 15.
		int side = sqr - 10;
		
		// The top face is two triangles over vertices 0–3.
		short[] indicesTop = {0, 1, 2, 0, 2, 3};
		topnumOfIndices = indicesTop.length;
		topindicesBuffer = getIndices(indicesTop);
		
		// Each side face is two triangles over its own four vertices. The second face lists its
		// vertices in reverse order, which flips its winding relative to the others.
		short[] indicesTheRest = { 4,   5,  6,  4,   6, 7,
		 						11, 10,  9, 11,   9, 8,
		 						12, 13, 14, 12,  14, 15,
		 						16, 17, 18, 16,  18, 19
			};
		othernumOfIndices = indicesTheRest.length;
		otherindicesBuffer = getIndices(indicesTheRest);
			
		
		
		// The combined list is the top indices followed by the side indices, 30 in all, over the
		// 20-vertex list below.
		short[] indices = { 0, 1, 2, 0, 2, 3, 
							4,   5,  6,  4,   6, 7,
	 						11, 10,  9, 11,   9, 8,
	 						12, 13, 14, 12,  14, 15,
	 						16, 17, 18, 16,  18, 19
		};

		// integer division, as in the sized constructor
		float inc = side / 2;
		
		// The top is a square of side 2 * inc centred on the origin at z = 0; with inc 7 its
		// corners are at ±7.
		float[] verticesTop = { -inc, -inc, 0.0f, 
						  inc, -inc, 0.0f,
						  inc, inc, 0.0f, 
						 -inc, inc, 0.0f };
		
		topverticesBuffer = getVertices(verticesTop);
		
		// Groups of four after the top: vertices 4–7 lie at y = -inc, 8–11 at x = -inc, 12–15 at x
		// = +inc, 16–19 at y = +inc. "inc - inc" is 0 and "-inc - inc" is -2 * inc.
		float[] verticesTheRest = {-inc, -inc, 0.0f,
				  inc, -inc,  0.0f,
				  inc, inc,  0.0f,
				 -inc, inc,  0.0f,

				-inc, -inc, inc - inc,
				-inc, -inc, -inc - inc,
				inc, -inc, -inc - inc,
				inc, -inc, inc - inc,
								   
				-inc, inc, inc - inc,
				-inc, -inc, inc - inc,
				-inc, -inc, -inc - inc,
				-inc, inc, -inc - inc,
				 
				 inc, -inc, inc - inc,
				 inc, -inc, -inc - inc,
				 inc, inc, -inc - inc,
				 inc, inc, inc - inc,
								   
				 -inc, inc, inc - inc,
				 inc, inc, inc - inc,
				 inc, inc, -inc - inc,
				 -inc, inc, -inc - inc
			};
		
		otherverticesBuffer = getVertices(verticesTheRest);

		// Same list as verticesTheRest; it goes to the inherited mesh arrays.
		float[] vertices = { -inc, -inc, 0.0f,
				  inc, -inc,  0.0f,
				  inc, inc,  0.0f,
				 -inc, inc,  0.0f,

				-inc, -inc, inc - inc,
				-inc, -inc, -inc - inc,
				inc, -inc, -inc - inc,
				inc, -inc, inc - inc,
								   
				-inc, inc, inc - inc,
				-inc, -inc, inc - inc,
				-inc, -inc, -inc - inc,
				-inc, inc, -inc - inc,
				 
				 inc, -inc, inc - inc,
				 inc, -inc, -inc - inc,
				 inc, inc, -inc - inc,
				 inc, inc, inc - inc,
								   
				 -inc, inc, inc - inc,
				 inc, inc, inc - inc,
				 inc, inc, -inc - inc,
				 -inc, inc, -inc - inc
			};

		// The top texture repeats texc times in both directions, corner by corner: (texc,0),
		// (texc,texc), (0,texc), (0,0).
		float[] texTop1 = { texc, 0.0f, texc, texc, 0.0f, texc, 0.0f, 0.0f };
		toptextBuffer = getTextures(texTop1);
		// wrapTexture scrolls this box's own top coordinates
		this.texc = texc;
		texTop = texTop1;
		

		// The first eight values repeat the top coordinates for vertices 0–3. Each side face maps
		// its texture once, over 0 to 1.
		float[] texTherest = { texc, 0.0f,  texc, texc,  0.0f, texc,  0.0f, 0.0f,
				  0.0f, 1.0f,  0.0f, 0.0f,  1.0f, 0.0f,  1.0f, 1.0f,
				  1.0f, 1.0f,  1.0f, 0.0f,  0.0f, 0.0f,  0.0f, 1.0f,
				  0.0f, 0.0f,  1.0f, 0.0f,  1.0f, 1.0f,  0.0f, 1.0f,
				  0.0f, 0.0f,  1.0f, 0.0f,  1.0f, 1.0f,  0.0f, 1.0f
				};
		
		othertextBuffer = getTextures(texTherest);
	
					  
		float[] tex = { texc, 0.0f,  texc, texc,  0.0f, texc,  0.0f, 0.0f,
							  0.0f, 1.0f,  0.0f, 0.0f,  1.0f, 0.0f,  1.0f, 1.0f,
							  1.0f, 1.0f,  1.0f, 0.0f,  0.0f, 0.0f,  0.0f, 1.0f,
							  0.0f, 0.0f,  1.0f, 0.0f,  1.0f, 1.0f,  0.0f, 1.0f,
							  0.0f, 0.0f,  1.0f, 0.0f,  1.0f, 1.0f,  0.0f, 1.0f
							};
		
		// Four copies of (1, 1, 1), one per top corner.
		topnormalBuffer = getNormals(new float[] {  1,  1, 1,  1,  1, 1,  1,  1, 1,  1,  1, 1 });
		
		othernormalBuffer = getNormals(new float[] {  0,  0, 1,  
				   -1,  0, 0,   
			      1,  0, 0,  
				   0,  1,  0, 
				});

		// The full lists go to the inherited mesh arrays. For a box, Surface.draw itself reads
		// only the top buffers.
		setIndices(indices);
		setVertices(vertices);
		setTextures(tex);
		float[] normals = {  1,  1, 1,  
							  0,  0, 1,   
						      -1,  0, 0,  
							  1,  0,  0, 
							  0,  1, 0,
		};
		setNormals(normals);
	}
	
	/**
	 * Box whose top measures (width - 10) by (heigth - 10). The front and back faces reach down 2
	 * * incHeigth and the left and right faces 2 * incWidth. The top texture repeats texc times
	 * across and teb times up. For width 300 and heigth 200, incWidth is 145 and incHeigth 95, so
	 * the left and right faces reach z = -290.
	 */
	public Surface(int width, int heigth, int texc, int teb) {

		int widthEnv = width - 10;
		int heigthEnv = heigth - 10;
		
		// Number of units covered by one repeat of the side texture.
		int pix = 128 ;
		
		// integer division: the side textures repeat once per full 128 units
		float texWidth = widthEnv / pix ;
		float texHeigth = heigthEnv / pix;
		
		// Clamped so a side shorter than one full 128-unit step still shows its texture once.
		// Width 300 gives widthEnv = 290 and a repeat of 2; width 100 gives 0, raised to 1.
		if(texWidth < 1){texWidth = 1;}
		if(texHeigth < 1){texHeigth = 1;}
		
		short[] indicesTop = {0, 1, 2,   0, 2, 3 };
		
		topnumOfIndices = indicesTop.length;
		topindicesBuffer = getIndices(indicesTop);
		
		short[] indicesTheRest = { 4,   5,  6,   4,   6, 7,
								  11, 10,  9,  11,   9, 8,
								  12, 13, 14,  12,  14, 15,
								  16, 17, 18,  16,  18, 19  
							};
		
		othernumOfIndices = indicesTheRest.length;
		otherindicesBuffer = getIndices(indicesTheRest);
			
		
		
		short[] indices = { 0, 1, 2,   0, 2, 3, 
							4,   5,  6,  4,   6, 7,
	 						11, 10,  9, 11,   9, 8,
	 						12, 13, 14, 12,  14, 15,
	 						16, 17, 18, 16,  18, 19
		};

		// Integer division before widening, so an odd size loses half a unit: 191 gives 95.
		float incWidth = widthEnv / 2;
		float incHeigth = heigthEnv / 2;
		
		float[] verticesTop = { -incWidth, -incHeigth, 0.0f, 
						 	  incWidth, -incHeigth, 0.0f,
						 	  incWidth, incHeigth, 0.0f, 
						     -incWidth, incHeigth, 0.0f };
		
		topverticesBuffer = getVertices(verticesTop);
		

		// Same vertex layout as the square box, but front and back depth follows incHeigth while
		// left and right depth follows incWidth.
		float[] verticesTheRest = {-incWidth, -incHeigth, 0.0f,
				  				   incWidth, -incHeigth,  0.0f,
				  				   incWidth, incHeigth,  0.0f,
				 				  -incWidth, incHeigth,  0.0f,
				 				  
				  				   -incWidth, -incHeigth, incHeigth -incHeigth,
				 				   -incWidth, -incHeigth, -incHeigth -incHeigth,
				  				   incWidth, -incHeigth, -incHeigth -incHeigth,
				  				   incWidth, -incHeigth, incHeigth -incHeigth,
				  				   								  							   
				  				   -incWidth, incHeigth, incWidth - incWidth,  
				 				   -incWidth, -incHeigth, incWidth - incWidth,
				 				   -incWidth, -incHeigth, -incWidth - incWidth,
				 				   -incWidth, incHeigth, -incWidth - incWidth,
				 								   
				 				   incWidth, -incHeigth, incWidth - incWidth,
				 				   incWidth, -incHeigth, -incWidth - incWidth,
				 				   incWidth, incHeigth, -incWidth - incWidth,
				 				   incWidth, incHeigth, incWidth - incWidth,
				 				   
				 				   -incWidth, incHeigth, incHeigth -incHeigth,
				 				   incWidth, incHeigth, incHeigth -incHeigth,
				 				   incWidth, incHeigth, -incHeigth - incHeigth,
				 				   -incWidth, incHeigth, -incHeigth - incHeigth
			};
		
		otherverticesBuffer = getVertices(verticesTheRest);

		float[] vertices = { -incWidth, -incHeigth, 0.0f,
		  		   incWidth, -incHeigth,  0.0f,
		  		   incWidth, incHeigth,  0.0f,
		 		  -incWidth, incHeigth,  0.0f,
		 				  
		 				   -incWidth, -incHeigth, incHeigth -incHeigth,
		 				   -incWidth, -incHeigth, -incHeigth -incHeigth,
		  				   incWidth, -incHeigth, -incHeigth -incHeigth,
		  				   incWidth, -incHeigth, incHeigth -incHeigth,
		  				   								  							   
		  				   -incWidth, incHeigth, incWidth - incWidth,  
		 				   -incWidth, -incHeigth, incWidth - incWidth,
		 				   -incWidth, -incHeigth, -incWidth - incWidth,
		 				   -incWidth, incHeigth, -incWidth - incWidth,
		 								   
		 				   incWidth, -incHeigth, incWidth - incWidth,
		 				   incWidth, -incHeigth, -incWidth - incWidth,
		 				   incWidth, incHeigth, -incWidth - incWidth,
		 				   incWidth, incHeigth, incWidth - incWidth,
		 				   
		 				   -incWidth, incHeigth, incHeigth -incHeigth,
		 				   incWidth, incHeigth, incHeigth -incHeigth,
		 				   incWidth, incHeigth, -incHeigth - incHeigth,
		 				   -incWidth, incHeigth, -incHeigth - incHeigth
			};

		// Top coordinates run u from 0 to texc and v from 0 to teb.
		float[] texTop1 = { texc, 0.0f, texc, teb, 0.0f, teb, 0.0f, 0.0f };
		toptextBuffer = getTextures(texTop1);
		this.texc = texc;
		texTop = texTop1;
		


		// In the other buffer every side face repeats texWidth times across and texHeigth times
		// up, using the clamped values computed above.
		float[] texTherest = { texc, 0.0f,  texc, teb,  0.0f, teb,  0.0f, 0.0f,
				  0.0f, texHeigth,  0.0f, 0.0f,  texWidth, 0.0f,  texWidth, texHeigth,
				  texWidth, texHeigth,  texWidth, 0.0f,  0.0f, 0.0f,  0.0f, texHeigth,
				  0.0f, 0.0f,  texWidth, 0.0f,  texWidth, texHeigth,  0.0f, texHeigth,
				  0.0f, 0.0f,  texWidth, 0.0f,  texWidth, texHeigth,  0.0f, texHeigth
				};
		
		othertextBuffer = getTextures(texTherest);

		// The list given to the mesh maps each side once, not by texWidth and texHeigth.
		float[] tex = { texc, 0.0f,  texc, teb,  0.0f, teb,  0.0f, 0.0f,
				  0.0f, 1.0f,  0.0f, 0.0f,  1.0f, 0.0f,  1.0f, 1.0f,
				  1.0f, 1.0f,  1.0f, 0.0f,  0.0f, 0.0f,  0.0f, 1.0f,
				  0.0f, 0.0f,  1.0f, 0.0f,  1.0f, 1.0f,  0.0f, 1.0f,
				  0.0f, 0.0f,  1.0f, 0.0f,  1.0f, 1.0f,  0.0f, 1.0f
				};
		
		float[] normalsTop = new float[] {  10,  10,  10,  10,  10,  10,  10,  10,  10,  10,  10,  10 };
						  
		topnormalBuffer = getNormals(normalsTop);
						  
		float[] normalsTherest = new float[] {  0,  0, 1,  
												-1,  0, 0,   
												1,  0, 0,  
												0,  1,  0, 
				                             };

		othernormalBuffer = getNormals(normalsTherest);
						  
		float[] normals = new float[] {  10,  10,  10, 
										  0,  0, 1,   
									      -1,  0, 0,  
										  1,  0,  0, 
										  0,  1,  0,
		};
		
		setIndices(indices);
		setVertices(vertices);
		setTextures(tex);
		setNormals(normals);
	}
	
	
	

	/**
	 * Same quad as the no-argument constructor, but the pickable flag is passed on to Mesh and the
	 * texture is turned around.
	 */
	public Surface(boolean pickable) {
		super(pickable);

		short[] icoords = { 0, 1, 2, 0, 2, 3 };
		setIndices(icoords);
		setVertices(new float[] { -1.0f, 1.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f });
		// Each u and v of the no-argument quad is replaced by 1 minus itself, which rotates the
		// image by 180 degrees.
		setTextures(new float[] { 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f });
		setNormals(new float[] { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f });
	}

	/**
	 * One segment each way gives four vertices forming a width by height rectangle centred on the
	 * origin.
	 */
	public Surface(final float width, final float height) {
		this(width, height, 1, 1);
	}

	/**
	 * Moves only the u coordinates by 0.005 per call and wraps back to 0 once past 1, so the top
	 * texture scrolls sideways through one full cycle in about 200 calls. It rebuilds toptextBuffer
	 * from texTop, which the box constructors set to their top coordinates, with the repeat texc
	 * across and texc or teb up.
	 */
	public void wrapTexture() {
		wrapValue += 0.005f;
		if (wrapValue > 1) {
			wrapValue = 0;
		}

		// Even indices 0, 2, 4 and 6 are the u values of the four top corners; the v values at odd
		// indices stay fixed. With texc 4 and wrapValue 0.25, u becomes 4.25, 4.25, 0.25 and 0.25,
		// so the span is unchanged and only shifted. For surfaces not built as a box, texTop is
		// the field default built from texc = 4.
		texTop[0] = texc + wrapValue;
		texTop[2] = texc + wrapValue;
		texTop[4] = 0.0f + wrapValue; 
		texTop[6] = 0.0f  + wrapValue;

		// The buffer is rebuilt on every call so that the next draw sees the new offset.
		toptextBuffer = getTextures(texTop);
	}

	@Override
	public void draw(final GL10 gl) {
		super.draw(gl);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);

		// Loading the identity discards any transform set before this call, so x, y and z place
		// the surface from scratch.
		gl.glLoadIdentity();

		/** Handles the position */
		gl.glPushMatrix();
		// The calls compose so that vertices are first rotated -45 degrees about z, then scaled,
		// then moved to (x, y, z).
		gl.glTranslatef(x, y, z);
		gl.glScalef(scale, scale, scale);

		gl.glRotatef(-45.0f, 0.0f, 0.0f, 1.0f);

		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
        // The clear depth only affects later glClear calls, not this draw.
        gl.glClearDepthf(1.0f);

		/** Texture mapping can be found here */
		wrapTexture();

		// Only the top face is drawn here; the other buffers are not used by draw. A surface built
		// without a box has no top buffers and draws its own face instead.
		boolean box = topindicesBuffer != null;
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, box ? topverticesBuffer : verticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, box ? toptextBuffer : textBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, box ? topnormalBuffer : normalBuffer);
		gl.glEnable(GL10.GL_BLEND);
		// Additive blending adds source and destination colours, so black texels leave the
		// background unchanged and overlapping surfaces brighten.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		// For a box, topnumOfIndices is 6, so only the top face's two triangles are drawn.
		gl.glDrawElements(GL10.GL_TRIANGLES, box ? topnumOfIndices : numOfIndices, GL10.GL_UNSIGNED_SHORT, box ? topindicesBuffer : indicesBuffer);
		gl.glPopMatrix();

		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glClearDepthf(1.0f);

		// Only the texture-coordinate and normal arrays are switched off. The vertex array and
		// GL_TEXTURE_2D stay enabled for whatever draws next.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}

	
	
	/**
	 * Same placement, depth and blend settings as draw, but the geometry comes from drawVO through
	 * OpenGLUtility.drawVBO. No client arrays are enabled here, and the normal array is switched
	 * off before drawing.
	 */
	public void drawVBO(final GL10 gl) {
		super.draw(gl);

		gl.glLoadIdentity();

		/** Handles the position */
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		gl.glScalef(scale, scale, scale);

		gl.glRotatef(-45.0f, 0.0f, 0.0f, 1.0f);

		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glClearDepthf(1.0f);

		/** Texture mapping can be found here */
		wrapTexture();

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		
		OpenGLUtility.drawVBO(drawVO, textureId);

		gl.glPopMatrix();

		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glClearDepthf(1.0f);
	}

	/**
	 * lifeTime grows by 10 per call; the call that takes it past maxRange removes the surface
	 * from its parent group.
	 */
	public void updateProjectile() {

		lifeTime += 10;
		// lifeTime is 120 after 12 calls and 130 after the 13th, which triggers removal. It is not
		// reset afterwards, so each later call passes the test and calls remove again.
		if (lifeTime > maxRange) {
			this.getParentGroup().remove(this);
		}
	}
	
	@Override
	public String toString() {
		// Only the position is reported, under the label "Plane".
		return "Plane [x=" + x + ", y=" + y + ", z=" + z + "]";
	}
	
	public FloatBuffer getTopverticesBuffer() {
		return topverticesBuffer;
	}

	/**
	 * No constructor here assigns the material buffers, so this returns null until
	 * setTopmaterialBuffer is called.
	 */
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

	/**
	 * Returns -1 for surfaces not built by a box constructor.
	 */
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

	public void setTopverticesBuffer(FloatBuffer topverticesBuffer) {
		this.topverticesBuffer = topverticesBuffer;
	}

	public void setTopmaterialBuffer(FloatBuffer topmaterialBuffer) {
		this.topmaterialBuffer = topmaterialBuffer;
	}

	/**
	 * draw picks the top buffers whenever this buffer is non-null. Setting it on a plain surface
	 * therefore also requires the top vertex, texture and normal buffers and a matching
	 * topnumOfIndices.
	 */
	public void setTopindicesBuffer(ShortBuffer topindicesBuffer) {
		this.topindicesBuffer = topindicesBuffer;
	}

	public void setToptextBuffer(FloatBuffer toptextBuffer) {
		this.toptextBuffer = toptextBuffer;
	}

	public void setTopnormalBuffer(FloatBuffer topnormalBuffer) {
		this.topnormalBuffer = topnormalBuffer;
	}

	/**
	 * draw passes this value as the element count for the top index buffer, so it must not exceed
	 * that buffer's length.
	 */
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
}
