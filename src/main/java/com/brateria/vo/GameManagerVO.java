/*
 * Holds a tower defense game's tunable numbers and live state, and builds one level's scene graph
 * from the board, base, plane, wall and obstacle data it has been given. Defender, tower and
 * per-tier upgrade stats sit in plain fields behind accessors, with "saved" twins kept alongside
 * for gold, wave, base health, difficulty, quadrant and defenders. mapInfo drives a level build:
 * it makes a fresh A* map, attaches the base models through resetEndModel, builds pick squares and
 * plane buffers, places sky, surface and wall platforms, marks obstacle cells and then stores one
 * route per launch point. modelFinder and textureFinder turn the name strings carried by level
 * objects into the loaded model and texture fields, so those fields, root and the level objects
 * must be set before mapInfo runs. cleanUpBinding releases the GPU buffers and textures, and nulls
 * the lazily built ones so the next build recreates them.
 */
package com.brateria.vo;

import com.brateria.opengl.mesh.AnimatedModel1;
import com.brateria.opengl.mesh.ArrowMaker;
import com.brateria.opengl.mesh.Background1;
import com.brateria.opengl.mesh.GameBoardPlane;
import com.brateria.opengl.mesh.Group;
import com.brateria.opengl.mesh.Mesh;
import com.brateria.opengl.mesh.Plane;
import com.brateria.opengl.mesh.SkyBox;
import com.brateria.opengl.mesh.Surface;
import com.brateria.utility.AStarNode;
import com.brateria.utility.AStarUtility;
import com.brateria.utility.OpenGLUtility;
import com.brateria.vo.ingame.Base;
import com.brateria.vo.ingame.GameBoard;
import com.brateria.vo.ingame.MultiObstacleVO;
import com.brateria.vo.ingame.Wall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import min3d.animation.AnimationObject3d;

public class GameManagerVO 
{
    /**
     * Shift applied to every square, rectangle and surface in mapInfo and creatSurface: x moves
     * down by 25 and y up by 25, so a plane at (100, 200) ends at (75, 225).
     */
    protected int planeOffset = 25;
    
    /**
     * Only stored, returned and printed by toString here.
     */
    protected int levelMap;
    /**
     * mapInfo and resetEndModel set the base's Z to this value, while the base camp's Z is raised
     * by it, not replaced.
     */
    protected int groundZ = 0; 
    protected int upgradeLevel = 0;
    // tower defense object upgrades
	protected int upgradeTower1Cost1 =0;
    protected int upgradeTower1Cost2 =0;
    protected int upgradeTower1Cost3 =0;
    protected int upgradeTower1Health1 =0;
    protected int upgradeTower1Health2 =0;
    protected int upgradeTower1Health3 =0;
    protected int upgradeTower1Impact1 =0;
    protected int upgradeTower1Impact2 =0;
    protected int upgradeTower1Impact3 =0;
    protected int upgradeTower1Range1 =0;
    protected int upgradeTower1Range2 =0;
    protected int upgradeTower1Range3 =0;
    
    protected boolean upgradeTower2 = false;
    protected int upgradeTower2Cost1 =0;
    protected int upgradeTower2Cost2 =0;
    protected int upgradeTower2Cost3 =0;
    protected int upgradeTower2Health1 =0;
    protected int upgradeTower2Health2 =0;
    protected int upgradeTower2Health3 =0;
    protected int upgradeTower2Impact1 =0;
    protected int upgradeTower2Impact2 =0;
    protected int upgradeTower2Impact3 =0;
    protected int upgradeTower2Range1 =0;
    protected int upgradeTower2Range2 =0;
    protected int upgradeTower2Range3 =0;
    
    protected boolean upgradeTower3 = false;
    protected int upgradeTower3Cost1 =0;
    protected int upgradeTower3Cost2 =0;
    protected int upgradeTower3Cost3 =0;
    protected int upgradeTower3Health1 =0;
    protected int upgradeTower3Health2 =0;
    protected int upgradeTower3Health3 =0;
    protected int upgradeTower3Impact1 =0;
    protected int upgradeTower3Impact2 =0;
    protected int upgradeTower3Impact3 =0;
    protected int upgradeTower3Range1 =0;
    protected int upgradeTower3Range2 =0;
    protected int upgradeTower3Range3 =0;
    
    // defender settings
    protected int defenderCost1 =5;
    protected int defenderCost2 =10;
    protected int defenderCost3 =20;

    /**
     * defenderHealth and defenderImpact have no tier suffix and are read and written apart from
     * the three tier values; defenderRange has no accessor in this class.
     */
    protected int defenderHealth = 10;
    protected int defenderHealth1 =10;
    protected int defenderHealth2 =15;
    protected int defenderHealth3 =20;
    protected int defenderImpact = 1;
    protected int defenderImpact1 =1;
    protected int defenderImpact2 =2;
    protected int defenderImpact3 =3;
    protected int defenderRange = 75;
    protected int defenderRange1 =75;
    protected int defenderRange2 =75;
    protected int defenderRange3 =75;
    // tower settings
    protected int towerCost1 =20;
    protected int towerCost2 =30;
    protected int towerCost3 =40;
    protected int towerHealth1 =10;
    protected int towerHealth2 =15;
    protected int towerHealth3 =20;
    protected int towerImpact1 =1;
    /**
     * The only tower stat held as a double, so getTowerImpact2 and setTowerImpact2 take and return
     * double while the tier 1 and 3 impact accessors use int.
     */
    protected double towerImpact2 =.8;
    protected int towerImpact3 =3;
    protected int towerRange1 =125;
    protected int towerRange2 =125;
    protected int towerRange3 =125;
    // save  indexes from upgrades
    protected int tower1upgradeLevel = 0;
    protected int tower2upgradeLevel = 0;
    protected int tower3upgradeLevel = 0;
    
    protected int defenderCost = 5;
    /**
     * Every value here that has a saved twin keeps the two apart: setting attackWave leaves
     * savedAttackWave untouched and the other way round.
     */
    protected int attackWave = 0; 
    protected int savedAttackWave = 0;
    protected int attackerHealth = 10;
    protected int attackerImpact = 1;
    protected int attackerRange = 75;
    
    
    protected int attackerTowerHealth = 10;
    protected int attackerTowerImpact = 1;
    protected int attackerTowerRange = 150;
    
    protected int attackerFastHealth = 1;
    protected int attackerFastImpact = 1;
    protected int attackerFastRange = 75;
    
    protected int baseHealth = 10;
    protected int savedBaseHealth = 10;
    
