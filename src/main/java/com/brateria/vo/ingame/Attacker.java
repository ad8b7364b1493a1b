/*
 * Walks an attacker along its waypoint list while scanning the object manager by index each frame.
 * Overlapping any collideable object stops movement for that frame. Touching one whose name starts
 * with "base" sets status "onTarget". When a projectile handler is set, checkCollision reports a
 * target and health is positive, the handler is initialised with this attacker. The handler is
 * updated every frame whenever it is set. init must run before the first update so that iter, from
 * and to exist.
 */
package com.brateria.vo.ingame;

import com.brateria.utility.CollisionUtility;
import com.brateria.utility.OpenGLUtility;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;

import java.util.Iterator;

import org.apache.commons.math.util.FastMath;

public class Attacker extends TowerDefenseObject {
    public Attacker() {}

    private Projectile p;
    Position from;
    Position to;
    Iterator<Position> iter;
    private TowerDefenseObject towerDefenseObject;
    private boolean inCollison = false;
    private int size = 0;

    public Attacker(Position location, String name) {
        setLocation(location);
        setName(name);
    }

    @Override
    public void init() {
        iter = getList().iterator();
        if (iter.hasNext()) {
            from = iter.next();
        } else {
            from = null;
        }
        if (iter.hasNext()) {
            to = iter.next();
        } else {
            to = null;
        }
    }

    @Override
    public void update() {
        // Reset every frame, so movement is halted only in frames where an overlap is still
        // detected.
        inCollison = false;
        size = getObjectManager().size();
        for (int i = 0; i < size; i++) {
            towerDefenseObject = getObjectManager().get(i);
            if (towerDefenseObject.isCollideable() && CollisionUtility.checkCollision(towerDefenseObject, this, false)) {
                inCollison = true;
                if (towerDefenseObject.getName().startsWith("base")) {
                    setStatus("onTarget");
                }
            }
        }
        // Firing does not stop movement here; only an overlap found in the scan above does.
        if (projectileHandler != null && checkCollision() && health > 0) {
            projectileHandler.init(this);
        }

        if (projectileHandler != null) {
            projectileHandler.update();
        }
        if (!inCollison && health > 0) {
            followPath();
        }
    }

    public void followPath() {
        if (to != null && from != null) {
            // Turns the mesh to face along the current leg before stepping.
            double angle = OpenGLUtility.getAngle(from, to);
            getMesh().setmAngle(new Double(angle).floatValue());
        }
        if (to != null && from != null) {
            // Each axis steps by speed on its own, so a diagonal leg moves speed on both x and y
            // per frame; a step never passes the waypoint.
            if (from.getX() < to.getX()) {
                double x = getLocation().getX();
                if (to.getX() != x) {
                    x = FastMath.min(x + getSpeed(), to.getX());
                    getLocation().setX(x);
                }
            }
            if (from.getX() > to.getX()) {
                double x = getLocation().getX();
                if (to.getX() != x) {
                    x = FastMath.max(x - getSpeed(), to.getX());
                    getLocation().setX(x);
                }
            }
            if (from.getY() < to.getY()) {
                double y = getLocation().getY();
                if (to.getY() != y) {
                    y = FastMath.min(y + getSpeed(), to.getY());
                    getLocation().setY(y);
                }
            }
            if (from.getY() > to.getY()) {
                double y = getLocation().getY();
                if (to.getY() != y) {
                    y = FastMath.max(y - getSpeed(), to.getY());
                    getLocation().setY(y);
                }
            }
            // Arrival compares rounded x and y and ignores z, so being within half a unit counts.
            // For example, x 99.6 rounds to 100 and matches target 100, and the leg advances
            // without snapping the location onto the waypoint.
            if (FastMath.round(getLocation().getY()) == FastMath.round(to.getY()) && FastMath.round(getLocation().getX()) == FastMath.round(to.getX())) {

                from = to;
                // After the last waypoint, to becomes null and followPath stops moving the object.
                if (iter.hasNext()) {
                    to = iter.next();
                } else {
                    to = null;
                }
            }
        }
    }
}
