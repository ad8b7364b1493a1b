package com.brateria.opengl.manager;

import com.brateria.opengl.mesh.Group;
import com.brateria.utility.CollisionUtility;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;
import com.brateria.vo.ingame.Projectile;

import java.util.Iterator;

/**
 * Manages one tower's projectiles. readyToFire lets only one new projectile start until a hit or a
 * removal sets it again.
 */
public class ProjectileHandler extends TowerDefenseObject {

	public static String LASER = "LASER";
	public static String ROCKET = "ROCKET";
	public static String FREEZE = "FREEZE";
	private Group root;
	private Projectile projectile;
	private Iterator <Projectile> iter;
	private Iterator<TowerDefenseObject> objIter;
	private Position projectilePos;
	private boolean readyToFire = true;
	private boolean enableFreeze = true;
	private float [] rgba = {1f,1f,1f,1f};
	private String projectileType = LASER;
	/**
	 * The sound plays when count exceeds sleepCount. With both at 5, it plays on the 2nd, 8th and
	 * 14th shot.
	 */
	public int sleepCount = 5;
	public int count = 5;
	
public ProjectileHandler(){
}

public ProjectileHandler(Position position, String name, Group root){
	// Stores a new Position built from the argument, not the argument itself.
	this.setLocation(new Position(position));
	this.setName(name);
	this.setRoot(root);
}

/**
 * Fires without playing a sound. Calls made while readyToFire is false are ignored.
 */
public void init(int impact, TowerDefenseObject towerDefenseObject) {
	if(readyToFire){
		initProjectile(impact, towerDefenseObject);
		readyToFire = false;
	}
}
/**
 * Plays the tower's sound only when it has both a sound pool and a non-zero key.
 */
public void init(TowerDefenseObject towerDefenseObject) {
	if(readyToFire){
		if(count > sleepCount){
			if(towerDefenseObject.getSounds() != null && towerDefenseObject.getSoundKey() != 0){
				towerDefenseObject.getSounds().play(towerDefenseObject.getSoundKey(), 0.3f, 0.3f, 0, 0, 1.0f); 
			}
			count = 0;
		}
		count++;

		initProjectile(impact, towerDefenseObject);
		readyToFire = false;
	}
}

/**
 * Same gating and sound rules as init, but starts a dual projectile.
 */
public void initDual(TowerDefenseObject towerDefenseObject) {
	if(readyToFire){
		if(count > sleepCount){
			if(towerDefenseObject.getSounds() != null && towerDefenseObject.getSoundKey() != 0){
				towerDefenseObject.getSounds().play(towerDefenseObject.getSoundKey(), 0.3f, 0.3f, 0, 0, 1.0f); 
			}
			count = 0;
		}
		count++;

		initDualProjectile(impact, towerDefenseObject);
		readyToFire = false;
	}
}

@Override
public void update() {
	//check collision of all projectiles against any enemies.
	//this method is called every time the tower is looking for enemies
	if(getDestination() != null){
		// Runs only while there is a destination. Removal still happens in the loop below.
		for(int x=0; x<getProjectileManager().size(); x++){
			//loop through all projectiles against any towerDefenseObject
			projectile = getProjectileManager().get(x);
			//perform a update on projectile position to be able to determine collision location.
			projectile.updateProjectile();
			objIter = getObjectManager().iterator();
			while(objIter.hasNext()){
				// The loop does not stop at the first hit, so one projectile can affect every
				// enemy it overlaps in this pass.
				TowerDefenseObject enemy = objIter.next();
				if(enemy.isCollideable() && enemy.isDestructable()){
					if(enableFreeze){
						boolean boundingCheck = CollisionUtility.checkCollision(enemy, projectile,false);
						// if the object hits the projectile then...
						if(boundingCheck){
							//if this is FREEZE projectile...
							if(projectileType.equals(FREEZE)){
								//check if the enemy is already frozen or not.
								if(enemy.getSpeed() > .5){
									//there is a maximum amount of speed reduction, so stop the updating of speed once it is frozen.
									enemy.setSpeed((enemy.getSpeed()*(projectile.getImpact())));
									enemy.getMesh().setTextureId(enemy.getAltTextureID());
								}
							}else{
								enemy.setHealth(enemy.getHealth() - projectile.getImpact());
							}
							//projectile has hit the enemy so remove the projectile from the root.
							projectile.setRemove(true);
							if(projectile.getMesh() != null){
								root.remove(projectile.getMesh());
							}
							readyToFire = true;

						}
					}
				}
			}
		}
	}
	
	for(int x=0; x<getProjectileManager().size(); x++){
		projectile = getProjectileManager().get(x);
		if(projectile.isRemove()){
			//removeProjectile will remove it from getProjectileManager.
			removeProjectile(projectile);
			x--;
			//only allow the firing of another projectile once we have removed one from the collection.
			readyToFire = true;
		}
	}

	
}
 
 public void removeAllProjectiles(){
	 //removeProjectile shrinks the collection, so always take the first remaining projectile.
	 while(getProjectileManager().size() > 0){
		 projectile = getProjectileManager().get(0);
			if(projectile.getMesh() != null){
				//make sure to remove the visuals from the root.
				root.remove(projectile.getMesh());
			}	
		removeProjectile(projectile);
	}
 }
 
public Group getRoot() {
	return root;
}

public void setRoot(Group group) {
	this.root = group;
}

/**
 * Components are red, green, blue, alpha. getRgba returns this same array, so changes made through
 * it change the color.
 */
public void setColor(float red, float green, float blue,float alpha){
	rgba[0] = red;
	rgba[1] = green;
	rgba[2] = blue;
	rgba[3] = alpha;
}

public float[] getRgba() {
	return rgba;
}

/**
 * this will remove the projectile from the projectile manager and the root level, so we are only left with outstanding projectiles that have not hit the enemy.
 * @param projectile
 */
private void removeProjectile(Projectile projectile){
	for(int x=0; x<getProjectileManager().size();x++){
		Projectile childProjectile = getProjectileManager().get(x);
		// Matches projectiles by name rather than by reference.
		if(projectile.getName().equals(childProjectile.getName())){
			getProjectileManager().remove(x);
			if(projectile.getMesh() != null){
				root.remove(projectile.getMesh());
			}
		}
	}
}

public boolean isReadyToFire() {
	return readyToFire;
}

public void setReadyToFire(boolean readyToFire) {
	this.readyToFire = readyToFire;
}




public String getProjectileType() {
	return projectileType;
}

public void setProjectileType(String projectileType) {
	this.projectileType = projectileType;
}

}
