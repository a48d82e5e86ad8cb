/*
 * Runs a timed two-player split-screen version of the protect mode. restart rebuilds the board, a
 * HUD holding only a pause button, a 60-second countdown, a centre line and a score label for each
 * player. On each frame, update may call the spawner twice: once with true when bonusTargets is
 * under a time-based limit, and once with false when frozenTargets is under it. addScore gives the
 * point to the left or right player by where the enemy sits relative to the screen's middle. When
 * time runs out, showWin puts win, lose or draw images on each half and adds replay and home
 * buttons.
 */
package com.galravo.stage;

import com.galravo.actors.ActionButton;
import com.galravo.actors.Enemy;
import com.galravo.actors.RegionActor;
import com.galravo.actors.TypewriterLabel;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.manager.StringManager;
import com.galravo.helper.AtlasManager;
import com.galravo.helper.GameConfig;
import com.galravo.layout.SideZombieSpawner;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

public class TwoPlayerProtectScreen extends GameStage2 {

    SideZombieSpawner fishManager;

    TypewriterLabel timerLabel;

    TypewriterLabel player1Label;
    TypewriterLabel player2Label;

    /**
     * Whole seconds left in the round. The timer action counts it down and stops at 0.
     */
    protected int timeLeft = 60;
    protected int player2Score = 0;

    private int fishLimit = 2;

    @Override
    public void onShow(){
        super.onShow();

        levelId = 3;
        fishManager = new SideZombieSpawner();

        restart();
        showHelp();

    }

    @Override
    public SoundManager.GameMode getMusic() {
        return SoundManager.GameMode.Protector;
    }

    private void configureSettings() {

        GameConfig.speedScale = 1.2f;

        GameSettings.leftEnabled = false;
        GameSettings.rightEnabled = false;
    }

