/*
 * Builds eight small formations of enemy blocks, which WaveSpawner2.spawnLayout runs for the
 * Easy_1 to Easy_8 modes. Each method picks one move type, reads the fixed row height and the
 * column spacing, then places blocks column by column, starting at an x past the stage's right
 * edge by GameConfig.boundaryHeight. Blocks are numbered from 1 and made with createBlock, which
 * checks each number against specialSlots, then handed to placeBlock. specialSlots must therefore
 * be assigned by spawnLayout before any layout runs. Each method ends by storing in
 * WaveSpawner2.cursorX the x one spacing beyond its last column.
 */
package com.galravo.layout;

import com.badlogic.gdx.math.MathUtils;
import com.galravo.actors.Enemy;
import com.galravo.actors.GameActor;
import com.galravo.helper.GameConfig;
import com.galravo.helper.GameUtils;
import com.galravo.stage.GameStage2;

import java.util.ArrayList;

import static com.galravo.layout.WaveSpawner2.createBlock;
import static com.galravo.layout.WaveSpawner2.getRowHeight;
import static com.galravo.layout.WaveSpawner2.getSpacing;
import static com.galravo.layout.WaveSpawner2.placeBlock;

public class EasyLayouts {


    /**
     * Overwritten at the start of each layout from getSpacing(); it is the distance from one
     * column's x to the next.
     */
    protected static float spacing;
    /**
     * Overwritten from getRowHeight(), which returns 170, so layouts offset blocks by whole rows
     * of 170 or half rows of 85.
     */
    protected static float rowHeight;
    /**
     * The same list object spawnLayout gets from pickSpecialSlots; it holds the 1-based block
     * numbers that createBlock turns into secondary-pattern Bug blocks.
     */
    protected  static ArrayList<Integer> specialSlots;


    public static void layoutEasy1(GameStage2 stage, GameActor board, SpawnSettings wave) {
        //this layout spawns one block, then two blocks stacked in the next column

        Enemy.MoveType moveType;

        // A wave with a source reuses the source's pattern; otherwise a speed type is picked.
        // Every block in the layout shares this one move type.
        if(wave.source != null)
            moveType = wave.source.getPattern();
        else
            moveType = MoveTypePicker.pickSpeedType();

        // An exception while creating or placing is printed and ends the layout early. Blocks
        // placed before it stay on the board, and cursorX is left unchanged.
        try {
            rowHeight = getRowHeight();
            spacing = getSpacing();

            float startX = stage.getWidth() + GameConfig.boundaryHeight;
            // With rowHeight 170 the bounds passed are 170 and 640 - 340 = 300.
            float startY = GameUtils.randomFloatToInt(rowHeight, 640f - rowHeight * 2);

            //first block spawn
            var z = createBlock(1, specialSlots, wave, Enemy.EnemyKind.Bug);
            float x = startX;
            float y = startY;

            placeBlock(z, x, y, 0, moveType, stage, board);

            //second block spawn
            z = createBlock(2, specialSlots, wave, Enemy.EnemyKind.Bug);
            x = startX + spacing;
            // This is half a row below block 1, and block 3 is half a row above it. With startY
            // 200 the pair sits at 115 and 285, one full row apart, bracketing block 1.
            y = startY - rowHeight / 2f;
            placeBlock(z, x, y, 0, moveType, stage, board);

            //third block spawn
            z = createBlock(3, specialSlots, wave, Enemy.EnemyKind.Bug);
            x = startX + spacing;
            y = startY + rowHeight / 2;
            placeBlock(z, x, y, 0, moveType, stage, board);

            // Two columns are used, so the cursor lands one spacing past the second column.
            WaveSpawner2.cursorX = startX + spacing + spacing;
        }catch (Exception e){
            System.out.println(e.toString());
        }
    }



