/*
 * Builds enemy waves as fixed formations. Each static method starts at an x of the stage width
 * plus GameConfig.boundaryHeight, asks WaveSpawner2 to create each block by a running index,
 * places it at a computed position and move type with zero delay, and advances x by the spacing
 * for each column. The shared step and extent are reloaded from WaveSpawner2 at the start of every
 * method, so they hold the values of the most recent layout. Each method ends by writing
 * WaveSpawner2.cursorX one or more steps past its last column.
 */
package com.galravo.layout;

import com.galravo.actors.Enemy;
import com.galravo.actors.Enemy.EnemyKind;
import com.galravo.actors.Enemy.MoveType;
import com.galravo.actors.GameActor;
import com.galravo.helper.GameConfig;
import com.galravo.helper.GameUtils;
import com.galravo.stage.GameSettings;
import com.galravo.stage.GameStage2;
import java.util.ArrayList;

public class FormationLayout {
	/**
	 * Horizontal distance between consecutive columns, reloaded from WaveSpawner2.getSpacing() by
	 * each layout method before any placement.
	 */
	protected static float step;
	/**
	 * Row height from WaveSpawner2.getRowHeight(), reloaded by each method and used as the
	 * vertical offset between rows.
	 */
	protected static float extent;
	/**
	 * Passed to every createBlock call; none of the methods here assigns it.
	 */
	protected static ArrayList<Integer> indices;


