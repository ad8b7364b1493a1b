// Stands in for the device's GL driver (GL10/GL11), which Robolectric lacks. It hands out texture and buffer ids,
// keeps buffer objects' data, follows the matrices, the current colour and the triangles drawn (flat colour, no
// textures or lighting), and answers glReadPixels with the colour drawn at a pixel since the last glClear.
// Everything else is accepted and ignored.
package com.brateria.renderer.gl;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Matrix calls edit the top of a stack kept per matrix mode, and each draw call reads vertices
 * from the client pointer or a stored buffer object and records every triangle in window
 * coordinates. glReadPixels then tests each pixel centre against that list. Unlike a device
 * driver, it holds no pixel or depth buffer, reports no errors, and ignores blending, culling,
 * scissoring and depth masks. So the last triangle over a pixel wins, unless depth testing picks a
 * nearer one.
 */
public class StandInGL implements GL10, GL11 {
	private final Map<Integer, ArrayDeque<float[]>> stacks = new HashMap<Integer, ArrayDeque<float[]>>();
	private final Map<Integer, ByteBuffer> buffers = new HashMap<Integer, ByteBuffer>();
	private final Set<Integer> enabled = new HashSet<Integer>();
	// Triangles since the last clear: window x,y,depth of 3 corners, rgba, 1 if depth tested.
	private final List<float[]> tris = new ArrayList<float[]>();
	private final int[] viewport = new int[4];
	private final float[] color = {1, 1, 1, 1}, clearColor = new float[4];
	private float clearDepth = 1;
	private int nextId = 1, mode = GL_MODELVIEW, arrayBuffer, elementBuffer;
	private int vSize, vType, vStride, vBuffer, vOffset;
	private Buffer vPointer;

	public StandInGL() {
		for (int m : new int[] {GL_MODELVIEW, GL_PROJECTION, GL_TEXTURE}) {
			float[] identity = new float[16];
			Matrix.setIdentityM(identity, 0);
			stacks.put(m, new ArrayDeque<float[]>());
			stacks.get(m).push(identity);
		}
	}

	private float[] top() {
		return stacks.get(mode).peek();
	}

	public void glMatrixMode(int m) { mode = m; }
	public void glLoadIdentity() { Matrix.setIdentityM(top(), 0); }
	public void glPushMatrix() { stacks.get(mode).push(top().clone()); }
	/**
	 * A pop with one matrix left is ignored here. GL instead raises GL_STACK_UNDERFLOW, which
	 * glGetError below never reports.
	 */
	public void glPopMatrix() { if (stacks.get(mode).size() > 1) stacks.get(mode).pop(); }
	public void glTranslatef(float x, float y, float z) { Matrix.translateM(top(), 0, x, y, z); }
	public void glRotatef(float a, float x, float y, float z) { Matrix.rotateM(top(), 0, a, x, y, z); }
	public void glScalef(float x, float y, float z) { Matrix.scaleM(top(), 0, x, y, z); }

	public void glMultMatrixf(float[] m, int o) {
		float[] r = new float[16];
		Matrix.multiplyMM(r, 0, top(), 0, m, o);
		System.arraycopy(r, 0, top(), 0, 16);
	}

	public void glFrustumf(float l, float r, float b, float t, float n, float f) {
		float[] m = new float[16];
		Matrix.frustumM(m, 0, l, r, b, t, n, f);
		glMultMatrixf(m, 0);
	}

	public void glViewport(int x, int y, int w, int h) { viewport[0] = x; viewport[1] = y; viewport[2] = w; viewport[3] = h; }
	public void glColor4f(float r, float g, float b, float a) { color[0] = r; color[1] = g; color[2] = b; color[3] = a; }
	public void glClearColor(float r, float g, float b, float a) { clearColor[0] = r; clearColor[1] = g; clearColor[2] = b; clearColor[3] = a; }
	public void glClearDepthf(float d) { clearDepth = d; }
	/**
	 * Clearing only GL_DEPTH_BUFFER_BIT does nothing here, while GL resets its depth buffer; depth
	 * exists only in the recorded triangles.
	 */
	public void glClear(int mask) { if ((mask & GL_COLOR_BUFFER_BIT) != 0) tris.clear(); }
	public void glEnable(int cap) { enabled.add(cap); }
	public void glDisable(int cap) { enabled.remove(cap); }
	public int glGetError() { return GL_NO_ERROR; }

