/*
 * A StageScreen whose stage is a new ProtectScreen.
 */
package com.galravo.screen;

import com.galravo.stage.ProtectScreen;

public class OnePlayerScreen extends StageScreen {
    public OnePlayerScreen() {
        stage = new ProtectScreen();
    }
}
