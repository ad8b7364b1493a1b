/*
 * Runs one level of a tower-defense game on an OpenGL scene graph. It loads models, textures and
 * sounds, builds towers, defenders and attacker waves as TowerDefenseObject entries paired with
 * meshes under root, and advances them each frame. The expected order is loadsResources, then init
 * (directly or through reset), then play, then update once per frame; processPickResults handles
 * touches through color picking. Game state lives mostly in inherited fields such as
 * attackerManager, defenderManager, gold and the create and upgrade request flags, which UI code
 * sets and update consumes. Every update and init posts a Bundle of health, timer, wave, gold and
 * dialog flags to mHandler.
 */
package com.brateria.opengl.manager;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brateria.fld2.R;
import com.brateria.opengl.mesh.AnimatedModel1;
import com.brateria.opengl.mesh.BillBoard;
import com.brateria.opengl.mesh.CreationParticleSystem;
import com.brateria.opengl.mesh.ExplosionParticleSystem;
import com.brateria.opengl.mesh.GameBoardPlane;
import com.brateria.opengl.mesh.Group;
import com.brateria.opengl.mesh.HighLightIndicator;
import com.brateria.opengl.mesh.Mesh;
import com.brateria.opengl.mesh.PickedIndicator;
import com.brateria.utility.AStarNode;
import com.brateria.utility.OpenGLUtility;
import com.brateria.vo.Bounds;
import com.brateria.vo.DrawVO;
import com.brateria.vo.GameManagerVO;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;
import com.brateria.vo.ingame.AttackBase;
import com.brateria.vo.ingame.Attacker;
import com.brateria.vo.ingame.AttackerTower;
import com.brateria.vo.ingame.Base;
import com.brateria.vo.ingame.Defender;
import com.brateria.vo.ingame.GameBoard;
import com.brateria.vo.ingame.Tower;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import min3d.Shared;
import min3d.animation.AnimationObject3d;

/**
 * Concrete game manager that fills in GameManagerVO's behaviour. Most of the fields it reads and
 * writes are inherited: model objects, draw buffers, texture ids, tuning numbers and request
 * flags.
 */
public class GameManagerPTE extends GameManagerVO
{  
    /**
     * Submerged unit created by init through createAttackBase. update raises and lowers it along
     * riselocations and lowerlocations, and getQuadrant moves and turns it before each rise.
     */
    private AttackBase attackBase;   

    /**
     * Level base copied from levelBase after the level is parsed. Its destination is the target of
     * every attacker and of the attack base, and new defenders spawn at offsets from its location.
     */
    private Base base;
    /**
     * Board plane from the level data. Its children are searched together with root's, so board
     * tiles can be picked and unpicked like units.
     */
    private GameBoardPlane gameBoardPlane;  

    /**
     * Color read back at the touch point. processPickResults compares its first three entries with
     * each mesh's pick color, so it must hold at least three values before that call.
     */
    private float[] pickResults;
    private Handler mHandler;    
    /**
     * msg and b are reused for every status post. b is created once and then overwritten key by
     * key, so each key always carries its latest value.
     */
    private Message msg;
    private Bundle b;  
    /**
     * Current selection: a defender to steer, a wall platform to build on or upgrade, or another
     * pickable object. update builds requested towers on it, so a tower request needs a selected
     * platform.
     */
    private TowerDefenseObject pickedObject;   
    /**
     * Shared iterator reused by the creation methods to rewire object managers. It is only
     * meaningful inside the method that last assigned it.
     */
    private Iterator<TowerDefenseObject> it;

    /**
     * Wave clock. waveTimeFrame is the whole seconds between waveLastTime and currentWaveTime, and
     * update, play and reset recompute it.
     */
    long currentWaveTime;
    long waveTimeFrame;

    /**
     * Countdown that update lowers toward zero. Below 5000 the attack base may start to rise,
     * below zero waves may spawn, and it returns to 10000 when a set of ten waves has been
     * cleared. It is also posted as the "timer" value.
     */
    private long nextWaveTime = 10000;
    /**
     * Delay between single waves in randomWave. It is set to 10000 each time a wave spawns and
     * lowered on each call by the whole seconds since lastTime.
     */
    public long timeToLive = 0;  

    /**
     * lastTime anchors randomWave's delay and waveLastTime anchors update's countdown. play, init
     * and the end of a set of ten waves all reset both to now.
     */
    public long lastTime = System.currentTimeMillis();
    public long waveLastTime = System.currentTimeMillis();

    /**
     * waiting is true while nextWaveTime is still non-negative and is reported to the UI.
     * doneLoading turns true once init has finished building the level.
     */
    private boolean waiting = false;
    private boolean doneLoading = false;

    /**
     * Rise and lower paths for the attack base, with two points per direction: from the ocean
     * floor up to just below groundZ, and back down. getQuadrant points riselocations and
     * lowerlocations at one direction's pair.
     */
    private ArrayList<Position> riselocations;
    private ArrayList<Position> riseNorthlocations;
    private ArrayList<Position> riseEastlocations;
    private ArrayList<Position> riseWestlocations;    

    private ArrayList<Position> lowerlocations;
    private ArrayList<Position> lowerNorthlocations;
    private ArrayList<Position> lowerEastlocations;
    private ArrayList<Position> lowerWestlocations;
    /**
     * Spawn points of the wave being built, copied from the list for the current quadrant.
     */
    Position[] attackers = null;
    /**
     * Quadrant cycle counter that getQuadrant steps through 1 to 3. loadSavedResults sets it one
     * below the saved quadrant so the next step lands back on it.
     */
    int counter = 1;

    /**
     * Sound pool made by enablingSounds when sound is on. Each sound id below stays 0 until its
     * clip is loaded into the pool, and that is what the zero checks test.
     */
    public SoundPool sounds;
    private int sLaser = 0;
    private int sMachineGun = 0;
    private int sExplosion = 0;
    private int sAcknowledge = 0;
    private int sCreate = 0;
    private int sCreate2 = 0;
    public GameManagerPTE() {}

    /**
     * Keeps the scene root that every created mesh and effect is added to. The rest of the state
     * is filled later by loadsResources and init.
     */
    public GameManagerPTE(Group root)
    {
        this.root = root;

    }