    // quadrant directions
    protected int EAST = 3;
    protected int NORTH = 2;
    protected int WEST = 1;
    protected int SOUTH = 0;
    protected int altwave = 0;
    protected int savedAltwave = 0;
    protected boolean createDefender1 = false;
    protected boolean createDefender2 = false;
    protected boolean createDefender3 = false;
    protected boolean createTower = false;
    protected boolean createTower1 = false;
    protected boolean createTower2 = false;
    protected boolean createTower3 = false;
    /**
     * Starting purse of 100; savedGold starts at 0, which is also what toString prints as gold
     * until it is set.
     */
    protected int gold = 100;
    protected int savedGold = 0;
    protected int earnedGold = 100;
    protected int killReward = 2;
    protected boolean levelComplete = false;
    public boolean incQuad = false;
    protected boolean openBaseDialog = false;
    protected boolean openTowerDialog = false;
    protected boolean openTowerUpgradeDialog = false;
    protected boolean openTowerUpgradeDialog1 = false;
    protected boolean openTowerUpgradeDialog2 = false;
    protected boolean openTowerUpgradeDialog3 = false;
    protected boolean openStatDialog = false;
    protected int totalTowers = 0;
    protected int totalTroops = 0;
    protected int totalWaves = 10;
    protected boolean upgradeTower1 = false;
    protected int waveCounter = 0;
    protected int savedWaveCounter = 0;
    /**
     * Raw ArrayList accessors, so a list of any element type can be stored here without a
     * compile-time check.
     */
    protected ArrayList<Position> cameraLocations =  new ArrayList<Position>();
    /**
     * Platform walls keyed by the name mapInfo gives them; a later build that reuses a name
     * replaces the earlier entry rather than adding a second one.
     */
    protected HashMap<String, TowerDefenseObject> platforms =  new HashMap<String, TowerDefenseObject>();
    /**
     * Both lists are handed out live by their getters; resetEndModel appends the base and base
     * camp to defenderManager on every call.
     */
    protected ArrayList<TowerDefenseObject> attackerManager =  new ArrayList<TowerDefenseObject>(1);
    protected ArrayList<TowerDefenseObject> defenderManager =  new ArrayList<TowerDefenseObject>(1); 
    /**
     * No initialiser, so getSavedDefenderManager returns null until setSavedDefenderManager is
     * called.
     */
    protected ArrayList<TowerDefenseObject> savedDefenderManager; 
    /**
     * Replaced by a fresh AStarUtility at the start of each mapInfo, so occupied nodes from an
     * earlier build do not carry over.
     */
    protected AStarUtility util;
    /**
     * Arrows made by createArrow; they only render while attached to root by showUiIndicator.
     */
    protected ArrayList<ArrowMaker> uiIndicators =  new ArrayList<ArrowMaker>(1);
    /**
     * The order of these two lists decides which buffer in planeDrawVO and plane2DrawVO each plane
     * receives, by position.
     */
    protected ArrayList<Plane> levelSquares =  new ArrayList<Plane>(1);
    protected ArrayList<Plane> levelRectanngles =  new ArrayList<Plane>(1);
    protected ArrayList<Wall> levelWalls =  new ArrayList<Wall>(1);
    /**
     * mapInfo appends the grid positions expanded from levelMultiObstacles to this list, so it
     * grows on each build unless replaced through the setter.
     */
    protected ArrayList<Position> levelObstacles =  new ArrayList<Position>(1);
    protected ArrayList<MultiObstacleVO> levelMultiObstacles =  new ArrayList<MultiObstacleVO>(1);
    protected ArrayList<Position> levelLaunchLocations =  new ArrayList<Position>(1);
    protected GameBoard levelGameboard;
    protected GameBoardPlane levelGameBoardPlane;
    protected Base levelBase;
    protected Wall levelBaseCamp;
    protected Group root;
    /**
     * Null until createDisplayPlaneVBO runs; each array has one slot per plane, with the Other
     * arrays holding the second buffer for the same plane at the same index.
     */
    protected DrawVO[] planeDrawVO;
    protected DrawVO[] planeOtherDrawVO;
    protected DrawVO[] plane2DrawVO;
    protected DrawVO[] plane2OtherDrawVO;
    protected boolean optionEnableSound = false;
    protected boolean optionEnableFog = false;
    protected boolean optionEnableShadows = false;
    /**
     * Stored and returned as given; toString reports savedDifficulty, not this field.
     */
    protected double difficulty = 1;
    protected double savedDifficulty = 1;
    /**
     * Declared after NORTH, so both take its value, 2, when the object is built.
     */
    public int quadrant = NORTH;
    public int savedQuadrant = NORTH;
    public boolean resourcesLoaded = false;
    public boolean reloadLoaded = false;
    public boolean levelLoaded = false;
    /**
     * Launch positions per direction; calcAttackRoutes turns each entry into one stored route, and
     * an empty list yields no route for that direction.
     */
    protected ArrayList<Position> northAttack =  new ArrayList<Position>(1);
    protected ArrayList<Position> westAttack =  new ArrayList<Position>(1);
    protected ArrayList<Position> eastAttack =  new ArrayList<Position>(1);
    protected ArrayList<Position> southAttack =  new ArrayList<Position>(1);
    
    // other level specifc variables for loading other level start points and attack routes
    protected Position riseLocationNorth;
    protected Position riseLocationSouth;
    protected Position riseLocationWest;
    protected Position riseLocationEast;
    
    protected Position northAttack1;
    protected Position northAttack2;
    protected Position northAttack3;
    protected Position northAttack4;
    protected Position northAttack5;
    protected Position westAttack1;
    protected Position westAttack2;
    protected Position westAttack3;
    protected Position westAttack4;
    protected Position westAttack5;
    protected Position eastAttack1;
    protected Position eastAttack2;
    protected Position eastAttack3;
    protected Position eastAttack4;
    protected Position eastAttack5;


    /**
     * A* node for the base, set by mapInfo and set again before every route search.
     */
    protected AStarNode endNode;
    /**
     * Paths from a launch point to the base, keyed by direction prefix and index, e.g. the second
     * north launch point is stored as "northpath1".
     */
    protected Map<String, ArrayList<Position>>  route = new HashMap<String, ArrayList<Position>>();
    public boolean enable_effects = true;
    public boolean enable_sound = true;
    public boolean enable_animation = true;
    public float xCameraLook = 550;
    public float yCameraLook = 550;
    public float zCameraLook = 700;
    public float cameraX = 500;
    public float cameraY = 500;
    public float cameraZ =500;
    
    
    
    // MESH BUFFERS
    protected DrawVO drawVORadar;
    protected DrawVO drawVOAttacker;
    protected DrawVO drawVOTowerAttacker;
    protected DrawVO drawVOAttackerBase;
    protected DrawVO drawVOFastAttacker;
    protected DrawVO drawVODefenderRadar;
    protected DrawVO drawVOBase;
    protected DrawVO drawVOJammer;
    protected DrawVO drawVOLaser;
    protected DrawVO drawVOFlame;
    protected DrawVO drawVODefender1;
    protected DrawVO drawVODefender2;
    protected DrawVO drawVODefender3;
    protected DrawVO surfaceDrawVO;
    protected DrawVO explosionDrawVO;
    protected DrawVO pickedDrawVO;
    public DrawVO pickDrawVO;
    protected DrawVO creationDrawVO;
    protected DrawVO dollarDrawVO;
    protected DrawVO highLightVO;
    
    // MODEL OBJECTS
    protected AnimationObject3d object3dRadar;
    protected AnimationObject3d object3dAttacker;
    protected AnimationObject3d object3dTowerAttacker;
    protected AnimationObject3d object3dAttackerBase;
    protected AnimationObject3d object3dFastAttacker;
    protected AnimationObject3d object3dDefenderRadar;
    protected AnimationObject3d object3dBase;
    protected AnimationObject3d object3dJammer;
    protected AnimationObject3d object3dLaser;
    protected AnimationObject3d object3dFlame;
    protected AnimationObject3d object3dDefender1;
    protected AnimationObject3d object3dDefender2;
    protected AnimationObject3d object3dDefender3;
    
    // TEXTUREIDS
    protected int redID;
    protected int blueID;
    protected int defenderTextureID;
    protected int turret08;
    protected int testID2;
    protected int testID3;
    protected int ringID;
    protected int naval01;
    protected int naval_blue;
    protected int level1;
    protected int level2;
    protected int level3;
    protected int metal;
    protected int surfaceID;
    protected int maskid1; 
    protected int maskid2;
    protected int sky1;
    protected int sky2;
    protected int sky3;
    protected int sky4;
    protected int sky5;
    protected int sky6;
    protected int dollar;
    protected int hatch;
    protected int tileBlue;
    protected int camoBlue;
    protected int camoRed;

    /**
     * Everything comes from the field initialisers; references without one, such as root, the
     * level objects and the models, stay null until set.
     */
    public GameManagerVO()
    {
            
    }
    
    
    public int getDefenderCost1()
    {
        return defenderCost1;
    }


    public int getDefenderCost2()
    {
        return defenderCost2;
    }


    public int getDefenderCost3()
    {
        return defenderCost3;
    }


    public int getDefenderHealth1()
    {
        return defenderHealth1;
    }


    public int getDefenderHealth2()
    {
        return defenderHealth2;
    }


    public int getDefenderHealth3()
    {
        return defenderHealth3;
    }


    public int getDefenderImpact()
    {
        return defenderImpact;
    }


    public int getDefenderImpact1()
    {
        return defenderImpact1;
    }


    public int getDefenderImpact2()
    {
        return defenderImpact2;
    }


    public int getDefenderImpact3()
    {
        return defenderImpact3;
    }


    public int getDefenderRange1()
    {
        return defenderRange1;
    }


    public int getDefenderRange2()
    {
        return defenderRange2;
    }


    public int getDefenderRange3()
    {
        return defenderRange3;
    }


    public int getTowerCost1()
    {
        return towerCost1;
    }


    public int getTowerCost2()
    {
        return towerCost2;
    }


    public int getTowerCost3()
    {
        return towerCost3;
    }


    public int getTowerHealth1()
    {
        return towerHealth1;
    }


    public int getTowerHealth2()
    {
        return towerHealth2;
    }


    public int getTowerHealth3()
    {
        return towerHealth3;
    }


    public int getTowerImpact1()
    {
        return towerImpact1;
    }


