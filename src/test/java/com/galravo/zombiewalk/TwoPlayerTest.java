/*
 * Plays Two Player mode through a GameDriver. It opens the mode from the menu with its help marked
 * seen, then taps the board, reads the labels and checks a timed round whose two scores are split
 * by the board's centre line. Enemies come in two lists: frozenTargets walking left to right and
 * bonusTargets walking right to left, and enemies joins them for the helpers. tapEnemy taps an
 * enemy only where it is the topmost actor. endRound sets the private countdown by reflection so a
 * round ends in about a second. Round results are read from the RegionActor images on the board,
 * ordered by x.
 */
package com.galravo.zombiewalk;

import com.galravo.actor.SpriteAnimActor;
import com.galravo.actors.ActionButton;
import com.galravo.actors.Enemy;
import com.galravo.actors.RegionActor;
import com.galravo.dialog.PauseDialog2;
import com.galravo.stage.GameStage;
import com.galravo.stage.MenuScreen;
import com.galravo.stage.TwoPlayerProtectScreen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TwoPlayerTest {
    /**
     * Set by startTwoPlayer in each test and closed in exit.
     */
    private GameDriver driver;

    @After
    public void exit() throws Exception {
        driver.exit();
    }

    private static TwoPlayerProtectScreen screen() {
        // The cast only holds while the Two Player screen is the current stage.
        return (TwoPlayerProtectScreen) GameDriver.stage();
    }

    /** Starts the game and opens Two Player from the menu, its help already seen. */
    private void startTwoPlayer() throws Exception {
        driver = new GameDriver();
        // Seven ActionButtons mark the menu as fully built, Two Player among them.
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen
                && GameDriver.find(ActionButton.class).size() == 7, 20000);
        // Marking this mode's help as seen lets the round start straight into play.
        driver.run(() -> ZombieWalkGame.preferences.putBoolean("IsHelp3", true));
        openFromMenu();
    }

    private void openFromMenu() throws Exception {
        driver.run(() -> GameDriver.tap(GameDriver.button("Two Player")));
        // Ready only once the screen is shown and its state is Playing.
        driver.waitFor("two player", () -> GameDriver.stage() instanceof TwoPlayerProtectScreen
                && screen().state == GameStage.GameState.Playing, 15000);
    }

    /**
     * Sets the field when value is non-null, then returns its current value, so passing null just
     * reads it. Reflective failures become AssertionError, so the helper can be called inside
     * lambdas that can't throw checked exceptions.
     */
    private static Object field(Class<?> owner, String name, Object of, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            if (value != null) {
                field.set(of, value);
            }
            return field.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the round soon: the countdown goes on from 1. */
    private void endRound() throws Exception {
        // Setting timeLeft to 1 lets the countdown reach zero and end the round within the wait.
        driver.run(() -> field(TwoPlayerProtectScreen.class, "timeLeft", screen(), 1));
        driver.waitFor("the end", () -> screen().state == GameStage.GameState.None, 15000);
    }

    /** The region names of the images on the board, from left to right. */
    private static List<String> boardImages() {
        // Only actors whose class is exactly RegionActor count, not subclasses. Each name comes
        // from the private region field. For example, after player 1 wins the list reads win,
        // line_center, lose.
        return Arrays.stream(screen().board.getChildren().toArray(Actor.class))
                .filter(actor -> actor.getClass() == RegionActor.class)
                .sorted((a, b) -> Float.compare(a.getX(), b.getX()))
                .map(actor -> ((TextureAtlas.AtlasRegion) field(RegionActor.class, "region", actor, null)).name)
                .collect(Collectors.toList());
    }

    private static List<Enemy> enemies() {
        // A new list on each call, frozen enemies first, so changing it leaves the screen's lists
        // untouched.
        List<Enemy> all = new ArrayList<>(screen().frozenTargets);
        all.addAll(screen().bonusTargets);
        return all;
    }

    /**
     * Taps the middle of an enemy that matches and that is the topmost actor there, as a player
     * would; null when none is there now.
     */
    private static Enemy tapEnemy(Predicate<Enemy> which) {
        TwoPlayerProtectScreen stage = screen();
        for (Enemy enemy : enemies()) {
            // The enemy's centre, converted to stage coordinates.
            Vector2 p = enemy.localToStageCoordinates(new Vector2(enemy.getWidth() / 2, enemy.getHeight() / 2));
            // With touchable set to true, hit returns the topmost touchable actor at the point, so
            // an enemy covered by another is passed over.
            Actor top = stage.hit(p.x, p.y, true);
            // The centre must also lie within the stage's width, so enemies still off screen are
            // skipped.
            if (which.test(enemy) && p.x > 0 && p.x < stage.getWidth() && top != null && top.isDescendantOf(enemy)) {
                GameDriver.tapAt(stage, p.x, p.y);
                return enemy;
            }
        }
        return null;
    }

    private static int seconds() {
        // Scans the shown texts for the Time label and parses what follows its six-character
        // prefix; for example, Time: 58 gives 58.
        for (String text : GameDriver.texts()) {
            if (text.startsWith("Time: ")) {
                return Integer.parseInt(text.substring(6));
            }
        }
        throw new AssertionError("no time shown");
    }

    private static float half() {
        // Half the stage width, which is the x of the centre line dividing the two players.
        return screen().getWidth() / 2;
    }

    @Test
    public void showsTheLineLabelsPauseButtonAndCountsDownOnceASecond() throws Exception {
        startTwoPlayer();
        List<String> texts = driver.call(GameDriver::texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("Time: 60", "Player 1: 0", "Player 2: 0")));
        assertEquals(List.of("line_center"), driver.call(TwoPlayerTest::boardImages));
        // Finds a board RegionActor whose middle lies exactly on half the width: the centre line.
        assertTrue(driver.call(() -> GameDriver.find(RegionActor.class).stream()
                .anyMatch(line -> line.getParent() == screen().board && line.getX() + line.getWidth() / 2 == half())));
        assertTrue(driver.call(() -> {
            List<ActionButton> buttons = GameDriver.find(ActionButton.class);
            // The only ActionButton is pause, and its right edge lies within 20 units of the
            // screen's right edge.
            return buttons.size() == 1 && buttons.get(0).getX() + buttons.get(0).getWidth() > screen().getWidth() - 20;
        }));

        long start = System.currentTimeMillis();
        driver.waitFor("two seconds down", () -> seconds() <= 58, 10000);
        // Reaching 58 must take more than 1.5 seconds, so the clock can't be falling faster than
        // once a second.
        assertTrue(System.currentTimeMillis() - start > 1500);
    }

    @Test
    public void rowsComeFromBothSidesCappedByAGrowingLimitAndLeaveAtTheFarSide() throws Exception {
        startTwoPlayer();
        // Both lists are non-empty once a row has come in from each side.
        driver.waitFor("both rows", () -> !screen().frozenTargets.isEmpty() && !screen().bonusTargets.isEmpty(), 15000);
        Enemy[] first = driver.call(() -> {
            for (Enemy e : enemies()) {
                // Every enemy is on the board. Bonus enemies are flipped and walk right to left,
                // while frozen ones are unflipped and walk left to right.
                assertTrue(e.getParent() == screen().board && e.isFlipped() == screen().bonusTargets.contains(e)
                        && e.moveType == (e.isFlipped() ? Enemy.MoveType.RIGHT_TO_LEFT : Enemy.MoveType.LEFT_TO_RIGHT));
            }
            // the rows start beyond the edges
            assertTrue(screen().frozenTargets.stream().anyMatch(e -> e.getX() < -e.getWidth()));
            assertTrue(screen().bonusTargets.stream().anyMatch(e -> e.getX() > screen().getWidth()));
            // The frozen enemy furthest right and the bonus enemy furthest left lead their rows,
            // so they cross first.
            return new Enemy[] {Collections.max(screen().frozenTargets, Comparator.comparing(Enemy::getX)),
                    Collections.min(screen().bonusTargets, Comparator.comparing(Enemy::getX))};
        });
        // a row of three on each side, and no more while a list holds the limit of two
        driver.sleep(1500);
        // After 1.5 seconds each list holds exactly three.
        assertEquals(List.of(3, 3), driver.call(() -> List.of(screen().frozenTargets.size(), screen().bonusTargets.size())));

        // The leading enemies leave the board once past the far side, within 20 seconds.
        driver.waitFor("the first of each row across", () -> !first[0].hasParent() && !first[1].hasParent(), 20000);
        driver.run(() -> {
            assertFalse(screen().frozenTargets.contains(first[0]));
            assertFalse(screen().bonusTargets.contains(first[1]));
            // past 5 s the limit is three, so two left in a list bring a new row
            assertTrue(screen().frozenTargets.size() >= 4);
            assertTrue(screen().bonusTargets.size() >= 4);
        });
    }

    @Test
    public void aTapPlaysTheBlastThereAndKillsTheEnemyUnderIt() throws Exception {
        startTwoPlayer();
        // A tap at (100, 30) with no enemy there still plays the blast, centred on the tap: its
        // actor sits at x 50 and y -21, offset by 50 and 51.
        driver.run(() -> GameDriver.tapAt(screen(), 100, 30));
        assertTrue(driver.call(() -> {
            List<SpriteAnimActor> puffs = GameDriver.find(SpriteAnimActor.class);
            return puffs.size() == 1 && Math.abs(puffs.get(0).getX() + 50 - 100) < 0.1f
                    && Math.abs(puffs.get(0).getY() + 51 - 30) < 0.1f;
        }));
        // The blast actor leaves the stage once it has played.
        driver.waitFor("the blast over", () -> GameDriver.find(SpriteAnimActor.class).isEmpty(), 15000);

        Enemy[] hit = new Enemy[1];
        // Retries each poll until an enemy wholly on the left half can be tapped. The one-element
        // array carries the enemy out of the lambda.
        driver.waitFor("an enemy on the left half", () -> (hit[0] = tapEnemy(e -> e.getX() + e.getWidth() < half())) != null, 10000);
        driver.run(() -> {
            assertFalse(hit[0].hasParent());
            assertFalse(enemies().contains(hit[0]));
            // The kill plays a fresh blast, and its point goes to player 1, who owns the left
            // half.
            assertEquals(1, GameDriver.find(SpriteAnimActor.class).size());
            List<String> texts = GameDriver.texts();
            assertTrue(texts.toString(), texts.contains("Player 1: 1") && texts.contains("Player 2: 0"));
        });
    }

    @Test
    public void aKillScoresForTheHalfTheEnemyIsOn() throws Exception {
        startTwoPlayer();
        // walking right, an enemy counts for player 2 only once wholly past the centre; walking
        // left, for player 1 only once wholly before it
        List<Predicate<Enemy>> cases = new ArrayList<>(List.of(
                e -> !e.isFlipped() && e.getX() >= half(),
                e -> !e.isFlipped() && e.getX() < half() && e.getX() + e.getWidth() > half(),
                e -> e.isFlipped() && e.getX() + e.getWidth() <= half(),
                e -> e.isFlipped() && e.getX() < half() && e.getX() + e.getWidth() > half()));
        // Players for the cases, in the same order. A case and its player are removed together
        // once scored.
        List<Integer> players = new ArrayList<>(List.of(2, 1, 1, 2));
        // Index 0 goes unused, so scores[1] and scores[2] match the player numbers.
        int[] scores = new int[3];
        driver.waitFor("a kill of each kind", () -> {
            for (int i = 0; i < cases.size(); i++) {
                // At most one tap per poll. The break right after removal keeps the indexes of the
                // two lists aligned.
                if (tapEnemy(cases.get(i)) != null) {
                    scores[players.get(i)]++;
                    cases.remove(i);
                    players.remove(i);
                    List<String> texts = GameDriver.texts();
                    // After each kill the labels must show both running totals.
                    assertTrue(texts.toString(), texts.contains("Player 1: " + scores[1]) && texts.contains("Player 2: " + scores[2]));
                    break;
                }
            }
            return cases.isEmpty();
        }, 30000);
    }

    @Test
    public void atZeroTheRoundEndsWithReplayHomeAndBack() throws Exception {
        startTwoPlayer();
        endRound();
        driver.run(() -> {
            // With no kills both halves show draw, and the services record onGameEnd 3.
            assertEquals(List.of("draw", "line_center", "draw"), boardImages());
            assertTrue(driver.game.services.requests.contains("onGameEnd 3"));
            GameDriver.tap(GameDriver.button("Replay"));
        });
        driver.waitFor("a fresh round", () -> screen().state == GameStage.GameState.Playing
                && seconds() > 57 && GameDriver.texts().containsAll(List.of("Player 1: 0", "Player 2: 0")), 15000);
        // Replay removes the result images, leaving only the centre line and the pause button.
        assertTrue(driver.call(() -> boardImages().size() == 1 && GameDriver.find(ActionButton.class).size() == 1));
        // Waits for the first tick before ending the round again.
        driver.waitFor("59", () -> seconds() < 60, 15000);

        endRound();
        // Back on the finished round returns to the menu.
        driver.run(() -> GameDriver.stage().keyUp(Input.Keys.BACK));
        driver.waitFor("the menu after back", () -> GameDriver.stage() instanceof MenuScreen, 15000);

        openFromMenu();
        // The round is ended once more, this time to check the Home button.
        endRound();
        driver.run(() -> GameDriver.tap(GameDriver.button("Home")));
        driver.waitFor("the menu after home", () -> GameDriver.stage() instanceof MenuScreen, 15000);
    }

    @Test
    public void theWinImageGoesToTheHalfOfTheHigherScore() throws Exception {
        startTwoPlayer();
        // One kill on the left half makes player 1 the winner.
        driver.waitFor("a kill on the left", () -> tapEnemy(e -> e.getX() + e.getWidth() < half()) != null, 10000);
        endRound();
        assertEquals(List.of("win", "line_center", "lose"), driver.call(TwoPlayerTest::boardImages));

        driver.run(() -> GameDriver.tap(GameDriver.button("Replay")));
        // In the fresh round, a kill wholly on the right half gives player 2 the win.
        driver.waitFor("a kill on the right", () -> screen().state == GameStage.GameState.Playing
                && tapEnemy(e -> e.getX() > half()) != null, 10000);
        endRound();
        assertEquals(List.of("lose", "line_center", "win"), driver.call(TwoPlayerTest::boardImages));
    }

    @Test
    public void pauseHoldsTheRoundAndOffersContinueReplayAndHome() throws Exception {
        startTwoPlayer();
        // Waits for the first tick so that a held clock can be told apart from a fresh one.
        driver.waitFor("59", () -> seconds() < 60, 15000);
        driver.run(() -> GameDriver.tap(GameDriver.find(ActionButton.class).get(0)));
        driver.waitFor("the pause dialog", () -> GameDriver.find(PauseDialog2.class).size() == 1, 15000);
        // The clock and the first enemy's x are sampled once the dialog is up.
        Object[] held = driver.call(() -> new Object[] {seconds(), enemies().get(0).getX()});
        driver.sleep(1500);
        driver.run(() -> {
            assertEquals(GameStage.GameState.Paused, screen().state);
            assertEquals(held[0], seconds());
            // Neither value changed during 1.5 seconds of pause.
            assertEquals(held[1], enemies().get(0).getX());
            GameDriver.tap(GameDriver.button("Continue"));
        });
        driver.waitFor("play again", () -> GameDriver.find(PauseDialog2.class).isEmpty()
                && screen().state == GameStage.GameState.Playing, 15000);
        // The clock falls below its held value only once the round has resumed.
        driver.waitFor("time falls again", () -> seconds() < (int) held[0], 15000);

        // back pauses as well, and back again closes the dialog and plays on
        driver.run(() -> GameDriver.stage().keyUp(Input.Keys.BACK));
        driver.waitFor("the pause dialog by back", () -> GameDriver.find(PauseDialog2.class).size() == 1, 15000);
        // A second passes so the dialog is in place before back is pressed again.
        driver.sleep(1000);
        driver.run(() -> GameDriver.stage().keyUp(Input.Keys.BACK));
        driver.waitFor("play on", () -> GameDriver.find(PauseDialog2.class).isEmpty()
                && screen().state == GameStage.GameState.Playing, 15000);

        driver.run(() -> GameDriver.tap(GameDriver.find(ActionButton.class).get(0)));
        driver.waitFor("the pause dialog", () -> GameDriver.find(PauseDialog2.class).size() == 1, 15000);
        driver.sleep(1000);
        driver.run(() -> GameDriver.tap(GameDriver.button("Replay")));
        // Replay from the pause restarts the clock close to 60.
        driver.waitFor("a fresh round", () -> GameDriver.find(PauseDialog2.class).isEmpty()
                && screen().state == GameStage.GameState.Playing && seconds() > 57, 15000);

        driver.run(() -> GameDriver.tap(GameDriver.find(ActionButton.class).get(0)));
        driver.waitFor("the pause dialog", () -> GameDriver.find(PauseDialog2.class).size() == 1, 15000);
        driver.sleep(1000);
        // Home from the pause dialog leads back to the menu.
        driver.run(() -> GameDriver.tap(GameDriver.button("Home")));
        driver.waitFor("the menu", () -> GameDriver.stage() instanceof MenuScreen, 15000);
    }
}
