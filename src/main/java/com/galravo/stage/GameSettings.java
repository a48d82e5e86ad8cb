package com.galravo.stage;

import com.galravo.zombiewalk.ZombieWalkGame;

/**
 * Static settings of the play session in progress, read and written by the stage, layout and
 * actor classes.
 */
public class GameSettings {
    public static int mode = 1;
    public static int currentLevel = 1;
    public static int wave = 0;
    public static int stage = 1;
    public static int startCount = 1;
    public static int baseCount = 0;
    public static String spawnText = "";
    public static boolean autoSpawn = false;
    public static boolean extraLifeEnabled = true;
    public static boolean hintsEnabled = false;
    public static boolean tutorialDone = false;
    public static boolean leftEnabled = false;
    public static boolean rightEnabled = false;
    public static boolean introShown = false;
    public static boolean helpShown = false;

    /** True while the intro of the special zombie named in state.GameState has not been shown yet. */
    public static boolean hasIntro() {
        return !ZombieWalkGame.preferences.getBoolean("intro" + com.galravo.state.GameState.specialZombieName, false);
    }
}
