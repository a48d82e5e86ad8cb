package com.galravo.screen;

import com.galravo.stage.ProtectScreen;

public class SettingsScreen extends StageScreen {
    public SettingsScreen() {
        stage = new ProtectScreen();
    }
}
