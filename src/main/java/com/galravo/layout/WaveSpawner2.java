/*
 * Turns a SpawnSettings wave into enemy blocks on the current game stage. spawnLayout draws the
 * wave's special slot numbers and shares that one list with the three layout classes. It then
 * records the wave in currentWave and dispatches on the wave's mode to a layout method. Layouts
 * call createBlock for each numbered block and then placeBlock, which reads currentWave, so
 * spawnLayout must run first. getSpacing and getRowHeight supply the column spacing and fixed row
 * height that layouts use to measure positions.
 */
package com.galravo.layout;

import com.galravo.actors.Enemy;
import com.galravo.actors.GameActor;
import com.galravo.helper.GameConfig;
import com.galravo.helper.GameUtils;
import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameStage2;

import java.util.ArrayList;

public class WaveSpawner2  {


    /**
     * Easy values dispatch to EasyLayouts, Normal values to LevelLayouts and Hard values to
     * FormationLayout. The BOSSGROUP values and FinalWare match no branch in spawnLayout.
     */
    public enum LayoutType {
        Easy_1,Easy_2,Easy_3,Easy_4,
        Easy_5,Easy_6,Easy_7,Easy_8,

        Normal_1,Normal_2,Normal_3,Normal_4,Normal_5,Normal_6, Normal_7,Normal_8,Normal_9,
        Normal_10,Normal_11,

        Hard_1,Hard_2,Hard_3,Hard_4,Hard_5,Hard_6,Hard_7,Hard_8,
        BOSSGROUP_1,BOSSGROUP_2,BOSSGROUP_3,BOSSGROUP_4,BOSSGROUP_5,BOSSGROUP_6,FinalWare
    }

    public enum StageType {
        Level1,Level2,Level3, Level4,

        Level12,Level123,Level124,Level13,Level14,Level34,
        Boss,KillLife12,KillLife,KillLife3,KillLife34
    }


    protected static ArrayList<Integer> specialSlots;

    /**
     * Set by spawnLayout before any layout runs; placeBlock reads its speed for every block.
     */
    protected static SpawnSettings currentWave;
    protected static float lastSpacing =0;
    /**
     * Written by each layout as the x one spacing past its last column.
     */
    public static float cursorX =0;



    public static  float getSpacing(){

        // Block width plus gap: the horizontal step from one column's x to the next.
        return GameConfig.blockWidth +  GameConfig.blockGap;
    }
    public static  float getRowHeight(){

        // the configured height is read, but the row height is fixed
        float blockHeight = GameConfig.blockHeight;
        return  170f;
    }

    public static void spawnLayout(SpawnSettings wave) {

        GameStage2 stage = ScreenManager.getInstance().getGame().getScreen();

        // One list object is handed to all three layout classes, so whichever layout runs sees the
        // slots drawn for this wave.
        specialSlots = pickSpecialSlots(wave);
        EasyLayouts.specialSlots = specialSlots;
        LevelLayouts.spawnedTypeIds = specialSlots;
        FormationLayout.indices = specialSlots;
        GameActor board = stage.board;

        // Must come before the dispatch below, because placeBlock reads currentWave.speed.
        currentWave = wave;

        // For modes without a branch, the slots are drawn and currentWave is set, but no block is
        // spawned.
        if(wave.getMode() == LayoutType.Easy_1)
            EasyLayouts.layoutEasy1(stage,board, wave);
        else if(wave.getMode() == LayoutType.Easy_2)
            EasyLayouts.layoutEasy2(stage,board, wave);
        else if(wave.getMode() == LayoutType.Easy_3)
            EasyLayouts.layoutEasy3(stage,board, wave);
        else if(wave.getMode() == LayoutType.Easy_4)
            EasyLayouts.layoutEasy4(stage,board, wave);
        else if(wave.getMode() == LayoutType.Easy_5)
            EasyLayouts.layoutEasy5(stage,board, wave);
        else if(wave.getMode() == LayoutType.Easy_6)
            EasyLayouts.layoutEasy6(stage,board, wave);
        else if(wave.getMode() == LayoutType.Easy_7)
            EasyLayouts.layoutEasy7(stage,board, wave);
        else if(wave.getMode() == LayoutType.Easy_8)
            EasyLayouts.layoutEasy8(stage,board, wave);
        else if(wave.getMode() == LayoutType.Normal_1)
            LevelLayouts.buildDoubleRowLayout(stage,board, wave);
        else if(wave.getMode() == LayoutType.Normal_2)
            LevelLayouts.buildCrossLayout(stage,board, wave);
        else if(wave.getMode() == LayoutType.Normal_3)
            LevelLayouts.buildTripleRowLayout(stage,board, wave);
        else if(wave.getMode() == LayoutType.Normal_4)
            LevelLayouts.buildDiamondLayout(stage,board, wave);
        else if(wave.getMode() == LayoutType.Normal_5)
            LevelLayouts.buildArcLayout(stage,board, wave);
        else if(wave.getMode() == LayoutType.Normal_6)
            LevelLayouts.buildStairLayout(stage,board, wave);
        else if(wave.getMode() == LayoutType.Normal_7)
            LevelLayouts.buildFanLayout(stage,board, wave);
        else if(wave.getMode() == LayoutType.Normal_8)
            LevelLayouts.buildSideLayout(stage,board, wave);
        else if(wave.getMode() == LayoutType.Normal_9)
            LevelLayouts.buildSplitLayout(stage,board, wave);
        else if(wave.getMode() == LayoutType.Normal_10)
            LevelLayouts.buildSlantLayout(stage,board, wave);
        else if(wave.getMode() == LayoutType.Normal_11)
            LevelLayouts.buildCornerLayout(stage,board, wave);

        else if(wave.getMode() == LayoutType.Hard_1)
            FormationLayout.layoutTwoHalvesStraight(stage,board, wave);
        else if(wave.getMode() == LayoutType.Hard_2)
            FormationLayout.layoutTwoHalvesOffset(stage,board, wave);
        else if(wave.getMode() == LayoutType.Hard_3)
            FormationLayout.layoutCenterTopFirst(stage,board, wave);
        else if(wave.getMode() == LayoutType.Hard_4)
            FormationLayout.layoutCenterBottomFirst(stage,board, wave);
        else if(wave.getMode() == LayoutType.Hard_5)
            FormationLayout.layoutHalvesMirrored(stage,board, wave);
        else if(wave.getMode() == LayoutType.Hard_6)
            FormationLayout.layoutThreeRows(stage,board, wave);
        else if(wave.getMode() == LayoutType.Hard_7)
            FormationLayout.layoutNineSlots(stage,board, wave);
        else if(wave.getMode() == LayoutType.Hard_8)
            FormationLayout.layoutSevenSlots(stage,board, wave);



    }








