package com.galravo.zombiewalk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real game as the launcher does, on its own thread, and runs checks on its render
 * thread.
 */
public class GameDriver {
    public final ZombieWalkGame game = new ZombieWalkGame();
    private final Thread thread;
    private volatile Throwable failure;

    /** Starts a first run, with preferences in a fresh folder. */
    public GameDriver() throws Exception {
        this(Files.createTempDirectory("prefs").toFile());
    }

    /** Starts a run with the preferences kept in the given folder. */
    public GameDriver(File prefs) {
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
        config.setPreferencesConfig(prefs.getAbsolutePath() + "/", com.badlogic.gdx.Files.FileType.Absolute);
        thread = new Thread(() -> {
            try {
                new Lwjgl3Application(game, config);
            } catch (Throwable t) {
                failure = t;
            }
        }, "game");
        thread.start();
    }

    /** Runs the call on the render thread and returns its result. */
    public <T> T call(Callable<T> call) throws Exception {
        while (Gdx.app == null || ZombieWalkGame.assetManager == null) {
            check();
            Thread.sleep(50);
        }
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            check();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game did not answer");
            }
            try {
                return task.get(100, TimeUnit.MILLISECONDS);
            } catch (java.util.concurrent.TimeoutException e) {
                // keep waiting while the game runs
            }
        }
    }

    public void run(Runnable step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    /** Waits until the condition holds on the render thread. */
    public void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The stage that takes the input now. */
    public static Stage stage() {
        return (Stage) Gdx.input.getInputProcessor();
    }

    /** Every actor of the given type on the current stage, depth first. */
    public static <T> List<T> find(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(stage().getRoot(), type, found);
        return found;
    }

    private static <T> void collect(Actor actor, Class<T> type, List<T> found) {
        if (type.isInstance(actor)) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, type, found);
            }
        }
    }

    /** The texts of every label on the current stage. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Label label : find(Label.class)) {
            texts.add(label.getText().toString());
        }
        return texts;
    }

    /** The button on the current stage that shows the given text. */
    public static com.galravo.actors.ActionButton button(String text) {
        for (com.galravo.actors.ActionButton button : find(com.galravo.actors.ActionButton.class)) {
            for (Actor child : button.getChildren()) {
                if (child instanceof Label && ((Label) child).getText().toString().equals(text)) {
                    return button;
                }
            }
        }
        throw new AssertionError("no button " + text + " in " + texts());
    }

    /** Touches the middle of the actor through the stage's input, as a player would. */
    public static void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tapAt(actor.getStage(), point.x, point.y);
    }

    /** Touches the stage at the given stage coordinates. */
    public static void tapAt(Stage stage, float x, float y) {
        Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
        stage.touchDown((int) screen.x, (int) screen.y, 0, 0);
        stage.touchUp((int) screen.x, (int) screen.y, 0, 0);
    }

    public void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    private void check() {
        if (failure != null) {
            throw new AssertionError("game failed", failure);
        }
        if (!thread.isAlive()) {
            throw new AssertionError("game stopped");
        }
    }

    public void exit() throws InterruptedException {
        if (thread.isAlive()) {
            Gdx.app.exit();
        }
        thread.join(10000);
        // the next start in this JVM waits for its own game
        ZombieWalkGame.assetManager = null;
    }

    public boolean stopped() {
        return !thread.isAlive();
    }
}
