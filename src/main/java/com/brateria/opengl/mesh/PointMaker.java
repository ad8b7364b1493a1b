package com.brateria.opengl.mesh;

import com.brateria.vo.Position;

import java.nio.Buffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A projectile drawn as glowing points: a textured point sprite, scale pixels wide, at each of its
 * world positions, in its colour with additive blending. The positions are read again every frame,
 * so a point that moves with the projectile moves on screen too.
 */
public class PointMaker extends Mesh {

	private ArrayList<Position> locations;

	public PointMaker(ArrayList<Position> locations) {
		super(false);
		this.locations = locations;
		setVertices(new float[locations.size() * 3]);
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		for (int i = 0; i < locations.size(); i++) {
			Position point = locations.get(i);
			verticesBuffer.put(point.getFx());
			verticesBuffer.put(point.getFy());
			verticesBuffer.put(point.getFz());
		}
		((Buffer) verticesBuffer).position(0);

		gl.glDisable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		// Each point is drawn as a square of the whole texture.
		gl.glEnable(GL11.GL_POINT_SPRITE_OES);
		gl.glTexEnvf(GL11.GL_POINT_SPRITE_OES, GL11.GL_COORD_REPLACE_OES, GL10.GL_TRUE);
		gl.glPointSize(scale);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glColor4f(rgba[0], rgba[1], rgba[2], rgba[3]);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		gl.glDrawArrays(GL10.GL_POINTS, 0, locations.size());

		gl.glDisable(GL11.GL_POINT_SPRITE_OES);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_LIGHTING);
	}

}
