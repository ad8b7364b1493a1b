/*
 * Holds the shared state of a game object (location, bounds, speed, health, flags, handlers, mesh
 * and effects) and contains its targeting and firing logic. checkCollision scans the object list
 * for collideable, destructable targets and tests each against this object with CollisionUtility.
 * It stores the hit target's collision center, raised by 25 on z, as the projectile handler's
 * destination. initProjectile or initDualProjectile then read that destination to spawn
 * projectiles into a defender's handler lists and aim the defender's mesh, so a destination must
 * already be set when they run. Most other members are plain accessors.
 */
package com.brateria.vo;

import android.media.SoundPool;

import com.brateria.opengl.manager.ProjectileHandler;
import com.brateria.opengl.mesh.EnergizieParticleSystem;
import com.brateria.opengl.mesh.Mesh;
import com.brateria.opengl.mesh.Path;
import com.brateria.opengl.mesh.ProjectileFX;
import com.brateria.utility.CollisionUtility;
import com.brateria.utility.OpenGLUtility;
import com.brateria.vo.ingame.Projectile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TowerDefenseObject {
  /**
   * Name prefixes and status strings; checkCollision compares names against PREFIXTOWER2 with
   * startsWith.
   */
  public static final String PREFIXATTACKER = "attacker";
  public static final String PREFIXDEFENDER = "defender";
  public static final String PREFIXDEFENDER1 = "defender1_";
  public static final String PREFIXDEFENDER2 = "defender2_";
  public static final String PREFIXDEFENDER3 = "defender3_";
  public static final String PREFIXWALL = "wall";
  public static final String PREFIXTOWER = "tower";
  public static final String PREFIXATTACKBASE = "attackbase";
  public static final String PREFIXBASE = "base";
  public static final String PREFIXPATH = "path";
  public static final String PREFIXNORTHPATH = "northpath";
  public static final String PREFIXEASTPATH = "eastpath";
  public static final String PREFIXSOUTHPATH = "southpath";
  public static final String PREFIXWESTPATH = "westpath";
  public static final String PREFIXARROW = "arrow";
  public static final String PREFIXSQUARE = "square";
  public static final String PREFIXPROJECTILE = "projectile";
  public static final String PREFIXTOWERATTACKER = "towerattacker";
  public static final String PREFIXTOWER1 = "tower1_";
  public static final String PREFIXTOWER2 = "tower2_";
  public static final String PREFIXTOWER3 = "tower3_";
  public static final String PREFIXARROWTOWER = "arrowToTower";
  public static final String PREFIXARROWRADAR = "arrowToRadar";
  public static final String DESTROYED = "destroyed";
  public static final String ONTARGET = "onTarget";
  /**
   * Static counter shared by every instance; getUniqueID advances it.
   */
  public static float uniqueID = 0;
  protected double health = 1;
  protected String group, type;
  protected Position location, destination;
  protected Bounds attackBounds, collisonBounds;
  protected String name;
  protected double speed = 0, maxSpeed = 0;
  protected ArrayList<Position> list;
  protected Iterator<TowerDefenseObject> objIter;
  protected double impact = 1;
  protected ProjectileHandler projectileHandler;
  protected ProjectileHandler altProjectileHandler;
  /**
   * Holds the last projectile built by initProjectile or initDualProjectile; each new build
   * overwrites it.
   */
  protected Projectile p;
  protected Mesh mesh;
  protected Position zeroAnglePositon;
  protected String status = "";
  /**
   * rate and maxRange are copied onto every projectile the init methods build, so changing them
   * affects only projectiles fired afterwards.
   */
  protected double rate = 10;
  protected double maxRange = 125;
  protected Path path;
  /**
   * All false by default; checkCollision tests only objects that are both collideable and
   * destructable, and the init methods set both true and pickable false on every projectile.
   */
  protected boolean collideable = false, pickable = false,
      destructable = false, reachedPath = false, occupied = false;
  /**
   * Both start as empty lists of capacity 1; the setters store the caller's list itself, so
   * objects given the same list see each other's changes.
   */
  protected ArrayList<TowerDefenseObject> objectManager = new ArrayList<TowerDefenseObject>(
      1), groupManager = new ArrayList<TowerDefenseObject>(1);
  /**
   * This object's own projectile list; the init methods add to the defender handlers' lists, not
   * to this one.
   */
  protected ArrayList<Projectile> projectileManager = new ArrayList<Projectile>(
      1);
  /**
   * When true, initProjectile builds its first projectile without colour or effect; the flag is
   * also copied onto each projectile.
   */
  protected boolean guided = false;
  private TowerDefenseObject coTowerDefenseObject;
  protected int upgradeLevel = 0;
  protected boolean track = false;
  protected SoundPool sounds;
  protected int soundKey = 0;
  /**
   * textureID is passed into every projectile built here; the firing methods never read
   * altTextureID.
   */
  private int textureID, altTextureID;
  protected String modelName = "", textureName = "";
  protected EnergizieParticleSystem particleSystem;
  protected ProjectileFX projectileFX;

  public TowerDefenseObject() {
  }

  public TowerDefenseObject(Position location, String name) {
    this.location = location;
    this.name = name;
  }

  public void init() {
  }

  /**
   * Empty in this class; the raw HashMap parameter is ignored.
   */
  public void update(HashMap objectManager) {

  }

  public void update() {

  }

  /**
   * Returns true if any target in the object list overlaps this object. Every hit overwrites the
   * projectile handler's destination, so the last overlapping target in list order is the one
   * aimed at. The handler must be set whenever a hit is possible, since a hit calls it directly.
   */
  public boolean checkCollision() {
    boolean inCollison = false;
    for (objIter = getObjectManager().iterator(); objIter.hasNext();) {
      TowerDefenseObject towerDefenseObject = objIter.next();
      if (towerDefenseObject.isCollideable()
          && towerDefenseObject.isDestructable()) {
        // tower2_ only targets objects moving faster than 0.5
        if (getName().startsWith(PREFIXTOWER2)
            && towerDefenseObject.getSpeed() <= 0.5) {
          // Skipped targets never become the destination, so a tower2_ object with only slow
          // targets returns false and keeps its old destination.
          continue;
        }
        boolean boundingCheck = CollisionUtility.checkCollision(
            towerDefenseObject, this, true);
        if (boundingCheck) {
          inCollison = true;
          // Aims at the target's collision center lifted 25 on z; a center at (100, 40, 0) gives a
          // destination of (100, 40, 25).
          double x = towerDefenseObject.getCollisonBounds().getCenterPoint()
              .getX();
          double y = towerDefenseObject.getCollisonBounds().getCenterPoint()
              .getY();
          double z = towerDefenseObject.getCollisonBounds().getCenterPoint()
              .getZ() + 25;
          Position targetPosition = new Position(x, y, z);
          getProjectileHandler().setDestination(targetPosition);
        }
      }
    }
    return inCollison;
  }

  /**
   * Fires from the defender's collision center, raised by 25 on z, toward its primary handler's
   * current destination. It adds one projectile to the primary handler's list and, when an alt
   * handler exists, a second one to the alt handler's list. Positions and handlers come from
   * defender, while rate, maxRange, guided, track, textureID and projectileFX come from this
   * object.
   */
  public void initProjectile(double impact, TowerDefenseObject defender) {
    double x = defender.getCollisonBounds().getCenterPoint().getX();
    double y = defender.getCollisonBounds().getCenterPoint().getY();
    double z = defender.getCollisonBounds().getCenterPoint().getZ() + 25;
    Position turret1Position = new Position(x, y, z);
    if (guided) {
      // The name joins "projectile" with Projectile's own counter, not this class's uniqueID.
      p = new Projectile(turret1Position, new Position(defender
          .getProjectileHandler().getDestination()), "projectile"
          + Projectile.getUniqueID(), defender.getProjectileHandler().getRoot(),
          textureID);
    } else {
      p = new Projectile(turret1Position, new Position(defender
          .getProjectileHandler().getDestination()), "projectile"
          + Projectile.getUniqueID(), defender.getProjectileHandler().getRoot(),
          defender.getProjectileHandler().getRgba(), textureID, projectileFX);
    }
    p.setPickable(false);
    p.setDestructable(true);
    p.setCollideable(true);
    p.setImpact(impact);
    p.setRate(rate);
    p.setMaxRange(maxRange);
    p.setGuided(guided);
    // A 10x10x10 box at the projectile's location; the Bounds box constructor gives it a radius of
    // 10 / 2 * 1.414 = 7.07.
    p.setCollisonBounds(new Bounds(p.getLocation(), 10, 10, 10));
    defender.getProjectileHandler().getProjectileManager().add(p);
    if (defender.getAltProjectileHandler() != null) {
      // The second muzzle sits 50 to the right of the center at its unraised z, but still aims at
      // the primary handler's destination.
      x = defender.getCollisonBounds().getCenterPoint().getX() + 50;
      y = defender.getCollisonBounds().getCenterPoint().getY();
      z = defender.getCollisonBounds().getCenterPoint().getZ();
      Position turret2Position = new Position(x, y, z);
      p = new Projectile(turret2Position, new Position(defender
          .getProjectileHandler().getDestination()), "projectile"
          + Projectile.getUniqueID(), defender.getAltProjectileHandler()
          .getRoot(), defender.getAltProjectileHandler().getRgba(),
          textureID, projectileFX);
      p.setPickable(false);
      p.setDestructable(true);
      p.setCollideable(true);
      p.setImpact(impact);
      p.setRate(rate);
      p.setMaxRange(maxRange);
      p.setGuided(guided);
      p.setCollisonBounds(new Bounds(p.getLocation(), 10, 10, 10));
      defender.getAltProjectileHandler().getProjectileManager().add(p);
    }
    // Aim angles use the first muzzle only, even when an alt projectile was also fired.
    Position origin = turret1Position;
    Position dest = defender.getProjectileHandler().getDestination();
    double angle = OpenGLUtility.getAngle(origin, dest);
    double anglex = OpenGLUtility.getAngleX(origin, dest);
    defender.getMesh().setmAngle(Double.valueOf(angle).floatValue());
    defender.getMesh().setmAngleX(Double.valueOf(anglex).floatValue());
    defender.getMesh().setTrack(track);
    defender.getMesh().setCenterPosition(origin);
    defender.getMesh().setTargetPosition(dest);
    // Runs after the mesh angles are set so the effect picks up the new heading; ready is raised
    // last.
    if (projectileFX != null) {
      projectileFX.animationObject3dY = defender.getMesh().y;
      projectileFX.animationObject3dX = defender.getMesh().x;
      projectileFX.setAnimationObject3d(defender.getMesh());
      projectileFX.setX(defender.getMesh().x);
      projectileFX.setY(defender.getMesh().y);
      projectileFX.angle =  defender.getMesh().getmAngle();
      projectileFX.ready = true;
    }
  }

  /**
   * Fires two projectiles toward the primary handler's destination from muzzles 12 left and 10
   * right of the defender's collision center, both 30 above it. The defender needs an alt handler,
   * which is read without a null check. Both projectiles use the constructor with colour and
   * effect, whatever guided is, and no effect sync happens.
   */
  public void initDualProjectile(double impact, TowerDefenseObject defender) {
    double x = defender.getCollisonBounds().getCenterPoint().getX() - 12;
    double y = defender.getCollisonBounds().getCenterPoint().getY();
    double z = defender.getCollisonBounds().getCenterPoint().getZ() + 30;
    Position turret1Position = new Position(x, y, z);
    p = new Projectile(turret1Position, new Position(defender
        .getProjectileHandler().getDestination()), "projectile"
        + Projectile.getUniqueID(), defender.getProjectileHandler().getRoot(),
        defender.getProjectileHandler().getRgba(), textureID, projectileFX);
    p.setPickable(false);
    p.setDestructable(true);
    p.setCollideable(true);
    p.setImpact(impact);
    p.setRate(rate);
    p.setMaxRange(maxRange);
    p.setGuided(guided);
    p.setCollisonBounds(new Bounds(p.getLocation(), 10, 10, 10));
    defender.getProjectileHandler().getProjectileManager().add(p);
    // With a center x of 100, the muzzles land at 88 and 110.
    double x1 = defender.getCollisonBounds().getCenterPoint().getX() + 10;
    double y1 = defender.getCollisonBounds().getCenterPoint().getY();
    double z1 = defender.getCollisonBounds().getCenterPoint().getZ() + 30;
    Position turret2Position = new Position(x1, y1, z1);
    // Takes root and colour from the alt handler, yet is added to the primary handler's list
    // below.
    p = new Projectile(turret2Position, new Position(defender
        .getProjectileHandler().getDestination()), "projectile"
        + Projectile.getUniqueID(), defender.getAltProjectileHandler()
        .getRoot(), defender.getAltProjectileHandler().getRgba(), textureID,
        projectileFX);
    p.setPickable(false);
    p.setDestructable(true);
    p.setCollideable(true);
    p.setImpact(impact);
    p.setRate(rate);
    p.setMaxRange(maxRange);
    p.setGuided(guided);
    p.setCollisonBounds(new Bounds(p.getLocation(), 10, 10, 10));
    defender.getProjectileHandler().getProjectileManager().add(p);
    // Aim angles use the unshifted collision center rather than either muzzle, and the mesh's
    // center position is not updated here.
    Position origin = defender.getCollisonBounds().getCenterPoint();
    Position dest = defender.getProjectileHandler().getDestination();
    double angle = OpenGLUtility.getAngle(origin, dest);
    double anglex = OpenGLUtility.getAngleX(origin, dest);
    defender.getMesh().setmAngle(Double.valueOf(angle).floatValue());
    defender.getMesh().setmAngleX(Double.valueOf(anglex).floatValue());
    defender.getMesh().setTrack(track);
    defender.getMesh().setTargetPosition(dest);
  }

  public double getHealth() {
    return health;
  }

  public void setHealth(double health) {
    this.health = health;
  }

  public String getGroup() {
    return group;
  }

  public void setGroup(String group) {
    this.group = group;
  }

  public Position getDestination() {
    return destination;
  }

  public void setDestination(Position destination) {
    this.destination = destination;
  }

  public Bounds getAttackBounds() {
    return attackBounds;
  }

  public void setAttackBounds(Bounds attackBounds) {
    this.attackBounds = attackBounds;
  }

  public Bounds getCollisonBounds() {
    return collisonBounds;
  }

  /**
   * checkCollision reads a hit target's collision bounds and the init methods read the defender's,
   * so these need to be set before firing.
   */
  public void setCollisonBounds(Bounds collisonBounds) {
    this.collisonBounds = collisonBounds;
  }

  public boolean isDestructable() {
    return destructable;
  }

  public void setDestructable(boolean destructable) {
    this.destructable = destructable;
  }

  public boolean isPickable() {
    return pickable;
  }

  public void setPickable(boolean pickable) {
    this.pickable = pickable;
  }

  public boolean isCollideable() {
    return collideable;
  }

  public void setCollideable(boolean collideable) {
    this.collideable = collideable;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Position getLocation() {
    return location;
  }

  public void setLocation(Position location) {
    this.location = location;
  }

  /**
   * Adds 0.1f to the static counter and returns the new sum, so the first call returns 0.1f; the
   * sum is kept in a float.
   */
  public static float getUniqueID() {
    return uniqueID += 0.1f;
  }

  public ArrayList<Position> getList() {
    return list;
  }

  public void setList(ArrayList<Position> list) {
    this.list = list;
  }

  public double getSpeed() {
    return speed;
  }

  public void setSpeed(double speed) {
    this.speed = speed;
  }

  /**
   * Returns the live list that checkCollision iterates, so changes made through it affect the next
   * scan.
   */
  public ArrayList<TowerDefenseObject> getObjectManager() {
    return objectManager;
  }

  public void setObjectManager(ArrayList<TowerDefenseObject> objectManager) {
    this.objectManager = objectManager;
  }

  public ArrayList<TowerDefenseObject> getGroupManager() {
    return groupManager;
  }

  public void setGroupManager(ArrayList<TowerDefenseObject> groupManager) {
    this.groupManager = groupManager;
  }

  public double getImpact() {
    return impact;
  }

  public void setImpact(double impact) {
    this.impact = impact;
  }

  public ProjectileHandler getProjectileHandler() {
    return projectileHandler;
  }

  public void setProjectileHandler(ProjectileHandler projectileHandler) {
    this.projectileHandler = projectileHandler;
  }

  public ArrayList<Projectile> getProjectileManager() {
    return projectileManager;
  }

  public ProjectileHandler getAltProjectileHandler() {
    return altProjectileHandler;
  }

  public void setAltProjectileHandler(ProjectileHandler altProjectileHandler) {
    this.altProjectileHandler = altProjectileHandler;
  }

  public Mesh getMesh() {
    return mesh;
  }

  public void setMesh(Mesh mesh) {
    this.mesh = mesh;
  }

  public Position getZeroAnglePositon() {
    return zeroAnglePositon;
  }

  public void setZeroAnglePositon(Position zeroAnglePositon) {
    this.zeroAnglePositon = zeroAnglePositon;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public double getRate() {
    return rate;
  }

  public void setRate(double rate) {
    this.rate = rate;
  }

  public double getMaxRange() {
    return maxRange;
  }

  public void setMaxRange(double maxRange) {
    this.maxRange = maxRange;
  }

  public Path getPath() {
    return path;
  }

  public void setPath(Path path) {
    this.path = path;
  }

  public boolean isReachedPath() {
    return reachedPath;
  }

  public void setReachedPath(boolean reachedPath) {
    this.reachedPath = reachedPath;
  }

  public boolean isGuided() {
    return guided;
  }

  /**
   * Read by the init methods at the next shot; it picks the Projectile constructor in
   * initProjectile.
   */
  public void setGuided(boolean guided) {
    this.guided = guided;
  }

  public boolean isOccupied() {
    return occupied;
  }

  public void setOccupied(boolean occupied) {
    this.occupied = occupied;
  }

  public TowerDefenseObject getCoTowerDefenseObject() {
    return coTowerDefenseObject;
  }

  public void setCoTowerDefenseObject(
      TowerDefenseObject coTowerDefenseObject) {
    this.coTowerDefenseObject = coTowerDefenseObject;
  }

  public double getMaxSpeed() {
    return maxSpeed;
  }

  public void setMaxSpeed(double maxSpeed) {
    this.maxSpeed = maxSpeed;
  }

  public int getTextureID() {
    return textureID;
  }

  public void setTextureID(int textureID) {
    this.textureID = textureID;
  }

  public int getAltTextureID() {
    return altTextureID;
  }

  public void setAltTextureID(int altTextureID) {
    this.altTextureID = altTextureID;
  }

  public EnergizieParticleSystem getParticleSystem() {
    return particleSystem;
  }

  public void setParticleSystem(
      EnergizieParticleSystem particleSystem) {
    this.particleSystem = particleSystem;
  }

  public int getUpgradeLevel() {
    return upgradeLevel;
  }

  public void setUpgradeLevel(int upgradeLevel) {
    this.upgradeLevel = upgradeLevel;
  }

  public boolean isTrack() {
    return track;
  }

  /**
   * Copied onto the defender's mesh by both init methods at the next shot.
   */
  public void setTrack(boolean track) {
    this.track = track;
  }

  public SoundPool getSounds() {
    return sounds;
  }

  public void setSounds(SoundPool sounds) {
    this.sounds = sounds;
  }

  public int getSoundKey() {
    return soundKey;
  }

  public void setSoundKey(int soundKey) {
    this.soundKey = soundKey;
  }

  public String getModelName() {
    return modelName;
  }

  public void setModelName(String modelName) {
    this.modelName = modelName;
  }

  public String getTextureName() {
    return textureName;
  }

  public void setTextureName(String textureName) {
    this.textureName = textureName;
  }
  
  public ProjectileFX getProjectileFX() {
    return projectileFX;
  }

  /**
   * initProjectile syncs this effect to the mesh when it is set; when it is null, that step is
   * skipped.
   */
  public void setProjectileFX(ProjectileFX projectileFX) {
    this.projectileFX = projectileFX;
  }


}
