/*
 * Tests how SpawnSettings sizes a wave entry from the level and layout, and how
 * WaveSpawner2.pickSpecialSlots chooses slots for special lives. The level is the static
 * GameSettings.currentLevel, so countAt sets it before each build and resetLevel puts it back to 1
 * after every test.
 */
package com.galravo.layout;

import com.galravo.config.SpawnConfig;
import com.galravo.layout.WaveSpawner2.LayoutType;
import com.galravo.stage.GameSettings;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SpawnSettingsTest {

    @After
    public void resetLevel() {
        GameSettings.currentLevel = 1;
    }

    private static int countAt(int level, String layout) {
        GameSettings.currentLevel = level;
        SpawnSettings settings = new SpawnSettings(SpawnSettings.SpawnMode.DEFENSE, LayoutType.valueOf(layout),
                WaveSpawner2.StageType.Level1, 1f, new SpawnConfig(layout, 1f, "Level1", "TOP_DOWN", 0, 0));
        return settings.count;
    }

    @Test
    public void countFollowsTheLevelBands() {
        // Easy and Normal layouts share these bands, so here only the level decides the count.
        assertEquals(3, countAt(5, "Easy_1"));
        assertEquals(4, countAt(10, "Normal_4"));
        assertEquals(5, countAt(15, "Normal_11"));
        assertEquals(6, countAt(20, "Easy_2"));
        assertEquals(7, countAt(25, "Easy_2"));
        assertEquals(8, countAt(26, "Easy_2"));
    }

    @Test
    public void hardLayoutsMultiplyUpToTheirCaps() {
        // Each Hard layout has its own base and cap, so one level gives different counts: at level
        // 22, Hard_1 gives 14 and Hard_2 18.
        assertEquals(6, countAt(1, "Hard_1"));
        assertEquals(14, countAt(22, "Hard_1"));
        assertEquals(18, countAt(22, "Hard_2"));
        assertEquals(18, countAt(30, "Hard_6"));
        assertEquals(9, countAt(1, "Hard_7"));
        assertEquals(7, countAt(30, "Hard_8"));
    }

    @Test
    public void unitCountFromTheEntryIsKept() {
        SpawnSettings settings = new SpawnSettings(SpawnSettings.SpawnMode.DEFENSE, LayoutType.Hard_2,
                WaveSpawner2.StageType.Level1, 1f, new SpawnConfig("Hard_2", 3f, "Level1", "TOP_DOWN", 2, 11));
        // A nonzero unit count in the entry replaces the level bands, and the entry's lives and
        // pace carry over too.
        assertEquals(11, settings.count);
        assertEquals(2, settings.lives);
        assertEquals(3f, settings.speed, 0f);
    }

    @Test
    public void specialSlotsAreDistinctSlotsOfTheWave() {
        SpawnSettings wave = new SpawnSettings(SpawnSettings.SpawnMode.DEFENSE, LayoutType.Easy_1,
                WaveSpawner2.StageType.Level1, 1f, new SpawnConfig("Easy_1", 1f, "Level1", "TOP_DOWN", 5, 5));
        // Slots are random, so the pick repeats 50 times; 5 lives in 5 enemies must take each slot
        // from 1 to 5 once.
        for (int i = 0; i < 50; i++) {
            ArrayList<Integer> slots = WaveSpawner2.pickSpecialSlots(wave);
            assertEquals(5, new HashSet<>(slots).size());
            assertTrue(slots.stream().allMatch(s -> s >= 1 && s <= 5));
        }
    }

    @Test
    public void livesAboveCountAreCutToHalfTheCount() {
        SpawnSettings wave = new SpawnSettings(SpawnSettings.SpawnMode.DEFENSE, LayoutType.Easy_1,
                WaveSpawner2.StageType.Level1, 1f, new SpawnConfig("Easy_1", 1f, "Level1", "TOP_DOWN", 7, 5));
        // 7 lives exceed the 5 enemies, so lives are cut to 5 / 2 = 2 by integer division and two
        // slots are picked; 0 lives pick none.
        assertEquals(2, WaveSpawner2.pickSpecialSlots(wave).size());
        assertEquals(2, wave.lives);

        SpawnSettings none = new SpawnSettings(SpawnSettings.SpawnMode.DEFENSE, LayoutType.Easy_1,
                WaveSpawner2.StageType.Level1, 1f, new SpawnConfig("Easy_1", 1f, "Level1", "TOP_DOWN", 0, 5));
        assertTrue(WaveSpawner2.pickSpecialSlots(none).isEmpty());
    }
}
