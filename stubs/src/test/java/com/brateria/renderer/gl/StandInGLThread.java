// Stands in for the device's GL thread, which Robolectric's GLSurfaceView lacks (it never gets a surface, so
// its thread never calls the renderer): calls the renderer with a StandInGL, on the calling thread.
package com.brateria.renderer.gl;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;

public class StandInGLThread {
	private final GLSurfaceView.Renderer renderer;
	private final StandInGL gl = new StandInGL();

	public StandInGLThread(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	// The renderer given to view.setRenderer.
	public StandInGLThread(GLSurfaceView view) {
		this(rendererOf(view));
	}

	private static GLSurfaceView.Renderer rendererOf(GLSurfaceView view) {
		try {
			Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
			f.setAccessible(true);
			return (GLSurfaceView.Renderer) f.get(view);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void surfaceCreated(int width, int height) {
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
	}

	public void drawFrames(int n) {
		for (int i = 0; i < n; i++)
			renderer.onDrawFrame(gl);
	}
}
