/*
 * Plays the real game through GameDriver to check what happens to the boosters enemies carry. In
 * Classic, bombs and lightning fly to their buttons and raise counts kept in
 * ZombieWalkGame.preferences; a kind with no button, and any booster after the first 30 seconds of
 * Protect, goes off where the enemy falls. The helpers split the work: play seeds preferences and
 * enters a mode, standingEnemies freezes enemies, give and kill set a booster by reflection and
 * finish an enemy, and press, release and drag send touches given in stage coordinates. Game
 * objects are read and changed inside driver.run or driver.call, while waitFor polls a condition
 * with a time limit. Each test creates its own driver, and exit closes it afterwards.
 */
package com.galravo.zombiewalk;

import com.galravo.actors.ActionButton;
import com.galravo.actors.AnimatedActor;
import com.galravo.actors.BombBlast;
import com.galravo.actors.Booster;
import com.galravo.actors.Enemy;
import com.galravo.actors.MusicButton;
import com.galravo.actors.RegionActor;
import com.galravo.actors.Thunder;
import com.galravo.actors.ToggleImage;
import com.galravo.dialog.HelpArrowDialog;
import com.galravo.dialog.RateDialog;
import com.galravo.dialog.WinDialog2;
import com.galravo.helper.GameUtils;
import com.galravo.stage.GameStage;
import com.galravo.stage.GameStage2;
import com.galravo.stage.MenuScreen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Boosters an enemy carries, the first-time hints, the booster drags and the rate dialog. */
public class BoosterTest {
    /**
     * Assigned by each test rather than here, because a test that keeps preferences across games
     * passes a directory to the constructor; exit expects it to be set.
     */
    private GameDriver driver;

    @After
    public void exit() throws Exception {
        driver.exit();
    }

    private static GameStage2 screen() {
        return (GameStage2) GameDriver.stage();
    }

