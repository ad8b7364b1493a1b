// Stand-in for the min3d framework's min3d.animation.AnimationObject3d: a keyframe-animated model (as loaded
// by MD2Parser) whose update() copies the current frame into its points.
package min3d.animation;

import com.brateria.opengl.mesh.Mesh;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import min3d.core.Faces;
import min3d.core.FloatBufferList;
import min3d.core.Vertices;

public class AnimationObject3d extends Mesh {
	private Faces faces;
	private Vertices vertices;
	/** For each face corner, the model vertex whose position it takes from a frame. */
	private int[] corners;
	/** x, y and z of every model vertex, one array per frame. */
	private float[][] frames;
	private int currentFrame = 0;
	private boolean playing = false;
	private boolean loop = false;
	private boolean reset = false;
	private Mesh mesh;

	/**
	 * The points are the corners' positions in the first frame; uvs and normals are per corner.
	 */
	public AnimationObject3d(Faces faces, FloatBufferList uvs, FloatBufferList normals, int[] corners, float[][] frames) {
		super(false);
		this.faces = faces;
		this.vertices = new Vertices(new FloatBufferList(new float[corners.length * 3]), uvs, normals);
		this.corners = corners;
		this.frames = frames;
		copyFrame();
	}

	/**
	 * A new object on the same faces, uvs, normals and frames, at the same frame and with the same
	 * loop setting. With copyPoints it gets its own points, so its animation leaves this one's alone.
	 */
	public AnimationObject3d clone(boolean copyPoints) {
		AnimationObject3d clone = new AnimationObject3d(faces, vertices.uvs(), vertices.normals(), corners, frames);
		if (!copyPoints) {
			clone.vertices = vertices;
		}
		clone.currentFrame = currentFrame;
		clone.loop = loop;
		clone.copyFrame();
		return clone;
	}

	public Faces faces() {
		return faces;
	}

	public Vertices vertices() {
		return vertices;
	}

	/**
	 * Hands the faces, points, uvs and normals to the mesh buffers the VBO is built from.
	 */
	public void generateHardwareBuffers() {
		indicesBuffer = faces.buffer();
		verticesBuffer = vertices.points().buffer();
		textBuffer = vertices.uvs().buffer();
		normalBuffer = vertices.normals().buffer();
		((Buffer) indicesBuffer).position(0);
		((Buffer) verticesBuffer).position(0);
		((Buffer) textBuffer).position(0);
		((Buffer) normalBuffer).position(0);
		numOfIndices = faces.size() * 3;
	}

	public Mesh getMesh() {
		return mesh;
	}

	public void setMesh(Mesh mesh) {
		this.mesh = mesh;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	/** With true, the next update() stops the animation and goes back to the first frame. */
	public void setReset(boolean reset) {
		this.reset = reset;
	}

	/** Plays the frames from the first one. */
	public void play() {
		currentFrame = 0;
		playing = true;
	}

	/**
	 * One frame further per call while playing. After the last frame a looping animation starts
	 * over; any other stops there.
	 */
	public void update() {
		if (reset) {
			reset = false;
			playing = false;
			currentFrame = 0;
		} else if (!playing) {
			return;
		} else if (currentFrame < frames.length - 1) {
			currentFrame++;
		} else if (loop) {
			currentFrame = 0;
		} else {
			playing = false;
			return;
		}
		copyFrame();
	}

	/** Stops the animation and lets go of the model data. */
	public void clear() {
		playing = false;
		reset = false;
		faces = null;
		vertices = null;
		corners = null;
		frames = null;
		indicesBuffer = null;
		verticesBuffer = null;
		textBuffer = null;
		normalBuffer = null;
	}

	private void copyFrame() {
		FloatBuffer points = vertices.points().buffer();
		float[] frame = frames[currentFrame];
		for (int c = 0; c < corners.length; c++) {
			for (int k = 0; k < 3; k++) {
				points.put(c * 3 + k, frame[corners[c] * 3 + k]);
			}
		}
	}
}
