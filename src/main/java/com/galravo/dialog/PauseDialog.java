package com.galravo.dialog;

import com.galravo.actors.ActionButton;
import com.galravo.actors.RegionActor;
import com.galravo.helper.AtlasManager;
import com.galravo.listener.Listeners;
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

/**
 * Pause menu for the given level, with home, replay and resume buttons on a board.
 */
public class PauseDialog extends BaseDialog {
    private ZombieWalkGame game;
    private int level;

    public PauseDialog(int level) {
        this.level = level;
        ScreenManager.getInstance().getGame().logScreenView("Dialog_AlertDlg");
    }

    @Override
    protected void buildContent() {
        super.buildContent();
        game = ScreenManager.getInstance().getGame();

        RegionActor bg =
                new RegionActor(AtlasManager.dialogAtlas
                        .a("pause_board"));
        bg.d(bg.A() / 2,
                bg.B() / 2);
        bg.e((s().Z() - bg.A())
                / 2, 120);
        content.c(bg);

        /*
		 * some level image and number
		 */
        Group level = new Group();
        TextureAtlas.AtlasRegion levelRegionTex = AtlasManager.mainIconAtlas
                .a("level_game");

        Image levelWidget = new Image(levelRegionTex);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = ZombieWalkGame.assetManager.a("fonts/number_level.fnt", BitmapFont.class);
        Label numberWidget =
                new Label(Integer.toString(ZombieWalkGame.preferences.getLevelNumber(this.level)), style);
        level.a(
                levelWidget.A() + numberWidget.A(),
                numberWidget.B());
        level.c(levelWidget);
        // Leaves a 7-unit gap after the icon.
        numberWidget.e(
                levelWidget.y() + levelWidget.A() + 7,
                20);
        level.c(numberWidget);
        level.d(level.A() / 2, level.B() / 2);
        level.e(0.5f);
        level.e(
                bg.y() + (bg.A() - level.A()) / 2,
                bg.z() + bg.B() - level.B() / 2);
        content.c(level);

        BitmapFont btnFont = FontManager.getInstance().getFont("home_button");
        ActionButton home = new ActionButton(AtlasManager.homeScreenAtlas
                .a("bg_button"));
        home.setTextAtY(StringManager.getInstance().getString("btn_home"),
                btnFont, 3, 0.8f);
        home.e(
                (s().Z() - home.A()) / 2, 200);
        content.c(home);
        // Home only hides and closes the dialog. It does not switch screens.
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
                .a("bg_button"));
        replay.setTextAtY(StringManager.getInstance().getString("btn_replay"),
                btnFont, 3, 0.8f);
        // Each button sits at the previous button's z() plus B() minus 30, so replay and then
        // resume stack above home.
        replay.e(home.y(), home.z()
                + home.B() + -30);
        content.c(replay);
        replay.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                // Added as a child of this dialog, so closeAll() on this dialog reaches it first.
                ConfirmDialog dialog =
                        new ConfirmDialog("Are you sure?", new Listeners.Lifecycle() {
                            @Override
                            public void onConfirm() {
                                // Confirming resets this level's stars to 1 and saves before the
                                // CLASSIC game is set again.
                                ZombieWalkGame.preferences.setStars(PauseDialog.this.level, 1);
                                ZombieWalkGame.preferences.save();
                                close();
                                // start new game again
                                ScreenManager.getInstance().setGame(ScreenManager.ScreenType.CLASSIC);
                                ScreenManager.getInstance().getGame().logButtonClick("AlertDlg", PauseDialog.this.level + "_NewGame");
                            }

                            @Override
                            public void onCancel() {
                                i();
                            }
                        });
                c(dialog);
            }
        }));
        ActionButton resume = new ActionButton(AtlasManager.homeScreenAtlas
                .a("bg_button"));
        resume.setTextAtY(StringManager.getInstance().getString("btn_continue"),
                btnFont, 3, 0.8f);
        resume.e(home.y(), -30
                + (replay.z() + replay.B()));
        content.c(resume);
        resume.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        close();
                        ScreenManager.getInstance().setGame(ScreenManager.ScreenType.CLASSIC);
                    }
                }));
            }
        }));

        // Content and the dialog are sized to the stage only after every child is placed.
        content.a(
                s().Z(),
                s().aa());
        a(
                s().Z(),
                s().aa());
        // Overrides the offset of 100 set in BaseDialog.buildContent().
        content.e(0, 0);
    }
}