    public void playVictorySound()
    {

    }
    public void playDefeatSound()
    {

    }
    /**
     * Restores a saved game on top of a freshly built level. Scalar state is copied from the saved
     * fields, and each saved defender or tower is rebuilt through the normal creation methods.
     * Nothing happens when savedDefenderManager is null. Defender stats are written into the
     * shared defender fields before each createDefender call because that method reads them.
     * Towers are matched to their live platforms by name through platforms.
     */
    public void loadSavedResults()
    {
        if(savedDefenderManager != null)
        {
            gold = savedGold;
            baseHealth = savedBaseHealth;
            attackWave = savedAttackWave;
            difficulty = savedDifficulty;

            altwave = savedAltwave;
            // quadrant and counter are set one below the saved value because getQuadrant
            // increments counter before using it. For a saved quadrant of 2, both become 1 and the
            // next rise uses quadrant 2 again.
            quadrant = savedQuadrant - 1;
            counter = quadrant;
            waveCounter = savedWaveCounter;
            // The wave total scales with the whole part of difficulty. For example, a resource
            // value of 10 with difficulty 2.0 gives 20 waves, while difficulty 1.5 gives 10.
            totalWaves = Shared.context().getResources().getInteger(R.integer.totalWaves) * (Double.valueOf(difficulty).intValue());

            Iterator<TowerDefenseObject> iter =  savedDefenderManager.iterator();
            while(iter.hasNext())
            {
                TowerDefenseObject towerDefenseObject = iter.next();

                if(towerDefenseObject.getName().startsWith("defender"))
                {
                    // The saved health overrides the type default because createDefender applies
                    // defenderHealth as it stands. Impact, range and texture come from the current
                    // settings for the matched type.
                    defenderHealth = (int) towerDefenseObject.getHealth();

                    if(towerDefenseObject.getName().startsWith("defender1_"))
                    {
                        defenderImpact = defenderImpact1;
                        defenderRange = defenderRange1;
                        defenderTextureID = camoBlue;

                        // A new Position is built from the saved location for the rebuilt
                        // defender. createDefender also plays the creation sound and makes the new
                        // defender the selection.
                        createDefender(drawVODefender1, object3dDefender1, "defender1_", new Position(towerDefenseObject.getLocation()));
                    }

                    else if(towerDefenseObject.getName().startsWith("defender2_"))
                    {
                        defenderImpact = defenderImpact2;
                        defenderRange = defenderRange2;
                        defenderTextureID = camoBlue;

                        createDefender(drawVODefender2, object3dDefender2, "defender2_", new Position(towerDefenseObject.getLocation()));                            
                    }

                    else if(towerDefenseObject.getName().startsWith("defender3_"))
                    {
                        defenderImpact = defenderImpact3;
                        defenderRange = defenderRange3;
                        defenderTextureID = camoBlue;

                        createDefender(drawVODefender3, object3dDefender3, "defender3_", new Position(towerDefenseObject.getLocation()));
                    }

                }
                else
                    if(towerDefenseObject.getName().startsWith("tower"))
                    {
                        // The saved tower's linked object names its platform. The live platform
                        // with that name is fetched and becomes the base of the rebuilt tower.
                        TowerDefenseObject platform = platforms.get(towerDefenseObject.getCoTowerDefenseObject().getName());

                        if(towerDefenseObject.getName().startsWith("tower1_"))
                        {
                            createLaserTower(object3dLaser, platform);
                        } else if(towerDefenseObject.getName().startsWith("tower2_"))
                        {
                            createJammerTower(object3dJammer, platform);
                        } else if(towerDefenseObject.getName().startsWith("tower3_"))
                        {
                            createFlameTower(object3dFlame, platform);
                        }

                        // Marked occupied so that picking it later opens the upgrade dialog
                        // instead of the build dialog.
                        platform.setOccupied(true);

                        // upgradeTower dispatches on the name of the tower just linked to this
                        // platform, so the saved level is reapplied to the right tower type.
                        if(towerDefenseObject.getUpgradeLevel()>0)
                            upgradeTower(platform, towerDefenseObject.getUpgradeLevel());
                    }
            }
        }        
    }
    /**
     * Prepares every model and texture the level uses. Each MD2 model is parsed only when its
     * field is null, but its hardware buffers and draw VO are rebuilt on every call. A repeat call
     * therefore reuses parsed models while making fresh GPU buffers. The index count passed to
     * createVBO is faces times three; a model with 400 faces gives 1200 indices.
     */
    public void loadsResources()
    {     
        if(object3dBase == null)
            object3dBase = OpenGLUtility.loadMD2("com.brateria.fld2:raw/base");
        object3dBase.generateHardwareBuffers();
        drawVOBase = OpenGLUtility.createVBO(object3dBase.getVerticesBuffer(), object3dBase.getIndicesBuffer(), object3dBase.getTextBuffer(), object3dBase.getNormalBuffer(),(object3dBase.faces().size()*3));

        if(object3dJammer == null)
            object3dJammer = OpenGLUtility.loadMD2("com.brateria.fld2:raw/tower2a");
        object3dJammer.generateHardwareBuffers();
        drawVOJammer = OpenGLUtility.createVBO(object3dJammer.getVerticesBuffer(), object3dJammer.getIndicesBuffer(), object3dJammer.getTextBuffer(), object3dJammer.getNormalBuffer(),(object3dJammer.faces().size()*3));

        if(object3dLaser == null)
            object3dLaser = OpenGLUtility.loadMD2("com.brateria.fld2:raw/tower1a");
        object3dLaser.generateHardwareBuffers();
        drawVOLaser = OpenGLUtility.createVBO(object3dLaser.getVerticesBuffer(), object3dLaser.getIndicesBuffer(), object3dLaser.getTextBuffer(), object3dLaser.getNormalBuffer(),(object3dLaser.faces().size()*3));

        if(object3dFlame == null)
            object3dFlame = OpenGLUtility.loadMD2("com.brateria.fld2:raw/tower3a");
        object3dFlame.generateHardwareBuffers();
        drawVOFlame = OpenGLUtility.createVBO(object3dFlame.getVerticesBuffer(), object3dFlame.getIndicesBuffer(), object3dFlame.getTextBuffer(), object3dFlame.getNormalBuffer(),(object3dFlame.faces().size()*3));

        if(object3dAttacker == null)
            object3dAttacker = OpenGLUtility.loadMD2("com.brateria.fld2:raw/medium_attackerl");
        object3dAttacker.generateHardwareBuffers();
        drawVOAttacker = OpenGLUtility.createVBO(object3dAttacker.getVerticesBuffer(), object3dAttacker.getIndicesBuffer(), object3dAttacker.getTextBuffer(), object3dAttacker.getNormalBuffer(),(object3dAttacker.faces().size()*3));

        if(object3dRadar == null)
            object3dRadar = OpenGLUtility.loadMD2("com.brateria.fld2:raw/radar_2");
        object3dRadar.generateHardwareBuffers();
        drawVORadar = OpenGLUtility.createVBO(object3dRadar.getVerticesBuffer(), object3dRadar.getIndicesBuffer(), object3dRadar.getTextBuffer(), object3dRadar.getNormalBuffer(),(object3dRadar.faces().size()*3));

        if(object3dDefenderRadar == null)
            object3dDefenderRadar = OpenGLUtility.loadMD2("com.brateria.fld2:raw/gate");
        object3dDefenderRadar.generateHardwareBuffers();
        drawVODefenderRadar = OpenGLUtility.createVBO(object3dDefenderRadar.getVerticesBuffer(), object3dDefenderRadar.getIndicesBuffer(), object3dDefenderRadar.getTextBuffer(), object3dDefenderRadar.getNormalBuffer(),(object3dDefenderRadar.faces().size()*3));

        if(object3dTowerAttacker == null)
            object3dTowerAttacker = OpenGLUtility.loadMD2("com.brateria.fld2:raw/large_attackerl");
        object3dTowerAttacker.generateHardwareBuffers();
        drawVOTowerAttacker = OpenGLUtility.createVBO(object3dTowerAttacker.getVerticesBuffer(), object3dTowerAttacker.getIndicesBuffer(), object3dTowerAttacker.getTextBuffer(), object3dTowerAttacker.getNormalBuffer(),(object3dTowerAttacker.faces().size()*3));

        if(object3dAttackerBase == null)
            object3dAttackerBase = OpenGLUtility.loadMD2("com.brateria.fld2:raw/sub_deepblade1");
        object3dAttackerBase.generateHardwareBuffers();
        drawVOAttackerBase = OpenGLUtility.createVBO(object3dAttackerBase.getVerticesBuffer(), object3dAttackerBase.getIndicesBuffer(), object3dAttackerBase.getTextBuffer(), object3dAttackerBase.getNormalBuffer(),(object3dAttackerBase.faces().size()*3));

        if(object3dDefender1 == null)
            object3dDefender1 = OpenGLUtility.loadMD2("com.brateria.fld2:raw/defender1l");
        object3dDefender1.generateHardwareBuffers();
        drawVODefender1 = OpenGLUtility.createVBO(object3dDefender1.getVerticesBuffer(), object3dDefender1.getIndicesBuffer(), object3dDefender1.getTextBuffer(), object3dDefender1.getNormalBuffer(),(object3dDefender1.faces().size()*3));

        if(object3dDefender2 == null)
            object3dDefender2 = OpenGLUtility.loadMD2("com.brateria.fld2:raw/defender2l");
        object3dDefender2.generateHardwareBuffers();
        drawVODefender2 = OpenGLUtility.createVBO(object3dDefender2.getVerticesBuffer(), object3dDefender2.getIndicesBuffer(), object3dDefender2.getTextBuffer(), object3dDefender2.getNormalBuffer(),(object3dDefender2.faces().size()*3));

        if(object3dDefender3 == null)
            object3dDefender3 = OpenGLUtility.loadMD2("com.brateria.fld2:raw/defender3l");
        object3dDefender3.generateHardwareBuffers();
        drawVODefender3 = OpenGLUtility.createVBO(object3dDefender3.getVerticesBuffer(), object3dDefender3.getIndicesBuffer(), object3dDefender3.getTextBuffer(), object3dDefender3.getNormalBuffer(),(object3dDefender3.faces().size()*3));

        if(object3dFastAttacker == null)
            object3dFastAttacker = OpenGLUtility.loadMD2("com.brateria.fld2:raw/small_attackerl");
        object3dFastAttacker.generateHardwareBuffers();
        drawVOFastAttacker = OpenGLUtility.createVBO(object3dFastAttacker.getVerticesBuffer(), object3dFastAttacker.getIndicesBuffer(), object3dFastAttacker.getTextBuffer(), object3dFastAttacker.getNormalBuffer(),(object3dFastAttacker.faces().size()*3));

        // Sounds are loaded before the effect warm-up below because createPickedIndicator plays a
        // sound when sound is enabled.
        enablingSounds();

        testID2 = OpenGLUtility.loadGLTexture(R.drawable.tilefloor1);
        testID3 = OpenGLUtility.loadTexture(R.drawable.crate2);
        blueID = OpenGLUtility.loadTexture(R.drawable.flare2);
        redID = OpenGLUtility.loadTexture(R.drawable.explode1);
        ringID = OpenGLUtility.loadTexture(R.drawable.circle);
        turret08 = OpenGLUtility.loadTexture(R.drawable.turret08);
        naval01 = OpenGLUtility.loadTexture(R.drawable.naval01);
        naval_blue = OpenGLUtility.loadTexture(R.drawable.naval_blue);
        level1 = OpenGLUtility.loadTexture(R.drawable.turret08_green);
        level2 = OpenGLUtility.loadTexture(R.drawable.turret08_blue);
        level3 = OpenGLUtility.loadTexture(R.drawable.turret08_red);
        maskid1 = OpenGLUtility.loadTexture(R.drawable.circlemask);
        maskid2 = OpenGLUtility.loadTexture(R.drawable.tile2);
        tileBlue = OpenGLUtility.loadTexture(R.drawable.tile2blue);
        surfaceID = OpenGLUtility.loadTexture(R.drawable.water);
        metal = OpenGLUtility.loadTexture(R.drawable.tile2);
        dollar = OpenGLUtility.loadTexture(R.drawable.restart_64);
        camoRed = OpenGLUtility.loadTexture(R.drawable.camo);
        camoBlue = OpenGLUtility.loadTexture(R.drawable.camob);
        hatch = OpenGLUtility.loadTexture(R.drawable.hatch);
        sky1 = OpenGLUtility.loadSkyTexture(R.drawable.naval01);
        sky2 = OpenGLUtility.loadTexture(R.drawable.naval01);
        sky3 = OpenGLUtility.loadSkyTexture(R.drawable.naval01);
        sky4 = OpenGLUtility.loadSkyTexture(R.drawable.naval01);
        sky5 = OpenGLUtility.loadSkyTexture(R.drawable.sky5);
        sky6 = OpenGLUtility.loadSkyTexture(R.drawable.sky6);

        // Each effect method builds its shared draw VO only while that VO is null. Calling them
        // once at the origin therefore fills dollarDrawVO and highLightVO, and also, when effects
        // are enabled, explosionDrawVO, pickedDrawVO and creationDrawVO, before gameplay needs
        // them. The particle systems and billboard made here are added to root as well.
        Position position = new Position(0.0,0.0, 0.0);
        createEffect(position, ringID);
        createPickedIndicator(position, ringID);
        creationEffect(position, ringID);
        dollarSign(position);
        createHighLightIndicator(position, ringID);

        // Marks that this resource pass has completed.
        reloadLoaded = true;    
    } 
    /**
     * Creates the sound pool once, only when sound is enabled and no pool exists yet, with room
     * for 10 simultaneous streams on the music stream. The play calls elsewhere check enable_sound
     * but not the pool, so they rely on this method having run while sound was enabled.
     */
    public void enablingSounds()
    {
        if(enable_sound)
        {
            if(sounds == null)
            {
                sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

                // load returns the id that is later passed to play, and the zero test skips clips
                // that are already loaded. Every clip is loaded with priority 1.
                if(sAcknowledge == 0)
                    sAcknowledge = sounds.load(Shared.context(), R.raw.gun_cock, 1);

                if(sCreate == 0)
                    sCreate = sounds.load(Shared.context(), R.raw.mechanical_door, 1);

                if(sCreate2 == 0)
                    sCreate2 = sounds.load(Shared.context(), R.raw.metal_roll, 1);

                if(sExplosion == 0)
                    sExplosion = sounds.load(Shared.context(), R.raw.explosion, 1);

                if(sLaser == 0)
                    sLaser = sounds.load(Shared.context(), R.raw.laser_1, 1);

                if(sMachineGun == 0)
                    sMachineGun = sounds.load(Shared.context(), R.raw.machine_gun, 1);
            }
        }
    }
    /**
     * Tears down the running level and rebuilds it. All meshes leave root, both object lists are
     * emptied, UI indicators are removed and cleared, the static Mesh color is zeroed, and init
     * reloads the settings and the level. The wave clock is then resampled against waveLastTime,
     * which init has just set to now.
     */
    public void reset()
    {
        root.removeAll();
        removeAll();
        removeAllUiIndicators();
        clearAllUiIndicators();
        Mesh.red = 0f;
        Mesh.green = 0f;
        Mesh.blue = 0f;
        init();
        currentWaveTime = System.currentTimeMillis();
        waveTimeFrame = (currentWaveTime-waveLastTime)/1000;
    }
    /**
     * Restarts the wave countdown at 10000 and stamps lastTime and waveLastTime with the current
     * time, so the first update counts from now. waveTimeFrame is computed before waveLastTime is
     * reset, so it holds the length of the preceding gap.
     */
    public void play()
    {
        nextWaveTime = 10000;
        currentWaveTime = System.currentTimeMillis();
        waveTimeFrame = (currentWaveTime-waveLastTime)/1000;
        lastTime = System.currentTimeMillis();
        waveLastTime = System.currentTimeMillis();
    }
    /**
     * Applies an upgrade level to the tower standing on the given platform. The linked tower's
     * name prefix picks the handler: tower1_ goes to upgradeLaserTower, tower2_ to
     * upgradeJammerTower and tower3_ to upgradeFlameTower. Any other prefix does nothing.
     */
    public void upgradeTower(TowerDefenseObject pickedObject, int upgradeLevel)
    {
        if(pickedObject.getCoTowerDefenseObject().getName().startsWith("tower1_"))
        {
            upgradeLaserTower(pickedObject, upgradeLevel);
        }else
            if(pickedObject.getCoTowerDefenseObject().getName().startsWith("tower2_"))
            {
                upgradeJammerTower(pickedObject, upgradeLevel);
            }  else
                if(pickedObject.getCoTowerDefenseObject().getName().startsWith("tower3_"))
                {
                    upgradeFlameTower(pickedObject, upgradeLevel);
                }
    }
    /**
     * Replaces the tower's stats with the configured values for the level and retextures it with
     * level1, level2 or level3. A level outside 1 to 3 keeps the texture but still writes zero
     * health, impact and range. The projectile handler gets the same range and impact as the tower
     * so its shots match the new bounds. Clearing upgradeTower1 ends the request that update polls
     * each frame.
     */
    public void upgradeLaserTower(TowerDefenseObject pickedObject, int upgradeLevel)
    {       
        int towerHealth = 0;
        int towerImpact = 0;
        int towerRange = 0;

        if(upgradeLevel == 1)
        {
            towerHealth = upgradeTower1Health1;
            towerImpact = upgradeTower1Impact1;
            towerRange = upgradeTower1Range1;
            pickedObject.getCoTowerDefenseObject().getMesh().setTextureId(level1);
        } else if(upgradeLevel == 2)
        {
            towerHealth = upgradeTower1Health2;
            towerImpact = upgradeTower1Impact2;
            towerRange = upgradeTower1Range2;
            pickedObject.getCoTowerDefenseObject().getMesh().setTextureId(level2);
        } else if(upgradeLevel == 3)
        {
            towerHealth = upgradeTower1Health3;
            towerImpact = upgradeTower1Impact3;
            towerRange = upgradeTower1Range3;
            pickedObject.getCoTowerDefenseObject().getMesh().setTextureId(level3);
        } 

        // The new bounds center is a separate Position raised by 25. For example, a tower at z 100
        // gets attack bounds centered at z 125.
        Position tempPosition = new Position(pickedObject.getCoTowerDefenseObject().getLocation());
        tempPosition.setZ(tempPosition.getZ()+25);

        pickedObject.getCoTowerDefenseObject().setAttackBounds(new Bounds(tempPosition, towerRange));
        pickedObject.getCoTowerDefenseObject().setHealth(towerHealth);
        pickedObject.getCoTowerDefenseObject().setImpact(towerImpact);
        pickedObject.getCoTowerDefenseObject().setMaxRange(towerRange);
        pickedObject.getCoTowerDefenseObject().getProjectileHandler().setMaxRange(towerRange);
        pickedObject.getCoTowerDefenseObject().getProjectileHandler().setImpact(towerImpact);
        pickedObject.getCoTowerDefenseObject().setUpgradeLevel(upgradeLevel);
        upgradeTower1 = false;
    }
    /**
     * Same steps as upgradeLaserTower with the upgradeTower2 settings. The impact is 0.5 at every
     * level, matching the value createJammerTower gives its freeze projectiles.
     */
    public void upgradeJammerTower(TowerDefenseObject pickedObject, int upgradeLevel)
    {     
        int towerHealth = 0;
        double towerImpact = 0.0;
        int towerRange = 0;

        if(upgradeLevel == 1)
        {
            towerHealth = upgradeTower2Health1;
            towerImpact = 0.5;
            towerRange = upgradeTower2Range1;
            pickedObject.getCoTowerDefenseObject().getMesh().setTextureId(level1);
        } else if(upgradeLevel == 2)
        {
            towerHealth = upgradeTower2Health2;
            towerImpact = 0.5;
            towerRange = upgradeTower2Range2;
            pickedObject.getCoTowerDefenseObject().getMesh().setTextureId(level2);
        } else if(upgradeLevel == 3)
        {
            towerHealth = upgradeTower2Health3;
            towerImpact = 0.5;
            towerRange = upgradeTower2Range3;
            pickedObject.getCoTowerDefenseObject().getMesh().setTextureId(level3);
        } 

        Position tempPosition = new Position(pickedObject.getCoTowerDefenseObject().getLocation());
        tempPosition.setZ(tempPosition.getZ()+25);

        pickedObject.getCoTowerDefenseObject().setAttackBounds(new Bounds(tempPosition, towerRange));
        pickedObject.getCoTowerDefenseObject().setHealth(towerHealth);
        pickedObject.getCoTowerDefenseObject().setImpact(towerImpact);
        pickedObject.getCoTowerDefenseObject().setMaxRange(towerRange);
        pickedObject.getCoTowerDefenseObject().getProjectileHandler().setMaxRange(towerRange);
        pickedObject.getCoTowerDefenseObject().getProjectileHandler().setImpact(towerImpact);
        pickedObject.getCoTowerDefenseObject().setUpgradeLevel(upgradeLevel);
        upgradeTower1 = false;
    }
    /**
     * Same steps as upgradeLaserTower with the upgradeTower3 settings. Only the primary projectile
     * handler is changed here; the alt handler made by createFlameTower keeps its original impact
     * and range.
     */
    public void upgradeFlameTower(TowerDefenseObject pickedObject, int upgradeLevel)
    {       
        int towerHealth = 0;
        int towerImpact = 0;
        int towerRange = 0;

        if(upgradeLevel == 1)
        {
            towerHealth = upgradeTower3Health1;
            towerImpact = upgradeTower3Impact1;
            towerRange = upgradeTower3Range1;
            pickedObject.getCoTowerDefenseObject().getMesh().setTextureId(level1);
        } else if(upgradeLevel == 2)
        {
            towerHealth = upgradeTower3Health2;
            towerImpact = upgradeTower3Impact2;
            towerRange = upgradeTower3Range2;
            pickedObject.getCoTowerDefenseObject().getMesh().setTextureId(level2);
        } else if(upgradeLevel == 3)
        {
            towerHealth = upgradeTower3Health3;
            towerImpact = upgradeTower3Impact3;
            towerRange = upgradeTower3Range3;
            pickedObject.getCoTowerDefenseObject().getMesh().setTextureId(level3);
        } 

        Position tempPosition = new Position(pickedObject.getCoTowerDefenseObject().getLocation());

        tempPosition.setZ(tempPosition.getZ()+25);

        pickedObject.getCoTowerDefenseObject().setAttackBounds(new Bounds(tempPosition, towerRange));
        pickedObject.getCoTowerDefenseObject().setHealth(towerHealth);
        pickedObject.getCoTowerDefenseObject().setImpact(towerImpact);
        pickedObject.getCoTowerDefenseObject().setMaxRange(towerRange);
        pickedObject.getCoTowerDefenseObject().getProjectileHandler().setMaxRange(towerRange);
        pickedObject.getCoTowerDefenseObject().getProjectileHandler().setImpact(towerImpact);
        pickedObject.getCoTowerDefenseObject().setUpgradeLevel(upgradeLevel);
        upgradeTower1 = false;
    }
    /**
     * Builds a laser tower on a wall platform and links the two both ways through
     * setCoTowerDefenseObject, which removeDefender, upgradeTower and picking rely on. The
     * platform's animation is played and held with setReset(false), and its z is set to 0. The
     * tower sits at groundZ plus 100, with a collision radius of 25 and an attack radius of
     * towerRange1. update and loadSavedResults mark the platform occupied after this returns.
     */
    public Tower createLaserTower(AnimationObject3d object3d, TowerDefenseObject pickedObject)
    {          
        pickedObject.getMesh().getObject3d().play();  
        pickedObject.getMesh().blend = false;  
        pickedObject.getLocation().setZ(0.0);      

        if(enable_sound)
            sounds.play(sCreate, 0.5f, 0.5f, 0, 0, 1.0f);

        // Tower.getUniqueID keeps the name unique. The tower1_ prefix is how upgradeTower, picking
        // and loadSavedResults recognise the type.
        Tower tower = new Tower(new Position(pickedObject.getLocation().getX(), pickedObject.getLocation().getY(), (groundZ+100)), "tower1_"+Tower.getUniqueID(), ringID);
        tower.setDestructable(true);
        tower.setPickable(true);
        tower.setCollideable(true);
        tower.setHealth(towerHealth1);
        tower.setRate(41.0);
        tower.setCoTowerDefenseObject(pickedObject);

        if(enable_sound)
            tower.setSounds(sounds);
        tower.setSoundKey(sMachineGun);

        pickedObject.getMesh().getObject3d().setReset(false);
        pickedObject.setCoTowerDefenseObject(tower);

        Mesh model = new AnimatedModel1(object3d, true);
        model.setTowerDefenseObject(tower, 25.0f);
        model.setName(tower.getName());        
        model.setTextureId(turret08);
        model.setPicked(true);
        model.setIdle(true);

        model.setDrawVO(drawVOLaser);     
        model.getObject3d().setDrawVO(drawVOLaser);

        model.setDisplayColor(1.0f,1.0f,1.0f,1.0f);
        root.add(model);
        model.getObject3d().setName(tower.getName());
        model.getObject3d().setParentGroup(root);
        model.getObject3d().setLoop(true);
        root.add(model);
        tower.setMesh(model);
        Position tempPosition = new Position(tower.getLocation());
        tower.setCollisonBounds(new Bounds(tempPosition, 25.0));
        tower.setAttackBounds(new Bounds(tempPosition, towerRange1));

        // The projectile handler starts at the collision center and is given root along with the
        // tower's impact and range.
        ProjectileHandler pHandler = new ProjectileHandler(tower.getCollisonBounds().getCenterPoint(),"pHandler"+ProjectileHandler.getUniqueID(), root);
        pHandler.setTextureID(blueID);
        pHandler.setTrack(false);
        pHandler.setColor(1.0f, 0.3f, 0.0f, 1.0f);
        pHandler.setImpact(towerImpact1);
        pHandler.setMaxRange(towerRange1);
        tower.setProjectileHandler(pHandler);

        defenderManager.add(tower);

        // totalTowers counts live towers; removeDefender lowers it for names starting with tower.
        totalTowers++;
        // Every entry is rewired, not only the new one, so each attacker targets defenderManager
        // and each defender, with its primary and alt projectile handlers, targets
        // attackerManager.
        it = attackerManager.iterator();
        while(it.hasNext())
        {        	
            TowerDefenseObject temp = it.next();
            temp.setObjectManager(defenderManager);
        }
        it = defenderManager.iterator();
        while(it.hasNext())
        {        	
            TowerDefenseObject temp = it.next();
            temp.setObjectManager(attackerManager);
            if(temp.getProjectileHandler()!=null)
                temp.getProjectileHandler().setObjectManager(attackerManager);
            if(temp.getAltProjectileHandler()!=null)
                temp.getAltProjectileHandler().setObjectManager(attackerManager);
        }	
        // Clears the build request so that update does not build again on the next frame.
        createTower1 = false;
        return tower;
    }
    /**
     * Builds a jammer tower the same way as createLaserTower, using towerHealth2, towerRange2 and
     * drawVOJammer. Its single projectile handler uses the FREEZE type, a blue color and impact
     * 0.5. Only the creation sound plays; no sound pool or sound key is attached to the tower
     * itself.
     */
    public Tower createJammerTower(AnimationObject3d object3d, TowerDefenseObject pickedObject)
    {  
        pickedObject.getMesh().getObject3d().play();  
        pickedObject.getMesh().blend = false;  
        pickedObject.getLocation().setZ(0.0);   

        if(enable_sound)
            sounds.play(sCreate, 0.5f, 0.5f, 0, 0, 1.0f);

        Tower tower = new Tower(new Position(pickedObject.getLocation().getX(), pickedObject.getLocation().getY(), (groundZ+100)), "tower2_"+Tower.getUniqueID(), ringID);
        tower.setDestructable(true);
        tower.setPickable(true);
        tower.setCollideable(true);
        tower.setHealth(towerHealth2);
        tower.setRate(41.0);
        tower.setCoTowerDefenseObject(pickedObject);

        pickedObject.getMesh().getObject3d().setReset(false);
        pickedObject.setCoTowerDefenseObject(tower);

        Mesh model = new AnimatedModel1(object3d, true);
        model.setTowerDefenseObject(tower, 25.0f);
        model.setName(tower.getName());        
        model.setTextureId(turret08);
        model.setPicked(true);
        model.setIdle(true);

        model.setDrawVO(drawVOJammer);     
        model.getObject3d().setDrawVO(drawVOJammer);

        model.setDisplayColor(1.0f,1.0f,1.0f,1.0f);
        root.add(model);
        model.getObject3d().setName(tower.getName());
        model.getObject3d().setParentGroup(root);
        model.getObject3d().setLoop(true);
        tower.setMesh(model);
        Position tempPosition = new Position(tower.getLocation());
        tower.setCollisonBounds(new Bounds(tempPosition, 25.0));
        tower.setAttackBounds(new Bounds(tempPosition, towerRange2));

        ProjectileHandler pHandler = new ProjectileHandler(tower.getCollisonBounds().getCenterPoint(),"pHandler"+ProjectileHandler.getUniqueID(), root);
        pHandler.setTextureID(blueID);
        pHandler.setColor(0.0f, 0.0f, 1.0f, 1.0f);
        pHandler.setProjectileType(ProjectileHandler.FREEZE);
        pHandler.setImpact(.5);
        pHandler.setMaxRange(towerRange2);
        tower.setProjectileHandler(pHandler);

        defenderManager.add(tower);

        totalTowers++;
        it = attackerManager.iterator();
        while(it.hasNext())
        {        	
            TowerDefenseObject temp = it.next();
            temp.setObjectManager(defenderManager);         
        }
        it = defenderManager.iterator();
        while(it.hasNext())
        {        	
            TowerDefenseObject temp = it.next();
            temp.setObjectManager(attackerManager);
            if(temp.getProjectileHandler()!=null)
                temp.getProjectileHandler().setObjectManager(attackerManager);                      
        }
        createTower2 = false;
        return tower;
    }    
    /**
     * Builds a flame tower like createLaserTower, but with two projectile handlers, primary and
     * alt. Both start at the collision center with towerImpact3 and towerRange3. The tower is
     * given the laser sound key.
     */
    public Tower createFlameTower(AnimationObject3d object3d, TowerDefenseObject pickedObject)
    {  
        pickedObject.getMesh().getObject3d().play();  
        pickedObject.getMesh().blend = false;  
        pickedObject.getLocation().setZ(0.0);     

        if(enable_sound)
            sounds.play(sCreate, 0.5f, 0.5f, 0, 0, 1.0f);

        Tower tower = new Tower(new Position(pickedObject.getLocation().getX(), pickedObject.getLocation().getY(), (groundZ+100)), "tower3_"+Tower.getUniqueID(), ringID);
        tower.setDestructable(true);
        tower.setPickable(true);
        tower.setCollideable(true);
        tower.setHealth(towerHealth3);
        tower.setRate(41.0);
        tower.setCoTowerDefenseObject(pickedObject);

        if(enable_sound)
            tower.setSounds(sounds);
        tower.setSoundKey(sLaser);

        pickedObject.getMesh().getObject3d().setReset(false);
        pickedObject.setCoTowerDefenseObject(tower);

        Mesh model = new AnimatedModel1(object3d, true);
        model.setTowerDefenseObject(tower, 25.0f);
        model.setName(tower.getName());        
        model.setTextureId(turret08);
        model.setPicked(true);
        model.setIdle(true);

        model.setDrawVO(drawVOFlame);     
        model.getObject3d().setDrawVO(drawVOFlame);

        model.setDisplayColor(1.0f,1.0f,1.0f,1.0f);
        root.add(model);
        model.getObject3d().setName(tower.getName());
        model.getObject3d().setParentGroup(root);
        model.getObject3d().setLoop(true);
        tower.setMesh(model);
        Position tempPosition = new Position(tower.getLocation());
        tower.setCollisonBounds(new Bounds(tempPosition, 25.0));
        tower.setAttackBounds(new Bounds(tempPosition, towerRange3));

        // Each handler gets its own Position instance built from the collision center rather than
        // sharing one.
        double x = tower.getCollisonBounds().getCenterPoint().getX();
        double y = tower.getCollisonBounds().getCenterPoint().getY();
        double z = tower.getCollisonBounds().getCenterPoint().getZ();
        Position turret1Position = new Position(x, y,z);
        Position turret2Position = new Position(x, y,z);

        ProjectileHandler pHandler = new ProjectileHandler(turret1Position,"pHandler"+ProjectileHandler.getUniqueID(), root);
        pHandler.setTextureID(blueID);
        pHandler.setTrack(false);
        pHandler.setColor(1.0f, 0.3f, 0.0f, 1.0f);
        pHandler.setImpact(towerImpact3);
        pHandler.setMaxRange(towerRange3);
        tower.setProjectileHandler(pHandler);

        ProjectileHandler altPHandler = new ProjectileHandler(turret2Position, "pHandler"+ProjectileHandler.getUniqueID(), root);
        altPHandler.setTextureID(blueID);
        altPHandler.setTrack(false);
        altPHandler.setColor(1.0f, 0.3f, 0.0f, 1.0f);
        altPHandler.setImpact(towerImpact3);
        altPHandler.setMaxRange(towerRange3);
        tower.setAltProjectileHandler(altPHandler);

        defenderManager.add(tower);

        totalTowers++;
        it = attackerManager.iterator();
        while(it.hasNext())
        {        	
            TowerDefenseObject temp = it.next();
            temp.setObjectManager(defenderManager);
        }
        it = defenderManager.iterator();
        while(it.hasNext())
        {        	
            TowerDefenseObject temp = it.next();
            temp.setObjectManager(attackerManager);
            if(temp.getProjectileHandler()!=null)
                temp.getProjectileHandler().setObjectManager(attackerManager);      
            if(temp.getAltProjectileHandler()!=null)
                temp.getAltProjectileHandler().setObjectManager(attackerManager);
        }
        createTower3 = false;
        return tower;
    }
    /**
     * Spawns a mobile defender at position and makes it the current selection. Its health, impact,
     * range and texture come from defenderHealth, defenderImpact, defenderRange and
     * defenderTextureID, which the caller must set first, as update and loadSavedResults do. The
     * highlight indicator uses highLightVO, so loadsResources must have run. Afterward the stat
     * dialog flag is raised, every other mesh is unpicked and all three defender requests are
     * cleared, so one pass creates one defender even if several flags were set.
     */
    public Defender createDefender(DrawVO drawVO, AnimationObject3d object3d, String name, Position position)
    {       
        if(enable_sound)
            sounds.play(sCreate2, 0.5f, 0.5f, 0, 0, 1.0f);

        Defender defender = new Defender(position, name+Defender.getUniqueID());
        defender.setCollideable(true);
        defender.setPickable(true);
        defender.setDestructable(true);
        defender.setSpeed(10.0);
        defender.setMaxSpeed(10.0);
        defender.setHealth(defenderHealth);

        if(enable_sound)
            defender.setSounds(sounds);
        defender.setSoundKey(sLaser);

        Mesh model = new AnimatedModel1(object3d, true);
        model.setTowerDefenseObject(defender, 25.0f);
        model.setName(defender.getName());       
        model.setTextureId(defenderTextureID);
        model.setPicked(true);
        model.setDrawVO(drawVO);     
        model.getObject3d().setDrawVO(drawVO);
        model.setDisplayColor(0.2f,0.2f,1.0f,1.0f);
        root.add(model);
        model.getObject3d().setName(defender.getName());

        model.getObject3d().setParentGroup(root);
        model.getObject3d().setLoop(true);

        defender.setMesh(model);

        defender.setCollisonBounds(new Bounds(defender.getLocation(),25.0));
        defender.setAttackBounds(new Bounds(defender.getLocation(),defenderRange));

        double x = defender.getCollisonBounds().getCenterPoint().getX();
        double y = defender.getCollisonBounds().getCenterPoint().getY();
        double z = defender.getLocation().getZ();

        // Shots start 40 above the defender's location. For example, a defender at z 50 fires from
        // z 90.
        Position turret1Position = new Position(x, y,(40+z));

        ProjectileHandler pHandler = new ProjectileHandler(turret1Position,"pHandler"+ProjectileHandler.getUniqueID(), root);
        pHandler.setTextureID(blueID);
        pHandler.setColor(1.0f, 0.3f, 0.0f, 1.0f);
        pHandler.setImpact(defenderImpact);
        pHandler.setMaxRange(defenderRange);
        pHandler.setRate(10.0);
        defender.setProjectileHandler(pHandler);

        ArrayList<Position> locations = new  ArrayList<Position>();
        locations.add(new Position(-13.0, 0.0, 13.0));
        locations.add(new Position(13.0, 0.0, 13.0));
        locations.add(new Position(13.0, 0.0, 10.0));
        locations.add(new Position(-13.0, 0.0, 10.0));

        model.createHighLightIndicator(defender.getCollisonBounds().getCenterPoint(), ringID);
        model.getHighLightIndicator().setDrawVO(highLightVO);     

        defenderManager.add(defender);

        totalTroops++;
        it = attackerManager.iterator();
        while(it.hasNext())
        {        	
            TowerDefenseObject temp = it.next();
            temp.setObjectManager(defenderManager);
        }
        it = defenderManager.iterator();
        while(it.hasNext())
        {        	
            TowerDefenseObject temp = it.next();
            temp.setObjectManager(attackerManager);
            if(temp.getProjectileHandler()!=null)
                temp.getProjectileHandler().setObjectManager(attackerManager);  

        }

        // The new defender becomes the selection, so the next board tap in processPickResults
        // routes it.
        pickedObject = defender;
        model.setPicked(true);
        openStatDialog = true;
        clearPickStatus(model.getName());
        createDefender1 = false;
        createDefender2 = false;
        createDefender3 = false;
        return defender;
    }

