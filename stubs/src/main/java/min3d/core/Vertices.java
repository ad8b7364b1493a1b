// Stand-in for part of the min3d framework: a model's vertices as parallel lists of points, uvs and normals.
package min3d.core;

public class Vertices {
	private final FloatBufferList points;
	private final FloatBufferList uvs;
	private final FloatBufferList normals;

	public Vertices(FloatBufferList points, FloatBufferList uvs, FloatBufferList normals) {
		this.points = points;
		this.uvs = uvs;
		this.normals = normals;
	}

	public FloatBufferList points() {
		return points;
	}

	public FloatBufferList uvs() {
		return uvs;
	}

	public FloatBufferList normals() {
		return normals;
	}
}
