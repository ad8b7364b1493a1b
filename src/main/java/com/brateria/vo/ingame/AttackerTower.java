/*
 * Variant of Attacker that marks status "onTarget" when it overlaps a collideable object named
 * with "base", but does not stop for overlaps. Each frame it either fires, when a handler is set,
 * a target is found and health is positive, or walks its path. So it stands still while it has a
 * target.
 */
package com.brateria.vo.ingame;

import com.brateria.utility.CollisionUtility;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;

import java.util.Iterator;

public class AttackerTower extends Attacker {

    public AttackerTower() {}

    private Projectile p;

    public AttackerTower(Position location, String name) {
        setLocation(location);
        setName(name);
    }

    @Override
    public void update() {

        Iterator<TowerDefenseObject> iter = getObjectManager().iterator();
        while (iter.hasNext()) {
            TowerDefenseObject towerDefenseObject = iter.next();
            if (towerDefenseObject.isCollideable() && CollisionUtility.checkCollision(towerDefenseObject, this, false)) {
                if (towerDefenseObject.getName().startsWith("base")) {
                    setStatus("onTarget");
                }

            }
        }
        // Like Attacker, it fires only if a handler is set; the handler may be null.
        if (getProjectileHandler() != null && checkCollision() && health > 0) {
            getProjectileHandler().init(this);
        } else {
            // This branch has no health check, so an attacker with health 0 and no target still
            // keeps walking.
            followPath();
        }
        if (getProjectileHandler() != null) {
            getProjectileHandler().update();
        }

    }

}
