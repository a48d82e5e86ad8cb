package com.galravo.state;

/**
 * Spawn bookkeeping read by GameUtils: which special zombie has come out and how killlife
 * spawns are limited. specialZombieName is also the intro key GameStage2.showIntro reads;
 * ProtectorLevel clears it for each cleared board.
 */
public class GameState {
    public static int stageMode = 0;
    public static int killLifeCount = 0;
    public static boolean killLifeEnabled = true;
    public static boolean zombie3Spawned = false;
    public static boolean bossSpawned = false;
    public static boolean begaiSpawned = false;
    public static String specialZombieName = "";
}
