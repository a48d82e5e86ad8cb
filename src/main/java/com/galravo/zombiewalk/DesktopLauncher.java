/*
 * configuration builds the window settings, a 960 by 640 window titled Zombie Walk, and main hands
 * them with a new ZombieWalkGame to Lwjgl3Application, which runs the game loop.
 */
package com.galravo.zombiewalk;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Starts the game in a desktop window. */
public class DesktopLauncher {
    public static Lwjgl3ApplicationConfiguration configuration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Zombie Walk");
        config.setWindowedMode(960, 640);
        return config;
    }

    public static void main(String[] args) {
        new Lwjgl3Application(new ZombieWalkGame(), configuration());
    }
}
