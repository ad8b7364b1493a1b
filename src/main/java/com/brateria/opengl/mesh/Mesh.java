package com.brateria.opengl.mesh;

import com.brateria.vo.DrawVO;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import min3d.animation.AnimationObject3d;

/**
 * Base of every mesh: location, angles, buffers, textures, colours and flags. draw and pick only
 * do the work every mesh shares (following the linked game object, and the pick pass state); the
 * subclasses call them first and then draw themselves.
 */
public class Mesh {
	/**
	 * The last pick colour handed out, in whole byte steps (0-255) so that a colour read back from
	 * the frame buffer as byte/255f equals the mesh's rgba exactly. Reset to 0 with the scene.
	 */
	public static float red = 0, green = 0, blue = 0;

	public float x = 0, y = 0, z = 0;
	public float scale = 1;
	protected float mAngle = 0, mAngleX = 0;
	protected float rx = 0, ry = 0, rz = 0;

	protected String name;
	protected Group parentGroup;

	protected FloatBuffer verticesBuffer;
	protected ShortBuffer indicesBuffer;
	protected FloatBuffer textBuffer;
	protected FloatBuffer normalBuffer;
	protected int numOfIndices = -1;
	protected DrawVO drawVO;

	protected int textureId, maskTextureId, overlayTextureId;
	protected String textureName, overlayTextureName;

	/** The pick colour of a pickable mesh; setColor sets it as the draw colour of the others. */
	protected float[] rgba = { 1f, 1f, 1f, 1f };
	protected float[] displayColor = { 1f, 1f, 1f, 1f };
	protected float r = 1f, g = 1f, b = 1f, alpha = 1f;

	public boolean blend = false;
	protected boolean idle = false, track = false, picked = false, pickable = true;

	protected TowerDefenseObject towerDefenseObject;
	/** Added to the game object's z when the mesh follows it. */
	protected float zOffset = 0;
	protected AnimationObject3d object3d;
	protected HighLightIndicator highLightIndicator;
	protected Position targetPosition, centerPosition;

	public Mesh() {
		this(true);
	}

	/**
	 * A pickable mesh takes the next pick colour: red steps first, then green, then blue, so the
	 * first mesh after a reset is (1, 0, 0) and black stays the background's.
	 */
	public Mesh(boolean pickable) {
		this.pickable = pickable;
		if (pickable) {
			red++;
			if (red > 255) {
				red = 0;
				green++;
				if (green > 255) {
					green = 0;
					blue++;
					if (blue > 255)
						blue = 0;
				}
			}
			rgba = new float[] { red / 255f, green / 255f, blue / 255f, 1f };
		}
	}

	/**
	 * A mesh linked to a game object with a location takes that location every frame.
	 */
	public void draw(GL10 gl) {
		follow();
	}

