/*
 * A mutable x, y, z point kept in doubles. The copy constructor takes the three values over, so
 * later setters on either object leave the other alone. The float getters narrow the doubles for
 * callers that need single precision.
 */
package com.brateria.vo;

/**
 * A point in world space.
 */
public class Position {
    private double x, y, z;

    public Position() {}

    public Position(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Position(Position p) {
        // Dereferences p, so a null argument throws NullPointerException.
        this(p.x, p.y, p.z);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    /**
     * The int overloads widen to double, so setX(3) and setX(3.0) store the same value.
     */
    public void setX(int x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public float getFx() {
        return (float) x;
    }

    public float getFy() {
        return (float) y;
    }

    public float getFz() {
        return (float) z;
    }

    @Override
    public String toString() {
        return "Position [x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
