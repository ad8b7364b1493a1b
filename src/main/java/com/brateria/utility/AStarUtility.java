/*
 * Finds grid routes with A*. createMap fills mapList with one node per 50-unit grid point,
 * setStartNode and setEndNode snap object positions onto that grid and flag the matching nodes,
 * and the occupied setters block cells. calulateRoute moves nodes between the open and closed
 * hashtables until the end node is closed or nothing is left open. getPath then walks parent links
 * back from the end node. All search state lives in the fields and the nodes, so the start and end
 * must be set before a route is calculated.
 */
package com.brateria.utility;

import android.util.Log;

import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.math.util.FastMath;

public class AStarUtility {
	
	
	private AStarNode startNode;
	
	private AStarNode endNode;
	
	private Hashtable<String, AStarNode> openList;

	private Hashtable<String, AStarNode> closeList;
	
	/**
	 * Keyed by the key each node gets in createMap; position lookups scan every entry.
	 */
	private Hashtable<String, AStarNode> mapList;
	
	
	public AStarUtility(){
		mapList= new Hashtable<String, AStarNode>();
		openList= new Hashtable<String, AStarNode>();
		closeList= new Hashtable<String, AStarNode>();
	}
	
	ArrayList <Position> locations;
	
	public void createMap(int mapWidth, int mapHeigth){
		// Both bounds are inclusive, so a 300 by 300 map gives the values 0, 50, ... 300 on each
		// axis: 7 by 7, or 49 nodes.
		for(int x =0;x<=mapWidth;x+=AStarNode.horizontal){
			for(int y =0;y<=mapHeigth;y+=AStarNode.horizontal){
				AStarNode aStarNode=new AStarNode();
				aStarNode.setKey("aStarNode"+TowerDefenseObject.getUniqueID());
				aStarNode.setLocation(new Position(x, y,0.0));
				 mapList.put(aStarNode.getKey(), aStarNode);
			}
		}
	}
	
	
	// Snaps a raw position to the nearest grid point, rounding on the last two digits of each coordinate
	public Position setClosestLocation(Position rawLocation){
		double newX=0;
		double newY=0;
		double hundredsY=0;
		double hundredsX=0;
		double MASS_ROUND_UP=AStarNode.horizontal;
		double MASS_ROUND_DOWN=0D;
		double ROUND_UP= AStarNode.horizontal;
		double ROUND_MEDIUM= AStarNode.horizontal/2;
		String lastTwoDigits="";
		int belowHundred;
		double xPosition=rawLocation.getX();
		double yPosition=rawLocation.getY();
		
		// Values of 10 or more are split into a hundreds part and the last two digits of the
		// integer part, so 137 gives 100 and 37. Smaller values keep their fraction and get no
		// hundreds part.
		if(xPosition>=10){
			int xPositionInt = Double.valueOf(rawLocation.getX()).intValue();
			String xPositionS = xPositionInt+"";
			lastTwoDigits = xPositionS.substring(xPositionS.length()-2);
		  	belowHundred = Integer.valueOf(lastTwoDigits).intValue();
		  	hundredsX=xPositionInt-belowHundred;
		  	newX=Integer.parseInt(lastTwoDigits);
		}else{
			hundredsX=0;
			newX=xPosition;
		}
		// Each hundred has three targets: 0, 50 and 100. Below 50 the cutoff is 25, rounding to 0
		// or 50. From 50 up the cutoff becomes 75, rounding to 50 or 100. So 37 gives 50 and 137
		// gives 150, while 80 gives 100 and 180 gives 200.
		if(newX>=ROUND_UP){
			MASS_ROUND_UP=MASS_ROUND_UP*2;
			MASS_ROUND_DOWN= AStarNode.horizontal;
			ROUND_MEDIUM=ROUND_MEDIUM*3;
		}
		
		if(newX>=ROUND_MEDIUM){
			newX=MASS_ROUND_UP;
		}else{
			newX=MASS_ROUND_DOWN;
		}
		newX=hundredsX+newX;
		
		if(yPosition>=10){
			int yPositionInt = Double.valueOf(rawLocation.getY()).intValue();
			String yPositionS = yPositionInt+"";
			lastTwoDigits = yPositionS.substring(yPositionS.length()-2);
		  	hundredsY=yPositionInt-Double.valueOf(lastTwoDigits);
		  	newY=Integer.parseInt(lastTwoDigits);
		}else{
			hundredsY=0;
			newY=yPosition;			
		}
		// Both branches set all three thresholds, so the values changed for x do not carry over to
		// y.
		if(newY>=ROUND_UP){
			MASS_ROUND_UP=100;
			MASS_ROUND_DOWN=AStarNode.horizontal;
			ROUND_MEDIUM=AStarNode.horizontal/2*3;
		}else{
			MASS_ROUND_UP=AStarNode.horizontal;
			MASS_ROUND_DOWN=0D;
			ROUND_MEDIUM=AStarNode.horizontal/2;
		}
		
		if(newY>=ROUND_MEDIUM){
			newY=MASS_ROUND_UP;
		}else{
			newY=MASS_ROUND_DOWN;
		}
		
		newY=hundredsY+newY;

		return new Position(newX, newY, 0);
	}
	
