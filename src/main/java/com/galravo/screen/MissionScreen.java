package com.galravo.screen;

import com.galravo.stage.TwoPlayerProtectScreen;

public class MissionScreen extends StageScreen {
    public MissionScreen() {
        stage = new TwoPlayerProtectScreen();
    }
}
