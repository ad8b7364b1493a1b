// Stand-in for the min3d framework's min3d.parser.MD2Parser: loads a Quake II MD2 model from a raw resource.
package min3d.parser;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import min3d.animation.AnimationObject3d;
import min3d.core.Faces;
import min3d.core.FloatBufferList;

public class MD2Parser {
	/** "IDP2" read as a little-endian int. */
	private static final int IDENT = ('2' << 24) | ('P' << 16) | ('D' << 8) | 'I';
	private static final int VERSION = 8;
	/**
	 * MD2 triangles face the viewer when clockwise; the corners are taken in this order so they are
	 * counter-clockwise, OpenGL's default front face.
	 */
	private static final int[] CORNER_ORDER = { 0, 2, 1 };

	/**
	 * resourceName is a full resource name such as "com.brateria.fld2:raw/base". Every triangle
	 * corner becomes its own vertex, so the faces index 0, 1, 2, ... and each frame keeps the
	 * positions of the file's vertices. Skins and GL commands are not read.
	 */
	public static AnimationObject3d load(Resources res, String resourceName) {
		ByteBuffer b = ByteBuffer.wrap(read(res, resourceName)).order(ByteOrder.LITTLE_ENDIAN);
		if (b.getInt(0) != IDENT || b.getInt(4) != VERSION) {
			throw new RuntimeException(resourceName + " is not an MD2 model");
		}
		float skinWidth = b.getInt(8);
		float skinHeight = b.getInt(12);
		int frameSize = b.getInt(16);
		int numVertices = b.getInt(24);
		int numTris = b.getInt(32);
		int numFrames = b.getInt(40);
		int ofsSt = b.getInt(48);
		int ofsTris = b.getInt(52);
		int ofsFrames = b.getInt(56);

		// Each frame: scale and translate (3 floats each), a 16-byte name, then x, y, z and a
		// normal index per vertex, one unsigned byte each.
		float[][] frames = new float[numFrames][numVertices * 3];
		for (int f = 0; f < numFrames; f++) {
			int o = ofsFrames + f * frameSize;
			for (int v = 0; v < numVertices * 3; v++) {
				int axis = v % 3;
				int packed = b.get(o + 40 + (v / 3) * 4 + axis) & 0xff;
				frames[f][v] = packed * b.getFloat(o + axis * 4) + b.getFloat(o + 12 + axis * 4);
			}
		}

		// Each triangle: three vertex indices, then three texture coordinate indices (shorts).
		int[] corners = new int[numTris * 3];
		short[] indices = new short[numTris * 3];
		float[] uvs = new float[numTris * 6];
		for (int c = 0; c < corners.length; c++) {
			int tri = ofsTris + (c / 3) * 12 + CORNER_ORDER[c % 3] * 2;
			corners[c] = b.getShort(tri) & 0xffff;
			int st = ofsSt + (b.getShort(tri + 6) & 0xffff) * 4;
			uvs[c * 2] = b.getShort(st) / skinWidth;
			uvs[c * 2 + 1] = b.getShort(st + 2) / skinHeight;
			indices[c] = (short) c;
		}

		return new AnimationObject3d(new Faces(indices), new FloatBufferList(uvs),
				new FloatBufferList(normals(frames[0], corners)), corners, frames);
	}

	/**
	 * Smooth normals from the first frame: each vertex gets the area-weighted sum of its
	 * triangles' normals, normalised, and every corner takes its vertex's normal.
	 */
	private static float[] normals(float[] frame, int[] corners) {
		float[] sums = new float[frame.length];
		for (int c = 0; c < corners.length; c += 3) {
			int a = corners[c] * 3, p = corners[c + 1] * 3, q = corners[c + 2] * 3;
			float ux = frame[p] - frame[a], uy = frame[p + 1] - frame[a + 1], uz = frame[p + 2] - frame[a + 2];
			float vx = frame[q] - frame[a], vy = frame[q + 1] - frame[a + 1], vz = frame[q + 2] - frame[a + 2];
			float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
			for (int k = 0; k < 3; k++) {
				int v = corners[c + k] * 3;
				sums[v] += nx;
				sums[v + 1] += ny;
				sums[v + 2] += nz;
			}
		}
		float[] normals = new float[corners.length * 3];
		for (int c = 0; c < corners.length; c++) {
			int v = corners[c] * 3;
			float length = (float) Math.sqrt(sums[v] * sums[v] + sums[v + 1] * sums[v + 1] + sums[v + 2] * sums[v + 2]);
			if (length > 0) {
				normals[c * 3] = sums[v] / length;
				normals[c * 3 + 1] = sums[v + 1] / length;
				normals[c * 3 + 2] = sums[v + 2] / length;
			}
		}
		return normals;
	}

	private static byte[] read(Resources res, String resourceName) {
		InputStream in = res.openRawResource(res.getIdentifier(resourceName, null, null));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) != -1) {
				out.write(chunk, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + resourceName, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
