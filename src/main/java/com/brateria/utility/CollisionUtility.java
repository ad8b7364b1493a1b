/*
 * Tests whether two objects' bounding spheres touch or overlap in three dimensions, by comparing
 * the distance between their centres with the sum of their radii.
 */
package com.brateria.utility;

import com.brateria.vo.TowerDefenseObject;

import org.apache.commons.math.util.FastMath;

public class CollisionUtility {
	
	
	public static boolean checkCollision(TowerDefenseObject one, TowerDefenseObject two, boolean checkRadarBounds){
		boolean isCollided = false;
		
		// If either object has no collision bounds, the result is false.
		if(one.getCollisonBounds()!=null &&  two.getCollisonBounds()!=null){
			double oneCenterX=one.getCollisonBounds().getCenterPoint().getX();
			double oneCenterY=one.getCollisonBounds().getCenterPoint().getY();
			double oneCenterZ=one.getCollisonBounds().getCenterPoint().getZ();
			double twoCenterX=two.getCollisonBounds().getCenterPoint().getX();
			double twoCenterY=two.getCollisonBounds().getCenterPoint().getY();
			double twoCenterZ=two.getCollisonBounds().getCenterPoint().getZ();
			
			double twoRadius;
			// In radar mode the second object's attack radius and attack-centre z are used, while
			// x and y still come from its collision centre. Its attack bounds must then be
			// non-null.
			if(checkRadarBounds ){
				twoRadius=two.getAttackBounds().getRadius();
				twoCenterZ=two.getAttackBounds().getCenterPoint().getZ();
			}else{
				twoRadius=two.getCollisonBounds().getRadius();			
			}
			double oneRadius=one.getCollisonBounds().getRadius();
			
			double distanceSquared = ((oneCenterX-twoCenterX)*(oneCenterX-twoCenterX)) +((oneCenterY-twoCenterY)*(oneCenterY-twoCenterY)) + ((oneCenterZ-twoCenterZ)*(oneCenterZ-twoCenterZ));
			double distance=FastMath.sqrt(distanceSquared);
			
			// Touching counts: centres at (0, 0, 0) and (3, 4, 0) are 5 apart, so radii of 2 and 3
			// collide.
			if ( distance<=(oneRadius+twoRadius)){
				isCollided = true;
			}
		}
		return isCollided;
	}

}