	/**
	 * Compares x and y with exact double equality and ignores z, so only grid positions such as
	 * those from setClosestLocation can match. If several nodes match, the last one seen wins; if
	 * none match, it returns null.
	 */
	public AStarNode findNode(Position location, Hashtable<String, AStarNode> list){
		AStarNode aStarNode=null;
		AStarNode tempAStarNode=null;
		Iterator<AStarNode> iter = list.values().iterator();
		
		 while(iter.hasNext()) {
			 tempAStarNode=iter.next();
			 if(tempAStarNode.getLocation().getX()==location.getX() && tempAStarNode.getLocation().getY()==location.getY() ){
				 aStarNode=tempAStarNode;
			 }
		 }
		return aStarNode;
		
	}
	
	/**
	 * Returns the node flagged as start, or null if there is none. findEndNode does the same scan
	 * for the end flag.
	 */
	public AStarNode findStartNode(Hashtable<String, AStarNode> list){
		AStarNode aStarNode=null;
		AStarNode tempAStarNode=null;
		Iterator<AStarNode> iter = list.values().iterator();
		
		 while(iter.hasNext()) {
			 tempAStarNode=iter.next();
			 if(tempAStarNode.isBegining()){
				 aStarNode=tempAStarNode;
			 }
		 }
		return aStarNode;
		
	}
	
	public AStarNode findEndNode(Hashtable<String, AStarNode> list){
		AStarNode aStarNode=null;
		AStarNode tempAStarNode=null;
		Iterator<AStarNode> iter = list.values().iterator();
		
		 while(iter.hasNext()) {
			 tempAStarNode=iter.next();
			 if(tempAStarNode.isEnd()){
				 aStarNode=tempAStarNode;
			 }
		 }
		return aStarNode;
		
	}
	
	
	/**
	 * Logs the map size and each map node's key and location, plus any begin, end or occupied flag
	 * that is set. For the open and closed lists it logs only their sizes.
	 */
	public void printStats(){
		
		
		Enumeration<AStarNode> mapEnum = mapList.elements();
		Log.w("AStarUtility", "MAP LIST: "+mapList.size());
		
		while(mapEnum.hasMoreElements()){
			AStarNode aStarNode=mapEnum.nextElement();
			Log.w("AStarUtility", "Key: "+aStarNode.getKey());
			Log.w("AStarUtility", " Location: "+aStarNode.getLocation());
				if(aStarNode.isBegining()){
						Log.w("AStarUtility", " Begin: "+aStarNode.isBegining());
				}
				if(aStarNode.isEnd()){
					Log.w("AStarUtility", " End: "+aStarNode.isEnd());
				}
				if(aStarNode.isOccupied()){
					Log.w("AStarUtility", " Occupied: "+aStarNode.isOccupied());
				}
			
			
		}
		
		Enumeration<AStarNode> openEnum = openList.elements();
		Log.w("AStarUtility", "OPEN LIST: "+openList.size());
		
		while(openEnum.hasMoreElements()){
			AStarNode aStarNode=openEnum.nextElement();
			aStarNode.getParentNode();
			
		}
		
		Enumeration<AStarNode> closeEnum = closeList.elements();
		Log.w("AStarUtility", "CLOSE LIST: "+closeList.size());
		
		while(closeEnum.hasMoreElements()){
			AStarNode aStarNode=closeEnum.nextElement();
			
		}
	}
	
	
	
	
	/**
	 * The old start loses its flag first. If the snapped position has no node, setBegining throws
	 * on null; the exception is logged and null is returned, with the old start already cleared.
	 */
	public AStarNode setStartNode(TowerDefenseObject towerDefenseObject){
		try {
			startNode = findStartNode(mapList);
			if (startNode != null) {
				startNode.setBegining(false);
			}

			Position start = towerDefenseObject.getLocation();

			startNode = findNode(setClosestLocation(start), mapList);
			startNode.setBegining(true);

		} catch (Exception e) {
			Log.w("AStarUtility", " setStartNode " + e);
		}
		return startNode;
	}
	
	
	/**
	 * Like setStartNode, but it checks for null itself, so an off-map target returns null without
	 * an exception.
	 */
	public AStarNode setEndNode(TowerDefenseObject towerDefenseObject){
		
		endNode = findEndNode(mapList);
		try {

			if (endNode != null) {
				endNode.setEnd(false);
			}
			Position end = towerDefenseObject.getLocation();

			endNode = findNode(setClosestLocation(end), mapList);

			if (endNode != null) {
				endNode.setEnd(true);
			}
		} catch (Exception e) {
			Log.w("AStarUtility", " setEndNode " + e);
		}
		return endNode;
	}
	
	
	/**
	 * Throws if the snapped position has no node. The node's key field becomes the name plus "a",
	 * but mapList still holds it under its old key, while the open and closed lists use the field.
	 */
	public void setOccupiedNode(TowerDefenseObject towerDefenseObject){
		
		double x = towerDefenseObject.getLocation().getX();
		double y = towerDefenseObject.getLocation().getY();
		
		
		AStarNode node = findNode(setClosestLocation(new Position(x, y, 0)), mapList);
		node.setKey(towerDefenseObject.getName()+"a");
		node.setOccupied(true);
		

	}
	