    /**
     * Spawns the heavy wave: one AttackerTower for each spawn point of the current quadrant. Each
     * unit follows the precomputed route named by the quadrant prefix and its index; the third
     * northern unit, for example, uses northpath2. Units start transparent, and their health,
     * impact and projectile range are multiplied by difficulty, so 300 health at difficulty 2
     * becomes 600. The wave count rises by one first. If quadrant matches none of the four
     * directions, attackers keeps the previous wave's points and routePrefix stays empty.
     */
    public void createTowerAttackWave(AnimationObject3d object3d)
    {
        // This local counter shadows the field of the same name, so these loops leave
        // getQuadrant's cycle alone.
        int counter;
        String routePrefix = "";
        setAttackWave(getAttackWave()+1);

        if(quadrant == NORTH)
        {
            routePrefix = "northpath";
            attackers = new Position[northAttack.size()];
            for(int i=0; i<northAttack.size(); i++)
            {
                attackers[i] = northAttack.get(i);
            }
        } else if(quadrant == WEST)
        {
            routePrefix = "westpath";
            attackers = new Position[westAttack.size()];
            for(int i=0; i<westAttack.size(); i++)
            {
                attackers[i] = westAttack.get(i);
            }
        } else if(quadrant == EAST)
        {
            routePrefix = "eastpath";
            attackers = new Position[eastAttack.size()];
            for(int i=0; i<eastAttack.size(); i++)
            {
                attackers[i] = eastAttack.get(i);
            }
        } else if(quadrant == SOUTH)
        {
            routePrefix = "southpath";
            attackers = new Position[southAttack.size()];
            for(int i=0; i<southAttack.size(); i++)
            {
                attackers[i] = southAttack.get(i);
            }
        }

        for(int x=0, length = attackers.length; x<length; x++)
        {
            AttackerTower attacker = new AttackerTower(new Position(attackers[x]), "towerattacker"+Attacker.getUniqueID());  
            attacker.setDestination(base.getDestination());      
            attacker.setDestructable(true);
            attacker.setCollideable(true);
            attacker.setPickable(false);
            attacker.setSpeed(1.0);
            attacker.setMaxSpeed(1.0);
            attacker.setHealth(attackerTowerHealth*difficulty);
            attacker.setRate(1.0);
            attacker.setAltTextureID(level2);

            Mesh model = new AnimatedModel1(object3d, false);     
            model.setTowerDefenseObject(attacker);
            model.setName(attacker.getName());        
            model.setTextureId(camoRed);
            model.setAlpha(0.0f);
            model.setDrawVO(drawVOTowerAttacker);     
            model.getObject3d().setDrawVO(drawVOTowerAttacker);
            root.add(model);

            model.getObject3d().setName(attacker.getName());
            model.getObject3d().setParentGroup(root); 
            model.getObject3d().getMesh().setPickable(false);
            model.setDisplayColor(1.0f,0.2f,0.2f,1.0f);

            attacker.setMesh(model);
            // The attack bounds are centered at z 200 over the spawn x and y, not at the unit's
            // own height.
            Position attackCenter = new Position(attacker.getLocation().getX(), attacker.getLocation().getY(), 200.0);
            attacker.setAttackBounds(new Bounds(attackCenter, 50, 50, 50, attackerTowerRange));
            attacker.setCollisonBounds(new Bounds(attacker.getLocation(), 25.0));

            ProjectileHandler pHandler = new ProjectileHandler(attacker.getCollisonBounds().getCenterPoint(),"towerattackerHandler"+ ProjectileHandler.getUniqueID(), root);
            pHandler.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            pHandler.setTextureID(blueID);
            pHandler.setImpact(attackerTowerImpact*difficulty);
            pHandler.setMaxRange(attackerTowerRange*difficulty);
            attacker.setProjectileHandler(pHandler);

            // route maps names such as southpath0 to paths. setList comes before init, as it does
            // everywhere else in this class where a list is set.
            attacker.setList(route.get(routePrefix+x));
            attacker.init();

            attackerManager.add(attacker);

            creationEffect(attacker.getCollisonBounds().getCenterPoint(), ringID);
        }   
        // Both lists are rewired so the new attackers and their projectile handlers aim at
        // defenderManager, and every defender targets the enlarged attackerManager.
        for(counter = 0; counter<attackerManager.size(); counter++)
        {
            TowerDefenseObject tempTowerDefenseObject = attackerManager.get(counter);
            tempTowerDefenseObject.setObjectManager(defenderManager);
            if(tempTowerDefenseObject.getProjectileHandler()!=null)
                tempTowerDefenseObject.getProjectileHandler().setObjectManager(defenderManager);
        }
        for(counter = 0; counter<defenderManager.size(); counter++)
        {
            TowerDefenseObject tempTowerDefenseObject = defenderManager.get(counter);
            tempTowerDefenseObject.setObjectManager(attackerManager);
            if(tempTowerDefenseObject.getProjectileHandler()!=null)
                tempTowerDefenseObject.getProjectileHandler().setObjectManager(attackerManager);
        }
    }
    /**
     * Creates the attack base at x and y 325, 600 below groundZ, heading for the base's
     * destination. It then builds rise and lower paths for north, east and west. Each rise path
     * runs from groundZ-600 to groundZ-50 at that direction's rise point, and each lower path runs
     * back down. riselocations and lowerlocations are left empty here; getQuadrant assigns one
     * direction's pair.
     */
    public AttackBase createAttackBase(AnimationObject3d object3d)
    {  
        // Depth below groundZ at which the attack base waits; with groundZ 0 it sits at z -600.
        double oceanfloor = 600;

        AttackBase attackBase = new AttackBase(new Position((325.0),(325.0), (groundZ-oceanfloor)), "attackbase"+ AttackBase.getUniqueID());    
        attackBase.setCollideable(false);
        attackBase.setDestination(base.getDestination());    

        attackBase.setDestructable(true);
        attackBase.setCollideable(true);
        attackBase.setPickable(false);
        attackBase.setSpeed(5.0);
        attackBase.setMaxSpeed(5.0);
        attackBase.setHealth(attackerTowerHealth);   
        attackBase.setRate(1.0);

        Mesh model = new AnimatedModel1(object3d, false);      
        model.setTowerDefenseObject(attackBase);
        model.setName(attackBase.getName());           
        model.setPicked(false);
        model.setDrawVO(drawVOAttackerBase);        
        model.getObject3d().setDrawVO(drawVOAttackerBase);
        model.setTextureId(naval01);
        // Alpha 0 and a 90 degree angle are the starting look; getQuadrant later sets the angle
        // for each direction.
        model.setAlpha(0.0f);     
        model.setmAngle(90.0f);      

        model.getObject3d().setName(attackBase.getName());

        model.getObject3d().getMesh().setPickable(false);
        root.add(model);
        attackBase.setMesh(model);    

        riselocations = new ArrayList<Position>();
        riseNorthlocations = new  ArrayList<Position>();
        riseEastlocations = new  ArrayList<Position>();
        riseWestlocations = new  ArrayList<Position>();

        lowerlocations = new ArrayList<Position>();
        lowerNorthlocations = new  ArrayList<Position>();
        lowerEastlocations = new  ArrayList<Position>();
        lowerWestlocations = new  ArrayList<Position>();

        riseNorthlocations.add(new Position(riseLocationNorth.getX(), riseLocationNorth.getY(), (groundZ-oceanfloor)));                             
        riseNorthlocations.add(new Position(riseLocationNorth.getX(), riseLocationNorth.getY(), (groundZ-50)));        

        lowerNorthlocations.add(new Position(riseLocationNorth.getX(), riseLocationNorth.getY(), (groundZ-50)));
        lowerNorthlocations.add(new Position(riseLocationNorth.getX(), riseLocationNorth.getY(), (groundZ-oceanfloor)));             

        riseEastlocations.add(new Position(riseLocationEast.getX(), riseLocationEast.getY(), (groundZ-oceanfloor)));                             
        riseEastlocations.add(new Position(riseLocationEast.getX(), riseLocationEast.getY(), (groundZ-50)));        

        lowerEastlocations.add(new Position(riseLocationEast.getX(), riseLocationEast.getY(), (groundZ-50)));
        lowerEastlocations.add(new Position(riseLocationEast.getX(), riseLocationEast.getY(), (groundZ-oceanfloor)));  

        riseWestlocations.add(new Position(riseLocationWest.getX(), riseLocationWest.getY(), (groundZ-oceanfloor)));                             
        riseWestlocations.add(new Position(riseLocationWest.getX(), riseLocationWest.getY(), (groundZ-50)));        

        lowerWestlocations.add(new Position(riseLocationWest.getX(), riseLocationWest.getY(), (groundZ-50)));
        lowerWestlocations.add(new Position(riseLocationWest.getX(), riseLocationWest.getY(), (groundZ-oceanfloor))); 

        return attackBase;
    }
    /**
     * Spawns the standard wave the same way as createTowerAttackWave. It uses Attacker at speed 2,
     * attackerHealth and attackerImpact scaled by difficulty, the medium attacker draw VO and the
     * machine gun sound key.
     */
    public void createAttackWave(AnimationObject3d object3d)
    {
        int counter;
        String routePrefix = "";
        setAttackWave(getAttackWave()+1);

        if(quadrant == NORTH)
        {
            routePrefix = "northpath";
            attackers = new Position[northAttack.size()];
            for(int i=0; i<northAttack.size(); i++)
            {
                attackers[i] = northAttack.get(i);
            }
        } else if(quadrant == WEST)
        {
            routePrefix = "westpath";
            attackers = new Position[westAttack.size()];
            for(int i=0; i<westAttack.size(); i++)
            {
                attackers[i] = westAttack.get(i);
            }
        } else if(quadrant == EAST)
        {
            routePrefix = "eastpath";
            attackers = new Position[eastAttack.size()];
            for(int i=0; i<eastAttack.size(); i++)
            {
                attackers[i] = eastAttack.get(i);
            }
        } else if(quadrant == SOUTH)
        {
            routePrefix = "southpath";
            attackers = new Position[southAttack.size()];
            for(int i=0; i<southAttack.size(); i++)
            {
                attackers[i] = southAttack.get(i);
            }
        }

        for(int x=0, length = attackers.length; x<length; x++)
        {
            Attacker attacker = new Attacker(new Position(attackers[x]), "attacker"+Attacker.getUniqueID());  
            attacker.setDestination(base.getDestination());      
            attacker.setDestructable(true);
            attacker.setCollideable(true);
            attacker.setPickable(false);
            attacker.setSpeed(2.0);
            attacker.setMaxSpeed(2.0);
            attacker.setHealth(attackerHealth*difficulty);            
            attacker.setAltTextureID(camoRed);

            if(enable_sound)
                attacker.setSounds(sounds);
            attacker.setSoundKey(sMachineGun);

            Mesh model = new AnimatedModel1(object3d, false);      
            model.setTowerDefenseObject(attacker);
            model.setName(attacker.getName());        
            model.setTextureId(camoRed);
            model.setAlpha(0.0f);
            model.setDrawVO(drawVOAttacker);     
            model.getObject3d().setDrawVO(drawVOAttacker);
            model.setDisplayColor(1.0f,0.2f,0.2f,1.0f);
            root.add(model);

            model.getObject3d().setParentGroup(root);
            model.getObject3d().setName(attacker.getName());
            model.getObject3d().getMesh().setPickable(false);
            attacker.setMesh(model);
            attacker.setCollisonBounds(new Bounds(attacker.getLocation(), 25.0));
            // The attack bounds use the unscaled attackerRange around the unit's own location,
            // while the projectile range below is multiplied by difficulty.
            attacker.setAttackBounds(new Bounds(attacker.getLocation(),attackerRange));

            ProjectileHandler pHandler = new ProjectileHandler(attacker.getCollisonBounds().getCenterPoint(),"pHandler"+ProjectileHandler.getUniqueID(), root);
            pHandler.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            pHandler.setTextureID(blueID);
            pHandler.setImpact(attackerImpact*difficulty);
            pHandler.setMaxRange(attackerRange*difficulty);
            attacker.setProjectileHandler(pHandler);

            attacker.setList(route.get(routePrefix+x));
            attacker.init();
            attackerManager.add(attacker);

            creationEffect(attacker.getCollisonBounds().getCenterPoint(), ringID);
        }   
        for(counter = 0; counter<attackerManager.size(); counter++)
        {
            TowerDefenseObject temp = attackerManager.get(counter);
            temp.setObjectManager(defenderManager);
            if(temp.getProjectileHandler()!=null)
                temp.getProjectileHandler().setObjectManager(defenderManager);
        } 
        for(counter = 0; counter<defenderManager.size(); counter++)
        {
            TowerDefenseObject temp = defenderManager.get(counter);
            temp.setObjectManager(attackerManager);
            if(temp.getProjectileHandler()!=null)
                temp.getProjectileHandler().setObjectManager(attackerManager);
        }
    }
    /**
     * Spawns the fast wave. It works like createAttackWave but uses speed 5, the attackerFast
     * settings and level2 as the alternate texture. Each pass of the spawn loop also sets endNode
     * to the node util returns for the base.
     */
    public void createFastAttackWave(AnimationObject3d object3d)
    {
        int counter;
        String routePrefix = "";

        setAttackWave(getAttackWave()+1);

        if(quadrant == NORTH)
        {
            routePrefix = "northpath";
            attackers = new Position[northAttack.size()];
            for(int i=0; i<northAttack.size(); i++)
            {
                attackers[i] = northAttack.get(i);
            }
        } else if(quadrant == WEST)
        {
            routePrefix = "westpath";
            attackers = new Position[westAttack.size()];
            for(int i=0; i<westAttack.size(); i++)
            {
                attackers[i] = westAttack.get(i);
            }
        } else if(quadrant == EAST)
        {
            routePrefix = "eastpath";
            attackers = new Position[eastAttack.size()];
            for(int i=0; i<eastAttack.size(); i++)
            {
                attackers[i] = eastAttack.get(i);
            }
        } else if(quadrant == SOUTH)
        {
            routePrefix = "southpath";
            attackers = new Position[southAttack.size()];
            for(int i=0; i<southAttack.size(); i++)
            {
                attackers[i] = southAttack.get(i);
            }
        }

        for(int x=0, length = attackers.length; x<length; x++)
        {
            endNode = util.setEndNode(base);

            Attacker attacker = new Attacker(new Position(attackers[x]), "attacker"+Attacker.getUniqueID());         
            attacker.setDestination(base.getDestination());      
            attacker.setDestructable(true);
            attacker.setCollideable(true);
            attacker.setPickable(false);
            attacker.setSpeed(5.0);
            attacker.setMaxSpeed(5.0);
            attacker.setHealth(attackerFastHealth*difficulty);            
            attacker.setAltTextureID(level2);

            if(enable_sound)
                attacker.setSounds(sounds);
            attacker.setSoundKey(sMachineGun);

            Mesh model = new AnimatedModel1(object3d, false);       
            model.setTowerDefenseObject(attacker);
            model.setName(attacker.getName());        
            model.setTextureId(camoRed);
            model.setAlpha(0.0f); 
            model.setDrawVO(drawVOFastAttacker);     
            model.getObject3d().setDrawVO(drawVOFastAttacker);
            model.setDisplayColor(1.0f,0.2f,0.2f,1.0f);
            root.add(model);

            model.getObject3d().setParentGroup(root);
            model.getObject3d().setName(attacker.getName());    
            model.getObject3d().getMesh().setPickable(false);
            attacker.setMesh(model);
            attacker.setCollisonBounds(new Bounds(attacker.getLocation(), 25.0));
            attacker.setAttackBounds(new Bounds(attacker.getLocation(),attackerRange));

            ProjectileHandler pHandler = new ProjectileHandler(attacker.getCollisonBounds().getCenterPoint(), "pHandler"+ProjectileHandler.getUniqueID(), root);
            pHandler.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            pHandler.setTextureID(blueID);
            pHandler.setImpact(attackerFastImpact*difficulty);
            pHandler.setMaxRange(attackerFastRange*difficulty);
            attacker.setProjectileHandler(pHandler);

            attacker.setList(route.get(routePrefix+x));
            attacker.init();
            attackerManager.add(attacker);
            creationEffect(attacker.getCollisonBounds().getCenterPoint(), ringID);
        }  

        for(counter = 0; counter<attackerManager.size(); counter++)
        {
            TowerDefenseObject temp = attackerManager.get(counter);
            temp.setObjectManager(defenderManager);
            if(temp.getProjectileHandler()!=null)
                temp.getProjectileHandler().setObjectManager(defenderManager);
        } 
        for(counter = 0; counter<defenderManager.size(); counter++)
        {
            TowerDefenseObject temp = defenderManager.get(counter);
            temp.setObjectManager(attackerManager);
            if(temp.getProjectileHandler()!=null)
                temp.getProjectileHandler().setObjectManager(attackerManager);
        }
    } 
    /**
     * Adds an explosion particle system at position with the given texture, but only when effects
     * are enabled. All explosions share explosionDrawVO, which is built from the first system's
     * buffers, so every explosion uses the same geometry.
     */
    public void createEffect(Position position, int textureId)
    {
        if(enable_effects)
        {
            ExplosionParticleSystem particleSystem = new ExplosionParticleSystem();
            particleSystem.setName("effectExplosion"+TowerDefenseObject.getUniqueID());
            particleSystem.setTextureId(textureId);
            particleSystem.x = new Float(position.getX());
            particleSystem.y = new Float(position.getY());
            particleSystem.z = new Float(position.getZ());

            if(explosionDrawVO == null)
                explosionDrawVO = OpenGLUtility.createVBO(particleSystem.getVerticesBuffer(), particleSystem.getIndicesBuffer(), particleSystem.getTextBuffer(), particleSystem.getNormalBuffer(),particleSystem.getNumOfIndices());

            particleSystem.setDrawVO(explosionDrawVO);

            particleSystem.setParentGroup(root);
            root.add(particleSystem);
        }
    }
    /**
     * Adds a creation particle burst at position when effects are enabled. It is used for spawns,
     * deaths and base hits, and all bursts share creationDrawVO, built on first use.
     */
    public void creationEffect(Position position, int textureId)
    {
        if(enable_effects)
        {
            CreationParticleSystem particleSystem = new CreationParticleSystem();
            particleSystem.setName("effect"+TowerDefenseObject.getUniqueID());
            particleSystem.setTextureId(textureId);
            particleSystem.x = new Float(position.getX());
            particleSystem.y = new Float(position.getY());
            particleSystem.z = new Float(position.getZ());
            particleSystem.setParentGroup(root);

            if(creationDrawVO == null)
                creationDrawVO = OpenGLUtility.createVBO(particleSystem.getVerticesBuffer(), particleSystem.getIndicesBuffer(), particleSystem.getTextBuffer(), particleSystem.getNormalBuffer(),particleSystem.getNumOfIndices());

            particleSystem.setDrawVO(creationDrawVO);
            root.add(particleSystem);
        }
    }
    /**
     * Only makes sure highLightVO exists; the indicator built here is not added to root.
     * createDefender attaches this VO to each defender's own highlight indicator.
     */
    public void createHighLightIndicator(Position position, int textureId)
    {

        HighLightIndicator highLightIndicator = new HighLightIndicator();
        highLightIndicator.setName("effect"+TowerDefenseObject.getUniqueID());
        highLightIndicator.setTextureId(textureId);
        highLightIndicator.x = new Float(position.getX());
        highLightIndicator.y = new Float(position.getY());
        highLightIndicator.z = new Float(position.getZ());

        if(highLightVO == null)
            highLightVO = OpenGLUtility.createVBO(highLightIndicator.getVerticesBuffer(), highLightIndicator.getIndicesBuffer(), highLightIndicator.getTextBuffer(), highLightIndicator.getNormalBuffer(),highLightIndicator.getNumOfIndices());

    }
    /**
     * Plays the acknowledge sound when sound is on. When effects are on, it also adds a pick
     * marker at position that shares pickedDrawVO. The marker is added to root only if it has no
     * parent group yet.
     */
    public void createPickedIndicator(Position position, int textureId)
    {
        if(enable_sound)
            sounds.play(sAcknowledge, 0.5f, 0.5f, 0, 0, 1.0f);

        if(enable_effects)
        {
            PickedIndicator particleSystem = new PickedIndicator();
            particleSystem.setName("effect"+TowerDefenseObject.getUniqueID());
            particleSystem.setTextureId(textureId);
            particleSystem.x = new Float(position.getX());
            particleSystem.y = new Float(position.getY());
            particleSystem.z = new Float(position.getZ());

            if(pickedDrawVO == null)
                pickedDrawVO = OpenGLUtility.createVBO(particleSystem.getVerticesBuffer(), particleSystem.getIndicesBuffer(), particleSystem.getTextBuffer(), particleSystem.getNormalBuffer(),particleSystem.getNumOfIndices());

            particleSystem.setDrawVO(pickedDrawVO);

            if(particleSystem.getParentGroup() == null)
            {
                root.add(particleSystem);
            }
        }
    }
    /**
     * Resolves a color pick against every mesh under root and the board plane. A selection that
     * has finished its path is dropped first. Meshes without a TowerDefenseObject are unpicked
     * before testing, so only a freshly matched tile stays marked. A tile hit while a defender is
     * selected sends that defender there by A*. A hit on a pickable object selects it and raises
     * the dialog flags that update posts to the UI.
     */
    public void processPickResults()
    {    	

        ArrayList<Mesh> allChildren = new ArrayList<Mesh>(1);

        allChildren.addAll(getRoot().getAllChildren());
        allChildren.addAll(gameBoardPlane.getAllChildren());

        if(pickedObject != null && pickedObject.isReachedPath())
        {
            pickedObject = null;
        }
        Iterator<Mesh> iter =  allChildren.iterator();        
        while(iter.hasNext())
        {
            Mesh mesh = iter.next();

            if(mesh.getTowerDefenseObject() == null)
            {
                mesh.setPicked(false);
            }

            // Only pickable meshes can match, and the match uses exact float equality on red,
            // green and blue, so the read-back color must equal the mesh's pick color in all three
            // channels.
            if(mesh.getRgba()[0] == pickResults[0] && mesh.getRgba()[1] == pickResults[1] && mesh.getRgba()[2] == pickResults[2] && mesh.isPickable())
            {
                // Tile coordinates are truncated toward zero; a tile at 137.8 becomes 137. They
                // become the route's end point at z 0.
                int x = Float.valueOf(mesh.x).intValue();
                int y = Float.valueOf(mesh.y).intValue();  

                // a plain board tile picked while a defender is selected: route the defender there
                if(mesh.getTowerDefenseObject() == null && pickedObject != null && pickedObject.getName().startsWith("defender"))
                {    
                    mesh.setPicked(true);     
                    TowerDefenseObject destination = new TowerDefenseObject(new Position((x), (y), 0.0), "end"+TowerDefenseObject.getUniqueID());
                    createPickedIndicator(destination.getLocation(), ringID);             

                    // Fresh open and closed tables clear the previous search before the route is
                    // calculated from the defender to the tapped tile. The path is read back from
                    // the closed list and handed to the defender before init.
                    AStarNode pickedEndNode = util.setEndNode(destination);
                    util.setCloseList(new Hashtable<String, AStarNode>());
                    util.setOpenList(new Hashtable<String, AStarNode>());
                    util.setStartNode(pickedObject);
                    util.calulateRoute();

                    pickedObject.setList(util.getPath(util.getCloseList(), pickedEndNode));
                    pickedObject.init();
                }

                if(mesh.getTowerDefenseObject() != null && mesh.getTowerDefenseObject().isPickable())
                {
                    pickedObject = mesh.getTowerDefenseObject();
                    pickedObject.setReachedPath(false);
                    mesh.setPicked(true);
                    openStatDialog = true;

                    // Walls are build platforms. An empty wall opens the build dialog; an occupied
                    // wall opens the upgrade dialog for its tower type, chosen by the linked
                    // tower's name prefix.
                    if(pickedObject.getName().startsWith("wall"))
                    {
                        if(enable_sound)
                            sounds.play(sAcknowledge, 0.5f, 0.5f, 0, 0, 1.0f);

                        if(!pickedObject.isOccupied())
                        {
                            openTowerDialog = true;
                        }
                        else if(pickedObject.isOccupied())
                        {
                            if(pickedObject.getCoTowerDefenseObject().getName().startsWith("tower1_"))
                            {
                                openTowerUpgradeDialog1 = true;
                            } else if(pickedObject.getCoTowerDefenseObject().getName().startsWith("tower2_"))
                            {
                                openTowerUpgradeDialog2 = true;
                            } else if(pickedObject.getCoTowerDefenseObject().getName().startsWith("tower3_"))
                            {
                                openTowerUpgradeDialog3 = true;
                            }
                        }
                    }
                    // Leaves only the chosen mesh picked.
                    clearPickStatus(mesh.getName());
                }
            }
        }

        allChildren.clear();        
    } 
    /**
     * Unpicks every mesh under root and the board plane whose name differs from name. Meshes with
     * a null name keep their picked state, and a null argument unpicks every named mesh.
     */
    public void clearPickStatus(String name)
    {	
        ArrayList<Mesh> allChildren = new ArrayList<Mesh>(1);

        allChildren.addAll(getRoot().getAllChildren());
        allChildren.addAll(gameBoardPlane.getAllChildren());

        Iterator<Mesh> iter =  allChildren.iterator();
        while(iter.hasNext())
        {
            Mesh mesh = iter.next();
            if(mesh.getName() != null && !mesh.getName().equals(name))
                mesh.setPicked(false);
        }        

        allChildren.clear();
    } 
    /**
     * Runs one frame of game logic. Dead defenders are removed, along with attackers that died or
     * reached the base, with effects and rewards. The wave clock advances and may raise the attack
     * base or spawn a wave. Pending defender, tower and upgrade requests are carried out, and a
     * status bundle is posted. mHandler must be set before the first call.
     */
    public void update()
    {              
        int x;
        for(x=0; x<defenderManager.size(); x++)
        {
            TowerDefenseObject defender = defenderManager.get(x);   
            // Entries named base are never removed here. A destroyed tower frees its platform so
            // it can be built on again.
            if(!defender.getName().startsWith("base") &&  defender.getHealth() < 1)
            {
                removeDefender(defender);  
                if(defender.getName().startsWith("tower"))
                    defender.getCoTowerDefenseObject().setOccupied(false);
                createEffect(defender.getCollisonBounds().getCenterPoint(), redID);
                creationEffect(defender.getCollisonBounds().getCenterPoint(), redID);
            }       

        }             
        for(x=0; x<attackerManager.size(); x++)
        {
            // The cast requires every entry in attackerManager to be an Attacker.
            Attacker attacker = (Attacker)attackerManager.get(x);  
            // An attacker leaves the field in one of two ways. Reaching its target costs the base
            // one health; dropping below 1 health pays killReward gold and shows the dollar sign.
            if(attacker.getStatus().equals("onTarget") || attacker.getHealth() < 1) 
            {                
                if(attacker.getProjectileHandler()!=null)
                    attacker.getProjectileHandler().removeAllProjectiles();

                removeAttacker(attacker);  

                if(attacker.getMesh().getObject3d() != null)
                {
                    root.remove(attacker.getMesh());                    
                    attacker.setDestination(attacker.getLocation());
                } else
                    root.remove(attacker.getMesh());                 

                if(attacker.getStatus().equals("onTarget"))
                {
                    setBaseHealth(getBaseHealth()-1);
                    creationEffect(base.getLocation(), redID);
                }
                else
                {
                    setGold(getGold() + killReward);
                    createEffect(attacker.getCollisonBounds().getCenterPoint(), redID);
                    creationEffect(attacker.getCollisonBounds().getCenterPoint(), redID);      
                    dollarSign(attacker.getLocation());
                }
            } 
        }   

        // The wave clock runs only while waves remain. Each call lowers nextWaveTime by the whole
        // seconds since waveLastTime, and waveLastTime is reset only when a set of ten waves ends.
        // The amount subtracted per call therefore grows over time: 3 seconds after a reset, every
        // frame subtracts 3.
        if(attackWave < totalWaves)
        {    		
            currentWaveTime = System.currentTimeMillis();
            waveTimeFrame = (currentWaveTime-waveLastTime)/1000;
            nextWaveTime = nextWaveTime-waveTimeFrame;

            // A rise starts when the countdown is below 5000, the previous frame left waiting set,
            // and the attack base is idle. getQuadrant then picks the next direction and its rise
            // path, and incQuad is cleared.
            if(nextWaveTime<5000 && waiting && !attackBase.isMoving())
            {
                quadrant = getQuadrant();
                incQuad = false;
                attackBase.setList(riselocations);             
                attackBase.setReachedPath(false);
                attackBase.setRising(true);
                attackBase.init();  
            } 
            if(nextWaveTime<0)
            {   
                // Once the countdown is below zero, waves spawn one at a time. randomWave is tried
                // only while fewer than ten waves have gone and the field is empty, and it applies
                // its own delay.
                if(waveCounter < 10 && attackerManager.isEmpty())
                {
                    randomWave();
                } 

                // After the tenth wave, the set ends once the field is clear: the countdown and
                // both timers restart and incQuad is raised. If the attack base is moving, it is
                // sent down its lower path.
                if(waveCounter == 10)
                {
                    if(attackerManager.isEmpty())
                    { 
                        nextWaveTime = 10000;
                        waveLastTime = System.currentTimeMillis();
                        lastTime = System.currentTimeMillis();
                        waveCounter = 0;
                        incQuad = true;
                        timeToLive = 0;

                    }    
                    else
                        incQuad = false;

                    if(!waiting && attackBase.isMoving())
                    {
                        attackBase.setList(lowerlocations);   
                        attackBase.setRising(false);
                        attackBase.setReachedPath(false);
                        attackBase.setTo(null);
                        attackBase.init();
                        attackBase.setMoving(false);                       

                    }
                }
                // waiting mirrors whether the countdown is still non-negative. The rise check
                // above needs it to be true, so a rise can only start before the countdown crosses
                // zero.
                waiting = false;  
            }
            else
            {
                waiting = true;  
            }
        }
        // The level is complete only when the last wave has spawned and every attacker is gone.
        if(attackerManager.isEmpty() && attackWave == totalWaves )
            levelComplete = true;

        // Defender requests are served one per frame in the order 1, 2, 3. Each loads its type's
        // stats into the shared fields that createDefender reads and spawns at the base's y plus
        // 100, at x offsets of +50, 0 and -50.
        if(createDefender1)
        {
            defenderHealth = defenderHealth1;
            defenderImpact = defenderImpact1;
            defenderRange = defenderRange1;
            defenderTextureID = camoBlue;
            createDefender(drawVODefender1, object3dDefender1, "defender1_", new Position(base.getLocation().getX()+50, base.getLocation().getY()+100,groundZ));
        }  
        else if(createDefender2)
        {
            defenderHealth = defenderHealth2;
            defenderImpact = defenderImpact2;
            defenderRange = defenderRange2;
            defenderTextureID = camoBlue;
            createDefender(drawVODefender2, object3dDefender2, "defender2_", new Position(base.getLocation().getX(), base.getLocation().getY()+100,groundZ));
        } else if(createDefender3)
        {
            defenderHealth = defenderHealth3;
            defenderImpact = defenderImpact3;
            defenderRange = defenderRange3;
            defenderTextureID = camoBlue;
            createDefender(drawVODefender3, object3dDefender3, "defender3_", new Position(base.getLocation().getX()-50, base.getLocation().getY()+100,groundZ));
        }

        // Tower requests build on the current selection, which must be a wall platform. It is
        // marked occupied afterward so the next tap opens the upgrade dialog.
        if(createTower1)
        {
            createLaserTower(object3dLaser, pickedObject);
            pickedObject.setOccupied(true);
        }else
            if(createTower2)
            {
                createJammerTower(object3dJammer,pickedObject);                
                pickedObject.setOccupied(true);
            } else if(createTower3)
            {
                createFlameTower(object3dFlame,pickedObject);
                pickedObject.setOccupied(true);
            } 

        // A pending upgrade applies to the selected platform at the inherited upgradeLevel; the
        // upgrade methods clear the flag.
        if(upgradeTower1 && pickedObject != null)
            upgradeTower(pickedObject, upgradeLevel);

        // The same Bundle is refilled every frame, and timer is nextWaveTime truncated to an int.
        msg = mHandler.obtainMessage();
        if(b == null)
            b = new Bundle();

        b.putInt("health", getBaseHealth());
        b.putInt("timer", Long.valueOf(nextWaveTime).intValue());
        b.putInt("wave", attackWave);
        b.putInt("gold", gold);
        b.putBoolean("openBaseDialog", openBaseDialog);
        b.putBoolean("openTowerDialog", openTowerDialog);
        b.putBoolean("openTowerUpgradeDialog1", openTowerUpgradeDialog1);
        b.putBoolean("openTowerUpgradeDialog2", openTowerUpgradeDialog2);
        b.putBoolean("openTowerUpgradeDialog3", openTowerUpgradeDialog3);
        b.putBoolean("openStatDialog", openStatDialog);
        b.putBoolean("levelComplete", levelComplete);        
        b.putBoolean("waiting", waiting);
        b.putBoolean("doneLoading", doneLoading);        
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    /**
     * Spawns the next wave once timeToLive has dropped below zero, then resets it to 10000.
     * timeToLive falls on each call by the whole seconds since lastTime; it starts at 0 after
     * init, so the first wave comes once a full second has passed. altwave picks the kind: 1
     * normal, 2 fast, 3 normal, 4 normal, 5 tower and back to 0, so every fifth wave is a tower
     * wave. waveCounter counts the waves in the current set of ten.
     */
    public void randomWave()
    {          
        long currentTime = System.currentTimeMillis();
        long timeFrame = (currentTime - lastTime)/1000;         
        timeToLive = timeToLive - timeFrame;

        if(timeToLive<0)
        {
            altwave++;
            timeToLive = 10000;      
            waveCounter++;

            if(altwave == 5)
            {
                createTowerAttackWave(object3dTowerAttacker);
                altwave = 0;

            } else if(altwave == 2)
                createFastAttackWave(object3dFastAttacker);
            else
                createAttackWave(object3dAttacker);
        }
    }

    /**
     * Drops a dollar billboard at p, added straight to root and not tracked in either object list.
     * All billboards share dollarDrawVO, which is built from the first one's top buffers.
     */
    public void dollarSign(Position p)
    {
        BillBoard billBoard = new BillBoard(5 * 10, 1);
        billBoard.setName("test"+GameBoard.getUniqueID());    
        billBoard.x = p.getFx();        
        billBoard.y = p.getFy();
        billBoard.z = p.getFz();
        billBoard.setTextureId(dollar);
        billBoard.setMaskTextureId(dollar);

        billBoard.setParentGroup(root);
        if(dollarDrawVO == null)
            dollarDrawVO = OpenGLUtility.createVBO(billBoard.topverticesBuffer, billBoard.topindicesBuffer, billBoard.toptextBuffer, billBoard.topnormalBuffer,billBoard.topnumOfIndices);

        billBoard.setDrawVO(dollarDrawVO);
        root.add(billBoard);          
    }
    /**
     * Plays the explosion sound and removes from attackerManager the entries whose name equals the
     * attacker's. update removes the mesh itself.
     */
    private void removeAttacker(Attacker attacker)
    {
        if(enable_sound)
            sounds.play(sExplosion, 0.5f, 0.5f, 0, 0, 1.0f);
        for(int x=0; x<attackerManager.size(); x++)
        {
            Attacker child = (Attacker)attackerManager.get(x);  

            if(attacker.getName().equals(child.getName()))
            {
                attackerManager.remove(x);
            }               
        }
    }

    /**
     * Tears a dead defender or tower out of the scene: its particle system, projectile effects,
     * projectiles, highlight ring and mesh leave root. A tower's platform is restored by
     * re-enabling its reset animation, giving back turret08 and lowering it to z -50. The
     * selection is dropped if it is this unit or a platform linked to it. The entry is then
     * removed from defenderManager by name, and the tower or troop count is lowered.
     */
    private void removeDefender(TowerDefenseObject defender)
    {   
        if(enable_sound)
            sounds.play(sExplosion, 0.5f, 0.5f, 0, 0, 1.0f);

        if(defender.getParticleSystem() != null)
        {
            root.remove(defender.getParticleSystem());        
        }

        if(defender.getProjectileFX() != null)
        {

            root.removeMesh(defender.getProjectileFX());
        }

        if(defender.getProjectileHandler() != null)
        {

            defender.getProjectileHandler().removeAllProjectiles();
        }

        if(defender.getMesh().getHighLightIndicator() != null)
        {

            root.remove(defender.getMesh().getHighLightIndicator());
        }

        if(defender.getMesh().getObject3d() != null)
        {
            // The mesh is removed both from the model's recorded parent group and from root.
            defender.getMesh().getObject3d().getParentGroup().remove(defender.getMesh());
            root.remove(defender.getMesh());
            if(defender.getCoTowerDefenseObject() != null)
            {
                defender.getCoTowerDefenseObject().getMesh().getObject3d().setReset(true);
                defender.getCoTowerDefenseObject().getMesh().setTextureId(turret08);
                defender.getCoTowerDefenseObject().getLocation().setZ(-50);
            }
        }
        else
        {
            root.remove(defender.getMesh());
        }



        if(defender.getPath() != null)
        {
            root.removeMesh(defender.getPath());
        }

        // Clearing the selection also clears the stat dialog flag, so update stops reporting a
        // dialog for a unit that no longer exists.
        if(pickedObject != null && ((pickedObject.getName() != null && defender != null && defender.getName() != null && pickedObject.getName().equals(defender.getName()))
                || (pickedObject.getCoTowerDefenseObject()!=null && pickedObject.getCoTowerDefenseObject().getName()!=null && pickedObject.getCoTowerDefenseObject().getName().equals(defender.getName()))))
        {
            pickedObject = null;
            openStatDialog = false;
        }

        for(int x=0; x<defenderManager.size(); x++)
        {

            TowerDefenseObject child = defenderManager.get(x);  

            if(defender.getName().equals(child.getName()))
            {   
                defenderManager.remove(x);   
            }
        }
        if(defender.getProjectileHandler() != null)
        {
            defender.getProjectileHandler().removeAllProjectiles();
        }

        if(defender.getName().startsWith("tower"))
            totalTowers--;
        if(defender.getName().startsWith("defender"))
            totalTroops--;
    }
    /**
     * Plays the explosion sound and takes the meshes of every base and falsebase entry out of the
     * scene. The entries themselves stay in defenderManager.
     */
    public void removeBase()
    { 
        if(enable_sound)
            sounds.play(sExplosion, 0.5f, 0.5f, 0, 0, 1.0f);

        TowerDefenseObject defender;
        Iterator<TowerDefenseObject> defIter = defenderManager.iterator();        
        while(defIter.hasNext())
        {
            defender = defIter.next();

            if(defender.getName().startsWith("base") || defender.getName().startsWith("falsebase"))
            {    
                if(defender.getMesh()!=null)
                {
                    if(defender.getMesh().getObject3d() != null)
                    {
                        defender.getMesh().getObject3d().getParentGroup().remove(defender.getMesh());
                        root.remove(defender.getMesh());
                    }   
                    else
                    {
                        root.remove(defender.getMesh());
                    }

                }

            }
        }			       
    }
    /**
     * Logs, under the tag resetBase, the name of each base or falsebase entry that has a mesh; no
     * state changes.
     */
    public void resetBase()
    { 
        TowerDefenseObject defender;
        Iterator<TowerDefenseObject> defIter = defenderManager.iterator();
        while(defIter.hasNext())
        {
            defender = defIter.next();
            if(defender.getName().startsWith("base") || defender.getName().startsWith("falsebase"))
            {
                if(defender.getMesh()!=null)
                {
                    Log.w("resetBase " , defender.getName());
                    defender.getMesh().getObject3d();
                }
            }
        }

    }  
    /**
     * Sets the idle flag on the meshes of base entries and of every tower that has a mesh; mobile
     * defenders are left as they are.
     */
    public void idleDefender(boolean isIdle)
    {
        TowerDefenseObject child;
        Iterator<TowerDefenseObject> defIter = defenderManager.iterator();        
        while(defIter.hasNext())
        {
            child = defIter.next();
            if(child.getName().startsWith("base") || (child.getName().startsWith("tower") && child.getMesh()!=null))
            {     
                child.getMesh().setIdle(isIdle);
            }
        }
    }   

    /**
     * Clears each unit's animated model on both sides, then empties both lists. Scene meshes are
     * removed separately, as reset does with root.removeAll.
     */
    public void removeAll()
    {   
        TowerDefenseObject child;
        Iterator<TowerDefenseObject> defIter = defenderManager.iterator();        
        while(defIter.hasNext())
        {
            child = defIter.next();  
            if(child.getMesh() != null && child.getMesh().getObject3d() != null)
                child.getMesh().getObject3d().clear();
        }   

        Iterator<TowerDefenseObject> attIter = attackerManager.iterator();        
        while(attIter.hasNext())
        {
            child = attIter.next();    
            if(child.getMesh() != null && child.getMesh().getObject3d() != null)
                child.getMesh().getObject3d().clear();
        } 

        defenderManager.clear();
        attackerManager.clear();
    }
    @Override
    public ArrayList<TowerDefenseObject> getAttackerManager() 
    {
        return attackerManager;
    }
    @Override
    public ArrayList<TowerDefenseObject> getDefenderManager() 
    {
        return defenderManager;
    }
    public Group getRoot() 
    {
        return root;
    }
    public void setRoot(Group root) 
    {
        this.root = root;
    }    
    public float[] getPickResults() 
    {
        return pickResults;
    }
    public void setPickResults(float[] pickResults) 
    {
        this.pickResults = pickResults;
    }
    public Handler getmHandler() 
    {
        return mHandler;
    }
    public void setmHandler(Handler mHandler) 
    {
        this.mHandler = mHandler;
    }
    public boolean isWaiting() 
    {
        return waiting;
    }
    public void setWaiting(boolean waiting) 
    {
        this.waiting = waiting;
    }    
    public TowerDefenseObject getPickedObject() 
    {
        return pickedObject;
    }
    public void setPickedObject(TowerDefenseObject pickedObject) 
    {
        this.pickedObject = pickedObject;
    }  
    /**
     * Loads the level's tuning numbers from integer resources, resets the wave clock and counters,
     * and appends the camera path. It then parses the level into base and gameBoardPlane, creates
     * the attack base, and posts the first status bundle. It needs object3dAttackerBase and
     * drawVOAttackerBase from loadsResources, and a handler from setmHandler, before it runs.
     */
    public void init()
    {                

        baseHealth = Shared.context().getResources().getInteger(R.integer.baseHealth);

        //attackers
        attackerHealth = Shared.context().getResources().getInteger(R.integer.attackerHealth);
        attackerImpact = Shared.context().getResources().getInteger(R.integer.attackerImpact);
        attackerRange = Shared.context().getResources().getInteger(R.integer.attackerRange);

        attackerFastHealth = Shared.context().getResources().getInteger(R.integer.attackerFastHealth);
        attackerFastImpact = Shared.context().getResources().getInteger(R.integer.attackerFastImpact);
        attackerFastRange = Shared.context().getResources().getInteger(R.integer.attackerFastRange);

        attackerTowerHealth = Shared.context().getResources().getInteger(R.integer.attackerTowerHealth);
        attackerTowerImpact = Shared.context().getResources().getInteger(R.integer.attackerTowerImpact);
        attackerTowerRange = Shared.context().getResources().getInteger(R.integer.attackerTowerRange);

        //towers
        towerHealth1 = Shared.context().getResources().getInteger(R.integer.towerHealth1);
        towerHealth2 = Shared.context().getResources().getInteger(R.integer.towerHealth2);
        towerHealth3 = Shared.context().getResources().getInteger(R.integer.towerHealth3);

        towerImpact1 = Shared.context().getResources().getInteger(R.integer.towerImpact1);
        towerImpact3 = Shared.context().getResources().getInteger(R.integer.towerImpact3);

        towerRange1 = Shared.context().getResources().getInteger(R.integer.towerRange1);
        towerRange2 = Shared.context().getResources().getInteger(R.integer.towerRange2);
        towerRange3 = Shared.context().getResources().getInteger(R.integer.towerRange3);

        towerCost1 = Shared.context().getResources().getInteger(R.integer.towerCost1);
        towerCost2 = Shared.context().getResources().getInteger(R.integer.towerCost2);
        towerCost3 = Shared.context().getResources().getInteger(R.integer.towerCost3);

        attackWave = Shared.context().getResources().getInteger(R.integer.attackWave);
        // difficulty must already be set, because the wave total is the resource value times its
        // whole part.
        totalWaves = Shared.context().getResources().getInteger(R.integer.totalWaves) * (Double.valueOf(difficulty).intValue());

        gold = Shared.context().getResources().getInteger(R.integer.gold);

        //defender
        defenderRange = Shared.context().getResources().getInteger(R.integer.defenderRange);
        defenderRange1 = Shared.context().getResources().getInteger(R.integer.defenderRange1);
        defenderRange2 = Shared.context().getResources().getInteger(R.integer.defenderRange2);
        defenderRange3 = Shared.context().getResources().getInteger(R.integer.defenderRange3);
        defenderCost = Shared.context().getResources().getInteger(R.integer.defenderCost);
        defenderCost1 = Shared.context().getResources().getInteger(R.integer.defenderCost1);
        defenderCost2 = Shared.context().getResources().getInteger(R.integer.defenderCost2);
        defenderCost3 = Shared.context().getResources().getInteger(R.integer.defenderCost3);
        defenderHealth = Shared.context().getResources().getInteger(R.integer.defenderHealth);   
        defenderHealth1 = Shared.context().getResources().getInteger(R.integer.defenderHealth1);
        defenderHealth2 = Shared.context().getResources().getInteger(R.integer.defenderHealth2);
        defenderHealth3 = Shared.context().getResources().getInteger(R.integer.defenderHealth3);
        defenderImpact = Shared.context().getResources().getInteger(R.integer.defenderImpact);
        defenderImpact1 = Shared.context().getResources().getInteger(R.integer.defenderImpact1);
        defenderImpact2 = Shared.context().getResources().getInteger(R.integer.defenderImpact2);
        defenderImpact3 = Shared.context().getResources().getInteger(R.integer.defenderImpact3);

        //upgradeTower1
        upgradeTower1Cost1 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Cost1);
        upgradeTower1Cost2 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Cost2);
        upgradeTower1Cost3 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Cost3);

        //upgradeTower2
        upgradeTower2Cost1 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Cost1);
        upgradeTower2Cost2 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Cost2);
        upgradeTower2Cost3 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Cost3);

        //upgradeTower3
        upgradeTower3Cost1 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Cost1);
        upgradeTower3Cost2 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Cost2);
        upgradeTower3Cost3 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Cost3);

        //LASERTOWER

        //level 1
        upgradeTower1Health1 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Health1);
        upgradeTower1Impact1 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Impact1);
        upgradeTower1Range1 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Range1);

        //level2
        upgradeTower1Health2 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Health2);
        upgradeTower1Impact2 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Impact2);
        upgradeTower1Range2 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Range2);

        //level3
        upgradeTower1Health3 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Health3);
        upgradeTower1Impact3 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Impact3);
        upgradeTower1Range3 = Shared.context().getResources().getInteger(R.integer.upgradeTower1Range3);

        //JAMMERTOWER
        //level 1
        upgradeTower2Health1 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Health1);
        upgradeTower2Impact1 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Impact1);
        upgradeTower2Range1 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Range1);

        //level2
        upgradeTower2Health2 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Health2);
        upgradeTower2Impact2 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Impact2);
        upgradeTower2Range2 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Range2);

        //level3
        upgradeTower2Health3 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Health3);
        upgradeTower2Impact3 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Impact3);
        upgradeTower2Range3 = Shared.context().getResources().getInteger(R.integer.upgradeTower2Range3);

        //FLAMETOWER
        //level 1
        upgradeTower3Health1 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Health1);
        upgradeTower3Impact1 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Impact1);
        upgradeTower3Range1 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Range1);

        //level2
        upgradeTower3Health2 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Health2);
        upgradeTower3Impact2 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Impact2);
        upgradeTower3Range2 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Range2);

        //level3
        upgradeTower3Health3 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Health3);
        upgradeTower3Impact3 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Impact3);
        upgradeTower3Range3 = Shared.context().getResources().getInteger(R.integer.upgradeTower3Range3);

        killReward = Shared.context().getResources().getInteger(R.integer.killReward);
        // The countdown and timers restart from now, and altwave 0 makes the first spawned wave a
        // normal one.
        nextWaveTime = 10000;

        altwave = 0;
        waveCounter = 0;
        timeToLive = 0;
        lastTime = System.currentTimeMillis();
        waveLastTime = System.currentTimeMillis();
        levelComplete = false;

        // Nine camera stops circle the board at alternating heights of groundZ+700 and
        // groundZ+200, and the last repeats the first so the path closes. They are appended to
        // cameraLocations rather than replacing earlier entries.
        cameraLocations.add(new Position(-350.0, -350.0,(groundZ+700)));  
        cameraLocations.add(new Position(-700.0, 350.0,(groundZ+200)));
        cameraLocations.add(new Position(-350.0, 1050.0,(groundZ+700)));
        cameraLocations.add(new Position(350.0, 1400.0,(groundZ+200)));
        cameraLocations.add(new Position(1050.0, 1050.0,(groundZ+700)));
        cameraLocations.add(new Position(1400.0, 350.0,(groundZ+200)));
        cameraLocations.add(new Position(1050.0, -350.0,(groundZ+700)));
        cameraLocations.add(new Position(350.0, -700.0,(groundZ+200)));
        cameraLocations.add(new Position(-350.0, -350.0,(groundZ+700))); 

        // The level data is parsed before levelBase and levelGameBoardPlane are read.
        // createAttackBase follows because it reads base.
        OpenGLUtility.parseLevelDetails(this); 
        this.base = levelBase;
        this.gameBoardPlane = levelGameBoardPlane;

        attackBase = createAttackBase(object3dAttackerBase);   
        resourcesLoaded = true;

        // doneLoading becomes true here and is sent in this first bundle.
        doneLoading = true;        

        msg = mHandler.obtainMessage();
        if(b == null)
            b = new Bundle();

        b.putInt("health", getBaseHealth());
        b.putInt("timer", Long.valueOf(nextWaveTime).intValue());
        b.putInt("wave", attackWave);
        b.putInt("gold", gold);
        b.putBoolean("openBaseDialog", openBaseDialog);
        b.putBoolean("openTowerDialog", openTowerDialog);
        b.putBoolean("openTowerUpgradeDialog1", openTowerUpgradeDialog1);
        b.putBoolean("openTowerUpgradeDialog2", openTowerUpgradeDialog2);
        b.putBoolean("openTowerUpgradeDialog3", openTowerUpgradeDialog3);
        b.putBoolean("openStatDialog", openStatDialog);
        b.putBoolean("levelComplete", levelComplete);        
        b.putBoolean("waiting", waiting);
        b.putBoolean("doneLoading", doneLoading);        
        msg.setData(b);
        mHandler.sendMessage(msg);
    }
    // advances to the next quadrant (1..3) and moves the attack base to its rise point
    protected int getQuadrant() 
    {
        // counter steps through 1, 2, 3 and wraps back to 1; from 3 it goes to 4 and is reset to
        // 1. Values below 1 are also raised to 1.
        counter++;

        if(counter > 3)
            counter = 1;
        else if(counter < 1)
            counter = 1;

        if(counter == NORTH)
        {
            riselocations = riseNorthlocations; 
            lowerlocations = lowerNorthlocations; 
            attackBase.getMesh().setmAngle(0.0f);
        } else if(counter == EAST)
        {
            riselocations = riseEastlocations;                             
            lowerlocations = lowerEastlocations;  
            attackBase.getMesh().setmAngle(270.0f);
        } else if(counter == WEST)
        {
            riselocations = riseWestlocations;                             
            lowerlocations = lowerWestlocations;  
            attackBase.getMesh().setmAngle(270.0f);
        }  

        // The attack base jumps to the first rise point, the ocean-floor end, so the rise that
        // update starts next begins from below the chosen spot. If counter matches none of the
        // three directions, the previous paths and angle stay in place.
        attackBase.setLocation(riselocations.get(0));
        return counter;
    }
}
