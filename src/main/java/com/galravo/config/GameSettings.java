/*
 * Stores game settings in the libGDX Preferences named "Settings", passing every value through
 * GameUtils.encodeBase64 before writing and GameUtils.decodeBase64 after reading, so every key
 * holds a string whatever its type. The typed put methods only stage values, and nothing persists
 * until save() flushes; the Boom, Thunder, high-score and current-level setters call save() right
 * after writing. Typed getters return a default when the key is absent, decoding yields null, or
 * the text does not parse.
 */
package com.galravo.config;

import com.galravo.helper.GameUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Thin wrapper over {@link Preferences} that stores values in encoded form.
 */
public class GameSettings {

    private final Preferences preferences;

    public GameSettings() {
        preferences = Gdx.app.getPreferences("Settings");
    }

    public void putBoolean(String key, boolean value) {
        preferences.putString(key, GameUtils.encodeBase64(Boolean.toString(value)));
    }

    public void putInt(String key, int value) {
        preferences.putString(key, GameUtils.encodeBase64(Integer.toString(value)));
    }

    public void putLong(String key, long value) {
        preferences.putString(key, GameUtils.encodeBase64(Long.toString(value)));
    }

    public void putString(String key, String value) {
        if (value == null) {
            // A null value is stored as an empty string, so a later getString returns "" rather
            // than its default.
            value = "";
        }
        preferences.putString(key, GameUtils.encodeBase64(value));
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String encoded = preferences.getString(key, null);
        String decoded = encoded != null ? GameUtils.decodeBase64(encoded) : null;
        // Any decoded text other than "true" in any letter case, such as "1" or "yes", reads as
        // false, not as the default.
        return decoded != null ? decoded.equalsIgnoreCase("true") : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        String encoded = preferences.getString(key, null);
        String decoded = encoded != null ? GameUtils.decodeBase64(encoded) : null;
        // Only unsigned digit strings parse: a stored -3 fails the match and returns the default,
        // and digits beyond int range make parseInt throw NumberFormatException.
        return decoded != null && decoded.matches("\\d+") ? Integer.parseInt(decoded) : defaultValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        String encoded = preferences.getString(key, null);
        String decoded = encoded != null ? GameUtils.decodeBase64(encoded) : null;
        // Same digits-only rule as getInt, over the wider long range.
        return decoded != null && decoded.matches("\\d+") ? Long.parseLong(decoded) : defaultValue;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        String encoded = preferences.getString(key, null);
        String decoded = encoded != null ? GameUtils.decodeBase64(encoded) : null;
        return decoded != null ? decoded : defaultValue;
    }

    public void save() {
        preferences.flush();
    }

    public int getBoom() {
        return getInt("Boom", 0);
    }

    public void setBoom(int value) {
        putInt("Boom", value);
        save();
    }

    public int getThunder() {
        return getInt("Thunder", 0);
    }

    public void setThunder(int value) {
        putInt("Thunder", value);
        save();
    }

    public int getHighScore(int stage) {
        // The key is the stage number followed by "_hightscore", so stage 2 reads "2_hightscore";
        // a stage with no entry gives 0.
        return getInt(stage + "_hightscore", 0);
    }

    public void setHighScore(int stage, int value) {
        putInt(stage + "_hightscore", value);
        save();
    }

    public int getCurrentLevel(int stage) {
        // Defaults to 1, so a stage with no saved level starts at level one; stage 3 uses the key
        // "CurrentLevel_3".
        return getInt("CurrentLevel_" + stage, 1);
    }

    public void setCurrentLevel(int stage, int value) {
        putInt("CurrentLevel_" + stage, value);
        save();
    }
}
