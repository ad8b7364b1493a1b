package com.brateria.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brateria.fld2.R;
import com.brateria.opengl.manager.GameManagerPTE;
import com.brateria.vo.DrawVO;
import com.brateria.vo.Position;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.xml.parsers.SAXParserFactory;

import min3d.Shared;
import min3d.animation.AnimationObject3d;
import min3d.parser.MD2Parser;

import org.apache.commons.math.util.FastMath;

/**
 * Static helpers over the renderer's GL: hardware buffers, textures, models, angles and the level
 * layout. Everything drawn or loaded goes through the GL given to setGL(), which must also be a
 * GL11 for the buffer calls.
 */
public class OpenGLUtility {

	private static GL10 gl;

	public static void setGL(GL10 gl) {
		OpenGLUtility.gl = gl;
	}

	/**
	 * Uploads each non-null buffer into its own static buffer object. A null buffer keeps the id
	 * 0, and its array is then left off when drawing; so are normals fewer than the vertices (one
	 * normal for a whole quad), which GL would read past their end.
	 */
	public static DrawVO createVBO(FloatBuffer vertices, ShortBuffer indices, FloatBuffer textures, FloatBuffer normals, int numOfIndices) {
		DrawVO drawVO = new DrawVO();
		drawVO.setVertexBufferId(upload(GL11.GL_ARRAY_BUFFER, vertices, 4));
		drawVO.setIndexBufferId(upload(GL11.GL_ELEMENT_ARRAY_BUFFER, indices, 2));
		drawVO.setTextureBufferId(upload(GL11.GL_ARRAY_BUFFER, textures, 4));
		drawVO.setNormalBufferId(upload(GL11.GL_ARRAY_BUFFER, normals != null && normals.capacity() >= vertices.capacity() ? normals : null, 4));
		drawVO.setNumOfIndices(numOfIndices);
		return drawVO;
	}

	private static int upload(int target, Buffer data, int bytesPerElement) {
		if (data == null)
			return 0;
		GL11 gl11 = (GL11) gl;
		int[] id = new int[1];
		gl11.glGenBuffers(1, id, 0);
		data.position(0);
		gl11.glBindBuffer(target, id[0]);
		gl11.glBufferData(target, data.capacity() * bytesPerElement, data, GL11.GL_STATIC_DRAW);
		gl11.glBindBuffer(target, 0);
		return id[0];
	}

	/**
	 * Draws textured triangles from the buffers. The vertex, texture and normal arrays are left
	 * enabled for the buffers the VO has; the buffer bindings are cleared again so client-side
	 * arrays keep working.
	 */
	public static void drawVBO(DrawVO drawVO, int textureId) {
		GL11 gl11 = (GL11) gl;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		bindArrays(gl11, drawVO, true);
		drawElements(gl11, drawVO);
	}

	/**
	 * Draws the vertices alone, in the colour the caller set for the pick pass.
	 */
	public static void drawPickVBO(DrawVO drawVO) {
		GL11 gl11 = (GL11) gl;
		bindArrays(gl11, drawVO, false);
		drawElements(gl11, drawVO);
	}

