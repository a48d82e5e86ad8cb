/*
 * Queues bitmap fonts with linear filtering on the shared asset manager and keeps the base paths
 * of fonts that also exist per language. load queues the fixed fonts, builds that list and calls
 * setLanguage, which unloads the previous language's variants before queuing the new ones; getFont
 * then resolves a name to the language variant or to the plain file. The list exists only after
 * load has run, and getFont needs the asset manager to have finished loading the file it picks.
 */
package com.galravo.manager;

import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

public class FontManager {

    // singleton: static unique instance
    private static FontManager instance = null;

    private String language = null;

    private ArrayList<String> fontNames;

    // singleton: static accessor and initializer
    public static FontManager getInstance() {
        if (FontManager.instance == null) {
            FontManager.instance = new FontManager();
        }
        return FontManager.instance;
    }

    public void load(String lang) {
        BitmapFontLoader.BitmapFontParameter params = new BitmapFontLoader.BitmapFontParameter();
        params.minFilter = Texture.TextureFilter.Linear; //smooth
        params.magFilter = Texture.TextureFilter.Linear;

        ZombieWalkGame.assetManager.load("fonts/fb_score.fnt", BitmapFont.class, params);
        ZombieWalkGame.assetManager.load("fonts/win_score.fnt", BitmapFont.class, params);
        ZombieWalkGame.assetManager.load("fonts/fntLevel.fnt", BitmapFont.class, params);
        ZombieWalkGame.assetManager.load("fonts/home_button.fnt", BitmapFont.class, params);
        ZombieWalkGame.assetManager.load("fonts/fnt_level_catch.fnt", BitmapFont.class, params);
        ZombieWalkGame.assetManager.load("fonts/weapons_font.fnt", BitmapFont.class, params);
        ZombieWalkGame.assetManager.load("fonts/number_level.fnt", BitmapFont.class, params);

        fontNames = new ArrayList<String>();
        fontNames.add("fonts/fb_username.fnt");
        this.setLanguage(lang);
    }

    public void setLanguage(String lang) {
        // unload current language
        if (this.language != null) {
            // Runs before the language field is overwritten, so the names built here are the ones
            // loaded for the previous language.
            for (String fontName : this.fontNames) {
                // The code is put before every ".", so with code "en" the path
                // "fonts/fb_username.fnt" becomes "fonts/fb_usernameen.fnt".
                String langFontName = fontName.replace(".", this.language + "."); // language code goes before the extension
                if (ZombieWalkGame.assetManager.isLoaded(langFontName)) {
                    ZombieWalkGame.assetManager.unload(fontName.replace(".", this.language + "."));
                }
            }
        }

        BitmapFontLoader.BitmapFontParameter params = new BitmapFontLoader.BitmapFontParameter();
        params.minFilter = Texture.TextureFilter.Linear; //smooth
        params.magFilter = Texture.TextureFilter.Linear;

        // Set local language
        this.language = lang;

        // load fonts
        for (String fontName : this.fontNames) {
            ZombieWalkGame.assetManager.load(fontName.replace(".", this.language + "."), BitmapFont.class, params);
        }
    }

    /**
     * Returns the font for the current language if it is loaded, otherwise the font without a language code.
     *
     * @param name font name
     * @return BitmapFont
     */
    public BitmapFont getFont(String name) {
        // Matches the naming from setLanguage: name "fb_username" with language "en" gives
        // "fonts/fb_usernameen.fnt"; with no language set, the concatenation inserts "null", which
        // is not loaded, so the plain file is used.
        String tempName = "fonts/" + name + this.language + ".fnt";
        BitmapFont font;
        if (ZombieWalkGame.assetManager.isLoaded(tempName)) {
            font = ZombieWalkGame.assetManager.get(tempName, BitmapFont.class);
        } else {
            tempName = "fonts/" + name + ".fnt";
            font = ZombieWalkGame.assetManager.get(tempName, BitmapFont.class);
        }
        return font;
    }

    /**
     * Only drops references and the singleton, so the next getInstance builds a fresh manager;
     * fonts already queued stay in the asset manager.
     */
    public void dispose() {
        this.language = null;
        FontManager.instance = null;
        this.fontNames = null;
    }
}