	/**
	 * Needs endNode to be set, since its location is compared; the goal cell is never blocked
	 * here.
	 */
	public void setSingleOccupiedNode(TowerDefenseObject towerDefenseObject){
		
		AStarNode node = findNode(setClosestLocation(new Position(towerDefenseObject.getLocation().getX(), towerDefenseObject.getLocation().getY(), towerDefenseObject.getLocation().getZ())), mapList);

		if(node.getLocation().getX()!=endNode.getLocation().getX() || node.getLocation().getY()!=endNode.getLocation().getY()){
			node.setOccupied(true);
			node.setKey(towerDefenseObject.getName());
		}	
		
	}
	
	/**
	 * Cells whose key starts with "wall", and the end cell, stay blocked.
	 */
	public void setUnOccupiedNode(TowerDefenseObject towerDefenseObject){
		
		AStarNode node = findNode(setClosestLocation(new Position(towerDefenseObject.getLocation().getX(), towerDefenseObject.getLocation().getY(), towerDefenseObject.getLocation().getZ())), mapList);
		
		if(!node.getKey().startsWith("wall") && !node.isEnd()){			
			node.setOccupied(false);
		}	
		
	}
	
	/**
	 * True only for wall-keyed cells and the end cell, and false off the map; the occupied flag is
	 * not read.
	 */
	public boolean isOccupiedNode(TowerDefenseObject towerDefenseObject){
		boolean isOccupied=false;
		
		AStarNode node = findNode(setClosestLocation(new Position(towerDefenseObject.getLocation().getX(), towerDefenseObject.getLocation().getY(), towerDefenseObject.getLocation().getZ())), mapList);
	
		if(node!=null && (node.getKey().startsWith("wall") || node.isEnd())){
			isOccupied=true;
		}
		return isOccupied;
	}
	
	
	/**
	 * Visits the 3 x 3 block around the parent; the parent is skipped because it is either the
	 * start or already closed. A neighbour that is already open is re-parented only when this
	 * parent gives it a lower G.
	 */
	public void getAdjacentNode(AStarNode parentNode){
		double startX=parentNode.getLocation().getX();
		double startY=parentNode.getLocation().getY();
		// Starting at parent minus 50 and stopping before parent plus 100 gives the offsets -50, 0
		// and +50. For a parent at (100, 100), x and y run over 50, 100 and 150. Off-map positions
		// find no node and are skipped.
		for(double x=startX-AStarNode.horizontal;x<(startX+AStarNode.horizontal+AStarNode.horizontal);x+=AStarNode.horizontal){
			for(double y=startY-AStarNode.horizontal;y<(startY+AStarNode.horizontal+AStarNode.horizontal);y+=AStarNode.horizontal){
				
				AStarNode adajcentNode=findNode(new Position(x, y, 0), mapList);
				if(adajcentNode!=null 
						&& !adajcentNode.isOccupied() 
						&& !adajcentNode.isBegining() 
						&& closeList.containsKey(adajcentNode.getKey())== false){
					// G is the total along the path: the parent's G plus this step's cost (50
					// straight, 71 diagonal).
					double g;
					if(x == startX || y==startY){
						g=parentNode.getG()+AStarNode.horizontal;
					}else{
						g=parentNode.getG()+AStarNode.diagonal;
					}
					if(!openList.containsKey(adajcentNode.getKey()) || g<adajcentNode.getG()){
						adajcentNode.setParentNode(parentNode);
						adajcentNode.setG(g);
						openList.put(adajcentNode.getKey(), adajcentNode);
					}
				}
			}
		}
	}
	
	
	/**
	 * Uses the octile distance: the shorter gap is covered diagonally and the rest straight. For a
	 * node at (250, 100) and a target at (50, 0): dx = 200 and dy = 100, so h = 71*100 + 50*100 =
	 * 12100, which divided by 50 gives 242. Only open nodes get an H.
	 */
	public void setHeristic(AStarNode endNode){
		
		double targetX=endNode.getLocation().getX();
		double targetY=endNode.getLocation().getY();
		Iterator<AStarNode> iter = openList.values().iterator();
		while(iter.hasNext()){
			AStarNode aStarNode=iter.next();
			double x=aStarNode.getLocation().getX();
			double y=aStarNode.getLocation().getY();
			
			double h=0;
			double dx=FastMath.abs(x-targetX);
			double dy=FastMath.abs(y-targetY);
			
			if(dx>dy){
				h=(AStarNode.diagonal*dy)+AStarNode.horizontal*(dx-dy);
			}else{
				h=(AStarNode.diagonal*dx)+AStarNode.horizontal*(dy-dx);
			}
			h=h/AStarNode.horizontal;
			aStarNode.setH(h);
		}
		
	}
	
