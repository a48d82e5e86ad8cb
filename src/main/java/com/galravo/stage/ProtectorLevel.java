/*
 * Level stage for levelId 4, built on GameStage2. restart() resets lives, score and collections,
 * resumes from the saved level, starts that wave and rebuilds the background, HUD, shooters and
 * bus scene. update() watches for the zombie list to empty while playing and then asks the spawner
 * for the next wave. onHide() drops the spawner, and onShow() recreates it before restarting.
 */
package com.galravo.stage;

import com.galravo.actors.Bus;
import com.galravo.actors.RegionActor;
import com.galravo.helper.AtlasManager;
import com.galravo.helper.GameConfig;
import com.galravo.layout.WaveSpawner;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.zombiewalk.ZombieWalkGame;

public class ProtectorLevel extends GameStage2 {
    WaveSpawner waves;
    protected int difficulty = 1;
    private int comboLevel = 2;

    @Override
    public void onShow() {
        super.onShow();

        // restart() sets levelId and creates a new spawner again, so the level is rebuilt from
        // scratch on every show.
        levelId = 4;
        waves = new WaveSpawner();
        restart();
        showHelp();
    }

    @Override
    public SoundManager.GameMode getMusic()
    {
        return SoundManager.GameMode.Protector;
    }


    /**
     * Sets the global speed scale to 1.2 and turns off the hint and tutorial flags before
     * initThumbs() runs.
     */
    private void applyDifficulty() {
        GameConfig.speedScale = 1.2f;
        GameSettings.hintsEnabled = false;
        GameSettings.tutorialDone = false;
        initThumbs();
    }

    @Override
    public void restart() {
        super.restart();

        levelId = 4;
        waves = new WaveSpawner();
        comboLevel = 2;

        GameSettings.currentLevel = 1;
        zombies.clear();
        crawlers.clear();
        board.clear();
        // A saved value of 0 means no progress and becomes level 1; a saved 5 starts wave 5.
        int tempLevel = ZombieWalkGame.preferences.getCurrentLevel(levelId);
        GameSettings.currentLevel = (tempLevel==0 ? 1 : tempLevel);
        waves.startWave(GameSettings.currentLevel);
        slots.clear();
        lives = 3;
        score = 0;
        bonus = 0;
        elapsedTime = 0f;
        state = GameState.Playing;
        applyDifficulty();
        showBackground();
        addActor(board);
        initHud();
        initShooters();
        buildScene();
        onHudRefresh();
        state = GameState.Playing;

        refreshButtons();
        initLives();
        maxLabel.setText("Level: " + GameSettings.currentLevel);

        // An interstitial ad is requested on every restart, including the first one from onShow().
        ScreenManager.getInstance().getGame().showInterstitialAd(levelId);

    }

    @Override
    public void update(float delta) {
        // Fires only while Playing with no zombies left; the state is Wait during spawning and
        // returns to Playing afterwards.
        if (state == GameState.Playing && zombies.size() == 0) {
            com.galravo.state.GameState.specialZombieName = "";
            state = GameState.Wait;
            // The combo resets only when the spawner's queue is empty.
            if (waves.queue.size() == 0){
                resetCombo();
            }

            if (GameSettings.currentLevel >= 3 && getCombo() < 3)
                GameSettings.extraLifeEnabled = true;
            else
                GameSettings.extraLifeEnabled = false;
            GameSettings.extraLifeEnabled = true;

            // Any exception from spawnNext() is printed and swallowed, and the state still goes
            // back to Playing.
            try {
                waves.spawnNext();
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
            state = GameState.Playing;
            showIntro();
        }
    }

    protected void buildScene() {
        float width = getWidth() / 2;
        float height = getHeight() / 2;

        // setup bus level.
        level = new Bus();
        // Centres the origin so scaling or rotation happens around the bus's middle.
        level.setOrigin(level.getWidth() / 2, level.getHeight() / 2);
        level.setPosition(0, (height - level.getHeight()) / 2 + 120);
        board.addActor(level);

        RegionActor nut = new RegionActor(AtlasManager.mainIconAtlas.findRegion("nut"));
        nut.setX(level.getX() + level.getWidth() - 180);
        nut.setY(level.getY() - 80);
        board.addActor(nut);

        // Places the right shooter at the bus's horizontal centre, 100 units above its bottom
        // edge.
        rightShooter.setPosition(level.getX() + level.getWidth() / 2, level.getY() + 100);
    }

    @Override
    public void onHudRefresh() {
		maxLabel.setText("Level: " + GameSettings.currentLevel);
    	scoreLabel.setText("Score: " + Integer.toString(score));
        refreshButtons();
    }

    @Override
    public void onHide() {
        super.onHide();
        // The spawner is dropped on hide; onShow() creates a new one.
        waves = null;
    }
}
