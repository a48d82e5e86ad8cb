/*
 * Drives the real game through GameDriver to a Classic level and checks, on that stage, how
 * WaveSpawner builds each wave's queue and how WaveSpawner2 places layouts on the board. Setup
 * waits for the menu, sets the IsHelp4 preference, taps Classic, waits for a ProtectorLevel and
 * sets its state to Paused. Every check runs inside driver.run. Teardown exits the game and resets
 * the static spawn flags that the placement test sets.
 */
package com.galravo.layout;

import com.galravo.actors.Enemy;
import com.galravo.actors.Enemy.MoveType;
import com.galravo.actors.MusicButton;
import com.galravo.config.SpawnConfig;
import com.galravo.layout.WaveSpawner2.LayoutType;
import com.galravo.layout.WaveSpawner2.StageType;
import com.galravo.stage.GameStage;
import com.galravo.stage.GameStage2;
import com.galravo.stage.MenuScreen;
import com.galravo.stage.ProtectorLevel;
import com.galravo.state.GameState;
import com.galravo.zombiewalk.GameDriver;
import com.galravo.zombiewalk.ZombieWalkGame;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules Classic's waves rest on, run on a paused Classic stage (WaveSpawner and the layouts
 * take the game's stage in play).
 */
public class WaveRulesTest {
    private static GameDriver driver;

