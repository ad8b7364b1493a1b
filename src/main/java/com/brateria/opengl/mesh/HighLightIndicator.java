package com.brateria.opengl.mesh;

/**
 * The ring under a picked object: the explosion's quad at full size and alpha, turning slowly, that
 * stays until it is taken out. Its owner moves it along, adds it to its group while picked and
 * removes it when no longer picked.
 */
public class HighLightIndicator extends ExplosionParticleSystem {

	public HighLightIndicator() {
		mParticles.scale = 1;
	}

	/**
	 * Two degrees per frame is one full turn every 180 frames.
	 */
	@Override
	public boolean update() {
		mAngle = mAngle + 2;
		if (mAngle >= 360) {
			mAngle = 0;
		}
		return true;
	}

}
