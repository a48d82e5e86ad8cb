package com.galravo.layout;

import com.galravo.actors.Enemy;
import com.galravo.transitions.ActorTransitions;
import com.galravo.helper.GameUtils;
import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameSettings;
import com.galravo.stage.GameStage2;
import com.badlogic.gdx.math.MathUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Handles spawning of Zombies from the left and right side of the screen.
 */
public class SideZombieSpawner extends Mover {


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
    public SideZombieSpawner() {
        this.elapsed = 0;
        this.zombieCount = 0;
    }

    /**
     * Updates the current state of the spawner
     *
     * @param fromRight If set to true, spawns zombies from the right side. Otherwise spawns zombies from the left side
     */
    public void update(final boolean fromRight) {
        // Fetched on every update so the rows go to the screen the game shows now; spawnRow relies
        // on this being set first.
        world = ScreenManager.getInstance().getGame().getScreen();

        // Three zombies per row up to 5s; between 5s and 10s the last count is kept.
        if (elapsed <= 5) {
            zombieCount = 3;
        }

        // For each interval after 10s
        if (elapsed > 10 && ((int) (elapsed % 3)) == 0) {
            zombieCount++;
            if (zombieCount > 6) {
                zombieCount = 6;
            }

        }

        GameSettings.stage = this.stage;

        // The fromRight flag picks the side: true spawns the right-hand row, false the left-hand
        // row.
        spawnRow(fromRight);
    }

    /**
     * Handles zombie spawning from the left and/or right side
     *
     * @param mirror Spawn zombies from the right side of screen if set to true, otherwise spawn from the left side.
     */
    private void spawnRow(final boolean mirror) {

        Enemy.MoveType mt = Enemy.MoveType.TOP_DOWN;
        // The right-hand row starts at the right edge and steps 300 further right for each zombie.
        float startX = world.getWidth(), ycord = 100;
        float moveSpeed = getSpeedFactor();
        // -1 marks that no left-hand zombie has been placed yet in this row.
        float holdX = -1;

        for (int i = 0; i < zombieCount; i++) {

            if (!mirror) {
                //drop from left

                Enemy e = GameUtils.createZombie(pickZombieType(), false);

                // With fewer than three zombies the bounds are 100 and 640 minus one and a half
                // zombie heights; otherwise the index picks a band.
                if (zombieCount < 3) {
                    ycord = MathUtils.random(100, 640 - (e.getHeight() * 1.5f));
                } else {
                    // Left side: i = 0 or 3 uses 200 to 400, i = 2 or 4 uses 100 to 200, and i = 1
                    // or 5 uses the upper band from 400.
                    if (i % 3 == 0) {
                        ycord = MathUtils.random(200, 400);
                    } else if (i % 2 == 0) {
                        ycord = MathUtils.random(100, 200);
                    } else {
                        ycord = MathUtils.random(400, 640 - (e.getHeight() * 1.5f));
                    }
                }

                // the first zombie starts just outside the left edge
                if (holdX == -1) {
                    // Minus the zombie's width puts the first zombie just outside the left edge;
                    // each later one is 300 further left.
                    holdX = -e.getWidth();
                }

                e.setPosition(holdX, ycord);
                e.setOrigin(e.getWidth() / 2, e.getHeight() / 2);
                e.setSpeed(moveSpeed - (.1f * GameUtils.randomInt(0, 3)));
                e.setSpeedScale(computeStep(moveSpeed));

                ActorTransitions.slideOffRight(e);

                holdX -= 300;
                // Left-hand zombies go to frozenTargets and right-hand ones to bonusTargets; both
                // are added to the board.
                world.frozenTargets.add(e);
                world.board.addActor(e);
            } else {
                //drop from right
                Enemy e = GameUtils.createZombie(pickZombieType(), true);

                if (zombieCount < 3) {
                    ycord = MathUtils.random(100, 640 - (e.getHeight() * 1.5f));
                } else {
                    // Right side: even i uses 100 to 200, i = 3 uses the upper band from 400, and
                    // i = 1 or 5 uses 200 to 400.
                    if (i % 2 == 0) {
                        ycord = MathUtils.random(100, 200);
                    } else if (i % 3 == 0) {
                        ycord = MathUtils.random(400, 640 - (e.getHeight() * 1.5f));
                    } else {
                        ycord = MathUtils.random(200, 400);
                    }
                }

                e.setPosition(startX, ycord);
                startX += 300;

                e.setSpeed(moveSpeed - (.1f * GameUtils.randomInt(0, 3)));
                e.setSpeedScale(computeStep(moveSpeed));

                ActorTransitions.slideOffLeft(e);

                world.bonusTargets.add(e);
                world.board.addActor(e);
            }
        }
    }

    private String pickZombieType() {
        List<String> range = null;

        // The pool grows every 10s. At 25s, for example, the type is one of zombie1, zombie2 or
        // zombie3.
        if (elapsed <= 10) {
            return "zombie1";
        } else if (elapsed <= 20) {
            range = Arrays.asList("zombie1", "zombie2");
        } else if (elapsed <= 30) {
            range = Arrays.asList("zombie1", "zombie2", "zombie3");
        } else {
            range = Arrays.asList("zombie1", "zombie2", "zombie3", "zombie4");
        }

        // The bounds are inclusive, so every entry in the pool can be picked.
        return range.get(MathUtils.random(0, range.size() - 1));
    }

    private float getSpeedFactor() {
        float startSpeed = 3.0f;
        float endSpeed = 1f;
        float endTime = 60f;

        // Linear in elapsed time: 3.0 at 0s, 2.0 at 30s and 1.0 at 60s, and 1.0 after.
        return Math.max(endSpeed, startSpeed - (startSpeed - endSpeed) * (elapsed / endTime));
    }

    public void addElapsed(final float val) {
        elapsed += val;
    }
}