	private static void bindArrays(GL11 gl11, DrawVO drawVO, boolean textured) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, drawVO.getVertexBufferId());
		gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
		if (textured && drawVO.getTextureBufferId() != 0) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, drawVO.getTextureBufferId());
			gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
		} else {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		if (textured && drawVO.getNormalBufferId() != 0) {
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, drawVO.getNormalBufferId());
			gl11.glNormalPointer(GL10.GL_FLOAT, 0, 0);
		} else {
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		}
	}

	private static void drawElements(GL11 gl11, DrawVO drawVO) {
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, drawVO.getIndexBufferId());
		gl11.glDrawElements(GL10.GL_TRIANGLES, drawVO.getNumOfIndices(), GL10.GL_UNSIGNED_SHORT, 0);
		gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}

	/**
	 * Deletes the VO's buffers. A VO that was never built (null) is skipped; id 0 is ignored by GL.
	 */
	public static void releaseHardwareBuffers(DrawVO drawVO) {
		if (drawVO == null)
			return;
		int[] ids = { drawVO.getVertexBufferId(), drawVO.getIndexBufferId(), drawVO.getTextureBufferId(), drawVO.getNormalBufferId() };
		((GL11) gl).glDeleteBuffers(ids.length, ids, 0);
	}

	public static void releaseHardwareBuffers(int textureId) {
		gl.glDeleteTextures(1, new int[] { textureId }, 0);
	}

	/** Linear filtering, repeating. */
	public static int loadTexture(int resourceId) {
		return loadTexture(resourceId, GL10.GL_LINEAR, GL10.GL_REPEAT);
	}

	/** Nearest filtering, repeating, for crisp tiles. */
	public static int loadGLTexture(int resourceId) {
		return loadTexture(resourceId, GL10.GL_NEAREST, GL10.GL_REPEAT);
	}

	/** Linear filtering, clamped to the edge so the sky box faces show no seams. */
	public static int loadSkyTexture(int resourceId) {
		return loadTexture(resourceId, GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE);
	}

	/**
	 * Decodes the drawable unscaled, so its power-of-two size is kept, and uploads it as RGBA.
	 */
	private static int loadTexture(int resourceId, int filter, int wrap) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(Shared.context().getResources(), resourceId, options);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] argb = new int[width * height];
		bitmap.getPixels(argb, 0, width, 0, 0, width, height);
		bitmap.recycle();
		ByteBuffer pixels = ByteBuffer.allocateDirect(argb.length * 4).order(ByteOrder.nativeOrder());
		for (int i = 0; i < argb.length; i++) {
			pixels.put((byte) (argb[i] >> 16));
			pixels.put((byte) (argb[i] >> 8));
			pixels.put((byte) argb[i]);
			pixels.put((byte) (argb[i] >>> 24));
		}
		pixels.position(0);

		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrap);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrap);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
		return textures[0];
	}

	/**
	 * resourceName is a full resource name such as "com.brateria.fld2:raw/base".
	 */
	public static AnimationObject3d loadMD2(String resourceName) {
		return MD2Parser.load(Shared.context().getResources(), resourceName);
	}

	/**
	 * Heading from one position to another in the ground (x, y) plane, in degrees counter-clockwise
	 * from +x, as the meshes turn by mAngle about z.
	 */
	public static double getAngle(Position from, Position to) {
		return FastMath.toDegrees(FastMath.atan2(to.getY() - from.getY(), to.getX() - from.getX()));
	}

	/**
	 * Tilt about the mesh's x axis, in degrees, that points its heading at the target: positive
	 * when the target is below, negative when above.
	 */
	public static double getAngleX(Position from, Position to) {
		double dx = to.getX() - from.getX();
		double dy = to.getY() - from.getY();
		return FastMath.toDegrees(FastMath.atan2(from.getZ() - to.getZ(), FastMath.sqrt(dx * dx + dy * dy)));
	}

	/**
	 * Column-major matrix that projects geometry onto plane (a, b, c, d) away from light (x, y, z,
	 * w; w 0 for a directional light).
	 */
	public static float[] shadowmatrix(float[] plane, float[] light) {
		float dot = plane[0] * light[0] + plane[1] * light[1] + plane[2] * light[2] + plane[3] * light[3];
		float[] matrix = new float[16];
		for (int col = 0; col < 4; col++)
			for (int row = 0; row < 4; row++)
				matrix[col * 4 + row] = (row == col ? dot : 0f) - light[row] * plane[col];
		return matrix;
	}

	/**
	 * Reads level 1's layout into the game manager (board, base, base camp, platforms, obstacles,
	 * planes, launch and rise locations, camera) and then builds the map and the attack routes.
	 * The parser is namespace-aware so the handler gets local names.
	 */
	public static void parseLevelDetails(GameManagerPTE gameManager) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			LevelDataHandler handler = new LevelDataHandler();
			handler.setData(gameManager);
			InputStream in = Shared.context().getResources().openRawResource(R.raw.level_layout_1);
			try {
				spf.newSAXParser().parse(in, handler);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("level layout could not be read", e);
		}
		gameManager.mapInfo();
	}
}
