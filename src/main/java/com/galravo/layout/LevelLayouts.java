/*
 * Static builders that each lay out one formation of enemy blocks through WaveSpawner2. Each picks
 * a MoveType: from opts.source when it is set, otherwise from MoveTypePicker, except
 * buildSlantLayout, which always uses MOVE_TO_CENTER. It then loads stepX and stepY, creates each
 * slot with createBlock and positions it with placeBlock. Fixed shapes sit around a centre row
 * midY in a 640-high field, while buildDoubleRowLayout and buildSlantLayout draw a random height
 * per step. Every builder ends by writing an x derived from its last column into
 * WaveSpawner2.cursorX.
 */
package com.galravo.layout;

import static com.galravo.actors.Enemy.EnemyKind.Bug;
import static com.galravo.actors.Enemy.EnemyKind.KillLife;

import com.galravo.actors.Enemy;
import com.galravo.actors.Enemy.MoveType;
import com.galravo.actors.GameActor;
import com.galravo.helper.GameConfig;
import com.galravo.helper.GameUtils;
import com.galravo.stage.GameSettings;
import com.galravo.stage.GameStage2;
import java.util.ArrayList;

public class LevelLayouts {

	protected static int variant;

	/**
	 * Shared by every builder and reloaded from WaveSpawner2 at the start of each call, before any
	 * position uses them, so no builder depends on values left by another.
	 */
	protected static float stepX, stepY;
	/**
	 * Not assigned in this class; passed unchanged to createBlock, except in buildTripleRowLayout,
	 * which uses pickSpecialSlots, and for the second block of each pair in buildDoubleRowLayout,
	 * which passes null.
	 */
	protected static ArrayList<Integer> spawnedTypeIds;

	/**
	 * Each iteration places one block at a random height and, when count is above 1, a Bug block
	 * one stepX further right at that height; idx numbers the blocks 1, 2, 3 and so on across
	 * pairs.
	 */
	public static void buildDoubleRowLayout(GameStage2 stage, GameActor bat,
			SpawnSettings opts) {
		// Places pairs of entities side by side, each pair at a random height
		int count = opts.count;
		// Example: opts.count 0 at level 3 gives 7 iterations, so 14 blocks numbered 1 to 14;
		// level 18 gives 22, which is cut to 20 below.
		if (opts.count == 0) {
			count = GameSettings.currentLevel + 4;
		}
		if (count > 20) {
			count = 20;
		}
		MoveType moveType;
		if (opts.source != null) {
			moveType = opts.source.getPattern();
		} else {
			moveType = MoveTypePicker.pickSpeedType();
		}

		stepY = WaveSpawner2.getRowHeight();
		stepX = WaveSpawner2.getSpacing();
		float cursorX = stage.getWidth();
		float nextX = cursorX + GameConfig.boundaryHeight;
		int idx = 1;
		for (int i = 1; i <= count; i++) {
			float evenY = GameUtils.randomFloatToInt(100, 640f - stepY);
			Enemy rock = WaveSpawner2.createBlock(idx, spawnedTypeIds, opts,
					null);
			// A block whose typeName is "boss" gets a fresh height from the same range, and its
			// Bug partner uses that new height.
			if (rock.typeName.equals("boss")) {
				evenY = GameUtils.randomFloatToInt(100, 640f - stepY);
			}
			WaveSpawner2.placeBlock(rock, nextX, evenY, 0, moveType, stage, bat);
			idx++;
			nextX += stepX;
			// With count 1 the loop runs once and places a single block with no partner.
			if (count > 1) {
				// Second entity of the pair, next to the first one
				rock = WaveSpawner2.createBlock(idx, null, opts, Enemy.EnemyKind.Bug);
				WaveSpawner2.placeBlock(rock, nextX, evenY, 0, moveType, stage, bat);
				idx++;
				nextX += stepX;
			}
 		}
		// nextX is already one column past the last block, so the cursor ends two columns past it;
		// e.g. a start of 1000, stepX 50 and 4 blocks leave nextX at 1200 and store 1250.
		WaveSpawner2.cursorX = nextX + stepX;
	}

