package com.brateria.opengl.mesh;

/**
 * The marker on a picked destination: a textured ring that closes in from twice its size to
 * nothing, drawn with additive blending, and then takes itself out of its group.
 */
public class PickedIndicator extends ExplosionParticleSystem {

	/**
	 * Over a life of about 20 frames the scale falls from 2 towards 0; the ring stays opaque.
	 */
	@Override
	protected void grow() {
		mParticles.scale = mParticles.timeToLive / mParticles.maxToLive * 2;
	}

}
