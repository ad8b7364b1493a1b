/*
 * Moves a defender along its waypoints each frame, then fires when checkCollision reports a target
 * and health is positive. Otherwise it turns its mesh and any ProjectileFX along the current leg
 * and marks the FX not ready. followPath removes the drawn path from its parent group once the
 * last waypoint is passed. It also keeps the FX position in step with the location.
 * getProjectileHandler() is used without a null check on both paths, so a handler must be set
 * before update, and init must run first.
 */
package com.brateria.vo.ingame;

import com.brateria.utility.OpenGLUtility;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;

import java.util.Iterator;

public class Defender extends TowerDefenseObject {
    public Defender() {}

    public Defender(Position location, String name) {
        setLocation(location);
        setName(name);
    }

    Position from;
    Position to;
    Iterator<Position> iter;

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
        // Movement runs before the fire check, so the check sees this frame's position.
        followPath();
        if (checkCollision() && health > 0) {
            getProjectileHandler().init(this);
        } else {
            if (to != null && from != null) {
                double angle = OpenGLUtility.getAngle(from, to);
                getMesh().setmAngle(new Double(angle).floatValue());
                if (getProjectileFX() != null) {
                    getProjectileFX().angle = new Double(angle).floatValue();
                }
            }
            if (getProjectileFX() != null) {
                // Marked not ready in every frame without a target; only the firing branch leaves
                // it as it is.
                getProjectileFX().ready = false;
            }
        }

        getProjectileHandler().update();
    }

    public void followPath() {
        // Once the end of the path is reached, remove the drawn path from the scene.
        if (to == null && from != null && path != null) {
            path.getParentGroup().getAllChildren().remove(path);
            path = null;
        }
        if (to != null && from != null) {

            if (from.getX() < to.getX()) {
                double x = getLocation().getX();
                if (to.getX() != x) {
                    x = Math.min(x + getSpeed(), to.getX());
                    getLocation().setX(x);
                }
            }
            if (from.getX() > to.getX()) {
                double x = getLocation().getX();
                if (to.getX() != x) {
                    x = Math.max(x - getSpeed(), to.getX());
                    getLocation().setX(x);
                }
            }
            if (from.getY() < to.getY()) {
                double y = getLocation().getY();
                if (to.getY() != y) {
                    y = Math.min(y + getSpeed(), to.getY());
                    getLocation().setY(y);
                }
            }
            if (from.getY() > to.getY()) {
                double y = getLocation().getY();
                if (to.getY() != y) {
                    y = Math.max(y - getSpeed(), to.getY());
                    getLocation().setY(y);
                }
            }
            // Exact equality works here because min and max stop each step on the waypoint's
            // coordinate. For example, x 97, target 100 and speed 5 lands on 100 exactly.
            if (getLocation().getY() == to.getY() && getLocation().getX() == to.getX()) {

                from = to;
                if (iter.hasNext()) {
                    to = iter.next();
                } else {
                    to = null;
                }
            }
        }
        // Both the FX position and its animation coordinates take getFx and getFy from the
        // location.
        if (getProjectileFX() != null) {
            getProjectileFX().setX(getLocation().getFx());
            getProjectileFX().setY(getLocation().getFy());
            getProjectileFX().animationObject3dX = getLocation().getFx();
            getProjectileFX().animationObject3dY = getLocation().getFy();
        }
    }

    public Position getFrom() {
        return from;
    }


    public void setFrom(Position from) {
        this.from = from;
    }


    public Position getTo() {
        return to;
    }


    public void setTo(Position to) {
        this.to = to;
    }
}
