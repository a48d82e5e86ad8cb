/*
 * An image actor whose whole behaviour is set up in its constructor. In the flying case it
 * animates toward a HUD button and credits the screen when it arrives. In the immediate case it
 * only spawns a blast actor onto the board and gets no drawable of its own.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.galravo.manager.ScreenManager;
import com.galravo.helper.AtlasManager;
import com.galravo.helper.GameUtils;
import com.galravo.stage.GameSettings;
import com.galravo.stage.GameStage2;
import com.galravo.zombiewalk.ZombieWalkGame;

/**
 * Booster pickup. A bomb or lightning, in mode 4 or within the first 30 s of play, flies to its HUD
 * button and adds one bomb or lightning. Otherwise it triggers at once at (x, y): a BombBlast for
 * BOMB, a Thunder for any other type.
 */
public class Booster extends Image {

    /**
     * COLOR_POP and PAUSED_ACTOR never take the flying branch, so BOMB and LIGHTING are the only
     * types credited to the HUD.
     */
    public enum BoosterType {
        BOMB,
        LIGHTING,
        COLOR_POP,
        PAUSED_ACTOR
    }

    protected boolean active = false;
    public BoosterType type = null;

    protected TextureRegion[] frames;
    protected TextureRegion frame;
    protected ZombieWalkGame game = ScreenManager.getInstance().getGame();
    protected float scale = 0.2f;
    protected Booster self;
    GameStage2 world;

    public Booster(float x, float y, BoosterType type) {
        super();
        self = this;
        this.type = type;
        // Read before the branch below, which depends on the screen's elapsed play time.
        this.world = ScreenManager.getInstance().getGame().getScreen();

        if ((type == BoosterType.BOMB || type == BoosterType.LIGHTING)
                && (GameSettings.mode == 4 || world.getElapsedTime() <= 30f)) {

            Vector2 endPoint = null;

            if (this.type == BoosterType.LIGHTING) {
                frames = new TextureRegion[1];
                frames[0] = AtlasManager.mainIconAtlas.findRegion("light_booster");
                endPoint = game.getScreen().getLightingButtonPosition();
            } else if (this.type == BoosterType.BOMB) {
                frames = new TextureRegion[1];
                frames[0] = AtlasManager.mainIconAtlas.findRegion("bomb_booster");
                endPoint = game.getScreen().getBombButtonPosition();
            }

            // frames is only filled for BOMB or LIGHTING, and the branch condition guarantees one
            // of those here.
            this.frame = frames[0];
            this.setDrawable(new TextureRegionDrawable(this.frame));

            this.setPosition(x, y);
            // Drawn at 40% of the atlas region size, with the origin at the centre.
            float w = this.frame.getRegionWidth() * 0.4f;
            float h = this.frame.getRegionHeight() * 0.4f;
            this.setWidth(w);
            this.setHeight(h);
            this.setOrigin(w / 2, h / 2);
            // Flight time grows linearly with distance: for 600 px, 600 * 0.0020833334 = 1.25, and
            // times 0.4 that gives 0.5 s.
            float distance = GameUtils.distanceBetween(endPoint, new Vector2(x, y));
            float time = 0.0020833334f;

            float result = distance * time;
            result = result * 0.4f;
            // moveTo starts from wherever the actor stands when the action first runs, so a caller
            // that repositions the booster after construction changes the start point but not the
            // computed duration.
            this.addAction(Actions.sequence(
                    Actions.moveTo(endPoint.x, endPoint.y, result),
                    Actions.run(new Runnable() {
                        public void run() {


                            // Tests the enclosing instance's type; the credit happens once, on
                            // arrival.
                            if (Booster.this.type == BoosterType.BOMB) {
                                game.getScreen().addBomb();
                            } else if (Booster.this.type == BoosterType.LIGHTING) {
                                game.getScreen().addLighting();
                            }

                            // Clears the finished sequence and detaches the image so it is neither
                            // drawn nor acted on again.
                            self.clearActions();
                            self.remove();
                        }
                    })));

        } else {

            if (this.type == BoosterType.BOMB) {
                BombBlast b = new BombBlast(x, y);
                // The blast actor goes straight onto the board.
                world.board.addActor(b);

            } else {
                Thunder b = new Thunder(x, y);
                world.board.addActor(b);
            }

        }
    }

}
