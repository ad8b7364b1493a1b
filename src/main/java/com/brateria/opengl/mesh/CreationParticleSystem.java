package com.brateria.opengl.mesh;

/**
 * A textured quad that spins while it grows to twice its size and fades, drawn with additive
 * blending where something is created, and then takes itself out of its group.
 */
public class CreationParticleSystem extends ExplosionParticleSystem {

	public CreationParticleSystem() {
		lifeStep = 0.04f;
	}

	/**
	 * Over a life of about 25 frames it turns 15 degrees a frame, the alpha falls from 1 towards 0
	 * as the scale grows towards 2.
	 */
	@Override
	protected void grow() {
		mAngle = mAngle + 15;
		mParticles.alpha = mParticles.timeToLive / mParticles.maxToLive;
		mParticles.scale = (1 - mParticles.alpha) * 2;
	}

}
