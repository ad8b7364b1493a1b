package com.brateria.opengl.mesh;

import com.brateria.utility.OpenGLUtility;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured mesh that is either a flat quad, a subdivided plane, or a five-faced box with
 * separately drawable front and other faces. Drawing animates it along z, spins it, and removes it
 * from its parent group once it travels far enough.
 */
public class BillBoard extends Mesh {
	public boolean showing = true;
	private int lifeTime = 0;
	private int maxRange = 125;

	public int topnumOfIndices = -1;
	protected int othernumOfIndices = -1;

	protected FloatBuffer othermaterialBuffer;
	public FloatBuffer topmaterialBuffer;
	float[] no_mat = { 0.0f, 0.0f, 0.0f, 1.0f };
	float[] mat_ambient = { 0.7f, 0.7f, 0.7f, 1.0f };
	float[] mat_ambient_color = { 0.8f, 0.8f, 0.2f, 1.0f };
	float[] mat_diffuse = { 0.1f, 0.5f, 0.8f, 1.0f };
	float[] mat_specular = { 1.0f, 1.0f, 1.0f, 1.0f };
	float[] no_shininess = { 0.0f };
	float[] low_shininess = { 5.0f };
	float[] high_shininess = { 100.0f };
	float[] mat_emission = { 0.3f, 0.2f, 0.2f, 0.0f };

	public ShortBuffer topindicesBuffer;
	protected ShortBuffer otherindicesBuffer;
	public FloatBuffer topverticesBuffer;
	protected FloatBuffer otherverticesBuffer;
	public FloatBuffer toptextBuffer;
	protected FloatBuffer othertextBuffer;
	public FloatBuffer topnormalBuffer;
	protected FloatBuffer othernormalBuffer;

	public boolean iterate;
	public BillBoard() {
		// Two triangles 0-1-2 and 0-2-3 cover the quad.
		short[] icoords = { 0, 1, 2, 0, 2, 3 };
		// create square shape
		setIndices(icoords);
		// initiate vertice buffer
		float vertices[] = { -1.0f, 1.0f, 0.0f, // 0. left-top-front
				-1.0f, 0.0f, 0.0f, // 1. left-bottom-front
				0.0f, 0.0f, 0.0f, // 2. right-bottom-front
				0.0f, 1.0f, 0.0f // 3. right-top-front
		};
		// initialize vertex buffer
		setVertices(vertices);
		float textures[] = { 0.0f, 1.0f, // A. left-top-front
				0.0f, 0.0f, // B. left-bottom-front
				1.0f, 0.0f, // C. right-bottom-front
				1.0f, 1.0f // D. right-top-front
		};

		setTextures(textures);

		float normals[] = { 0.0f, 0.0f, 1.0f // 2. front
		};
		setNormals(normals);

	}
	