    public static void layoutEasy2(GameStage2 stage, GameActor board, SpawnSettings wave) {
        //this layout spawns one block, then two blocks in the next column


        Enemy.MoveType moveType;

        if(wave.source != null)
            moveType = wave.source.getPattern();
        else
            moveType = MoveTypePicker.pickSpeedType();


        rowHeight = getRowHeight(); //170
        spacing =  getSpacing();

        float startX = stage.getWidth() + GameConfig.boundaryHeight;
        // The upper bound uses spacing rather than rowHeight, so the range depends on
        // GameConfig.blockWidth and blockGap.
        float startY = GameUtils.randomFloatToInt(rowHeight, 640f - spacing * 2);

        //first block spawn
        var z = createBlock(1, specialSlots, wave, Enemy.EnemyKind.Bug);
        float x = startX;
        float y = startY;
        placeBlock(z, x, y, 0, moveType, stage, board);

        //second block spawn
        z = createBlock(2, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing;
        y = startY;
        placeBlock(z, x, y, 0, moveType, stage, board);
        // Read before z is reassigned to the third block, because that block's y is derived from
        // this height.
        float secondBlockHeight = z.getHeight();

        //third block spawn
        z = createBlock(3, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing;
        // With rowHeight 170 and a second block 120 tall, emptySpace is 170 - 120 = 50, and the
        // startY terms cancel.
        float emptySpace = rowHeight + startY - (secondBlockHeight + startY);
        // One empty space above the second block's top, which is startY + rowHeight whatever the
        // block height is: 120 + 50 = 170 in the example above.
        y = (startY + secondBlockHeight) + emptySpace;
        placeBlock(z, x, y, 0, moveType, stage, board);

        // Two columns are used, so the cursor sits two spacings past startX.
        WaveSpawner2.cursorX = startX + spacing + spacing;
    }


    public static void layoutEasy3(GameStage2 stage, GameActor board, SpawnSettings wave) {
        //this layout spawns 4 blocks: two in a row, then two stacked in the third column

        Enemy.MoveType moveType;

        var rnd =  GameUtils.randomInt(1, 4);
        if(wave.source != null)
            moveType = wave.source.getPattern();
        else
            moveType = MoveTypePicker.pickSpeedType();

        rowHeight = getRowHeight(); //170
        spacing =  getSpacing();

        // Without a source, the speed type chosen above is replaced by
        // MoveTypePicker.pickMoveType(). Sourceless waves here therefore use a different picker
        // from the other easy layouts.
        if (wave.source == null) moveType = MoveTypePicker.pickMoveType();

        float startX = stage.getWidth() + GameConfig.boundaryHeight;
        // Fixed rather than random: (640 - 170) / 2 = 235 centres one row within 640.
        float startY = (640f - rowHeight) / 2f;

        //first block spawn
        var z = createBlock(1, specialSlots, wave, Enemy.EnemyKind.Bug);
        float x = startX;
        float yy = startY;
        placeBlock(z, x, yy, 0, moveType, stage, board);

        //second block spawn
        z = createBlock(2, specialSlots, wave, null);
        float x2 = startX + spacing;
        float y2 = startY;
        placeBlock(z, x2, y2, 0, moveType, stage, board);

        //third block spawn
        z = createBlock(3, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing + spacing;
        // Uses the third block's own height; for a block 120 tall, y = 235 - 120 + 30 = 145.
        y2 = (startY - (z.getHeight() )) + 30f;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //forth block spawn
        z = createBlock(4, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing + spacing;
        // For the same height 120, y = 235 + 120 + 30 = 385, so the two third-column blocks are
        // 240 apart at their bases.
        y2 = startY + z.getHeight() + 30f;
        placeBlock(z, x, y2, 0, moveType, stage, board);


        // Three columns are used, so the cursor sits three spacings past startX.
        WaveSpawner2.cursorX = startX + spacing + spacing + spacing;
    }


    public static void layoutEasy4(GameStage2 stage, GameActor board, SpawnSettings wave) {
        //this layout spawns 4 blocks in two columns

        Enemy.MoveType moveType;

        if(wave.source != null)
            moveType = wave.source.getPattern();
        else
            moveType = MoveTypePicker.pickSpeedType();

        rowHeight = getRowHeight(); //170
        spacing = getSpacing();

        int r = GameUtils.randomSign(); //the second block goes one row above or below the first

        float startX = stage.getWidth() + GameConfig.boundaryHeight;
        float startY = (640f - rowHeight) / 2f;

        //first block spawn
        var z = createBlock(1, specialSlots, wave, Enemy.EnemyKind.Bug);
        float x = startX;
        float yy = startY;
        placeBlock(z, x, yy, 0, moveType, stage, board);

        //second block spawn
        z = createBlock(2, specialSlots, wave, null);
        x = startX;
        // With startY 235, block 2 lands at 405 or 65. At 65 it shares block 4's y in the next
        // column.
        float y2 = startY + r * rowHeight;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //third block spawn
        z = createBlock(3, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing;
        y2 = startY;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //forth block spawn
        z = createBlock(4, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing;
        // This block always goes below, whatever r is: 235 - 170 = 65.
        y2 = startY - rowHeight;
        placeBlock(z, x, y2, 0, moveType, stage, board);



        WaveSpawner2.cursorX = startX + spacing + spacing;
    }


    public static void layoutEasy5(GameStage2 stage, GameActor board, SpawnSettings wave) {
        //this layout spawns 4 blocks in three columns

        Enemy.MoveType moveType;

        if(wave.source != null)
            moveType = wave.source.getPattern();
        else
            moveType = MoveTypePicker.pickSpeedType();


        rowHeight = getRowHeight(); //170
        spacing = getSpacing();

        float startX = stage.getWidth() + GameConfig.boundaryHeight;
        // The upper bound is cast to int before the call, dropping any fraction of 640 - 2 *
        // spacing.
        float startY = GameUtils.randomFloatToInt(rowHeight, (int)(640f - spacing * 2));

        //first block spawn
        var z = createBlock(1, specialSlots, wave, null);
        float x, y2;
        x = startX;
        y2 = startY;
        placeBlock(z, x, y2, 0, moveType, stage, board);


        //second block spawn
        z = createBlock(2, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing;
        y2 = startY;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //third block spawn, one row above or below the second
        z = createBlock(3, specialSlots, wave, null);
        x = startX + spacing;
        // A new random sign is drawn here, putting the third block a whole row (170) above or
        // below the second.
        y2 = startY + GameUtils.randomSign() * rowHeight;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //forth block spawn
        z = createBlock(4, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing + spacing;
        y2 = startY;
        placeBlock(z, x, y2, 0, moveType, stage, board);


        // Three columns are used, so the cursor sits three spacings past startX.
        WaveSpawner2.cursorX = startX + spacing + spacing + spacing;
    }


    /**
     * Places four Bug blocks as a diamond: one in the first column, two in the second half a row
     * below and above, and one in the third back on startY.
     */
    public static void layoutEasy6(GameStage2 stage, GameActor board, SpawnSettings wave) {

        Enemy.MoveType moveType;

        if(wave.source != null)
            moveType = wave.source.getPattern();
        else
            moveType = MoveTypePicker.pickSpeedType();

        rowHeight = getRowHeight(); //170
        spacing = getSpacing();

        float startX = stage.getWidth() + GameConfig.boundaryHeight;
        // Both bounds come from spacing, not rowHeight.
        float startY = GameUtils.randomFloatToInt(spacing, 640f - spacing * 2);

        //first block spawn
        var z = createBlock(1, specialSlots, wave, Enemy.EnemyKind.Bug);
        float x, y2;
        x = startX;
        y2 = startY;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //second block spawn
        z = createBlock(2, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing;
        // With startY 250 the middle pair sits at 165 and 335.
        y2 = startY - rowHeight / 2f;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //third block spawn
        z = createBlock(3, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing;
        y2 = startY + rowHeight / 2.0f;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //forth block spawn
        z = createBlock(4, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing + spacing;
        y2 = startY;
        placeBlock(z, x, y2, 0, moveType, stage, board);


        // Three columns are used, so the cursor sits three spacings past startX.
        WaveSpawner2.cursorX = startX + spacing + spacing + spacing;
    }


    /**
     * Builds two columns of two blocks, one row apart in each column; the second column is raised
     * half a row relative to the first.
     */
    public static void layoutEasy7(GameStage2 stage, GameActor board, SpawnSettings wave) {

        Enemy.MoveType moveType;

        if(wave.source != null)
            moveType = wave.source.getPattern();
        else
            moveType = MoveTypePicker.pickSpeedType();

        rowHeight = getRowHeight(); //170
        spacing = getSpacing();

        float startX = stage.getWidth() + GameConfig.boundaryHeight;
        // libGDX MathUtils.random(start, end) returns a float between 100 and 1.5 * 170 = 255.
        float startY = MathUtils.random(100, 1.5f * rowHeight);

        //first block spawn
        var z = createBlock(1, specialSlots, wave, Enemy.EnemyKind.Bug);
        float x, y2;
        x = startX;
        y2 = startY;
        placeBlock(z, x, y2, 0, moveType, stage, board);


        //second block spawn
        z = createBlock(2, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX;
        y2 = startY + rowHeight;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //third block spawn
        z = createBlock(3, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing;
        y2 = startY + rowHeight / 2.0f;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //forth block spawn
        z = createBlock(4, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing;
        // With startY 150 the four y values are 150, 320, 235 and 405; the top block is at most
        // 255 + 255 = 510.
        y2 = (startY + rowHeight / 2.0f) + rowHeight;
        placeBlock(z, x, y2, 0, moveType, stage, board);


        // Two columns are used, so the cursor sits two spacings past startX.
        WaveSpawner2.cursorX = startX + spacing + spacing;
    }


    /**
     * Places five Bug blocks in three columns: the first and third columns each hold a pair one
     * row apart, and the middle column holds one block between them.
     */
    public static void layoutEasy8(GameStage2 stage, GameActor board, SpawnSettings wave) {

        Enemy.MoveType moveType;

        if(wave.source != null)
            moveType = wave.source.getPattern();
        else
            moveType = MoveTypePicker.pickSpeedType();

        rowHeight = getRowHeight(); //170
        spacing = getSpacing();

        float startX = stage.getWidth() + GameConfig.boundaryHeight;
        float startY = MathUtils.random(100, 1.5f * rowHeight);

        //first block spawn
        var z = createBlock(1, specialSlots, wave, Enemy.EnemyKind.Bug);
        float x, y2; //y for height
        x = startX;
        y2 = startY;
        placeBlock(z, x, y2, 0, moveType, stage, board);
        float bottomHeight = z.getHeight() / 2;
        y2 = (startY) + bottomHeight;


        //second block spawn
        z = createBlock(2, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX;
        y2 = startY + rowHeight;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //third block spawn, centered on the second block's height
        x = startX + spacing;
        // z still refers to block 2 here, so this value must be read before the next line replaces
        // z.
        float emptySpace = spacing + z.getHeight();
        z = createBlock(3, specialSlots, wave, Enemy.EnemyKind.Bug);
        y2 = emptySpace / 2f + startY;
        // Subtracting half of block 3's height centres it at startY plus half of (spacing + block
        // 2's height). With equal heights this reduces to startY + spacing / 2.
        y2 = y2 - z.getHeight() / 2;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //forth block spawn
        z = createBlock(4, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing + spacing;
        y2 = startY;
        placeBlock(z, x, y2, 0, moveType, stage, board);

        //fifth block spawn
        z = createBlock(5, specialSlots, wave, Enemy.EnemyKind.Bug);
        x = startX + spacing + spacing;
        y2 = startY + rowHeight;
        placeBlock(z, x, y2, 0, moveType, stage, board);


        // Three columns are used, so the cursor sits three spacings past startX.
        WaveSpawner2.cursorX = startX + spacing + spacing + spacing;

    }





}
