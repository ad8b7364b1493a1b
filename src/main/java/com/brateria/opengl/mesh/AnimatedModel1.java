/*
 * Wraps a cloned min3d AnimationObject3d as a mesh for the OpenGL ES 1.0 renderer. The constructor
 * takes the clone's face, vertex, uv and normal buffers. Each draw call updates the clone, keeps
 * an optional highlight indicator in the parent group only while the model is picked, then
 * positions, spins and tints the model before drawing drawVO. Rotation state lives in mAngle,
 * which draw advances every frame while idle. pick uses the same translate and rotate, so the
 * picking pass lines up with what was drawn, while drawO and pickV draw from the client-side
 * buffers instead of drawVO.
 */
package com.brateria.opengl.mesh;

import com.brateria.utility.OpenGLUtility;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

import min3d.animation.AnimationObject3d;

public class AnimatedModel1 extends Mesh{
	float curentAngle;
	boolean flip = false;
	/**
	 * Reverses the idle spin: draw subtracts idleSpeed from mAngle instead of adding it.
	 */
	public boolean inverse = false;
	/**
	 * Degrees added to or taken from mAngle per draw call while idle; at 0.3 a full turn takes
	 * 1200 frames.
	 */
	public float idleSpeed = 0.3f;
	
	public AnimatedModel1(AnimationObject3d _object3d, boolean pickable){
		super(pickable);
		// Works on a clone of the passed object, so setPickable and setMesh change the clone, not
		// the caller's object.
		object3d = (AnimationObject3d)_object3d.clone(true);
		object3d.setPickable(pickable);
		object3d.setMesh(this);						
		if (parentGroup != null) {
			object3d.setParentGroup(parentGroup);
			parentGroup.add(object3d);
		}
		
		// Each buffer is rewound to position 0 so GL reads it from its first element.
		indicesBuffer = object3d.faces().buffer();
		((Buffer) indicesBuffer).position(0);

		verticesBuffer = object3d.vertices().points().buffer();
		((Buffer) verticesBuffer).position(0);
		
		textBuffer = object3d.vertices().uvs().buffer();
		((Buffer) textBuffer).position(0);
		
		normalBuffer = object3d.vertices().normals().buffer();
		((Buffer) normalBuffer).position(0);
		
		// Every face is drawn as a triangle of three indices, so 100 faces give 300 indices.
		numOfIndices = object3d.faces().size() * 3;
	}


	@Override
	public void pick(GL10 gl) {
		super.pick(gl);
	    gl.glPushMatrix();
	    gl.glTranslatef(x, y, z); 
		// Same translate and +90 degree z rotation as draw, so the pick colour covers the same
		// pixels as the drawn model.
		gl.glRotatef(mAngle+90, 0, 0, 1);   
		gl.glColor4f(rgba[0], rgba[1], rgba[2], rgba[3]);
		OpenGLUtility.drawPickVBO(drawVO);
		gl.glPopMatrix();
	}	
	
	public void pickV(GL10 gl) {
		super.pick(gl);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textBuffer);			
		
	    gl.glPushMatrix();
	    gl.glTranslatef(x, y, z); 
		gl.glRotatef(mAngle+90, 0, 0, 1);   
		gl.glColor4f(rgba[0], rgba[1], rgba[2], rgba[3]);
		gl.glDrawElements(GL10.GL_TRIANGLES, numOfIndices, GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl.glPopMatrix();
	}		

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		object3d.update();
		
		if (highLightIndicator != null) { 
			highLightIndicator.setX(x);
			highLightIndicator.setY(y);

			if (isPicked()) {
				if (highLightIndicator.getParentGroup() == null) {
					this.getParentGroup().add(highLightIndicator);
					highLightIndicator.setParentGroup(parentGroup);
				}
			} else {
				if (highLightIndicator.getParentGroup() != null) {
					this.getParentGroup().remove(highLightIndicator);
					highLightIndicator.setParentGroup(null);
				}
			}
		}		
		
