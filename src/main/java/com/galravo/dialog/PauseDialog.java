/*
 * Pause menu showing a level badge and three stacked buttons over the BaseDialog backdrop. Home
 * slides the content out and closes. Continue slides out, closes and shows the classic screen.
 * Replay adds a nested ConfirmDialog as a child of this dialog. Its Yes sets the stored value for
 * this level to 1, saves, closes and shows the classic screen; its No calls remove.
 */
package com.galravo.dialog;

import com.galravo.actors.ActionButton;
import com.galravo.actors.RegionActor;
import com.galravo.helper.AtlasManager;
import com.galravo.config.Screen2;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.StringManager;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class PauseDialog extends BaseDialog {
    /**
     * Set in buildContent, not in the constructor.
     */
    private ZombieWalkGame game;
    private int level;

    public PauseDialog(int level) {
        this.level = level;
        // Logged at construction, so it happens once per instance even if the dialog is never
        // added to a stage.
        ScreenManager.getInstance().getGame().logScreenView("Dialog_AlertDlg");
    }

    @Override
    protected void buildContent() {
        super.buildContent();
        game = ScreenManager.getInstance().getGame();

        RegionActor bg =
                new RegionActor(AtlasManager.dialogAtlas
                        .findRegion("pause_board"));
        bg.setOrigin(bg.getWidth() / 2,
                bg.getHeight() / 2);
        // Centred horizontally on the stage, 120 above the bottom of content.
        bg.setPosition((getStage().getWidth() - bg.getWidth())
                / 2, 120);
        content.addActor(bg);

        /*
		 * some level image and number
		 */
        Group level = new Group();
        TextureAtlas.AtlasRegion levelRegionTex = AtlasManager.mainIconAtlas
                .findRegion("level_game");

        Image levelWidget = new Image(levelRegionTex);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = ZombieWalkGame.assetManager.get("fonts/number_level.fnt", BitmapFont.class);
        // The label shows the number returned by preferences.getCurrentLevel for this dialog's
        // level.
        Label numberWidget =
                new Label(Integer.toString(ZombieWalkGame.preferences.getCurrentLevel(this.level)), style);
        // The group is as wide as the image and number together and as tall as the number. The
        // number is placed 7 right of the image and 20 up.
        level.setSize(
                levelWidget.getWidth() + numberWidget.getWidth(),
                numberWidget.getHeight());
        level.addActor(levelWidget);
        numberWidget.setPosition(
                levelWidget.getX() + levelWidget.getWidth() + 7,
                20);
        level.addActor(numberWidget);
        level.setOrigin(level.getWidth() / 2, level.getHeight() / 2);
        // Scaled to half about its centre. The position below uses the unscaled size, so the
        // badge's centre sits on the board's top edge.
        level.setScale(0.5f);
        level.setPosition(
                bg.getX() + (bg.getWidth() - level.getWidth()) / 2,
                bg.getY() + bg.getHeight() - level.getHeight() / 2);
        content.addActor(level);

        BitmapFont btnFont = FontManager.getInstance().getFont("home_button");
        ActionButton home = new ActionButton(AtlasManager.homeScreenAtlas
                .findRegion("bg_button"));
        home.setTextAtYWrap(StringManager.getInstance().getString("btn_home"),
                btnFont, 3, 0.8f);
        // Centred horizontally at y 200; replay and resume copy its x.
        home.setPosition(
                (getStage().getWidth() - home.getWidth()) / 2, 200);
        content.addActor(home);
        home.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                }));
            }
        }));
        ActionButton replay = new ActionButton(AtlasManager.homeScreenAtlas
                .findRegion("bg_button"));
        replay.setTextAtYWrap(StringManager.getInstance().getString("btn_replay"),
                btnFont, 3, 0.8f);
        // Each button sits at the previous button's getY() plus getHeight() minus 30, so replay and then
        // resume stack above home.
        replay.setPosition(home.getX(), home.getY()
                + home.getHeight() + -30);
        content.addActor(replay);
        replay.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                // The confirm dialog is a child of this dialog, so it builds itself on its own
                // first act and BaseDialog.closeAll reaches it before this dialog.
                ConfirmDialog dialog =
                        new ConfirmDialog("Are you sure?", new Screen2.Lifecycle() {
                            @Override
                            public void start() {
                                // Writes 1 for this level and saves before the screen change, so
                                // the new classic screen reads the updated value.
                                ZombieWalkGame.preferences.setCurrentLevel(PauseDialog.this.level, 1);
                                ZombieWalkGame.preferences.save();
                                close();
                                // start new game again
                                ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.CLASSIC);
                                ScreenManager.getInstance().getGame().logButtonClick("AlertDlg", PauseDialog.this.level + "_NewGame");
                            }

                            @Override
                            public void stop() {
                                remove();
                            }
                        });
                addActor(dialog);
            }
        }));
        ActionButton resume = new ActionButton(AtlasManager.homeScreenAtlas
                .findRegion("bg_button"));
        resume.setTextAtYWrap(StringManager.getInstance().getString("btn_continue"),
                btnFont, 3, 0.8f);
        // Example with a button height of 100: home at 200, replay at 270 and resume at 340.
        resume.setPosition(home.getX(), -30
                + (replay.getY() + replay.getHeight()));
        content.addActor(resume);
        resume.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        close();
                        // close() runs first, so this dialog's close listener fires before the
                        // classic screen is shown.
                        ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.CLASSIC);
                    }
                }));
            }
        }));

        // The dialog and content match the stage size, and content sits at the origin, so the
        // positions above are in stage coordinates.
        content.setSize(
                getStage().getWidth(),
                getStage().getHeight());
        setSize(
                getStage().getWidth(),
                getStage().getHeight());
        content.setPosition(0, 0);
    }
}
