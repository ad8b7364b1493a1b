// Stand-in for part of the min3d framework: a list of floats (points, uvs or normals) in a direct buffer.
package min3d.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FloatBufferList {
	private final FloatBuffer buffer;

	public FloatBufferList(float[] values) {
		buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		((Buffer) buffer).position(0);
	}

	public FloatBuffer buffer() {
		return buffer;
	}
}
