/*
 * Runs one play level as a libGDX scene2d stage. onShow creates the enemy lists and a 640-high
 * board centred vertically. initShooters, initHud, initLives and initThumbs then need that board,
 * and initLives also needs the pause button. A tap on the board either fires a turret or, when
 * there is no right turret, spawns a puff that damages the hit enemy latest in activeTargets. The
 * bomb and lightning buttons are dragged to show a half-transparent thumb and released to spend
 * one booster, whose count goes to preferences at once. act runs update each frame until state
 * reaches Finish or GameOver; lives, pause, help and hint dialogs move state between Playing,
 * Paused, Wait and None.
 */
package com.galravo.stage;

import com.galravo.actor.SpriteAnimActor;
import com.galravo.actors.ActionButton;
import com.galravo.actors.AnimatedActor;
import com.galravo.actors.BombBlast;
import com.galravo.actors.Bus;
import com.galravo.actors.Enemy;
import com.galravo.actors.GameActor;
import com.galravo.actors.PolygonActor;
import com.galravo.actors.RegionActor;
import com.galravo.actors.Rocket;
import com.galravo.actors.ToggleImage;
import com.galravo.actors.Thunder;
import com.galravo.actors.TypewriterLabel;
import com.galravo.actors.Turret;
import com.galravo.config.Screen2.Ticker;
import com.galravo.config.Stats;
import com.galravo.dialog.HelpArrowDialog;
import com.galravo.dialog.HelpDialog;
import com.galravo.dialog.LevelIntroDialog;
import com.galravo.dialog.PauseDialog2;
import com.galravo.dialog.ResultDialog;
import com.galravo.dialog.WinDialog2;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.manager.StringManager;
import com.galravo.helper.AtlasManager;
import com.galravo.helper.GameConfig;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class GameStage2 extends GameStage {

    private PolygonSpriteBatch batch;
    public ArrayList<Enemy> crawlers;
    /**
     * Life icons: loseLife plays the icon at index lives - 1, so the list must hold at least lives
     * entries; initLives fills it with three.
     */
    protected ArrayList<AnimatedActor> slots = new ArrayList<>(3);
    /**
     * Booster counts are read from preferences in loadCounts and written back by saveCounts,
     * dropBomb, fireLighting and the add methods.
     */
    protected int bombCount = 0;
    protected int lightingCount = 0;
    protected int score;
    protected float elapsedTime;
    protected int levelId;
    protected SoundManager.GameMode music;
    protected ToggleImage bombButton;
    protected ToggleImage lightingButton;
    protected TypewriterLabel bombCountLabel;
    protected TypewriterLabel lightingCountLabel;
    protected TypewriterLabel maxLabel;
    protected int maxScore;
    protected TypewriterLabel scoreLabel;
    AnimatedActor boosterSprite;
    AnimatedActor bombThumb = null;
    AnimatedActor lightingThumb = null;
    protected ArrayList<Object> extras = new ArrayList<>(3);
    int bgVariant = 1;
    /**
     * Last point where a bomb was released, set by dropBomb whether or not a bomb is actually
     * spent.
     */
    Vector2 touchPoint2;
    protected Turret leftShooter;
    protected Turret rightShooter;
    protected ActionButton pauseButton;
    /**
     * Enemies the tap puff can hit; the board listener clears it on every tap, hit or miss.
     */
    public ArrayList<Enemy> activeTargets;
    public ArrayList<Rocket> items;
    public ArrayList<Enemy> frozenTargets;
    public ArrayList<Enemy> bonusTargets;
    protected PolygonActor layer;
    protected RegionActor background;
    private PauseDialog2 pauseStage;
    public GameActor board;
    /**
     * Added to score only in the score label's text; addScore does not change it.
     */
    public int bonus = 0;
    public ArrayList<Enemy> zombies = null;
    protected Stats overlay;

    /**
     * Starts at 3 to match the three life icons built in initLives.
     */
    public int lives = 3;
    public boolean started = false;
    private int combo = 0;
    protected com.galravo.actors.Bus level;
    /**
     * While this is non-zero, losing the last life does not end the game.
     */
    public int pending = 0;
    protected BombBlast blast;
    protected Thunder thunder;
    protected ZombieWalkGame app;

    @Override
    public void onShow() {
        super.onShow();

        app = ScreenManager.getInstance().getGame();
        app.setScreen(this);

        zombies = new ArrayList<Enemy>();
        crawlers = new ArrayList<Enemy>();
        activeTargets = new ArrayList<Enemy>();
        slots = new ArrayList<AnimatedActor>();
        extras = new ArrayList<>();


        // The board is always 640 high; for an 800-high stage its y is (800 - 640) / 2 = 80.
        board = new GameActor();
        board.setSize(getWidth(), 640);
        board.setPosition(0, (getHeight() - board.getHeight()) / 2);
        // dropBomb later uses GameConfig.screenHeight as the booster's starting second coordinate,
        // so it must be set before any bomb is dropped.
        GameConfig.screenHeight = (int) getHeight() ;

    }

    /**
     * Builds the two drag previews; Actions.alpha with a 0.001 second duration sets half opacity
     * almost at once. The bomb thumb is later centred on the finger, while the 140x640 lightning
     * thumb spans the board's full height.
     */
    protected void initThumbs() {
        // add sprites
        Array<Sprite> sprites = AtlasManager.bombAtlas.createSprites("bomb_thumb");
        bombThumb = new AnimatedActor(sprites);
        bombThumb.setPlaying(true);
        bombThumb.setSize(594, 601);
        bombThumb.addAction(Actions.alpha(0.5f, 0.001f));
        bombThumb.setFrameDuration(0.2f);

        sprites = AtlasManager.lightingAtlas.createSprites("lighting");
        lightingThumb = new AnimatedActor(sprites);
        lightingThumb.setWidth(140);
        lightingThumb.setHeight(640);
        lightingThumb.addAction(Actions.alpha(0.5f, 0.001f));

    }

    /**
     * Returning true from touchDown on every path makes the board keep receiving the rest of that
     * pointer's touch events.
     */
    public void addBoardListener() {
        board.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, final float x, final float y, int pointer, int button) {

                // fire
                if (rightShooter != null) {

                    if (state == GameState.Playing) {

                        // In mode 4 the right turret takes every tap; otherwise the half of the
                        // board decides, e.g. with width 480 a tap at x = 300 goes right and x =
                        // 100 goes left.
                        if (GameSettings.mode == 4) {
                            rightShooter.fire(x, y);
                        } else {

                            if (x >= getWidth() / 2) {
                                rightShooter.fire(x, y);
                            } else {
                                leftShooter.fire(x, y);
                            }

                        }

                    }

                } else {

                    if (GameStage2.this.state == GameState.Playing) {
                        // Without a right turret a tap plays a small explosion instead of firing.
                        Array<Sprite> sprites = AtlasManager.bombAtlas.createSprites("bomb_small");
                        // add sprites
                        final SpriteAnimActor puff = new SpriteAnimActor(sprites, 0.06f, 1);
                        puff.setSize(100, 102);
                        // Adds the board's offset to the board-local tap and subtracts half the
                        // puff size, so the puff is centred on the finger in stage coordinates;
                        // with board y 80 and tap y 200 the puff's y is 80 + 200 - 51 = 229.
                        puff.setPosition(app.getScreen().board.getX() + x - puff.getWidth() / 2, app.getScreen().board.getY() + y - puff.getHeight() / 2);
                        boolean intercept = false;
                        Enemy instance = null;


                        // Walks a copy of the list from last to first and stops at the first enemy
                        // containing the tap, so only one enemy can be hit per tap.
                        ArrayList<Enemy> copy = new ArrayList<>(activeTargets);

                        for (int i = copy.size() - 1; i >= 0; i--) {

                            Enemy enemy = copy.get(i);
                            intercept = enemy.isInside(new Vector2(x, y));
                            if (intercept == true) {
                                instance = enemy;
                                break;
                            }
                        }

                        if (intercept) {
                            final Enemy enemy = instance;
                            // Damage is dealt each time the puff animation loops, not at the
                            // moment of the tap.
                            puff.setOnLoop(new Ticker() {
                                @Override
                                public void tick() {
                                    enemy.takeHit();
                                }
                            });
                        }


                        // Cleared on every tap, so only enemies added back before the next tap can
                        // be hit by it.
                        activeTargets.clear();
                        puff.setOnFinish(new Ticker() {
                            @Override
                            public void tick() {
                                puff.remove();
                            }
                        });

                        GameStage2.this.addActor(puff);
                        return true;
                    }
                }

                return true;
            }

        });

    }

    @Override
    public void onHide() {

        // Drops the stage's references so the level's actors and lists can be collected; board is
        // cleared before being released.
        crawlers = null;
        zombies = null;
        activeTargets = null;
        frozenTargets = null;
        bonusTargets = null;

        bombButton = null;
        lightingButton = null;

        level = null;
        rightShooter = null;
        leftShooter = null;

        if (board != null) {
            board.clear();
            board = null;
        }

        pauseStage = null;
        layer = null;
        slots = null;
        extras = null;

        background = null;
        combo = 0;
        // batch is nulled after dispose() so that the override of dispose() below, which checks for null, does
        // not act on it a second time.
        if (batch != null) {
            batch.dispose();
            batch = null;
        }

        // Only asks the JVM to collect; no collection is guaranteed.
        System.gc();
    }

    public Bus getLevel() {
        return level;
    }


    public void loseLife() {

        // The guard makes calls at zero lives do nothing. Example: with lives 3 the icon at index
        // 2 plays its animation and removes itself, and lives becomes 2.
        if (lives > 0 && slots != null) {

            slots.get(lives - 1).setPlaying(true);
            slots.get(lives - 1).setRemoveOnFinish(true);
            lives--;
            // The game ends only on the call that takes lives to zero while Playing with nothing
            // pending; mode 2 treats that as a win, other modes as a loss.
            if (lives <= 0 && state == GameState.Playing && pending == 0) {
                if (GameSettings.mode == 2) {
                    showWin();
                } else {
                    showLose();
                }
            }
        }
    }

    public void onPreStart() {
    }

    public void onPostStart() {
    }

    public void spawnFish() {
    }

    public void onHudRefresh() {
    }

    @Override
    public void onResume() {

    }

    public void showWin() {
        // Stop the game here
        saveCounts();

        // An open pause dialog is removed first so it does not stay over the win dialog.
        if (pauseStage != null && pauseStage.hasParent()) {
            pauseStage.remove();
        }

        addActor(new WinDialog2(this));
        // Leaving Finish/GameOver here keeps act from adding another win dialog on the next frame.
        this.state = GameState.None;
    }

    public void showLose() {
        saveCounts();
        addActor(new ResultDialog(this));
        this.state = GameState.None;

    }

    public void incrementCombo() {
        combo++;
    }

    public void resetCombo() {
        combo = 0;
    }

    public int getCombo() {
        return combo;
    }

    public void pauseGame() {
        // Only a Playing game can pause, so repeated pause requests open a single dialog.
        if (state == GameState.Playing) {
            saveCounts();
            SoundManager.getInstance().updateMusic(SoundManager.MusicScreen.Play, false);
            state = GameState.Paused;
            pauseStage = new PauseDialog2(this);
            // Clearing pauseStage on close means showWin will not try to remove a dialog that is
            // already gone.
            pauseStage.setCloseListener(new Ticker() {
                @Override
                public void tick() {
                    pauseStage = null;
                }
            });
            addActor(pauseStage);

        }
    }

    /**
     * Sets Playing whatever the current state is and turns the play music back on.
     */
    public void resumeGame() {
        state = GameState.Playing;
        SoundManager.getInstance().updateMusic(SoundManager.MusicScreen.Play, true);
    }


    /**
     * Starts a fresh run: score zero, state Playing, booster counts and the level's high score
     * read from preferences; saveCounts then writes the same counts back.
     */
    protected void loadCounts() {
        score = 0;
        state = GameState.Playing;
        score = 0;
        lightingCount = ZombieWalkGame.preferences.getThunder();
        bombCount = ZombieWalkGame.preferences.getBoom();
        maxScore = ZombieWalkGame.preferences.getHighScore(levelId);
        saveCounts();
    }

    protected void onLoad() {
    }

    protected void createOverlay() {
        this.overlay = new com.galravo.config.Stats();

    }

    public Vector2 getBombButtonPosition() {
        return new Vector2(bombButton.getX(), bombButton.getY());
    }

    public Vector2 getLightingButtonPosition() {
        return new Vector2(lightingButton.getX(), lightingButton.getY());
    }

    /**
     * Order matters: the stage and board are emptied and the intro/help flags reset before the
     * overlay, counts and onLoad hook rebuild the level, and play music is switched last.
     */
    public void restart() {

        super.clear();

        board.clear();

        GameSettings.introShown = false;
        GameSettings.helpShown = false;


        createOverlay();
        loadCounts();
        onLoad();


        SoundManager.getInstance().switchMusic(SoundManager.MusicScreen.Play, true, true, getMusic());
        combo = 0;
        activeTargets = new ArrayList<Enemy>();
        System.gc();
    }

    public int getScore() {
        return score;
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    public int getLevelId() {
        return levelId;
    }

    public SoundManager.GameMode getMusic() {
        return music;
    }

    public void update(float delta) {

    }


    @Override
    public void act(float delta) {

        // act all stage
        try {

            // Actors act first, so a state change made during super.act is seen in the same frame.
            super.act(delta);

            if (state == GameState.Finish || state == GameState.GameOver) {

                showWin();

            } else {
                update(delta);
            }


        } catch (Exception e) {
            // Any exception from this frame is printed and swallowed, so the next frame still
            // runs.
            System.out.println("GameStage:" + e.getMessage());
        }


    }


    public void showBackground() {

        // Picks variant 1 or 2 at random, but mode 3 always uses 2; the texture is loaded only on
        // the first call, so later picks leave the image unchanged.
        bgVariant = MathUtils.random(1, 2);

        if (GameSettings.mode == 3) {
            bgVariant = 2;
        }

        if (background == null) {
            Texture text = ZombieWalkGame.assetManager.get(bgVariant == 1 ? "backgrounds/bg_play1.jpg" : "backgrounds/bg_play2.jpg", Texture.class);
            background = new RegionActor(new TextureRegion(text));
            // Centres a 1150-wide image horizontally: with a 480-wide stage x = -(1150 - 480) / 2
            // = -335.
            background.setPosition(-(1150.0f - getWidth()) / 2, 0);
        } else {

            // On later calls the same actor is removed and added again, which places it at the end
            // of the stage's child list.
            background.remove();
        }

        addActor(background);

    }

    protected void initShooters() {

        // The right turret is centred horizontally at y 100 on the board; the rocket list is
        // created alongside it.
        rightShooter = new Turret();
        rightShooter.setPosition((board.getWidth() - rightShooter.getWidth()) / 2, 100);
        board.addActor(rightShooter);
        items = new ArrayList<Rocket>();

        // Mode 2 adds a second, hidden turret at the same spot, turned 180 degrees.
        if (GameSettings.mode == 2) {

            leftShooter = new Turret();
            leftShooter.setPosition((board.getWidth() - leftShooter.getWidth()) / 2, 100);
            board.addActor(leftShooter);
            leftShooter.setVisible(false);
            leftShooter.rotateBy(180);
        }

        // The board listener is attached only here, so board taps do nothing before initShooters
        // runs.
        addBoardListener();

    }




    protected void saveCounts() {
        ZombieWalkGame.preferences.setThunder(lightingCount);
        ZombieWalkGame.preferences.setBoom(bombCount);
    }

    @Override
    public void onPause() {
        pauseGame();
    }

    protected void initHud() {

        // Pause button
        pauseButton = new ActionButton(AtlasManager.mainIconAtlas.findRegion("btn_pause"));
        // Pause button sits 10 pixels in from the top-right corner.
        pauseButton.setPosition(getWidth() - pauseButton.getWidth() - 10, getHeight() - pauseButton.getHeight() - 10);
        pauseButton.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                pauseGame();
            }
        }));
        addActor(pauseButton);

        String scoreLabel = StringManager.getInstance().getString("catched");
        // The Max label shows the int preference stored under the level id plus "_Catched".
        int max = ZombieWalkGame.preferences.getInt(levelId + "_Catched");

        maxLabel = new TypewriterLabel("Max: " + Integer.toString(max), FontManager.getInstance().getFont("fnt_level_catch"));
        maxLabel.setWidth(86);
        maxLabel.setTouchable(Touchable.disabled);
        maxLabel.setPosition(20, getHeight() - maxLabel.getHeight() - 20);

        addActor(maxLabel);

        scoreLabel = "Score: " + Integer.toString(score + bonus);

        this.scoreLabel = new TypewriterLabel(scoreLabel, FontManager.getInstance().getFont("fnt_level_catch"));

        this.scoreLabel.setWidth(86);
        // Score label sits 50 pixels right of the Max label's preferred width, at the same top
        // margin of 20.
        this.scoreLabel.setX(maxLabel.getX() + maxLabel.getPrefWidth() + 50);
        this.scoreLabel.setAlignment(Align.left);
        this.scoreLabel.setY(getHeight() - this.scoreLabel.getHeight() - 20);
        this.scoreLabel.setTouchable(Touchable.disabled);
        addActor(this.scoreLabel);

        // Bomb button
        bombButton = new ToggleImage(AtlasManager.mainIconAtlas.findRegion("bomb"), AtlasManager.mainIconAtlas.findRegion("bomb_off"));

        // Bomb button sits just left of the centre line and the lightning button just right of it,
        // with 10 pixels on each side.
        bombButton.setY(getHeight() - bombButton.getHeight() - 10);
        bombButton.setX(getWidth() / 2 - bombButton.getWidth() - 10);

        bombButton.addListener(new InputListener() {
                          // Returning true here is what makes this listener receive touchUp and
                          // touchDragged for the press.
                          @Override
                          public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {


                              return true;
                          }


                          @Override
                          public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                              // Every release ends dragging, whether or not a bomb is dropped.
                              GameStage2.this.dragging = false;

                              // A drop needs the button's isPressed() to be true and at least one bomb.
                              // Releasing inside the button's own bounds cancels the drop.
                              if (bombButton.isPressed() && bombCount > 0) {
                                  if (x >= 0 && x <= bombButton.getWidth() && y >= 0 && y <= bombButton.getHeight()) {
                                      bombButton.setPressed(false);
                                      return;
                                  }
                                  // release - drop
                                  Vector2 point = new Vector2(bombButton.getX() + x, bombButton.getY() + y);
                                  dropBomb(point);
                              }

                              bombButton.setPressed(false);
                          }

                          @Override
                          public void touchDragged(InputEvent event, float x, float y, int pointer) {

                              // Marks the button pressed on any drag, even when no bomb can be
                              // dropped; touchUp resets it.
                              bombButton.setPressed(true);

                              if (GameStage2.this.state == GameState.Playing && bombCount > 0) {
                                  // The thumb is added once per drag; dragging records that it is
                                  // on the board.
                                  if (!GameStage2.this.dragging) {
                                      board.addActor(bombThumb);
                                      GameStage2.this.dragging = true;
                                  }

                                  // dragging back over the button hides the thumb
                                  if (x >= 0 && x <= lightingButton.getWidth() && y >= 0 && y <= lightingButton.getHeight()) {
                                      GameStage2.this.dragging = false;
                                      bombThumb.remove();
                                  } else {

                                      Vector2 point = new Vector2(bombButton.getX() + x, bombButton.getY() + y);
                                      bombThumb.setPosition(point.x - bombThumb.getWidth() / 2, point.y - bombThumb.getHeight() / 2);
                                  }
                              }


                          }
                      }

        );

        addActor(bombButton);

        // Label
        Label.LabelStyle style = new Label.LabelStyle();
        // Both count labels share this font, drawn at half scale and centred over their button's
        // bottom edge.
        style.font = ZombieWalkGame.assetManager.get("fonts/weapons_font.fnt", BitmapFont.class);
        bombCountLabel = new TypewriterLabel(Integer.toString(bombCount), style.font);
        bombCountLabel.setWidth(bombButton.getWidth());
        bombCountLabel.setFontScale(0.5f);

        bombCountLabel.setAlignment(Align.center);
        bombCountLabel.setX(bombButton.getX() + bombButton.getWidth() / 2 - bombCountLabel.getWidth() / 2);
        bombCountLabel.setY(bombButton.getY());

        addActor(bombCountLabel);

        // Lighting button
        lightingButton = new ToggleImage(AtlasManager.mainIconAtlas.findRegion("lighting"), AtlasManager.mainIconAtlas.findRegion("lighting_off"));
        lightingButton.setY(bombButton.getY());
        lightingButton.setX(getWidth() / 2 + 10);


        lightingButton.addListener(new InputListener() {
                               @Override
                               public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {


                                   return true;
                               }


                               @Override
                               public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                   GameStage2.this.dragging = false;

                                   if (lightingButton.isPressed() && lightingCount > 0) {
                                       if (x >= 0 && x <= lightingButton.getWidth() && y >= 0 && y <= lightingButton.getHeight()) {
                                           lightingButton.setPressed(false);
                                           return;
                                       }
                                       // release - drop
                                       Vector2 point = new Vector2(lightingButton.getX() + x, lightingButton.getY() + y);
                                       fireLighting(point);
                                   }

                                   lightingButton.setPressed(false);
                               }

                               @Override
                               public void touchDragged(InputEvent event, float x, float y, int pointer) {

                                   // Follows the same press, preview and release rules as the bomb
                                   // button, using lightningCount and lightningThumb.
                                   lightingButton.setPressed(true);


                                   if (GameStage2.this.state == GameState.Playing && lightingCount > 0) {
                                       if (!GameStage2.this.dragging) {
                                           GameStage2.this.board.addActor(lightingThumb);
                                           GameStage2.this.dragging = true;
                                       }

                                       if (x >= 0 && x <= lightingButton.getWidth() && y >= 0 && y <= lightingButton.getHeight()) {
                                           GameStage2.this.dragging = false;
                                           lightingThumb.remove();
                                       } else {

                                           Vector2 point = new Vector2(lightingButton.getX() + x, lightingButton.getY() + y);
                                           // Only x follows the finger; y stays 0 so the 640-high
                                           // thumb covers the whole board.
                                           lightingThumb.setPosition(point.x - lightingThumb.getWidth() / 2, 0);
                                       }
                                   }


                               }
                           }

        );

        addActor(lightingButton);

        // Label
        lightingCountLabel = new TypewriterLabel(Integer.toString(lightingCount), style.font);
        lightingCountLabel.setWidth(bombButton.getWidth());
        lightingCountLabel.setFontScale(0.5f);
        lightingCountLabel.setAlignment(Align.center);
        lightingCountLabel.setX(lightingButton.getX() + lightingButton.getWidth() / 2 - lightingCountLabel.getWidth() / 2);
        lightingCountLabel.setY(lightingButton.getY());

        addActor(lightingCountLabel);
    }

    protected void initLives() {
        // Hearts are laid out leftwards from 10 pixels left of the pause button; with pause x 400
        // and 40-wide icons they land at 350, 310 and 270.
        float x = pauseButton.getX() - 10;
        float y = pauseButton.getY() + 10;

        // Icons are built only once, so a later call reuses them.
        if (slots.size() == 0) {
            // Lives

            for (int i = 0; i < 3; i++) {
                Array<Sprite> arj = AtlasManager.mainIconAtlas.createSprites("hb");
                AnimatedActor c = new AnimatedActor(arj, 0.07f);
                c.setRemoveOnFinish(true);
                c.setPlaying(false);
                x -= c.getWidth();
                c.setX(x);
                c.setY(y);
                slots.add(c);
            }
        }

        // Only the first lives icons are added, so icons for lives already lost stay off the
        // stage.
        for (int i = 0; i < lives; i++) {
            addActor(slots.get(i));
        }

    }


    public void addScore(int value, Enemy enemy) {

        // Score only grows while Playing, but the HUD hook runs on every call.
        if (state == GameState.Playing) {
            score += value;
        }

        onHudRefresh();
    }


    /**
     * The count is decremented and persisted at once; the booster then moves to the point over 0.3
     * seconds, and only after that is the blast created there.
     */
    private void dropBomb(Vector2 point) {
        bombThumb.remove();
        touchPoint2 = point;
        if (this.state == GameState.Playing && bombCount != 0) {
            bombCount -= 1;
            ZombieWalkGame.preferences.setBoom(bombCount);

            Array<Sprite> sprites = AtlasManager.mainIconAtlas.createSprites("bomb_booster");
            final AnimatedActor boosterSprite = new AnimatedActor(sprites);
            boosterSprite.setSize(sprites.get(0).getWidth(), sprites.get(0).getHeight());
            // The booster starts at the top of the screen with its left edge at the drop x; moveTo
            // then places its centre on the point.
            boosterSprite.setPosition(point.x, GameConfig.screenHeight);

            boosterSprite.addAction(Actions.sequence(
                    Actions.moveTo(point.x - boosterSprite.getWidth() / 2, point.y - boosterSprite.getHeight() / 2, 0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {

                            // point is the method's parameter, captured by the runnable; the
                            // blast, booster removal and button refresh happen only when the
                            // flight ends.
                            blast = new BombBlast(point.x, point.y);
                            board.addActor(blast);
                            boosterSprite.remove();
                            refreshButtons();
                        }
                    })
            ));
            board.addActor(boosterSprite);
        }

    }


    /**
     * Unlike a bomb, the strike is created at once, with no flight.
     */
    private void fireLighting(Vector2 point) {
        lightingThumb.remove();

        if (this.state == GameState.Playing && lightingCount != 0) {

            lightingCount -= 1;
            thunder = new Thunder(point.x, point.y);
            board.addActor(thunder);
            ZombieWalkGame.preferences.setThunder(lightingCount);
        }

    }


    public void addBomb() {
        // Count is raised and persisted, then the hint points at the button's centre; the hint
        // shows only the first time for the "bomb" key.
        bombCount++;

        refreshButtons();

        ZombieWalkGame.preferences.setBoom(bombCount);
        refreshButtons();


        showHint(new Vector2(bombButton.getX() + bombButton.getWidth() / 2, bombButton.getY() + bombButton.getHeight() / 2), "bomb", null);
    }


    /**
     * Null checks let counts change before initHud has built the buttons and labels; each button
     * is checked exactly when its count is above zero.
     */
    public void refreshButtons() {

        if (bombButton != null) bombButton.setChecked(bombCount > 0);
        if (lightingButton != null) lightingButton.setChecked(lightingCount > 0);

        if (bombCountLabel != null) {
            bombCountLabel.setText(Integer.toString(bombCount));
        }

        if (lightingCountLabel != null) {
            lightingCountLabel.setText(Integer.toString(lightingCount));
        }
    }

    /**
     * Same steps as addBomb for lightning, with the hint stored under the "light" key.
     */
    public void addLighting() {
        lightingCount++;
        refreshButtons();
        ZombieWalkGame.preferences.setThunder(lightingCount);
        refreshButtons();
        showHint(new Vector2(lightingButton.getX() + lightingButton.getWidth() / 2, lightingButton.getY() + lightingButton.getHeight() / 2), "light", null);
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // unprojectTouch gets the raw screen coordinates before the stage dispatches the event to
        // actors.
        unprojectTouch(screenX, screenY);

        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        unprojectTouch(screenX, screenY);
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Shares the null check with onHide, so the batch's dispose() runs at most once.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
    }

    @Override
    public void onBack() {
        // Back acts as pause, and only while a game is in progress.
        if (state == GameState.Playing) {
            pauseGame();
        }
    }

    public void showHelp() {
        // Help shows once per game mode: the flag key includes the mode, and save writes it to
        // storage at once.
        if (!ZombieWalkGame.preferences.getBoolean("IsHelp" + GameSettings.mode, false)) {


            // Wait state keeps the game from running while the help dialog is open.
            state = GameState.Wait;
            addActor(new HelpDialog(this));
            ZombieWalkGame.preferences.putBoolean("IsHelp" + GameSettings.mode, true);
            ZombieWalkGame.preferences.save();
        }
    }

    Boolean dragging = false;

    public void showIntro() {

        // The intro needs a special zombie name other than "HowToPlay" and a level that has an
        // intro; the name is then recorded under "intro" plus the name.
        if (com.galravo.state.GameState.specialZombieName != "" &&
                !com.galravo.state.GameState.specialZombieName.equals("HowToPlay")
                && GameSettings.hasIntro()) {
            state = GameState.Paused;
            addActor(new LevelIntroDialog(this, com.galravo.state.GameState.specialZombieName));
            ZombieWalkGame.preferences.putBoolean("intro" + com.galravo.state.GameState.specialZombieName, true);
            ZombieWalkGame.preferences.save();
        }
    }

    protected void showHint(Vector2 p, String whichOne, Actor targetActor) {
        // Each hint key shows at most once; the game pauses while the arrow dialog points at p.
        if (!ZombieWalkGame.preferences.getBoolean("is_show_" + whichOne, false)) {
            state = GameState.Paused;
            addActor(new HelpArrowDialog(this, 3, "Drag booster into screen to use.", p.x, p.y, 4, targetActor));
            ZombieWalkGame.preferences.putBoolean("is_show_" + whichOne, true);
            ZombieWalkGame.preferences.save();
        }
    }

}
