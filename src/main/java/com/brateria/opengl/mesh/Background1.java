package com.brateria.opengl.mesh;

import android.util.Log;

import com.brateria.utility.OpenGLUtility;

import javax.microedition.khronos.opengles.GL10;

public class Background1 extends Mesh{	

	public boolean iterate;
	public boolean rotate = false;
	
	public Background1(){
		
	}
	
	public Background1(String noPickColor){
		// Unset entries stay 0, so the indices are 0,1,2 and 0,2,3: two triangles sharing the 0–2
		// diagonal.
		short [] indices = new short[6]; 
		indices[1] = 1;
		indices[2] = 2;
		indices[4] = 2;
		indices[5] = 3;
		setIndices(indices);

		int inc = 25;
		// A 50-by-50 quad centered on the origin.
		float [] verts={-inc,-inc,0, //Bottom Left
					 	 inc,-inc,0, //Bottom Right
					 	 inc, inc,0, //Top Right
					 	-inc, inc,0 //Top Left
					};		
		setVertices(verts);	
				
		float [] textures={1,0, //Bottom Left
						   1,1, //Bottom Right
						   0,1, //Top Right
						   0,0 //Top Left
						};
		setTextures(textures);		
		
		float[] lighting={0,0,1};
		setNormals(lighting);
	}
	
	public Background1(boolean pickable) {
		super(pickable);
				short [] indices = new short[6]; 
				indices[1] = 1;
				indices[2] = 2;
				indices[4] = 2;
				indices[5] = 3;
				setIndices(indices);

				// A unit quad from x -1 to 0 and y 0 to 1, with its bottom-right corner at the
				// origin.
				float [] verts={-1, 1,0, //Top Left
									-1,0,0, //bottom left
									0,0,0, //bottom right
									0, 1,0, //Top Right
								};
				
				setVertices(verts);	
						
				float [] textures={1,0, //Bottom Left
								   1,1, //Bottom Right
								   0,1, //Top Right
								   0,0 //Top Left
								};
				setTextures(textures);		
				
				float[] lighting={0,0,1};
				setNormals(lighting);			

	}

	public Background1(int sqr) {
	
		short [] indices = new short[6]; 
		indices[1] = 1;
		indices[2] = 2;
		indices[4] = 2;
		indices[5] = 3;
		setIndices(indices);

		// Integer division: sqr 25 gives inc 12, a side of 24.
		int inc = sqr/2;

		float [] verts={-inc,-inc,0, //Bottom Left
			 	 inc,-inc,0, //Bottom Right
			 	 inc, inc,0, //Top Right
			 	-inc, inc,0 //Top Left
			};			

		setVertices(verts);	
				
		float [] textures={1,0, //Bottom Left
						   1,1, //Bottom Right
						   0,1, //Top Right
						   0,0 //Top Left
						};
		setTextures(textures);		
		
		float[] lighting={0,0,1};
		setNormals(lighting);

	}
	
	public Background1(int square, int texCoor){
		short [] indices = new short[6]; 
		indices[1] = 1;
		indices[2] = 2;
		indices[4] = 2;
		indices[5] = 3;
		setIndices(indices);

		int inc = square/2;
		float [] verts={-inc,-inc,0, //Bottom Left
					 	 inc,-inc,0, //Bottom Right
					 	 inc, inc,0, //Top Right
					 	-inc, inc,0 //Top Left
					};		
		setVertices(verts);	
				
		// Texture coordinates run from 0 to texCoor instead of 0 to 1.
		float [] textures={texCoor,0, //Bottom Left
						   texCoor,texCoor, //Bottom Right
						   0,texCoor, //Top Right
						   0,0 //Top Left
						};
		setTextures(textures);		
		
		float[] lighting={0,0,1};
		setNormals(lighting);
		
	}	
	
	public Background1(float sqr, float sqrz) {
		//This is the default plane size
		this(sqr,sqrz,1,1);
	}	
	
	
	public Background1(float width, float height, int widthSegments, int heightSegments){
		// calculate the quad part vertices and the two triangles of every segment
		short[] indices = new short[(widthSegments + 1) * (heightSegments + 1) * 6];
		float[] verts = new float[(widthSegments + 1) * (heightSegments + 1) * 3];
		float[] textures = new float[(widthSegments + 1) * (heightSegments + 1) * 2];
		
		// Half of width, negated. For width 10 with 2 segments, x is -5, 0 and 5.
		float widthHalf = width / -2;
		float heightHalf = height / -2;
		// Zero segments divides by zero, giving an infinite float.
		float segmentWidth = width / widthSegments;
		float segmentHeight = height / heightSegments;
		
		int currentVertex = 0;
		int currentIndex = 0;
		// d is the vertex count per row, which is the offset to the vertex directly above.
		short d = (short) (widthSegments + 1);

		for (int y = 0; y < heightSegments + 1; y++) {

			for (int x = 0; x < widthSegments + 1; x++) {
				verts[currentVertex] = x * segmentWidth + widthHalf;
				verts[currentVertex + 1] = y * segmentHeight + heightHalf;
				verts[currentVertex + 2] = 0;
				currentVertex += 3;
				
				// Row-major vertex index. Indices are cast to short, so the grid is limited to
				// 32767 vertices.
				int n = (widthSegments + 1) * y + x;
				// As on the quads: u falls from 1 at the bottom to 0 at the top, v rises from 0 at
				// the left to 1 at the right.
				textures[n * 2] = 1 - (float) y / heightSegments;
				textures[n * 2 + 1] = (float) x / widthSegments;
															
				if (y < heightSegments && x < widthSegments){
					// Two triangles per cell: (n, n+1, n+d) and (n+1, n+1+d, n+d). A 1×1 grid
					// gives 0,1,2 and 1,3,2.
					indices[currentIndex] = (short) n;
					indices[currentIndex + 1] = (short) (n + 1);
					indices[currentIndex + 2] = (short) (n + d);
					indices[currentIndex + 3] = (short) (n + 1);
					indices[currentIndex + 4] = (short) (n + 1 + d);
					indices[currentIndex + 5] = (short) (n + 1 + d - 1);
					currentIndex += 6;
				}	
			}
		}
		
		int i;
		for (i = 0; i < indices.length; i++) {	
			Log.w("Background1", "indices=" + indices[i]);
		}
		
		for (i = 0; i < verts.length; i++) {	
			Log.w("Background1", "vertices=" + verts[i]);
		}
		
		
		float [] lighting={0,0,1};

		setIndices(indices);
		setVertices(verts);	
		setTextures(textures);
		setNormals(lighting);
		
	}

	
    @Override
	public void pick(GL10 gl) {
		super.pick(gl);
	    gl.glPushMatrix();

	    gl.glTranslatef(x, y, z); 
	    // Scales before rotating about x, then y, then z, and draws in the pick color.
	    gl.glScalef(scale, scale, scale);
				
		gl.glRotatef(rx,1,0,0); 
		gl.glRotatef(ry,0,1,0);
		gl.glRotatef(rz,0,0,1); 	
		gl.glColor4f(rgba[0], rgba[1], rgba[2], rgba[3]);
		
		Log.w("Background1","pick: rgba[0]" + rgba[0]);
		OpenGLUtility.drawPickVBO(drawVO);
		gl.glPopMatrix();
		
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}


	public boolean isRotate() {
		return rotate;
	}


	public void setRotate(boolean rotate) {
		this.rotate = rotate;
	}
	

}
