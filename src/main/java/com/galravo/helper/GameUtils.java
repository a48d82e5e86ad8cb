/*
 * Shared helpers for random numbers, Base64 text, asset reading, vector maths and enemy creation.
 * Enemy creation runs from spawnZombie through pickZombieType, which turns the stage type into a
 * zombie name, to createZombie. createZombie limits the special types through flags in GameState
 * and builds the Enemy with its die region from AtlasManager.mainIconAtlas. Several helpers read
 * or write static GameState and GameConfig fields, so their results depend on the current game
 * state.
 */
package com.galravo.helper;

import com.galravo.actors.Enemy;
import com.galravo.actors.Enemy.EnemyKind;
import com.galravo.layout.WaveSpawner2.StageType;
import com.galravo.manager.ScreenManager;
import com.galravo.state.GameState;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Base64Coder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class GameUtils {

    // Get Random Int [from, to]
    public static int randomInt(int from, int to) {
        if (from == to) {
            return from;
        } else {
            // The range is inclusive and a fresh Random is made per call: from 2 to 5 gives
            // nextInt(4), so 0 to 3 plus 2. to must not be below from, or nextInt gets a
            // non-positive bound and throws.
            return from + (new Random()).nextInt((to - from) + 1);
        }
    }

    // Get Random Int [from, to]
    public static int randomFloatToInt(float from, float to) {
        if (from == to) {
            return (int) to;
        } else {
            // Both bounds are truncated first: 1.7 to 4.2 becomes nextInt(4) + 1, so the result is
            // 1 to 4.
            return (new Random()).nextInt(((int) to - (int) from) + 1) + (int) from;
        }
    }

    public static int randomSign() {
        if (randomInt(0, 1) == 0) {
            return -1;
        } else {
            return 1;
        }
    }

    public static String encodeBase64(String s) {
        String result = null;
        // Any exception from Base64Coder is swallowed, so the result is null on failure.
        try {
            result = Base64Coder.encodeString(s);
        }
        catch (Exception e) { }
        return result;
    }

    public static String decodeBase64(String s) {
        String result = null;
        // Invalid input yields null rather than an exception, and readAssetText passes that null
        // on to its caller.
        try {
            result = Base64Coder.decodeString(s);
        }
        catch (Exception e) { }
        return result;
    }

    public static String readAssetText(String path) {
        String result;
        // With the flag false, the .asq file beside the .xml path is read and Base64-decoded; with
        // the flag true, the path is read unchanged.
        if (!GameConfig.useCompressedAssets) {
            // Encoded assets use the .asq extension
            String tmp = path.replace(".xml", ".asq");

            result = decodeBase64(Gdx.files.internal(tmp).readString("UTF-8"));
        } else {
            result = Gdx.files.internal(path).readString("UTF-8");
        }
        return result;
    }

    public static boolean assetExists(String path) {
        if (!GameConfig.useCompressedAssets) {
            // Uses the same path mapping as readAssetText, so the check targets the file that
            // would actually be read.
            path = path.replace(".xml", ".asq");
        }
        return Gdx.files.internal(path).exists();
    }

    public static ZombieWalkGame getGame() {
        return ScreenManager.getInstance().getGame();
    }

    // Picks and creates an enemy for the given stage and kind
    public static Enemy spawnZombie(StageType stageType, EnemyKind kind) {
        //limit Begai
        if (kind == EnemyKind.KillLife) {
            // A KillLife request yields a begai only when the feature is on and rollKillLife
            // passes for the current count. Every other outcome, including a Bug request, ends in
            // a stage-based pick.
            int killLife = GameState.killLifeCount;
            if (GameState.killLifeEnabled) {
                if (rollKillLife(killLife)) {
                    Enemy enemy = createZombie("begai", true);
                    return enemy;
                }
            }
        } else if (kind == EnemyKind.Bug) {
            Enemy enemy = createZombie(pickZombieType(stageType), true);
            return enemy;
        }
        return createZombie(pickZombieType(stageType), true);
    }

    /**
     * While their spawned flag is false, the special names zombie3, boss and begai get a one-slot
     * check. The first special recorded in specialZombieName keeps its name and sets its flag, and
     * a later different special becomes zombie1 or zombie2. Once a flag is set the check is
     * skipped, and that name passes through unchanged.
     */
    public static Enemy createZombie(String zombieName, boolean flipped) {
        Enemy enemy;
        TextureRegion _dieAnimFrs = new TextureRegion();
        int life = 1;

        // ___ Life Point
        if (zombieName == "zombie3" && !GameState.zombie3Spawned) {
            if (GameState.specialZombieName == "") {
                GameState.specialZombieName = zombieName;
                GameState.zombie3Spawned = true;
            } else {
                int num = randomInt(1, 2);
                zombieName = "zombie" + num;
            }
        }
        else if (zombieName == "boss" && !GameState.bossSpawned) {
            if (GameState.specialZombieName == "") {
                GameState.specialZombieName = zombieName;
                GameState.bossSpawned = true;
            } else {
                int num = randomInt(1, 2);
                zombieName = "zombie" + num;
            }
        }
        else if (zombieName == "begai" && !GameState.begaiSpawned) {
            if (GameState.specialZombieName == "") {
                GameState.specialZombieName = zombieName;
                GameState.begaiSpawned = true;
            } else {
                int num = randomInt(1, 2);
                zombieName = "zombie" + num;
            }
        }
        // ___ Define Life
        if (zombieName.equals("zombie3")) {
            life = 2;
        } else if (zombieName.equals("boss")){
            life = 3;
        }
        // Needs AtlasManager.loadAtlases to have run; the region is looked up as the name plus
        // _die, such as zombie1_die.
        _dieAnimFrs = new TextureRegion(AtlasManager.mainIconAtlas.findRegion(zombieName + "_die"));

        enemy = new Enemy(zombieName, _dieAnimFrs, flipped);
        // Every enemy made here is tagged Bug, whatever kind was requested, so setBugsFrozen
        // reaches all of them.
        enemy.kind = EnemyKind.Bug;
        enemy.typeName = zombieName;
        enemy.life = life;
        return enemy;
    }

    /**
     * Maps a stage type to a zombie name; a stage type with no branch here gives an empty string.
     */
    private static String pickZombieType(StageType stageType) {
        String zombieType = "";

        String[] listRandom_1_2 = {"zombie1", "zombie2", "zombie3", "zombie4"};
        List<String> arrayLv13 = Arrays.asList("zombie1", "zombie3");
        List<String> arrayLv14 = Arrays.asList("zombie1", "zombie4");
        List<String> arrayLv123 = Arrays.asList("zombie1", "zombie2", "zombie3");
        List<String> arrayLv124 = Arrays.asList("zombie1", "zombie2", "zombie4");
        List<String> arrayLv34 = Arrays.asList("zombie3", "zombie4");
        List<String> arrayKillLife = Arrays.asList("killlife");
        List<String> arrayKillLife3 = Arrays.asList("zombie3", "killlife");
        List<String> arrayKillLife12 = Arrays.asList("zombie1", "zombie2", "killlife");
        List<String> arrayKillLife34 = Arrays.asList("zombie3", "zombie4", "killlife");
        List<String> arrayKillLife34_2 = Arrays.asList("zombie3", "zombie4", "killlife", "killlife");
        List<String> arrayKillLife34_3 = Arrays.asList("zombie3", "zombie4", "killlife", "killlife", "killlife");
        if (stageType == StageType.Level1) {
            zombieType = "zombie1";
        } else if (stageType == StageType.Level2) {
            zombieType = "zombie2";
        } else if (stageType == StageType.Level3) {
            zombieType = "zombie3";
        } else if (stageType == StageType.Level4) {
            zombieType = "zombie4";
        } else if (stageType == StageType.Level12) {
            // Only the first two entries can be drawn, so this is zombie1 or zombie2.
            zombieType = listRandom_1_2[randomInt(0, 1)];
        } else if (stageType == StageType.Level13) {
            zombieType = arrayLv13.get(randomInt(0, 1));
        } else if (stageType == StageType.Level14) {
            zombieType = arrayLv14.get(randomInt(0, 1));
        } else if (stageType == StageType.Level123) {
            zombieType = arrayLv123.get(randomInt(0, 2));
        } else if (stageType == StageType.Level124) {
            zombieType = arrayLv124.get(randomInt(0, 2));
        } else if (stageType == StageType.Level34) {
            zombieType = arrayLv34.get(randomInt(0, 1));
        } else if (stageType == StageType.KillLife) {
            // In stage mode 4 the killlife entries are never drawn; otherwise randomInt(0, 0)
            // always picks killlife.
            if (GameState.stageMode == 4) {
                zombieType = listRandom_1_2[randomInt(0, 1)];
            } else {
                zombieType = arrayKillLife.get(randomInt(0, 0));
            }
        } else if (stageType == StageType.KillLife3) {
            if (GameState.stageMode == 4) {
                zombieType = "zombie3";
            } else {
                zombieType = arrayKillLife3.get(randomInt(0, 1));
            }
        } else if (stageType == StageType.KillLife12) {
            if (GameState.stageMode == 4) {
                zombieType = listRandom_1_2[randomInt(0, 1)];
            } else {
                zombieType = arrayKillLife12.get(randomInt(0, 2));
            }
        } else if (stageType == StageType.KillLife34) {
            if (GameState.stageMode == 4) {
                zombieType = arrayLv34.get(randomInt(0, 1));
            } else if (GameState.killLifeCount <= 20) {
                zombieType = arrayKillLife34.get(randomInt(0, 2));
            } else if (GameState.killLifeCount <= 40) {
                zombieType = arrayKillLife34_2.get(randomInt(0, 3));
            } else {
                zombieType = arrayKillLife34_3.get(randomInt(0, 4));
            }
        } else if (stageType == StageType.Boss) {
            zombieType = "boss";
        }
        return zombieType;
    }

    public static float angleBetween(Vector2 a, Vector2 b) {
        // Takes the atan2 angle of a minus b, turns it by 90 degrees, then folds it into (-180,
        // 180]. For example, a 10 units left of b gives 180 + 90 = 270, which folds to -90.
        double angle = Math.toDegrees(Math.atan2(a.y - b.y, a.x - b.x) + (Math.PI / 2));
        if (angle > 180) {
            angle = angle - 180 - 180;
        }
        return (float) angle;
    }

    public static float distanceBetween(Vector2 a, Vector2 b) {
        float x = Math.abs(a.x - b.x);
        float y = Math.abs(a.y - b.y);

        // Returns the Euclidean length, such as 5 for offsets of 3 and 4.
        return (float) Math.sqrt((x * x) + (y * y));
    }

    // Always true above 40, never at 4 or less; in between it depends on a random roll
    private static boolean rollKillLife(int hitPoint) {
        if (hitPoint > 4) {
            boolean sign = true;

            if (hitPoint <= 40) {
                // MathUtils.random is inclusive, so the chances are 2 in 3 for 31 to 40, 1 in 2
                // for 21 to 30, 1 in 3 for 11 to 20 and 1 in 4 for 5 to 10.
                if (hitPoint > 30) {
                    sign = MathUtils.random(1, 3) > 1;

                } else if (hitPoint > 20) {
                    sign = MathUtils.random(1, 2) == 1;

                } else if (hitPoint > 10) {
                    sign = MathUtils.random(1, 3) == 1;

                } else {
                    sign = MathUtils.random(1, 4) == 1;

                }
            }

            return sign;
        }
        return false;
    }

    public static void setBugsFrozen(boolean isFrozen) {
        ZombieWalkGame game = getGame();
        // Works on a copy of the screen's zombie list and casts every entry to Enemy, so the list
        // must hold only Enemy objects.
        ArrayList<Object> actors = new ArrayList<Object>(game.getScreen().zombies);
        for (int i = actors.size() - 1; i >= 0; i--) {
            Enemy actor = (Enemy) actors.get(i);
            if (actor.kind == EnemyKind.Bug) {
                actor.starPending = isFrozen;
                if (isFrozen) {
                    actor.showStar();
                } else {
                    actor.hideStar();
                }
            }
        }
    }
}
