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
import com.galravo.dialog.LevelIntroDialog;
import com.galravo.dialog.PauseDialog2;
import com.galravo.dialog.ResultDialog;
import com.galravo.dialog.WinDialog;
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
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

/**
 * Stage for one play session. It holds the board, the shooters, the HUD, the life slots and the
 * bomb and lighting counts, which are mirrored into preferences.
 */
public class GameStage2 extends GameStage {

    private PolygonSpriteBatch batch;
    public ArrayList<Enemy> crawlers;
    protected ArrayList<AnimatedActor> slots = new ArrayList<>(3);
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
    Vector2 touchPoint2;
    protected Turret leftShooter;
    protected Turret rightShooter;
    protected ActionButton pauseButton;
    public ArrayList<Enemy> activeTargets;
    public ArrayList<Rocket> items;
    public ArrayList<Enemy> frozenTargets;
    public ArrayList<Enemy> bonusTargets;
    protected PolygonActor layer;
    protected RegionActor background;
    private PauseDialog2 pauseStage;
    public GameActor board;
    public int bonus = 0;
    public ArrayList<Enemy> zombies = null;
    protected Stats overlay;

    public int lives = 3;
    public boolean started = false;
    private int combo = 0;
    protected com.galravo.actors.Bus level;
    public int pending = 0;
    protected BombBlast blast;
    protected Thunder thunder;
    protected ZombieWalkGame app;

    @Override
    public void onShow() {
        super.onShow();

        app = ScreenManager.getInstance().getGame();
        app.setScreen(this);

        // These lists are rebuilt on every show because onHide sets them to null.
        zombies = new ArrayList<Enemy>();
        crawlers = new ArrayList<Enemy>();
        activeTargets = new ArrayList<Enemy>();
        slots = new ArrayList<AnimatedActor>();
        extras = new ArrayList<>();


        board = new GameActor();
        board.a(getViewWidth(), 640);
        board.e(0, (getViewHeight() - board.B()) / 2);
        // dropBomb later uses GameConfig.screenWidth as the booster's starting second coordinate,
        // so it must be set before any bomb is dropped.
        GameConfig.screenWidth = (int) getViewHeight() ;

    }

    /**
     * Builds the drag previews for both boosters. bombThumb and lightingThumb start as null and
     * are used by the HUD drag listeners and by dropBomb and fireLighting, so this must run before
     * the player can drag a booster.
     */
    protected void initThumbs() {
        // add sprites
        Array<Sprite> sprites = AtlasManager.bombAtlas.d("bomb_thumb");
        bombThumb = new AnimatedActor(sprites);
        bombThumb.b(true);
        bombThumb.a(594, 601);
        bombThumb.a(Actions.b(0.5f, 0.001f));
        bombThumb.b(0.2f);

        sprites = AtlasManager.lightingAtlas.d("lighting");
        lightingThumb = new AnimatedActor(sprites);
        lightingThumb.i(140);
        lightingThumb.j(640);
        lightingThumb.a(Actions.b(0.5f, 0.001f));

    }

