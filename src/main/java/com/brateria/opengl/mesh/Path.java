package com.brateria.opengl.mesh;

/**
 * The route a defender walks, taken out of its group when the defender reaches its end. Nothing in
 * the game creates one.
 */
public class Path extends Mesh {

}
