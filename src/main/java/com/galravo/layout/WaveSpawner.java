/*
 * Builds waves of spawn groups as a queue of LevelResult entries and hands them out one per
 * spawnNext call. startWave clears the queue and fills it for a given wave; each spawnNext then
 * removes the head and calls finishLevel on it. Once the queue is empty after a dispatch, the next
 * call advances the wave, refills the queue, stores the wave as the current level, and shows a
 * LevelBadge with busy set, which blocks further calls until reset() clears the flag. Group
 * counts, difficulty, stage names and patterns come from wave-keyed helpers that mix fixed
 * thresholds with GameUtils.randomInt.
 */
package com.galravo.layout;

import com.galravo.actors.LevelBadge;
import com.galravo.config.SpawnConfig;
import com.galravo.helper.GameUtils;
import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameStage2;
import com.galravo.stage.GameSettings;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WaveSpawner extends Mover {
    /**
     * False after startWave and true after the first dispatch; only then does an empty queue
     * advance the wave.
     */
    public boolean active = false;
    public boolean wavePending = false;
    /**
     * Blocks spawnNext while a badge is showing; within this class only reset() clears it.
     */
    public boolean busy = false;
    protected int previousWave = -1;
    protected int wave = 0;
    public int waveSize = 0;
    public int spawned = 0;

    GameStage2 game;
    public ArrayList<LevelResult> queue;
    LevelResult current;

    public WaveSpawner() {
        game = ScreenManager.getInstance().getGame().getScreen();
        queue = new ArrayList<LevelResult>();
    }

    public void spawnNext() {
        if (busy) {
            return;
        }
        // Advancing needs both an empty queue and an earlier dispatch, so the queue that startWave
        // filled is used up before the wave number moves.
        if (queue.size() == 0 && active) {
            wave += 1;
            spawnWave(wave);
            ZombieWalkGame.preferences.setCurrentLevel(game.getLevelId(), wave);
            ZombieWalkGame.preferences.save();
            spawned = 0;
            wavePending = true;
        }
        // Written after spawnWave has run, so getSpawnSpeed during that build still read the
        // previous level.
        GameSettings.currentLevel = wave;
        if (wavePending) {
            // show wave badge
            busy = true;
            LevelBadge lb = new LevelBadge(wave);
            game.addActor(lb);
            game.onHudRefresh();
            game.resetCombo();
            lb.toFront();
            lb.listener = this;
            wavePending = false;
            busy = true;
        } else {
            // Needs a non-empty queue: with the queue empty, active false and no wave pending,
            // get(0) throws IndexOutOfBoundsException.
            current = queue.get(0);
            queue.remove(0);
            // The speed comes from the current level at dispatch time, not from when the wave was
            // built.
            current.settings.speed = getSpawnSpeed();
            current.finishLevel();
            spawned++;
            active = true;
        }
    }


    @Override
    public void reset() {
        busy = false;
    }

    public void startWave(int wave) {
        this.wave = wave;
        // Clearing active means the first spawnNext after this dispatches the new queue without
        // advancing the wave or showing a badge.
        active = false;
        queue.clear();
        spawnWave(this.wave);
    }
    private float getSpawnSpeed() {
        if (GameSettings.currentLevel < 20) {
            float minSpeed = 1.5f;
            float maxSpeed = 3f;
            // Falls linearly from 3 at level 0 to 1.5 at level 20, e.g. level 10 gives 3 - 1.5 *
            // 0.5 = 2.25.
            return maxSpeed - (maxSpeed - minSpeed) * (GameSettings.currentLevel / 20f);
        } else {
            return 1.5f; // After 20 levels, speed remains constant at minSpeed
        }
    }
    // Number of enemies to spawn per wave
    private int getEnemyCount(int wave) {
        // Waves 1-5 give 6, wave 12 gives 8, and waves past 45 give 15.
        if (wave <= 5) {
            return 6;
        }
        else if (wave <= 10) {
            return 7;
        } else if (wave <= 15) {
            return 8;
        } else if (wave <= 20) {
            return 9;
        } else if (wave <= 25) {
            return 10;
        } else if (wave <= 30) {
            return 11;
        } else if (wave <= 35) {
            return 12;
        } else if (wave <= 40) {
            return 13;
        } else if (wave <= 45) {
            return 14;
        } else {
            return 15;
        }
    }

    private String getStageLevel(int i) {
        return "Level12";
    }

    private String getBossLevel(int i) {
        // Waves 1-3 use Level12, 4-6 Level3 and 7 Level34; from wave 8 on, MathUtils.random picks
        // Level34 or Boss.
        if(i <=3) return "Level12";
        if(i <=6) return "Level3";
        if(i <=7) return "Level34";
        String[] arrayLevelTypes = new String[]{"Level34", "Boss"};
        return Arrays.asList(arrayLevelTypes).get(MathUtils.random(0,arrayLevelTypes.length - 1));
    }

    private int getUnitCount(int wave, String difficulty) {
        int unitCount = 4;
        if (wave <= 20) {
            // The initial 4 is always overwritten by a draw from one of three wave-dependent
            // ranges.
            unitCount = GameUtils.randomInt(5, 6);
        }else if (wave <= 30) {
            unitCount = GameUtils.randomInt(5, 7);
        } else {
            unitCount = GameUtils.randomInt(6, 8);
        }    
        // Hard_2 and Hard_5 always get 6 units; Hard_6 gets 6 only when the draw is above 7.
        if(difficulty.equals("Hard_2")  || difficulty.equals("Hard_5")  || (difficulty.equals("Hard_6") && unitCount > 7)) return 6;
        return unitCount;
    }

    private String getPattern(int wave) {
        if(wave <=10) return Arrays.asList("TOP_DOWN", "TOP_DOWN_SPEED_UP").get(GameUtils.randomInt(0, 1));
        else if(wave <=15) return Arrays.asList("TOP_DOWN", "TOP_DOWN_SPEED_UP", "FAST_AND_SLOW").get(GameUtils.randomInt(0, 2));
        return Arrays.asList("TOP_DOWN", "TOP_DOWN_SPEED_UP", "FAST_AND_SLOW", "MOVE_DOWN_FASTER").get(GameUtils.randomInt(0, 3));
    }

    private String getDifficulty(int wave) {
        if (wave <= 10) {
            return (GameUtils.randomInt(1, 3) == 2 ? "EasyRandom" : "NormalRandom");
        } else if (wave <= 20) {
            int difficultyRndVal = GameUtils.randomInt(1, 5);
            return ((difficultyRndVal == 1) ? "HardRandom" : (difficultyRndVal == 2 ? "EasyRandom" : "NormalRandom"));
        } else if (wave <= 30) {
            int difficultyRndVal = GameUtils.randomInt(1, 3);
            return ((difficultyRndVal == 1) ? "EasyRandom" : (difficultyRndVal == 2 ? "NormalRandom" : "HardRandom"));
        } else {
            return (GameUtils.randomInt(1, 2) == 2 ? "HardRandom" : "NormalRandom");
        }
    }

    public void spawnWave(int wave) {
        System.gc(); // Suggest that the garbage collector run
        this.spawned = 0;

        // Saves the wave as the stage's current level; spawnNext saves it again after calling
        // this.
        ZombieWalkGame.preferences.setCurrentLevel(game.getLevelId(), wave);
        ZombieWalkGame.preferences.save();

        int enemyCount = getEnemyCount(wave); // Number of enemies to spawn based on the wave
        int easyEnemies = (wave <= 5) ? 1 : (wave <= 10 ? 2 : 3);
        List<SpawnConfig> waveConfigList = new ArrayList<>();
        float spawnSpeed = getSpawnSpeed();
        for (int i = 0; i < enemyCount; i++) {
            String difficulty = getDifficulty(wave);
            String level = getBossLevel(wave);
            String stageLevel = getStageLevel(wave);
            // Every fifth wave after 15 uses the settings of wave 8
            if (wave > 15 && wave % 5 == 0) {
                difficulty = getDifficulty(8);
                level = getBossLevel(8);
                stageLevel = getStageLevel(8);
                spawnSpeed = 1.5f;
            }            
            // Same as i >= enemyCount - 2*easyEnemies: wave 12 has 8 enemies and 3 easy, so groups
            // 2-7 become HardRandom; wave 3 has 6 and 1, so only the last two become NormalRandom.
            if (i + easyEnemies >= enemyCount - easyEnemies) {
                difficulty = wave <= 10 ? "NormalRandom" : "HardRandom";
            }
            // Any difficulty other than Normal_1 uses TOP_DOWN up to wave 3 and getPattern(8)
            // after that, which picks TOP_DOWN or TOP_DOWN_SPEED_UP.
            String pattern = !difficulty.equals("Normal_1") ? (wave <= 3 ? "TOP_DOWN" : getPattern(8)) : getPattern(wave);
            if (wave > 15 && wave % 5 == 0) {
                pattern = getPattern(8);
            } 
            double randomValue = 0.1f + 0.1 * GameUtils.randomInt(0, 2);
            // Apart from the every-fifth-wave reset and the side-moving pattern reset, spawnSpeed
            // carries over between groups, so each later group gets a lower pace than the one
            // before.
            spawnSpeed -= randomValue;
            if ((pattern.equals("ZIG_ZAG") || pattern.contains("RIGHT") || pattern.contains("MOVE_TO_CENTER") || pattern.contains("LEFT"))) spawnSpeed = 1f;

            int subGroupCount = level.equals("Boss") ? 1 : GameUtils.randomInt(1, 3);
            SpawnConfig sc = new SpawnConfig(difficulty, spawnSpeed, stageLevel, pattern, subGroupCount, getUnitCount(wave, difficulty));
            sc.setStage(level);
            sc.setDelay(wave < 3 ? 0 : 5);
            // For the 1.5 to 3 range that getSpawnSpeed returns, computeStep gives 0.05.
            sc.setSpeed(computeStep(getSpawnSpeed()));

            waveConfigList.add(sc);
            // From wave 12 on, two random checks may add an extra single-unit Boss group with
            // TOP_DOWN movement, count 0 and no stage.
            if (wave > 11 &&
                    GameUtils.randomInt(1, 100) <= 5 && GameUtils.randomInt(1, 3) == 2) {
                SpawnConfig ssc = new SpawnConfig("Normal_1", 1f, "Boss", "TOP_DOWN", 0, 1);
                ssc.setSpeed(computeStep(getSpawnSpeed()));
                waveConfigList.add(ssc);
            }
        }
        // Every wave ends with one HardRandom group of three subgroups, with a pace of about 1.3
        // when randomInt(0, 1) returns 0 and a stage from getBossLevel.
        SpawnConfig sc =        new SpawnConfig("HardRandom", (float)(1.4 - (0.1f + 0.1 * GameUtils.randomInt(0, 1))), "Level12", "TOP_DOWN", 3, GameUtils.randomInt(4, 6));
        sc.setStage(getBossLevel(wave));
        sc.setDelay(5);
        sc.setSpeed(computeStep(getSpawnSpeed()));
        waveConfigList.add(sc);

        for (int i = 0; i < waveConfigList.size(); i++) {
            SpawnConfig spawnConfig = (SpawnConfig) waveConfigList.get(i);
            SpawnSettings ll = new SpawnSettings(SpawnSettings.SpawnMode.RUNNING,
                    spawnConfig.getDifficulty(), spawnConfig.getLevel(), spawnConfig.getPace(), spawnConfig);
            ll.speed = spawnConfig.getPace();
            LevelResult lr = new LevelResult(wave, ll);
            queue.add(lr);
        }

        // After startWave or an advancing spawnNext the queue started empty, so this counts the
        // loop's groups, any extra Boss groups and the closing group.
        waveSize = queue.size();
    }

}