	/**
	 * Sets up the pick pass: nothing may change the flat pick colour the subclass draws with.
	 */
	public void pick(GL10 gl) {
		follow();
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_FOG);
		gl.glDisable(GL10.GL_DITHER);
	}

	private void follow() {
		if (towerDefenseObject != null && towerDefenseObject.getLocation() != null) {
			Position location = towerDefenseObject.getLocation();
			x = location.getFx();
			y = location.getFy();
			z = location.getFz() + zOffset;
		}
	}

	/**
	 * Builds the ring shown under this mesh while it is picked. The subclass adds it to the parent
	 * group when picked and keeps it under its own x and y. The ring's game object, named as the
	 * ring, has no location and does nothing: Group.remove finds the ring by its name.
	 */
	public void createHighLightIndicator(Position position, int textureId) {
		highLightIndicator = new HighLightIndicator();
		highLightIndicator.setName("effect" + TowerDefenseObject.getUniqueID());
		highLightIndicator.setTowerDefenseObject(new TowerDefenseObject(null, highLightIndicator.getName()));
		highLightIndicator.setTextureId(textureId);
		highLightIndicator.x = position.getFx();
		highLightIndicator.y = position.getFy();
		highLightIndicator.z = position.getFz();
	}

	protected FloatBuffer getVertices(float[] vertices) {
		return makeFloatBuffer(vertices);
	}

	protected void setVertices(float[] vertices) {
		verticesBuffer = getVertices(vertices);
	}

	protected ShortBuffer getIndices(short[] indices) {
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		ShortBuffer buffer = ibb.asShortBuffer();
		buffer.put(indices);
		((Buffer) buffer).position(0);
		return buffer;
	}

	protected void setIndices(short[] indices) {
		indicesBuffer = getIndices(indices);
		numOfIndices = indices.length;
	}

	protected FloatBuffer getTextures(float[] textureCoords) {
		return makeFloatBuffer(textureCoords);
	}

	protected void setTextures(float[] textureCoords) {
		textBuffer = getTextures(textureCoords);
	}

	protected FloatBuffer getNormals(float[] normals) {
		return makeFloatBuffer(normals);
	}

	protected void setNormals(float[] normals) {
		normalBuffer = getNormals(normals);
	}

	private FloatBuffer makeFloatBuffer(float[] values) {
		ByteBuffer vbb = ByteBuffer.allocateDirect(values.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = vbb.asFloatBuffer();
		buffer.put(values);
		((Buffer) buffer).position(0);
		return buffer;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public float getmAngle() {
		return mAngle;
	}

	public void setmAngle(float mAngle) {
		this.mAngle = mAngle;
	}

	public void setmAngleX(float mAngleX) {
		this.mAngleX = mAngleX;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Group getParentGroup() {
		return parentGroup;
	}

	public void setParentGroup(Group parentGroup) {
		this.parentGroup = parentGroup;
	}

	public FloatBuffer getVerticesBuffer() {
		return verticesBuffer;
	}

	public ShortBuffer getIndicesBuffer() {
		return indicesBuffer;
	}

	public FloatBuffer getTextBuffer() {
		return textBuffer;
	}

	public FloatBuffer getNormalBuffer() {
		return normalBuffer;
	}

	public int getNumOfIndices() {
		return numOfIndices;
	}

	public void setDrawVO(DrawVO drawVO) {
		this.drawVO = drawVO;
	}

	public void setTextureId(int textureId) {
		this.textureId = textureId;
	}

	public void setMaskTextureId(int maskTextureId) {
		this.maskTextureId = maskTextureId;
	}

	public void setOverlayTextureId(int overlayTextureId) {
		this.overlayTextureId = overlayTextureId;
	}

	public String getTextureName() {
		return textureName;
	}

	public void setTextureName(String textureName) {
		this.textureName = textureName;
	}

	public String getOverlayTextureName() {
		return overlayTextureName;
	}

	public void setOverlayTextureName(String overlayTextureName) {
		this.overlayTextureName = overlayTextureName;
	}

	public float[] getRgba() {
		return rgba;
	}

	public void setColor(float red, float green, float blue, float alpha) {
		rgba = new float[] { red, green, blue, alpha };
	}

	public void setDisplayColor(float red, float green, float blue, float alpha) {
		displayColor = new float[] { red, green, blue, alpha };
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setIdle(boolean idle) {
		this.idle = idle;
	}

	public void setTrack(boolean track) {
		this.track = track;
	}

	public boolean isPicked() {
		return picked;
	}

	public void setPicked(boolean picked) {
		this.picked = picked;
	}

	public boolean isPickable() {
		return pickable;
	}

	public void setPickable(boolean pickable) {
		this.pickable = pickable;
	}

	public TowerDefenseObject getTowerDefenseObject() {
		return towerDefenseObject;
	}

	public void setTowerDefenseObject(TowerDefenseObject towerDefenseObject) {
		this.towerDefenseObject = towerDefenseObject;
	}

	public void setTowerDefenseObject(TowerDefenseObject towerDefenseObject, float zOffset) {
		this.towerDefenseObject = towerDefenseObject;
		this.zOffset = zOffset;
	}

	public AnimationObject3d getObject3d() {
		return object3d;
	}

	public HighLightIndicator getHighLightIndicator() {
		return highLightIndicator;
	}

	public void setTargetPosition(Position targetPosition) {
		this.targetPosition = targetPosition;
	}

	public void setCenterPosition(Position centerPosition) {
		this.centerPosition = centerPosition;
	}
}
