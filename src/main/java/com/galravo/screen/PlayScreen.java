/*
 * Screen whose stage is a ProtectorLevel; StageScreen supplies every lifecycle behaviour.
 */
package com.galravo.screen;

import com.galravo.stage.ProtectorLevel;

public class PlayScreen extends StageScreen {
    public PlayScreen() {
        stage = new ProtectorLevel();
    }
}
