package com.brateria.opengl.mesh;

import com.brateria.utility.OpenGLUtility;
import com.brateria.vo.Particle;

import javax.microedition.khronos.opengles.GL10;

/**
 * The marker on a picked destination: a textured ring that closes in from twice its size to
 * nothing, drawn with additive blending, and then takes itself out of its group.
 */
public class PickedIndicator extends Mesh {

	private Particle mParticles = new Particle();

	public PickedIndicator() {
		super(false);

		mParticles.maxToLive = 1.0f;
		mParticles.timeToLive = 1.0f;

		setIndices(new short[] { 0, 1, 2, 0, 2, 3 });
		// A 50 by 50 square centred on the origin in the z = 0 plane.
		setVertices(new float[] { -25f, -25f, 0.0f, 25f, -25f, 0.0f, 25f, 25f, 0.0f, -25f, 25f, 0.0f });
		setTextures(new float[] { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f });
		setNormals(new float[] { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f });
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		if (!update())
			return;

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		gl.glScalef(mParticles.scale, mParticles.scale, mParticles.scale);
		gl.glColor4f(r, g, b, alpha);
		OpenGLUtility.drawVBO(drawVO, textureId);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * One frame of its life of about 20: the scale falls from 2 towards 0. Once its time is up it
	 * leaves its group and returns false.
	 */
	public boolean update() {
		mParticles.timeToLive -= 0.05f;
		if (mParticles.timeToLive <= 0) {
			getParentGroup().removeMesh(this);
			return false;
		}
		mParticles.scale = mParticles.timeToLive / mParticles.maxToLive * 2;
		return true;
	}

}