	public BillBoard(float width, float height,int widthSegments, int heightSegments){
		// One vertex per grid corner. For 2 by 1 segments that is 6 vertices and 18 floats.
		float[] vertices = new float[(widthSegments+1) *(heightSegments+1)*3]; // 3 elements per vertex
	    short[] indices = new short[(widthSegments+1) *(heightSegments+1)*(6)]; // 6 indices per cell
	    float[] tex = new float[(widthSegments+1) *(heightSegments+1)*2]; // 2 per vertex
	    // Negative half extents centre the grid on the origin. For width 4 with 2 segments, x runs
	    // -2, 0, 2.
	    float xOffset = width / -2.0f;
	    float yOffset = height / -2.0f;
	    // Float division: zero segments gives an infinite cell size rather than an exception.
	    float xWidth = width / widthSegments;
	    float yHeight = height / heightSegments;
	    // Indices are stored as short, so the vertex count (widthSegments+1)*(heightSegments+1)
	    // must stay within short range or the casts wrap.
	    short w = (short) (widthSegments+1);
	    int currentVertex = 0;
	    int currentIndex = 0;
	    for(int y  = 0; y < heightSegments+1; y++){
	    	for(int x = 0; x < widthSegments+1; x++){
	    		vertices[currentVertex] = x*xWidth + xOffset;
	    		vertices[currentVertex+1] = y*yHeight + yOffset;
	    		vertices[currentVertex+2] = 0.0f;
	    		currentVertex +=3;
	    		// Row-major vertex index. With widthSegments = 2, vertex (x = 1, y = 1) is n = 4.
	    		int n = (widthSegments+1)*y+x;
	    		// u falls from 1 to 0 up the rows and v rises from 0 to 1 along them
	    		tex[n*2] = 1 - (float)y/heightSegments;
	    		tex[n*2+1] = (float)x/widthSegments;
	    		// Vertices in the last row or column start no cell.
	    		if(y < heightSegments && x < widthSegments){
	    			// two triangles for the cell whose lower left corner is vertex n
	    			short ii= (short) n;
	    			indices[currentIndex] = ii;
	    			indices[currentIndex+1] = (short) (ii+1);
	    			indices[currentIndex+2] = (short) (ii+w);
	    			indices[currentIndex+3] = (short) (ii+1);
	    			indices[currentIndex+4] = (short) (ii+1+w);
	    			// Equals ii + w. For n = 4 and w = 3 the two triangles are (4, 5, 7) and (5,
	    			// 8, 7).
	    			indices[currentIndex+5] = (short) (ii+1+w-1);
	    			currentIndex += 6;
	    		}
	    	}
	    }
	    float[] normals = {
	    		0.0f,0.0f,1.0f
	    };
	    // set up the vertex buffers
	    setTextures(tex);
	    setNormals(normals);
		setIndices(indices);
		setVertices(vertices);
	}

