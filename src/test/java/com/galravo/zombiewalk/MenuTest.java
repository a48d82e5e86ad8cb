/*
 * Drives the main menu of a real game started by GameDriver. It covers the music and sound
 * switches and their storage across two starts on one preferences folder, the rate and leaderboard
 * corners, the back key's exit dialog, the three mode buttons, and Classic's continue dialog for a
 * saved level. Each test waits for the menu through startAtMenu, taps through the stage's input on
 * the render thread, and ends in the @After exit. Requests meant for the phone are checked in the
 * services request log of the driver's game.
 */
package com.galravo.zombiewalk;

import com.galravo.actors.MusicButton;
import com.galravo.actors.SoundButton;
import com.galravo.dialog.ConfirmDialog;
import com.galravo.dialog.PauseDialog;
import com.galravo.manager.SoundManager;
import com.galravo.stage.GameSettings;
import com.galravo.stage.MenuScreen;
import com.galravo.stage.ProtectScreen;
import com.galravo.stage.ProtectorLevel;
import com.galravo.stage.TwoPlayerProtectScreen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest {
    private GameDriver driver;

    @After
    public void exit() throws Exception {
        driver.exit();
    }

    private void startAtMenu(GameDriver gameDriver) throws Exception {
        driver = gameDriver;
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen
                && GameDriver.find(MusicButton.class).size() == 1, 20000);
    }

    private static boolean menuMusicPlays() {
        // Looks up the menu music in the shared asset manager, so it is only called through
        // waitFor or call once assets are loaded.
        return ZombieWalkGame.assetManager.get("sounds/menu_bg.ogg", Music.class).isPlaying();
    }

    @Test
    public void musicAndSoundSwitchesAreStoredAndFollowedOnTheNextStart() throws Exception {
        // One folder is shared by both starts, so the second game reads what the first stored.
        File prefs = Files.createTempDirectory("prefs").toFile();
        startAtMenu(new GameDriver(prefs));
        driver.waitFor("menu music", MenuTest::menuMusicPlays, 15000);

        // Tapping the music button stops the menu music and the sound button turns sound off; both
        // are stored as false under Music and Sound.
        driver.run(() -> GameDriver.tap(GameDriver.find(MusicButton.class).get(0)));
        driver.waitFor("music off", () -> !menuMusicPlays(), 15000);
        driver.run(() -> GameDriver.tap(GameDriver.find(SoundButton.class).get(0)));
        driver.waitFor("sound off", () -> !SoundManager.getInstance().isSoundOn(), 15000);
        assertFalse(driver.call(() -> ZombieWalkGame.preferences.getBoolean("Music", true)));
        assertFalse(driver.call(() -> ZombieWalkGame.preferences.getBoolean("Sound", true)));
        // The first game is exited before the second starts; exit also clears the asset manager so
        // the next driver's calls wait for its own game to load.
        driver.exit();

        startAtMenu(new GameDriver(prefs));
        driver.sleep(500);
        // Half a second into the second start, the stored switches hold: no menu music, and music
        // and sound both off.
        assertFalse(driver.call(MenuTest::menuMusicPlays));
        assertFalse(driver.call(() -> SoundManager.getInstance().isMusicOn() || SoundManager.getInstance().isSoundOn()));

        // One tap turns music back on and stores Music as true.
        driver.run(() -> GameDriver.tap(GameDriver.find(MusicButton.class).get(0)));
        driver.waitFor("music on again", MenuTest::menuMusicPlays, 15000);
        assertTrue(driver.call(() -> ZombieWalkGame.preferences.getBoolean("Music", false)));
    }

    @Test
    public void rateAndLeaderboardReachThePhone() throws Exception {
        startAtMenu(new GameDriver());
        // Stage y grows upward, so height minus 40 is near the top; each corner is tapped 40 units
        // in from its edges.
        driver.run(() -> {
            // the two buttons on the top corners: rate on the left, leaderboard on the right
            GameDriver.tapAt(GameDriver.stage(), 40, GameDriver.stage().getHeight() - 40);
            GameDriver.tapAt(GameDriver.stage(), GameDriver.stage().getWidth() - 40, GameDriver.stage().getHeight() - 40);
        });
        driver.waitFor("both requests", () -> driver.game.services.requests.contains("openStorePage")
                && driver.game.services.requests.contains("showLeaderboard"), 15000);
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        startAtMenu(new GameDriver());
        // keyUp with BACK on the menu stage brings up the exit dialog.
        driver.run(() -> GameDriver.stage().keyUp(Input.Keys.BACK));
        driver.waitFor("the exit dialog", () -> GameDriver.find(ConfirmDialog.class).size() == 1, 15000);
        driver.sleep(1000);
        // No closes the dialog and leaves the menu showing.
        driver.run(() -> GameDriver.tap(GameDriver.button("No")));
        driver.waitFor("the dialog closed", () -> GameDriver.find(ConfirmDialog.class).isEmpty(), 15000);
        assertTrue(driver.call(() -> GameDriver.stage() instanceof MenuScreen));

        driver.run(() -> GameDriver.stage().keyUp(Input.Keys.BACK));
        driver.waitFor("the exit dialog again", () -> GameDriver.find(ConfirmDialog.class).size() == 1, 15000);
        driver.sleep(1000);
        // Yes ends the game thread.
        driver.run(() -> GameDriver.tap(GameDriver.button("Yes")));
        // Polled on the test thread instead of through waitFor, because every driver.call checks
        // the thread and throws once the game has stopped.
        long end = System.currentTimeMillis() + 10000;
        while (!driver.stopped() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("the game ended", driver.stopped());
    }

    @Test
    public void modeButtonsOpenTheirScreens() throws Exception {
        startAtMenu(new GameDriver());
        // Each mode button sets GameSettings.mode: 3 for Two Player, 2 for Protect and 4 for
        // Classic.
        driver.run(() -> GameDriver.tap(GameDriver.button("Two Player")));
        driver.waitFor("two player", () -> GameDriver.stage() instanceof TwoPlayerProtectScreen, 15000);
        assertEquals(3, GameSettings.mode);

        // The menu is brought back through ScreenManager directly, not through a button.
        driver.run(() -> com.galravo.manager.ScreenManager.getInstance().showScreen(
                com.galravo.manager.ScreenManager.ScreenType.MENU));
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen, 15000);
        driver.run(() -> GameDriver.tap(GameDriver.button("Protect")));
        driver.waitFor("protect", () -> GameDriver.stage() instanceof ProtectScreen, 15000);
        assertEquals(2, GameSettings.mode);

        driver.run(() -> com.galravo.manager.ScreenManager.getInstance().showScreen(
                com.galravo.manager.ScreenManager.ScreenType.MENU));
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen, 15000);
        driver.run(() -> GameDriver.tap(GameDriver.button("Classic")));
        // Fresh preferences hold no saved Classic level above 1, so no continue dialog comes up
        // and Classic opens at level 1.
        driver.waitFor("classic", () -> GameDriver.stage() instanceof ProtectorLevel, 15000);
        assertEquals(4, GameSettings.mode);
        assertEquals(1, GameSettings.currentLevel);
    }

    @Test
    public void classicOffersToContinueASavedLevel() throws Exception {
        startAtMenu(new GameDriver());
        // Level 5 saved under Classic's level id 4 makes the menu tap show the continue dialog,
        // with 5 among its texts.
        driver.run(() -> ZombieWalkGame.preferences.setCurrentLevel(4, 5));
        driver.run(() -> GameDriver.tap(GameDriver.button("Classic")));
        driver.waitFor("the continue dialog", () -> GameDriver.find(PauseDialog.class).size() == 1, 15000);
        driver.sleep(1000);
        assertTrue(driver.call(GameDriver::texts).contains("5"));

        // Home closes the dialog and stays on the menu.
        driver.run(() -> GameDriver.tap(GameDriver.button("Home")));
        driver.waitFor("the dialog closed", () -> GameDriver.find(PauseDialog.class).isEmpty(), 15000);
        assertTrue(driver.call(() -> GameDriver.stage() instanceof MenuScreen));

        driver.run(() -> GameDriver.tap(GameDriver.button("Classic")));
        driver.waitFor("the continue dialog", () -> GameDriver.find(PauseDialog.class).size() == 1, 15000);
        driver.sleep(1000);
        // Replay asks first; No closes both dialogs and keeps the saved level at 5.
        driver.run(() -> GameDriver.tap(GameDriver.button("Replay")));
        driver.waitFor("are you sure", () -> GameDriver.find(ConfirmDialog.class).size() == 1, 15000);
        driver.sleep(1000);
        driver.run(() -> GameDriver.tap(GameDriver.button("No")));
        driver.waitFor("no closes", () -> GameDriver.find(ConfirmDialog.class).isEmpty()
                && GameDriver.find(PauseDialog.class).isEmpty(), 15000);
        assertEquals(5, (int) driver.call(() -> ZombieWalkGame.preferences.getCurrentLevel(4)));

        driver.run(() -> GameDriver.tap(GameDriver.button("Classic")));
        driver.waitFor("the continue dialog", () -> GameDriver.find(PauseDialog.class).size() == 1, 15000);
        driver.sleep(1000);
        // Continue opens Classic at the saved level 5.
        driver.run(() -> GameDriver.tap(GameDriver.button("Continue")));
        driver.waitFor("classic at level 5", () -> GameDriver.stage() instanceof ProtectorLevel, 15000);
        assertEquals(5, GameSettings.currentLevel);

        driver.run(() -> com.galravo.manager.ScreenManager.getInstance().showScreen(
                com.galravo.manager.ScreenManager.ScreenType.MENU));
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen, 15000);
        driver.run(() -> GameDriver.tap(GameDriver.button("Classic")));
        driver.waitFor("the continue dialog", () -> GameDriver.find(PauseDialog.class).size() == 1, 15000);
        driver.sleep(1000);
        driver.run(() -> GameDriver.tap(GameDriver.button("Replay")));
        driver.waitFor("are you sure", () -> GameDriver.find(ConfirmDialog.class).size() == 1, 15000);
        driver.sleep(1000);
        // Replay confirmed with Yes starts from level 1 and saves 1 in place of 5.
        driver.run(() -> GameDriver.tap(GameDriver.button("Yes")));
        driver.waitFor("classic from the start", () -> GameDriver.stage() instanceof ProtectorLevel, 15000);
        assertEquals(1, GameSettings.currentLevel);
        assertEquals(1, (int) driver.call(() -> ZombieWalkGame.preferences.getCurrentLevel(4)));
    }
}