	/**
	 * Ties keep the first node in hash order. A null result (an empty open list) ends the route
	 * search.
	 */
	public AStarNode getLowestFScoreNode(Hashtable<String, AStarNode> openList){
		AStarNode aStarNode = null;
		AStarNode tempAStarNode;
		double lowestFScore = Double.MAX_VALUE;
		
		Iterator<AStarNode> iter = openList.values().iterator();

		while (iter.hasNext()) {

			tempAStarNode = iter.next();

			if (tempAStarNode.calcF() < lowestFScore) {
				aStarNode = tempAStarNode;
				// calcF also stores F on the node, so after this scan every open node's F matches
				// its G and H.
				lowestFScore = aStarNode.calcF();
			}

		}

		return aStarNode;
	}
	
	/**
	 * Replaces the instance's open and closed lists with the arguments, so the getters return
	 * these afterwards.
	 */
	public void calulateRoute(Hashtable<String, AStarNode> openList, Hashtable<String, AStarNode> closeList){
		this.openList = openList;
		this.closeList = closeList;
		// The start is expanded and closed directly and is never chosen by F; getAdjacentNode
		// skips it because of its begin flag.
		openList.put(startNode.getKey(), startNode);
		getAdjacentNode(startNode);
		openList.remove(startNode.getKey());
		closeList.put(startNode.getKey(), startNode);
		
		AStarNode closestNode;
		do{
			setHeristic(endNode);
			closestNode=getLowestFScoreNode(openList);
			if(closestNode!=null){
				openList.remove(closestNode.getKey());
				closeList.put(closestNode.getKey(), closestNode);
				getAdjacentNode(closestNode);
			}
		}while(closestNode!=null && !closestNode.isEnd());
		
	}
	
	
	/**
	 * Runs the same search on the lists held in the fields. They are not cleared, so a second run
	 * starts with earlier nodes still closed and with their old G and parent values. Exceptions,
	 * for example from a null start, are logged and end the search.
	 */
	public void calulateRoute(){
		try {
			
			openList.put(startNode.getKey(), startNode);
			getAdjacentNode(startNode);
			openList.remove(startNode.getKey());
			closeList.put(startNode.getKey(), startNode);
			
			AStarNode closestNode;
			do{
				setHeristic(endNode);
				closestNode=getLowestFScoreNode(openList);
				if(closestNode!=null){
					openList.remove(closestNode.getKey());
					closeList.put(closestNode.getKey(), closestNode);
					getAdjacentNode(closestNode);
				}
			}while(closestNode!=null && !closestNode.isEnd());
		} catch (Exception e) {
			Log.w("AStarUtility", " calulateRoute " + e);
		}
	}
	
