/*
 * Plays Protect mode end to end through a GameDriver that starts the game, waits on conditions and
 * runs steps and checks against the screen it shows. Every test begins with startProtect or
 * startPlaying. These wait for the menu, apply a preference set-up and tap Protect, and exit
 * closes the driver after each test. Helpers read the ProtectScreen, its board group and the open
 * dialogs by walking actor children, and read private fields by reflection. The tests tap actors
 * as a player would, but they also set lives, score and clocks directly so that later states come
 * quickly.
 */
package com.galravo.zombiewalk;

import com.galravo.actors.ActionButton;
import com.galravo.actors.AnimatedActor;
import com.galravo.actors.Bus;
import com.galravo.actors.Enemy;
import com.galravo.actors.MusicButton;
import com.galravo.actors.RegionActor;
import com.galravo.actors.RegionImage;
import com.galravo.actors.Rocket;
import com.galravo.actors.SoundButton;
import com.galravo.actors.SpineActor;
import com.galravo.actors.ToggleImage;
import com.galravo.actors.Turret;
import com.galravo.dialog.HelpDialog;
import com.galravo.dialog.PauseDialog2;
import com.galravo.dialog.WinDialog2;
import com.galravo.helper.AtlasManager;
import com.galravo.helper.GameUtils;
import com.galravo.layout.TopDownZombieSpawner;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.stage.GameStage;
import com.galravo.stage.GameStage2;
import com.galravo.stage.MenuScreen;
import com.galravo.stage.ProtectScreen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Protect mode (menu, Protect) played through the game as the launcher starts it. */
public class ProtectTest {
    /**
     * Set by startProtect, so each test must start through it before exit can close the driver.
     */
    private GameDriver driver;

    @After
    public void exit() throws Exception {
        // JUnit runs this after every test, whether the test passed or failed, so the next test
        // starts a new game.
        driver.exit();
    }