	/**
	 * Builds three sets of buffers: top* for the front face (vertices 0-3), other* for the
	 * remaining faces (vertices 4-19), and a combined set handed to Mesh through the set* calls.
	 * texc is the repeat count of the front face texture, so texc = 3 tiles it three times each
	 * way.
	 */
	public BillBoard(int sqr, int texc) {
		// TOP
		// create square shape
		short indicesTop[] = { 0, 1, 2, 0, 2, 3 };
		topnumOfIndices = indicesTop.length;
		topindicesBuffer = getIndices(indicesTop);
		short[] indicesTheRest = { 4, 5, 6, 4, 6, 7, 11, 10, 9, 11, 9, 8, 12,
				13, 14, 12, 14, 15, 16, 17, 18, 16, 18, 19 };
		othernumOfIndices = indicesTheRest.length;
		otherindicesBuffer = getIndices(indicesTheRest);

		// TOTAL
		short indices[] = { 0, 1, 2, 0, 2, 3, // Front
				4, 5, 6, 4, 6, 7, // Bottom
				11, 10, 9, 11, 9, 8, // Left
				12, 13, 14, 12, 14, 15, // Right
				16, 17, 18, 16, 18, 19 // Top
		};

		int side = sqr - 10;
		// side / 2 is integer division before the float conversion, so sqr = 25 gives side = 15
		// and incsqr = 7.0, not 7.5. The faces then span x and y from -incsqr to incsqr and z from
		// 0 to -2*incsqr.
		float incsqr = side / 2;
		// initiate vertice buffer
		float[] verticesTop = { -incsqr, -incsqr, 0.0f, // 0. front bottom
															// left
				incsqr, -incsqr, 0.0f, // 1. front bottom right
				incsqr, incsqr, 0.0f, // 2. front top right
				-incsqr, incsqr, 0.0f, // 3. front top left
		};
		topverticesBuffer = getVertices(verticesTop);

		float[] verticesTheRest = { -incsqr, -incsqr, 0.0f, // 0.
															// front bottom
															// left
				incsqr, -incsqr, 0.0f, // 1. front bottom right
				incsqr, incsqr, 0.0f, // 2. front top right
				-incsqr, incsqr, 0.0f, // 3. front top left

				-incsqr, -incsqr, incsqr - incsqr, // 4. bottom left
				-incsqr, -incsqr, -incsqr - incsqr, // 5. bottom back left
				incsqr, -incsqr, -incsqr - incsqr, // 6. bottom back right
				incsqr, -incsqr, incsqr - incsqr, // 7. bottom right

				-incsqr, incsqr, incsqr - incsqr, // 8. left front top
				-incsqr, -incsqr, incsqr - incsqr, // 9. left front bottom
				-incsqr, -incsqr, -incsqr - incsqr, // 10. left back bottom
				-incsqr, incsqr, -incsqr - incsqr, // 11. left back top

				incsqr, -incsqr, incsqr - incsqr, // 12. right front bottom
				incsqr, -incsqr, -incsqr - incsqr, // 13. right back bottom
				incsqr, incsqr, -incsqr - incsqr, // 14. right back top
				incsqr, incsqr, incsqr - incsqr, // 15. right front top

				-incsqr, incsqr, incsqr - incsqr, // 16. top front left
				incsqr, incsqr, incsqr - incsqr, // 17. top front right
				incsqr, incsqr, -incsqr - incsqr, // 18. top back right
				-incsqr, incsqr, -incsqr - incsqr, // 19. top back left

		};
		otherverticesBuffer = getVertices(verticesTheRest);

		// TOTAL
		float[] vertices = { -incsqr, -incsqr, 0.0f, // 0. front bottom
														// left
				incsqr, -incsqr, 0.0f, // 1. front bottom right
				incsqr, incsqr, 0.0f, // 2. front top right
				-incsqr, incsqr, 0.0f, // 3. front top left

				-incsqr, -incsqr, incsqr - incsqr, // 4. bottom left
				-incsqr, -incsqr, -incsqr - incsqr, // 5. bottom back left
				incsqr, -incsqr, -incsqr - incsqr, // 6. bottom back right
				incsqr, -incsqr, incsqr - incsqr, // 7. bottom right

				-incsqr, incsqr, incsqr - incsqr, // 8. left front top
				-incsqr, -incsqr, incsqr - incsqr, // 9. left front bottom
				-incsqr, -incsqr, -incsqr - incsqr, // 10. left back bottom
				-incsqr, incsqr, -incsqr - incsqr, // 11. left back top

				incsqr, -incsqr, incsqr - incsqr, // 12. right front bottom
				incsqr, -incsqr, -incsqr - incsqr, // 13. right back bottom
				incsqr, incsqr, -incsqr - incsqr, // 14. right back top
				incsqr, incsqr, incsqr - incsqr, // 15. right front top

				-incsqr, incsqr, incsqr - incsqr, // 16. top front left
				incsqr, incsqr, incsqr - incsqr, // 17. top front right
				incsqr, incsqr, -incsqr - incsqr, // 18. top back right
				-incsqr, incsqr, -incsqr - incsqr, // 19. top back left

		};

		float[] texTop = {
				// Mapping coordinates for the vertices
				texc, 0.0f, // A
				texc, texc, // B
				0.0f, texc, // C
				0.0f, 0.0f, // D
		};
		// setup the buffers
		toptextBuffer = getTextures(texTop); // Float based texture
														// coordinates

		float[] texTherest = {
				// Mapping coordinates for the vertices
				// front
				texc, 0.0f, // A
				texc, texc, // B
				0.0f, texc, // C
				0.0f, 0.0f, // D

				// bottom
				0.0f, 1.0f, // D
				0.0f, 0.0f, // C
				1.0f, 0.0f, // B
				1.0f, 1.0f, // A

				// left
				1.0f, 1.0f, // D
				1.0f, 0.0f, // C
				0.0f, 0.0f, // B
				0.0f, 1.0f, // A

				// right
				0.0f, 0.0f, // D
				1.0f, 0.0f, // C
				1.0f, 1.0f, // B
				0.0f, 1.0f, // A

				// top
				0.0f, 0.0f, // D
				1.0f, 0.0f, // C
				1.0f, 1.0f, // B
				0.0f, 1.0f // A
		};
		// setup the buffers
		othertextBuffer = getTextures(texTherest); // Float based texture
														// coordinates

		float[] tex = {
				// Mapping coordinates for the vertices
				// front
				texc, 0.0f, // A
				texc, texc, // B
				0.0f, texc, // C
				0.0f, 0.0f, // D

				// bottom
				0.0f, 1.0f, // D
				0.0f, 0.0f, // C
				1.0f, 0.0f, // B
				1.0f, 1.0f, // A

				// left
				1.0f, 1.0f, // D
				1.0f, 0.0f, // C
				0.0f, 0.0f, // B
				0.0f, 1.0f, // A

				// right
				0.0f, 0.0f, // D
				1.0f, 0.0f, // C
				1.0f, 1.0f, // B
				0.0f, 1.0f, // A

				// top
				0.0f, 0.0f, // D
				1.0f, 0.0f, // C
				1.0f, 1.0f, // B
				0.0f, 1.0f // A
		};
		// setup the buffers
		topnormalBuffer = getNormals(new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f });
		othernormalBuffer = getNormals(new float[] { 0.0f, 0.0f, 1.0f, // 2.
																		// front
				-1.0f, 0.0f, 0.0f, // 0. left
				1.0f, 0.0f, 0.0f, // 1. right
				0.0f, 1.0f, 0.0f // 3. up

		});