    @Override
    public void restart() {
        super.restart();
        // New target lists each round, so targets from the last round are not counted toward the
        // spawn limits.
        frozenTargets = new ArrayList<Enemy>();
        bonusTargets = new ArrayList<Enemy>();

        levelId = 3;
        fishManager = new SideZombieSpawner();
        fishLimit = 2;

        zombies.clear();
        crawlers.clear();

        board.clear();
        slots.clear();

        lives = 3;
        score = 0;
        player2Score = 0;
        bonus = 0;
        timeLeft = 60;
        elapsedTime = 0f;
        state = GameState.Playing;
        GameSettings.startCount = 1;

        configureSettings();
        showBackground();
        addActor(board);

        initHud();

        onHudRefresh();

        addBoardListener();

        // Setup hud timer
        timerLabel = new TypewriterLabel("Time: " + timeLeft, FontManager.getInstance().getFont("fnt_level_catch"));
        // The timer is centred horizontally, 20 units below the top edge.
        float timerX = (getWidth() - timerLabel.getWidth()) / 2;
        float timerY = getHeight() - timerLabel.getHeight() - 20;
        timerLabel.setPosition(timerX, timerY);
        timerLabel.setTouchable(Touchable.disabled);
        addActor(timerLabel);

        // Count the time down once a second
        Action timerAction = Actions.forever(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The tick runs every second but only changes the clock while Playing, so
                        // time does not pass while the game is paused or over, and it never drops
                        // below 0.
                        if (state == GameState.Playing && timeLeft > 0) {
                            timeLeft -= 1;
                            timerLabel.setText("Time: " + timeLeft);
                        }
                    }
                })
        ));

        addAction(timerAction);

        state = GameState.Playing;

        RegionActor lineCenter = new RegionActor(AtlasManager.mainIconAtlas.findRegion("line_center"));
        lineCenter.setPosition((getWidth() - lineCenter.getWidth()) / 2, (getHeight() - lineCenter.getHeight()) / 2);
        board.addActor(lineCenter);

        float halfWidth = getWidth() / 2f;

        // Setup player labels
        player1Label = new TypewriterLabel("Player 1: 0", FontManager.getInstance().getFont("fnt_level_catch"));
        // Each label is centred in its own half: with an 800-wide stage, halfWidth is 400, player
        // 1 is centred at x = 200 and player 2 at x = 600, both level with the timer.
        player1Label.setPosition((halfWidth / 2f) - (player1Label.getWidth() / 2f), timerLabel.getY());
        addActor(player1Label);

        player2Label = new TypewriterLabel("Player 2: 0", FontManager.getInstance().getFont("fnt_level_catch"));
        player2Label.setPosition((halfWidth + (halfWidth / 2f)) - (player2Label.getWidth() / 2f), timerLabel.getY());
        addActor(player2Label);
    }

    /**
     * Replaces the base HUD with only a pause button in the top-right corner, 10 units in from the
     * edges.
     */
    @Override
    protected void initHud() {
        // Add pause button
        pauseButton = new ActionButton(AtlasManager.mainIconAtlas.findRegion("btn_pause"));
        pauseButton.setPosition(getWidth() - pauseButton.getWidth() - 10, getHeight() - pauseButton.getHeight() - 10);
        pauseButton.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                pauseGame();
            }
        }));
        addActor(pauseButton);
    }

    @Override
    public void update(float dt){
        if(this.state == GameState.Playing){
            fishManager.addElapsed(dt);

            // Do stuff depending on game state
            this.elapsedTime += dt;

            // Stages of gameplay
            if (this.elapsedTime <= 5) {
                // The limit is 2 up to 5 s, 3 up to 10 s, 4 up to 20 s, 5 up to 30 s, and 6 after
                // that; at 12 s it is 4.
                fishLimit = 2;
            } else if (this.elapsedTime <= 10) {
                fishLimit = 3;
            } else if (this.elapsedTime <= 20) {
                fishLimit = 4;
            } else if (this.elapsedTime <= 30) {
                fishLimit = 5;
            } else {
                fishLimit = 6;
            }

            GameSettings.spawnText = "";
            GameSettings.autoSpawn = false;
            // State is AddingFish while the spawner runs and goes back to Playing below, so
            // anything that checks the state during those calls sees AddingFish.
            state = GameState.AddingFish;

            // The two lists are checked on their own, so in one frame the spawner may be called
            // twice, once, or not at all.
            if (bonusTargets.size() < fishLimit) {
                fishManager.update(true);
            }

            if (frozenTargets.size() < fishLimit) {
                fishManager.update(false);
            }

            state = GameState.Playing;
        }

        // The round ends when the countdown reaches 0. showWin sets the state to None, so this
        // fires only once per round.
        if (timeLeft <= 0 && state == GameState.Playing) {
            showWin();
        }
    }

    @Override
    public void onHudRefresh() {
        // Refresh the buttons
        refreshButtons();
    }

    @Override
    public void addScore(int points, Enemy enemy) {
        float halfWidth = getWidth() / 2f;

        // Every call adds exactly one point, whatever the value of points. A flipped enemy counts
        // for player 1 only if its right edge is at or left of the middle; an unflipped one counts
        // for player 2 only if its left edge is at or right of the middle. With an 800-wide stage,
        // an enemy at x = 390 and 40 wide scores for player 1 when unflipped and for player 2 when
        // flipped.
        if (enemy.isFlipped()) {
            if (enemy.getX()+enemy.getWidth() <= halfWidth) {
                score += 1;
            } else {
                player2Score += 1;
            }
        } else {
            if (enemy.getX() >= halfWidth) {
                player2Score += 1;
            } else {
                score += 1;
            }
        }

        player1Label.setText("Player 1: " + Integer.toString(score));
        player2Label.setText("Player 2: " + Integer.toString(player2Score));
    }

    @Override
    public void showWin() {
        float halfWidth = getWidth() / 2f;

        RegionActor lWin = new RegionActor(AtlasManager.mainIconAtlas.findRegion("win"));
        RegionActor rWin = new RegionActor(AtlasManager.mainIconAtlas.findRegion("lose"));

        // Check for win/lose
        if (score > player2Score) {
            // Left player wins
            lWin.setPosition((halfWidth / 2f) - (lWin.getWidth() / 2f), (getHeight() - lWin.getHeight()) / 2);
            // Player 1 leads, so the "win" image goes on the left half and "lose" on the right.
            rWin.setPosition((halfWidth + (halfWidth / 2f)) - (lWin.getWidth() / 2f), lWin.getY());
        } else if (score < player2Score) {
            // Right player wins
            rWin.setPosition((halfWidth / 2f) - (rWin.getWidth() / 2f), (getHeight() - rWin.getHeight()) / 2);
            // Player 2 leads, so the "lose" image moves to the left half and "win" goes on the
            // right.
            lWin.setPosition((halfWidth + (halfWidth / 2f)) - (rWin.getWidth() / 2f), rWin.getY());
        } else {
            // Draw
            lWin = new RegionActor(AtlasManager.mainIconAtlas.findRegion("draw"));
            rWin = new RegionActor(AtlasManager.mainIconAtlas.findRegion("draw"));

            rWin.setPosition((halfWidth / 2f) - (rWin.getWidth() / 2f), (getHeight() - rWin.getHeight()) / 2);
            lWin.setPosition((halfWidth + (halfWidth / 2f)) - (rWin.getWidth() / 2f), rWin.getY());
        }

        board.addActor(lWin);
        board.addActor(rWin);

        BitmapFont font = FontManager.getInstance().getFont("home_button");

        // Add replay button
        ActionButton replayButton = new ActionButton(AtlasManager.homeScreenAtlas.findRegion("bg_button"));
        replayButton.setTextAtY(StringManager.getInstance().getString("btn_replay"), font, 0f);
        // Replay sits at y = 230, with the home button 100 units higher at 330, both centred
        // horizontally.
        replayButton.setPosition((getWidth()-replayButton.getWidth())/2, 230);
        addActor(replayButton);
        replayButton.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                // restart resets both scores, the timer and the state, and builds the board again.
                restart();
            }
        }));

        // Add home button
        ActionButton homeButton = new ActionButton(AtlasManager.homeScreenAtlas.findRegion("bg_button"));
        homeButton.setTextAtY(StringManager.getInstance().getString("btn_home"), font, 0f);
        homeButton.setPosition((getWidth()-homeButton.getWidth())/2, 330);
        addActor(homeButton);
        homeButton.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.MENU);
            }
        }));

        // State None stops update from spawning or checking the timer, and makes handleBack go
        // straight to the menu.
        state = GameState.None;

        ScreenManager.getInstance().getGame().onGameEnd(levelId);
    }

    @Override
    public void onHide() {
        // Both target lists are emptied before the parent hides the stage.
        frozenTargets.clear();
        bonusTargets.clear();

        super.onHide();

        fishManager = null;

        timerLabel = null;
    }

    @Override
    public void handleBack() {
        // Once the round is over, back leaves for the menu; during play the parent's back handling
        // is used instead.
        if (state == GameState.None) {
            ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.MENU);
        } else {
            super.handleBack();
        }
    }

}
