/*
 * Tests how SpawnConfig turns its name strings into layout, stage and move enums, including random
 * groups and fallbacks for unknown names. Random choices are checked by building many configs and
 * collecting the distinct results in an EnumSet.
 */
package com.galravo.config;

import com.galravo.actors.Enemy.MoveType;
import com.galravo.layout.WaveSpawner2.LayoutType;
import com.galravo.layout.WaveSpawner2.StageType;
import org.junit.Test;

import java.util.EnumSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SpawnConfigTest {

    private static Set<LayoutType> picks(String name) {
        Set<LayoutType> seen = EnumSet.noneOf(LayoutType.class);
        // If picks are even, 400 draws miss a given Normal layout with chance (10/11)^400, about 3
        // in 10^17, so a missing layout points at the pick itself.
        for (int i = 0; i < 400; i++) {
            seen.add(new SpawnConfig(name, 1f, "Level1", "TOP_DOWN", 0, 0).getDifficulty());
        }
        return seen;
    }

    @Test
    public void randomGroupsPickEveryLayoutOfTheirGroupOnly() {
        assertEquals(EnumSet.range(LayoutType.Easy_1, LayoutType.Easy_8), picks("EasyRandom"));
        assertEquals(EnumSet.range(LayoutType.Normal_1, LayoutType.Normal_11), picks("NormalRandom"));
        assertEquals(EnumSet.range(LayoutType.Hard_1, LayoutType.Hard_8), picks("HardRandom"));
    }

    @Test
    public void namesParseToLayoutsStagesAndMoves() {
        SpawnConfig config = new SpawnConfig("Hard_3", 2.5f, "KillLife34", "ZIG_ZAG", 3, 7);
        assertEquals(LayoutType.Hard_3, config.getDifficulty());
        assertEquals(StageType.KillLife34, config.getLevel());
        assertEquals(MoveType.ZIG_ZAG, config.getPattern());
        assertEquals(2.5f, config.getPace(), 0f);
        assertEquals(3, config.getCount());
        assertEquals(7, config.getUnitCount());
        // The level argument fills getLevel only; getStage stays null until setStage is called.
        assertNull(config.getStage());
        config.setStage("Boss");
        assertEquals(StageType.Boss, config.getStage());
    }

    @Test
    public void unknownNamesFallBack() {
        // Nothing, Level99 and SIDEWAYS match no layout, random group, stage or move name.
        SpawnConfig config = new SpawnConfig("Nothing", 1f, "Level99", "SIDEWAYS", 0, 0);
        assertEquals(LayoutType.Easy_1, config.getDifficulty());
        assertEquals(StageType.Level1, config.getLevel());
        assertEquals(MoveType.TOP_DOWN, config.getPattern());
    }

    @Test
    public void randomMovePicksOneOfItsFourNames() {
        Set<MoveType> seen = EnumSet.noneOf(MoveType.class);
        // 200 draws over four outcomes leave almost no chance that one is missed.
        for (int i = 0; i < 200; i++) {
            seen.add(new SpawnConfig("Easy_1", 1f, "Level1", "RANDOM", 0, 0).getPattern());
        }
        // LEFT_RIGHT_FAST_AND_SLOW names no move, so it falls back to TOP_DOWN.
        assertEquals(EnumSet.of(MoveType.STRAINGT_RIGHT, MoveType.STRAINGT_LEFT, MoveType.MOVE_TO_CENTER,
                MoveType.TOP_DOWN), seen);
    }
}
