/*
 * A Wall whose object-manager update does nothing and whose toString labels it Base with its
 * location, model and texture names.
 */
package com.brateria.vo.ingame;

import com.brateria.vo.Position;

import java.util.HashMap;

public class Base extends Wall {

    public Base() {}

    public Base(Position location, String name) {
        setLocation(location);
        setName(name);
    }

    @Override
    public void update(HashMap objectManager) {
    }

    @Override
    public String toString() {
        return "Base [location=" + location + ", modelName=" + modelName + ", textureName=" + textureName + "]";
    }
}
