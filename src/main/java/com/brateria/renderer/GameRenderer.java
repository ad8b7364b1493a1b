package com.brateria.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.brateria.opengl.manager.GameManagerPTE;
import com.brateria.opengl.mesh.Group;
import com.brateria.opengl.mesh.Mesh;
import com.brateria.utility.OpenGLUtility;
import com.brateria.vo.Position;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import min3d.Shared;

/**
 * Draws the game manager's scene, runs its update once a frame while the game is neither
 * stopped nor paused, and turns a tap into a colour pick pass.
 */
public class GameRenderer implements GLSurfaceView.Renderer {

	private Context context;
	private GameManagerPTE gameManager;
	private boolean stop = false;
	public boolean pause = false;

	// Camera position, z up.
	public float xCamera = -350.0f;
	public float yCamera = -350.0f;
	public float zCamera = 700.0f;
	private float selectedZoomFactor = 0.9f;
	private ArrayList camLocations;
	private int camIndex = 0;
	private int camLoop = 0;

	// Star rating from the tuning dialog; updateLight asks for it to be applied on the next frame.
	public float brightness = 1.0f;
	public boolean updateLight = false;
	private float[] lightDiffuse = { 0.8f, 0.8f, 0.8f, 1.0f };
	private float[] lightPosition = { 1200.0f, 1300.0f, 350.0f, 1.0f };
	private float[] fogColor = { 0.6f, 0.7f, 0.8f, 1.0f };

	private int width = 1, height = 1;
	private boolean pickRequested = false;
	private int pickX;
	private int pickY;
	private ByteBuffer pixel = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder());

	public GameRenderer(Context context, GameManagerPTE gameManager) {
		this.context = context;
		this.gameManager = gameManager;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Shared.context(context);
		OpenGLUtility.setGL(gl);

		gl.glClearColor(fogColor[0], fogColor[1], fogColor[2], fogColor[3]);
		gl.glClearDepthf(1.0f);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);

		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		applyBrightness(gl);

		gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		gl.glFogfv(GL10.GL_FOG_COLOR, fogColor, 0);
		gl.glFogf(GL10.GL_FOG_START, 1500.0f);
		gl.glFogf(GL10.GL_FOG_END, 4000.0f);
		gl.glHint(GL10.GL_FOG_HINT, GL10.GL_DONT_CARE);

		// A new surface has lost every buffer and texture. The first time the game is started;
		// after a resume (which cleared root) the game manager builds its scene again.
		boolean reload = gameManager.reloadLoaded;
		gameManager.loadsResources();
		if (reload)
			gameManager.reset();
		else
			gameManager.init();
		initCamLocations();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (height == 0)
			height = 1;
		this.width = width;
		this.height = height;
		gl.glViewport(0, 0, width, height);
	}

	public void onDrawFrame(GL10 gl) {
		if (updateLight) {
			applyBrightness(gl);
			updateLight = false;
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// The camera looks at the level's camera point on the ground; the zoom factor pulls the
		// eye towards it. It goes on the projection, since the meshes load identity into the
		// modelview and place themselves in world coordinates.
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45.0f, (float) width / height, 10.0f, 6000.0f);
		float lookX = gameManager.xCameraLook;
		float lookY = gameManager.yCameraLook;
		float lookZ = 0.0f;
		GLU.gluLookAt(gl, lookX + (xCamera - lookX) * selectedZoomFactor,
				lookY + (yCamera - lookY) * selectedZoomFactor,
				lookZ + (zCamera - lookZ) * selectedZoomFactor,
				lookX, lookY, lookZ, 0.0f, 0.0f, 1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);

		if (pickRequested) {
			pickRequested = false;
			if (!stop && !pause)
				pick(gl);
		}
		if (!stop && !pause) {
			updateObjects();
			gameManager.update();
		}
		getRoot().draw(gl);
	}

	/**
	 * Lets every game object in the scene act for this frame: attackers walk their routes and fire,
	 * towers and defenders fire, the attack base rises or sinks.
	 */
	private void updateObjects() {
		for (Mesh mesh : new ArrayList<Mesh>(getRoot().getAllChildren()))
			if (mesh.getTowerDefenseObject() != null)
				mesh.getTowerDefenseObject().update();
	}

	/**
	 * Draws every pickable mesh in its flat pick colour, reads the colour under the tap and lets
	 * the game manager handle whatever was hit. The normal frame is drawn over it afterwards.
	 */
	private void pick(GL10 gl) {
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// Each mesh's pick turns off texturing, lighting, fog, blending and dither itself.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		getRoot().pick(gl);

		pixel.clear();
		gl.glReadPixels(pickX, height - 1 - pickY, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixel);
		gameManager.setPickResults(new float[] { (pixel.get(0) & 0xff) / 255.0f,
				(pixel.get(1) & 0xff) / 255.0f, (pixel.get(2) & 0xff) / 255.0f });
		gameManager.processPickResults();

		gl.glEnable(GL10.GL_DITHER);
		gl.glClearColor(fogColor[0], fogColor[1], fogColor[2], fogColor[3]);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	// Each star of brightness adds a fifth of full ambient light; five stars light everything fully.
	private void applyBrightness(GL10 gl) {
		float ambient = brightness * 0.2f;
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, new float[] { ambient, ambient, ambient, 1.0f }, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuse, 0);
	}

	/**
	 * A tap at view coordinates x, y; the pick pass runs on the next frame.
	 */
	public void requestPick(float x, float y) {
		pickX = (int) x;
		pickY = (int) y;
		pickRequested = true;
	}

	/**
	 * Puts the camera back on the first of the game manager's camera locations. The locations
	 * form a closed path whose first point comes round again at its end.
	 */
	public void initCamLocations() {
		camLocations = gameManager.getCameraLocations();
		camIndex = 0;
		if (camLocations.isEmpty())
			return;
		Position first = (Position) camLocations.get(0);
		camLoop = 1;
		while (camLoop < camLocations.size()) {
			Position p = (Position) camLocations.get(camLoop);
			if (p.getX() == first.getX() && p.getY() == first.getY() && p.getZ() == first.getZ())
				break;
			camLoop++;
		}
		moveCamera();
	}

	/**
	 * Steps the camera to the previous ("left") or next ("right") camera location.
	 */
	public void followGesture(String direction) {
		if (camLocations == null || camLocations.isEmpty())
			return;
		if (direction.equals("left"))
			camIndex = (camIndex + camLoop - 1) % camLoop;
		else if (direction.equals("right"))
			camIndex = (camIndex + 1) % camLoop;
		moveCamera();
	}

	private void moveCamera() {
		Position p = (Position) camLocations.get(camIndex);
		xCamera = p.getFx();
		yCamera = p.getFy();
		zCamera = p.getFz();
	}

	public GameManagerPTE getGameManager() {
		return gameManager;
	}

	public Group getRoot() {
		return gameManager.getRoot();
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public void setSelectedZoomFactor(float selectedZoomFactor) {
		this.selectedZoomFactor = selectedZoomFactor;
	}
}
