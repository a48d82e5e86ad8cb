package com.galravo.helper;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.galravo.zombiewalk.ZombieWalkGame;

public class AtlasManager {
    /**
     * These references are null until loadAtlases runs and again after disposeAtlases.
     * GameUtils.createZombie reads mainIconAtlas, so spawning needs a completed load.
     */
    public static TextureAtlas mainIconAtlas, homeScreenAtlas, bombAtlas, lightingAtlas, dialogAtlas;
    public static void loadAtlases(){
        mainIconAtlas       = ZombieWalkGame.assetManager.a("main_icon.pak", TextureAtlas.class);
        homeScreenAtlas     = ZombieWalkGame.assetManager.a("home_screen.pak", TextureAtlas.class);
        dialogAtlas         = ZombieWalkGame.assetManager.a("dialog.pak", TextureAtlas.class);
        bombAtlas           = ZombieWalkGame.assetManager.a("bomb/bomb.pak", TextureAtlas.class);
        lightingAtlas       = ZombieWalkGame.assetManager.a("lighting/lighting.pak", TextureAtlas.class);

    }
    /**
     * This only drops the references and does not call dispose on any atlas.
     */
    public static void disposeAtlases(){
        mainIconAtlas       = null;
        homeScreenAtlas     = null;
        dialogAtlas         = null;
        bombAtlas           = null;
        lightingAtlas       = null;

    }

}
