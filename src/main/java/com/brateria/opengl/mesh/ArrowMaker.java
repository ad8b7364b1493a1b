/*
 * Builds a flat arrow from three four-point outlines and draws it bobbing and spinning above a
 * given spot. The outlines are a shaft 10 wide and 200 long in z, and two barbs reaching 30 to
 * each side and 50 up. The constructor turns each outline into a GL buffer, the shaft as shorts
 * and the barbs as floats. draw then moves the arrow 10 units along z per frame, turns it 10
 * degrees about z, and draws all three pieces as triangle fans with additive alpha blending.
 * Lighting, texturing, fog and face culling are switched off for the draw and switched back on
 * afterwards.
 */
package com.brateria.opengl.mesh;

import com.brateria.vo.Position;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ArrowMaker extends Mesh{

	public boolean iterate;
	protected int shaftNumberPoints = -1;
	protected int leftAngleNumberPoints = -1;
	protected int rightAngleNumberPoints = -1;
	int numberPoints = 0;
	private Double incX = new Double(0), incY = new Double(0), incZ = new Double(0);
	/**
	 * lx, ly, lz and dx, dy, dz hold the first and last points of the outline passed to
	 * initLocation; the constructor passes the right barb, giving (0,0,0) and (30,0,0).
	 */
	double lx = 0;
	double ly = 0;
	double lz = 0;
	
	double dx = 0;
	double dy = 0;
	double dz = 0;
	
	protected double  rate = 10;
	private int lifeTime=0;
	protected double maxRange = 125;
	protected ArrayList<Position> shaftLocations;
	protected ArrayList<Position> leftAnglelocations;
	protected ArrayList<Position> rightAnglelocations;
	/**
	 * Current z offset of the arrow; flip says whether draw is moving it down (true) or up
	 * (false).
	 */
	int pointAt = 0;
	boolean flip = false;
	/**
	 * The spot the arrow is drawn over; only the Position constructor sets it, and draw reads it
	 * every frame.
	 */
	Position point;
	
	protected ShortBuffer shaftVerticesBuffer;
	protected FloatBuffer leftAngleVerticesBuffer;
	protected FloatBuffer rightAngleVerticesBuffer;

	public ArrowMaker(){
		
	}
	
	public ArrowMaker(Position location) {
		super(false);
		this.point = location;
		// All three outlines start at this origin, so they share a vertex at (0,0,0) and are
		// placed in the world only by the translate in draw.
		Position position = new Position();
		shaftLocations = new ArrayList<Position>();
		shaftLocations.add(position);
		shaftLocations.add(new Position(position.getX(),position.getY(),200));
		shaftLocations.add(new Position(position.getX()+10,position.getY(),200));
		shaftLocations.add(new Position(position.getX()+10,position.getY(),0));

		leftAnglelocations = new ArrayList<Position>();
		leftAnglelocations.add(position);
		leftAnglelocations.add(new Position(position.getX()-20, position.getY(), 50));
		leftAnglelocations.add(new Position(position.getX()-30, position.getY(), 50));
		leftAnglelocations.add(new Position(position.getX()-30, position.getY(), 0));

		rightAnglelocations = new ArrayList<Position>();
		rightAnglelocations.add(position);
		rightAnglelocations.add(new Position(position.getX()+20, position.getY(), 50));
		rightAnglelocations.add(new Position(position.getX()+30, position.getY(), 50));
		rightAnglelocations.add(new Position(position.getX()+30, position.getY(), 0));

		//the shaft vertices are stored as shorts.
		Object[] shaftPoints = shaftLocations.toArray();

		// The shaft coordinates are cast to short; here they are whole numbers from 0 to 200, so
		// the cast loses nothing.
		short shaftVerts [] = new short[shaftPoints.length*3];

		for(int x=0, i=0; x<shaftPoints.length; x++){
			Position point = (Position)shaftPoints[x];

			shaftVerts[i++] = (short)point.getFx();
			shaftVerts[i++] = (short)point.getFy();
			shaftVerts[i++] = (short)point.getFz();
		}
		// getIndices builds the short buffer, which draw reads with GL_SHORT as vertex positions.
		shaftVerticesBuffer = getIndices(shaftVerts);
		shaftNumberPoints = shaftPoints.length;

		
		
		Object[] leftPoints = leftAnglelocations.toArray();
		float leftVerts [] = new float[leftPoints.length*3];

		for(int x=0, i=0; x<leftPoints.length; x++){
			Position point = (Position)leftPoints[x];

			leftVerts[i++] = point.getFx();
			leftVerts[i++] = point.getFy();
			leftVerts[i++] = point.getFz();
		}
		leftAngleVerticesBuffer = getVertices(leftVerts);
		leftAngleNumberPoints = leftPoints.length;
		

		
		Object[] rightPoints = rightAnglelocations.toArray();

		float rightVerts [] = new float[rightPoints.length*3];
		// initLocation reads only the first and last entries, so the list must hold at least one
		// point.
		initLocation(rightAnglelocations);

		for(int x=0, i=0; x<rightPoints.length; x++){
			Position point = (Position)rightPoints[x];

			rightVerts[i++] = point.getFx();
			rightVerts[i++] = point.getFy();
			rightVerts[i++] = point.getFz();
		}

		rightAngleVerticesBuffer = getVertices(rightVerts);
		rightAngleNumberPoints = rightPoints.length;
		
	}
	

	
	public void initLocation(ArrayList<Position> startingLocations){
		lifeTime =0;
		incX = new Double(0);
		incY = new Double(0);
		incZ = new Double(0);
		
		Object[] starts = startingLocations.toArray();
		
		// An empty list throws here, because starts[0] does not exist.
		Position start = (Position)starts[0];
		this.lx = start.getFx();
		this.ly = start.getFy();
		this.lz = start.getFz();
		
		Position stop = (Position)starts[starts.length-1];
		this.dx = stop.getFx();
		this.dy = stop.getFy();
		this.dz = stop.getFz();
	}		
	
	
	@Override
	public void pick(GL10 gl) {
		// No arrow geometry is drawn for picking; only the parent's pick runs.
		super.pick(gl);

	}
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		if(flip){
			pointAt = pointAt - 10;
		}else{
			pointAt = pointAt + 10;
		}

		// The offset moves 0, 10, ... 200, 210, turns at 210 and falls back to -10, so the arrow
		// bobs between -10 and 210 in z.
		if(pointAt>200){
			flip = true;
		}else if(pointAt<0){
			flip = false;
		}
		// At 10 degrees a frame, the arrow makes one full turn every 36 frames.
		mAngle = mAngle + 10;
		if(mAngle >= 360){mAngle = 0;}		
		
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	    gl.glDisable(GL10.GL_FOG);
	    gl.glDisable(GL10.GL_CULL_FACE);
	    gl.glEnable(GL10.GL_BLEND);
	    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

	    
		// SRC_ALPHA, ONE adds the arrow's colour, scaled by its alpha, onto the frame buffer.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	    
	    gl.glPushMatrix();
	    // The x and y come from point and z from pointAt, so only the height changes between
	    // frames.
	    gl.glTranslatef(point.getFx(), point.getFy(), pointAt); 	    
	    gl.glRotatef(mAngle+90, 0, 0, 1);    
	    gl.glColor4f(rgba[0], rgba[1], rgba[2], rgba[3]);
	    
	    gl.glVertexPointer(3, GL10.GL_SHORT, 0, shaftVerticesBuffer);
		// Each piece is four points round its outline, drawn as a fan of two triangles.
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0,shaftNumberPoints);
	    
	    
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, leftAngleVerticesBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0,leftAngleNumberPoints);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, rightAngleVerticesBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0,rightAngleNumberPoints);

		gl.glPopMatrix();
	    // These states are switched back on whatever they were before draw, so the next mesh sees
	    // lighting, texturing, fog and culling enabled.
	    gl.glEnable(GL10.GL_TEXTURE_2D);
	    gl.glEnable(GL10.GL_LIGHTING);
	    gl.glEnable(GL10.GL_FOG);
	    gl.glEnable(GL10.GL_CULL_FACE);

	    gl.glDisable(GL10.GL_BLEND);

	}
	
	public void update() {
	}
	
}
