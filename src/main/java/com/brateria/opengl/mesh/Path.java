package com.brateria.opengl.mesh;

import com.brateria.vo.Position;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The route a defender walks, drawn as one line through its positions in the mesh's colour.
 */
public class Path extends Mesh {

	private int numberPoints;

	public Path(ArrayList<Position> locations) {
		super(false);
		numberPoints = locations.size();
		float[] verts = new float[numberPoints * 3];
		for (int x = 0, i = 0; x < numberPoints; x++) {
			Position point = locations.get(x);
			verts[i++] = point.getFx();
			verts[i++] = point.getFy();
			verts[i++] = point.getFz();
		}
		setVertices(verts);
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

		gl.glColor4f(rgba[0], rgba[1], rgba[2], rgba[3]);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, numberPoints);
		gl.glColor4f(1f, 1f, 1f, 1f);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_LIGHTING);
	}

}
