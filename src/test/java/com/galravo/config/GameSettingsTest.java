/*
 * Tests the GameSettings preference store against the raw libGDX Preferences named Settings that
 * back it, on one headless app for the whole class. Before each test the raw store is cleared and
 * flushed and a fresh GameSettings is built, so no value carries from one test to the next.
 */
package com.galravo.config;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class GameSettingsTest {
    private static HeadlessApplication app;
    private Preferences raw;
    private GameSettings settings;

    @BeforeClass
    public static void startApp() throws Exception {
        app = headless();
    }

    /**
     * A headless app. Its backend keeps preferences under the home folder: they go to a temporary
     * folder of their own, never the game's ~/.prefs.
     */
    public static HeadlessApplication headless() throws Exception {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // relativize gives a path from home to the new temp folder: home /home/a and temp
        // /tmp/prefs1 give ../../tmp/prefs1, which the backend resolves against home back to the
        // temp folder.
        config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
                .relativize(Files.createTempDirectory("prefs")).toString();
        return new HeadlessApplication(new ApplicationAdapter() {}, config);
    }

    @AfterClass
    public static void stopApp() {
        app.exit();
    }

    @Before
    public void clear() {
        raw = Gdx.app.getPreferences("Settings");
        raw.clear();
        raw.flush();
        // Built after the clear so it reads an empty store.
        settings = new GameSettings();
    }

    @Test
    public void valuesAreStoredEncodedAndReadBack() {
        settings.putInt("Boom", 3);
        settings.putLong("LastDateRunGame", 1234567890123L);
        settings.putBoolean("Music", true);
        settings.putString("UserName", "Ann");
        settings.save();

        // The raw strings differ from the plain values, so they are stored encoded; a new instance
        // then decodes them from the store.
        assertNotEquals("3", raw.getString("Boom"));
        assertNotEquals("Ann", raw.getString("UserName"));
        GameSettings reread = new GameSettings();
        assertEquals(3, reread.getBoom());
        assertEquals(1234567890123L, reread.getLong("LastDateRunGame", 0));
        assertTrue(reread.getBoolean("Music"));
        assertEquals("Ann", reread.getString("UserName"));
    }

    @Test
    public void missingKeysAndNegativeNumbersGiveTheDefault() {
        assertEquals(1, settings.getCurrentLevel(4));
        assertEquals(7, settings.getInt("none", 7));
        assertEquals("x", settings.getString("none", "x"));
        assertTrue(settings.getBoolean("none", true));

        // Negative numbers read back as the caller's default, or 0 for getThunder, just as missing
        // keys do.
        settings.putInt("Thunder", -1);
        settings.putLong("date", -5L);
        assertEquals(0, settings.getThunder());
        assertEquals(9L, settings.getLong("date", 9L));
    }

    @Test
    public void scoresAndLevelsKeepTheirKeysAndNullStoresEmpty() {
        settings.setHighScore(2, 150);
        settings.setCurrentLevel(4, 6);
        // Null is stored as an empty string, so the read gives "" rather than the default "x".
        settings.putString("FullName", null);
        // The raw key names, hightscore spelling included, are checked as they are stored.
        assertTrue(raw.contains("2_hightscore"));
        assertTrue(raw.contains("CurrentLevel_4"));
        assertEquals(150, settings.getHighScore(2));
        assertEquals(6, settings.getCurrentLevel(4));
        assertEquals("", settings.getString("FullName", "x"));
    }
}