    /** From the menu into a mode, with the given preferences (key, value, ...) stored first. */
    private void play(String mode, Object... prefs) throws Exception {
        // Waits up to 20 s for the menu stage with exactly one MusicButton.
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen
                && GameDriver.find(MusicButton.class).size() == 1, 20000);
        driver.run(() -> {
            // prefs alternate key and value. A Boolean value goes in through putBoolean and any
            // other value is cast to Integer, so a Long or String value would throw
            // ClassCastException; for example "Boom", 2, "is_show_bomb", true stores an int and a
            // boolean.
            for (int i = 0; i < prefs.length; i += 2) {
                if (prefs[i + 1] instanceof Boolean) {
                    ZombieWalkGame.preferences.putBoolean((String) prefs[i], (Boolean) prefs[i + 1]);
                } else {
                    ZombieWalkGame.preferences.putInt((String) prefs[i], (Integer) prefs[i + 1]);
                }
            }
            // Saved before the tap, so the mode starts with these values.
            ZombieWalkGame.preferences.save();
            GameDriver.tap(GameDriver.button(mode));
        });
        // Returns once the stage is a GameStage2 in the Playing state.
        driver.waitFor(mode, () -> GameDriver.stage() instanceof GameStage2
                && screen().state == GameStage.GameState.Playing, 15000);
    }

    /** Waits for enemies (wholly on the board, if asked) and stops every enemy where it stands. */
    private List<Enemy> standingEnemies(int count, boolean inView) throws Exception {
        // Waits until at least count enemies qualify, then clears the actions of every enemy, not
        // only the returned ones, so none walks on during the test.
        driver.waitFor(count + " enemies", () -> enemies(inView).size() >= count, 15000);
        return driver.call(() -> {
            for (Enemy enemy : screen().zombies) {
                enemy.clearActions();
            }
            // The first count enemies in zombies order, limited to those in view when inView is
            // set.
            return enemies(inView).subList(0, count);
        });
    }

    private static List<Enemy> enemies(boolean inView) {
        List<Enemy> found = new ArrayList<>();
        for (Enemy enemy : screen().zombies) {
            // In view means the whole enemy lies within x 450 to 950 and y 0 to 540; for example,
            // x 500 with width 100 passes, while x 900 with width 100 fails because 1000 is not
            // below 950.
            if (!inView || enemy.getX() > 450 && enemy.getX() + enemy.getWidth() < 950
                    && enemy.getY() > 0 && enemy.getY() + enemy.getHeight() < 540) {
                found.add(enemy);
            }
        }
        return found;
    }

    /** Gives the enemy a booster, as the random roll in its constructor would. */
    private static void give(Enemy enemy, Booster.BoosterType type) {
        try {
            // A reflection failure becomes an AssertionError, so the lambdas that call this need
            // no throws clause.
            Field booster = Enemy.class.getDeclaredField("booster");
            booster.setAccessible(true);
            booster.set(enemy, type);
            Method icon = Enemy.class.getDeclaredMethod("addBoosterIcon");
            icon.setAccessible(true);
            icon.invoke(enemy);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void kill(Enemy enemy) {
        // Hits until dying, however many hits this kind of enemy takes.
        while (!enemy.dying) {
            enemy.takeHit();
        }
    }

    private static ToggleImage boosterButton(int index) {
        // The tests use index 0 as the bomb button and index 1 as the lightning button, in the
        // order find returns them.
        return GameDriver.find(ToggleImage.class).get(index);
    }

    private static Vector2 middle(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** Touches the stage at from and drags through the given points (stage coordinates). */
    private static void press(Vector2 from, Vector2... through) {
        // The stage's touch methods take screen pixels, so each stage point is converted first;
        // cpy keeps the caller's vectors unchanged.
        Vector2 at = screen().stageToScreenCoordinates(from.cpy());
        screen().touchDown((int) at.x, (int) at.y, 0, 0);
        for (Vector2 point : through) {
            at = screen().stageToScreenCoordinates(point.cpy());
            screen().touchDragged((int) at.x, (int) at.y, 0);
        }
    }

    private static void release(Vector2 point) {
        Vector2 at = screen().stageToScreenCoordinates(point.cpy());
        screen().touchUp((int) at.x, (int) at.y, 0, 0);
    }

    /** A drag from a booster button: a first small move on the button, then out to the last point. */
    private static void drag(Vector2 button, Vector2... through) {
        Vector2[] path = new Vector2[through.length + 1];
        // The first point lies 2 units from the centre, still on the button; tests that call press
        // directly skip this step and go straight to the target.
        path[0] = button.cpy().add(2, 2);
        System.arraycopy(through, 0, path, 1, through.length);
        press(button, path);
        // Let go at the last point, so a path that ends back on the button drops nothing.
        release(path[path.length - 1]);
    }

    private static List<Actor> onBoard(Class<?> type) {
        List<Actor> found = new ArrayList<>();
        // Only direct children of the board are searched, so actors nested in an enemy, such as a
        // star, are not found here.
        for (Actor actor : screen().board.getChildren()) {
            if (type.isInstance(actor)) {
                found.add(actor);
            }
        }
        return found;
    }

    /** The win dialog's first button, retry. */
    private static Actor retry() {
        List<Actor> buttons = new ArrayList<>();
        collect(GameDriver.find(WinDialog2.class).get(0), buttons);
        return buttons.get(0);
    }

    private static void collect(Actor actor, List<Actor> buttons) {
        // Depth-first, so buttons come in child order, and retry takes the first one.
        if (actor instanceof ActionButton) {
            buttons.add(actor);
        } else if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, buttons);
            }
        }
    }

    @Test
    public void inClassicAKilledEnemysBoostersFlyToTheirButtonsAndTheNextRoundLoadsThem() throws Exception {
        // The same temporary directory goes to both drivers, so counts stored by the first game
        // are read by the second.
        File prefs = Files.createTempDirectory("prefs").toFile();
        driver = new GameDriver(prefs);
        // The help flag and both hint flags are set, so no hint dialog pauses play here.
        play("Classic", "IsHelp4", true, "is_show_bomb", true, "is_show_light", true);
        List<Enemy> enemies = standingEnemies(2, false);
        driver.run(() -> {
            give(enemies.get(0), Booster.BoosterType.BOMB);
            give(enemies.get(1), Booster.BoosterType.LIGHTING);
            for (Enemy enemy : enemies) {
                assertTrue("the booster icon", enemy.getChildren().select(a -> a instanceof RegionActor).iterator().hasNext());
            }
            kill(enemies.get(0));
            kill(enemies.get(1));
            // Right after the kills, both boosters are flying actors and Boom is still 0; the
            // counts rise only when the boosters arrive.
            assertEquals(2, GameDriver.find(Booster.class).size());
            assertEquals(0, ZombieWalkGame.preferences.getBoom());
        });
        driver.waitFor("both boosters in", () -> GameDriver.find(Booster.class).isEmpty(), 15000);
        assertEquals(1, (int) driver.call(() -> ZombieWalkGame.preferences.getBoom()));
        assertEquals(1, (int) driver.call(() -> ZombieWalkGame.preferences.getThunder()));
        assertTrue(driver.call(() -> boosterButton(0).checked && boosterButton(1).checked));
        // In Classic, bomb and lightning go to their buttons and leave nothing on the board.
        assertTrue(driver.call(() -> onBoard(BombBlast.class).isEmpty() && onBoard(Thunder.class).isEmpty()));
        // a kind with no button of its own goes off where it drops, even in Classic
        driver.run(() -> new Booster(500, 300, Booster.BoosterType.COLOR_POP));
        // The COLOR_POP booster shows up as a Thunder actor on the board.
        assertEquals(1, (int) driver.call(() -> onBoard(Thunder.class).size()));
        driver.exit();

        // A second game on the same preferences directory starts with both buttons checked and two
        // labels reading "1".
        driver = new GameDriver(prefs);
        play("Classic");
        assertTrue(driver.call(() -> boosterButton(0).checked && boosterButton(1).checked));
        assertEquals(2, (int) driver.call(() -> (int) GameDriver.texts().stream().filter("1"::equals).count()));
    }

    @Test
    public void afterTheFirst30sOfProtectABoosterGoesOffWhereItDrops() throws Exception {
        driver = new GameDriver();
        play("Protect", "IsHelp2", true);
        List<Enemy> enemies = standingEnemies(3, false);
        driver.run(() -> {
            try {
                Field elapsed = GameStage2.class.getDeclaredField("elapsedTime");
                elapsed.setAccessible(true);
                // Setting elapsedTime to 31 puts the round past its first 30 s without waiting for
                // it.
                elapsed.set(screen(), 31f);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            Enemy bomber = enemies.get(0);
            Enemy striker = enemies.get(1);
            give(bomber, Booster.BoosterType.BOMB);
            give(striker, Booster.BoosterType.LIGHTING);
            kill(bomber);
            kill(striker);
            BombBlast blast = (BombBlast) onBoard(BombBlast.class).get(0);
            // The blast is centred on the bomber horizontally, and its vertical centre lies on the
            // bomber's top edge (y + height).
            assertEquals(bomber.getX() + bomber.getWidth() / 2, blast.getX() + blast.getWidth() / 2, 0.01f);
            assertEquals(bomber.getY() + bomber.getHeight(), blast.getY() + blast.getHeight() / 2, 0.01f);
            Thunder thunder = (Thunder) onBoard(Thunder.class).get(0);
            assertEquals(striker.getX() + striker.getWidth() / 2, thunder.getX() + thunder.getWidth() / 2, 0.01f);

            // a begai shows no booster icon, yet drops the one it carries
            com.galravo.state.GameState.begaiSpawned = true; // no intro: this begai is not a wave's
            // The begai is added to the board by hand, so its blast lands among the board's
            // children like the others.
            Enemy begai = GameUtils.createZombie("begai", true);
            screen().board.addActor(begai);
            give(begai, Booster.BoosterType.BOMB);
            kill(begai);
            // The begai's blast is the second BombBlast, after the bomber's.
            assertEquals(2, onBoard(BombBlast.class).size());

            // a paused-actor booster puts a star over the head of each bug left
            Enemy still = enemies.get(2);
            // The remaining enemy is moved to a known spot before the pauser dies.
            still.setPosition(600, 300);
            Enemy pauser = GameUtils.createZombie("zombie1", true);
            screen().board.addActor(pauser);
            give(pauser, Booster.BoosterType.PAUSED_ACTOR);
            kill(pauser);
            Actor star = still.getChildren().select(a -> a instanceof AnimatedActor).iterator().next();
            // The star is a child of the enemy, so its x is local, and its centre equals half the
            // enemy's width.
            assertEquals(still.getWidth() / 2, star.getX() + star.getWidth() / 2, 0.01f);
        });
        // After a second, neither counter has risen, no hint has opened, and play is still
        // running.
        driver.sleep(1000);
        assertEquals(0, (int) driver.call(() -> ZombieWalkGame.preferences.getBoom() + ZombieWalkGame.preferences.getThunder()));
        assertTrue(driver.call(() -> GameDriver.find(HelpArrowDialog.class).isEmpty()
                && screen().state == GameStage.GameState.Playing));
    }

    @Test
    public void theFirstBoosterOfEachKindPointsAtItsButtonAndHoldsPlayUntilTheHintCloses() throws Exception {
        driver = new GameDriver();
        // is_show_bomb and is_show_light are left unset, so the first bomb and the first lightning
        // each open a hint.
        play("Classic", "IsHelp4", true);
        List<Enemy> enemies = standingEnemies(3, false);
        driver.run(() -> {
            give(enemies.get(0), Booster.BoosterType.BOMB);
            kill(enemies.get(0));
            // another one walks on, as it would in play
            enemies.get(1).addAction(Actions.moveBy(-100, 0, 10));
        });
        driver.waitFor("the bomb hint", () -> GameDriver.find(HelpArrowDialog.class).size() == 1
                && GameDriver.find(RegionActor.class).stream().anyMatch(a -> a.getParent().getParent() instanceof HelpArrowDialog
                && a.getX() == middle(boosterButton(0)).x && a.getY() + a.getHeight() == middle(boosterButton(0)).y), 15000);
        // While the hint shows, the state is Paused and the walking enemy does not move over half
        // a second.
        assertEquals(GameStage.GameState.Paused, driver.call(() -> screen().state));
        float x = driver.call(() -> enemies.get(1).getX());
        driver.sleep(500);
        assertEquals(x, driver.call(() -> enemies.get(1).getX()), 0f);
        // The bomb flag is already stored while the hint is still open.
        assertTrue(driver.call(() -> ZombieWalkGame.preferences.getBoolean("is_show_bomb")));

        // Nothing is tapped: the hint closes on its own within the wait, and play resumes with the
        // enemy moving again.
        driver.waitFor("the hint closed", () -> GameDriver.find(HelpArrowDialog.class).isEmpty(), 15000);
        assertEquals(GameStage.GameState.Playing, driver.call(() -> screen().state));
        assertNotEquals(x, driver.call(() -> enemies.get(1).getX()), 0f);

        driver.run(() -> {
            give(enemies.get(1), Booster.BoosterType.BOMB);
            kill(enemies.get(1));
        });
        // With the flag already set, the second bomb opens no hint and Boom reaches 2.
        driver.waitFor("the second bomb in", () -> ZombieWalkGame.preferences.getBoom() == 2, 15000);
        assertTrue(driver.call(() -> GameDriver.find(HelpArrowDialog.class).isEmpty()
                && screen().state == GameStage.GameState.Playing));

        driver.run(() -> {
            give(enemies.get(2), Booster.BoosterType.LIGHTING);
            kill(enemies.get(2));
        });
        driver.waitFor("the lightning hint", () -> GameDriver.find(HelpArrowDialog.class).size() == 1
                && GameDriver.find(RegionActor.class).stream().anyMatch(a -> a.getParent().getParent() instanceof HelpArrowDialog
                && a.getX() == middle(boosterButton(1)).x), 15000);
        assertEquals(GameStage.GameState.Paused, driver.call(() -> screen().state));
        assertTrue(driver.call(() -> ZombieWalkGame.preferences.getBoolean("is_show_light")));
    }

    @Test
    public void aBombDraggedOntoTheBoardFallsThereAndBlastsTheEnemiesItReaches() throws Exception {
        driver = new GameDriver();
        // Two bombs and the bomb hint marked as shown; the single enemy must lie wholly on the
        // board.
        play("Classic", "IsHelp4", true, "Boom", 2, "is_show_bomb", true);
        Enemy enemy = standingEnemies(1, true).get(0);
        Vector2 button = driver.call(() -> middle(boosterButton(0)));
        Vector2 target = driver.call(() -> middle(enemy));
        // A point 150 units below the button centre, off the button, to drag out to and back from.
        Vector2 beside = button.cpy().add(0, -150);

        // let go over the button: nothing drops
        driver.run(() -> drag(button, beside, button));
        driver.sleep(500);
        // Letting go over the button drops nothing and leaves Boom at 2.
        assertTrue(driver.call(() -> onBoard(BombBlast.class).isEmpty() && onBoard(AnimatedActor.class).isEmpty()));
        assertEquals(2, (int) driver.call(() -> ZombieWalkGame.preferences.getBoom()));

        // the thumb follows the finger straight off the button, on each of two drags in a row
        for (int left = 1; left >= 0; left--) {
            driver.run(() -> {
                // press moves straight from the button to the target, and a thumb appears even
                // without the small first step.
                press(button, target);
                Actor thumb = onBoard(AnimatedActor.class).get(0);
                // The thumb's centre follows the finger to within 1.5 units, and release removes
                // it.
                assertEquals(0, target.dst(middle(thumb)), 1.5f);
                release(target);
                assertTrue(onBoard(AnimatedActor.class).stream().noneMatch(a -> a == thumb));
            });
            driver.waitFor("the blast", () -> !onBoard(BombBlast.class).isEmpty(), 15000);
            // The blast appears centred on the release point.
            assertEquals(0, target.dst(driver.call(() -> middle(onBoard(BombBlast.class).get(0)))), 1.5f);
            driver.waitFor("the enemy blasted", () -> enemy.dying, 15000);
            assertEquals(left, (int) driver.call(() -> ZombieWalkGame.preferences.getBoom()));
            driver.waitFor("the blast over", () -> onBoard(BombBlast.class).isEmpty(), 15000);
        }
        // With Boom at 0, the bomb button is unchecked and a label reads "0".
        assertFalse(driver.call(() -> boosterButton(0).checked));
        assertTrue(driver.call(GameDriver::texts).contains("0"));

        // none left: no thumb, nothing drops
        driver.run(() -> drag(button, beside));
        // With no bombs left, the drag makes no thumb and nothing falls.
        assertTrue(driver.call(() -> onBoard(AnimatedActor.class).isEmpty()));
        driver.sleep(500);
        assertTrue(driver.call(() -> onBoard(BombBlast.class).isEmpty()));

        // one bomb let go twice while it falls drops once
        driver.run(() -> {
            // addBomb gives exactly one bomb. The second drag is let go while that bomb is still
            // falling, yet only one blast appears and Boom ends at 0.
            screen().addBomb();
            drag(button, target);
            drag(button, beside.cpy().add(-200, 0));
        });
        driver.waitFor("the blast", () -> !onBoard(BombBlast.class).isEmpty(), 15000);
        driver.waitFor("the blast over", () -> onBoard(BombBlast.class).isEmpty(), 15000);
        assertEquals(0, (int) driver.call(() -> ZombieWalkGame.preferences.getBoom()));
        assertTrue(driver.call(() -> onBoard(AnimatedActor.class).isEmpty()));
    }

    @Test
    public void lightningDraggedOntoTheBoardStrikesAlongItsLine() throws Exception {
        driver = new GameDriver();
        play("Classic", "IsHelp4", true, "Thunder", 2);
        Enemy enemy = standingEnemies(1, true).get(0);
        // The enemy is placed at 500, 150, so its y is below 250 and the target y below resolves
        // to 480.
        driver.run(() -> enemy.setPosition(500, 150));
        Vector2 button = driver.call(() -> middle(boosterButton(1)));
        // the enemy's column, well away from the enemy itself
        Vector2 target = driver.call(() -> new Vector2(middle(enemy).x, enemy.getY() > 250 ? 60 : 480));

        // Dragging out to the target and back onto the button makes no strike and leaves the count
        // at 2.
        driver.run(() -> drag(button, target, button));
        driver.sleep(300);
        assertTrue(driver.call(() -> onBoard(Thunder.class).isEmpty() && onBoard(AnimatedActor.class).isEmpty()));
        assertEquals(2, (int) driver.call(() -> ZombieWalkGame.preferences.getThunder()));

        // a strike just up and right of the enemy, clear of it: one left, and the button says so
        driver.run(() -> drag(button, new Vector2(enemy.getRight() + 75, enemy.getTop() + 80)));
        assertEquals(1, (int) driver.call(() -> onBoard(Thunder.class).size()));
        driver.sleep(500);
        assertFalse(driver.call(() -> enemy.dying));
        assertEquals(1, (int) driver.call(() -> ZombieWalkGame.preferences.getThunder()));
        // The labels at positions 2 and 3 of texts now read "0" and "1".
        assertEquals(List.of("0", "1"), driver.call(() -> GameDriver.texts().subList(2, 4)));

        driver.run(() -> {
            press(button, target);
            Actor thumb = onBoard(AnimatedActor.class).get(0);
            // The thumb follows the finger's x but sits at y 0, whatever the finger's height.
            assertEquals(target.x, middle(thumb).x, 1f);
            assertEquals(0, thumb.getY(), 0f);
            release(target);
            // The strike is centred on the target, 330 units above the enemy at y 150, and does
            // not kill at once; the enemy dies later, along the column.
            assertEquals(0, target.dst(middle(onBoard(Thunder.class).get(1))), 1.5f);
            assertFalse(enemy.dying);
        });
        driver.waitFor("the enemy struck", () -> enemy.dying, 15000);
        assertEquals(0, (int) driver.call(() -> ZombieWalkGame.preferences.getThunder()));
        // With the count at 0, button 1 is unchecked.
        assertFalse(driver.call(() -> boosterButton(1).checked));

        // none left: no thumb, nothing strikes
        driver.run(() -> drag(button, target));
        // Only the two earlier Thunder actors remain on the board.
        assertTrue(driver.call(() -> onBoard(AnimatedActor.class).isEmpty() && onBoard(Thunder.class).size() == 2));
    }

    @Test
    public void theRateDialogAfterARoundReachesTheStoreOrIsPutOffForADay() throws Exception {
        driver = new GameDriver();
        play("Protect", "IsHelp2", true);
        for (String answer : new String[] {"Yes", "No"}) {
            driver.run(() -> {
                // Losing three lives ends the round, and the rate dialog then opens.
                for (int i = 0; i < 3; i++) {
                    screen().loseLife();
                }
            });
            driver.waitFor("the rate dialog", () -> GameDriver.find(RateDialog.class).size() == 1, 15000);
            driver.sleep(1000);
            // Taken before the tap, this time bounds the stored date from below.
            long before = System.currentTimeMillis();
            driver.run(() -> GameDriver.tap(GameDriver.button(answer)));
            driver.waitFor("closed", () -> GameDriver.find(RateDialog.class).isEmpty(), 15000);
            if (answer.equals("Yes")) {
                // Yes opens the store page without rolling an ad and leaves date_firstlaunch at 0;
                // the dialog still returns in the next round.
                assertTrue(driver.call(() -> driver.game.services.requests.contains("openStorePage")
                        && !driver.game.services.requests.contains("rollAdChance")));
                assertEquals(0L, (long) driver.call(() -> ZombieWalkGame.preferences.getLong("date_firstlaunch", 0L)));
            } else {
                // No rolls an ad chance and stores the time of the tap in date_firstlaunch.
                assertTrue(driver.call(() -> driver.game.services.requests.contains("rollAdChance")));
                long stored = driver.call(() -> ZombieWalkGame.preferences.getLong("date_firstlaunch", 0L));
                assertTrue(stored >= before && stored <= System.currentTimeMillis());
            }
            // retry from the win dialog
            driver.run(() -> GameDriver.tap(retry()));
            driver.waitFor("a new round", () -> GameDriver.find(WinDialog2.class).isEmpty()
                    && screen().state == GameStage.GameState.Playing, 15000);
        }
        // put off: the next round's end asks no more
        driver.run(() -> {
            for (int i = 0; i < 3; i++) {
                screen().loseLife();
            }
        });
        driver.waitFor("the win dialog", () -> GameDriver.find(WinDialog2.class).size() == 1, 15000);
        // Gives the rate dialog 3.5 s to appear after the win dialog; it stays away because the
        // last answer was No.
        driver.sleep(3500);
        assertTrue(driver.call(() -> GameDriver.find(RateDialog.class).isEmpty()));
    }
}