    /**
     * Returns a double, unlike the other tower stat getters.
     */
    public double getTowerImpact2()
    {
        return towerImpact2;
    }


    public int getTowerImpact3()
    {
        return towerImpact3;
    }


    public int getTowerRange1()
    {
        return towerRange1;
    }


    public int getTowerRange2()
    {
        return towerRange2;
    }


    public int getTowerRange3()
    {
        return towerRange3;
    }


    public void setDefenderCost1(int defenderCost1)
    {
        this.defenderCost1 = defenderCost1;
    }


    public void setDefenderCost2(int defenderCost2)
    {
        this.defenderCost2 = defenderCost2;
    }


    public void setDefenderCost3(int defenderCost3)
    {
        this.defenderCost3 = defenderCost3;
    }


    public void setDefenderHealth1(int defenderHealth1)
    {
        this.defenderHealth1 = defenderHealth1;
    }


    public void setDefenderHealth2(int defenderHealth2)
    {
        this.defenderHealth2 = defenderHealth2;
    }


    public void setDefenderHealth3(int defenderHealth3)
    {
        this.defenderHealth3 = defenderHealth3;
    }


    public void setDefenderImpact1(int defenderImpact1)
    {
        this.defenderImpact1 = defenderImpact1;
    }


    public void setDefenderImpact2(int defenderImpact2)
    {
        this.defenderImpact2 = defenderImpact2;
    }


    public void setDefenderImpact3(int defenderImpact3)
    {
        this.defenderImpact3 = defenderImpact3;
    }


    public void setDefenderRange1(int defenderRange1)
    {
        this.defenderRange1 = defenderRange1;
    }


    public void setDefenderRange2(int defenderRange2)
    {
        this.defenderRange2 = defenderRange2;
    }


    public void setDefenderRange3(int defenderRange3)
    {
        this.defenderRange3 = defenderRange3;
    }


    public void setTowerCost1(int towerCost1)
    {
        this.towerCost1 = towerCost1;
    }


    public void setTowerCost2(int towerCost2)
    {
        this.towerCost2 = towerCost2;
    }


    public void setTowerCost3(int towerCost3)
    {
        this.towerCost3 = towerCost3;
    }


    public void setTowerHealth1(int towerHealth1)
    {
        this.towerHealth1 = towerHealth1;
    }


    public void setTowerHealth2(int towerHealth2)
    {
        this.towerHealth2 = towerHealth2;
    }


    public void setTowerHealth3(int towerHealth3)
    {
        this.towerHealth3 = towerHealth3;
    }


    public void setTowerImpact1(int towerImpact1)
    {
        this.towerImpact1 = towerImpact1;
    }


    public void setTowerImpact2(double towerImpact2)
    {
        this.towerImpact2 = towerImpact2;
    }


    public void setTowerImpact3(int towerImpact3)
    {
        this.towerImpact3 = towerImpact3;
    }


    public void setTowerRange1(int towerRange1)
    {
        this.towerRange1 = towerRange1;
    }


    public void setTowerRange2(int towerRange2)
    {
        this.towerRange2 = towerRange2;
    }


