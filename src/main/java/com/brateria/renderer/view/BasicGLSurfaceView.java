/*
 * Each view builds its own renderer around a new game manager with an empty root group, then sorts
 * every finished touch by how far it moved between down and up.
 */
package com.brateria.renderer.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.brateria.opengl.manager.GameManagerPTE;
import com.brateria.opengl.mesh.Group;
import com.brateria.renderer.GameRenderer;

/**
 * The game's GL view, made from the layout. A tap asks the renderer for a pick at that point and
 * a sideways swipe turns the camera.
 */
public class BasicGLSurfaceView extends GLSurfaceView {

	private GameRenderer mRenderer;
	private int touchSlop;
	private float downX;
	private float downY;

	public BasicGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRenderer = new GameRenderer(context, new GameManagerPTE(new Group()));
		setRenderer(mRenderer);
		// Touch slop is the platform's scaled distance under which a finger's movement still
		// counts as no movement.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			// A mostly sideways move beyond the slop is a swipe; a move within it both ways is a
			// tap. With slop 16: dx -40, dy 10 swipes left; dx 5, dy 30 does nothing.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy))
				mRenderer.followGesture(dx < 0 ? "left" : "right");
			else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop)
				mRenderer.requestPick(event.getX(), event.getY());
			break;
		}
		// Consuming ACTION_DOWN is what makes the view receive the later ACTION_UP.
		return true;
	}

	public GameRenderer getmRenderer() {
		return mRenderer;
	}
}
