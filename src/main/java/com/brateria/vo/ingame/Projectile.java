/*
 * Creates a projectile from a start location and a destination, adding its mesh to the given scene
 * group. The first constructor places a 50 by 50 Plane at the destination. The second builds a
 * PointMaker from five points unless a ProjectileFX is passed, in which case it creates no mesh.
 * updateProjectile ages it by 10 per call, removes the mesh and flags removal once lifeTime
 * exceeds maxRange, and steps each axis by rate toward the destination. A guided projectile
 * re-reads its destination each call. Callers act on the returned flag.
 */
package com.brateria.vo.ingame;

import android.util.Log;

import com.brateria.opengl.mesh.Group;
import com.brateria.opengl.mesh.Plane;
import com.brateria.opengl.mesh.PointMaker;
import com.brateria.opengl.mesh.ProjectileFX;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;

import java.util.ArrayList;

public class Projectile extends TowerDefenseObject {
    public Projectile() {}

    /**
     * With maxRange 100, lifeTime is 100 after ten calls, not yet over; the eleventh call reaches
     * 110 and flags removal.
     */
    private int lifeTime = 0;

    public Projectile(Position location, Position destination, String name, Group root, int texture) {
        setLocation(location);
        setDestination(destination);
        setName(name);
        this.root = root;
        Plane projectilePlane = new Plane(50, 50, 1, 1);
        projectilePlane.setName("projectile" + getUniqueID());
        projectilePlane.setTowerDefenseObject(this);
        projectilePlane.setTextureId(texture);
        // The plane is placed at the destination coordinates, not at the start location.
        projectilePlane.z = new Float(getDestination().getZ());
        projectilePlane.x = new Float(getDestination().getX());
        projectilePlane.y = new Float(getDestination().getY());
        root.add(projectilePlane);
        super.setMesh(projectilePlane);
        Log.w("Projectile " + getName(), " Location: " + location + " Destination: " + destination);

        lx = getLocation().getX();
        ly = getLocation().getY();
        lz = getLocation().getZ();
        dx = getDestination().getX();
        dy = getDestination().getY();
        dz = getDestination().getZ();
        // incX, incY and incZ hold the running position, starting at the location;
        // updateProjectile steps them and writes them back each call.
        incX = lx;
        incY = ly;
        incZ = lz;

    }

    private double incX = 0, incY = 0, incZ = 0;
    double lx = 0, ly = 0, lz = 0, dx = 0, dy = 0, dz = 0;
    boolean remove = false;

    public Projectile(Position location, Position destination, String name, Group root, float[] rgba, int texture, ProjectileFX projectileFX) {
        setLocation(location);
        setDestination(destination);
        setName(name);
        this.root = root;
        // Five points in order: the start, the start shifted +10 in x, the destination shifted +10
        // in x, the destination, and the start shifted +10 in y.
        ArrayList<Position> locations = new ArrayList<Position>();
        locations.add(location);
        locations.add(new Position(location.getX() + 10, location.getY(), location.getZ()));
        locations.add(new Position(destination.getX() + 10, destination.getY(), destination.getZ()));
        locations.add(destination);
        locations.add(new Position(location.getX(), location.getY() + 10, location.getZ()));
        // With a ProjectileFX, no mesh is set here, so updateProjectile's mesh check skips removal
        // from root.
        if (projectileFX == null) {
            plane = new PointMaker(locations);
            plane.setColor(rgba[0], rgba[1], rgba[2], rgba[3]);
            plane.setName("projectile" + getUniqueID());
            plane.scale = 50;
            plane.setTowerDefenseObject(this);
            plane.setTextureId(texture);
            root.add(plane);
            super.setMesh(plane);
        }
        lx = getLocation().getX();
        ly = getLocation().getY();
        lz = getLocation().getZ();
        dx = getDestination().getX();
        dy = getDestination().getY();
        dz = getDestination().getZ();
        incX = lx;
        incY = ly;
        incZ = lz;
    }

    private Group root;
    private PointMaker plane;

    public boolean updateProjectile() {

        lifeTime = lifeTime + 10;
        if (lifeTime > maxRange) {
            if (super.getMesh() != null) {
                root.remove(super.getMesh());
            }

            // Flagging removal does not stop this call's movement, and remove stays true
            // afterwards.
            remove = true;
        }

        // A guided projectile follows its destination as it moves.
        if (guided) {
            Log.w("Projectile " + getName(), " location " + getDestination().toString());
            dx = getDestination().getX();
            dy = getDestination().getY();
            dz = getDestination().getZ();
        }

        // The location is re-read each call. Because inc values and location are written together,
        // they match unless the location is changed elsewhere.
        lx = getLocation().getX();
        ly = getLocation().getY();
        lz = getLocation().getZ();

        // Each axis moves a fixed rate per call regardless of distance, so it can step past the
        // destination. For example, lx 0, dx 5 and rate 3 give 3, then 6, then back to 3.
        if (lx < dx) {
            incX = incX + rate;
        } else if (lx > dx) {
            incX = incX - rate;
        }

        if (ly < dy) {
            incY = incY + rate;
        } else if (ly > dy) {
            incY = incY - rate;
        }

        if (lz < dz) {
            incZ = incZ + rate;
        } else if (lz > dz) {
            incZ = incZ - rate;
        }
        getLocation().setX(incX);
        getLocation().setY(incY);
        getLocation().setZ(incZ);
        return remove;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

}
