/*
 * A StageScreen whose stage is a new TwoPlayerProtectScreen.
 */
package com.galravo.screen;

import com.galravo.stage.TwoPlayerProtectScreen;

public class TwoPlayerScreen extends StageScreen {
    public TwoPlayerScreen() {
        stage = new TwoPlayerProtectScreen();
    }
}