	/**
	 * Collects the distinct parents of the nodes in list; a parent shared by several children
	 * appears once.
	 */
	public Hashtable<String, AStarNode> getParentList(Hashtable<String, AStarNode> list){
		Hashtable<String, AStarNode> parentList = new Hashtable<String, AStarNode>();
		Iterator<AStarNode> iter = list.values().iterator();
		AStarNode temp;
		while(iter.hasNext()){
			temp=iter.next();
			if(temp.getParentNode()!=null){
				parentList.put(temp.getParentNode().getKey(), temp.getParentNode());
			}
		}
		
		iter = parentList.values().iterator();
		while(iter.hasNext()){
			AStarNode aStarNode=iter.next();
		}
		return parentList;
	}
	
	/**
	 * Follows parent keys from endNode, looking each one up in list, until it reaches a node with
	 * no parent or the start node, which is included. The list is built end first and then
	 * reversed, so a route S, A, E is returned as S, A, E. If endNode has no parent, the list is
	 * empty.
	 */
	public ArrayList <Position> getPath(Hashtable<String, AStarNode> list, AStarNode endNode){
	
		locations = new ArrayList <Position>();
		try {

			if (endNode.getParentNode() != null) {
				locations.add(generatePathInfo(endNode.getLocation()));
				AStarNode currentStep = list
						.get(endNode.getParentNode().getKey());
				// If a parent is missing from list, the step is null: stats are logged, and the
				// rethrown exception is caught below. The positions gathered so far are returned
				// unreversed.
				try {
					locations.add(generatePathInfo(currentStep.getLocation()));
				} catch (NullPointerException ne) {
					printStats();
					throw ne;
				}

				while (currentStep.getParentNode() != null
						&& !currentStep.isBegining()) {
					currentStep = list.get(currentStep.getParentNode().getKey());
					locations.add(generatePathInfo(currentStep.getLocation()));
				}

				Collections.reverse(locations);
			}

		} catch (Exception e) {
			Log.w("AStarUtility", " getPath " + e);
		}

		return locations;
	}
	
	
	public Position generatePathInfo(Position location){
			
		return new Position(location.getX(), location.getY(), 0);
	}

	
	public Hashtable<String, AStarNode> getCloseList() {
		return closeList;
	}

	
	public void setCloseList(Hashtable<String, AStarNode> closeList) {
		this.closeList = closeList;
	}

	
	public Hashtable<String, AStarNode> getMapList() {
		return mapList;
	}

	
	public void setMapList(Hashtable<String, AStarNode> mapList) {
		this.mapList = mapList;
	}

	
	public Hashtable<String, AStarNode> getOpenList() {
		return openList;
	}

	
	public void setOpenList(Hashtable<String, AStarNode> openList) {
		this.openList = openList;
	}
	
	public AStarNode getEndNode() {
		return endNode;
	}

	public AStarNode getStartNode() {
		return startNode;
	}

	/**
	 * Builds a 300 by 300 map, sets a start, an end and six blocked objects, and logs the grid. It
	 * then runs the search and builds the path from the closed list.
	 */
	public static void main(String[] args) {
		AStarUtility util= new AStarUtility();
		util.createMap(300, 300);
		
		TowerDefenseObject start= new TowerDefenseObject(new Position(250.0D, 0D, 150D), "start");
		util.setStartNode(start);
		
		TowerDefenseObject end= new TowerDefenseObject(new Position(50.0D, 0D, 150D), "end");
		AStarNode endNode=util.setEndNode(end);
		
		TowerDefenseObject occupied1= new TowerDefenseObject(new Position(150.0D, 0D, 200D), "ocuppied1");
		util.setOccupiedNode(occupied1);
		
		TowerDefenseObject occupied2= new TowerDefenseObject(new Position(150.0D, 0D, 150D), "ocuppied2");
		util.setOccupiedNode(occupied2);

		TowerDefenseObject occupied3= new TowerDefenseObject(new Position(150.0D, 0D, 100D), "ocuppied3");
		util.setOccupiedNode(occupied3);
		TowerDefenseObject occupied4= new TowerDefenseObject(new Position(150.0D, 0D, 250D), "ocuppied4");
		util.setOccupiedNode(occupied4);
		TowerDefenseObject occupied5= new TowerDefenseObject(new Position(200.0D, 0D, 250D), "ocuppied5");
		util.setOccupiedNode(occupied5);
		
		TowerDefenseObject occupied6= new TowerDefenseObject(new Position(250.0D, 0D, 250D), "ocuppied6");
		util.setOccupiedNode(occupied6);
		
		util.printStats();
		
		util.calulateRoute();
        
        util.getPath(util.closeList, endNode);
	}
	
	
}
