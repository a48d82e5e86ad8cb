/*
 * Runs the game as a libGDX ApplicationListener, forwarding render, resize, pause and resume to
 * the current Screen when one is set. The two setScreen overloads differ: the Screen one hides the
 * old screen, then shows and sizes the new one, while the GameStage2 one only records the stage in
 * play that getScreen returns. Phone-side requests become text commands handed to services.
 */
package com.galravo.zombiewalk;

import com.galravo.config.GameSettings;
import com.galravo.config.Screen2;
import com.galravo.dialog.ConfirmDialog;
import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameStage2;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.Locale;

/**
 * The game: keeps the current Screen the way Game does, and the GameStage2 in play. What a phone
 * would do for it goes to services.
 */
public class ZombieWalkGame implements ApplicationListener {
    /**
     * Static, so any class can reach the assets and preferences through the game class; both are
     * assigned in create.
     */
    public static AssetManager assetManager;
    public static GameSettings preferences;

    public final PhoneServices services = new PhoneServices();
    private Screen screen;
    /**
     * The stage in play, kept apart from screen: setScreen(GameStage2) sets it and getScreen
     * returns it, and nothing here shows, hides or renders it.
     */
    private GameStage2 playStage;

    @Override
    public void create() {
        assetManager = new AssetManager();
        preferences = new GameSettings();
        // The statics exist and the game is registered with ScreenManager before the loading
        // screen is requested.
        ScreenManager.getInstance().setGame(this);
        ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.LOADING);
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.hide();
        }
        this.screen = screen;
        if (screen != null) {
            screen.show();
            // The new screen gets the current window size before its first render call.
            screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    /** Records the stage in play. */
    public void setScreen(GameStage2 stage) {
        playStage = stage;
    }

    /**
     * Returns the recorded GameStage2, not the displayed Screen; null until setScreen(GameStage2)
     * gives it a value.
     */
    public GameStage2 getScreen() {
        return playStage;
    }

    @Override
    public void render() {
        if (screen != null) {
            screen.render(Gdx.graphics.getDeltaTime());
        }
    }

    @Override
    public void resize(int width, int height) {
        if (screen != null) {
            screen.resize(width, height);
        }
    }

    @Override
    public void pause() {
        if (screen != null) {
            screen.pause();
        }
    }

    @Override
    public void resume() {
        if (screen != null) {
            screen.resume();
        }
    }

    @Override
    public void dispose() {
        if (screen != null) {
            screen.hide();
        }
        ScreenManager.getInstance().dispose();
    }

    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /** Asks the current stage whether to quit: Yes ends the app. */
    public void showExitDialog() {
        ((Stage) Gdx.input.getInputProcessor()).addActor(new ConfirmDialog("Exit game?", new Screen2.Lifecycle() {
            // The dialog is added to the active input processor, which the cast requires to be a
            // Stage; stop leaves the game running.
            @Override
            public void start() {
                Gdx.app.exit();
            }

            @Override
            public void stop() {
            }
        }));
    }

    /** Opens the store page; true when one was opened. */
    public boolean rateApp() {
        return services.openStorePage();
    }

    /**
     * Each platform call is sent as one string, the command name then its arguments joined by
     * spaces: submitWin(3, 4, 120, 2) sends "submitWin 3 4 120 2".
     */
    public void rollAdChance() {
        services.request("rollAdChance");
    }

    public void showLeaderboard() {
        services.request("showLeaderboard");
    }

    public void submitLeaderboardScore(int score, int modeId) {
        services.request("submitLeaderboardScore " + score + " " + modeId);
    }

    public void submitWin(int level, int modeId, int score, int stars) {
        services.request("submitWin " + level + " " + modeId + " " + score + " " + stars);
    }

    public void showInterstitialAd(int levelId) {
        services.request("showInterstitialAd " + levelId);
    }

    public void onGameEnd(int levelId) {
        services.request("onGameEnd " + levelId);
    }

    public void shareWinResult(int score, int modeId, int stars) {
        services.request("shareWinResult " + score + " " + modeId + " " + stars);
    }

    public void logScreenView(String name) {
        services.request("logScreenView " + name);
    }

    public void logButtonClick(String screen, String button) {
        services.request("logButtonClick " + screen + " " + button);
    }
}