    /**
     * With shooters present, a tap is forwarded to a shooter. In mode 4 it always goes to
     * rightShooter; otherwise the half of the view that was tapped picks the shooter. Without
     * shooters, a tap spawns a puff and hit-tests activeTargets.
     */
    public void addBoardListener() {
        board.a(new InputListener() {
            @Override
            public boolean a(InputEvent event, final float x, final float y, int pointer, int button) {

                // fire
                if (rightShooter != null) {

                    if (state == GameState.Playing) {

                        if (GameSettings.mode == 4) {
                            rightShooter.a_(x, y);
                        } else {

                            // The split is at half the view width. With a width of 480, x = 240
                            // goes right and x = 239.9 goes left.
                            if (x >= getViewWidth() / 2) {
                                rightShooter.a_(x, y);
                            } else {
                                leftShooter.a_(x, y);
                            }

                        }

                    }

                } else {

                    if (GameStage2.this.state == GameState.Playing) {
                        Array<Sprite> sprites = AtlasManager.bombAtlas.d("bomb_small");
                        // add sprites
                        final SpriteAnimActor puff = new SpriteAnimActor(sprites, 0.06f, 1);
                        puff.a(100, 102);
                        puff.e(app.getScreen().board.y() + x - puff.A() / 2, app.getScreen().board.z() + y - puff.B() / 2);
                        boolean intercept = false;
                        Enemy instance = null;


                        // The loop runs over a copy, so changes made to activeTargets during a hit
                        // test do not shift the indices being walked.
                        ArrayList<Enemy> copy = new ArrayList<>(activeTargets);

                        // The loop walks backwards, so when several targets contain the point, the
                        // one later in the list wins, and only that one.
                        for (int i = copy.size() - 1; i >= 0; i--) {

                            Enemy enemy = copy.get(i);
                            intercept = enemy.a(new Vector2(x, y));
                            if (intercept == true) {
                                instance = enemy;
                                break;
                            }
                        }

                        if (intercept) {
                            // A final local is needed so the anonymous Ticker can capture the hit
                            // enemy.
                            final Enemy enemy = instance;
                            puff.b(new Ticker() {
                                @Override
                                public void tick() {
                                    enemy.j();
                                }
                            });
                        }


                        // The list is emptied after every tap, hit or miss. A target can only be
                        // tapped again if it is added back.
                        activeTargets.clear();
                        puff.a(new Ticker() {
                            @Override
                            public void tick() {
                                puff.i();
                            }
                        });

                        GameStage2.this.b(puff);
                        return true;
                    }
                }

                return true;
            }

        });

    }

    /**
     * Releases everything created for the session. Lists and HUD references are nulled, so onShow
     * must run again before the stage is reused.
     */
    @Override
    public void onHide() {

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
            board.r();
            board = null;
        }

        pauseStage = null;
        layer = null;
        slots = null;
        extras = null;

        background = null;
        combo = 0;
        // batch is nulled after N() so that the override of N() below, which checks for null, does
        // not act on it a second time.
        if (batch != null) {
            batch.N();
            batch = null;
        }

