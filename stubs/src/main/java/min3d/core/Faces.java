// Stand-in for part of the min3d framework: a model's triangles, three vertex indices each, in a direct buffer.
package min3d.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class Faces {
	private final ShortBuffer buffer;

	public Faces(short[] indices) {
		buffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(indices);
		((Buffer) buffer).position(0);
	}

	public ShortBuffer buffer() {
		return buffer;
	}

	/** The number of triangles. */
	public int size() {
		return buffer.capacity() / 3;
	}
}
