/*
 * Plays Classic mode end to end on a real game started by GameDriver. Each test gets a fresh
 * preferences folder and reaches the board through the menu. startClassic seeds preferences and
 * taps through the menu. clearBoardsUntil and driveAllOntoTheBus push a round forward by hitting
 * or moving enemies, and nextIntro handles a special zombie's intro dialog. Actor and stage access
 * is wrapped in driver.call, driver.run or driver.waitFor, which run it on the render thread. The
 * static GameState zombie flags outlive a game in the same JVM, so they are cleared before each
 * start and after each test.
 */
package com.galravo.zombiewalk;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galravo.actors.ActionButton;
import com.galravo.actors.Bus;
import com.galravo.actors.Enemy;
import com.galravo.actors.LevelBadge;
import com.galravo.actors.MusicButton;
import com.galravo.actors.Rocket;
import com.galravo.actors.SpineActor;
import com.galravo.actors.Turret;
import com.galravo.dialog.HelpDialog;
import com.galravo.dialog.LevelIntroDialog;
import com.galravo.dialog.PauseDialog;
import com.galravo.dialog.ResultDialog;
import com.galravo.dialog.WinDialog2;
import com.galravo.helper.GameUtils;
import com.galravo.layout.WaveSpawner2;
import com.galravo.manager.StringManager;
import com.galravo.stage.GameSettings;
import com.galravo.stage.GameStage;
import com.galravo.stage.MenuScreen;
import com.galravo.stage.ProtectorLevel;
import com.galravo.state.GameState;
import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Classic mode (ProtectorLevel, level id 4) played through the real game. */
public class ClassicTest {
    private GameDriver driver;

    /**
     * Runs after every test, passed or not: the game is stopped first, then the static zombie
     * flags are cleared so they do not reach the next test's game in the same JVM.
     */
    @After
    public void exit() throws Exception {
        driver.exit();
        resetSpecialZombies();
    }

    /**
     * Clears the special zombie's name and the three spawned flags kept statically in GameState;
     * the last test shows that clearing them lets zombie3 be named again.
     */
    private static void resetSpecialZombies() {
        GameState.specialZombieName = "";
        GameState.zombie3Spawned = GameState.bossSpawned = GameState.begaiSpawned = false;
    }

