/*
 * Checks CollisionUtility.checkCollision. With false, it compares the two objects' collision
 * bounds. With true, it compares the first object's collision bounds with the second object's
 * attack bounds. An object without collision bounds collides with nothing in either role. at()
 * gives each object a sphere of collision bounds around its own location.
 */
package com.brateria.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brateria.vo.Bounds;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;

import org.junit.Test;

public class CollisionUtilityTest {

	@Test
	public void boundsCollideWhenSpheresMeet() {
		TowerDefenseObject a = at(0, 0, 0, 25);
		// Centres 40 apart with two radii of 25: 40 is under 50, so they collide.
		assertTrue(CollisionUtility.checkCollision(a, at(40, 0, 0, 25), false));
		// The distance is the square root of 2200, about 46.9, which is under 50.
		assertTrue(CollisionUtility.checkCollision(a, at(30, 30, 20, 25), false));
		// A distance exactly equal to the sum of the radii counts as a collision.
		assertTrue("touching", CollisionUtility.checkCollision(a, at(0, 50, 0, 25), false));
		assertFalse(CollisionUtility.checkCollision(a, at(51, 0, 0, 25), false));
		// z counts as well, so the distance is measured in three dimensions.
		assertFalse(CollisionUtility.checkCollision(a, at(0, 0, 60, 25), false));
		TowerDefenseObject base = new TowerDefenseObject(new Position(350, 350, 0), "base");
		// Box-shaped bounds, which must collide with a sphere centred on the base's own position.
		base.setCollisonBounds(new Bounds(base.getLocation(), 50, 50, 50, 25.0));
		assertTrue("base box from its node", CollisionUtility.checkCollision(base, at(350, 350, 0, 25), false));
	}

	@Test
	public void noBoundsNoCollision() {
		TowerDefenseObject bare = new TowerDefenseObject(new Position(), "bare");
		// Attack bounds of 500 do not make up for missing collision bounds.
		bare.setAttackBounds(new Bounds(new Position(), 500));
		assertFalse(CollisionUtility.checkCollision(bare, at(0, 0, 0, 25), false));
		assertFalse(CollisionUtility.checkCollision(at(0, 0, 0, 25), bare, true));
	}

	@Test
	public void radarUsesAttackRadiusAndHeight() {
		TowerDefenseObject tower = at(0, 0, 0, 25);
		tower.setAttackBounds(new Bounds(new Position(0, 0, 0), 150));
		TowerDefenseObject attacker = at(160, 0, 0, 25);
		// The tower's attack radius of 150 plus the attacker's radius of 25 reaches 175, and the
		// attacker is at 160. At 200 the radar check fails.
		assertTrue(CollisionUtility.checkCollision(attacker, tower, true));
		assertFalse(CollisionUtility.checkCollision(attacker, tower, false));
		assertFalse(CollisionUtility.checkCollision(at(200, 0, 0, 25), tower, true));

		TowerDefenseObject attackerTower = at(0, 0, 0, 25);
		attackerTower.setAttackBounds(new Bounds(new Position(0, 0, 200), 50, 50, 50, 100));
		// The attack box sits at z 200, so the radar reaches an object at z 225 but not one at z
		// 0. With false, the object at z 0 meets the tower's own collision sphere instead.
		assertTrue(CollisionUtility.checkCollision(at(0, 0, 225, 1), attackerTower, true));
		assertFalse(CollisionUtility.checkCollision(at(0, 0, 0, 1), attackerTower, true));
		assertTrue(CollisionUtility.checkCollision(at(0, 0, 0, 1), attackerTower, false));
	}

	private static TowerDefenseObject at(double x, double y, double z, double r) {
		TowerDefenseObject o = new TowerDefenseObject(new Position(x, y, z), "o");
		o.setCollisonBounds(new Bounds(o.getLocation(), r));
		return o;
	}
}
