/*
 * Describes an object's extent either as a box (upper-left corner plus integer width, height and
 * depth) or as a fixed center with a radius. For boxes, calcCenterPoint stores the corner and
 * sizes and derives the center, and getCenterPoint and getZeroPoint rerun it on each call, so
 * later setWidth, setHeigth or setDepth calls move the center.
 */
package com.brateria.vo;

public class Bounds {
  private int width, heigth, depth;
  private double radius;
  private Position upperLeft, centerPoint;
  /**
   * Set true only by the center-and-radius constructor, which stores no corner, so the getters
   * must not recompute the center.
   */
  private boolean absoluteCenter = false;

  public Bounds() {
  }

  public Bounds(Position centerPoint, double radius) {
    this.centerPoint = centerPoint;
    this.radius = radius;
    absoluteCenter = true;
  }

  public Bounds(Position upperLeft, int width, int heigth, int depth) {
    calcCenterPoint(upperLeft, width, heigth, depth);
    // The division is done on ints before scaling, so widths 24 and 25 both give 12 * 1.414 =
    // 16.968.
    this.radius = width / 2 * 1.414;
  }

  public Bounds(Position upperLeft, int width, int heigth, int depth,
      double radius) {
    calcCenterPoint(upperLeft, width, heigth, depth);
    this.radius = radius;
  }

  public Bounds(Position upperLeft, int zOffset, int width, int heigth,
      int depth, double radius) {
    // Keeps x and y of the given corner but replaces its z with zOffset in a new Position.
    this.upperLeft = new Position(upperLeft.getX(), upperLeft.getY(), zOffset);
    calcCenterPoint(this.upperLeft, width, heigth, depth);
    this.radius = radius;
  }

  public double getRadius() {
    return radius;
  }

  public void setRadius(double radius) {
    this.radius = radius;
  }

  public Position getCenterPoint() {
    if (!absoluteCenter) {
      calcCenterPoint(this.upperLeft, this.width, this.heigth, this.depth);
    }
    return centerPoint;
  }

  public Position getZeroPoint() {
    if (!absoluteCenter) {
      calcCenterPoint(this.upperLeft, this.width, this.heigth, this.depth);
    }
    // Lowers y by the radius truncated to int (16.97 becomes 16), on a copy of the stored center.
    return new Position(centerPoint.getX(), centerPoint.getY() - Double.valueOf(radius).intValue(),
        centerPoint.getZ());
  }

  /**
   * On a box-based instance this value is replaced on the next getCenterPoint call, since
   * absoluteCenter stays false.
   */
  public void setCenterPoint(Position centerPoint) {
    this.centerPoint = centerPoint;
  }

  public int getDepth() {
    return depth;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public int getHeigth() {
    return heigth;
  }

  public void setHeigth(int heigth) {
    this.heigth = heigth;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void calcCenterPoint(Position upperLeft, int width, int heigth,
      int depth) {
    this.upperLeft = upperLeft;
    this.width = width;
    this.heigth = heigth;
    this.depth = depth;
    double x = upperLeft.getX();
    double y = upperLeft.getY();
    double z = upperLeft.getZ();
    // Integer halves: width 21 moves right by 10, not 10.5; y is lowered by half the height while
    // x and z are raised.
    double right = width / 2;
    double down = heigth / 2;
    double in = depth / 2;
    this.centerPoint = new Position(x + right, y - down, z + in);
  }

}
