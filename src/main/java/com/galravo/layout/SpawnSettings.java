/*
 * Holds the parameters of one spawned layout: LayoutType, StageType, block count, speed, lives and
 * the SpawnConfig they come from. The full constructor copies most values from that SpawnConfig,
 * and computeCount derives a missing count from the current level and the layout type;
 * refreshCount repeats this before a layout is spawned again.
 */
package com.galravo.layout;

import com.galravo.config.SpawnConfig;
import com.galravo.helper.GameConfig;
import com.galravo.helper.GameUtils;
import com.galravo.layout.WaveSpawner2.LayoutType;
import com.galravo.layout.WaveSpawner2.StageType;
import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameSettings;
import com.galravo.zombiewalk.ZombieWalkGame;

public class SpawnSettings {
    public enum SpawnMode {
        INFINITY,
        RUNNING,
        TIMEMODE,
        DEFENSE;
    }

    /**
     * 0 means unset: the constructor and refreshCount then call computeCount, and the layout
     * builders substitute currentLevel + 4.
     */
    protected int count = 0;

    protected float speed = 1.5f;

    protected float scale = GameConfig.screenHeight;

    protected int lives = 0;

    ZombieWalkGame walkState = ScreenManager.getInstance().getGame();

    SpawnMode owner;

    protected SpawnConfig source;

    protected LayoutType mode;
    protected StageType pattern;
    protected StageType secondaryPattern;

    /**
     * source is read at once, so it must not be null; mode is set before computeCount, which
     * depends on it, and the speed argument is replaced by source.getPace().
     */
    public SpawnSettings(SpawnMode owner, LayoutType type, StageType stage,  float speed, SpawnConfig source) {
        this.mode = type;
        this.pattern = stage;
        this.speed = speed;
        scale = GameConfig.screenHeight;
        this.owner = owner;
        this.source = source;
        count = source.getUnitCount();
        if (count == 0) {
            computeCount();
        }
        lives = source.getCount();
        secondaryPattern = source.getStage();
        this.speed = source.getPace();
    }

    public SpawnSettings() {
    }

    public LayoutType getMode() {
        return mode;
    }

    /**
     * A count already set is kept; source must be set, which the no-argument constructor does not
     * do.
     */
    public void refreshCount() {
        if (count == 0) {
            computeCount();
        }
        lives = source.getCount();
    }

    /**
     * Base count by level: up to 5 gives 3, 6 to 10 gives 4, 11 to 15 keeps the default 5, 16 to
     * 20 gives 6, 21 to 25 gives 7, above 25 gives 8.
     */
    public void computeCount() {
        // Default
        count = 5;
        int max = GameSettings.currentLevel + 4;
        if (mode == LayoutType.Easy_1 || mode == LayoutType.Easy_2 ||
            mode == LayoutType.Easy_3 || mode == LayoutType.Easy_4 ||
            mode == LayoutType.Easy_5 || mode == LayoutType.Easy_6 ||
            mode == LayoutType.Easy_7 || mode == LayoutType.Easy_8 ||
            mode == LayoutType.Normal_1|| mode == LayoutType.Normal_2||
            mode == LayoutType.Normal_3) {
           
        } else if (mode == LayoutType.Normal_4) {
            GameUtils.randomInt(5, 7);
        } else if (mode == LayoutType.Normal_5|| mode == LayoutType.Normal_6||
            mode == LayoutType.Normal_7 || mode == LayoutType.Normal_8||
            mode == LayoutType.Normal_9|| mode == LayoutType.Normal_10) {
        } else if(mode == LayoutType.Normal_11) {
            
        } else {
        }
        // Base count grows with the current level
        if (GameSettings.currentLevel <= 5)
            count = 3;
        else if (GameSettings.currentLevel <= 10)
            count = 4;
        else if (GameSettings.currentLevel > 15) {
            if (GameSettings.currentLevel <= 20)
                count = 6;
            else if (GameSettings.currentLevel <= 25)
                count = 7;
            else
                count = 8;
        }
        // Hard_1, 3 and 4 double it up to 14, Hard_2 and 5 triple it up to 18, Hard_7 and 8 fix it
        // at 9 and 7; e.g. level 22 gives 7, so 14 for Hard_1 and 21 cut to 18 for Hard_2.
        if (mode == LayoutType.Hard_1) {
            count *= 2;
            if (count > 14)
                count = 14;
        } else if (mode == LayoutType.Hard_2) {
            count *= 3;
            if (count > 18)
                count = 18;
        } else if (mode == LayoutType.Hard_3) {
            count *= 2;
            if (count > 14)
                count = 14;
        } else if (mode == LayoutType.Hard_4) {
            count *= 2;
            if (count > 14)
                count = 14;  
        } else if (mode == LayoutType.Hard_5) {
            count *= 3;
            if (count > 18)
                count = 18;
        } else if (mode == LayoutType.Hard_6) {
            // Capping at 6 first means Hard_6 tops out at exactly 18.
            if (count > 6)
                count = 6;
            count *= 3;
            if (count > 18)
                count = 18;
        } else if (mode == LayoutType.Hard_7) {
            count= 9;
        } else if (mode == LayoutType.Hard_8) {
            count = 7;
        } else {
        }
    }
  
}
