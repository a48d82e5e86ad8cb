/*
 * Runs the single-player protect mode on top of GameStage2. restart rebuilds the board, HUD,
 * shooters and lives, and sets levelId 2, which keys the saved high score. update raises the
 * allowed number of zombies as play time grows and calls the spawner while the count is at or
 * under that cap. The round ends through showWin once lives reach zero. The spawner is replaced on
 * each restart and dropped on hide.
 */
package com.galravo.stage;

import com.galravo.actors.Bus;
import com.galravo.actors.RegionActor;
import com.galravo.manager.SoundManager;
import com.galravo.helper.AtlasManager;
import com.galravo.helper.GameConfig;
import com.galravo.layout.TopDownZombieSpawner;
import com.galravo.zombiewalk.ZombieWalkGame;

public class ProtectScreen extends GameStage2 {

    TopDownZombieSpawner fishManager;

    protected int spawnRate = 1;

    private int maxFishCount = 2;

    @Override
    public void onShow(){
        super.onShow();

        levelId = 2;
        fishManager = new TopDownZombieSpawner();

        restart();
        showHelp();
    }

    @Override
    public SoundManager.GameMode getMusic() {
        return SoundManager.GameMode.Protector;
    }

    private void prepareGame() {
        // speedScale is global and keeps this value on later screens until something else sets it.
        GameConfig.speedScale = 1.2f;

        GameSettings.leftEnabled = false;
        GameSettings.rightEnabled = false;

        initThumbs();
    }

    @Override
    public void restart() {
        super.restart();

        levelId = 2;
        fishManager = new TopDownZombieSpawner();
        maxFishCount = 2;

        // The lists are cleared before anything is rebuilt, so a replay does not keep zombies or
        // board actors from the round before.
        zombies.clear();
        crawlers.clear();

        board.clear();
        slots.clear();

        lives = 3;
        score = 0;
        bonus = 0;
        elapsedTime = 0f;
        state = GameState.Playing;
        GameSettings.startCount = 1;

        // Order matters here: initShooters must run before layoutBoard, because layoutBoard
        // positions the left and right shooters that it creates.
        prepareGame();
        showBackground();
        addActor(board);

        initHud();

        initShooters();

        layoutBoard();



        onHudRefresh();

        //Show the best score
        int bestScore = ZombieWalkGame.preferences.getInt(levelId + "_Catched", 0);
        maxLabel.setText("Max: " + Integer.toString(bestScore));

        state = GameState.Playing;
        refreshButtons();
        initLives();

        // maxLabel ends up showing this high score for levelId 2, because the line below
        // overwrites the "_Catched" value set above.
        maxScore = ZombieWalkGame.preferences.getHighScore(levelId);

        maxLabel.setText("Max: " + Integer.toString(maxScore));
    }

    @Override
    public void update(float dt){
        if(this.state == GameState.Playing){
            // The spawner clock and elapsedTime advance only while Playing. The cap below rises by
            // one every 3 seconds: at 7.5 s it is 4, and after 24 s it stays at 10.
            fishManager.addElapsed(dt);

            // Do stuff depending on game state
            elapsedTime += dt;

            // Stages of gameplay
            if (elapsedTime <=3) {
                maxFishCount = 2;
            } else if (elapsedTime <=6) {
                maxFishCount = 3;
            } else if (elapsedTime <=9) {
                maxFishCount = 4;
            } else if (elapsedTime <= 12) {
                maxFishCount = 5;
            } else if (elapsedTime <= 15) {
                maxFishCount = 6;
            } else if (elapsedTime <= 18) {
                maxFishCount = 7;
            } else if (elapsedTime <= 21) {
                maxFishCount = 8;
            } else if (elapsedTime <= 24) {
                maxFishCount = 9;
            } else {
                maxFishCount = 10;
            }

            // The round ends only once lives are zero and nothing is pending. Otherwise, when the
            // zombie count is at or under the cap, the spawner runs. State is switched to
            // AddingFish around its update call and put back to Playing before spawnFish.
            if(lives == 0 && pending == 0) {
                showWin();
            } else if (zombies.size() == 0 || zombies.size() <= maxFishCount) {
                GameSettings.spawnText = "";
                GameSettings.autoSpawn = true;
                state = GameState.AddingFish;
                fishManager.update();
                state = GameState.Playing;
                spawnFish();
            }

            // Clearing pending lets the lives check below end the round in this same frame.
            if (lives == 0 && pending > 0) {
                pending = 0;
            }
        }

        // Uses <= so negative lives also end the round; the state check keeps it from firing again
        // once showWin has changed the state.
        if (lives <= 0 && state == GameState.Playing) {
            showWin();
        }
    }

    protected void layoutBoard() {
        float hw = getWidth()/2f;
        float hh = getHeight()/2f;

        // Add board
        level = new Bus();
        // The bus is centred horizontally; for an 800-wide stage and a 400-wide bus, x = 400 - 200
        // = 200.
        level.setPosition(hw - level.getWidth()/2f,
                (hh - level.getHeight())/2f + 120f);
        board.addActor(level);

        RegionActor nut = new RegionActor(AtlasManager.mainIconAtlas.findRegion("nut"));
        nut.setX(level.getX() + level.getWidth() - 180f);
        nut.setY(level.getY() - 80f);
        board.addActor(nut);

        // Add shooters
        rightShooter.setPosition(
                level.getX() + level.getWidth()/2f,
                level.getY() + 100f);


        leftShooter.setPosition(
                level.getX() + level.getWidth()/2f - 80f,
                level.getY() + 180f);

        // Show the auxiliary
        leftShooter.setVisible(true);
    }

    @Override
    public void onHudRefresh() {

        scoreLabel.setText("Score: " + Integer.toString(score));

        refreshButtons();
    }

    @Override
    public void onHide() {
        super.onHide();

        // Dropped on hide; onShow and restart each make a new spawner, so update must not run
        // before one of them.
        fishManager = null;
    }

}
