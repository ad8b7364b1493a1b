package com.brateria.vo;

/**
 * A named cell of the game board's grid, given by its four corners.
 */
public class Box {
    private static int uniqueID = 0;
    private String name;
    private Position topLeft, topRight, bottomLeft, bottomRight;

    public Box(String name, Position topLeft, Position topRight, Position bottomLeft, Position bottomRight) {
        this.name = name;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public static int getUniqueID() {
        return uniqueID++;
    }

    public String getName() {
        return name;
    }

}