    /** Starts the game with fresh preferences, set up further, and taps Protect on the menu. */
    private void startProtect(Runnable setUp) throws Exception {
        driver = new GameDriver();
        // Waits up to 20 seconds, and the stage type alone is not enough: the check also needs
        // exactly one MusicButton present.
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen
                && GameDriver.find(MusicButton.class).size() == 1, 20000);
        // The set-up runs after the menu is up and before Protect is tapped, so preferences it
        // writes are already stored when the Protect screen opens.
        driver.run(setUp);
        driver.run(() -> GameDriver.tap(GameDriver.button("Protect")));
        driver.waitFor("protect", () -> GameDriver.stage() instanceof ProtectScreen, 15000);
    }

    /** Starts with the help already seen (and no rate dialog over the result dialog). */
    private void startPlaying(Runnable setUp) throws Exception {
        startProtect(() -> {
            // With IsHelp2 set, the round starts without the help dialog. The first test shows
            // this flag being stored once the help has been shown.
            ZombieWalkGame.preferences.putBoolean("IsHelp2", true);
            ZombieWalkGame.preferences.putBoolean("dontshowagain", true);
            // The caller's set-up runs last, so it may override either flag above.
            setUp.run();
        });
        // The first wave holds four zombies, as the spawning test checks, so four or more means
        // play has begun.
        driver.waitFor("zombies", () -> screen().zombies.size() >= 4, 15000);
    }

    private void startPlaying() throws Exception {
        startPlaying(() -> { });
    }

    /**
     * The cast only holds while the Protect screen is the current stage; at the menu it throws
     * ClassCastException.
     */
    private static ProtectScreen screen() {
        return (ProtectScreen) GameDriver.stage();
    }

    /**
     * Only direct children are looked at, in child order, without descending into nested groups.
     * Since isInstance is used, subclasses of the type are counted too.
     */
    private static <T> List<T> children(Group group, Class<T> type) {
        List<T> found = new ArrayList<>();
        group.getChildren().forEach(actor -> {
            if (type.isInstance(actor)) {
                found.add(type.cast(actor));
            }
        });
        return found;
    }

    /**
     * getDeclaredField finds only fields declared on exactly that class, not inherited ones, so
     * callers must name the declaring class. A wrong name throws NoSuchFieldException.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A zombie in the right half, well inside the screen, not yet at the bus. */
    private static boolean onTheRight(Enemy e) {
        // For example, a zombie at (760, 300) qualifies, while one at x 900 or x -40 does not.
        return e.getX() > 700 && e.getX() < 850 && e.getY() > 0 && e.getY() < 540;
    }

    /** The content of the open dialog of the type. */
    private static Group content(Class<? extends Group> type) {
        // Null unless exactly one dialog of the type is open and it has at least two children. The
        // second child, at index 1, is cast to Group and treated as the content.
        List<? extends Group> dialogs = GameDriver.find(type);
        return dialogs.size() != 1 || dialogs.get(0).getChildren().size < 2 ? null : (Group) dialogs.get(0).getChildren().get(1);
    }

    /** Waits for one dialog of the type, built and slid into place (a tap off the screen is lost). */
    private void waitForDialog(Class<? extends Group> type) throws Exception {
        // An empty action list on the content means its slide-in has finished. content is looked
        // up afresh for each check in every poll.
        driver.waitFor("the " + type.getSimpleName(), () -> content(type) != null && content(type).getActions().isEmpty(), 15000);
    }

    /** Retry, home and share of the result dialog, in that order. */
    private static List<ActionButton> resultButtons() {
        // The order is the order in which the buttons sit in the content group, so callers use
        // index 0, 1 and 2.
        return children(content(WinDialog2.class), ActionButton.class);
    }

    /** The current and the best score the result dialog shows. */
    private static List<String> resultScores() {
        // Labels come in child order, so index 0 is the current score and index 1 the best. For
        // example, scoring 60 under a stored best of 80 gives [60, 80].
        return children(content(WinDialog2.class), Label.class).stream().map(l -> l.getText().toString()).toList();
    }

    /**
     * Counts every RegionImage on the stage whose region is the very object that findRegion
     * returns for star_on, compared by reference rather than by name.
     */
    private static long litStars() {
        return GameDriver.find(RegionImage.class).stream().filter(image -> ((TextureRegionDrawable) image.getDrawable())
                .getRegion() == AtlasManager.dialogAtlas.findRegion("star_on")).count();
    }

    /**
     * True if either of the two play tracks is playing, whichever one the round picked.
     */
    private static boolean playMusicPlays() {
        return ZombieWalkGame.assetManager.get("sounds/bg_play1.ogg", Music.class).isPlaying()
                || ZombieWalkGame.assetManager.get("sounds/bg_play2.ogg", Music.class).isPlaying();
    }

    /** Ends the round as three zombies reaching the bus would. */
    private void loseAllLives() throws Exception {
        // All three losses happen within one driver step, taking lives from three to zero.
        driver.run(() -> {
            screen().loseLife();
            screen().loseLife();
            screen().loseLife();
        });
        // The third loss ends the round. Waiting until the result dialog has settled keeps later
        // taps on its buttons from landing off screen.
        waitForDialog(WinDialog2.class);
    }

    @Test
    public void theBoardShowsEverythingAndTheHelpOnlyTheFirstTime() throws Exception {
        // The empty set-up leaves IsHelp2 unset, so the help dialog opens by itself.
        startProtect(() -> { });
        waitForDialog(HelpDialog.class);
        driver.run(() -> {
            ProtectScreen s = screen();
            // While help is open the game waits, yet the flag is already stored as seen. That is
            // why the second Protect start below shows no help.
            assertEquals(GameStage.GameState.Wait, s.state);
            assertTrue(ZombieWalkGame.preferences.getBoolean("IsHelp2"));
            assertTrue(s.getRoot().getChildren().first() instanceof RegionActor); // the background
            assertEquals(1, children(s.board, Bus.class).size());
            assertEquals(1, children(s.board, RegionActor.class).size()); // the nut
            List<Turret> turrets = children(s.board, Turret.class);
            assertTrue(turrets.size() == 2 && turrets.get(0).isVisible() && turrets.get(1).isVisible());
            assertEquals(1, children(s.getRoot(), ActionButton.class).size()); // pause
            assertEquals(2, children(s.getRoot(), ToggleImage.class).size()); // bomb, lightning
            assertEquals(3, children(s.getRoot(), AnimatedActor.class).size()); // lives
            List<String> texts = GameDriver.texts();
            assertTrue(texts.toString(), texts.containsAll(List.of("Max: 0", "Score: 0", "How to play")));
            // Exactly two labels read a bare 0. The score labels carry prefixes, so they don't
            // match.
            assertEquals(2, texts.stream().filter("0"::equals).count()); // bomb and lightning counts
            assertTrue(s.zombies.isEmpty());
        });

        // The first Continue turns the help to its Protect Mode page, and the second closes the
        // help and starts the round.
        driver.run(() -> GameDriver.tap(GameDriver.button("Continue")));
        driver.waitFor("the protect page", () -> GameDriver.texts().contains("Protect Mode"), 15000);
        driver.sleep(500); // the button takes a new tap once its press has played
        driver.run(() -> GameDriver.tap(GameDriver.button("Continue")));
        driver.waitFor("play", () -> GameDriver.find(HelpDialog.class).isEmpty()
                && screen().state == GameStage.GameState.Playing && !screen().zombies.isEmpty(), 15000);

        // Goes to the menu through ScreenManager rather than by a tap. Because IsHelp2 is stored,
        // the next Protect start must skip the help.
        driver.run(() -> ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.MENU));
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen, 15000);
        driver.run(() -> GameDriver.tap(GameDriver.button("Protect")));
        driver.waitFor("play", () -> GameDriver.stage() instanceof ProtectScreen
                && screen().state == GameStage.GameState.Playing && !screen().zombies.isEmpty(), 15000);
        assertTrue(driver.call(() -> GameDriver.find(HelpDialog.class).isEmpty()));
    }

    @Test
    public void zombiesComeFromBothSidesToTheMiddleMoreAndOfMoreKindsLater() throws Exception {
        startPlaying();
        driver.run(() -> {
            ProtectScreen s = screen();
            // The first wave is four zombie1, two off each edge, each walking toward the middle of
            // the board.
            assertEquals(4, s.zombies.size());
            assertEquals(2, s.zombies.stream().filter(e -> e.getX() < 0).count());
            for (Enemy e : s.zombies) {
                assertEquals("zombie1", e.typeName);
                boolean fromLeft = e.getX() < 0;
                assertTrue(fromLeft || e.getX() > s.getWidth());
                assertEquals(fromLeft ? Enemy.MoveType.LEFT_TO_RIGHT : Enemy.MoveType.RIGHT_TO_LEFT, e.moveType);
                // Zombies walking right to left are flipped to face their way.
                assertEquals(!fromLeft, e.isFlipped());
                // The first action is the walk, a MoveToAction that centres the zombie. For
                // example, with a board 960 wide and a zombie 100 wide the x target is 430, and
                // with y measured on 640, a 100-high zombie aims at 270.
                MoveToAction move = (MoveToAction) e.getActions().first();
                assertEquals((s.getWidth() - e.getWidth()) / 2, move.getX(), 0.01f);
                assertEquals((640 - e.getHeight()) / 2, move.getY(), 0.01f);
            }
        });

        // twelve seconds later (set directly rather than waited for), the next wave comes
        List<Enemy> before = driver.call(() -> passTime(12));
        // The first four may still be on the board, so the new wave shows as more than six
        // zombies.
        driver.waitFor("the next wave", () -> screen().zombies.size() > 6, 15000);
        driver.run(() -> {
            List<Enemy> wave = new ArrayList<>(screen().zombies);
            // Removing the snapshot leaves only the new wave: six zombies, three from each side,
            // at least one of a later kind.
            wave.removeAll(before);
            assertEquals(6, wave.size());
            assertEquals(3, wave.stream().filter(e -> e.getX() < 0).count());
            assertTrue(wave.stream().allMatch(e -> List.of("zombie1", "zombie2", "zombie4").contains(e.typeName)));
            assertTrue(wave.stream().anyMatch(e -> !e.typeName.equals("zombie1")));
        });

        // long into the round the zombies still walk in, at the fastest pace
        List<Enemy> earlier = driver.call(() -> passTime(100));
        // At 112 seconds in, any zombie missing from the snapshot belongs to a wave spawned after
        // the jump.
        driver.waitFor("a later wave", () -> !earlier.containsAll(screen().zombies), 15000);
        driver.run(() -> {
            List<Enemy> wave = new ArrayList<>(screen().zombies);
            wave.removeAll(earlier);
            // Every zombie in that later wave must walk at 1.7 or faster.
            assertTrue(wave.stream().allMatch(e -> e.getSpeed() >= 1.7f));
        });
    }

    /** Moves the round's clock on by the given seconds and returns the zombies there are now. */
    private static List<Enemy> passTime(float seconds) throws Exception {
        ((TopDownZombieSpawner) field(ProtectScreen.class, "fishManager").get(screen())).addElapsed(seconds);
        // elapsedTime is declared on GameStage2, so that class is named for the lookup. It is
        // moved on by the same seconds as the spawner's own count, keeping the two clocks in step.
        Field elapsed = field(GameStage2.class, "elapsedTime");
        elapsed.setFloat(screen(), elapsed.getFloat(screen()) + seconds);
        // A fixed seed makes the random choices of the next spawns repeat from run to run.
        MathUtils.random.setSeed(5);
        // The snapshot is taken before the next wave spawns, so callers can subtract it to find
        // the newcomers.
        return new ArrayList<>(screen().zombies);
    }

    @Test
    public void aTapTurnsThatHalfsTurretAndItsRocketKillsTheZombie() throws Exception {
        startPlaying();
        driver.run(() -> {
            List<Turret> turrets = children(screen().board, Turret.class); // right, left
            // A tap at (200, 300) falls in the left half. It must add one entry to items and give
            // an action only to the left turret, at index 1.
            GameDriver.tapAt(screen(), 200, 300);
            assertEquals(1, screen().items.size());
            assertTrue(turrets.get(1).getActions().size == 1 && turrets.get(0).getActions().isEmpty());
        });
        // The left turret sits at (400, 365), so its rotation must end at the angle from there to
        // the tap point, to within 0.01.
        driver.waitFor("the left turret turned", () -> Math.abs(children(screen().board, Turret.class).get(1).getRotation()
                - GameUtils.angleBetween(new Vector2(400, 365), new Vector2(200, 300))) < 0.01f, 15000);
        driver.waitFor("the rocket's end", () -> children(screen().board, Rocket.class).isEmpty(), 15000);

        // fire at zombies on the right half until a rocket meets one, as a player would; the hit
        // lands on the explosion's middle frame, which a slow frame may skip, so the lives are
        // kept up meanwhile
        List<Enemy> dead = new ArrayList<>();
        // Twenty seconds of wall time bound the whole loop, and each pass fires one rocket.
        long end = System.currentTimeMillis() + 20000;
        while (dead.isEmpty()) {
            assertTrue("no hit", System.currentTimeMillis() < end);
            driver.waitFor("a zombie on the right", () -> screen().zombies.stream().anyMatch(ProtectTest::onTheRight), 10000);
            List<Enemy> before = driver.call(() -> {
                // Lives go back to three on every pass, so zombies reaching the bus can't end the
                // round before a hit lands.
                screen().lives = 3;
                GameDriver.tap(screen().zombies.stream().filter(ProtectTest::onTheRight).findFirst().get());
                // A tap on the right half turns only the right turret, at index 0.
                assertEquals(1, children(screen().board, Turret.class).get(0).getActions().size);
                return new ArrayList<>(screen().zombies);
            });
            // Stops waiting as soon as any zombie from the snapshot is dying or the rocket is
            // gone, whichever comes first.
            driver.waitFor("the rocket's end", () -> before.stream().anyMatch(e -> e.dying)
                    || children(screen().board, Rocket.class).isEmpty(), 15000);
            // Keeps only zombies that began dying during this shot. A miss leaves the list empty,
            // and the loop fires again.
            before.removeIf(e -> !e.dying);
            dead.addAll(before);
        }
        driver.run(() -> {
            ProtectScreen s = screen();
            // zombie4 is worth 4 points and the other kinds 2, as the scoring test also checks.
            int points = dead.get(0).typeName.equals("zombie4") ? 4 : 2;
            assertEquals(points, s.getScore());
            assertTrue(GameDriver.texts().contains("Score: " + points));
            assertFalse(s.zombies.contains(dead.get(0)) || dead.get(0).hasParent());
            // the die image, added to the board, shrinks away
            RegionImage die = children(s.board, RegionImage.class).get(0);
            assertTrue(die.getScaleX() > 0.01f && die.getScaleX() < 1f && die.getScaleY() < 1f);
        });
        driver.waitFor("the die image gone", () -> children(screen().board, RegionImage.class).isEmpty(), 15000);
    }

    @Test
    public void aZombieThatReachesTheBusTakesALifeAndDrivesIt() throws Exception {
        startPlaying();
        // Caught zombies stay on the board but leave the zombies list, so the board is searched
        // instead of the list.
        driver.waitFor("a zombie at the bus", () -> children(screen().board, Enemy.class).stream().anyMatch(e -> e.caught), 15000);
        driver.call(() -> {
            ProtectScreen s = screen();
            List<Enemy> caught = children(s.board, Enemy.class).stream().filter(e -> e.caught).toList();
            // Each caught zombie has cost one life, so two caught leave one life.
            assertEquals(3 - caught.size(), s.lives);
            assertFalse(s.zombies.contains(caught.get(0)));
            SpineActor body = children(caught.get(0), SpineActor.class).get(0);
            // The caught zombie's body shows the zombie1_dapda skeleton, read from SpineActor's
            // private name field.
            assertEquals("zombie1_dapda", field(SpineActor.class, "name").get(body));
            assertTrue(children(s.getLevel(), SpineActor.class).get(0).isVisible()); // driving
            assertFalse(children(s.getLevel(), RegionImage.class).get(0).isVisible()); // standing
            return null;
        });
        // Life slots go away only after their removal plays, so the count of AnimatedActor
        // children catches up with lives later.
        driver.waitFor("a life slot gone", () -> children(screen().getRoot(), AnimatedActor.class).size() == screen().lives, 15000);
    }

    @Test
    public void theRoundEndsInTheResultDialogWhoseButtonsWork() throws Exception {
        startPlaying();
        // Score 6 is set directly, and the round then plays on until the zombies have taken every
        // life.
        driver.run(() -> screen().addScore(6, null));
        driver.waitFor("the round's end", () -> !GameDriver.find(WinDialog2.class).isEmpty(), 20000);
        waitForDialog(WinDialog2.class);
        // A score of 6 lights one star.
        driver.waitFor("one star", () -> litStars() == 1, 15000);
        driver.run(() -> {
            assertEquals(0, screen().lives);
            assertEquals(GameStage.GameState.None, screen().state);
            // 6 is both the current and the best score, since fresh preferences hold no best.
            assertEquals(List.of("6", "6"), resultScores());
            // Protect mode's best score is stored under index 2.
            assertEquals(6, ZombieWalkGame.preferences.getHighScore(2));
            List<String> requests = driver.game.services.requests;
            // The test services record each call as a string of its name and arguments.
            assertTrue(requests.toString(), requests.containsAll(List.of("submitLeaderboardScore 6 2", "showInterstitialAd 2")));
            // Index 2 is share, and its recorded request is awaited next.
            GameDriver.tap(resultButtons().get(2));
        });
        driver.waitFor("shared", () -> driver.game.services.requests.contains("shareWinResult 6 2 1"), 15000);

        // Retry starts a new round on the same screen, with lives and slots restored and the new
        // best of 6 shown.
        driver.run(() -> GameDriver.tap(resultButtons().get(0)));
        driver.waitFor("a fresh round", () -> GameDriver.find(WinDialog2.class).isEmpty()
                && screen().state == GameStage.GameState.Playing && screen().zombies.size() >= 4, 15000);
        driver.run(() -> {
            assertEquals(3, screen().lives);
            assertEquals(3, children(screen().getRoot(), AnimatedActor.class).size());
            assertTrue(GameDriver.texts().containsAll(List.of("Max: 6", "Score: 0")));
        });

        // A second round ends the same way, so that the home button can be checked.
        loseAllLives();
        driver.run(() -> GameDriver.tap(resultButtons().get(1)));
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen, 15000);
    }

    @Test
    public void pauseAndBackOpenThePauseDialogWhoseButtonsWork() throws Exception {
        startPlaying();
        // Play music is running before the pause, so its stopping below comes from the pause.
        assertTrue(driver.call(ProtectTest::playMusicPlays));
        driver.run(() -> GameDriver.tap(children(screen().getRoot(), ActionButton.class).get(0)));
        waitForDialog(PauseDialog2.class);
        assertEquals(GameStage.GameState.Paused, driver.call(() -> screen().state));
        Enemy zombie = driver.call(() -> screen().zombies.get(0));
        float x = driver.call(zombie::getX);
        // A full second of wall time with no change in x shows the zombies are held, not merely
        // slowed.
        driver.sleep(1000);
        assertEquals(x, driver.call(zombie::getX), 0f);
        assertFalse(driver.call(ProtectTest::playMusicPlays));

        // Turning off music in the pause dialog is also stored under the Music preference, checked
        // below.
        driver.run(() -> GameDriver.tap(GameDriver.find(MusicButton.class).get(0)));
        driver.run(() -> GameDriver.tap(GameDriver.find(SoundButton.class).get(0)));
        driver.waitFor("music and sound off", () -> !SoundManager.getInstance().isMusicOn()
                && !SoundManager.getInstance().isSoundOn(), 15000);
        assertFalse(driver.call(() -> ZombieWalkGame.preferences.getBoolean("Music", true)));

        driver.run(() -> GameDriver.tap(GameDriver.button("Continue")));
        driver.waitFor("resumed", () -> GameDriver.find(PauseDialog2.class).isEmpty()
                && screen().state == GameStage.GameState.Playing, 15000);
        // After Continue the zombie moves again. A shift under 100 units shows it went on from
        // where it was held rather than starting over.
        driver.waitFor("moving on", () -> zombie.getX() != x, 15000);
        float moved = Math.abs(driver.call(zombie::getX) - x);
        assertTrue("went on from where it stopped: " + moved, moved < 100);
        // Music stays silent after the resume because its toggle was turned off.
        assertFalse(driver.call(ProtectTest::playMusicPlays));

        driver.run(() -> {
            // Score, a lost life and back all happen in one step, so Replay below has something to
            // reset.
            screen().addScore(4, null);
            screen().loseLife();
            screen().keyUp(Input.Keys.BACK);
        });
        waitForDialog(PauseDialog2.class);
        driver.run(() -> GameDriver.tap(GameDriver.button("Replay")));
        driver.waitFor("a fresh round", () -> GameDriver.find(PauseDialog2.class).isEmpty()
                && screen().state == GameStage.GameState.Playing && screen().getScore() == 0, 15000);
        // Replay restores all three lives as well as the zero score.
        assertEquals(3, (int) driver.call(() -> screen().lives));

        driver.run(() -> screen().keyUp(Input.Keys.BACK));
        waitForDialog(PauseDialog2.class);
        driver.run(() -> GameDriver.tap(GameDriver.button("Home")));
        // Home returns to the fully built menu, and a new Protect start gives a full round again.
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen
                && GameDriver.find(MusicButton.class).size() == 1, 15000);
        driver.run(() -> GameDriver.tap(GameDriver.button("Protect")));
        driver.waitFor("protect again", () -> GameDriver.stage() instanceof ProtectScreen
                && screen().zombies.size() >= 4 && screen().lives == 3, 15000);
    }

    @Test
    public void aHitKillsOnlyWhilePlayingCountsOnceAndScoresTheKindsPoints() throws Exception {
        startPlaying();
        driver.run(() -> {
            ProtectScreen s = screen();
            // A zombie4 is built by hand at (700, 300) and added to both the zombies list and the
            // board.
            Enemy big = GameUtils.createZombie("zombie4", false);
            big.setPosition(700, 300);
            s.zombies.add(big);
            s.board.addActor(big);

            // A hit while paused leaves the zombie alive, listed and unscored.
            s.state = GameStage.GameState.Paused;
            big.takeHit();
            assertTrue(!big.dying && s.zombies.contains(big) && s.getScore() == 0);

            s.state = GameStage.GameState.Playing;
            // While playing, one hit kills it, removes it from the list and the board, and scores
            // 4.
            big.takeHit();
            assertTrue(big.dying && !s.zombies.contains(big) && !big.hasParent());
            assertEquals(4, s.getScore());
            assertTrue(GameDriver.texts().contains("Score: 4"));
            // A second hit on the dying zombie adds no points and no second die image.
            big.takeHit();
            assertEquals(4, s.getScore());
            assertEquals(1, children(s.board, RegionImage.class).size());
        });
    }

    @Test
    public void eachLostLifeTakesTheFarthestSlotAndTheLastEndsTheRoundOnce() throws Exception {
        startPlaying();
        // Snapshot taken before any loss, so the removed slot can be identified later by its x.
        List<AnimatedActor> slots = driver.call(() -> children(screen().getRoot(), AnimatedActor.class));
        driver.run(() -> screen().loseLife());
        driver.waitFor("the slot gone", () -> children(screen().getRoot(), AnimatedActor.class).size() == 2, 15000);
        driver.run(() -> {
            assertEquals(2, screen().lives);
            // The slot with the smallest x is the one removed first.
            assertFalse(slots.stream().min((a, b) -> Float.compare(a.getX(), b.getX())).get().hasParent());
            assertEquals(GameStage.GameState.Playing, screen().state);
            // Three more losses from two lives: lives stop at 0 rather than going negative, and
            // the round ends.
            screen().loseLife();
            screen().loseLife();
            screen().loseLife();
            assertEquals(0, screen().lives);
            assertEquals(GameStage.GameState.None, screen().state);
        });
        // Half a second lets the result dialog appear before checking that one more loss opens no
        // second dialog.
        driver.sleep(500);
        driver.run(() -> {
            screen().loseLife();
            assertEquals(0, screen().lives);
            assertEquals(1, GameDriver.find(WinDialog2.class).size());
        });
    }

    @Test
    public void theBestScoreStaysUnlessBeatenAndTheStarsFollowTheScore() throws Exception {
        // A best of 80 is stored before Protect opens, so the board shows it.
        startPlaying(() -> ZombieWalkGame.preferences.setHighScore(2, 80));
        assertTrue(driver.call(() -> GameDriver.texts().contains("Max: 80")));

        // 60 under the best of 80 lights two stars, and the best stays 80.
        driver.run(() -> screen().addScore(60, null));
        loseAllLives();
        driver.waitFor("two stars", () -> litStars() == 2, 15000);
        assertEquals(80, (int) driver.call(() -> ZombieWalkGame.preferences.getHighScore(2)));
        assertEquals(List.of("60", "80"), driver.call(ProtectTest::resultScores));

        driver.run(() -> GameDriver.tap(resultButtons().get(0)));
        driver.waitFor("a fresh round", () -> GameDriver.find(WinDialog2.class).isEmpty()
                && screen().state == GameStage.GameState.Playing, 15000);
        // 100 beats 80, so it becomes the best and lights three stars.
        driver.run(() -> screen().addScore(100, null));
        loseAllLives();
        driver.waitFor("three stars", () -> litStars() == 3, 15000);
        assertEquals(100, (int) driver.call(() -> ZombieWalkGame.preferences.getHighScore(2)));
        assertEquals(List.of("100", "100"), driver.call(ProtectTest::resultScores));
    }
}
