package com.brateria.opengl.mesh;

import javax.microedition.khronos.opengles.GL10;

/**
 * A tower's beam or flame: a textured strip 200 long and 20 wide that reaches out from its owner's
 * model, turned by angle (degrees about z, 0 along +x), drawn with additive blending only while
 * ready, that is while the owner fires.
 */
public class ProjectileFX extends Mesh {

	public float angle = 0;
	public boolean ready = false;
	/** Where the beam starts; the owner keeps these on its location. */
	public float animationObject3dX = 0, animationObject3dY = 0;
	/** The owner's model, whose height the beam starts at. */
	private Mesh animationObject3d;

	public ProjectileFX() {
		super(false);

		setIndices(new short[] { 0, 1, 2, 0, 2, 3 });
		setVertices(new float[] { 0.0f, -10f, 0.0f, 200f, -10f, 0.0f, 200f, 10f, 0.0f, 0.0f, 10f, 0.0f });
		setTextures(new float[] { 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f });
		setNormals(new float[] { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f });
	}

	public void setAnimationObject3d(Mesh animationObject3d) {
		this.animationObject3d = animationObject3d;
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		if (!ready)
			return;

		gl.glDisable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textBuffer);

		gl.glPushMatrix();
		gl.glTranslatef(animationObject3dX, animationObject3dY, animationObject3d.z);
		gl.glRotatef(angle, 0, 0, 1);
		gl.glColor4f(r, g, b, alpha);
		gl.glDrawElements(GL10.GL_TRIANGLES, numOfIndices, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_LIGHTING);
	}

}
