/*
 * Plays a one-shot bomb explosion centred on a point and, while the game is neither over nor
 * paused, hits each live enemy in the screen's zombies list that overlaps a circle whose radius
 * steps up over time. The constructor builds the animation, sizes and centres the group, and plays
 * the boom sound. When the animation finishes, its callback detaches the group from the stage,
 * which ends the per-frame hit checks.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import com.galravo.actor.SpriteAnimActor;
import com.galravo.config.Screen2;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.helper.AtlasManager;
import com.galravo.stage.GameStage;
import com.galravo.stage.GameStage2;
import com.galravo.zombiewalk.ZombieWalkGame;

import java.util.ArrayList;

public class BombBlast extends Group {


    protected float blastRadius = 0f;
    protected int count = 0;
    protected float elapsed;
    protected ZombieWalkGame game;
    protected Vector2 center;

    SpriteAnimActor blastAnimation;
    protected BombBlast runner;
    GameStage2 world;

    public BombBlast(float x, float y) {
        game = ScreenManager.getInstance().getGame();
        center = new Vector2(x, y);

        // Kept so the anonymous finish callback can detach this group; it is nulled once that has
        // happened.
        runner = this;
        this.world = ScreenManager.getInstance().getGame().getScreen();

        Array<Sprite> sp = AtlasManager.bombAtlas.createSprites("bomb");
        blastAnimation = new SpriteAnimActor(sp, 0.07f, 1);
        blastAnimation.setOnFinish(new Screen2.Ticker() {
            @Override
            public void tick() {
                runner.remove();
                runner = null;
                System.out.println("Bomb Run TotalTime:" + elapsed);
            }
        });

        addActor(blastAnimation);
        // Fixed blast size; with width 514 the middle phase of act gives a radius of 514 / 2 - 30
        // = 227.
        setSize(514f, 502f);
        // Offsets by half the size so (x, y) ends up at the group's centre.
        setPosition(x - getWidth() / 2, y - getHeight() / 2);

        SoundManager.getInstance().playSound(SoundManager.SoundEffect.Booster_Boom);

    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (game.getScreen().state != GameStage.GameState.GameOver && game.getScreen().state != GameStage.GameState.Paused) {
            elapsed += delta;

            // Radius steps from 50 up to 0.3 s, to 227 up to 0.7 s, then to 200 until the
            // animation ends; none of these is zero, so the hit check below runs on every counted
            // frame.
            if (elapsed <= 0.3) {
                // Grow Bomb
                blastRadius = 50f;
            } else if (elapsed <= 0.7) {
                // Faster Grow Bomb
                blastRadius = getWidth() / 2 - 30f;

            } else {
                blastRadius = 200f;
            }

            // Copied because takeHit removes killed enemies from world.zombies while the loop is
            // still running.
            ArrayList<Enemy> temp = new ArrayList<>(world.zombies);

            if (blastRadius > 0f) {
                blastEnemies(temp);

            }
        }
    }

    private void blastEnemies(ArrayList<Enemy> temp) {
        for (int i = temp.size() - 1; i >= 0; i--) {
            Enemy enemy = temp.get(i);

            Rectangle rBug = new Rectangle();
            rBug.setWidth(enemy.getWidth());
            rBug.setHeight(enemy.getHeight());
            rBug.setX(enemy.getPosition().x);
            rBug.setY(enemy.getPosition().y);
            Circle rFish = new Circle();
            // The circle centre sits half a radius below and left of the blast centre, e.g. centre
            // (400, 300) with radius 50 gives a circle at (375, 275) with radius 50.
            rFish.set(center.x - blastRadius / 2.0f, center.y - blastRadius / 2.0f, blastRadius);

            // Dying enemies are skipped; live ones are hit on every frame they overlap, so an
            // enemy with several lives can lose more than one in a single blast.
            if (!enemy.dying) {

                boolean hit = Intersector.overlaps(rFish, rBug);

                if (hit) {
                    enemy.takeHit();
                }
            }
        }
    }

}
