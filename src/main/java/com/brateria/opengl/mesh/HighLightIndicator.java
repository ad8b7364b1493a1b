package com.brateria.opengl.mesh;

import com.brateria.utility.OpenGLUtility;

import javax.microedition.khronos.opengles.GL10;

/**
 * The ring under a picked object: a textured quad that turns slowly, drawn with additive blending.
 * Its owner moves it along, adds it to its group while picked, and sets its parent group to null
 * when no longer picked; it leaves that group's list then.
 */
public class HighLightIndicator extends Mesh {

	public HighLightIndicator() {
		super(false);

		setIndices(new short[] { 0, 1, 2, 0, 2, 3 });
		// A 50 by 50 square centred on the origin in the z = 0 plane.
		setVertices(new float[] { -25f, -25f, 0.0f, 25f, -25f, 0.0f, 25f, 25f, 0.0f, -25f, 25f, 0.0f });
		setTextures(new float[] { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f });
		setNormals(new float[] { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f });
	}

	/**
	 * Group.remove matches on game objects, which the ring has none of, so leaving the group is
	 * done here when the owner clears the link.
	 */
	@Override
	public void setParentGroup(Group parentGroup) {
		if (parentGroup == null && this.parentGroup != null)
			this.parentGroup.getAllChildren().remove(this);
		super.setParentGroup(parentGroup);
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

		// Two degrees per frame is one full turn every 180 frames.
		mAngle = mAngle + 2;
		if (mAngle >= 360) {
			mAngle = 0;
		}

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		gl.glRotatef(mAngle, 0, 0, 1);
		gl.glScalef(scale, scale, scale);
		gl.glColor4f(r, g, b, alpha);
		OpenGLUtility.drawVBO(drawVO, textureId);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

}
