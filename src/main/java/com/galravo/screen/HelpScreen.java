package com.galravo.screen;

import com.galravo.stage.MenuScreen;

public class HelpScreen extends StageScreen {

    public HelpScreen() {
        stage = new MenuScreen();
    }


    @Override
    public void pause() {

    }
}
