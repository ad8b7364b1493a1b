/*
 * Moves an object along the waypoint list from getList(), then leaves it hovering in z once a
 * waypoint is reached. init takes the first two positions as from and to, and each update either
 * calls followPath or, after reachedPath is set, floatInSpace. followPath clamps z, steps z in the
 * direction chosen by rising, and steps x and y by speed toward to. On an exact match of all three
 * coordinates it advances to the next waypoint. init must run before update. If a target was set
 * beforehand through setTo, init keeps it and does not build an iterator.
 */
package com.brateria.vo.ingame;

import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;

import java.util.Iterator;

public class AttackBase extends TowerDefenseObject {

    public AttackBase() {}

    /**
     * rising picks the z direction in followPath, floatup is the hover direction kept between
     * frames, and moving is set by init and otherwise only read through its accessors.
     */
    boolean rising = false;
    boolean floatup = false;
    boolean moving = false;

    public AttackBase(Position location, String name) {
        setLocation(location);
        setName(name);
    }

    Position from;
    Position to;
    Iterator<Position> iter;

    @Override
    public void init() {
        // A target preset via setTo is kept, and iter stays null, so reaching that target ends the
        // path: followPath's iter null check then sets to to null.
        if (to == null) {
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
        moving = true;
    }

    @Override
    public void update() {
        if (!reachedPath) {
            followPath();
        } else {
            floatInSpace();
        }
    }

    // Bobs the object up and down between z = -60 and z = -50.
    public void floatInSpace() {
        double z = getLocation().getZ();
        // Direction flips only at the bounds: -50 or above turns it downward and -60 or below
        // turns it upward; in between floatup keeps its last value.
        if (z >= -50) {
            floatup = false;
        } else if (z <= -60) {
            floatup = true;
        }
        if (floatup) {
            z = z + .1;
        } else {
            z = z - .1;
        }
        getLocation().setZ(z);
    }

    public void followPath() {
        if (to != null) {
            // Clamps z into the band [-600, -50] before stepping, so z starts each step inside it.
            if (getLocation().getZ() < -600) {
                getLocation().setZ(-600);
            } else if (getLocation().getZ() > -50) {
                getLocation().setZ(-50);
            }
            double z = getLocation().getZ();
            // Unlike x and y, the z step is not capped at the target. With speed 3, z -52 and
            // target z -50, rising gives -49, past the target.
            if (isRising() && z <= to.getZ()) {
                z += getSpeed();
                getLocation().setZ(z);
            } else if (!isRising() && z > to.getZ()) {
                z = z - getSpeed();
                getLocation().setZ(z);
            }
            // The direction on each axis is fixed by from versus to, and min or max stops the step
            // at the waypoint. For example, x 98, target 100 and speed 5 gives 100, not 103.
            if (from.getX() <= to.getX()) {
                double x = getLocation().getX();
                if (to.getX() > x) {
                    x = Math.min(x + getSpeed(), to.getX());
                    getLocation().setX(x);
                }
            }
            if (from.getX() > to.getX()) {
                double x = getLocation().getX();
                if (to.getX() < x) {
                    x = Math.max(x - getSpeed(), to.getX());
                    getLocation().setX(x);
                }
            }
            if (from.getY() <= to.getY()) {
                double y = getLocation().getY();
                if (to.getY() > y) {
                    y = Math.min(y + getSpeed(), to.getY());
                    getLocation().setY(y);
                }
            }
            if (from.getY() > to.getY()) {
                double y = getLocation().getY();
                if (to.getY() < y) {
                    y = Math.max(y - getSpeed(), to.getY());
                    getLocation().setY(y);
                }
            }
            // Arrival needs exact equality on all three axes. On arrival the leg advances, and
            // reachedPath makes update call floatInSpace instead of followPath from then on.
            if (getLocation().getY() == to.getY() && getLocation().getX() == to.getX() && getLocation().getZ() == to.getZ()) {
                from = to;
                if (iter != null && iter.hasNext()) {
                    to = iter.next();
                } else {
                    to = null;
                }
                reachedPath = true;
            } else {
                reachedPath = false;
            }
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


    public boolean isRising() {
        return rising;
    }


    public void setRising(boolean rising) {
        this.rising = rising;
    }


    public boolean isFloatup() {
        return floatup;
    }


    public void setFloatup(boolean floatup) {
        this.floatup = floatup;
    }


    public boolean isMoving() {
        return moving;
    }


    public void setMoving(boolean moving) {
        this.moving = moving;
    }

}
