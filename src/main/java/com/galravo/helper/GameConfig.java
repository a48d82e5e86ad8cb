/*
 * Holds mutable static tuning values that are read across the game. When useCompressedAssets is
 * false, GameUtils reads Base64-encoded .asq files in place of .xml ones.
 */
package com.galravo.helper;

public class GameConfig {
    public static String assetExtension = ".ogg";
    public static int
            screenHeight        = 640;

    public static int boundaryHeight = 200;

    public static float
            speedScale          = 1.2f,
            moveSpeed           = 200,
            jumpHeight          = 100,
            hitRange            = 170,
            margin              = 30;
    public static float blockWidth = 170, blockGap = 30, blockHeight = 120;

    public static boolean
            useCompressedAssets = true;
}
