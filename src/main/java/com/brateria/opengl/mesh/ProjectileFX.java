package com.brateria.opengl.mesh;

/**
 * A tower's beam or flame, turned by angle (degrees about z, 0 along +x) and shown only while
 * ready, that is while its owner fires. Nothing in the game creates one.
 */
public class ProjectileFX extends Mesh {

	public float angle = 0;
	public boolean ready = false;
	/** Where the beam starts; the owner keeps these on its location. */
	public float animationObject3dX = 0, animationObject3dY = 0;
	/** The owner's model. */
	private Mesh animationObject3d;

	public void setAnimationObject3d(Mesh animationObject3d) {
		this.animationObject3d = animationObject3d;
	}

}
