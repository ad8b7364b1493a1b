/*
 * Holds the search state of one grid point for the A* route finder: its position, the path cost G
 * from the start, the estimate H to the goal, and their sum F. A parent link lets AStarUtility
 * rebuild a route backwards. The begining, end and occupied flags mark the start, goal and blocked
 * cells, and the key is how the open and closed lists identify the node.
 */
package com.brateria.utility;

import com.brateria.vo.Position;

public class AStarNode {

	private double G;

	private double H;

	private double F;

	private Position location;

	private AStarNode parentNode;

	private boolean end;

	private boolean begining;

	private boolean occupied;

	private String key;

	private double width = 50;
	
	private double heigth = 50;
	
	// Movement cost of a diagonal step on the 50-unit grid
	public static final double diagonal = 71; 	 
	
	/**
	 * Also used as the grid spacing when the map is built and when positions are snapped to it.
	 */
	public static final double horizontal = 50;
	
	public double calcF(){
		// F changes only here or through setF, so it lags behind G and H until this runs.
		this.F = this.H + this.G;
		return this.F;
	}

	public AStarNode() {
	}

	
	public String getKey() {
		return key;
	}

	
	public void setKey(String key) {
		this.key = key;
	}


	public double getHeigth() {
		return heigth;
	}


	public void setHeigth(double heigth) {
		this.heigth = heigth;
	}


	public double getWidth() {
		return width;
	}


	public void setWidth(double width) {
		this.width = width;
	}

	public double getG() {
		return G;
	}

	public void setG(double g) {
		G = g;
	}

	public double getH() {
		return H;
	}

	public void setH(double h) {
		H = h;
	}

	public double getF() {
		return F;
	}

	public void setF(double f) {
		F = f;
	}

	public boolean isBegining() {
		return begining;
	}

	public void setBegining(boolean begining) {
		this.begining = begining;
	}

	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	public boolean isOccupied() {
		return occupied;
	}

	public void setOccupied(boolean occupied) {
		this.occupied = occupied;
	}

	public Position getLocation() {
		return location;
	}

	public void setLocation(Position location) {
		this.location = location;
	}

	public AStarNode getParentNode() {
		return parentNode;
	}

	public void setParentNode(AStarNode parentNode) {
		this.parentNode = parentNode;
	}

}