    public static void placeBlock(Enemy block, float x, float y, int waveIndex, Enemy.MoveType moveType, GameStage2 stage, GameActor board) {

        // Each block gets the wave-wide speed and its position before startMove is called with the
        // shared move type.
        block.setSpeed(currentWave.speed);
        block.setPosition(x, y);
        block.startMove(moveType);

        // The block is both tracked by the stage and added to the board actor group.
        registerBlock(stage, block);
        board.addActor(block);
    }

    public static void registerBlock(GameStage2 stage, Enemy z) {
        // Every block goes into stage.zombies; KillLife blocks are also tracked in stage.crawlers.
        stage.zombies.add(z);
        if (z.kind == Enemy.EnemyKind.KillLife) {
            stage.crawlers.add(z);
        }
    }

    public static ArrayList<Integer> pickSpecialSlots(SpawnSettings wave) {
        var indices = new ArrayList<Integer>();
        var pool = new ArrayList<Integer>();

        // Caps an oversized lives count by halving count with integer division, and writes the
        // result back into the wave: count 5 with lives 7 gives lives 2. When count is 0, any
        // positive lives becomes 0.
        if(wave.lives > wave.count)
            wave.lives = wave.count / 2;

        // Candidate slots are 1-based to match the block numbers layouts pass to createBlock.
        for (var i = 1; i <= wave.count; i++)
            pool.add(i);

        if(wave.lives > 0) {
            // Each draw removes the chosen slot from the pool, so the result holds distinct slots
            // in random order. When lives equals count, every slot is chosen.
            for (var i = 0; i < wave.lives; i++) {
                int rndIndex = GameUtils.randomInt(0, pool.size() - 1);
                indices.add(pool.get(rndIndex));
                pool.remove(rndIndex);
            }
        }

        return indices;
    }

    public static boolean containsIndex(int index, ArrayList<Integer> indices) {
        // A null list means no special slots.
        if(indices != null) {
            for (var i = 0; i < indices.size(); i++) {
                // Comparing the int with the boxed element unboxes it, so values are compared, not
                // references.
                if (index == indices.get(i))
                    return true;
            }
        }
        return false;
    }





    public static Enemy createBlock(int index, ArrayList<Integer> specialSlots, SpawnSettings wave,
                                      Enemy.EnemyKind kind) {
        Enemy.EnemyKind newKind;
        Enemy z;

        boolean isSpecial = containsIndex(index, specialSlots);

        // A special slot overrides the caller's kind with Bug and uses the wave's secondary
        // pattern. Other slots use the main pattern and the given kind, which may be null.
        if(isSpecial) {
            newKind = Enemy.EnemyKind.Bug;
            z = GameUtils.spawnZombie(wave.secondaryPattern, newKind);
        }else{
            z = GameUtils.spawnZombie(wave.pattern, kind);
        }

        // wave.source is read unconditionally, so the wave must have a source here or this throws
        // NullPointerException.
        z.setSpeedScale(wave.source.getSpeed() );

        return z;
    }







}
