/*
 * Builds the home menu each time it is shown: menu music starts, then a centred background, a
 * mascot animation, corner buttons for rating, leaderboard, music and sound, and a column of three
 * mode buttons are added to the stage. Each mode button writes GameSettings.mode before it
 * switches screens, so the next screen reads the mode chosen here. A back press asks the game to
 * show its exit dialog.
 */
package com.galravo.stage;

import com.galravo.actors.ActionButton;
import com.galravo.actors.MusicButton;
import com.galravo.actors.RegionActor;
import com.galravo.actors.SoundButton;
import com.galravo.actors.SpineActor;
import com.galravo.dialog.PauseDialog;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.manager.StringManager;
import com.galravo.manager.FontManager;
import com.galravo.helper.AtlasManager;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class MenuScreen extends GameStage {

    private boolean started = false;
    private boolean paused = false;

    private ZombieWalkGame game;

    SpineActor mascot;

    @Override
    public void onShow() {

        SoundManager.getInstance().updateMusic(SoundManager.MusicScreen.Menu, true);

        this.game = ScreenManager.getInstance().getGame();
        // Mode is reset on every show, so a value left by an earlier game is replaced until one of
        // the mode buttons sets its own.
        GameSettings.mode = 1;


        RegionActor backgroundActor = new RegionActor(new TextureRegion(ZombieWalkGame.assetManager.get("backgrounds/bg_home.jpg", Texture.class)));
        // Centres a 1150 by 760 area on the stage; for an 800-wide stage x is -(1150 - 800) / 2 =
        // -175, so the image overhangs both sides equally.
        backgroundActor.setPosition(-(1150 - getWidth()) / 2, -(760 - getHeight()) / 2);
        addActor(backgroundActor);

        mascot = new SpineActor("chuzombie", 0.01f);
        mascot.setMix(0.01f);
        mascot.setScale(0.67f);
        mascot.setX(getWidth() / 2 - mascot.getWidth() / 2);
        // The mascot is centred on the stage and then lifted 170 units, leaving room below for the
        // mode buttons.
        mascot.setY(getHeight() / 2 - mascot.getHeight() / 2 + 170);
        addActor(mascot);


        ActionButton rateButton = new ActionButton(AtlasManager.homeScreenAtlas.findRegion("btn_rate"));
        rateButton.setPosition(10, getHeight() - rateButton.getHeight() - 10);
        addActor(rateButton);
        rateButton.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                ScreenManager.getInstance().getGame().rateApp();
            }
        }));

        ActionButton leaderboardButton = new ActionButton(AtlasManager.homeScreenAtlas.findRegion("btn_leaderboard"));
        leaderboardButton.setPosition(getWidth() - leaderboardButton.getWidth() - 10, getHeight() - leaderboardButton.getHeight() - 10);
        addActor(leaderboardButton);
        leaderboardButton.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                ScreenManager.getInstance().getGame().showLeaderboard();
            }
        }));

        MusicButton musicButton = new MusicButton(
                AtlasManager.mainIconAtlas.findRegion("btn_music"),
                AtlasManager.mainIconAtlas.findRegion("btn_music_off"));
        musicButton.setPosition(getWidth() - musicButton.getWidth() - 10, 10);
        addActor(musicButton);

        SoundButton soundButton = new SoundButton(
                AtlasManager.mainIconAtlas.findRegion("btn_sound"),
                AtlasManager.mainIconAtlas.findRegion("btn_sound_off"));
        // Placed 10 units left of the music button, so the music button's position must be set
        // first.
        soundButton.setPosition(musicButton.getX() - soundButton.getWidth() - 10, 10);
        addActor(soundButton);

        ActionButton twoPlayerButton = new ActionButton(AtlasManager.homeScreenAtlas.findRegion("bg_button"));
        twoPlayerButton.setPosition(getWidth() / 2 - twoPlayerButton.getWidth() / 2, 90);
        addActor(twoPlayerButton);
        twoPlayerButton.setTextAtYWrap(StringManager.getInstance().getString("TwoPlayer"), FontManager.getInstance().getFont("home_button"),3,0.8f);
        twoPlayerButton.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                GameSettings.mode = 3;
                ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.TWO_PLAYER);
            }
        }));

        ActionButton classicButton = new ActionButton(AtlasManager.homeScreenAtlas.findRegion("bg_button"));
        // Stacked above the two-player button with 20 units of overlap; with a button height of
        // 100 this gives y = 90 + 100 - 20 = 170.
        classicButton.setPosition(twoPlayerButton.getX(), twoPlayerButton.getY() + classicButton.getHeight() - 20);
        classicButton.setTextAtYWrap(StringManager.getInstance().getString("Classic"), FontManager.getInstance().getFont("home_button"),3,0.8f);
        addActor(classicButton);
        classicButton.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                GameSettings.mode = 4;
                // Mode is set before this lookup so the saved level is read for mode 4. At level 1
                // or below the classic screen opens at once; otherwise a PauseDialog for mode 4 is
                // added to this stage and no screen switch happens.
                if (ZombieWalkGame.preferences.getCurrentLevel(GameSettings.mode) <=1) {
                    ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.CLASSIC);
                } else {
                    PauseDialog pause = new PauseDialog(4);
                    addActor(pause);
                }
            }
        }));

        ActionButton protectButton = new ActionButton(AtlasManager.homeScreenAtlas.findRegion("bg_button"));
        // Stacked above the classic button with the same 20-unit overlap, which makes a column of
        // three.
        protectButton.setPosition(twoPlayerButton.getX(), classicButton.getY() + classicButton.getHeight() -20);
        protectButton.setTextAtYWrap(StringManager.getInstance().getString("Protect"), FontManager.getInstance().getFont("home_button"),3,0.8f);
        addActor(protectButton);
        protectButton.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                GameSettings.mode = 2;
                ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.ONE_PLAYER);
            }
        }));

    }

    @Override
    public void onPause() {

    }

    @Override
    protected void onBack() {
        ScreenManager.getInstance().getGame().showExitDialog();
    }
}
