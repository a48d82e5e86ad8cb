/*
 * Keeps five texture atlases in static fields so other code can reach them without going through
 * the asset manager. loadAtlases only fetches atlases the game's shared AssetManager has already
 * loaded, so it must run after loading finishes. disposeAtlases drops the references, while the
 * atlases themselves stay with the manager.
 */
package com.galravo.helper;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.galravo.zombiewalk.ZombieWalkGame;

public class AtlasManager {
    public static TextureAtlas mainIconAtlas, homeScreenAtlas, bombAtlas, lightingAtlas, dialogAtlas;
    public static void loadAtlases(){
        mainIconAtlas       = ZombieWalkGame.assetManager.get("main_icon.pak", TextureAtlas.class);
        homeScreenAtlas     = ZombieWalkGame.assetManager.get("home_screen.pak", TextureAtlas.class);
        dialogAtlas         = ZombieWalkGame.assetManager.get("dialog.pak", TextureAtlas.class);
        bombAtlas           = ZombieWalkGame.assetManager.get("bomb/bomb.pak", TextureAtlas.class);
        lightingAtlas       = ZombieWalkGame.assetManager.get("lighting/lighting.pak", TextureAtlas.class);

    }
    public static void disposeAtlases(){
        mainIconAtlas       = null;
        homeScreenAtlas     = null;
        dialogAtlas         = null;
        bombAtlas           = null;
        lightingAtlas       = null;

    }

}
