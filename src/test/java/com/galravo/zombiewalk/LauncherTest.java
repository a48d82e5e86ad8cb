/*
 * Starts the game on fresh preferences and checks that loading finishes and the menu is built: its
 * seven buttons, one spine actor, the music and sound switches, and the three mode labels, all
 * read on the render thread through GameDriver.
 */
package com.galravo.zombiewalk;

import com.galravo.actors.ActionButton;
import com.galravo.actors.MusicButton;
import com.galravo.actors.SoundButton;
import com.galravo.actors.SpineActor;
import com.galravo.stage.MenuScreen;
import org.junit.After;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class LauncherTest {
    private GameDriver driver;

    /**
     * Stops the game so the next test in the JVM can start its own.
     */
    @After
    public void exit() throws Exception {
        driver.exit();
    }

    @Test
    public void startLoadsEverythingAndReachesTheMenu() throws Exception {
        driver = new GameDriver();
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen
                && GameDriver.find(ActionButton.class).size() == 7, 20000);

        // No assets left queued and the lighting pack loaded show that loading ran to the end.
        assertTrue(driver.call(() -> ZombieWalkGame.assetManager.getQueuedAssets() == 0
                && ZombieWalkGame.assetManager.isLoaded("lighting/lighting.pak")));
        assertEquals("en", driver.call(() -> ZombieWalkGame.preferences.getString("CurrentLanguage")));
        // A start on fresh preferences stores a non-zero LastDateRunGame and the language en.
        assertNotEquals(0L, (long) driver.call(() -> ZombieWalkGame.preferences.getLong("LastDateRunGame", 0)));
        assertEquals(1, (int) driver.call(() -> GameDriver.find(SpineActor.class).size()));
        assertEquals(1, (int) driver.call(() -> GameDriver.find(MusicButton.class).size()));
        assertEquals(1, (int) driver.call(() -> GameDriver.find(SoundButton.class).size()));
        List<String> texts = driver.call(GameDriver::texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("Two Player", "Classic", "Protect")));
    }
}