	public void glGenTextures(int n, int[] t, int o) { for (int i = 0; i < n; i++) t[o + i] = nextId++; }
	public void glGenBuffers(int n, int[] b, int o) { glGenTextures(n, b, o); }
	public void glBindBuffer(int target, int b) { if (target == GL_ARRAY_BUFFER) arrayBuffer = b; else elementBuffer = b; }

	private int bound(int target) {
		return target == GL_ARRAY_BUFFER ? arrayBuffer : elementBuffer;
	}

	public void glBufferData(int target, int size, Buffer data, int usage) {
		ByteBuffer store = ByteBuffer.allocate(size);
		if (data != null) copy(store, size, data);
		buffers.put(bound(target), store);
	}

	private static void copy(ByteBuffer store, int size, Buffer data) {
		ByteBuffer s = store.duplicate().order(ByteOrder.nativeOrder());
		int p = data.position();
		for (int i = 0; i < size; ) {
			if (data instanceof FloatBuffer) { s.putFloat(i, ((FloatBuffer) data).get(p + i / 4)); i += 4; }
			else if (data instanceof ShortBuffer) { s.putShort(i, ((ShortBuffer) data).get(p + i / 2)); i += 2; }
			else { s.put(i, ((ByteBuffer) data).get(p + i)); i++; }
		}
	}

