package com.galravo.zombiewalk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;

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

    public GameDriver() {
        thread = new Thread(() -> {
            try {
                new Lwjgl3Application(game, DesktopLauncher.configuration());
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
        while (true) {
            check();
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
    }

    public boolean stopped() {
        return !thread.isAlive();
    }
}
