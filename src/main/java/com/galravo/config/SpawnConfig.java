/*
 * Holds the parameters of one spawn group and turns the caller's text names into enum values once,
 * in the constructor. Difficulty and pattern names may be random placeholders that pick a concrete
 * name first, and any name that matches no constant falls back to a fixed default. The stage is
 * kept apart from the level and is set only by setStage, so getStage returns null until it is
 * called.
 */
package com.galravo.config;

import com.galravo.actors.Enemy.MoveType;
import com.galravo.helper.GameUtils;
import com.galravo.layout.WaveSpawner2;

import java.util.Arrays;

public class SpawnConfig {

	private float pace;
	private WaveSpawner2.LayoutType difficulty;
	private WaveSpawner2.StageType level;
	private MoveType pattern;
	private int unitCount;
	private int count = 0;
	private WaveSpawner2.StageType stage;
	protected int delay;
	/**
	 * Defaults to 0.05 until setSpeed replaces it.
	 */
	private float speed = 0.05f;

	public SpawnConfig (String difficulty, float pace, String level, String pattern, int count,
			int unitCount) {
		this.pace = pace;
		// Each parse calls equals on its argument, so a null name throws NullPointerException.
		this.difficulty = parseDifficulty(difficulty);
		this.level = parseLevel(level);
		this.pattern = parsePattern(pattern);
		this.unitCount = unitCount;
		this.count = count;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public float getSpeed() {
		return this.speed;
	}
	private WaveSpawner2.LayoutType parseDifficulty(String s) {
		WaveSpawner2.LayoutType[] values = WaveSpawner2.LayoutType.values();
		String myItem = s;
		// A random placeholder becomes one concrete layout name, e.g. "HardRandom" becomes one of
		// Hard_1 to Hard_8 by the index GameUtils.randomInt returns; any other string passes
		// through unchanged.
		if(s.equals("EasyRandom")){
			myItem = Arrays.asList("Easy_1", "Easy_2", "Easy_3", "Easy_4","Easy_5", "Easy_6", "Easy_7", "Easy_8").get(GameUtils.randomInt(0, 7));
		}
		else if(s.equals("NormalRandom")){
			myItem = Arrays.asList("Normal_1", "Normal_2", "Normal_3", "Normal_4", "Normal_5", "Normal_6", "Normal_7", "Normal_8", "Normal_9", "Normal_10", "Normal_11").get(GameUtils.randomInt(0, 10));
		}
		else if(s.equals("HardRandom")){
			myItem = Arrays.asList("Hard_1", "Hard_2", "Hard_3", "Hard_4", "Hard_5", "Hard_6", "Hard_7", "Hard_8").get(GameUtils.randomInt(0, 7));
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i].name().equals(myItem)) {
				return values[i];
			}
		}
		// Unmatched names, including a picked name with no matching constant, fall back to Easy_1.
		return WaveSpawner2.LayoutType.Easy_1;
	}


	public WaveSpawner2.LayoutType getDifficulty() {
		return difficulty;
	}

	public float getPace() {
		return pace;
	}

	public int getUnitCount() {
		return unitCount;
	}

	private WaveSpawner2.StageType parseLevel(String levelreq) {
		// Exact, case-sensitive matching on fifteen names; any other text becomes Level1.
		return levelreq.equals("Level1") ? WaveSpawner2.StageType.Level1 :
				levelreq.equals("Level2") ? WaveSpawner2.StageType.Level2 :
				levelreq.equals("Level3") ? WaveSpawner2.StageType.Level3 :
				levelreq.equals("Level4") ? WaveSpawner2.StageType.Level4 :
			levelreq.equals("Level12") ? WaveSpawner2.StageType.Level12 :
			levelreq.equals("Level13") ? WaveSpawner2.StageType.Level13 :
			levelreq.equals("Level14") ? WaveSpawner2.StageType.Level14 :
			levelreq.equals("Level123") ? WaveSpawner2.StageType.Level123 :
			levelreq.equals("Level124") ? WaveSpawner2.StageType.Level124 :
			levelreq.equals("Level34") ? WaveSpawner2.StageType.Level34 : 
			levelreq.equals("KillLife12") ? WaveSpawner2.StageType.KillLife12 : 
				levelreq.equals("KillLife") ? WaveSpawner2.StageType.KillLife : 
					levelreq.equals("KillLife3") ? WaveSpawner2.StageType.KillLife3 : 
						levelreq.equals("KillLife34") ? WaveSpawner2.StageType.KillLife34 : 
							levelreq.equals("Boss") ? WaveSpawner2.StageType.Boss : WaveSpawner2.StageType.Level1;
	}

	private MoveType parsePattern(String patternreq) {
		String myItem = patternreq;
		// Only the exact text "RANDOM" draws one of four move names, and the result must still
		// match a MoveType constant by name.
		if(patternreq.equals("RANDOM")){
			myItem = Arrays.asList("STRAINGT_RIGHT", "LEFT_RIGHT_FAST_AND_SLOW", "STRAINGT_LEFT", "MOVE_TO_CENTER").get(GameUtils.randomInt(0, 3));
		}
		MoveType[] values = MoveType.values();
		for (int i = 0; i < values.length; i++) {
			if (values[i].name().equals(myItem)) {
				return values[i];
			}
		}
		// Falls back to TOP_DOWN when no constant has that name.
		return MoveType.TOP_DOWN;
	}


	public int getCount() {
		return count;
	}

	public WaveSpawner2.StageType getLevel() {
		return level;
	}

	/**
	 * Sets the stage separately from the level parsed in the constructor, using the same name
	 * table and the same Level1 fallback.
	 */
	public void setStage(String s) {
		stage = parseLevel(s);
	}

	public MoveType getPattern() {
		return pattern;
	}
	public void setDelay (int d) {
		this.delay = d;
	}

	public WaveSpawner2.StageType getStage() {
		return stage;
	}

}