    /** Opens Classic from the menu with the given saved level; the help dialog counts as seen. */
    private void startClassic(int savedLevel) throws Exception {
        // A new driver brings a new, empty preferences folder, and the menu counts as ready once
        // its single music button exists.
        driver = new GameDriver();
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen
                && GameDriver.find(MusicButton.class).size() == 1, 20000);
        // Preferences are written on the render thread before the tap in the same step, so Classic
        // reads them when it opens: IsHelp4 keeps the help dialog away, and the saved level under
        // level id 4 decides whether a continue dialog comes up.
        driver.run(() -> {
            ZombieWalkGame.preferences.putBoolean("IsHelp4", true);
            // no rate dialog, and no booster hints over the dialogs under test
            ZombieWalkGame.preferences.putBoolean("dontshowagain", true);
            ZombieWalkGame.preferences.putBoolean("is_show_bomb", true);
            ZombieWalkGame.preferences.putBoolean("is_show_light", true);
            // With savedLevel 3, the Continue tap below leads to a board at level 3, as the
            // saved-level test asserts.
            ZombieWalkGame.preferences.setCurrentLevel(4, savedLevel);
            resetSpecialZombies();
            GameDriver.tap(GameDriver.button("Classic"));
        });
        // The continue dialog, a PauseDialog, is expected only for a saved level above 1; at 1 the
        // menu tap leads to the board without it.
        if (savedLevel > 1) {
            driver.waitFor("the continue dialog", () -> GameDriver.find(PauseDialog.class).size() == 1, 15000);
            driver.sleep(1000);
            driver.run(() -> GameDriver.tap(GameDriver.button("Continue")));
        }
        // The round counts as started once the first board holds enemies; the helpers and tests
        // that follow read stage().zombies straight away.
        driver.waitFor("classic", () -> GameDriver.stage() instanceof ProtectorLevel, 15000);
        driver.waitFor("the first board", () -> !stage().zombies.isEmpty(), 15000);
    }

    /**
     * Casts the input stage, so it is only meaningful while Classic is showing; on any other
     * screen the cast throws ClassCastException.
     */
    private static ProtectorLevel stage() {
        return (ProtectorLevel) GameDriver.stage();
    }

    /** Knocks out every enemy on each poll until the condition holds. */
    private void clearBoardsUntil(String what, Callable<Boolean> done) throws Exception {
        // done is checked before any hit, so nothing is hit once it holds, and again after the
        // hits, so a hit that meets it ends the wait in the same poll; the 20 second limit covers
        // the whole wait, not one poll.
        driver.waitFor(what, () -> {
            if (done.call()) {
                return true;
            }
            // The list is copied because a killing hit can change stage().zombies while the loop
            // runs, and iterating the live list would then break.
            for (Enemy e : new ArrayList<>(stage().zombies)) {
                // Three hits per enemy per poll: the hit test shows zombie3 needs two and the boss
                // three, so each kind seen there goes down within one poll.
                for (int i = 0; i < 3; i++) {
                    e.takeHit();
                }
            }
            return done.call();
        }, 20000);
    }

    /**
     * Collects the ActionButtons that sit anywhere inside an actor of the given dialog type by
     * walking each button's parent chain up to the root. find's depth-first order keeps them in
     * the order the dialog holds them, which the win-dialog test indexes into.
     */
    private static <T extends Actor> List<ActionButton> buttonsOf(Class<T> dialog) {
        List<ActionButton> buttons = new ArrayList<>();
        for (ActionButton b : GameDriver.find(ActionButton.class)) {
            for (Actor a = b; a != null; a = a.getParent()) {
                if (dialog.isInstance(a)) {
                    buttons.add(b);
                }
            }
        }
        return buttons;
    }

    /**
     * Reads SpineActor's declared name field by reflection from the enemy's first SpineActor
     * child, which gives the skeleton now in use, such as zombie3_2; returns null when the enemy
     * has no SpineActor child.
     */
    private static String skeleton(Enemy enemy) throws Exception {
        Field name = SpineActor.class.getDeclaredField("name");
        name.setAccessible(true);
        for (Actor child : enemy.getChildren()) {
            if (child instanceof SpineActor) {
                return (String) name.get(child);
            }
        }
        return null;
    }

    /** Places every enemy on the board onto the bus, so each costs a life. */
    private void driveAllOntoTheBus() throws Exception {
        // At least three enemies are needed: lives start at 3, each enemy on the bus costs one,
        // and the result dialog is expected with lives at zero.
        driver.waitFor("a board", () -> stage().state == GameStage.GameState.Playing && stage().zombies.size() >= 3, 10000);
        driver.run(() -> {
            Bus bus = stage().getLevel();
            // Bus corner plus (60, 40) is the spot the lives test shows to cost one life, so every
            // enemy here is caught.
            for (Enemy e : stage().zombies) {
                e.setPosition(bus.getX() + 60, bus.getY() + 40);
            }
        });
        driver.waitFor("the result dialog", () -> GameDriver.find(ResultDialog.class).size() == 1, 15000);
        assertEquals(0, (int) driver.call(() -> stage().lives));
        driver.sleep(1200);
    }

    /**
     * Counts the showInterstitialAd requests with argument 4, Classic's level id, in the services
     * request log; the tests expect one more on each entry into Classic and on each retry.
     */
    private int adRequests() {
        return Collections.frequency(driver.game.services.requests, "showInterstitialAd 4");
    }

    @Test
    public void firstRoundShowsTheHelpOnceAtLevelOneAndRequestsAnAd() throws Exception {
        // Built here instead of through startClassic so IsHelp4 stays unset and the help dialog
        // shows.
        driver = new GameDriver();
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen
                && GameDriver.find(MusicButton.class).size() == 1, 20000);
        driver.run(() -> GameDriver.tap(GameDriver.button("Classic")));
        driver.waitFor("the help", () -> GameDriver.stage() instanceof ProtectorLevel
                && GameDriver.find(HelpDialog.class).size() == 1, 15000);
        // The help comes up over a level-one board, with the ad already requested and the stage
        // waiting rather than playing.
        assertTrue(driver.call(GameDriver::texts).contains("Level: 1"));
        assertEquals(1, adRequests());
        assertEquals(GameStage.GameState.Wait, driver.call(() -> stage().state));
        driver.sleep(1000);
        // Two Continue taps are needed before the help is gone and the board fills.
        driver.run(() -> GameDriver.tap(GameDriver.button("Continue")));
        driver.sleep(1000);
        driver.run(() -> GameDriver.tap(GameDriver.button("Continue")));
        driver.waitFor("play", () -> GameDriver.find(HelpDialog.class).isEmpty() && !stage().zombies.isEmpty(), 15000);
        // Closing the help stores IsHelp4, which is why the second entry below shows no help.
        assertTrue(driver.call(() -> ZombieWalkGame.preferences.getBoolean("IsHelp4", false)));

        driver.run(() -> com.galravo.manager.ScreenManager.getInstance().showScreen(
                com.galravo.manager.ScreenManager.ScreenType.MENU));
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen, 15000);
        driver.run(() -> GameDriver.tap(GameDriver.button("Classic")));
        driver.waitFor("classic again", () -> GameDriver.stage() instanceof ProtectorLevel
                && !stage().zombies.isEmpty(), 15000);
        assertTrue(driver.call(() -> GameDriver.find(HelpDialog.class).isEmpty()));
        // The second entry asks for another ad even without the help.
        assertEquals(2, adRequests());
    }

    @Test
    public void aSavedLevelIsContinuedAndEachClearedWaveShowsItsBadgeAndIsSaved() throws Exception {
        // Level 3 is saved, so startClassic passes through the continue dialog and the board opens
        // at level 3.
        startClassic(3);
        assertTrue(driver.call(GameDriver::texts).contains("Level: 3"));
        assertEquals(3, GameSettings.currentLevel);

        // Clearing the wave's boards brings up the level badge, whose second child is the label
        // with the next level number.
        clearBoardsUntil("the next wave's badge", () -> !GameDriver.find(LevelBadge.class).isEmpty());
        Label number = driver.call(() -> (Label) GameDriver.find(LevelBadge.class).get(0).getChildren().get(1));
        assertEquals("4", number.getText().toString());
        // The new level is saved and shown while the badge is still up, before its first board.
        assertEquals(4, (int) driver.call(() -> ZombieWalkGame.preferences.getCurrentLevel(4)));
        assertTrue(driver.call(GameDriver::texts).contains("Level: 4"));
        // the badge holds back the next board until it is gone
        assertTrue(driver.call(() -> stage().zombies.isEmpty()));
        driver.waitFor("the next wave's first board", () -> GameDriver.find(LevelBadge.class).isEmpty()
                && !stage().zombies.isEmpty(), 15000);
    }

    @Test
    public void tapsFireAndHitEnemiesDieOnTheirLastLifeAndScore() throws Exception {
        startClassic(1);
        // the leftmost enemy, so that no other one stands in the rocket's way
        Callable<Enemy> leftmost = () -> stage().zombies.stream().filter(e -> !e.caught)
                .min((a, b) -> Float.compare(a.getX(), b.getX())).orElse(null);
        // Waits for the leftmost uncaught enemy to stand between x 450 and 850 before aiming at
        // it.
        driver.waitFor("an enemy in reach", () -> leftmost.call() != null
                && leftmost.call().getX() > 450 && leftmost.call().getX() < 850, 10000);
        Enemy target = driver.call(() -> {
            Enemy e = leftmost.call();
            // The tap goes to the enemy's centre in stage coordinates through the stage's input,
            // and it must launch exactly one rocket at once.
            Vector2 p = e.localToStageCoordinates(new Vector2(e.getWidth() / 2, e.getHeight() / 2));
            GameDriver.tapAt(stage(), p.x, p.y);
            assertEquals(1, GameDriver.find(Rocket.class).size());
            // the rocket flies for as long as its way from the turret takes
            Turret turret = GameDriver.find(Turret.class).get(0);
            SequenceAction flight = (SequenceAction) GameDriver.find(Rocket.class).get(0).getActions().first();
            float way = p.dst(turret.getX(), turret.getY());
            // The flight's first step is a MoveToAction whose duration is the distance from the
            // turret's position times 0.0020833334 times 0.2; a distance of 300 gives 0.125
            // seconds, checked to within 0.002.
            assertEquals(way * 0.0020833334f * 0.2f, ((MoveToAction) flight.getActions().first()).getDuration(), 0.002f);
            return e;
        });
        // One hit kills a plain enemy: it leaves stage().zombies and the score becomes 2.
        driver.waitFor("the hit", () -> stage().getScore() == 2 && !stage().zombies.contains(target), 15000);
        assertTrue(driver.call(GameDriver::texts).contains("Score: 2"));

        // zombie3 takes two hits and the boss three, changing skeleton on the way
        List<String> seen = driver.call(() -> {
            GameState.zombie3Spawned = GameState.bossSpawned = true;
            Enemy zombie3 = GameUtils.createZombie("zombie3", true);
            Enemy boss = GameUtils.createZombie("boss", true);
            List<String> names = new ArrayList<>();
            for (Enemy e : new Enemy[]{zombie3, boss}) {
                // placeBlock puts each special on the board at (700, 300) moving top-down, so the
                // hits below act on board actors.
                WaveSpawner2.placeBlock(e, 700, 300, 0, Enemy.MoveType.TOP_DOWN, stage(), stage().board);
            }
            // Each entry is one hit: zombie3 twice, then the boss three times. After each hit the
            // current skeleton is recorded, or gone once the hit has taken the enemy off its
            // parent.
            for (Enemy e : new Enemy[]{zombie3, zombie3, boss, boss, boss}) {
                e.takeHit();
                names.add(e.hasParent() ? skeleton(e) : "gone");
            }
            // a second switch to the caught skeleton keeps it
            Enemy caught = GameUtils.createZombie("zombie1", true);
            for (Actor body : caught.getChildren().select(a -> a instanceof SpineActor)) {
                ((SpineActor) body).useDapdaVariant();
                ((SpineActor) body).useDapdaVariant();
            }
            names.add(skeleton(caught));
            return names;
        });
        // zombie3 switches to its second skeleton, then dies; the boss goes through its second and
        // third skeletons before dying; the doubled useDapdaVariant call ends on zombie1_dapda.
        assertEquals(List.of("zombie3_2", "gone", "boss_2", "boss_3", "gone", "zombie1_dapda"), seen);
        // The two special kills add 5 to the 2 from the rocket hit, 7 in all.
        assertEquals(2 + 4 + 1, (int) driver.call(() -> stage().getScore()));
    }

    @Test
    public void enemiesAtTheBusCostLivesAndThoseLeavingOnTheLeftAreRemoved() throws Exception {
        startClassic(1);
        driver.waitFor("two enemies", () -> stage().zombies.size() >= 2, 15000);
        Enemy[] pair = driver.call(() -> {
            // The first two enemies are used: one is moved fully past the left edge, the other
            // onto the bus.
            Enemy gone = stage().zombies.get(0);
            Enemy caught = stage().zombies.get(1);
            // An x of minus its width minus one puts the enemy's right edge just left of 0.
            gone.setPosition(-gone.getWidth() - 1, 600);
            Bus bus = stage().getLevel();
            caught.setPosition(bus.getX() + 60, bus.getY() + 40);
            return new Enemy[]{gone, caught};
        });
        driver.waitFor("both handled", () -> !stage().zombies.contains(pair[0]) && !stage().zombies.contains(pair[1]), 15000);
        // The enemy off the left edge is removed from the stage, not only from the zombie list.
        assertFalse(driver.call(() -> pair[0].hasParent()));
        assertTrue(driver.call(() -> pair[1].caught));
        // Only the bus enemy costs a life, 3 down to 2, and neither enemy scores.
        assertEquals(2, (int) driver.call(() -> stage().lives));
        assertEquals(0, (int) driver.call(() -> stage().getScore()));
    }

    @Test
    public void anEndedRoundOffersARetryAndOtherwiseTheWinDialog() throws Exception {
        startClassic(1);
        driveAllOntoTheBus();
        // Yes on the result dialog retries: the dialog goes, lives are back at 3 and play resumes.
        driver.run(() -> GameDriver.tap(GameDriver.button("Yes")));
        driver.waitFor("a fresh round", () -> GameDriver.find(ResultDialog.class).isEmpty()
                && stage().lives == 3 && stage().state == GameStage.GameState.Playing, 15000);
        // The retry asks for the second ad, after the one on entering Classic, and the score
        // starts over at 0.
        assertEquals(2, adRequests());
        assertEquals(0, (int) driver.call(() -> stage().getScore()));

        driveAllOntoTheBus();
        driver.run(() -> GameDriver.tap(GameDriver.button("No")));
        driver.waitFor("the win dialog", () -> GameDriver.find(WinDialog2.class).size() == 1, 15000);
        // No leads to the win dialog and a submitLeaderboardScore 0 4 request in the log.
        driver.waitFor("the score sent", () -> driver.game.services.requests.contains("submitLeaderboardScore 0 4"), 15000);
        driver.sleep(1500);
        // retry, home and share, in the order the dialog adds them
        driver.run(() -> GameDriver.tap(buttonsOf(WinDialog2.class).get(0)));
        driver.waitFor("another round", () -> GameDriver.find(WinDialog2.class).isEmpty()
                && stage().lives == 3 && !stage().zombies.isEmpty(), 15000);

        driveAllOntoTheBus();
        driver.run(() -> GameDriver.tap(GameDriver.button("No")));
        driver.waitFor("the win dialog", () -> GameDriver.find(WinDialog2.class).size() == 1, 15000);
        driver.sleep(1500);
        // Index 2 is share, which logs shareWinResult 0 4 1 and leaves the dialog up, so home at
        // index 1 can still be tapped after it.
        driver.run(() -> GameDriver.tap(buttonsOf(WinDialog2.class).get(2)));
        driver.waitFor("the share", () -> driver.game.services.requests.contains("shareWinResult 0 4 1"), 15000);
        driver.sleep(500);
        driver.run(() -> GameDriver.tap(buttonsOf(WinDialog2.class).get(1)));
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen, 15000);
    }

    /** Clears boards until an intro shows, checks it and closes it; returns the zombie it names. */
    private String nextIntro() throws Exception {
        // An intro dialog comes up while boards are being cleared; the name it introduces is read
        // from GameState.specialZombieName.
        clearBoardsUntil("an intro", () -> !GameDriver.find(LevelIntroDialog.class).isEmpty());
        String key = driver.call(() -> GameState.specialZombieName);
        // Its text is the string keyed intro plus that name, and the game is paused while it
        // shows.
        assertTrue(driver.call(GameDriver::texts).contains(StringManager.getInstance().getString("intro" + key)));
        assertEquals(GameStage.GameState.Paused, driver.call(() -> stage().state));
        // The preference of the same key is already stored as true while the dialog is up, which
        // keeps it from showing again later.
        assertTrue(driver.call(() -> ZombieWalkGame.preferences.getBoolean("intro" + key, false)));
        driver.sleep(1000);
        // Continue closes the intro and play resumes before the next intro is looked for.
        driver.run(() -> GameDriver.tap(GameDriver.button("Continue")));
        driver.waitFor("play again", () -> GameDriver.find(LevelIntroDialog.class).isEmpty()
                && stage().state == GameStage.GameState.Playing, 15000);
        return key;
    }

    @Test
    public void eachNewSpecialZombieIsIntroducedOnce() throws Exception {
        // from wave 8 the special slots hold zombie3, zombie4 or the boss
        startClassic(8);
        // Two intros come in turn, one for zombie3 and one for the boss, in either order, which
        // the set comparison allows.
        String first = nextIntro();
        String second = nextIntro();
        assertEquals(Set.of("zombie3", "boss"), Set.of(first, second));

        // named again, as on a later start, the zombie finds its intro already shown
        driver.run(() -> {
            // Clearing the spawned flag and the name lets zombie3 be picked again, while its intro
            // preference stays stored.
            GameState.zombie3Spawned = false;
            GameState.specialZombieName = "";
        });
        clearBoardsUntil("zombie3 named again", () -> GameState.specialZombieName.equals("zombie3"));
        // The second time zombie3 is named, no intro dialog shows and the game keeps playing.
        assertTrue(driver.call(() -> GameDriver.find(LevelIntroDialog.class).isEmpty()));
        assertEquals(GameStage.GameState.Playing, driver.call(() -> stage().state));
    }
}
