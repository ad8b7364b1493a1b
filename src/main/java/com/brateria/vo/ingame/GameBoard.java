/*
 * Splits the board into rows times columns rectangular boxes at construction and stores them in
 * grid, keyed by each box's generated name. The setters change the stored dimensions but never
 * rebuild the grid, so the grid reflects the constructor's values only.
 */
package com.brateria.vo.ingame;

import com.brateria.vo.Box;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;

import java.util.HashMap;

public class GameBoard extends TowerDefenseObject {

    // HashMap key = box name, value = Box
    int width;
    int height;
    int rows;
    int columns;

    HashMap grid = new HashMap();

    public GameBoard() {}

    public GameBoard(int width, int height, int rows, int columns) {
        super();
        this.width = width;
        this.height = height;
        this.rows = rows;
        this.columns = columns;
        createGrid();
    }

    private void createGrid() {
        // Width is divided by rows and height by columns, so rows counts boxes across and columns
        // counts boxes down. Integer division drops the remainder: width 100 and rows 3 give 33,
        // leaving one unit uncovered. A zero rows or columns throws ArithmeticException.
        int wIncrement = width / rows;
        int hIncrement = height / columns;
        int y = 0;
        int i = 0;
        for (int c = 0; c < columns; c++) {
            int x = 0;
            for (int r = 0; r < rows; r++) {
                // With width 200, height 100 and rows and columns both 2, each box is 100 by 50,
                // and the first spans (0,0) to (100,50). Corners are named with y growing
                // downward.
                Position topLeft = new Position(x, y, 0);
                Position bottomLeft = new Position(x, y + hIncrement, 0);
                Position bottomRight = new Position(x + wIncrement, y + hIncrement, 0);
                Position topRight = new Position(x + wIncrement, y, 0);
                // A repeated name from Box.getUniqueID would overwrite an earlier box in grid.
                Box b = new Box("box" + Box.getUniqueID(), topLeft, topRight, bottomLeft, bottomRight);
                grid.put(b.getName(), b);
                x = x + wIncrement;
                i++;
            }
            y = y + hIncrement;
        }
    }

    public int getColumns() {
        return columns;
    }


    public void setColumns(int columns) {
        this.columns = columns;
    }


    public int getHeight() {
        return height;
    }


    public void setHeight(int height) {
        this.height = height;
    }


    public int getRows() {
        return rows;
    }


    public void setRows(int rows) {
        this.rows = rows;
    }


    public int getWidth() {
        return width;
    }


    public void setWidth(int width) {
        this.width = width;
    }


    public HashMap getGrid() {
        return grid;
    }


    public void setGrid(HashMap grid) {
        this.grid = grid;
    }

    @Override
    public String toString() {
        return "GameBoard [width=" + width + ", height=" + height + ", rows=" + rows + ", columns=" + columns + "]";
    }

}
