/*
 * Applies the end of a level by status: Final does nothing, a LevelUp to a higher level shows a
 * LevelBadge between the screen's pre- and post-start hooks, and anything else raises the level if
 * needed and spawns the next layout from the stored settings.
 */
package com.galravo.layout;

import com.galravo.actors.LevelBadge;
import com.galravo.helper.GameConfig;
import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameSettings;
import com.galravo.stage.GameStage;
import com.galravo.zombiewalk.ZombieWalkGame;

public class LevelResult {
    public enum LevelStatus {
        Normal,
        Final,
        Bonus,
        YouWin,
        LevelUp;
    }

    SpawnSettings settings = new SpawnSettings();

    protected int level = 0;

    public LevelStatus status = LevelStatus.Normal;

    ZombieWalkGame game;

    public LevelResult(int level, SpawnSettings settings) {
        this.settings = settings;
        game = ScreenManager.getInstance().getGame();
        this.level = level;
    }

    public void finishLevel() {
        if (status == LevelStatus.Final) {
            // The final level spawns nothing more
        } else if (status == LevelStatus.LevelUp && level > GameSettings.currentLevel) {
            GameSettings.currentLevel = level;
            game.getScreen().onPreStart();
            game.getScreen().state = GameStage.GameState.Wait;
            LevelBadge badge = new LevelBadge(level);
            game.getScreen().addActor(badge);
            badge.toFront();
            game.getScreen().onPostStart();
        } else {
             // A LevelUp whose level is not above the current one also arrives here.
             if (level> GameSettings.currentLevel) {
                 GameSettings.currentLevel= level;
             }
             if (settings != null) {
                // Count is refreshed before spawnLayout, so an unset count of 0 is recomputed for
                // the level just set.
                settings.scale = GameConfig.screenHeight;
                settings.refreshCount();
                WaveSpawner2.spawnLayout(settings);
            }
        }
    }


}
