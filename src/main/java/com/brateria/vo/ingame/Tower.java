/*
 * A Wall that fires when checkCollision finds a target and health is positive, and shows its
 * particle system only while doing so. The projectile handler is used without a null check, so one
 * must be set before update.
 */
package com.brateria.vo.ingame;

import com.brateria.vo.Position;

import java.util.HashMap;

public class Tower extends Wall {

    public Tower() {}

    private Projectile p;

    public Tower(Position location, String name, int textureID) {
        setLocation(location);
        setName(name);
    }

    @Override
    public void update(HashMap objectManager) {
    }

    @Override
    public void update() {

        if (checkCollision() && health > 0) {
            if (getParticleSystem() != null) {
                getParticleSystem().setAlpha(1);
            }
            // The test is on the alternate handler, but initDual is called on the main handler.
            if (getAltProjectileHandler() != null) {
                getProjectileHandler().initDual(this);
            } else {
                getProjectileHandler().init(this);
            }

        } else if (getParticleSystem() != null) {
            getParticleSystem().setAlpha(0);
        }

        if (health < 1 && getParticleSystem() != null) {
            getParticleSystem().setAlpha(0);
        }
        getProjectileHandler().update();
    }

    public void attack() {

    }
}
