package com.brateria.opengl.mesh;

import com.brateria.vo.DrawVO;
import com.brateria.vo.TowerDefenseObject;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game board's pick layer. It holds the board's pick squares (filled in by the game manager)
 * and draws them only in the pick pass, so a tap can be matched to a square; it shows nothing in
 * the frame itself. Its name starts with "square", so the root keeps it with the board meshes.
 */
public class GameBoardPlane extends Mesh {

	/** Side of one square. */
	public int sqrs;
	public int numXsquares;
	public int numYsquares;
	/** The buffers every pick square is drawn from. */
	public DrawVO pickDrawVO;
	public ArrayList<Mesh> allChildren = new ArrayList<Mesh>(1);

	public GameBoardPlane(int sqrs, int numXsquares, int numYsquares, DrawVO pickDrawVO) {
		this.sqrs = sqrs;
		this.numXsquares = numXsquares;
		this.numYsquares = numYsquares;
		this.pickDrawVO = pickDrawVO;
		setName("square" + TowerDefenseObject.getUniqueID());
	}

	@Override
	public void pick(GL10 gl) {
		for (int i = 0; i < allChildren.size(); i++) {
			Mesh child = allChildren.get(i);
			if (child.pickable)
				child.pick(gl);
		}
	}

	public ArrayList<Mesh> getAllChildren() {
		return allChildren;
	}

}