	    gl.glPushMatrix();
	    gl.glTranslatef(x, y, z); 	    
		if(blend){
			gl.glEnable(GL10.GL_BLEND);
			// GL_ONE, GL_ONE adds the model's colour onto what is already in the frame buffer.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);		
		}else{
			gl.glDisable(GL10.GL_BLEND);	
		}
		
		//This rotation with will rotate the model itself around the z axis.
		if(idle){
			if(inverse){
				mAngle = mAngle - idleSpeed;
				// Wrapping resets mAngle outright: with idleSpeed 0.3 and mAngle 0.2, the next
				// step gives -0.1, which becomes 360.
				if(mAngle <= 0){mAngle = 360;}
			}else{
				mAngle = mAngle + idleSpeed;
				// For example, 359.9 + 0.3 = 360.2, which is reset to 0 rather than 0.2.
				if(mAngle >= 360){mAngle = 0;}	
			}							
		}
		gl.glRotatef(mAngle+90, 0, 0, 1);   
		
		if(track){
			gl.glRotatef(mAngleX, 1, 0, 0);   
		}else{
			gl.glRotatef(0, 1, 0, 0); 
		}

		gl.glEnable(GL10.GL_COLOR_MATERIAL);  
		
		gl.glColor4f(displayColor[0], displayColor[1], displayColor[2], displayColor[3]);
		OpenGLUtility.drawVBO(drawVO, textureId);
		// Resets the current colour to white so later draws are not tinted by displayColor.
		gl.glColor4f(1f, 1f, 1f, 1f);
		
		gl.glPopMatrix();	
		//back to normal
		
		gl.glDisable(GL10.GL_COLOR_MATERIAL); 
        // Blending is switched off even if it was never enabled, so whatever draws next starts
        // with blending off.
        gl.glDisable(GL10.GL_BLEND);
	}
	
	public void drawO(GL10 gl) {
		super.draw(gl);
		object3d.update();
		
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
				
		// drawO reloads the buffers on every call, picking up whatever the clone holds after
		// update.
		indicesBuffer = object3d.faces().buffer();
		((Buffer) indicesBuffer).position(0);

		verticesBuffer = object3d.vertices().points().buffer();
		((Buffer) verticesBuffer).position(0);
		
		textBuffer = object3d.vertices().uvs().buffer();
		((Buffer) textBuffer).position(0);
		
		normalBuffer = object3d.vertices().normals().buffer();
		((Buffer) normalBuffer).position(0);
		
		numOfIndices = object3d.faces().size() * 3;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);	
				
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);

		if (highLightIndicator != null) {
			highLightIndicator.setX(x);
			highLightIndicator.setY(y);

			if (isPicked()) {
				if (highLightIndicator.getParentGroup() == null) {
					this.getParentGroup().add(highLightIndicator);
					highLightIndicator.setParentGroup(parentGroup);
				}
			} else {
				if (highLightIndicator.getParentGroup() != null) {
					this.getParentGroup().remove(highLightIndicator);
					highLightIndicator.setParentGroup(null);
				}
			}
		}		

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textBuffer);			
		if(normalBuffer!=null)gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
		
	    gl.glPushMatrix();
	    gl.glTranslatef(x, y, z); 
		if(idle){
			// drawO spins by a fixed 0.3 and ignores inverse and idleSpeed.
			mAngle = mAngle + 0.3f;
			if(mAngle >= 360){mAngle = 0;}								
		}
		gl.glRotatef(mAngle+90, 0, 0, 1);   
		
		if(track){
			gl.glRotatef(mAngleX, 1, 0, 0);   
		}else{
			gl.glRotatef(0, 1, 0, 0); 
		}

		gl.glColor4f(0, 0, 0.1f, 1f);
		gl.glDrawElements(GL10.GL_TRIANGLES, numOfIndices,GL10.GL_UNSIGNED_SHORT, indicesBuffer);
		gl.glPopMatrix();	
		
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);	
	}

}
