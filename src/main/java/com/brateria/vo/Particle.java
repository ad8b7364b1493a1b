package com.brateria.vo;

/**
 * Each particle has a position, direction, speed, color (red, green, and blue
 * 0.0-1.0) and alpha (fading).
 * 
 */
public class Particle {
  // Spatial data
  /**
   * The current x position.
   */
  public float x;
  /**
   * The current y position.
   */
  public float y;
  /**
   * The current z position.
   */
  public float z;
  /**
   * The current x direction.
   */
  public float dx;
  /**
   * The current y direction.
   */
  public float dy;
  /**
   * The current z direction.
   */
  public float dz;

  // Visual data
  /**
   * The current red color value.
   */
  public float red;
  /**
   * The current green color value.
   */
  public float green;
  /**
   * The current blue color value.
   */
  public float blue;
  /**
   * The current alpha value.
   */
  public float alpha;

  public float scale = 0;

  // State data
  /**
   * The current time to live for this particle.
   */
  public float timeToLive;
  /**
   * The maximum time to live for any particle.
   */
  public float maxToLive;

  /**
   * Every field starts at 0, including alpha, scale and timeToLive.
   */
  public Particle() {
  }

  /**
   * Direction, color, alpha, scale and time to live stay 0 until the caller sets them.
   */
  public Particle(float newx, float newy, float newz) {
    x = newx;
    y = newy;
    z = newz;
  }

  /**
   * Color, alpha, scale and time to live still start at 0 here.
   */
  public Particle(float newx, float newy, float newz, float newdx, float newdy,
      float newdz) {
    x = newx;
    y = newy;
    z = newz;
    dx = newdx;
    dy = newdy;
    dz = newdz;
  }
}