    @BeforeClass
    public static void openClassic() throws Exception {
        driver = new GameDriver();
        // The menu counts as ready only once its single MusicButton is found, not just when the
        // stage type matches.
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen
                && GameDriver.find(MusicButton.class).size() == 1, 20000);
        driver.run(() -> {
            ZombieWalkGame.preferences.putBoolean("IsHelp4", true);
            GameDriver.tap(GameDriver.button("Classic"));
        });
        driver.waitFor("classic", () -> GameDriver.stage() instanceof ProtectorLevel, 15000);
        // The tests build waves and place layouts themselves on this paused stage.
        driver.run(() -> stage().state = GameStage.GameState.Paused);
    }

    @AfterClass
    public static void exit() throws Exception {
        driver.exit();
        // These flags are static and outlive the game, so they are reset for later test classes.
        GameState.zombie3Spawned = GameState.bossSpawned = false;
    }

    private static GameStage2 stage() {
        return (GameStage2) GameDriver.stage();
    }

    /**
     * EnumSet.range includes both ends and follows the enum's declaration order.
     */
    private static final Set<LayoutType> NORMAL = EnumSet.range(LayoutType.Normal_1, LayoutType.Normal_11);
    private static final Set<LayoutType> HARD = EnumSet.range(LayoutType.Hard_1, LayoutType.Hard_8);

    /**
     * Checks one build of the wave: the enemy count, the difficulties of the first entries and of
     * the forced tail, the stage of the special slots and the move all follow the wave number.
     */
    private static void checkWave(int wave, int enemies, int forced, Set<LayoutType> head, Set<LayoutType> tail,
                                  Set<StageType> stages, Set<MoveType> moves) {
        // A fresh spawner per check; startWave fills its queue with enemies entries plus one
        // closing entry and saves the wave number as the current level for id 4.
        WaveSpawner spawner = new WaveSpawner();
        spawner.startWave(wave);
        assertEquals(wave, ZombieWalkGame.preferences.getCurrentLevel(4));
        assertEquals(enemies + 1, spawner.queue.size());
        assertEquals(enemies + 1, spawner.waveSize);
        for (int i = 0; i < enemies; i++) {
            SpawnSettings entry = spawner.queue.get(i).settings;
            String at = "wave " + wave + " entry " + i;
            // The last forced entries draw from tail and the rest from head: wave 7 has 7 enemies
            // and 4 forced, so entries 3 to 6 use tail and 0 to 2 use head.
            assertTrue(at, (i >= enemies - forced ? tail : head).contains(entry.mode));
            // Every entry's main stage is Level12 in every wave; it is the secondary stage that
            // follows the wave number.
            assertEquals(at, StageType.Level12, entry.pattern);
            assertTrue(at, stages.contains(entry.secondaryPattern));
            assertTrue(at, moves.contains(entry.source.getPattern()));
            assertTrue(at, entry.lives >= 1 && entry.lives <= 3);
            if (i > 0) {
                // the pace carries over, so each entry's is lower than the one before
                assertTrue(at, entry.speed < spawner.queue.get(i - 1).settings.speed);
            }
        }
        // The entry after the enemies closes the wave: a Hard layout moving top-down with 3 lives.
        SpawnSettings last = spawner.queue.get(enemies).settings;
        assertTrue(HARD.contains(last.mode));
        assertEquals(StageType.Level12, last.pattern);
        assertTrue(stages.contains(last.secondaryPattern));
        assertEquals(MoveType.TOP_DOWN, last.source.getPattern());
        assertEquals(3, last.lives);
    }

    @Test
    public void eachWaveIsBuiltFromItsNumberAndSaved() throws Exception {
        Set<LayoutType> easyOrNormal = EnumSet.range(LayoutType.Easy_1, LayoutType.Normal_11);
        Set<LayoutType> any = EnumSet.range(LayoutType.Easy_1, LayoutType.Hard_8);
        Set<MoveType> twoMoves = EnumSet.of(MoveType.TOP_DOWN, MoveType.TOP_DOWN_SPEED_UP);
        driver.run(() -> {
            // Layouts, stages and moves are random picks, so each wave is built ten times; waves
            // 1, 5, 7 and 11 expect 6, 6, 7 and 8 enemies with 2, 2, 4 and 6 forced, and only wave
            // 11 lets Hard layouts lead and Boss be the secondary stage.
            for (int run = 0; run < 10; run++) {
                checkWave(1, 6, 2, easyOrNormal, NORMAL, EnumSet.of(StageType.Level12), EnumSet.of(MoveType.TOP_DOWN));
                checkWave(5, 6, 2, easyOrNormal, NORMAL, EnumSet.of(StageType.Level3), twoMoves);
                checkWave(7, 7, 4, easyOrNormal, NORMAL, EnumSet.of(StageType.Level34), twoMoves);
                checkWave(11, 8, 6, any, HARD, EnumSet.of(StageType.Level34, StageType.Boss), twoMoves);
            }
        });
    }

    @Test
    public void extraBossEntriesComeOnlyAfterWaveEleven() throws Exception {
        driver.run(() -> {
            WaveSpawner spawner = new WaveSpawner();
            boolean boss = false;
            // Extra Boss entries appear only by chance, so wave 12 is rebuilt up to 300 times
            // until one does; each must be a single Normal_1 unit with 0 lives.
            for (int run = 0; run < 300 && !boss; run++) {
                spawner.startWave(12);
                int bosses = 0;
                for (LevelResult entry : spawner.queue) {
                    SpawnSettings s = entry.settings;
                    if (s.pattern == StageType.Boss) {
                        assertEquals(LayoutType.Normal_1, s.mode);
                        assertEquals(1, s.count);
                        assertEquals(0, s.lives);
                        bosses++;
                    }
                }
                // eight enemies and the closing Hard entry, plus the extra bosses
                assertEquals(9 + bosses, spawner.queue.size());
                boss = bosses > 0;
            }
            assertTrue("an extra Boss in 300 builds of wave 12", boss);
        });
    }

    /** Places the layout its difficulty names and returns what it put on the board. */
    private static List<Enemy> place(String difficulty, String stageName, String move, int units) {
        // Clears the board first, removing each enemy from its parent and emptying the list, so
        // the returned copy holds only this layout's enemies.
        for (Enemy e : stage().zombies) {
            e.remove();
        }
        stage().zombies.clear();
        SpawnConfig config = new SpawnConfig(difficulty, 1.5f, stageName, move, 0, units);
        // The stage name is set as the config's stage too, since a fresh config has none.
        config.setStage(stageName);
        WaveSpawner2.spawnLayout(new SpawnSettings(SpawnSettings.SpawnMode.RUNNING, config.getDifficulty(),
                config.getLevel(), 1.5f, config));
        return new ArrayList<>(stage().zombies);
    }

    private static Set<String> types(List<Enemy> enemies) {
        Set<String> types = new TreeSet<>();
        for (Enemy e : enemies) {
            types.add(e.typeName);
            // Each placed enemy has a parent and starts at or past the stage's right edge.
            assertTrue(e.hasParent() && e.getX() >= stage().getWidth());
        }
        return types;
    }

    private static Set<MoveType> moves(List<Enemy> enemies) {
        Set<MoveType> moves = EnumSet.noneOf(MoveType.class);
        for (Enemy e : enemies) {
            moves.add(e.moveType);
        }
        return moves;
    }

    @Test
    public void eachDifficultyNamePlacesItsLayoutOfItsStagesTypesMovingAsTheEntrySays() throws Exception {
        driver.run(() -> {
            // Both flags stay set for the whole test and are reset in exit.
            GameState.zombie3Spawned = GameState.bossSpawned = true;
            // shapes of EasyLayouts, LevelLayouts and FormationLayout; the sized ones take two per unit
            List<Enemy> easy2 = place("Easy_2", "Level1", "TOP_DOWN", 4);
            assertEquals(3, easy2.size());
            // its second column holds two blocks a row apart
            assertEquals(easy2.get(1).getX(), easy2.get(2).getX(), 0f);
            // Y grows upward in libGDX, so the upper block minus the lower one is one row height.
            assertEquals(WaveSpawner2.getRowHeight(), easy2.get(2).getY() - easy2.get(1).getY(), 0.01f);
            // the split's first column: slots 1 and 2 a row below and above the middle
            List<Enemy> split = place("Normal_9", "Level1", "TOP_DOWN", 4);
            assertEquals(2 * WaveSpawner2.getRowHeight(), split.get(4).getY() - split.get(3).getY(), 0.01f);
            // the cursor stands a column past the last one placed
            float lastColumn = (float) place("Hard_6", "Level1", "TOP_DOWN", 4).stream().mapToDouble(Enemy::getX).max().getAsDouble();
            assertEquals(lastColumn + WaveSpawner2.getSpacing(), WaveSpawner2.cursorX, 0.01f);
            // an entry without settings places nothing
            new LevelResult(0, null).finishLevel();
            assertEquals(5, place("Easy_8", "Level1", "TOP_DOWN", 4).size());
            assertEquals(5, place("Normal_2", "Level1", "TOP_DOWN", 4).size());
            assertEquals(6, place("Normal_3", "Level1", "TOP_DOWN", 4).size());
            assertEquals(7, place("Normal_11", "Level1", "TOP_DOWN", 4).size());
            // Normal_1 with 5 units places 10 enemies, two per unit.
            assertEquals(10, place("Normal_1", "Level1", "TOP_DOWN", 5).size());
            assertEquals(9, place("Hard_7", "Level1", "TOP_DOWN", 4).size());
            // FinalWare names a layout that places no enemy.
            assertEquals(0, place("FinalWare", "Level1", "TOP_DOWN", 4).size());
            List<Enemy> hard1 = place("Hard_1", "Level1", "TOP_DOWN", 4);
            assertEquals(8, hard1.size());
            // Hard_1 and Normal_10 set their own moves, ignoring the entry's TOP_DOWN.
            assertEquals(EnumSet.of(MoveType.HALF_STRAINGT_TOP, MoveType.HALF_STRAINGT_BOTTOM), moves(hard1));
            assertEquals(EnumSet.of(MoveType.MOVE_TO_CENTER), moves(place("Normal_10", "Level1", "TOP_DOWN", 4)));

            // The stage name decides the types; Level12 may mix zombie1 and zombie2, so only
            // containment is checked.
            assertEquals(Set.of("zombie1"), types(place("Easy_8", "Level1", "TOP_DOWN", 4)));
            assertEquals(Set.of("zombie3"), types(place("Normal_3", "Level3", "TOP_DOWN", 4)));
            assertEquals(Set.of("zombie4"), types(place("Normal_3", "Level4", "TOP_DOWN", 4)));
            assertEquals(Set.of("boss"), types(place("Normal_1", "Boss", "TOP_DOWN", 1)));
            assertEquals(Set.of("killlife"), types(place("Normal_3", "KillLife", "TOP_DOWN", 4)));
            assertTrue(Set.of("zombie1", "zombie2").containsAll(types(place("Hard_1", "Level12", "TOP_DOWN", 6))));

            // Unlike Hard_1 and Normal_10, these three layouts give every enemy the move the entry
            // names.
            for (String move : new String[]{"TOP_DOWN_SPEED_UP", "FAST_AND_SLOW"}) {
                assertEquals(EnumSet.of(MoveType.valueOf(move)), moves(place("Easy_8", "Level1", move, 4)));
                assertEquals(EnumSet.of(MoveType.valueOf(move)), moves(place("Easy_3", "Level1", move, 4)));
                assertEquals(EnumSet.of(MoveType.valueOf(move)), moves(place("Normal_11", "Level1", move, 4)));
            }
        });
    }
}
