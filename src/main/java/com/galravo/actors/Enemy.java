/*
 * A zombie enemy: a scene2d group that wraps an animated body, moves by actions chosen in
 * startMove, and is tested each frame against the level's bus and the screen's rockets. A touch
 * either queues it as a target or hits it. takeHit counts down its lives and swaps body variants.
 * On death it replaces the body with a shrinking image, updates a kill streak, adds score, drops
 * any booster it carries and removes itself from the screen's lists. Its collision polygon is read
 * per type and flip from an XML asset, and that cache and the kill-streak counters are static, so
 * all enemies share them.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import com.galravo.transitions.ActorTransitions;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.helper.AtlasManager;
import com.galravo.helper.GameUtils;
import com.galravo.stage.GameSettings;
import com.galravo.stage.GameStage;
import com.galravo.zombiewalk.ZombieWalkGame;

import java.util.ArrayList;
import java.util.Hashtable;

public  class Enemy extends Group {

    /**
     * Read by startMove: zero stops any movement from starting, and the value scales the
     * translucency period for Alpha and zombie3 enemies.
     */
    protected float speed;
    AnimatedActor starActor;

    public MoveByAction moveAction = null;
    /**
     * While set on a Bug, act ticks only the star and freezes everything else; hideStar clears it.
     */
    public boolean starPending = false;
    protected boolean starActive = false;
    /**
     * Set by the first non-fatal hit (for a boss, the second); once set, the next hit kills
     * whatever life remains.
     */
    protected boolean hurt = false;
    public MoveType moveType = null;
    /**
     * The default of one means a single hit kills unless a caller raises it.
     */
    public int life = 1;
    public EnemyKind kind = EnemyKind.Bug;
    public Boolean multiHit = false;
    public String typeName = "";
    private boolean flipped = false;
    /**
     * Latches true on the first frame the screen is Playing, so a later AddingFish state does not
     * stop this enemy.
     */
    private boolean started = false;

    private RegionActor boosterActor;
    Enemy linked = null;
    public boolean slowed = false;
    /**
     * Set once the hitbox touches the bus; a caught enemy stops moving and drives the bus on every
     * frame.
     */
    public boolean caught;
    protected float speedScale = 0.01f;

    SpineActor body;

    protected float elapsed;
    /**
     * Set at the start of death so repeated hits, blast checks and rocket checks ignore this
     * enemy.
     */
    public boolean dying;
    protected ZombieWalkGame game;
    protected TextureRegion texture;
    protected Enemy self;
    private Polygon hitbox;
    private Booster.BoosterType booster;
    /**
     * Vertex arrays keyed by type name, plus _flipx when flipped; every instance shares them until
     * clearPolygonCache runs.
     */
    private static Hashtable<String, float[]> polygonCache = null;
    float offsetX = -1f;
    float offsetY = -1f;
    /**
     * Static streak state shared by all enemies: the time the current streak began and how many
     * kills it holds.
     */
    private static long lastDeathTime = 0L;
    private static int killStreak = 0;
    /**
     * Holds the finished streak length on the enemy whose kill closed the streak.
     */
    private int lastCombo = 0;
    float scale = 0.18f;
    int points = 1;
    private boolean dead = false;

    public Enemy(String typename, TextureRegion texture, boolean flipped) {

        this.flipped = flipped;

        this.typeName = typename;
        // The body is created first because the group's size is taken from it below.
        body = new SpineActor(typename, flipped, speedScale);
        body.setScale(scale);

        if (typename.equals("zombie2")) {

            body.setPosition(body.getWidth() / 2, 0);

        } else if (typename.equals("zombie2")) {
            body.setPosition(0, 0);

        } else if (typename.equals("zombie3")) {
            body.setPosition(body.getWidth() / 2, 0);
        }

        elapsed = 0.0f;
        dying = false;

        game = ScreenManager.getInstance().getGame();
        moveAction = null;

        this.texture = texture;
        // The group's size follows the body, so the hitbox origin, the icon placement and the
        // death image all match it.
        setWidth(body.getWidth());
        setHeight(body.getHeight());

        setOrigin(getWidth() / 2, getHeight() / 2);
        addActor(body);

        self = this;
        setTouchable(Touchable.enabled);
        // In mode 3 a touch hits at once; in other modes an enemy not yet caught is queued in the
        // screen's activeTargets, while a caught one is hit directly.
        addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (GameSettings.mode == 3) {
                    takeHit();
                } else {
                    if (!caught) {
                        game.getScreen().activeTargets.add(self);
                    } else {
                        takeHit();
                    }
                }
                return true;
            }
        });

        // life still holds its default of 1 here, so multiHit is false at construction.
        multiHit = life > 1;

        // Points start at 1, and these type names raise them to 2 or 4 for the score added on
        // death.
        if (typeName == "zombie1" || typeName == "zombie2") {
            points = 2;
        } else if (typeName == "zombie3" || typeName == "zombie4") {
            points = 4;
        }

        hitbox = new Polygon();
        // The origin is at the centre so the rotation applied in checkCatch turns the polygon
        // about its middle.
        hitbox.setVertices(loadPolygon());
        hitbox.setOrigin(getWidth() / 2, getHeight() / 2);
        hitbox.setPosition(0, 0);
        setOrigin(getWidth() / 2, getHeight() / 2);

        // kind still holds its default Bug during construction, so the booster roll always runs
        // here.
        if (kind == EnemyKind.Bug) {
            //thunder , bomb
            int x = 0;
            MathUtils.random(1, 100);
            int chance;
            // The roll range depends on the wave: up to 10 uses randomInt(1, 250), up to 20 uses
            // (1, 120), up to 30 uses (1, 200), up to 40 uses (1, 160), and beyond that (1, 140).
            // A smaller range makes the values 10 and 20 likelier.
            if (GameSettings.wave <= 10) {
                chance = GameUtils.randomInt(1, 250);
            } else if (GameSettings.wave <= 20) {
                chance = GameUtils.randomInt(1, 120);
            } else if (GameSettings.wave <= 30) {
                chance = GameUtils.randomInt(1, 200);
            } else if (GameSettings.wave <= 40) {
                chance = GameUtils.randomInt(1, 160);
            } else {
                chance = GameUtils.randomInt(1, 140);
            }

            // In mode 3 x stays 0, which matches neither booster value, so these enemies never
            // carry one.
            if (GameSettings.mode != 3) {
                x = chance;
            }

            if (GameSettings.extraLifeEnabled) {
                // Only exact roll values pick a booster: 10 gives lightning and 20 a bomb, and
                // each also bumps the screen's combo.
                if (x == 10) { //Lighting
                    booster = Booster.BoosterType.LIGHTING;
                    game.getScreen().incrementCombo();

                } else if (x == 20) { //Bomb
                    booster = Booster.BoosterType.BOMB;
                    game.getScreen().incrementCombo();
                }

                // The icon is shown only when a booster was picked just above.
                if (booster != null && (x == 10 || x == 20 || x == 30)) {
                    addBoosterIcon();
                }
            }
        }
    }

    /**
     * Places a small icon of the carried booster above the body; dropBooster later uses this
     * icon's height as the start of the real booster.
     */
    protected void addBoosterIcon() {

        // Boss and begai types get no icon.
        if (typeName == "boss" && kind != EnemyKind.Bug) return;
        if (typeName == "begai") return;


        if (booster == Booster.BoosterType.BOMB) {
            boosterActor = new RegionActor(AtlasManager.mainIconAtlas.findRegion("bomb_booster"));
        } else if (booster == Booster.BoosterType.LIGHTING) {
            boosterActor = new RegionActor(AtlasManager.mainIconAtlas.findRegion("light_booster"));
        } else if (booster == Booster.BoosterType.PAUSED_ACTOR) {
            boosterActor = new RegionActor(AtlasManager.mainIconAtlas.findRegion("start"));
        }

        // The icon is drawn at 40% size, centred horizontally and overlapping the top edge by 20
        // px.
        boosterActor.setWidth(boosterActor.getWidth()*.4f);
        boosterActor.setHeight(boosterActor.getHeight()*.4f);
        boosterActor.setY(getHeight() - 20);
        boosterActor.setX((getWidth() - boosterActor.getWidth()) / 2f);

        // zombie2 puts the icon fully above its top edge and shifts it 20 px right, or 20 px left
        // when flipped.
        if (typeName.equals("zombie2") && !flipped) {
            boosterActor.setY(getHeight());
            boosterActor.setX(boosterActor.getX() + 20f);
        } else if (typeName.equals("zombie2") && flipped) {
            boosterActor.setY(getHeight());
            boosterActor.setX(boosterActor.getX() - 20f);
        }

        // Disabled so taps on the icon fall through to the enemy's own listener.
        boosterActor.setTouchable(Touchable.disabled);
        addActor(boosterActor);
    }

    /**
     * Vertical position used for the hitbox in checkCatch: zombie3 and boss sit 20 px lower than
     * the actor's y.
     */
    private float getYOffset() {

        if (typeName.equals("zombie3")) {
            return getY() - 20f;
        } else if (typeName.equals("boss")) {
            return getY() - 20f;
        } else
            return getY();
    }

    private float getXOffset() {
        return getX();
    }


    public static enum MoveType {
        TOP_DOWN,
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT,
        TOP_DOWN_SPEED_UP,
        TOP_LEFT,
        TOP_RIGHT,
        TOP_DOWN_UP,
        TOP_DOWN_REDIRECT,
        ZIG_ZAG,
        MOVE_RANDOM,
        TOP_DOWN_ROTATION45,
        TOP_DOWN_ROTATION360,
        STRAINGT_RIGHT,
        STRAINGT_LEFT,
        HALF_STRAINGT_BOTTOM,
        HALF_STRAINGT_TOP,
        MOVE_DOWN_FASTER,
        MOVE_TO_CENTER,
        FAST_AND_SLOW,
        MOVE_TO_CENTER_TOP,
        MOVE_TO_CENTER_BOTTOM
    }

    public void setSpeed(float val) {
        speed = val;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeedScale(float scale) {
        speedScale = scale;
        body.setMix(speedScale);
    }

    /**
     * Only the move types with a branch below get a transition; any other type records moveType
     * and gets at most the translucency cycle.
     */
    public void startMove(Enemy.MoveType move) {

        // Clamps a negative start x to 0 before any transition reads the position.
        if (getX() < 0) setX(0);

        setOrigin(getWidth() / 2, getHeight() / 2);

        // Drops any earlier movement or translucency loop so only one set of actions runs.
        clearActions();

        // A zero speed leaves the enemy still, with its actions already cleared and moveType
        // unchanged.
        if (speed == 0f) {
            System.out.println("Time Speed = 0.");
            return;
        }
        if (this.kind == EnemyKind.Alpha || typeName.equals("zombie3")) {
            // Periodically turn translucent, then visible again.
            float f = 0.8f * speed / 2f;

            // The translucent phase lasts f = 0.4 * speed plus randomInt(1, 4) tenths of a second,
            // e.g. 2 s plus those tenths at speed 5; the opaque phase lasts 1.2 s plus
            // randomInt(5, 8) tenths.
            addAction(Actions.forever(Actions.sequence(
                    Actions.run(new Runnable() {
                        public void run() {
                            setTranslucent(true);
                        }
                    }),
                    Actions.sequence(Actions.delay(f + GameUtils.randomInt(1, 4) * 0.1f)),
                    Actions.run(new Runnable() {
                        public void run() {
                            setTranslucent(false);
                        }
                    }),
                    Actions.delay(1.2f + GameUtils.randomInt(5, 8) * 0.1f))));
        }
        if (move == MoveType.LEFT_TO_RIGHT) {

            ActorTransitions.moveToCenterFromLeft(this);

        } else if (move == MoveType.RIGHT_TO_LEFT) {
            ActorTransitions.moveToCenterFromRight(this);
        } else if (move == MoveType.TOP_DOWN) {
            ActorTransitions.slideDown(this);

        } else if (move == MoveType.TOP_DOWN_SPEED_UP) {
            ActorTransitions.dropWithBounce(this);

        } else if (move == MoveType.MOVE_TO_CENTER) {
            ActorTransitions.moveToCenter(this);

        } else if (move == MoveType.FAST_AND_SLOW) {
            ActorTransitions.fadeCascade(this);
        } else if (move == MoveType.MOVE_DOWN_FASTER) {
            ActorTransitions.cascadeDown(this);
        } else if (move == MoveType.HALF_STRAINGT_TOP) {
            ActorTransitions.halfStraightTop(this);
        } else if (move == MoveType.HALF_STRAINGT_BOTTOM) {
            ActorTransitions.halfStraightBottom(this);
        } else if (move == MoveType.MOVE_TO_CENTER_TOP) {
            ActorTransitions.moveToCenterTop(this);
        } else if (move == MoveType.MOVE_TO_CENTER_BOTTOM) {
            ActorTransitions.moveToCenterBottom(this);
        }

        // Recorded even when no branch matched.
        moveType = move;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /**
     * Returns a new vector on each call, so a caller can change it without moving the actor.
     */
    public Vector2 getPosition() {
        return new Vector2(getX(), getY());
    }

    /**
     * Full teardown: stops actions, leaves every screen list, and detaches from the parent.
     */
    public void destroy() {
        clearActions();
        removeFromLists();
        removeFromEnemies();
        remove();
    }

    public void removeFromEnemies() {

        if (game.getScreen().crawlers.contains(this)) {
            game.getScreen().crawlers.remove(this);
        }

    }

    /**
     * frozenTargets and bonusTargets may be null, hence the checks; calling this twice is harmless
     * because contains guards each removal.
     */
    protected void removeFromLists() {

        if (game.getScreen().zombies.contains(this)) {
            game.getScreen().zombies.remove(this);
        }

        if (game.getScreen().frozenTargets != null
                && game.getScreen().frozenTargets.contains(this)) {
            game.getScreen().frozenTargets.remove(this);
        }


        if (game.getScreen().bonusTargets != null && game.getScreen().bonusTargets.contains(this)) {
            game.getScreen().bonusTargets.remove(this);
        }
    }

    /**
     * Any exception in a frame is printed and swallowed, so the enemy stays in place for the next
     * frame.
     */
    @Override
    public void act(float delta) {

        try {

            // A pending star freezes the enemy. The star is ticked directly because super.act,
            // which would tick children, is skipped here, and the star's 3 s timer must still run
            // to clear starPending.
            if (kind == EnemyKind.Bug && starPending) {
                if (starActor != null) {
                    starActor.act(delta);
                }
            } else if (started || game.getScreen().state != GameStage.GameState.AddingFish) {
                if (!started && game.getScreen().state == GameStage.GameState.Playing) {
                    started = true;
                }

                // Once the round ends the enemy is stopped and unlisted but stays attached to its
                // parent.
                if (game.getScreen().state == GameStage.GameState.Finish ||
                        game.getScreen().state == GameStage.GameState.GameOver ||
                        game.getScreen().state == GameStage.GameState.None) {

                    clearActions();
                    removeFromLists();
                    removeFromEnemies();

                } else {

                    // A caught enemy skips super.act, so its movement actions pause; only the body
                    // animates while it keeps driving the bus.
                    if (caught) {
                        body.act(delta);
                        checkCatch();
                    } else {
                        elapsed += delta;

                        if (!caught) {
                            if (kind != EnemyKind.None) {
                                // Contact with the bus is only checked in modes 2 and 4, and never
                                // for kind None.
                                if (GameSettings.mode == 2 || GameSettings.mode == 4) {
                                    checkCatch();
                                }
                            }
                        }

                        // In mode 4 an enemy is destroyed once its right edge has passed x = 0.
                        if (GameSettings.mode == 4 && this.getX() + this.getWidth() <= 0.0f) {
                            destroy();
                        }

                        // Runs movement actions and children before the rocket test, so the test
                        // uses this frame's position.
                        super.act(delta);
                        checkPickups();
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Explodes each screen rocket that overlaps this enemy; a null items list means there is
     * nothing to check.
     */
    private void checkPickups() {


        if (game.getScreen().items == null) return;

        // Copied because explode may change the screen's item list during the loop.
        ArrayList<Rocket> temp = new ArrayList<>(game.getScreen().items);

        for (int i = temp.size() - 1; i >= 0; i--) {
            Rocket rocket = temp.get(i);
            Rectangle rBug = new Rectangle();
            rBug.setWidth(rocket.getWidth());
            rBug.setHeight(rocket.getHeight());
            rBug.setX(rocket.getX());
            rBug.setY(rocket.getY());
            Rectangle rCog = new Rectangle();
            // The enemy box is inset 5 px on both sides: x = 100 with width 80 covers 105 to 175.
            rCog.setWidth(getWidth() - 10);
            rCog.setHeight(getHeight());
            rCog.setX(getX() + 5f);
            rCog.setY(getY());

            // Checked for each rocket, so if an explosion sets dying, the remaining rockets in the
            // copy are left alone.
            if (!dying) {
                boolean overlap = Intersector.overlaps(rBug, rCog);
                if (overlap) {
                    rocket.explode(this);
                }
            }
        }
    }

    /**
     * slowed mirrors the translucent state. The alpha goes to both the group and the body as
     * zero-duration actions, so each takes effect on that actor's next act.
     */
    public void setTranslucent(boolean translucent) {
        this.slowed = translucent;
        if (translucent) {

            // Near-invisible by default; zombie3 stays at 0.3 so it remains partly visible.
            float alpha = 0.06f;

            if (typeName.equals("zombie3")) {
                alpha = 0.3f;
            }

            addAction(Actions.alpha(alpha));
            body.addAction(Actions.alpha(alpha));
        } else {

            addAction(Actions.alpha(1f));
            body.addAction(Actions.alpha(1f));
        }
    }

    public enum EventType {
        Die,
        Hit,
        Combo,
        CollectBooster
    }

    public enum EnemyKind {
        None,
        Hold_On,
        Bug,
        Alpha,
        Born_New,
        Minus,
        KillLife,
        Boss,
        Ship
    }

    public void playSound(Enemy.EventType eventType) {
        if (eventType == EventType.Die) {
            if (typeName == "zombie4") {
                SoundManager.getInstance().playSound(SoundManager.SoundEffect.Shark_Die);
            } else {
                SoundManager.getInstance().playSound(SoundManager.SoundEffect.Catch_Fish);
            }
        } else if (eventType == EventType.Hit) {
            SoundManager.getInstance().playSound(SoundManager.SoundEffect.Catch_Fish);
        } else if (eventType == EventType.Combo) {
            SoundManager.getInstance().playSound(SoundManager.SoundEffect.Combo_X);
        } else if (eventType == EventType.CollectBooster) {
            SoundManager.getInstance().playSound(SoundManager.SoundEffect.Collect_Booster);
        }
    }

    /**
     * Acts only while the screen is Playing and this enemy is not already dying; each call removes
     * one life.
     */
    public void takeHit() {


        if (game.getScreen().state != GameStage.GameState.GameOver) {


            if (game.getScreen().state == GameStage.GameState.Playing) {

                if (game.getScreen().state == GameStage.GameState.Paused) return;
                if (dying) return;
                life--;

                // Death comes when life reaches zero or when an earlier hit already set hurt. A
                // boss with life 3 drops to 2 with variant 2 on the first hit, then to 1 with
                // variant 3 and hurt set, and the third hit kills it.
                if (hurt || life == 0) {
                    if (!dying) {

                        // Touch is disabled first so no further taps arrive during the death
                        // sequence.
                        setTouchable(Touchable.disabled);

                        dying = true;
                        starPending = false;
                        toFront();
                        // Create dying version

                        getX();
                        getY();
                        getWidth();
                        getHeight();

                        // The animated body is dropped and replaced by a static image built from
                        // the texture given at construction, mirrored for flipped enemies.
                        removeActor(body);
                        body = null;
                        if (flipped) {
                            texture.flip(true, false);
                        }

                        final RegionImage explosion = new RegionImage(texture);
                        explosion.setSize(this.getWidth(), this.getHeight());
                        explosion.setOrigin(explosion.getWidth() / 2, explosion.getHeight() / 2);
                        explosion.setPosition(this.getX(), this.getY());
                        // The explosion copies the enemy's bounds, gets a random tilt of 0 to 45
                        // degrees, shrinks to 1% over one second and then removes itself.
                        explosion.setRotation((float) MathUtils.random(0, 45));

                        explosion.addAction(Actions.sequence(
                                Actions.scaleTo(.01f, .01f, 1.0f),
                                Actions.run(new Runnable() {
                                    public void run() {
                                        explosion.remove();
                                    }
                                })));

                        // Added to the board rather than to this group, because destroy just below
                        // detaches the group.
                        game.getScreen().board.addActor(explosion);
                        explosion.toFront();
                        destroy();

                        if (GameSettings.mode != 3) {
                            // Outside mode 3 each kill calls stop on the level.
                            game.getScreen().getLevel().stop();
                        }
                    }
                    playSound(EventType.Die);

                    // Start Combo
                    if (killStreak == 0) {
                        // A new streak starts at 1 and stamps its start time; later kills are
                        // measured against this stamp, which is not moved forward.
                        lastDeathTime = System.currentTimeMillis();
                        killStreak++;
                    } else if ((System.currentTimeMillis() - lastDeathTime) / 1000f <= 1) {
                        // A kill within one second of the streak start extends it. E.g. kills at
                        // 0, 0.4 and 0.9 s reach 3, and if the zombies list is then empty the
                        // streak goes to lastCombo and resets.
                        killStreak++;

                        if (killStreak > 2 && game.getScreen().zombies.size() == 0) {
                            lastCombo = killStreak;
                            killStreak = 0;
                        }
                    } else if (killStreak > 2) {
                        // A late kill after a streak longer than two stores it and resets the
                        // count, so the next kill starts a new streak.
                        lastCombo = killStreak;
                        killStreak = 0;
                    } else {
                        // A late kill after a short streak discards it.
                        killStreak = 0;
                        lastCombo = 0;
                    }

                    // End Combo

                    if (kind != EnemyKind.Minus) {
                        // Minus enemies give no score; every other kind adds its points, passing
                        // this enemy to the screen.
                        game.getScreen().addScore(points,this);
                    }

                    if (booster != null) {
                        // Runs after destroy, so it reads the last position of the now-detached
                        // group.
                        dropBooster();
                    }

                    // A repeat of the removals done in destroy; the guarded removals make this
                    // harmless.
                    removeFromLists();
                    removeFromEnemies();
                    remove();
                } else {
                    // Non-fatal hit: the body swaps to a damaged variant, and the caught variant
                    // is reapplied on top when the enemy is on the bus.
                    playSound(EventType.Hit);

                    if (typeName.equals("boss")) {
                        if (life == 2) {
                            body.useVariant2();

                            if (caught) {
                                body.useDapdaVariant();
                            }
                        } else {
                            body.useVariant3();

                            if (caught) {
                                body.useDapdaVariant();
                            }
                            hurt = true;
                        }
                    } else {
                        hurt = true;
                        body.useVariant2();

                        if (caught) {
                            body.useDapdaVariant();
                        }
                    }
                }
            }
        }
    }

    /**
     * Scale applied to a dropped Booster's size after it is constructed.
     */
    private static final float BOOSTER_SIZE = 0.8f;

    /**
     * Lightning and bomb create a Booster starting at the enemy's top centre, while the paused
     * type freezes all bugs and creates no actor.
     */
    public void dropBooster() {
        float x = this.getX();
        float bx = this.getWidth() / 2 + x;
        float by = this.getPosition().y + this.getHeight();

        Booster b = null;
        if (booster == Booster.BoosterType.LIGHTING) {
            b = new Booster(bx, by, Booster.BoosterType.LIGHTING);
            SoundManager.getInstance().playSound(SoundManager.SoundEffect.Collect_Booster);
        } else if (booster == Booster.BoosterType.BOMB) {
            b = new Booster(bx, by, Booster.BoosterType.BOMB);
            SoundManager.getInstance().playSound(SoundManager.SoundEffect.Collect_Booster);
        } else if (booster == Booster.BoosterType.PAUSED_ACTOR) {
            GameUtils.setBugsFrozen(true);
        }

        if (b != null) {
            // These overrides replace the size and position set by the Booster constructor; a
            // flying booster's move action has not started yet, so it departs from this new spot.
            b.setWidth(b.getWidth() * BOOSTER_SIZE);
            b.setHeight(b.getHeight() * BOOSTER_SIZE);
            b.setX(this.getX() + this.getWidth() / 2 - b.getWidth() / 2);
            b.setY(getY() + (boosterActor != null ? boosterActor.getY() : getHeight() - 20));
            // Added to the screen itself rather than to the board.
            game.getScreen().addActor(b);

        }
    }

    /*
      0,TOP_DOWN,
        1,LEFT_TO_RIGHT,
        2,RIGHT_TO_LEFT,
        3,TOP_DOWN_SPEED_UP,
        4,TOP_LEFT,
        5,TOP_RIGHT,
        6,TOP_DOWN_UP,
        7,TOP_DOWN_REDIRECT,
        8,ZIG_ZAG,
        9,MOVE_RANDOM,
        10,TOP_DOWN_ROTATION45,
        11,TOP_DOWN_ROTATION360,
        12,STRAINGT_RIGHT,
        13,STRAINGT_LEFT,
        14,HALF_STRAINGT_BOTTOM,
        15,HALF_STRAINGT_TOP,
        16,MOVE_DOWN_FASTER,
        17,MOVE_TO_CENTER,
        18,FAST_AND_SLOW,
        19,MOVE_TO_CENTER_TOP,
        20,MOVE_TO_CENTER_BOTTOM
     */

    public void showStar() {
        // Does nothing while a star already exists, so its 3 s timer is not restarted.
        if (starActor == null) {

            Array<Sprite> stars = AtlasManager.mainIconAtlas.createSprites("star");
            starActor = new AnimatedActor(stars, 0.12f);
            starActor.setPlaying(true);
            // This first y is overwritten just below; the final y is measured from the group's own
            // height.
            starActor.setY(getY() + 40);
            starActor.setX(getWidth() / 2 - starActor.getWidth() / 2);
            if (typeName.equals("zombie2")) {
                starActor.setY(getHeight() - 25);
            } else
                starActor.setY(getHeight() - 20);
            addActor(starActor);
            starActive = true;
            // The paused-type booster icon is hidden while the star shows and restored when the
            // timer fires.
            if (booster == Booster.BoosterType.PAUSED_ACTOR && boosterActor != null) {
                boosterActor.setVisible(false);
            }

            starActor.addAction(
                    Actions.sequence(Actions.delay(3f), Actions.run(new Runnable() {

                        public void run() {
                            hideStar();

                            if (booster == Booster.BoosterType.PAUSED_ACTOR && boosterActor != null) {
                                boosterActor.setVisible(true);
                            }
                        }
                    })));
        }
    }

    public void hideStar() {
        // Also clears starPending, which lets act resume normal movement for a Bug.
        if (starActor != null && starActive) {
            starActor.remove();
            starActor = null;
            starPending = false;
            starActive = false;
            starPending = false;
        }
    }

    /**
     * The first overlap with the bus marks the enemy caught, costs the player a life and unlists
     * it; every later call just keeps the bus driving.
     */
    private void checkCatch() {

        Bus cow = game.getScreen().getLevel();

        if (!caught) {

            // The hitbox is moved into board-relative coordinates on each call, using the per-type
            // y offset and the actor's current rotation.
            hitbox.setPosition(game.getScreen().board.getX() + getXOffset(),
                    game.getScreen().board.getY() + getYOffset());

            hitbox.setRotation(getRotation());

            Polygon polygon = cow.getHitbox();
            // This separating-axis test is meant for convex shapes, so both the asset polygon and
            // the bus hitbox are expected to be convex.
            if (Intersector.overlapConvexPolygons(hitbox, polygon)) {

                caught = true;
                game.getScreen().loseLife();
                body.useDapdaVariant();
                cow.drive();

                // Leaves the screen lists but stays attached, so act keeps calling this to drive
                // the bus.
                removeFromLists();
                removeFromEnemies();
            }
        } else {
            cow.drive();
        }
    }

    // Reads the hit polygon for this type from polygon/<type>.xml, cached per type and flip.
    private float[] loadPolygon() {
        // Created lazily on first use and shared by all instances.
        if (polygonCache == null) {
            polygonCache = new Hashtable<>();
        }
        String key = this.typeName;
        if (flipped) {
            key = key + "_flipx";
        }
        float[] vertices;
        if (polygonCache.containsKey(key)) {
            vertices = polygonCache.get(key);
        } else {
            // The XY element holds comma-separated numbers read as alternating x and y values,
            // e.g. 0,0,40,0,40,80 gives three points.
            String[] parts = new XmlReader().parse(GameUtils.readAssetText("polygon/" + key + ".xml"))
                    .getChildByName("XY").getText().split(",");
            vertices = new float[parts.length];
            for (int i = 0; i < parts.length; i++) {
                vertices[i] = Float.parseFloat(parts[i]);
            }
            // Stored under the flip-specific key, so flipped and unflipped enemies of one type
            // read two different files.
            polygonCache.put(key, vertices);
        }
        return vertices;
    }

    /**
     * A point test against the bounds shrunk by 4 px on each side, with edges included: x = 100
     * and width 80 accept x from 104 to 176.
     */
    public boolean isInside(Vector2 xy) {

        float x1 = this.getX() + this.getWidth() - 4.0f;
        float x2 = this.getX() + 4.0f;
        float y1 = this.getY() + this.getHeight() - 4.0f;
        float y2 = this.getY() + 4.0f;
        Vector2 xy1 = xy;

        if ((xy1.x >= x2 && xy1.x <= x1) && (xy1.y >= y2 && xy1.y <= y1)) return true;
        return false;
    }

    /**
     * Empties the shared table so the next enemy of each type reads its polygon asset again.
     */
    public static void clearPolygonCache() {
        if (polygonCache != null) {
            polygonCache.clear();
        }
    }
}
