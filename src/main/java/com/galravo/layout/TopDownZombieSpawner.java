package com.galravo.layout;

import com.galravo.actors.Enemy;
import com.galravo.transitions.ActorTransitions;
import com.galravo.helper.GameUtils;
import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameSettings;
import com.galravo.stage.GameStage2;
import com.badlogic.gdx.math.MathUtils;

/**
 * Handles spawning of Zombies from the top and bottom side of the screen.
 */
public class TopDownZombieSpawner extends Mover {

    /**
     * Reference to active game stage
     */
    protected GameStage2 world;
    /**
     * Denotes the current stage.
     */
    public int stage = 1;
    /**
     * Represents the number of zombies to spawn.
     */
    protected int zombieCount = 0;
    /**
     * Denotes elapsed time
     */
    private float elapsed = 0;


    /**
     * Creates a spawner with no elapsed time.
     */
    public TopDownZombieSpawner() {
        this.elapsed = 0;
        this.zombieCount = 0;
    }

    /**
     * Updates the current state of the spawner
     */
    public void update() {
        // Fetched on every update so the zombies land on the screen the game shows now;
        // spawnZombies relies on this being set first.
        world = ScreenManager.getInstance().getGame().getScreen();

        // Two zombies per wave up to 10s and three before 20s; at exactly 20s neither branch runs,
        // so the previous count stays.
        if (elapsed <= 10) {
            zombieCount = 2;
        } else if (elapsed < 20) {
            zombieCount = 3;
        }

        // For each interval after 20s
        if (elapsed > 20 && ((int) (elapsed % 5)) == 0) {
            zombieCount++;
            if (zombieCount > 6) {
                zombieCount = 6;
            }

        }

        // Publishes the stage to the shared settings before this wave is built.
        GameSettings.stage = this.stage;

        spawnZombies();
    }


    /**
     * Handles spawning of zombies on the top and bottom side of the screen.
     */
    private void spawnZombies() {

        Enemy.MoveType mt = Enemy.MoveType.TOP_DOWN;
        // Bottom zombies start 300 right of the left edge and top zombies start at -300. Each new
        // one is placed 300 further out, so they arrive one after another.
        float startX = world.getWidth() + 300, ycord = 100;
        float moveSpeed = getSpeedFactor();
        float holdX = -300;

        for (int i = 0; i < zombieCount; i++) {
            // Top lane by index: i = 0 or 3 gets the low band, i = 2 or 4 the middle band, and i =
            // 1 or 5 the high band.
            if (i % 3 == 0) {
                ycord = MathUtils.random(-200, 200);
            } else if (i % 2 == 0) {
                ycord = MathUtils.random(150, 550);

            } else {
                ycord = MathUtils.random(450, 850);

            }

            //drop from top
            Enemy e = GameUtils.createZombie(pickZombieType(), false);
            e.setPosition(holdX, ycord);
            e.setOrigin(e.getWidth() / 2, e.getHeight() / 2);
            // Each zombie is 0.1 slower per unit of randomInt(0, 3), so zombies in one wave do not
            // move in lockstep.
            e.setSpeed(moveSpeed - (.1f * GameUtils.randomInt(0, 3)));
            e.setSpeedScale(computeStep(moveSpeed));

            ActorTransitions.moveToCenterFromLeft(e);

            holdX -= 300;
            world.zombies.add(e);
            world.board.addActor(e);

            //change coords for the bottom side, a different pattern is used.
            if (i % 2 == 0) {
                ycord = MathUtils.random(-200, 200);
            } else if (i % 3 == 0) {
                ycord = MathUtils.random(450, 850);

            } else {
                ycord = MathUtils.random(150, 550);

            }

            //drop from bottom
            e = GameUtils.createZombie(pickZombieType(), true);
            e.setPosition(startX, ycord);
            startX += 300;

            e.setSpeed(moveSpeed - (.1f * GameUtils.randomInt(0, 3)));
            e.setSpeedScale(computeStep(moveSpeed));

            ActorTransitions.moveToCenterFromRight(e);

            world.zombies.add(e);
            world.board.addActor(e);
        }
    }

    private String pickZombieType() {
        String[] range = new String[]{"zombie1", "zombie2", "zombie4"};

        // Only zombie1 appears up to 10s; after that the type is any of the three.
        if (elapsed <= 10) {
            return range[0];
        }
        if (elapsed <= 10) {
            return range[MathUtils.random(0, 1)];
        } else {
            return range[MathUtils.random(0, 2)];
        }
    }

    private float getSpeedFactor() {
        float startSpeed = 3.5f;
        float endSpeed = 2f;
        float endTime = 40f;

        // Linear in elapsed time: 3.5 at 0s, 2.75 at 20s and 2.0 at 40s. Past 40s it stays at
        // 2.0.
        return Math.max(endSpeed, startSpeed - (startSpeed - endSpeed) * (elapsed / endTime));
    }

    /**
     * Elapsed time only advances through this call; every threshold above reads it in seconds.
     */
    public void addElapsed(final float val) {
        elapsed += val;
    }

}
