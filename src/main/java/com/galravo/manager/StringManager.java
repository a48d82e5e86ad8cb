/*
 * Loads the string elements of lang/<code>.xml into a key-to-value map and serves lookups by key.
 * getString never returns null: a missing key, or a map set to null by dispose, yields the key
 * itself.
 */
package com.galravo.manager;

import com.galravo.helper.GameUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

/**
 * StringManager loads a language xml file and uses a lookup table to get the string
 * for a key in that language
 */
public class StringManager {

    private static StringManager instance = null;
    private HashMap<String, String> strings = null;
    private String languageCode = null;

    public StringManager() {
        this.strings = new HashMap<String, String>();
    }

    public static StringManager getInstance() {
        if (StringManager.instance == null) {
            StringManager.instance = new StringManager();
        }
        return StringManager.instance;
    }

    public String getString(String key) {
        String value = key;
        if (this.strings != null) {
            // HashMap returns null for an absent key, so a key such as "play_btn" with no entry
            // comes back as "play_btn".
            value = this.strings.get(key);
            if (value == null) {
                value = key;
            }
        }
        return value;
    }

    public void loadLanguage(String localeCode) {
        try {
            // Clear all previously loaded strings
            this.strings.clear();

            // Set local language variable
            this.languageCode = localeCode;

            XmlReader reader = new XmlReader();
            String languageFile = "lang/" + this.languageCode + ".xml";

            // A missing file reloads with "en", which clears the map again and sets the language
            // code to "en", so getLanguageCode then reports "en".
            if (GameUtils.assetExists(languageFile)) {

                XmlReader.Element root = reader.parse(GameUtils.readAssetText(languageFile));
                Array<XmlReader.Element> stringsLanguagesArray = root.getChildrenByName("string");

                String keyTmp, valueTmp;
                for (int i = 0; i < stringsLanguagesArray.size; i++) {
                    XmlReader.Element elementTmp = stringsLanguagesArray.get(i);
                    // A duplicate key overwrites the earlier value; an element missing either
                    // attribute throws, and the catch below prints a message while the pairs read
                    // so far stay in the map.
                    keyTmp = elementTmp.getAttribute("key");
                    valueTmp = elementTmp.getAttribute("value");
                    this.strings.put(keyTmp, valueTmp);
                }
            } else {
                this.loadLanguage("en");
            }
        } catch (Exception ex) {
            System.out.println("Error loading languages file " + this.languageCode);
        }
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public void dispose() {
        // Afterwards getString returns keys unchanged, and the next getInstance builds a new
        // manager.
        StringManager.instance = null;
        this.languageCode = null;
        this.strings.clear();
        this.strings = null;
    }
}