	public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
		vSize = size; vType = type; vStride = stride; vPointer = pointer; vOffset = 0;
	}

	public void glVertexPointer(int size, int type, int stride, int offset) {
		vSize = size; vType = type; vStride = stride; vPointer = null; vBuffer = arrayBuffer; vOffset = offset;
	}

	public void glDrawArrays(int mode, int first, int count) {
		int[] idx = new int[count];
		for (int i = 0; i < count; i++) idx[i] = first + i;
		draw(mode, idx);
	}

	public void glDrawElements(int mode, int count, int type, Buffer indices) { drawElements(mode, count, type, indices, 0); }
	public void glDrawElements(int mode, int count, int type, int offset) { drawElements(mode, count, type, buffers.get(elementBuffer), offset); }

	private void drawElements(int mode, int count, int type, Buffer indices, int offset) {
		int[] idx = new int[count];
		for (int i = 0; i < count; i++) idx[i] = (int) read(indices, type, offset + i * bytes(type));
		draw(mode, idx);
	}

	// Transforms each triangle to window coordinates and keeps it with the current colour.
	private void draw(int mode, int[] idx) {
		// Modes other than GL_TRIANGLES draw nothing here, unlike GL, which also draws strips,
		// fans, lines and points.
		if (mode != GL_TRIANGLES) return;
		Buffer src = vPointer != null ? vPointer : buffers.get(vBuffer);
		int stride = vStride != 0 ? vStride : vSize * bytes(vType);
		float[] mvp = new float[16], v = new float[4], clip = new float[4];
		Matrix.multiplyMM(mvp, 0, stacks.get(GL_PROJECTION).peek(), 0, stacks.get(GL_MODELVIEW).peek(), 0);
		for (int t = 0; t + 2 < idx.length; t += 3) {
			float[] tri = new float[14];
			boolean visible = true;
			for (int c = 0; c < 3; c++) {
				int i = idx[t + c];
				for (int k = 0; k < 4; k++)
					v[k] = k < vSize ? read(src, vType, vOffset + i * stride + k * bytes(vType)) : k == 3 ? 1 : 0;
				Matrix.multiplyMV(clip, 0, mvp, 0, v, 0);
				// A triangle with any corner at or behind w = 0 is dropped whole, where GL clips
				// it against the view volume and draws the rest.
				visible &= clip[3] > 0;
				tri[c * 3] = viewport[0] + (clip[0] / clip[3] + 1) * viewport[2] / 2;
				tri[c * 3 + 1] = viewport[1] + (clip[1] / clip[3] + 1) * viewport[3] / 2;
				tri[c * 3 + 2] = (clip[2] / clip[3] + 1) / 2;
			}
			System.arraycopy(color, 0, tri, 9, 4);
			tri[13] = enabled.contains(GL_DEPTH_TEST) ? 1 : 0;
			if (visible) tris.add(tri);
		}
	}

	private static int bytes(int type) {
		return type == GL_FLOAT ? 4 : type == GL_SHORT || type == GL_UNSIGNED_SHORT ? 2 : 1;
	}

	// One value of the given type at a byte offset from the buffer's position.
	private static float read(Buffer b, int type, int at) {
		int p = b.position(), v;
		if (b instanceof FloatBuffer) return ((FloatBuffer) b).get(p + at / 4);
		if (b instanceof ByteBuffer) {
			ByteBuffer bb = ((ByteBuffer) b).duplicate().order(ByteOrder.nativeOrder());
			if (type == GL_FLOAT) return bb.getFloat(p + at);
			v = bytes(type) == 2 ? bb.getShort(p + at) : bb.get(p + at);
		} else v = ((ShortBuffer) b).get(p + at / 2);
		return type == GL_UNSIGNED_SHORT ? v & 0xffff : type == GL_UNSIGNED_BYTE ? v & 0xff : v;
	}

	// Writes RGBA bytes (GL_RGBA, GL_UNSIGNED_BYTE) of each pixel into a ByteBuffer.
	public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
		for (int j = 0; j < height; j++)
			for (int i = 0; i < width; i++) {
				float[] t = drawnAt(x + i + .5f, y + j + .5f);
				byte[] rgba = new byte[4];
				for (int k = 0; k < 4; k++)
					rgba[k] = (byte) Math.round(Math.max(0, Math.min(1, t == null ? clearColor[k] : t[9 + k])) * 255);
				((ByteBuffer) pixels).duplicate().position((pixels.position() + j * width + i) * 4).put(rgba);
			}
	}

	// The triangle that coloured the point last (nearest where depth tested), or null.
	private float[] drawnAt(float x, float y) {
		float[] top = null;
		float depth = clearDepth;
		for (float[] t : tris) {
			float a = cross(t, 3, 6, x, y), b = cross(t, 6, 0, x, y), c = cross(t, 0, 3, x, y), s = a + b + c;
			if (s == 0 || a / s < 0 || b / s < 0 || c / s < 0) continue;
			float z = (a * t[2] + b * t[5] + c * t[8]) / s;
			// An equal depth passes here, as with GL_LEQUAL, while GL's default GL_LESS rejects
			// it; glDepthFunc is ignored.
			if (z < 0 || z > 1 || t[13] != 0 && z > depth) continue;
			if (t[13] != 0) depth = z;
			top = t;
		}
		return top;
	}

	private static float cross(float[] t, int i, int j, float x, float y) {
		return (t[i] - x) * (t[j + 1] - y) - (t[i + 1] - y) * (t[j] - x);
	}

	// Accepted and ignored.
	public void glTranslatex(int x, int y, int z) {}
	public void glRotatex(int a, int x, int y, int z) {}
	public void glScalex(int x, int y, int z) {}
	/**
	 * GL replaces the current matrix with these, and glOrthof multiplies in an orthographic
	 * projection; this stub leaves the matrix unchanged.
	 */
	public void glLoadMatrixf(float[] m, int o) {}
	public void glLoadMatrixf(FloatBuffer m) {}
	public void glLoadMatrixx(int[] m, int o) {}
	public void glLoadMatrixx(IntBuffer m) {}
	public void glMultMatrixf(FloatBuffer m) {}
	public void glMultMatrixx(int[] m, int o) {}
	public void glMultMatrixx(IntBuffer m) {}
	public void glOrthof(float l, float r, float b, float t, float n, float f) {}
	public void glFrustumx(int l, int r, int b, int t, int n, int f) {}
	public void glOrthox(int l, int r, int b, int t, int n, int f) {}
	public void glColor4x(int r, int g, int b, int a) {}
	public void glColor4ub(byte r, byte g, byte b, byte a) {}
	public void glClearColorx(int r, int g, int b, int a) {}
	public void glClearDepthx(int d) {}
	/**
	 * GL returns the capability's state and the driver's strings; this stub gives false and null,
	 * even though it tracks enabled capabilities.
	 */
	public boolean glIsEnabled(int cap) { return false; }
	public String glGetString(int name) { return null; }
	public void glGetIntegerv(int pname, int[] p, int o) {}
	public void glGetIntegerv(int pname, IntBuffer p) {}
	public void glGetFloatv(int pname, float[] p, int o) {}
	public void glGetFloatv(int pname, FloatBuffer p) {}
	/**
	 * The IntBuffer forms hand out no ids here, unlike GL; only the array forms of glGenTextures
	 * and glGenBuffers do.
	 */
	public void glGenTextures(int n, IntBuffer t) {}
	public boolean glIsTexture(int t) { return false; }
	public void glGenBuffers(int n, IntBuffer b) {}
	public void glDeleteBuffers(int n, int[] b, int o) {}
	public void glDeleteBuffers(int n, IntBuffer b) {}
	public boolean glIsBuffer(int b) { return false; }
	/**
	 * GL writes this data into the bound buffer; this stub keeps the bytes from glBufferData
	 * unchanged.
	 */
	public void glBufferSubData(int target, int offset, int size, Buffer data) {}
	public void glActiveTexture(int a) {}
	public void glAlphaFunc(int a, float b) {}
	public void glAlphaFuncx(int a, int b) {}
	public void glBindTexture(int a, int b) {}
	public void glBlendFunc(int a, int b) {}
	public void glClearStencil(int a) {}
	public void glClientActiveTexture(int a) {}
	public void glColorMask(boolean a, boolean b, boolean c, boolean d) {}
	public void glColorPointer(int a, int b, int c, Buffer d) {}
	public void glCompressedTexImage2D(int a, int b, int c, int d, int e, int f, int g, Buffer h) {}
	public void glCompressedTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {}
	public void glCopyTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h) {}
	public void glCopyTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h) {}
	public void glCullFace(int a) {}
	public void glDeleteTextures(int a, int[] b, int c) {}
	public void glDeleteTextures(int a, IntBuffer b) {}
	public void glDepthFunc(int a) {}
	public void glDepthMask(boolean a) {}
	public void glDepthRangef(float a, float b) {}
	public void glDepthRangex(int a, int b) {}
	public void glDisableClientState(int a) {}
	public void glEnableClientState(int a) {}
	public void glFinish() {}
	public void glFlush() {}
	public void glFogf(int a, float b) {}
	public void glFogfv(int a, float[] b, int c) {}
	public void glFogfv(int a, FloatBuffer b) {}
	public void glFogx(int a, int b) {}
	public void glFogxv(int a, int[] b, int c) {}
	public void glFogxv(int a, IntBuffer b) {}
	public void glFrontFace(int a) {}
	public void glHint(int a, int b) {}
	public void glLightModelf(int a, float b) {}
	public void glLightModelfv(int a, float[] b, int c) {}
	public void glLightModelfv(int a, FloatBuffer b) {}
	public void glLightModelx(int a, int b) {}
	public void glLightModelxv(int a, int[] b, int c) {}
	public void glLightModelxv(int a, IntBuffer b) {}
	public void glLightf(int a, int b, float c) {}
	public void glLightfv(int a, int b, float[] c, int d) {}
	public void glLightfv(int a, int b, FloatBuffer c) {}
	public void glLightx(int a, int b, int c) {}
	public void glLightxv(int a, int b, int[] c, int d) {}
	public void glLightxv(int a, int b, IntBuffer c) {}
	public void glLineWidth(float a) {}
	public void glLineWidthx(int a) {}
	public void glLogicOp(int a) {}
	public void glMaterialf(int a, int b, float c) {}
	public void glMaterialfv(int a, int b, float[] c, int d) {}
	public void glMaterialfv(int a, int b, FloatBuffer c) {}
	public void glMaterialx(int a, int b, int c) {}
	public void glMaterialxv(int a, int b, int[] c, int d) {}
	public void glMaterialxv(int a, int b, IntBuffer c) {}
	public void glMultiTexCoord4f(int a, float b, float c, float d, float e) {}
	public void glMultiTexCoord4x(int a, int b, int c, int d, int e) {}
	public void glNormal3f(float a, float b, float c) {}
	public void glNormal3x(int a, int b, int c) {}
	public void glNormalPointer(int a, int b, Buffer c) {}
	public void glPixelStorei(int a, int b) {}
	public void glPointSize(float a) {}
	public void glPointSizex(int a) {}
	public void glPolygonOffset(float a, float b) {}
	public void glPolygonOffsetx(int a, int b) {}
	public void glSampleCoverage(float a, boolean b) {}
	public void glSampleCoveragex(int a, boolean b) {}
	public void glScissor(int a, int b, int c, int d) {}
	public void glShadeModel(int a) {}
	public void glStencilFunc(int a, int b, int c) {}
	public void glStencilMask(int a) {}
	public void glStencilOp(int a, int b, int c) {}
	public void glTexCoordPointer(int a, int b, int c, Buffer d) {}
	public void glTexEnvf(int a, int b, float c) {}
	public void glTexEnvfv(int a, int b, float[] c, int d) {}
	public void glTexEnvfv(int a, int b, FloatBuffer c) {}
	public void glTexEnvx(int a, int b, int c) {}
	public void glTexEnvxv(int a, int b, int[] c, int d) {}
	public void glTexEnvxv(int a, int b, IntBuffer c) {}
	public void glTexImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {}
	public void glTexParameterf(int a, int b, float c) {}
	public void glTexParameterx(int a, int b, int c) {}
	public void glTexSubImage2D(int a, int b, int c, int d, int e, int f, int g, int h, Buffer i) {}
	public void glGetPointerv(int a, Buffer[] b) {}
	public void glClipPlanef(int a, float[] b, int c) {}
	public void glClipPlanef(int a, FloatBuffer b) {}
	public void glClipPlanex(int a, int[] b, int c) {}
	public void glClipPlanex(int a, IntBuffer b) {}
	public void glColorPointer(int a, int b, int c, int d) {}
	public void glGetBooleanv(int a, boolean[] b, int c) {}
	public void glGetBooleanv(int a, IntBuffer b) {}
	public void glGetBufferParameteriv(int a, int b, int[] c, int d) {}
	public void glGetBufferParameteriv(int a, int b, IntBuffer c) {}
	public void glGetClipPlanef(int a, float[] b, int c) {}
	public void glGetClipPlanef(int a, FloatBuffer b) {}
	public void glGetClipPlanex(int a, int[] b, int c) {}
	public void glGetClipPlanex(int a, IntBuffer b) {}
	public void glGetFixedv(int a, int[] b, int c) {}
	public void glGetFixedv(int a, IntBuffer b) {}
	public void glGetLightfv(int a, int b, float[] c, int d) {}
	public void glGetLightfv(int a, int b, FloatBuffer c) {}
	public void glGetLightxv(int a, int b, int[] c, int d) {}
	public void glGetLightxv(int a, int b, IntBuffer c) {}
	public void glGetMaterialfv(int a, int b, float[] c, int d) {}
	public void glGetMaterialfv(int a, int b, FloatBuffer c) {}
	public void glGetMaterialxv(int a, int b, int[] c, int d) {}
	public void glGetMaterialxv(int a, int b, IntBuffer c) {}
	public void glGetTexEnviv(int a, int b, int[] c, int d) {}
	public void glGetTexEnviv(int a, int b, IntBuffer c) {}
	public void glGetTexEnvxv(int a, int b, int[] c, int d) {}
	public void glGetTexEnvxv(int a, int b, IntBuffer c) {}
	public void glGetTexParameterfv(int a, int b, float[] c, int d) {}
	public void glGetTexParameterfv(int a, int b, FloatBuffer c) {}
	public void glGetTexParameteriv(int a, int b, int[] c, int d) {}
	public void glGetTexParameteriv(int a, int b, IntBuffer c) {}
	public void glGetTexParameterxv(int a, int b, int[] c, int d) {}
	public void glGetTexParameterxv(int a, int b, IntBuffer c) {}
	public void glNormalPointer(int a, int b, int c) {}
	public void glPointParameterf(int a, float b) {}
	public void glPointParameterfv(int a, float[] b, int c) {}
	public void glPointParameterfv(int a, FloatBuffer b) {}
	public void glPointParameterx(int a, int b) {}
	public void glPointParameterxv(int a, int[] b, int c) {}
	public void glPointParameterxv(int a, IntBuffer b) {}
	public void glPointSizePointerOES(int a, int b, Buffer c) {}
	public void glTexCoordPointer(int a, int b, int c, int d) {}
	public void glTexEnvi(int a, int b, int c) {}
	public void glTexEnviv(int a, int b, int[] c, int d) {}
	public void glTexEnviv(int a, int b, IntBuffer c) {}
	public void glTexParameterfv(int a, int b, float[] c, int d) {}
	public void glTexParameterfv(int a, int b, FloatBuffer c) {}
	public void glTexParameteri(int a, int b, int c) {}
	public void glTexParameteriv(int a, int b, int[] c, int d) {}
	public void glTexParameteriv(int a, int b, IntBuffer c) {}
	public void glTexParameterxv(int a, int b, int[] c, int d) {}
	public void glTexParameterxv(int a, int b, IntBuffer c) {}
}
