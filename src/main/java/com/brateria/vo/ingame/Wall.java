/*
 * A Wall that does no work in update(HashMap) and reports its location, model and texture names in
 * toString. getUniqueWallID increments a class-wide float counter shared by all walls and returns
 * the new value, so the first call returns 1.
 */
package com.brateria.vo.ingame;

import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;

import java.util.HashMap;

public class Wall extends TowerDefenseObject {
    public static float uniqueID = 0;

    public static float getUniqueWallID() {
        uniqueID++;
        return uniqueID;
    }

    public Wall() {}


    public Wall(Position location, String name) {
        setLocation(location);
        setName(name);
    }

    @Override
    public void update(HashMap objectManager) {

    }

    @Override
    public String toString() {
        return "Wall [location=" + location + ", modelName=" + modelName + ", textureName=" + textureName + "]";
    }
}