	/**
	 * Places N columns of two blocks: one at y = 0 moving HALF_STRAINGT_TOP and one at y = extent
	 * moving HALF_STRAINGT_BOTTOM. A count of 0 falls back to GameSettings.baseCount + 5; a
	 * negative count places nothing and still sets cursorX to x0 + step.
	 */
	public static void layoutTwoHalvesStraight(GameStage2 stage, GameActor task, SpawnSettings settings) {
		int N = settings.count;
		if (N == 0)
			N = GameSettings.baseCount + 5;

		GameUtils.randomInt(1, 2);
		MoveType top, bottom;
		top = MoveType.HALF_STRAINGT_TOP;
		bottom = MoveType.HALF_STRAINGT_BOTTOM;
		float x0 = stage.getWidth() + GameConfig.boundaryHeight;

		extent = WaveSpawner2.getRowHeight();
		step = WaveSpawner2.getSpacing();

		float x = x0;
		int delay = 0;

		float yB = 0 + extent;

		// Indices run 1..N for the first block of each column and N+1..2N for the second, so with
		// N = 3 they are 1,2,3 and 4,5,6. Only the column with i = N is created as EnemyKind.Bug;
		// the others pass a null kind.
		for (int i = 1; i <= N; i++) {
			Enemy blockA, blockB;
			blockA = (i < N) ? (WaveSpawner2.createBlock(i, indices, settings, null))
					: WaveSpawner2.createBlock(i, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(blockA, x, 0, delay, top, stage, task);

			blockB = (i < N) ? (WaveSpawner2.createBlock(i + N, indices, settings, null))
					: WaveSpawner2.createBlock(i + N, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(blockB, x, yB, delay, bottom, stage, task);

			x += step;
		}
		// After the loop x = x0 + N*step, so the cursor lands at x0 + (N+1)*step, leaving one
		// empty column after the last one at x0 + (N-1)*step.
		WaveSpawner2.cursorX = step + x;
	}

	/**
	 * Same column pattern as layoutTwoHalvesStraight, but the first block sits flush with the top
	 * at 640 minus its own height and the second at y = 0.
	 */
	public static void layoutTwoHalvesOffset(GameStage2 stage, GameActor task, SpawnSettings settings) {
		int N = settings.count;
		if (N == 0)
			N = GameSettings.baseCount + 5;

		GameUtils.randomInt(1, 2);
		MoveType top, bottom;
		top = MoveType.HALF_STRAINGT_TOP;
		MoveTypePicker.pickSpeedType();
		bottom = MoveType.HALF_STRAINGT_BOTTOM;
		float x0 = stage.getWidth() + GameConfig.boundaryHeight;

		extent = WaveSpawner2.getRowHeight();
		step = WaveSpawner2.getSpacing();

		float x = x0;
		int delay = 0;

		float baseline = 640 / 2f - extent / 2f;

		for (int i = 1; i <= N; i++) {
			Enemy blockA, blockB;
			blockA = (i < N) ? (WaveSpawner2.createBlock(i, indices, settings, null))
					: WaveSpawner2.createBlock(i, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(blockA, x, 640-blockA.getHeight(), delay, top, stage, task);

			// Second-block indices start at 2N+1, so with N = 3 the pairs are (1,7), (2,8), (3,9)
			// and indices N+1..2N are not used by this layout.
			blockB = (i < N) ? (WaveSpawner2.createBlock(N*2+i, indices, settings, null))
					: WaveSpawner2.createBlock(N*2+i, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(blockB, x, 0, delay, bottom, stage, task);

			x += step;
		}
		WaveSpawner2.cursorX = step + x;
	}
	/**
	 * The first block of each column sits flush with the top (640 minus its height) and moves
	 * MOVE_TO_CENTER_TOP. The second sits at y = 120 with a move type picked once before the loop,
	 * so every lower block shares it.
	 */
	public static void layoutCenterTopFirst(GameStage2 stage, GameActor task, SpawnSettings settings) {
		int N = settings.count;
		if (N == 0)
			N = GameSettings.baseCount + 5;

		GameUtils.randomInt(1, 2);
		MoveType top, bottom;

		top = MoveType.MOVE_TO_CENTER_TOP;
		bottom = MoveTypePicker.pickMoveType();

		extent = WaveSpawner2.getRowHeight();
		step = WaveSpawner2.getSpacing();

		float x0 = stage.getWidth() + GameConfig.boundaryHeight;
		float x = x0;

		int delay = 0;

		for (int i = 1; i <= N; i++) {
			Enemy topBlock, bottomBlock;
			topBlock = (i < N) ? WaveSpawner2.createBlock(i, indices, settings, null)
					: WaveSpawner2.createBlock(i, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(topBlock, x, 640-topBlock.getHeight(), delay, top, stage, task);

			bottomBlock = (i < N) ? WaveSpawner2.createBlock(i + N, indices, settings, null)
					: WaveSpawner2.createBlock(i + N, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(bottomBlock, x, 120, delay, bottom, stage, task);

			x += step;
		}
		WaveSpawner2.cursorX = step + x;
	}

	/**
	 * Top blocks at y = 320 use a picked move type and bottom blocks at y = 0 use
	 * MOVE_TO_CENTER_BOTTOM.
	 */
	public static void layoutCenterBottomFirst(GameStage2 stage, GameActor task, SpawnSettings settings) {
		int N = settings.count;
		if (N == 0)
			N = GameSettings.baseCount + 5;

		GameUtils.randomInt(1, 4);
		MoveType top, bottom;

		top = MoveTypePicker.pickMoveType();
		bottom = MoveType.MOVE_TO_CENTER_BOTTOM;

		extent = WaveSpawner2.getRowHeight();
		step = WaveSpawner2.getSpacing();

		float x0 = stage.getWidth() + GameConfig.boundaryHeight;
		float x = x0;
		int delay = 0;

		float yBottom = 0.0f;

		// x advances between the two placements, so the bottom block of pair i shares a column
		// with the top block of pair i+1. With N = 2, the tops sit at x0 and x0+step, the bottoms
		// at x0+step and x0+2*step, and cursorX ends at x0+3*step.
		for (int i = 1; i <= N; i++) {
			Enemy topBlock, bottomBlock;
			topBlock = (i < N) ? WaveSpawner2.createBlock(i, indices, settings, null)
					: WaveSpawner2.createBlock(i, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(topBlock, x, 320, delay, top, stage, task);
			x += step;
			bottomBlock = (i < N) ? WaveSpawner2.createBlock(i + N, indices, settings, null)
					: WaveSpawner2.createBlock(i + N, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(bottomBlock, x, yBottom, delay, bottom, stage, task);

		}
		WaveSpawner2.cursorX = step + x;
	}

	/**
	 * Uses the same positions and indices as layoutTwoHalvesOffset, but the block at the top edge
	 * moves HALF_STRAINGT_BOTTOM and the one at y = 0 moves HALF_STRAINGT_TOP.
	 */
	public static void layoutHalvesMirrored(GameStage2 stage, GameActor task, SpawnSettings settings) {
		int N = settings.count;
		if (N == 0)
			N = GameSettings.baseCount + 5;

		GameUtils.randomInt(1, 2);

		MoveType top, bottom;
		top = MoveType.HALF_STRAINGT_BOTTOM;
		bottom = MoveType.HALF_STRAINGT_TOP;

		float x0 = stage.getWidth() + GameConfig.boundaryHeight;

		extent = WaveSpawner2.getRowHeight();
		step = WaveSpawner2.getSpacing();

		float x = x0;
		int delay = 0;

		float y = 640/2f-extent/2f;

		for (int i = 1; i <= N; i++) {
			Enemy A, B;
			A = (i < N) ? (WaveSpawner2.createBlock(i, indices, settings, null))
					: WaveSpawner2.createBlock(i, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(A, x, 640-A.getHeight(), delay, top, stage, task);

			B = (i < N) ? (WaveSpawner2.createBlock(N*2+i, indices, settings, null))
					: WaveSpawner2.createBlock(N*2+i, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(B, x, 0, delay, bottom, stage, task);

			x += step;
		}
		WaveSpawner2.cursorX = step + x;
	}

	/**
	 * Three diagonal rows share one speed move type. The first row is centred at (640 - extent)/2.
	 * The second is shifted one step right at y - extent, and the third two steps right at y +
	 * extent.
	 */
	public static void layoutThreeRows(GameStage2 stage, GameActor task, SpawnSettings settings) {
		int N = settings.count;
		if (settings.count == 0)
			N = GameSettings.baseCount + 4;

		// With the cap, indices stop at 60, because the third row uses 2N+1..3N.
		if (N > 20)
			N = 20; 

		GameUtils.randomInt(1, 4);
		MoveType type = MoveTypePicker.pickSpeedType();

		extent = WaveSpawner2.getRowHeight();
		step = WaveSpawner2.getSpacing();

		float x0 = stage.getWidth() + GameConfig.boundaryHeight;
		float x = x0;
		int delay = 0;
		Enemy row1, row2, row3;
		float y = (640f - extent) / 2f;
		for (int i = 1; i <= N; i++) {
			delay = 0;
			row1 = (i < N) ? WaveSpawner2.createBlock(i, indices, settings, null)
					: WaveSpawner2.createBlock(i, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(row1, x, y, delay, type, stage, task);
			row2 = (i < N) ? WaveSpawner2.createBlock(i + N, indices, settings, null)
					: WaveSpawner2.createBlock(i + N, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(row2, x + step, y - extent, delay, type, stage, task);
			row3 = (i < N) ? WaveSpawner2.createBlock(N * 2 + i, indices, settings, null)
					: WaveSpawner2.createBlock(N * 2 + i, indices, settings, EnemyKind.Bug);
			WaveSpawner2.placeBlock(row3, x + step * 2, y + extent, delay, type, stage, task);
			x += step;
		}
		// The doubled step covers the third row's two-step shift: its last block sits at x0 +
		// (N+1)*step and the cursor at x0 + (N+2)*step.
		WaveSpawner2.cursorX = step * 2 + x;
	}

	/**
	 * Places a fixed nine-block shape and ignores settings.count. Its five columns hold 2, 2, 1,
	 * 2, 2 blocks around y = (640 - step)/2. A KillLife block stands alone in the middle column,
	 * and both blocks of the last column are Bug. Vertical offsets come from each block's own
	 * height rather than from extent.
	 */
	public static void layoutNineSlots(GameStage2 stage, GameActor task, SpawnSettings settings) {
		MoveType type = MoveTypePicker.pickMoveType();
		extent = WaveSpawner2.getRowHeight();
		step = WaveSpawner2.getSpacing();
		float x0 = stage.getWidth() + GameConfig.boundaryHeight;
		float y = (640f - step) / 2f; 
		float x = x0;
		int delay = 0;
		int i;

		i = 1;
		Enemy b1 = WaveSpawner2.createBlock(i, indices, settings, null);
		// The first column puts one block at y - (height + 10) and the other at y + 1.5*height.
		WaveSpawner2.placeBlock(b1, x, y - (b1.getHeight() + 10f), delay, type, stage, task);

		i = 2;
		Enemy b2 = WaveSpawner2.createBlock(i, indices, settings, null);
		WaveSpawner2.placeBlock(b2, x, b2.getHeight() + (b2.getHeight() * 0.5f) + y, delay, type, stage, task);

		x += step;
		i = 3;
		Enemy b3 = WaveSpawner2.createBlock(i, indices, settings, null);
		// The second column spreads its pair one block height below and above the centre line.
		WaveSpawner2.placeBlock(b3, x, y - b3.getHeight(), delay, type, stage, task);

		i = 4;
		Enemy b4 = WaveSpawner2.createBlock(i, indices, settings, null);
		WaveSpawner2.placeBlock(b4, x, y + b4.getHeight(), delay, type, stage, task);

		x += step;
		i = 5;
		Enemy b5 = WaveSpawner2.createBlock(i, indices, settings, EnemyKind.KillLife);
		WaveSpawner2.placeBlock(b5, x, y, delay, type, stage, task);

		x += step;
		i = 6;
		Enemy b6 = WaveSpawner2.createBlock(i, indices, settings, null);
		WaveSpawner2.placeBlock(b6, x, y - b6.getHeight(), delay, type, stage, task);

		i = 7;
		Enemy b7 = WaveSpawner2.createBlock(i, indices, settings, null);
		WaveSpawner2.placeBlock(b7, x, y + b7.getHeight(), delay, type, stage, task);

		x += step;
		i = 8;
		Enemy b8 = WaveSpawner2.createBlock(i, indices, settings, EnemyKind.Bug);
		// The last column is symmetric, 1.5 heights below and above y.
		WaveSpawner2.placeBlock(b8, x, y - (b8.getHeight() + b8.getHeight() * 0.5f), delay, type, stage, task);

		i = 9;
		Enemy b9 = WaveSpawner2.createBlock(i, indices, settings, EnemyKind.Bug);
		WaveSpawner2.placeBlock(b9, x, b9.getHeight() + (b9.getHeight() * 0.5f) + y, delay, type, stage, task);

		WaveSpawner2.cursorX = x + step;
	}

	/**
	 * Places seven fixed blocks over three columns and ignores settings.count. A KillLife block
	 * sits on the centre line at x0 + step. Each column also gets one block at y - extent + 30
	 * with the picked speed type and one flush with the stage top (stage.getHeight() minus its
	 * height) moving MOVE_TO_CENTER_TOP. Both third-column blocks are Bug.
	 */
	public static void layoutSevenSlots(GameStage2 stage, GameActor task, SpawnSettings settings) {
		GameUtils.randomInt(1, 4);
		MoveType type = MoveTypePicker.pickSpeedType();
		extent = WaveSpawner2.getRowHeight();
		step = WaveSpawner2.getSpacing();
		float x0 = stage.getWidth() + GameConfig.boundaryHeight;
		float y = (640f - extent) / 2f; 
		float x = x0;
		int delay = 0; 
		int i;
		i = 1;
		Enemy b1 = WaveSpawner2.createBlock(i, indices, settings, EnemyKind.KillLife);
		WaveSpawner2.placeBlock(b1, x + step, y, delay, type, stage, task);
		float Y = y - extent + 30f;
		i = 2;
		Enemy b2 = WaveSpawner2.createBlock(i, indices, settings, null);
		WaveSpawner2.placeBlock(b2, x, Y, delay, type, stage, task);
		i = 3;
		float yu = y + extent - 30f;
		Enemy b3 = WaveSpawner2.createBlock(i, indices, settings, null);
		WaveSpawner2.placeBlock(b3, x, stage.getHeight() - b3.getHeight(), delay, MoveType.MOVE_TO_CENTER_TOP,
				stage, task);

		x += step;
		i = 4;
		float Y4 = y - extent + 30f;
		Enemy b4 = WaveSpawner2.createBlock(i, indices, settings, null);
		WaveSpawner2.placeBlock(b4, x, Y4, delay, type, stage, task);

		i = 5;
		Enemy b5 = WaveSpawner2.createBlock(i, indices, settings, null);
		WaveSpawner2.placeBlock(b5, x, stage.getHeight() - b5.getHeight(), delay, MoveType.MOVE_TO_CENTER_TOP,
				stage, task);

		x += step;
		i = 6;
		float Y5 = y - extent + 30f;
		Enemy b6 = WaveSpawner2.createBlock(i, indices, settings, EnemyKind.Bug);
		WaveSpawner2.placeBlock(b6, x, Y5, delay, type, stage, task);

		i = 7;
		Y5 = y + extent - 30f;
		Enemy b7 = WaveSpawner2.createBlock(i, indices, settings, EnemyKind.Bug);
		WaveSpawner2.placeBlock(b7, x, stage.getHeight() - b7.getHeight(), delay, MoveType.MOVE_TO_CENTER_TOP,
				stage, task);

		// The last column is at x0 + 2*step, so the cursor ends at x0 + 3*step.
		WaveSpawner2.cursorX = x + step;
	}
}
