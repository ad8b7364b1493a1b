package com.brateria.opengl.mesh;

import com.brateria.utility.OpenGLUtility;
import com.brateria.vo.Particle;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad that bursts out to three times its size while it fades, drawn with additive
 * blending, and then takes itself out of its group.
 */
public class ExplosionParticleSystem extends Mesh {

	protected Particle mParticles = new Particle();
	/** How much of its life of 1 passes each frame. */
	protected float lifeStep = 0.05f;

	public ExplosionParticleSystem() {
		super(false);

		mParticles.alpha = 1.0f;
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

		// additive blending for the glow
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		gl.glRotatef(mAngle, 0, 0, 1);
		gl.glScalef(mParticles.scale, mParticles.scale, mParticles.scale);
		gl.glColor4f(r, g, b, mParticles.alpha);
		OpenGLUtility.drawVBO(drawVO, textureId);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * One frame of its life: once its time is up it leaves its group and returns false.
	 */
	public boolean update() {
		mParticles.timeToLive -= lifeStep;
		if (mParticles.timeToLive <= 0) {
			getParentGroup().removeMesh(this);
			return false;
		}
		grow();
		return true;
	}

	/**
	 * Over a life of about 20 frames the alpha falls from 1 towards 0 as the scale grows towards 3.
	 */
	protected void grow() {
		mParticles.alpha = mParticles.timeToLive / mParticles.maxToLive;
		mParticles.scale = (1 - mParticles.alpha) * 3;
	}

}