	/**
	 * Builds a plus of five blocks: slot 2 at the centre, slot 1 at midY - stepY, slot 5 at midY +
	 * stepY, slot 3 one column left and slot 4 one column right. Slots 1 and 2 are KillLife, 4 and
	 * 5 are Bug, and slot 3 gets a null kind.
	 */
	public static void buildCrossLayout(GameStage2 stage, GameActor bat,
			SpawnSettings opts) {
		variant = GameUtils.randomInt(1, 2);
		MoveType moveType;
		if (opts.source != null) {
			moveType = opts.source.getPattern();
		} else {
			moveType = MoveTypePicker.pickMoveType();
		}

		stepY = WaveSpawner2.getRowHeight();
		stepX = WaveSpawner2.getSpacing();
		float cursorX = stage.getWidth();
		float nextX = cursorX + stepX;
		// Example: width 1000, stepX 80 and stepY 60 put the centre at (1080, 280), the arms at y
		// 220 and 340 and at x 1000 and 1160, and cursorX at 1160.
		float midY = (640f - stepX) / 2;
		Enemy rock = WaveSpawner2.createBlock(2, spawnedTypeIds, opts,
				KillLife);
		WaveSpawner2.placeBlock(rock, nextX, midY, 0, moveType, stage, bat);
		rock = WaveSpawner2.createBlock(1, spawnedTypeIds, opts,
				KillLife);
		WaveSpawner2.placeBlock(rock, nextX, midY - stepY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(3, spawnedTypeIds, opts,
				null);
		WaveSpawner2.placeBlock(rock, nextX - stepX, midY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(4, spawnedTypeIds, opts,
				Bug);
		WaveSpawner2.placeBlock(rock, nextX + stepX, midY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(5, spawnedTypeIds, opts,
				Bug);
		WaveSpawner2.placeBlock(rock, nextX, midY + stepY, 0, moveType, stage,
				bat);
		WaveSpawner2.cursorX = nextX + stepX;
	}

	/**
	 * Two rows of three: slots 2, 1 and 3 at midY in the centre, left and right columns, and Bug
	 * slots 4, 5 and 6 at midY + stepY in the same columns.
	 */
	public static void buildTripleRowLayout(GameStage2 stage, GameActor bat,
			SpawnSettings opts) {
		MoveType moveType;
		if (opts.source != null) {
			moveType = opts.source.getPattern();
		} else {
			moveType = MoveTypePicker.pickSpeedType();
		}
		ArrayList<Integer> twoBugLayouts = WaveSpawner2.pickSpecialSlots(opts);
		stepY = WaveSpawner2.getRowHeight();
		stepX = WaveSpawner2.getSpacing();
		float cursorX = stage.getWidth();
		float nextX = cursorX + GameConfig.boundaryHeight;
		// The upper bound leaves room for the second row at midY + stepY; e.g. stepY 60 keeps midY
		// at or below 520, so the second row is at most 580.
		float midY = GameUtils.randomFloatToInt(100, (int) (640 - 2 * stepY));
		Enemy rock = WaveSpawner2.createBlock(2, twoBugLayouts,
				opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY, 0, moveType, stage, bat);
		rock = WaveSpawner2.createBlock(1, twoBugLayouts,
				opts, null);
		WaveSpawner2.placeBlock(rock, nextX - stepX, midY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(3, twoBugLayouts,
				opts, null);
		WaveSpawner2.placeBlock(rock, nextX + stepX, midY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(4, twoBugLayouts,
				opts, Bug);
		WaveSpawner2.placeBlock(rock, nextX, midY + stepY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(5, twoBugLayouts,
				opts, Bug);
		WaveSpawner2.placeBlock(rock, nextX - stepX, midY + stepY, 0,
				moveType, stage, bat);
		rock = WaveSpawner2.createBlock(6, twoBugLayouts,
				opts, Bug);
		WaveSpawner2.placeBlock(rock, nextX + stepX, midY + stepY, 0,
				moveType, stage, bat);
		WaveSpawner2.cursorX = nextX + stepX;
	}

	/**
	 * Lays out 5 to 7 slots: 1 to 3 in the midY row (centre, left, right), 4 to 6 in a row one
	 * stepY to a random side, and 7 centred on the opposite side. The count also picks the Bug
	 * slots: with 5, slots 1, 3 and 5; with 6, slots 3, 5 and 6; with 7, slots 5, 6 and 7.
	 */
	public static void buildDiamondLayout(GameStage2 stage, GameActor bat,
			SpawnSettings opts) {
		int count = GameUtils.randomInt(5, 7);
		Enemy rock = null;
		MoveType moveType;
		if (opts.source != null) {
			moveType = opts.source.getPattern();
		} else {
			moveType = MoveTypePicker.pickMoveType();
		}
		float cursorX = stage.getWidth();
		float nextX = cursorX + GameConfig.boundaryHeight;
		float midY = 0;
		stepY = WaveSpawner2.getRowHeight();
		stepX = WaveSpawner2.getSpacing();
		float nexty = 0, random = 0;
		// Each slot is placed one column left, on, or right of cursorX
		for (int i = 1; i <= count; i++) {
			switch (i) {
			case 1:
				if (count >= 6)
					rock = WaveSpawner2.createBlock(1, spawnedTypeIds,
							opts, null);
				else
					rock = WaveSpawner2.createBlock(1, spawnedTypeIds,
							opts, Bug);
				// Slot 1 replaces the boundaryHeight-based start with width + stepX and sets the
				// middle row, which slots 2 and 3 reuse because only cases 4 and 7 change nexty.
				midY = (640f - stepX) / 2;
				cursorX = stage.getWidth() + stepX;
				nextX = cursorX;
				nexty = midY;
				break;
			case 2:
				rock = WaveSpawner2.createBlock(2, spawnedTypeIds,
						opts, null);
				nextX = cursorX - stepX;
				break;
			case 3:
				if (count == 7)
					rock = WaveSpawner2.createBlock(3, spawnedTypeIds,
							opts, null);
				else
					rock = WaveSpawner2.createBlock(3, spawnedTypeIds,
							opts, Bug);
				nextX = cursorX + stepX;
				break;
			case 4:
				rock = WaveSpawner2.createBlock(4, spawnedTypeIds,
						opts, null);
				random = GameUtils.randomSign();
				nexty = random * stepY;
				nexty = midY + nexty;
				nextX = cursorX;
				break;
			case 5:
				rock = WaveSpawner2.createBlock(5, spawnedTypeIds,
						opts, Bug);
				nextX = cursorX - stepX;
				break;
			case 6:
				rock = WaveSpawner2.createBlock(6, spawnedTypeIds,
						opts, Bug);
				nextX = cursorX + stepX;
				break;
			case 7:
				rock = WaveSpawner2.createBlock(7, spawnedTypeIds,
						opts, Bug);
				// Slot 7 takes the row on the other side of midY from slot 4's row.
				if (nexty > midY) {
					nexty = midY - stepY;
				} else {
					nexty = midY + stepY;
				}
				nextX = cursorX;
				break;
			}
			WaveSpawner2.placeBlock(rock, nextX, nexty, 0, moveType, stage, bat);
		}
		// The stored cursor depends on count: with centre column C it is C after 5 slots, C + 2 *
		// stepX after 6 and C + stepX after 7.
		WaveSpawner2.cursorX = nextX + stepX;
	}

	/**
	 * Six blocks in three columns: slots 1 and 2 at midY - stepY and midY + stepY in the start
	 * column, slots 5, 4 and 3 at midY - stepY, midY and midY + stepY one column right, and Bug
	 * slot 6 at midY two columns right; slots 4 and 5 are Bug too.
	 */
	public static void buildArcLayout(GameStage2 stage, GameActor bat,
			SpawnSettings opts) {
		GameUtils.randomInt(1, 4);
		stepX = WaveSpawner2.getSpacing();
		stepY = WaveSpawner2.getRowHeight();
		MoveType moveType;
		if (opts.source != null) {
			moveType = opts.source.getPattern();
		} else {
			moveType = MoveTypePicker.pickMoveType();
		}
		float cursorX = stage.getWidth();
		float nextX = cursorX + GameConfig.boundaryHeight;
		float midY = (640f - stepY) / 2;
		Enemy rock = WaveSpawner2.createBlock(6, spawnedTypeIds, opts,
				Bug);
		WaveSpawner2.placeBlock(rock, 2 * stepX + nextX, midY, 0, moveType,
				stage, bat);
		rock = WaveSpawner2.createBlock(3, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX + stepX, midY + stepY, 0, moveType,
				stage, bat);
		rock = WaveSpawner2.createBlock(4, spawnedTypeIds, opts, Bug);

		WaveSpawner2.placeBlock(rock, nextX + stepX, midY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(5, spawnedTypeIds, opts, Bug);
		WaveSpawner2.placeBlock(rock, nextX + stepX, midY - stepY, 0, moveType,
				stage, bat);
		rock = WaveSpawner2.createBlock(1, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY - stepY, 0, moveType, stage,
				bat);
		// Slots 1 and 3 to 6 are already placed here, so a negative start only moves slot 2 and
		// the cursor.
		if (nextX < 0)
			nextX = 0;
		// The block is created before the check because its height decides y; e.g. stepY 60 gives
		// midY 290 and a row at 350, and a block 300 high would reach 650, so it goes to y 340.
		rock = WaveSpawner2.createBlock(2, spawnedTypeIds, opts, null);
		// Keep the block inside the 640 high field
		if (midY + stepY + rock.getHeight() > 640)
			WaveSpawner2.placeBlock(rock, nextX, 640 - rock.getHeight(), 0, moveType,
					stage, bat);
		else
			WaveSpawner2.placeBlock(rock, nextX, midY + stepY, 0, moveType,
					stage, bat);

		WaveSpawner2.cursorX = 2 * stepX + nextX + stepX;
	}

	/**
	 * Slot 1 at midY in the start column, slots 2, 3 and 4 at midY + stepY, midY and midY - stepY
	 * one column right, and Bug slots 5 and 6 at midY - stepY and midY + stepY two columns right.
	 */
	public static void buildStairLayout(GameStage2 stage, GameActor bat,
			SpawnSettings opts) {
		GameUtils.randomInt(1, 4);
		stepX = WaveSpawner2.getSpacing();
		stepY = WaveSpawner2.getRowHeight();
		MoveType moveType;
		if (opts.source != null) {
			moveType = opts.source.getPattern();
		} else {
			moveType = MoveTypePicker.pickMoveType();
		}
		float cursorX = stage.getWidth();
		float nextX = cursorX + GameConfig.boundaryHeight;
		float midY = (640f - stepY) / 2;
		Enemy rock = WaveSpawner2.createBlock(1, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY, 0, moveType, stage, bat);
		nextX += stepX;
		rock = WaveSpawner2.createBlock(2, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY + stepY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(3, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY, 0, moveType, stage, bat);
		rock = WaveSpawner2.createBlock(4, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY - stepY, 0, moveType, stage,
				bat);
		nextX += stepX;
		rock = WaveSpawner2.createBlock(5, spawnedTypeIds, opts, Bug);
		// This follows two steps right, so it only moves slots 5 and 6 and the cursor, which ends
		// at the third column plus stepX.
		if (nextX < 0)
			nextX = 0;
		WaveSpawner2.placeBlock(rock, nextX, midY - stepY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(6, spawnedTypeIds, opts, Bug);
		if (midY + stepY + rock.getHeight() > 640)
			WaveSpawner2.placeBlock(rock, nextX, 640 - rock.getHeight(), 0, moveType,
					stage, bat);
		else
			WaveSpawner2.placeBlock(rock, nextX, midY + stepY, 0, moveType, stage,
					bat);

		WaveSpawner2.cursorX = nextX + stepX;
	}

	/**
	 * KillLife slot 1 and slot 2 at midY in the first two columns, then slot 3 at midY and Bug
	 * slots 4 and 5 at midY + stepY and midY - stepY in the third.
	 */
	public static void buildFanLayout(GameStage2 stage, GameActor bat,
			SpawnSettings opts) {
		GameUtils.randomInt(1, 4);
		stepY = WaveSpawner2.getRowHeight();
		stepX = WaveSpawner2.getSpacing();
		MoveType moveType;
		if (opts.source != null) {
			moveType = opts.source.getPattern();
		} else {
			moveType = MoveTypePicker.pickMoveType();
		}
		float cursorX = stage.getWidth();
		float nextX = cursorX + GameConfig.boundaryHeight;
		float midY = (640f - stepY) / 2;
		Enemy rock = WaveSpawner2.createBlock(1, spawnedTypeIds, opts,
				KillLife);
		WaveSpawner2.placeBlock(rock, nextX, midY, 0, moveType, stage, bat);
		nextX += stepX;
		rock = WaveSpawner2.createBlock(2, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY, 0, moveType, stage, bat);
		nextX += stepX;
		rock = WaveSpawner2.createBlock(3, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY, 0, moveType, stage, bat);
		rock = WaveSpawner2.createBlock(4, spawnedTypeIds, opts, Bug);
		WaveSpawner2.placeBlock(rock, nextX, midY + stepY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(5, spawnedTypeIds, opts, Bug);
		WaveSpawner2.placeBlock(rock, nextX, midY - stepY, 0, moveType, stage,
				bat);

		WaveSpawner2.cursorX = nextX + stepX;
	}

	/**
	 * Slot 1 at midY in the start column, slots 2 and 3 at midY + stepY and midY - stepY one
	 * column right, Bug slots 4 and 5 at midY - stepY and midY + stepY two columns right.
	 */
	public static void buildSideLayout(GameStage2 stage, GameActor bat,
			SpawnSettings opts) {
		GameUtils.randomInt(1, 4);
		stepX = WaveSpawner2.getSpacing();
		stepY = WaveSpawner2.getRowHeight();
		MoveType moveType;
		if (opts.source != null) {
			moveType = opts.source.getPattern();
		} else {
			moveType = MoveTypePicker.pickMoveType();
		}
		float cursorX = stage.getWidth();
		float nextX = cursorX + GameConfig.boundaryHeight;
		float midY = (640f - stepY) / 2;
		Enemy rock = WaveSpawner2.createBlock(1, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY, 0, moveType, stage, bat);
		nextX += stepX;
		rock = WaveSpawner2.createBlock(2, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY + stepY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(3, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY - stepY, 0, moveType, stage,
				bat);
		nextX += stepX;
		rock = WaveSpawner2.createBlock(4, spawnedTypeIds, opts, Bug);
		if (nextX < 0)
			nextX = 0;
		WaveSpawner2.placeBlock(rock, nextX, midY - stepY, 0, moveType, stage,
				bat);
		rock = WaveSpawner2.createBlock(5, spawnedTypeIds, opts, Bug);
		if (midY + stepY + rock.getHeight() > 640)
			WaveSpawner2.placeBlock(rock, nextX, 640 - rock.getHeight(), 0, moveType,
					stage, bat);
		else
			WaveSpawner2.placeBlock(rock, nextX, midY + stepY, 0, moveType,
					stage, bat);
		WaveSpawner2.cursorX = nextX + stepX;
	}

	/**
	 * Same outline as buildArcLayout without its middle block: slots 1 and 2 in the start column,
	 * slot 3 and Bug slot 4 one column right at midY + stepY and midY - stepY, Bug slot 5 at midY
	 * two columns right.
	 */
	public static void buildSplitLayout(GameStage2 stage, GameActor bat,
			SpawnSettings opts) {
		GameUtils.randomInt(1, 4);
		stepX = WaveSpawner2.getSpacing();
		stepY = WaveSpawner2.getRowHeight();
		MoveType moveType;
		if (opts.source != null) {
			moveType = opts.source.getPattern();
		} else {
			moveType = MoveTypePicker.pickMoveType();
		}
		float cursorX = stage.getWidth();
		float nextX = cursorX + GameConfig.boundaryHeight;
		// Equal to the (640 - stepY) / 2 used by the other builders.
		float midY = 320 - stepY / 2;

		Enemy rock = WaveSpawner2.createBlock(5, spawnedTypeIds, opts, Bug);
		WaveSpawner2.placeBlock(rock, 2 * stepX + nextX, midY, 0, moveType,
				stage, bat);
		rock = WaveSpawner2.createBlock(3, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX + stepX, midY + stepY, 0, moveType,
				stage, bat);
		rock = WaveSpawner2.createBlock(4, spawnedTypeIds, opts, Bug);
		WaveSpawner2.placeBlock(rock, nextX + stepX, midY - stepY, 0, moveType,
				stage, bat);
		rock = WaveSpawner2.createBlock(1, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, midY - stepY, 0, moveType, stage,
				bat);
		if (nextX < 0)
			nextX = 0;
		rock = WaveSpawner2.createBlock(2, spawnedTypeIds, opts, null);
		if (midY + stepY + rock.getHeight() > 640)
			WaveSpawner2.placeBlock(rock, nextX, 640 - rock.getHeight(), 0, moveType,
					stage, bat);
		else
			WaveSpawner2.placeBlock(rock, nextX, midY + stepY, 0, moveType, stage,
					bat);
		WaveSpawner2.cursorX = 2 * stepX + nextX + stepX;
	}

	/**
	 * Places count single blocks in one line, stepX apart at random heights, with only the last
	 * one a Bug; count is opts.count, or currentLevel + 4 when that is 0, with no cap of 20 here.
	 */
	public static void buildSlantLayout(GameStage2 stage, GameActor bat,
			SpawnSettings opts) {
		int count = opts.count;
		if (opts.count == 0) {
			count = GameSettings.currentLevel + 4;
		}
		MoveType moveType = MoveType.MOVE_TO_CENTER;
		stepY = WaveSpawner2.getRowHeight();
		stepX = WaveSpawner2.getSpacing();
		float cursorX = stage.getWidth();
		float nextX = cursorX + GameConfig.boundaryHeight;

		int idx = 1;
		for (int i = 1; i <= count; i++) {

			float evenY = GameUtils.randomFloatToInt(100, 640f - stepY);
			Enemy rock;
			// Only the last entity of the line is a bug
			if (i < count)
				rock = WaveSpawner2.createBlock(idx, spawnedTypeIds,
						opts, null);
			else
				rock = WaveSpawner2.createBlock(idx, spawnedTypeIds,
						opts, Bug);
			WaveSpawner2.placeBlock(rock, nextX, evenY, 0, moveType, stage, bat);

			nextX += stepX;
			idx++;
		}
		// Example: count 3 from a start of 1000 with stepX 50 places x 1000, 1050 and 1100 and
		// stores 1200.
		WaveSpawner2.cursorX = nextX + stepX;
	}

	/**
	 * Slots 1 and 2 at midY - stepY and midY + stepY in the start column, slots 3 to 5 filling all
	 * three rows one column right, Bug slots 6 and 7 at midY - stepY and midY + stepY two columns
	 * right.
	 */
	public static void buildCornerLayout(GameStage2 stage, GameActor bat,
			SpawnSettings opts) {
		GameUtils.randomInt(1, 4);
		stepY = WaveSpawner2.getRowHeight();
		stepX = WaveSpawner2.getSpacing();
		MoveType moveType;
		if (opts.source != null) {
			moveType = opts.source.getPattern();
		} else {
			moveType = MoveTypePicker.pickMoveType();
		}
		float cursorX = stage.getWidth();
		float nextX = cursorX + GameConfig.boundaryHeight;
		float midY = (640f - stepY) / 2;
		Enemy rock = WaveSpawner2.createBlock(1, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, (midY - stepY), 0, moveType, stage,
				bat);

		rock = WaveSpawner2.createBlock(2, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX, (midY + stepY), 0, moveType, stage,
				bat);

		rock = WaveSpawner2.createBlock(3, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX + stepX, (midY - stepY), 0,
				moveType, stage, bat);
		rock = WaveSpawner2.createBlock(4, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX + stepX, midY, 0, moveType,
				stage, bat);
		rock = WaveSpawner2.createBlock(5, spawnedTypeIds, opts, null);
		WaveSpawner2.placeBlock(rock, nextX + stepX, midY + stepY, 0, moveType,
				stage, bat);
		rock = WaveSpawner2.createBlock(6, spawnedTypeIds, opts, Bug);
		WaveSpawner2.placeBlock(rock, nextX + stepX + stepX, midY - stepY, 0,
				moveType, stage, bat);
		rock = WaveSpawner2.createBlock(7, spawnedTypeIds, opts, Bug);
		WaveSpawner2.placeBlock(rock, nextX + stepX + stepX, midY + stepY, 0,
				moveType, stage, bat);

		// The cursor is the third column itself, start + 2 * stepX.
		WaveSpawner2.cursorX = nextX + stepX + stepX;
	}
}
