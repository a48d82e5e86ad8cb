/*
 * Wraps a MenuScreen stage in a StageScreen; pausing does nothing.
 */
package com.galravo.screen;

import com.galravo.stage.MenuScreen;

public class MainMenuScreen extends StageScreen {

    public MainMenuScreen() {
        stage = new MenuScreen();
    }


    @Override
    public void pause() {

    }
}