        System.gc();
    }

    public Bus getLevel() {
        return level;
    }


    /**
     * Requires initLives to have filled slots with at least `lives` entries. The slot at lives - 1
     * is the one farthest from the pause button. For example, with 3 lives, slots.get(2) is
     * changed first.
     */
    public void loseLife() {

        if (lives > 0 && slots != null) {

            slots.get(lives - 1).b(true);
            slots.get(lives - 1).a(true);
            lives--;
            // The session only ends when no pending work remains. In mode 2, running out of lives
            // ends with the win dialog instead of the result dialog.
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

    public void onHudRefresh() {
    }

    @Override
    public void onResume() {

    }

    /**
     * Counts are saved before any dialog opens. Setting state to None means the Finish/GameOver
     * branch in act calls this only once.
     */
    public void showWin() {
        // Stop the game here
        saveCounts();

        // An open pause dialog is closed first, so the two dialogs never show together.
        if (pauseStage != null && pauseStage.t()) {
            pauseStage.i();
        }

        b(new WinDialog2(this));
        this.state = GameState.None;
    }

    public void showLose() {
        saveCounts();
        b(new ResultDialog(this));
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

    /**
     * This only acts while Playing, so repeated onPause or onBack calls do not stack pause
     * dialogs.
     */
    public void pauseGame() {
        if (state == GameState.Playing) {
            saveCounts();
            SoundManager.getInstance().updateMusic(SoundManager.MusicScreen.Play, false);
            state = GameState.Paused;
            pauseStage = new PauseDialog2(this);
            // Clearing pauseStage on close keeps showWin from acting on a dialog that is already
            // gone.
            pauseStage.setCloseListener(new Ticker() {
                @Override
                public void tick() {
                    pauseStage = null;
                }
            });
            b(pauseStage);

        }
    }

    /**
     * This sets Playing whatever the current state is.
     */
    public void resumeGame() {
        state = GameState.Playing;
        SoundManager.getInstance().updateMusic(SoundManager.MusicScreen.Play, true);
    }


    /**
     * Sets state to Playing and resets score. saveCounts then writes the loaded values straight
     * back.
     */
    protected void loadCounts() {
        score = 0;
        state = GameState.Playing;
        score = 0;
        lightingCount = ZombieWalkGame.preferences.getLightingCount();
        bombCount = ZombieWalkGame.preferences.getBombCount();
        // maxScore comes from getMaxScore(levelId), while the HUD max label reads the
        // "<levelId>_Catched" key.
        maxScore = ZombieWalkGame.preferences.getMaxScore(levelId);
        saveCounts();
    }

    protected void onLoad() {
    }

    protected void createOverlay() {
        this.overlay = new com.galravo.config.Stats();

    }

    public Vector2 getBombButtonPosition() {
        return new Vector2(bombButton.y(), bombButton.z());
    }

    public Vector2 getLightingButtonPosition() {
        return new Vector2(lightingButton.y(), lightingButton.z());
    }

    /**
     * The order matters here. The stage and board are reset, then the intro and help flags are
     * cleared so they can show again. After that, loadCounts puts the state back to Playing before
     * the onLoad hook runs.
     */
    public void restart() {

        super.resetStage();

        board.r();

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


    /**
     * Any exception from a frame is caught and printed, so the stage keeps receiving act calls
     * afterwards.
     */
    @Override
    public void act(float delta) {

        // act all stage
        try {

            super.act(delta);

            // showWin moves the state to None, so this branch runs on a single frame only.
            if (state == GameState.Finish || state == GameState.GameOver) {

                showWin();

            } else {
                update(delta);
            }


        } catch (Exception e) {
            System.out.println("GameStage:" + e.getMessage());
        }


    }


    /**
     * MathUtils.random(1, 2) includes both ends, and mode 3 always uses variant 2. The variant
     * only matters the first time. A background that already exists keeps its texture and is only
     * re-added.
     */
    public void showBackground() {

        bgVariant = MathUtils.random(1, 2);

        if (GameSettings.mode == 3) {
            bgVariant = 2;
        }

        if (background == null) {
            Texture text = ZombieWalkGame.assetManager.a(bgVariant == 1 ? "backgrounds/bg_play1.jpg" : "backgrounds/bg_play2.jpg", Texture.class);
            background = new RegionActor(new TextureRegion(text));
            // With a view width of 480, this gives -(1150 - 480) / 2 = -335.
            background.e(-(1150.0f - getViewWidth()) / 2, 0);
        } else {

            background.i();
        }

        b(background);

    }

    /**
     * leftShooter exists only in mode 2. items is replaced with an empty list on every call.
     */
    protected void initShooters() {

        rightShooter = new Turret();
        rightShooter.e((board.A() - rightShooter.A()) / 2, 100);
        board.c(rightShooter);
        items = new ArrayList<Rocket>();

        if (GameSettings.mode == 2) {

            leftShooter = new Turret();
            leftShooter.e((board.A() - leftShooter.A()) / 2, 100);
            board.c(leftShooter);
            leftShooter.c(false);
            leftShooter.c(180);
        }

        addBoardListener();

    }




    protected void saveCounts() {
        ZombieWalkGame.preferences.setLightingCount(lightingCount);
        ZombieWalkGame.preferences.setBombCount(bombCount);
    }

    @Override
    public void onPause() {
        pauseGame();
    }

    /**
     * Builds the pause button, the max and score labels, and the two booster buttons with their
     * count labels. The drag listeners need initThumbs to have run already.
     */
    protected void initHud() {

        // Pause button
        pauseButton = new ActionButton(AtlasManager.mainIconAtlas.a("btn_pause"));
        pauseButton.e(getViewWidth() - pauseButton.A() - 10, getViewHeight() - pauseButton.B() - 10);
        pauseButton.a(Actions.run(new Runnable() {
            @Override
            public void run() {
                pauseGame();
            }
        }));
        b(pauseButton);

        pauseButton.z();

        String scoreLabel = StringManager.getInstance().getString("catched");
        // The key is the level id followed by "_Catched". For level 5, that is "5_Catched".
        int max = ZombieWalkGame.preferences.getInt(levelId + "_Catched");

        maxLabel = new TypewriterLabel("Max: " + Integer.toString(max), FontManager.getInstance().getFont("fnt_level_catch"));
        maxLabel.i(86);
        maxLabel.a(Touchable.disabled);
        maxLabel.e(20, getViewHeight() - maxLabel.B() - 20);

        b(maxLabel);

        // The shown score includes bonus, so it starts at score + bonus.
        scoreLabel = "Score: " + Integer.toString(score + bonus);

        this.scoreLabel = new TypewriterLabel(scoreLabel, FontManager.getInstance().getFont("fnt_level_catch"));
        float scoreY = getViewHeight() - this.scoreLabel.B() - 20;

        this.scoreLabel.i(86);
        this.scoreLabel.g(maxLabel.y() + maxLabel.f() + 50);
        this.scoreLabel.e(8);
        this.scoreLabel.h(getViewHeight() - this.scoreLabel.B() - 20);
        this.scoreLabel.a(Touchable.disabled);
        b(this.scoreLabel);

        // Bomb button
        bombButton = new ToggleImage(AtlasManager.mainIconAtlas.a("bomb"), AtlasManager.mainIconAtlas.a("bomb_off"));

        bombButton.h(getViewHeight() - bombButton.B() - 10);
        bombButton.g(getViewWidth() / 2 - bombButton.A() - 10);

        bombButton.a(new InputListener() {
                          @Override
                          public boolean a(InputEvent event, float x, float y, int pointer, int button) {


                              return true;
                          }


                          @Override
                          public void b(InputEvent event, float x, float y, int pointer, int button) {

                              // A drop needs the button's a() to be true and at least one bomb.
                              // Releasing inside the button's own bounds cancels the drop.
                              if (bombButton.a() && bombCount > 0) {
                                  if (x >= 0 && x <= bombButton.A() && y >= 0 && y <= bombButton.B()) {
                                      bombButton.a(false);
                                      return;
                                  }
                                  // release - drop
                                  Vector2 point = new Vector2(bombButton.y() + x, bombButton.z() + y);
                                  dropBomb(point);
                              }

                              bombButton.a(false);
                          }

                          @Override
                          public void a(InputEvent event, float x, float y, int pointer) {

                              bombButton.a(true);

                              if (GameStage2.this.state == GameState.Playing && bombCount > 0) {
                                  // The dragging flag adds the thumb to the board only once per
                                  // drag. Both booster buttons share this flag.
                                  if (!GameStage2.this.dragging) {
                                      board.c(bombThumb);
                                      GameStage2.this.dragging = true;
                                  }

                                  // dragging back over the button hides the thumb
                                  if (x >= 0 && x <= lightingButton.A() && y >= 0 && y <= lightingButton.B()) {
                                      GameStage2.this.dragging = false;
                                      bombThumb.i();
                                  } else {

                                      Vector2 point = new Vector2(bombButton.y() + x, bombButton.z() + y);
                                      bombThumb.e(point.d - bombThumb.A() / 2, point.e - bombThumb.B() / 2);
                                  }
                              }


                          }
                      }

        );

        b(bombButton);

        // Label
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = ZombieWalkGame.assetManager.a("fonts/weapons_font.fnt", BitmapFont.class);
        bombCountLabel = new TypewriterLabel(Integer.toString(bombCount), style.font);
        bombCountLabel.i(bombButton.A());
        bombCountLabel.b(0.5f);

        bombCountLabel.e(1);
        bombCountLabel.g(bombButton.y() + bombButton.A() / 2 - bombCountLabel.A() / 2);
        bombCountLabel.h(bombButton.z());

        b(bombCountLabel);

        // Lighting button
        lightingButton = new ToggleImage(AtlasManager.mainIconAtlas.a("lighting"), AtlasManager.mainIconAtlas.a("lighting_off"));
        lightingButton.h(bombButton.z());
        lightingButton.g(getViewWidth() / 2 + 10);


        lightingButton.a(new InputListener() {
                               @Override
                               public boolean a(InputEvent event, float x, float y, int pointer, int button) {


                                   return true;
                               }


                               @Override
                               public void b(InputEvent event, float x, float y, int pointer, int button) {

                                   if (lightingButton.a() && lightingCount > 0) {
                                       if (x >= 0 && x <= lightingButton.A() && y >= 0 && y <= lightingButton.B()) {
                                           lightingButton.a(false);
                                           return;
                                       }
                                       // release - drop
                                       Vector2 point = new Vector2(lightingButton.y() + x, lightingButton.z() + y);
                                       fireLighting(point);
                                   }

                                   lightingButton.a(false);
                               }

                               @Override
                               public void a(InputEvent event, float x, float y, int pointer) {

                                   lightingButton.a(true);


                                   if (GameStage2.this.state == GameState.Playing && lightingCount > 0) {
                                       if (!GameStage2.this.dragging) {
                                           GameStage2.this.board.c(lightingThumb);
                                           GameStage2.this.dragging = true;
                                       }

                                       if (x >= 0 && x <= lightingButton.A() && y >= 0 && y <= lightingButton.B()) {
                                           GameStage2.this.dragging = false;
                                           lightingThumb.i();
                                       } else {

                                           Vector2 point = new Vector2(lightingButton.y() + x, lightingButton.z() + y);
                                           // The lighting thumb follows only the first coordinate;
                                           // the second stays at 0.
                                           lightingThumb.e(point.d - lightingThumb.A() / 2, 0);
                                       }
                                   }


                               }
                           }

        );

        b(lightingButton);

        // Label
        lightingCountLabel = new TypewriterLabel(Integer.toString(lightingCount), style.font);
        lightingCountLabel.i(bombButton.A());
        lightingCountLabel.b(0.5f);
        lightingCountLabel.e(1);
        lightingCountLabel.g(lightingButton.y() + lightingButton.A() / 2 - lightingCountLabel.A() / 2);
        lightingCountLabel.h(lightingButton.z());

        b(lightingCountLabel);
    }

    /**
     * Slots are created once and laid out leftwards from the pause button. With the pause button
     * at 900 and slots 40 wide, x starts at 890 and the slots land at 850, 810 and 770. Only the
     * first `lives` slots are added to the stage.
     */
    protected void initLives() {
        float x = pauseButton.y() - 10;
        float y = pauseButton.z() + 10;

        if (slots.size() == 0) {
            // Lives

            for (int i = 0; i < 3; i++) {
                Array<Sprite> arj = AtlasManager.mainIconAtlas.d("hb");
                AnimatedActor c = new AnimatedActor(arj, 0.07f);
                c.a(true);
                c.b(false);
                x -= c.A();
                c.g(x);
                c.h(y);
                slots.add(c);
            }
        }

        for (int i = 0; i < lives; i++) {
            b(slots.get(i));
        }

    }


    /**
     * score only changes while Playing, but the HUD hook runs either way.
     */
    public void addScore(int value, Enemy enemy) {

        if (state == GameState.Playing) {
            score += value;
        }

        onHudRefresh();
    }


    /**
     * The booster moves to the point over 0.3 seconds. Only after that are the blast created, the
     * count decremented and the new count persisted. A second drop within that time still sees the
     * old count.
     */
    private void dropBomb(Vector2 point) {
        bombThumb.i();
        touchPoint2 = point;
        if (this.state == GameState.Playing && bombCount != 0) {

            Array<Sprite> sprites = AtlasManager.mainIconAtlas.d("bomb_booster");
            boosterSprite = new AnimatedActor(sprites);
            boosterSprite.a(sprites.a(0).e(), sprites.a(0).f());
            boosterSprite.e(point.d, GameConfig.screenWidth);

            boosterSprite.a(Actions.a(
                    Actions.a(point.d - boosterSprite.A() / 2, point.e - boosterSprite.B() / 2, 0.3f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {

                            // touchPoint2 is read when the animation ends, so the blast uses the
                            // latest point given to dropBomb.
                            blast = new BombBlast(touchPoint2.d, touchPoint2.e);
                            board.c(blast);
                            bombCount -= 1;
                            ZombieWalkGame.preferences.setBombCount(bombCount);
                            boosterSprite.i();
                            refreshButtons();
                        }
                    })
            ));
            board.c(boosterSprite);
        }

    }


    /**
     * Unlike a bomb, this takes effect at once, with no travel animation.
     */
    private void fireLighting(Vector2 point) {
        lightingThumb.i();

        if (this.state == GameState.Playing && lightingCount != 0) {

            thunder = new Thunder(point.d, point.e);
            board.c(thunder);
            lightingCount -= 1;
            ZombieWalkGame.preferences.setLightingCount(lightingCount);
        }

    }


    /**
     * The count is persisted immediately. The first time, showHint pauses the game, using the key
     * "is_show_bomb".
     */
    public void addBomb() {
        bombCount++;

        refreshButtons();

        ZombieWalkGame.preferences.setBombCount(bombCount);
        refreshButtons();


        showHint(new Vector2(bombButton.y() + bombButton.A() / 2, bombButton.z() + bombButton.B() / 2), "bomb", null);
    }


    public void refreshButtons() {

        if (bombButton != null) bombButton.b(bombCount > 0);
        if (lightingButton != null) lightingButton.b(lightingCount > 0);

        if (bombCountLabel != null) {
            bombCountLabel.a(Integer.toString(bombCount));
        }

        if (lightingCountLabel != null) {
            lightingCountLabel.a(Integer.toString(lightingCount));
        }
    }

    public void addLighting() {
        lightingCount++;
        refreshButtons();
        ZombieWalkGame.preferences.setLightingCount(lightingCount);
        refreshButtons();
        showHint(new Vector2(lightingButton.y() + lightingButton.A() / 2, lightingButton.z() + lightingButton.B() / 2), "light", null);
    }


    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {
        return super.b(screenX, screenY, pointer, button);
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {

        // unprojectTouch runs before the super dispatch, for both touches and drags.
        unprojectTouch(screenX, screenY);

        return super.a(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        unprojectTouch(screenX, screenY);
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Shares the null check with onHide, so the batch's N() runs at most once.
     */
    @Override
    public void N() {
        super.N();
        if (batch != null) {
            batch.N();
            batch = null;
        }
    }

    @Override
    public void onBack() {
        if (state == GameState.Playing) {
            pauseGame();
        }
    }

    /**
     * Shown once per mode, tracked by the "IsHelp" + mode key. The state becomes Wait while the
     * dialog is up.
     */
    public void showHelp() {
        if (!ZombieWalkGame.preferences.getBoolean("IsHelp" + GameSettings.mode, false)) {


            state = GameState.Wait;
            b(new WinDialog(this));
            ZombieWalkGame.preferences.putBoolean("IsHelp" + GameSettings.mode, true);
            ZombieWalkGame.preferences.save();
        }
    }

    /**
     * This one flag serves both the bomb and the lighting drags.
     */
    Boolean dragging = false;

    /**
     * Marks "intro" + key as shown once the dialog is added. "HowToPlay" never opens a dialog
     * here.
     */
    public void showIntro() {

        if (GameSettings.introKey != "" &&
                !GameSettings.introKey.equals("HowToPlay")
                && GameSettings.hasIntro()) {
            state = GameState.Paused;
            b(new LevelIntroDialog(this, GameSettings.introKey));
            ZombieWalkGame.preferences.putBoolean("intro" + GameSettings.introKey, true);
            ZombieWalkGame.preferences.save();
        }
    }

    protected void showHint(Vector2 p, String whichOne, Actor targetActor) {
        // Shown once per whichOne. The game is set to Paused while the arrow dialog is up.
        if (!ZombieWalkGame.preferences.getBoolean("is_show_" + whichOne, false)) {
            state = GameState.Paused;
            b(new HelpArrowDialog(this, 3, "Drag booster into screen to use.", p.d, p.e, 4, targetActor));
            ZombieWalkGame.preferences.putBoolean("is_show_" + whichOne, true);
            ZombieWalkGame.preferences.save();
        }
    }

}