    public void setTowerRange3(int towerRange3)
    {
        this.towerRange3 = towerRange3;
    }
    
/**
 * defenderCost is distinct from defenderCost1, which starts at the same 5 but is changed only by
 * its own setter.
 */
public int getDefenderCost()
{
return defenderCost;
}
public int getDefenderHealth()
{
return defenderHealth;
}
public void setDefenderCost(int defenderCost)
{
this.defenderCost = defenderCost;
}
public void setDefenderHealth(int defenderHealth)
{
this.defenderHealth = defenderHealth;
}
public void setDefenderImpact(int defenderImpact)
{
this.defenderImpact = defenderImpact;
}
public int getAttackWave()
{
return attackWave;
}
public int getBaseHealth()
{
return baseHealth;
}
public int getGold()
{
return gold;
}
public int getEarnedGold()
{
return earnedGold;
}
public void setEarnedGold(int earnedGold)
{
this.earnedGold = earnedGold;
}

public int getTotalTowers()
{
return totalTowers;
}
public int getTotalTroops()
{
return totalTroops;
}
public int getTotalWaves()
{
return totalWaves;
}
public boolean isCreateDefender1()
{
return createDefender1;
}
public boolean isCreateDefender2()
{
return createDefender2;
}
public boolean isCreateDefender3()
{
return createDefender3;
}
public boolean isCreateTower()
{
return createTower;
}
public boolean isCreateTower1()
{
return createTower1;
}
public boolean isCreateTower2()
{
return createTower2;
}
public boolean isCreateTower3()
{
return createTower3;
}
public boolean isLevelComplete()
{
return levelComplete;
}
public boolean isOpenBaseDialog()
{
return openBaseDialog;
}
public boolean isOpenTowerDialog()
{
return openTowerDialog;
}
public boolean isOpenTowerUpgradeDialog()
{
return openTowerUpgradeDialog;
}
public boolean isOpenTowerUpgradeDialog1()
{
return openTowerUpgradeDialog1;
}
public boolean isOpenTowerUpgradeDialog2()
{
return openTowerUpgradeDialog2;
}
public boolean isOpenTowerUpgradeDialog3()
{
return openTowerUpgradeDialog3;
}
public boolean isUpgradeTower1()
{
return upgradeTower1;
}
public void setAttackWave(int attackWave)
{
this.attackWave = attackWave;
}
public void setBaseHealth(int baseHealth)
{
this.baseHealth = baseHealth;
}
public void setCreateDefender1(boolean createDefender1)
{
this.createDefender1 = createDefender1;
}
public void setCreateDefender2(boolean createDefender2)
{
this.createDefender2 = createDefender2;
}
public void setCreateDefender3(boolean createDefender3)
{
this.createDefender3 = createDefender3;
}
public void setCreateTower(boolean createTower)
{
this.createTower = createTower;
}
public void setCreateTower1(boolean createTower1)
{
this.createTower1 = createTower1;
}
public void setCreateTower2(boolean createTower2)
{
this.createTower2 = createTower2;
}
public void setCreateTower3(boolean createTower3)
{
this.createTower3 = createTower3;
}
/**
 * Stores any value, negative included, with no bounds check.
 */
public void setGold(int gold)
{
this.gold = gold;
}
public void setLevelComplete(boolean levelComplete)
{
this.levelComplete = levelComplete;
}
public void setOpenBaseDialog(boolean openBaseDialog)
{
this.openBaseDialog = openBaseDialog;
}
public void setOpenTowerDialog(boolean openTowerDialog)
{
this.openTowerDialog = openTowerDialog;
}
public void setOpenTowerUpgradeDialog(boolean openTowerUpgradeDialog)
{
this.openTowerUpgradeDialog = openTowerUpgradeDialog;
}
public void setOpenTowerUpgradeDialog1(boolean openTowerUpgradeDialog1)
{
this.openTowerUpgradeDialog1 = openTowerUpgradeDialog1;
}
public void setOpenTowerUpgradeDialog2(boolean openTowerUpgradeDialog2)
{
this.openTowerUpgradeDialog2 = openTowerUpgradeDialog2;
}
public void setOpenTowerUpgradeDialog3(boolean openTowerUpgradeDialog3)
{
this.openTowerUpgradeDialog3 = openTowerUpgradeDialog3;
}
public void setTotalTowers(int totalTowers)
{
this.totalTowers = totalTowers;
}
public void setTotalTroops(int totalTroops)
{
this.totalTroops = totalTroops;
}
public void setTotalWaves(int totalWaves)
{
this.totalWaves = totalWaves;
}
public void setUpgradeTower1(boolean upgradeTower1)
{
this.upgradeTower1 = upgradeTower1;
}


public int getUpgradeTower1Cost1()
{
return upgradeTower1Cost1;
}


public void setUpgradeTower1Cost1(int upgradeTower1Cost1)
{
this.upgradeTower1Cost1 = upgradeTower1Cost1;
}


public int getUpgradeTower1Cost2()
{
return upgradeTower1Cost2;
}


public void setUpgradeTower1Cost2(int upgradeTower1Cost2)
{
this.upgradeTower1Cost2 = upgradeTower1Cost2;
}


public int getUpgradeTower1Cost3()
{
return upgradeTower1Cost3;
}


public void setUpgradeTower1Cost3(int upgradeTower1Cost3)
{
this.upgradeTower1Cost3 = upgradeTower1Cost3;
}


public int getUpgradeTower1Health1()
{
return upgradeTower1Health1;
}


public void setUpgradeTower1Health1(int upgradeTower1Health1)
{
this.upgradeTower1Health1 = upgradeTower1Health1;
}


public int getUpgradeTower1Health2()
{
return upgradeTower1Health2;
}


public void setUpgradeTower1Health2(int upgradeTower1Health2)
{
this.upgradeTower1Health2 = upgradeTower1Health2;
}


public int getUpgradeTower1Health3()
{
return upgradeTower1Health3;
}


public void setUpgradeTower1Health3(int upgradeTower1Health3)
{
this.upgradeTower1Health3 = upgradeTower1Health3;
}


public int getUpgradeTower1Impact1()
{
return upgradeTower1Impact1;
}


public void setUpgradeTower1Impact1(int upgradeTower1Impact1)
{
this.upgradeTower1Impact1 = upgradeTower1Impact1;
}


public int getUpgradeTower1Impact2()
{
return upgradeTower1Impact2;
}


public void setUpgradeTower1Impact2(int upgradeTower1Impact2)
{
this.upgradeTower1Impact2 = upgradeTower1Impact2;
}


public int getUpgradeTower1Impact3()
{
return upgradeTower1Impact3;
}


public void setUpgradeTower1Impact3(int upgradeTower1Impact3)
{
this.upgradeTower1Impact3 = upgradeTower1Impact3;
}


public int getUpgradeTower1Range1()
{
return upgradeTower1Range1;
}


public void setUpgradeTower1Range1(int upgradeTower1Range1)
{
this.upgradeTower1Range1 = upgradeTower1Range1;
}


public int getUpgradeTower1Range2()
{
return upgradeTower1Range2;
}


public void setUpgradeTower1Range2(int upgradeTower1Range2)
{
this.upgradeTower1Range2 = upgradeTower1Range2;
}


public int getUpgradeTower1Range3()
{
return upgradeTower1Range3;
}


public void setUpgradeTower1Range3(int upgradeTower1Range3)
{
this.upgradeTower1Range3 = upgradeTower1Range3;
}


public int getUpgradeTower2Cost1()
{
return upgradeTower2Cost1;
}


public void setUpgradeTower2Cost1(int upgradeTower2Cost1)
{
this.upgradeTower2Cost1 = upgradeTower2Cost1;
}


public int getUpgradeTower2Cost2()
{
return upgradeTower2Cost2;
}


public void setUpgradeTower2Cost2(int upgradeTower2Cost2)
{
this.upgradeTower2Cost2 = upgradeTower2Cost2;
}


public int getUpgradeTower2Cost3()
{
return upgradeTower2Cost3;
}


public void setUpgradeTower2Cost3(int upgradeTower2Cost3)
{
this.upgradeTower2Cost3 = upgradeTower2Cost3;
}


public int getUpgradeTower2Health1()
{
return upgradeTower2Health1;
}


public void setUpgradeTower2Health1(int upgradeTower2Health1)
{
this.upgradeTower2Health1 = upgradeTower2Health1;
}


public int getUpgradeTower2Health2()
{
return upgradeTower2Health2;
}


public void setUpgradeTower2Health2(int upgradeTower2Health2)
{
this.upgradeTower2Health2 = upgradeTower2Health2;
}


public int getUpgradeTower2Health3()
{
return upgradeTower2Health3;
}


public void setUpgradeTower2Health3(int upgradeTower2Health3)
{
this.upgradeTower2Health3 = upgradeTower2Health3;
}


public int getUpgradeTower2Impact1()
{
return upgradeTower2Impact1;
}


public void setUpgradeTower2Impact1(int upgradeTower2Impact1)
{
this.upgradeTower2Impact1 = upgradeTower2Impact1;
}


public int getUpgradeTower2Impact2()
{
return upgradeTower2Impact2;
}


public void setUpgradeTower2Impact2(int upgradeTower2Impact2)
{
this.upgradeTower2Impact2 = upgradeTower2Impact2;
}


public int getUpgradeTower2Impact3()
{
return upgradeTower2Impact3;
}


public void setUpgradeTower2Impact3(int upgradeTower2Impact3)
{
this.upgradeTower2Impact3 = upgradeTower2Impact3;
}


public int getUpgradeTower2Range1()
{
return upgradeTower2Range1;
}


public void setUpgradeTower2Range1(int upgradeTower2Range1)
{
this.upgradeTower2Range1 = upgradeTower2Range1;
}


public int getUpgradeTower2Range2()
{
return upgradeTower2Range2;
}


public void setUpgradeTower2Range2(int upgradeTower2Range2)
{
this.upgradeTower2Range2 = upgradeTower2Range2;
}


public int getUpgradeTower2Range3()
{
return upgradeTower2Range3;
}


public void setUpgradeTower2Range3(int upgradeTower2Range3)
{
this.upgradeTower2Range3 = upgradeTower2Range3;
}


public int getUpgradeTower3Cost1()
{
return upgradeTower3Cost1;
}


public void setUpgradeTower3Cost1(int upgradeTower3Cost1)
{
this.upgradeTower3Cost1 = upgradeTower3Cost1;
}


public int getUpgradeTower3Cost2()
{
return upgradeTower3Cost2;
}


public void setUpgradeTower3Cost2(int upgradeTower3Cost2)
{
this.upgradeTower3Cost2 = upgradeTower3Cost2;
}


public int getUpgradeTower3Cost3()
{
return upgradeTower3Cost3;
}


public void setUpgradeTower3Cost3(int upgradeTower3Cost3)
{
this.upgradeTower3Cost3 = upgradeTower3Cost3;
}


public int getUpgradeTower3Health1()
{
return upgradeTower3Health1;
}


public void setUpgradeTower3Health1(int upgradeTower3Health1)
{
this.upgradeTower3Health1 = upgradeTower3Health1;
}


public int getUpgradeTower3Health2()
{
return upgradeTower3Health2;
}


public void setUpgradeTower3Health2(int upgradeTower3Health2)
{
this.upgradeTower3Health2 = upgradeTower3Health2;
}


public int getUpgradeTower3Health3()
{
return upgradeTower3Health3;
}


public void setUpgradeTower3Health3(int upgradeTower3Health3)
{
this.upgradeTower3Health3 = upgradeTower3Health3;
}


public int getUpgradeTower3Impact1()
{
return upgradeTower3Impact1;
}


public void setUpgradeTower3Impact1(int upgradeTower3Impact1)
{
this.upgradeTower3Impact1 = upgradeTower3Impact1;
}


public int getUpgradeTower3Impact2()
{
return upgradeTower3Impact2;
}


public void setUpgradeTower3Impact2(int upgradeTower3Impact2)
{
this.upgradeTower3Impact2 = upgradeTower3Impact2;
}


public int getUpgradeTower3Impact3()
{
return upgradeTower3Impact3;
}


public void setUpgradeTower3Impact3(int upgradeTower3Impact3)
{
this.upgradeTower3Impact3 = upgradeTower3Impact3;
}


public int getUpgradeTower3Range1()
{
return upgradeTower3Range1;
}


public void setUpgradeTower3Range1(int upgradeTower3Range1)
{
this.upgradeTower3Range1 = upgradeTower3Range1;
}


public int getUpgradeTower3Range2()
{
return upgradeTower3Range2;
}


public void setUpgradeTower3Range2(int upgradeTower3Range2)
{
this.upgradeTower3Range2 = upgradeTower3Range2;
}


public int getUpgradeTower3Range3()
{
return upgradeTower3Range3;
}


public void setUpgradeTower3Range3(int upgradeTower3Range3)
{
this.upgradeTower3Range3 = upgradeTower3Range3;
}

public int getUpgradeLevel()
{
return upgradeLevel;
}


public void setUpgradeLevel(int upgradeLevel)
{
this.upgradeLevel = upgradeLevel;
}


public int getTower1upgradeLevel()
{
return tower1upgradeLevel;
}


public void setTower1upgradeLevel(int tower1upgradeLevel)
{
this.tower1upgradeLevel = tower1upgradeLevel;
}


public int getTower2upgradeLevel()
{
return tower2upgradeLevel;
}


public void setTower2upgradeLevel(int tower2upgradeLevel)
{
this.tower2upgradeLevel = tower2upgradeLevel;
}


public int getTower3upgradeLevel()
{
return tower3upgradeLevel;
}


public void setTower3upgradeLevel(int tower3upgradeLevel)
{
this.tower3upgradeLevel = tower3upgradeLevel;
}

public boolean isOpenStatDialog()
{
return openStatDialog;
}

public void setOpenStatDialog(boolean openStatDialog)
{
this.openStatDialog = openStatDialog;
}

/**
 * Returns the live list under a raw type, so callers must cast its elements.
 */
public ArrayList getCameraLocations()
{
return cameraLocations;
}


public void setCameraLocations(ArrayList cameraLocations)
{
this.cameraLocations = cameraLocations;
}


public double getDifficulty()
{
return difficulty;
}

public void setDifficulty(double difficulty)
{
this.difficulty = difficulty;
}


public int getLevelMap()
{
return levelMap;
}
public void setLevelMap(int levelMap)
{
this.levelMap = levelMap;
}


/**
 * Null until set, because the field has no initialiser.
 */
public ArrayList<TowerDefenseObject> getSavedDefenderManager()
{
return savedDefenderManager;
}
public void setSavedDefenderManager(ArrayList<TowerDefenseObject> savedDefenderManager)
{
this.savedDefenderManager = savedDefenderManager;
}
public int getSavedAttackWave()
{
return savedAttackWave;
}
public int getSavedBaseHealth()
{
return savedBaseHealth;
}
public int getSavedGold()
{
return savedGold;
}
public void setSavedAttackWave(int savedAttackWave)
{
this.savedAttackWave = savedAttackWave;
}
public void setSavedBaseHealth(int savedBaseHealth)
{
this.savedBaseHealth = savedBaseHealth;
}
public void setSavedGold(int savedGold)
{
this.savedGold = savedGold;
}


public int getWaveCounter()
{
return waveCounter;
}


public int getSavedWaveCounter()
{
return savedWaveCounter;
}


public void setWaveCounter(int waveCounter)
{
this.waveCounter = waveCounter;
}


public void setSavedWaveCounter(int savedWaveCounter)
{
this.savedWaveCounter = savedWaveCounter;
}


public double getSavedDifficulty()
{
return savedDifficulty;
}


public void setSavedDifficulty(double savedDifficulty)
{
this.savedDifficulty = savedDifficulty;
}


public int getAltwave()
{
return altwave;
}


public void setAltwave(int altwave)
{
this.altwave = altwave;
}


public int getSavedAltwave()
{
return savedAltwave;
}


public void setSavedAltwave(int savedAltwave)
{
this.savedAltwave = savedAltwave;
}


/**
 * Returns the list itself, so changes made through it show up in this object.
 */
public ArrayList<TowerDefenseObject> getAttackerManager()
{
return attackerManager;
}


public ArrayList<TowerDefenseObject> getDefenderManager()
{
return defenderManager;
}


/**
 * Swaps the reference only; anyone still holding the old list keeps working on the old one.
 */
public void setAttackerManager(ArrayList<TowerDefenseObject> attackerManager)
{
this.attackerManager = attackerManager;
}


public void setDefenderManager(ArrayList<TowerDefenseObject> defenderManager)
{
this.defenderManager = defenderManager;
}


public GameBoard getLevelGameboard()
{
return levelGameboard;
}


public GameBoardPlane getLevelGameBoardPlane()
{
return levelGameBoardPlane;
}


public Base getLevelBase()
{
return levelBase;
}


public ArrayList<Plane> getLevelSquares()
{
return levelSquares;
}


public ArrayList<Plane> getLevelRectanngles()
{
return levelRectanngles;
}


public ArrayList<Wall> getLevelWalls()
{
return levelWalls;
}


public ArrayList<Position> getLevelObstacles()
{
return levelObstacles;
}


/**
 * mapInfo assigns each element of levelMultiObstacles to this field in turn, so after a build it
 * holds the last one, or its earlier value if that list was empty.
 */
public MultiObstacleVO getLevelMultiObstacleVO()
{
return levelMultiObstacleVO;
}


public ArrayList<Position> getLevelLaunchLocations()
{
return levelLaunchLocations;
}


public void setLevelGameboard(GameBoard levelGameboard)
{
this.levelGameboard = levelGameboard;
}


public void setLevelGameBoardPlane(GameBoardPlane levelGameBoardPlane)
{
this.levelGameBoardPlane = levelGameBoardPlane;
}


public void setLevelBase(Base levelBase)
{
this.levelBase = levelBase;
}


public void setLevelSquares(ArrayList<Plane> levelSquares)
{
this.levelSquares = levelSquares;
}


public void setLevelRectanngles(ArrayList<Plane> levelRectanngles)
{
this.levelRectanngles = levelRectanngles;
}


public void setLevelWalls(ArrayList<Wall> levelWalls)
{
this.levelWalls = levelWalls;
}


public void setLevelObstacles(ArrayList<Position> levelObstacles)
{
this.levelObstacles = levelObstacles;
}


public void setLevelMultiObstacleVO(MultiObstacleVO levelMultiObstacleVO)
{
this.levelMultiObstacleVO = levelMultiObstacleVO;
}


public void setLevelLaunchLocations(ArrayList<Position> levelLaunchLocations)
{
this.levelLaunchLocations = levelLaunchLocations;
}


public Wall getLevelBaseCamp()
{
return levelBaseCamp;
}


public void setLevelBaseCamp(Wall levelBaseCamp)
{
this.levelBaseCamp = levelBaseCamp;
}


public ArrayList<Position> getNorthAttack()
{
return northAttack;
}


public ArrayList<Position> getWestAttack()
{
return westAttack;
}


public ArrayList<Position> getEastAttack()
{
return eastAttack;
}


public ArrayList<Position> getSouthAttack()
{
return southAttack;
}


public void setNorthAttack(ArrayList<Position> northAttack)
{
this.northAttack = northAttack;
}


public void setWestAttack(ArrayList<Position> westAttack)
{
this.westAttack = westAttack;
}


public void setEastAttack(ArrayList<Position> eastAttack)
{
this.eastAttack = eastAttack;
}


public void setSouthAttack(ArrayList<Position> southAttack)
{
this.southAttack = southAttack;
}
/**
 * Reused as the loop variable while mapInfo expands multi obstacles, which is why it ends a build
 * holding the last element processed.
 */
protected MultiObstacleVO levelMultiObstacleVO;
public ArrayList<MultiObstacleVO> getLevelMultiObstacles()
{
return levelMultiObstacles;
}


public void setLevelMultiObstacles(ArrayList<MultiObstacleVO> levelMultiObstacles)
{
this.levelMultiObstacles = levelMultiObstacles;
}
public Position getRiseLocationNorth()
{
return riseLocationNorth;
}


public Position getRiseLocationSouth()
{
return riseLocationSouth;
}


public Position getRiseLocationWest()
{
return riseLocationWest;
}


public Position getRiseLocationEast()
{
return riseLocationEast;
}


public void setRiseLocationNorth(Position riseLocationNorth)
{
this.riseLocationNorth = riseLocationNorth;
}


public void setRiseLocationSouth(Position riseLocationSouth)
{
this.riseLocationSouth = riseLocationSouth;
}


public void setRiseLocationWest(Position riseLocationWest)
{
this.riseLocationWest = riseLocationWest;
}


public void setRiseLocationEast(Position riseLocationEast)
{
this.riseLocationEast = riseLocationEast;
}


@Override
public String toString()
{
// Prints the saved gold, difficulty and quadrant under the plain names, so with defaults it shows
// gold=0, difficulty=1.0 and quadrant=2 whatever the live values are.
return "GameManagerVO [gold=" + savedGold + ", totalTowers=" + totalTowers + ", totalTroops=" + totalTroops + ", totalWaves=" + totalWaves + ", difficulty=" + savedDifficulty + ", quadrant=" + savedQuadrant + ", levelMap=" + levelMap + "]";
}

/**
 * Adds the base and base camp to root as idle looping models and appends both to defenderManager,
 * so each call adds another pair of models and another pair of list entries. modelFinder returns
 * null and textureFinder 0 for a name they do not know, and the method does not check for either.
 */
public void resetEndModel()
{
    // Puts the base on the ground plane and makes it collide but not pickable, so board clicks do
    // not select it.
    levelBase.getLocation().setZ((double) groundZ);
    levelBase.setCollideable(true);
    levelBase.setPickable(false);
    AnimatedModel1 baseModel = new AnimatedModel1(this.modelFinder(levelBase.getModelName()), false);
    baseModel.setTowerDefenseObject(levelBase);
    baseModel.setName(levelBase.getName());
    baseModel.setTextureId(this.textureFinder(levelBase.getTextureName()));
    baseModel.getObject3d().setLoop(true);
    baseModel.setIdle(true);
    // The base idles at speed 1 with blend off, while the base camp below uses speed 2, reversed,
    // blended and starting at alpha 0.
    baseModel.idleSpeed = 1f;
    baseModel.setDisplayColor(1f, 1f, 1f, 0f);
    baseModel.getObject3d().getMesh().setPickable(false);
    baseModel.getObject3d().setName(levelBase.getName());
    // load VBO
    baseModel.setDrawVO(drawVORadar);
    baseModel.getObject3d().setDrawVO(drawVORadar);
    baseModel.getObject3d().setParentGroup(root);
    baseModel.blend = false;
    root.add(baseModel);
    // Collision box 50 by 50 by 50 around the base; the fourth value, 25.0, is passed only in this
    // call, while the walls use the three-value form.
    levelBase.setCollisonBounds(new Bounds(levelBase.getLocation(), 50, 50, 50, 25.0));
    levelBase.setMesh(baseModel);
    defenderManager.add(levelBase);
    // add base camp
    levelBaseCamp.getLocation().setZ(groundZ + levelBaseCamp.getLocation().getZ());
    AnimatedModel1 baseCampModel = new AnimatedModel1(this.modelFinder(levelBaseCamp.getModelName()), false);
    baseCampModel.setTowerDefenseObject(levelBaseCamp);
    baseCampModel.setName(levelBaseCamp.getName());
    baseCampModel.setTextureId(this.textureFinder(levelBaseCamp.getTextureName()));
    baseCampModel.getObject3d().setLoop(true);
    baseCampModel.setIdle(true);
    baseCampModel.idleSpeed = 2f;
    baseCampModel.inverse = true;
    baseCampModel.blend = true;
    baseCampModel.setDisplayColor(1f, 1f, 1f, 0f);
    baseCampModel.setAlpha(0.0f);
    baseCampModel.getObject3d().setName(levelBaseCamp.getName());
    baseCampModel.getObject3d().getMesh().setPickable(false);
    baseCampModel.getObject3d().setParentGroup(root);
    // The camp draws with the defender radar buffer while the base above draws with the plain
    // radar buffer.
    baseCampModel.setDrawVO(drawVODefenderRadar);
    baseCampModel.getObject3d().setDrawVO(drawVODefenderRadar);
    root.add(baseCampModel);
    levelBaseCamp.setMesh(baseCampModel);
    defenderManager.add(levelBaseCamp);
}

/**
 * Builds the whole level scene in a fixed order: pathfinding map, board plane, base models, pick
 * squares, display planes, sky, surface, platforms, obstacles and finally attack routes. Planes
 * are shifted in place by planeOffset on every call, so running it twice on the same Plane objects
 * shifts them twice.
 */
public void mapInfo()
{
    util = new AStarUtility();
    // A new map sized by the board replaces the old one, so only nodes marked during this call
    // count as occupied.
    util.createMap(levelGameboard.getWidth(), levelGameboard.getHeight());
    levelGameboard.setPickable(true);
    root.add(levelGameBoardPlane);
    // The base is put on the ground before its end node is taken and before resetEndModel sets the
    // same height again.
    levelBase.getLocation().setZ(groundZ);
    endNode = util.setEndNode(levelBase);
    resetEndModel();
    // Uses the board plane's sqrs count to size the shared pick buffer, which is only built the
    // first time pickDrawVO is null.
    createPickSquares(levelGameBoardPlane.sqrs);
    // The plane VBO arrays are built once, sized and ordered from levelSquares and
    // levelRectanngles as they stand on the first call after start or cleanUpBinding. Later calls
    // reuse them by index, so both lists must keep the same length and order until then, or
    // planeDrawVO[inc] goes out of range or binds the wrong buffer.
    if (planeDrawVO == null) createDisplayPlaneVBO();
    Plane p;
    Iterator iter = levelSquares.iterator();
    int inc = 0;
    while (iter.hasNext())
    {
        p = (Plane) iter.next();
        // Each plane gets a fresh name from the board's counter, so names differ between builds.
        p.setName("square" + GameBoard.getUniqueID());
        p.x -= planeOffset;
        p.y += planeOffset;
        // A texture name textureFinder does not know yields handle 0; every plane uses maskid1 as
        // its mask.
        p.setTextureId(textureFinder(p.getTextureName()));
        p.setMaskTextureId(maskid1);
        p.setOverlayTextureId(textureFinder(p.getOverlayTextureName()));
        // inc follows the iterator, so the nth square gets the nth buffer pair built by
        // createDisplayPlaneVBO.
        p.setDrawVO(planeDrawVO[inc]);
        p.setDrawOtherVO(planeOtherDrawVO[inc]);
        inc++;
        root.add(p);
    }
    // Same setup as the squares, but indexing the plane2 buffer arrays built from
    // levelRectanngles.
    iter = levelRectanngles.iterator();
    inc = 0;
    while (iter.hasNext())
    {
        p = (Plane) iter.next();
        p.setName("square" + GameBoard.getUniqueID());
        p.x -= planeOffset;
        p.y += planeOffset;
        p.setTextureId(textureFinder(p.getTextureName()));
        p.setMaskTextureId(maskid1);
        p.setOverlayTextureId(textureFinder(p.getOverlayTextureName()));
        p.setDrawVO(plane2DrawVO[inc]);
        p.setDrawOtherVO(plane2OtherDrawVO[inc]);
        inc++;

        root.add(p);
    }
    // Five faces use the metal texture and the sixth uses sky6; the box sits at (550, 550, 1000).
    SkyBox skyBox = new SkyBox(2000, 2);
    skyBox.setName("square" + GameBoard.getUniqueID());
    skyBox.sky1 = metal;
    skyBox.sky2 = metal;
    skyBox.sky3 = metal;
    skyBox.sky4 = metal;
    skyBox.sky5 = metal;
    skyBox.sky6 = sky6;
    skyBox.x = 550;
    skyBox.y = 550;
    skyBox.z = 1000;
    root.add(skyBox);

    // create surface
    Surface surface = new Surface(4000, 1);
    surface.setName("square" + GameBoard.getUniqueID());
    surface.x = 500 - planeOffset;
    surface.y = 500 + planeOffset;
    surface.z = -100;
    surface.setTextureId(surfaceID);
    surface.setMaskTextureId(maskid1);
    root.add(surface);

    // A saved tower names its platform; every build of the level numbers its platforms from 1 again.
    Wall.uniqueID = 0;
    // Each wall is a placeable platform: pickable, not colliding and unoccupied, with its A* node
    // marked occupied so attacker routes go around it.
    iter = levelWalls.iterator();
    while (iter.hasNext())
    {
        // set platform locations for gameplay and on the map
        Wall w = (Wall) iter.next();
        w.setName("wall" + Wall.getUniqueWallID());
        w.setPickable(true);
        w.setCollideable(false);
        w.setOccupied(false);
        // set the platform Z below the ground level
        w.getLocation().setZ((double) -50);
        util.setOccupiedNode(w);
        // Models start hidden at alpha 0 and do not loop; they share the drawVOBase buffer.
        Mesh animodel = new AnimatedModel1(this.modelFinder(w.getModelName()), true);
        animodel.setTowerDefenseObject(w, 0.0f);
        animodel.setName(w.getName());
        animodel.setTextureId(this.textureFinder(w.getTextureName()));
        animodel.setPicked(false);
        animodel.getObject3d().setLoop(false);
        animodel.getObject3d().setName(w.getName());
        animodel.setDisplayColor(1f, 1f, 1f, 1f);
        animodel.setAlpha(0.0f);
        // load VBO
        animodel.setDrawVO(drawVOBase);
        animodel.getObject3d().setDrawVO(drawVOBase);
        root.add(animodel);
        w.setMesh(animodel);

        // Flat 50 by 50 by 1 collision box at the wall's lowered location.
        w.setCollisonBounds(new Bounds(w.getLocation(), 50, 50, 1));

        //create highlight indicator for the platform
        animodel.createHighLightIndicator(new Position(w.getLocation().getX(), w.getLocation().getY(), 0), ringID);
        animodel.getHighLightIndicator().setDrawVO(highLightVO);
        animodel.blend = true;
        // add tower or tent platforms to the map hash map
        platforms.put(w.getName(), w);
    }
    //obstacles
    int offset = 50;
    iter = getLevelMultiObstacles().iterator();
    while (iter.hasNext())
    {
        levelMultiObstacleVO = (MultiObstacleVO) iter.next();
        for (int i = levelMultiObstacleVO.getIa(); i < levelMultiObstacleVO.getIb(); i += offset)
            for (int j = levelMultiObstacleVO.getJa(); j < levelMultiObstacleVO.getJb(); j += offset)
            {
                levelObstacles.add(new Position(i, j, 0));
            }
    }
    iter = levelObstacles.iterator();
    while (iter.hasNext())
    {
        // Each obstacle becomes a temporary Wall used only to mark its A* node; it is never added
        // to root or platforms.
        Position pt = (Position) iter.next();
        Wall w = new Wall(pt, "wall" + Wall.getUniqueID());
        w.setPickable(false);
        w.setCollideable(false);
        util.setOccupiedNode(w);
    }
    // Routes are searched last, after every wall and obstacle node is marked, so the stored paths
    // reflect the complete map.
    calcAttackRoutes("northpath", northAttack);
    calcAttackRoutes("eastpath", eastAttack);
    calcAttackRoutes("westpath", westAttack);
    calcAttackRoutes("southpath", southAttack);
}
/**
 * Runs one A* search per launch position, storing each path in route under prefix plus a running
 * index starting at 0. Keys are overwritten on a later call with the same prefix, but keys beyond
 * the new list's length remain from the earlier call.
 */
public void calcAttackRoutes(String prefix, ArrayList<Position> attack)
{
    int count = 0;
    Iterator<Position> iter = attack.iterator();
    while (iter.hasNext())
    {
        Position p = iter.next();
        // Clearing both lists first keeps nodes from the previous search out of this one.
        util.getCloseList().clear();
        util.getOpenList().clear();
        endNode = util.setEndNode(levelBase);
        // The start is a new TowerDefenseObject at the launch position, each with its own attacker
        // name.
        util.setStartNode(new TowerDefenseObject(p, "attacker" + TowerDefenseObject.getUniqueID()));
        util.calulateRoute();
        // The path is read back from the closed list toward endNode and stored under keys like
        // "eastpath0", "eastpath1".
        route.put((prefix + count++), util.getPath(util.getCloseList(), endNode));
    }
}
/**
 * Matches the exact, case-sensitive field name and returns that field's current value, which is
 * null if the model was never loaded. A null argument throws NullPointerException at the first
 * equals call.
 */
public AnimationObject3d modelFinder(String model)
{
    if (model.equals("object3dRadar"))
        return object3dRadar;
    else if (model.equals("object3dAttacker"))
        return object3dAttacker;
    else if (model.equals("object3dTowerAttacker"))
        return object3dTowerAttacker;
    else if (model.equals("object3dAttackerBase"))
        return object3dAttackerBase;
    else if (model.equals("object3dFastAttacker"))
        return object3dFastAttacker;
    else if (model.equals("object3dDefenderRadar"))
        return object3dDefenderRadar;
    else if (model.equals("object3dBase"))
        return object3dBase;
    else if (model.equals("object3dJammer"))
        return object3dJammer;
    else if (model.equals("object3dLaser"))
        return object3dLaser;
    else if (model.equals("object3dFlame"))
        return object3dFlame;
    else if (model.equals("object3dDefender1"))
        return object3dDefender1;
    else if (model.equals("object3dDefender2"))
        return object3dDefender2;
    else if (model.equals("object3dDefender3"))
        return object3dDefender3;
    // Any name not in the list above gives null.
    return null;
}
/**
 * Maps a texture field name to its handle by exact match; a null argument throws
 * NullPointerException.
 */
public int textureFinder(String texture)
{
    if (texture.equals("redID"))
        return redID;
    else if (texture.equals("blueID"))
        return blueID;
    else if (texture.equals("defenderTextureID"))
        return defenderTextureID;
    else if (texture.equals("turret08"))
        return turret08;
    else if (texture.equals("testID2"))
        return testID2;
    else if (texture.equals("testID3"))
        return testID3;
    else if (texture.equals("ringID"))
        return ringID;
    else if (texture.equals("naval01"))
        return naval01;
    else if (texture.equals("naval_blue"))
        return naval_blue;
    else if (texture.equals("level1"))
        return level1;
    else if (texture.equals("level2"))
        return level2;
    else if (texture.equals("level3"))
        return level3;
    else if (texture.equals("maskid2"))
        return maskid2;
    else if (texture.equals("metal"))
        return metal;
    else if (texture.equals("dollar"))
        return dollar;
    else if (texture.equals("hatch"))
        return hatch;
    else if (texture.equals("camoBlue"))
        return camoBlue;
    else if (texture.equals("tileBlue"))
        return tileBlue;
    // Unmatched names give 0, and callers pass that through as the texture id without checking.
    return 0;
}

/**
 * Plain flags with accessors; nothing else in this class reads them.
 */
private boolean tip1Showing;
private boolean tip3Showing;

public boolean isTip1Showing()
{
    return tip1Showing;
}
public boolean isTip3Showing()
{
    return tip3Showing;
}
public void setTip1Showing(boolean tip1Showing)
{
    this.tip1Showing = tip1Showing;
}
public void setTip3Showing(boolean tip3Showing)
{
    this.tip3Showing = tip3Showing;
}
/**
 * Builds a red arrow at the given location with scale 50 and stores it without attaching it to
 * root, so it stays hidden until showUiIndicator. The unique ID suffix means the stored name
 * differs from the name passed in.
 */
public void createArrow(Position location, String name)
{
    ArrowMaker arrowMaker = new ArrowMaker(location);
    arrowMaker.setColor(1f, 0f, 0f, 1f);
    arrowMaker.setName(name + TowerDefenseObject.getUniqueID());
    arrowMaker.scale = 50f;
    uiIndicators.add(arrowMaker);
}

/**
 * Matches by prefix, so the name passed to createArrow finds every arrow made from it. Arrows
 * already attached, those with a parent group, are skipped, so repeated calls do not add one
 * twice.
 */
public void showUiIndicator(String name)
{
    for (int x = 0; x < uiIndicators.size(); x++)
    {
        ArrowMaker child = uiIndicators.get(x);
        if (child.getName().startsWith(name) && child.getParentGroup() == null)
        {
            root.add(child);
            child.setParentGroup(root);
        }
    }
}
/**
 * Matches the full stored name, ID suffix included, unlike showUiIndicator's prefix match; the
 * arrow stays in uiIndicators and can be shown again.
 */
public void removeUiIndicator(String name)
{
    for (int x = 0; x < uiIndicators.size(); x++)
    {
        ArrowMaker child = uiIndicators.get(x);
        if (name.equals(child.getName()))
        {
            root.removeMesh(child);
            child.setParentGroup(null);
        }
    }
}

/**
 * Detaches every arrow from root and clears its parent group, attached or not, but keeps them all
 * in uiIndicators.
 */
public void removeAllUiIndicators()
{
    for (int x = 0; x < uiIndicators.size(); x++)
    {
        ArrowMaker child = uiIndicators.get(x);
        root.removeMesh(child);
        child.setParentGroup(null);
    }
}
/**
 * Removing by index while the list shrinks reaches only every other element, e.g. a, b, c, d loses
 * a and c, so the final clear() is what empties the list. Arrows still attached to root are not
 * detached here.
 */
public void clearAllUiIndicators()
{
    for (int x = 0; x < uiIndicators.size(); x++)
    {
        uiIndicators.remove(x);
    }
    uiIndicators.clear();
}

/**
 * Releases every GPU buffer and texture this object holds. The plane arrays are skipped when they
 * were never built. planeOtherDrawVO and plane2OtherDrawVO are read with the same index as their
 * partners, which relies on createDisplayPlaneVBO sizing each pair identically. The buffers that
 * are built only while null are then dropped, so the next level builds them again at its size.
 */
public void cleanUpBinding()
{
    // MESH BUFFERS
    OpenGLUtility.releaseHardwareBuffers(drawVORadar);
    OpenGLUtility.releaseHardwareBuffers(drawVOAttacker);
    OpenGLUtility.releaseHardwareBuffers(drawVOTowerAttacker);
    OpenGLUtility.releaseHardwareBuffers(drawVOAttackerBase);
    OpenGLUtility.releaseHardwareBuffers(drawVOFastAttacker);
    OpenGLUtility.releaseHardwareBuffers(drawVODefenderRadar);
    OpenGLUtility.releaseHardwareBuffers(drawVOBase);
    OpenGLUtility.releaseHardwareBuffers(drawVOJammer);
    OpenGLUtility.releaseHardwareBuffers(drawVOLaser);
    OpenGLUtility.releaseHardwareBuffers(drawVOFlame);
    OpenGLUtility.releaseHardwareBuffers(drawVODefender1);
    OpenGLUtility.releaseHardwareBuffers(drawVODefender2);
    OpenGLUtility.releaseHardwareBuffers(drawVODefender3);
    //SURFACE
    OpenGLUtility.releaseHardwareBuffers(surfaceDrawVO);
    //EXPLOSION
    OpenGLUtility.releaseHardwareBuffers(explosionDrawVO);
    //PICKED
    OpenGLUtility.releaseHardwareBuffers(pickedDrawVO);
    //CREATION POINT
    OpenGLUtility.releaseHardwareBuffers(creationDrawVO);
    //DOLLAR
    OpenGLUtility.releaseHardwareBuffers(dollarDrawVO);
    //PICK AND HIGHLIGHT
    OpenGLUtility.releaseHardwareBuffers(pickDrawVO);
    OpenGLUtility.releaseHardwareBuffers(highLightVO);
    // The same counter serves both loops, each starting again from 0.
    int i = 0;
    if (planeDrawVO != null)
    {
        for (i = 0; i < planeDrawVO.length; i++)
        {
            OpenGLUtility.releaseHardwareBuffers(planeDrawVO[i]);
            OpenGLUtility.releaseHardwareBuffers(planeOtherDrawVO[i]);
        }
    }
    if (plane2DrawVO != null)
    {
        for (i = 0; i < plane2DrawVO.length; i++)
        {
            OpenGLUtility.releaseHardwareBuffers(plane2DrawVO[i]);
            OpenGLUtility.releaseHardwareBuffers(plane2OtherDrawVO[i]);
        }
    }
    // Only these buffers and the plane arrays are nulled; the thirteen model buffers released
    // above keep their references.
    surfaceDrawVO = explosionDrawVO = pickedDrawVO = creationDrawVO = dollarDrawVO = null;
    pickDrawVO = highLightVO = null;
    planeDrawVO = plane2DrawVO = null;
    //TEXTURES
    OpenGLUtility.releaseHardwareBuffers(redID);
    OpenGLUtility.releaseHardwareBuffers(blueID);
    OpenGLUtility.releaseHardwareBuffers(defenderTextureID);
    OpenGLUtility.releaseHardwareBuffers(turret08);
    OpenGLUtility.releaseHardwareBuffers(testID2);
    OpenGLUtility.releaseHardwareBuffers(testID3);
    OpenGLUtility.releaseHardwareBuffers(ringID);
    OpenGLUtility.releaseHardwareBuffers(naval01);
    OpenGLUtility.releaseHardwareBuffers(naval_blue);
    OpenGLUtility.releaseHardwareBuffers(level1);
    OpenGLUtility.releaseHardwareBuffers(level2);
    OpenGLUtility.releaseHardwareBuffers(level3);
    OpenGLUtility.releaseHardwareBuffers(maskid1);
    OpenGLUtility.releaseHardwareBuffers(maskid2);
    OpenGLUtility.releaseHardwareBuffers(tileBlue);
    OpenGLUtility.releaseHardwareBuffers(surfaceID);
    OpenGLUtility.releaseHardwareBuffers(metal);
    OpenGLUtility.releaseHardwareBuffers(dollar);
    OpenGLUtility.releaseHardwareBuffers(hatch);
    OpenGLUtility.releaseHardwareBuffers(camoBlue);
    OpenGLUtility.releaseHardwareBuffers(camoRed);
    OpenGLUtility.releaseHardwareBuffers(sky1);
    OpenGLUtility.releaseHardwareBuffers(sky2);
    OpenGLUtility.releaseHardwareBuffers(sky3);
    OpenGLUtility.releaseHardwareBuffers(sky4);
    OpenGLUtility.releaseHardwareBuffers(sky5);
    OpenGLUtility.releaseHardwareBuffers(sky6);
}
/**
 * Fills the board plane's children with pick squares that all draw with one shared pick buffer,
 * built only while pickDrawVO is null. Squares are appended on every call, not replaced.
 */
public void createPickSquares(int sqrs)
{
    // load the picking background plane for the game board click detection
    if (pickDrawVO == null)
    {
        Background1 drawPlane = new Background1(sqrs);
        pickDrawVO = OpenGLUtility.createVBO(drawPlane.getVerticesBuffer(), drawPlane.getIndicesBuffer(), drawPlane.getTextBuffer(), drawPlane.getNormalBuffer(), drawPlane.getNumOfIndices());
    }
    // Hands the board plane the same shared buffer that each pick square below uses.
    levelGameBoardPlane.pickDrawVO = pickDrawVO;
    // Rows start at y 1, so row 0 gets no square: with 2 columns and 3 rows this makes 4 squares
    // at (0, 50), (0, 100), (50, 50) and (50, 100).
    for (int x = 0; x < levelGameBoardPlane.numXsquares; x++)
        for (int y = 1; y < levelGameBoardPlane.numYsquares; y++)
        {
            Background1 plane = new Background1();
            plane.setName("square" + GameBoard.getUniqueID());
            plane.setDrawVO(pickDrawVO);
            plane.setZ(0f);
            plane.setX(x * 50f);
            plane.setY(y * 50f);
            levelGameBoardPlane.allChildren.add(plane);
        }
}
/**
 * Builds two buffers per plane, top and other, in list order, for squares and rectangles. Arrays
 * are sized to each list's current length; an empty list gives zero-length arrays.
 */
public void createDisplayPlaneVBO()
{
    // load display Planes - for game objects
    Iterator iter = levelSquares.iterator();
    DrawVO[] tempPlaneDrawVO = new DrawVO[levelSquares.size()];
    DrawVO[] tempPlaneOtherDrawVO = new DrawVO[levelSquares.size()];
    int inc = 0;
    while (iter.hasNext())
    {
        Plane p = (Plane) iter.next();
        tempPlaneDrawVO[inc] = OpenGLUtility.createVBO(p.getTopverticesBuffer(), p.getTopindicesBuffer(), p.getTextBuffer(), p.getTopnormalBuffer(), p.getTopnumOfIndices());
        tempPlaneOtherDrawVO[inc] = OpenGLUtility.createVBO(p.getOtherverticesBuffer(), p.getOtherindicesBuffer(), p.getOthertextBuffer(), p.getOthernormalBuffer(), p.getOthernumOfIndices());
        inc++;
    }
    // Assigned only after every buffer is built, so the fields never point at a partly filled
    // array.
    planeDrawVO = tempPlaneDrawVO;
    planeOtherDrawVO = tempPlaneOtherDrawVO;

    iter = levelRectanngles.iterator();
    DrawVO[] tempPlane2DrawVO = new DrawVO[levelRectanngles.size()];
    DrawVO[] tempPlane2OtherDrawVO = new DrawVO[levelRectanngles.size()];
    inc = 0;
    while (iter.hasNext())
    {
        Plane p = (Plane) iter.next();
        tempPlane2DrawVO[inc] = OpenGLUtility.createVBO(p.getTopverticesBuffer(), p.getTopindicesBuffer(), p.getTextBuffer(), p.getTopnormalBuffer(), p.getTopnumOfIndices());
        tempPlane2OtherDrawVO[inc] = OpenGLUtility.createVBO(p.getOtherverticesBuffer(), p.getOtherindicesBuffer(), p.getOthertextBuffer(), p.getOthernormalBuffer(), p.getOthernumOfIndices());
        inc++;
    }
    plane2DrawVO = tempPlane2DrawVO;
    plane2OtherDrawVO = tempPlane2OtherDrawVO;
}

/**
 * Adds another surface to root on each call, all sharing one buffer that is built only while
 * surfaceDrawVO is null; it uses the same placement as the surface in mapInfo but sets no mask
 * texture.
 */
public void creatSurface()
{
    Surface surface = new Surface(4000, 1);
    surface.setName("square" + GameBoard.getUniqueID());
    surface.x = 500 - planeOffset;
    surface.y = 500 + planeOffset;
    surface.z = -100;
    surface.setTextureId(surfaceID);
    if (surfaceDrawVO == null) surfaceDrawVO = OpenGLUtility.createVBO(surface.getTopverticesBuffer(), surface.getTopindicesBuffer(), surface.getTextBuffer(), surface.getTopnormalBuffer(), surface.getTopnumOfIndices());
    surface.setDrawVO(surfaceDrawVO);
    root.add(surface);
}
}