		// setup the buffers
		setIndices(indices);
		setVertices(vertices);
		setTextures(tex); // Float based texture coordinates
		setNormals(new float[] { 1.0f, 1.0f, 1.0f,
				0.0f, 0.0f, 1.0f, // 2. front
				-1.0f, 0.0f, 0.0f, // 0. left
				1.0f, 0.0f, 0.0f, // 1. right
				0.0f, 1.0f, 0.0f // 3. up
		});
	}
	/**
	 * Width and height lose a 10-unit margin before halving. texc and teb set the u and v repeat
	 * of the front face; the other faces repeat by texWidth by texHeigth.
	 */
	public BillBoard(int width, int heigth, int texc, int teb) {
		int widthEnv = width - 10;
		int heigthEnv = heigth - 10;
		int pix = 128;
		// widthEnv / pix is integer division, so texture repeats are whole numbers. Width 300
		// gives widthEnv = 290 and 2.0 repeats. Anything below 138 yields 0 or less and is clamped
		// to 1.
		float texWidth = widthEnv / pix;
		float texHeigth = heigthEnv / pix;
		if(texWidth < 1.0f)
			texWidth = 1.0f;
		if(texHeigth < 1.0f)
			texHeigth = 1.0f;
		// TOP
		// create square shape
		short indicesTop[] = { 0, 1, 2, 0, 2, 3 };
		topnumOfIndices = indicesTop.length;
		topindicesBuffer = getIndices(indicesTop);
		short[] indicesTheRest = { 4, 5, 6, 4, 6, 7, 11, 10, 9, 11, 9, 8, 12,
				13, 14, 12, 14, 15, 16, 17, 18, 16, 18, 19 };
		othernumOfIndices = indicesTheRest.length;
		otherindicesBuffer = getIndices(indicesTheRest);

		// TOTAL
		short indices[] = { 0, 1, 2, 0, 2, 3, // Front
				4, 5, 6, 4, 6, 7, // Bottom
				11, 10, 9, 11, 9, 8, // Left
				12, 13, 14, 12, 14, 15, // Right
				16, 17, 18, 16, 18, 19 // Top
		};

		// Integer halving again: width 111 gives widthEnv = 101 and incWidth = 50.0.
		float incWidth = widthEnv / 2;
		float incHeigth = heigthEnv/ 2;

		// initiate vertice buffer
		float[] verticesTop = { -incWidth, -incHeigth, 0.0f, // 0. bottom
																	// Left
				incWidth, -incHeigth, 0.0f, // 1. bottom right
				incWidth, incHeigth, 0.0f, // 2. top right
				-incWidth, incHeigth, 0.0f, // 3. top left
		};
		topverticesBuffer = getVertices(verticesTop);

		float[] verticesTheRest = { -incWidth, -incHeigth, 0.0f, // 0. bottom
																	// left
				incWidth, -incHeigth, 0.0f, // 1. front bottom right
				incWidth, incHeigth, 0.0f, // 2. front top right
				-incWidth, incHeigth, 0.0f, // 3. front top left

				-incWidth, -incHeigth, incHeigth - incHeigth, // 4. bottom left
				-incWidth, -incHeigth, -incHeigth - incHeigth, // 5. bottom back
																// left
				incWidth, -incHeigth, -incHeigth - incHeigth, // 6. bottom back
																// right
				incWidth, -incHeigth, incHeigth - incHeigth, // 7. bottom right

				-incWidth, incHeigth, incWidth - incWidth, // 8. left front top
				-incWidth, -incHeigth, incWidth - incWidth, // 9. left front
															// bottom
				-incWidth, -incHeigth, -incWidth - incWidth, // 10. left back
																// bottom
				-incWidth, incHeigth, -incWidth - incWidth, // 11. left back top

				incWidth, -incHeigth, incWidth - incWidth, // 12. right front
															// bottom
				incWidth, -incHeigth, -incWidth - incWidth, // 13. right back
															// bottom
				incWidth, incHeigth, -incWidth - incWidth, // 14. right back top
				incWidth, incHeigth, incWidth - incWidth, // 15. right front top

				// opposite one
				-incWidth, incHeigth, incHeigth - incHeigth, // 16. top front
																// left
				incWidth, incHeigth, incHeigth - incHeigth, // 17. top front
															// right
				incWidth, incHeigth, -incHeigth - incHeigth, // 18. top back
																// right
				-incWidth, incHeigth, -incHeigth - incHeigth, // 19. top back
																// left

		};
		otherverticesBuffer = getVertices(verticesTheRest);

		// TOTAL
		float[] vertices = { -incWidth, -incHeigth, 0.0f, // 0. bottom
														// left
				incWidth, -incHeigth, 0.0f, // 1.  bottom right
				incWidth, incHeigth, 0.0f, // 2. top right
				-incWidth, incHeigth, 0.0f, // 3. top left

				-incWidth, -incHeigth, incHeigth - incHeigth, // 4. bottom left
				-incWidth, -incHeigth, -incHeigth - incHeigth, // 5. bottom back
																// left 
				incWidth, -incHeigth, -incHeigth - incHeigth, // 6. bottom back
																// right 
				incWidth, -incHeigth, incHeigth - incHeigth, // 7. bottom right

				-incWidth, incHeigth, incWidth - incWidth, // 8. left front top
				-incWidth, -incHeigth, incWidth - incWidth, // 9. left front
															// bottom
				-incWidth, -incHeigth, -incWidth - incWidth, // 10. left back
																// bottom
				-incWidth, incHeigth, -incWidth - incWidth, // 11. left back top

				incWidth, -incHeigth, incWidth - incWidth, // 12. right front
															// bottom
				incWidth, -incHeigth, -incWidth - incWidth, // 13. right back
															// bottom
				incWidth, incHeigth, -incWidth - incWidth, // 14. right back top
				incWidth, incHeigth, incWidth - incWidth, // 15. right front top

				// opposite one
				-incWidth, incHeigth, incHeigth - incHeigth, // 16. top front
																// left
				incWidth, incHeigth, incHeigth - incHeigth, // 17. top front
															// right
				incWidth, incHeigth, -incHeigth - incHeigth, // 18. top back
																// right
				-incWidth, incHeigth, -incHeigth - incHeigth, // 19. top back
																// left

		};
		topverticesBuffer = getVertices(vertices);
		
		float[] texTop = {
				// Mapping coordinates for the vertices
				texc, 0.0f, // A
				texc, teb, // B
				0.0f, teb, // C
				0.0f, 0.0f, // D
		};
		// setup the buffers
		toptextBuffer = getTextures(texTop); // Float based texture
														// coordinates

		float[] texTherest = {
				// Mapping coordinates for the vertices
				// front
				texc, 0.0f, // A
				texc, teb, // B
				0.0f, teb, // C
				0.0f, 0.0f, // D

				0.0f, texHeigth, // D
				0.0f, 0.0f, // C
				texWidth, 0.0f, // B
				texWidth, texHeigth, // A

				texWidth, texHeigth, // D
				texWidth, 0.0f, // C
				0.0f, 0.0f, // B
				0.0f, texHeigth, // A

				0.0f, 0.0f, // D
				texWidth, 0.0f, // C
				texWidth, texHeigth, // B
				0.0f, texHeigth, // A

				0.0f, 0.0f, // D
				texWidth, 0.0f, // C
				texWidth, texHeigth, // B
				0.0f, texHeigth, // A

				};
		// setup the buffers
		othertextBuffer = getTextures(texTherest); // Float based texture
														// coordinates

		float[] tex = {
				// Mapping coordinates for the vertices
				// front
				texc, 0.0f, // A
				texc, teb, // B
				0.0f, teb, // C
				0.0f, 0.0f, // D

				0.0f, 1.0f, // D
				0.0f, 0.0f, // C
				1.0f, 0.0f, // B
				1.0f, 1.0f, // A

				1.0f, 1.0f, // D
				1.0f, 0.0f, // C
				0.0f, 0.0f, // B
				0.0f, 1.0f, // A

				0.0f, 0.0f, // D
				1.0f, 0.0f, // C
				1.0f, 1.0f, // B
				0.0f, 1.0f, // A

				0.0f, 0.0f, // D
				1.0f, 0.0f, // C
				1.0f, 1.0f, // B
				0.0f, 1.0f, // A

				};
		// setup the buffers
		toptextBuffer = getTextures(tex); // Float based texture
														// coordinates

		float[] normalsTop =  {10.0f, 10.0f, 10.0f, };
		topnormalBuffer = getNormals(normalsTop);
		float[] normalsTherest = { 0.0f, 0.0f, 1.0f, // front
				-1.0f, 0.0f, 0.0f, // left
				1.0f, 0.0f, 0.0f, // right
				0.0f, 1.0f, 0.0f, // up


		};
		othernormalBuffer = getNormals(normalsTherest);

		float[] normals = { 10.0f, 10.0f, 10.0f,
				0.0f, 0.0f, 1.0f, // 2. front
				-1.0f, 0.0f, 0.0f, // 0. left
				1.0f, 0.0f, 0.0f, // 1. right
				0.0f, 1.0f, 0.0f, // 3. up
		};
		topnormalBuffer = getNormals(normals);

		setIndices(indices);
		setVertices(vertices);
		setTextures(tex); // Float based texture coordinates
		setNormals(normals);
	}
	/**
	 * Scrolls the top texture horizontally by 0.001 per call, wrapping to 0 once past 1.0, so a
	 * full cycle takes about 1000 calls. It rebuilds toptextBuffer from the field texTop, not from
	 * constructor arguments.
	 */
	public void wrapTexture() {
		wrapValue += 0.001f;
		if (wrapValue > 1.0f)
			wrapValue = 0.0f;
		// The u of A and B become texc + wrapValue and those of C and D become wrapValue, so the
		// repeat width stays texc while the whole pattern slides.
		texTop[0] = texc + wrapValue;
		texTop[2] = texc + wrapValue;
		texTop[4] = 0.0f + wrapValue;
		texTop[6] = 0.0f + wrapValue;
		toptextBuffer = getTextures(texTop); // Float based texture
						// coordinates

	}

	float wrapValue = 0.0f;
	/**
	 * texc must stay declared above texTop. Field initializers run in textual order, so texTop
	 * captures 4 here; if moved below, texTop would read the default 0. Both run before any
	 * constructor body, and constructor parameters named texc do not change this field.
	 */
	int texc = 4;
	float[] texTop = {
			// Mapping coordinates for the vertices
			texc, 0.0f, // A
			texc, texc, // B
			0.0f, texc, // C
			0.0f, 0.0f, // D
	};
	int pointAt = 0;
	boolean flip = false;

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		if (flip)
			pointAt -= 10;
		else
			pointAt += 10;
		// pointAt moves 10 per frame, so it passes 500 on the 51st frame (510). The mesh then
		// removes itself from its parent group but still finishes drawing this frame. After that
		// pointAt counts back down, and flip clears once it goes below 0.
		if (pointAt > 500) {
			flip = true;
			getParentGroup().removeMesh(this);
		} else if (pointAt < 0)
			flip = false;

		// Spins 10 degrees per frame, so a full turn takes 36 frames. It resets to 0 at 360 so the
		// angle stays bounded.
		mAngle += 10.0f;
		if (mAngle >= 360.0f)
			mAngle = 0.0f;

		// Culling is off so the quad still shows while it rotates away from the viewer. Cull face
		// and fog are re-enabled afterwards whatever their state was before.
		gl.glDisable(GL10.GL_CULL_FACE); // Disable Cull Face
		gl.glDisable(GL10.GL_FOG);
		// Resetting the modelview discards any transform applied by the parent. x, y and pointAt
		// are therefore used directly as eye-space position, with pointAt as z.
		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glTranslatef(x, y, pointAt);
		gl.glRotatef(mAngle + 90.0f, 0.0f, 0.0f, 1.0f);
		gl.glScalef(scale, scale, scale);
		// Alpha blending lets transparent texels show what is behind. draw leaves blending
		// enabled, while drawO turns it off after drawing.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		OpenGLUtility.drawVBO(this.drawVO, textureId);
		gl.glPopMatrix();
		gl.glEnable(GL10.GL_CULL_FACE); // Enable Cull Face
		gl.glEnable(GL10.GL_FOG);

	}

	/**
	 * Same animation as draw, but drawn through client-side arrays from the top* buffers instead
	 * of drawVBO. Only the normal array is disabled afterwards; the vertex and texture arrays stay
	 * enabled.
	 */
	public void drawO(GL10 gl) {
		super.draw(gl);

		if (flip)
			pointAt -= 10;
		else
			pointAt += 10;
		if (pointAt > 500) {
			flip = true;
			getParentGroup().removeMesh(this);
		} else if (pointAt < 0)
			flip = false;

		mAngle += 10.0f;
		if (mAngle >= 360.0f)
			mAngle = 0.0f;

		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_CULL_FACE); // Disable Cull Face
		gl.glDisable(GL10.GL_FOG);

		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glTranslatef(x, y, pointAt);
		gl.glRotatef(mAngle + 90.0f, 0.0f, 0.0f, 1.0f);
		gl.glScalef(scale, scale, scale);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.topverticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.toptextBuffer);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, this.topnormalBuffer);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
		// Vertex indices are read as GL_UNSIGNED_SHORT, matching the ShortBuffer built by
		// getIndices.
		gl.glDrawElements(GL10.GL_TRIANGLES, this.topnumOfIndices,
				GL10.GL_UNSIGNED_SHORT, this.topindicesBuffer);
		gl.glPopMatrix();
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnable(GL10.GL_CULL_FACE); // Enable Cull Face
		gl.glEnable(GL10.GL_FOG);

	}

	/**
	 * Ages the billboard by 10 per call and removes it from its parent group once lifeTime exceeds
	 * maxRange.
	 */
	public void updateProjectile() {

		lifeTime += 10;
		if (lifeTime > maxRange) {
			this.getParentGroup().remove(this);
		}

	}

	@Override
	public String toString() {
		return "Plane [x=" + x + ", y=" + y + ", z=" + z + "]";
	}

	/**
	 * A single 1 by 1 cell: four vertices and two triangles centred on the origin.
	 */
	public BillBoard(float width, float height) {
		this(width,height,1,1);
	}
	/**
	 * Same quad as the no-argument constructor, but passes pickable to Mesh. The texture is mapped
	 * turned: vertex 0 gets (1, 0) instead of (0, 1).
	 */
	public BillBoard(boolean pickable) {
		super(pickable); 
		short[] icoords = { 0, 1, 2, 0, 2, 3 };
		// create square shape
		setIndices(icoords);
		// initiate vertice buffer
		float vertices[] = { -1.0f, 1.0f, 0.0f, // 0. left-top-front
				-1.0f, 0.0f, 0.0f, // 1. left-bottom-front
				0.0f, 0.0f, 0.0f, // 2. right-bottom-front
				0.0f, 1.0f, 0.0f // 3. right-top-front
		};
		// initialize vertex buffer
		setVertices(vertices);
		float textures[] = { 1.0f, 0.0f, // A
				1.0f, 1.0f, // B
				0.0f, 1.0f, // C
				0.0f, 0.0f // D
		};

		setTextures(textures);

		float normals[] = { 0.0f, 0.0f, 1.0f // 2. front
		};
		setNormals(normals);
	}

}
