package com.galravo.dialog;

import com.galravo.actors.ActionButton;
import com.galravo.actors.RegionActor;
import com.galravo.actors.TypewriterLabel;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.manager.StringManager;
import com.galravo.helper.ActorTransitions;
import com.galravo.helper.AtlasManager;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * Dialog asking the player to rate the game
 *
 */
public class RateDialog extends BaseDialog {

    @Override
    protected void buildContent() {
        super.buildContent();

        ScreenManager.getInstance().getGame().logScreenView("Dialog_RateDlg");

        float diffX = s().Z() - 960;
        float diffY = s().aa() - 640;

        float centerX = s().Z() / 2 - diffX/2;

        RegionActor board = new RegionActor(AtlasManager.dialogAtlas.a("pause_board"));
        // d() is called after this, so it works from the 455 by 357 values rather than the
        // region's own.
        board.a(455,357);

        board.d(board.A() / 2, board.B() / 2);
        board.e((s().Z() - board.A()) / 2, 150);
        content.c(board);

        BitmapFont font = FontManager.getInstance().getFont("fntLevel");

        TypewriterLabel lb_title = new TypewriterLabel(
                StringManager.getInstance().getString("dlg_title_rate_game"), font);
        lb_title.alignTo(board, board.z() + board.B() - 50);
        lb_title.e(1);
        content.c(lb_title);

        // The font file follows the localized font_prefix string. For example, a prefix "_x" gives
        // fonts/fb_username_x.fnt.
        BitmapFont font1 = ZombieWalkGame.assetManager.a(
                "fonts/fb_username" + StringManager.getInstance().getString("font_prefix") + ".fnt",
                BitmapFont.class);

        TypewriterLabel lb_percent = new TypewriterLabel(
                String.format(StringManager.getInstance().getString("rate_us"), "Zombie Walk!"), font1);
        lb_percent.b(0.9f);
        lb_percent.a(300, 165);
        lb_percent.a(true);
        lb_percent.e(1);
        lb_percent.e(board.y() + (board.A() - lb_percent.A()) / 2, board.z() + 150);
        lb_percent.a();
        content.c(lb_percent);

        ActionButton continueButton = new ActionButton(
                AtlasManager.dialogAtlas.a("bg_button"));
        // This uses the same 0.6 factor as the e(0.6f) call below, so change them together.
        float bubbleW = continueButton.A() * 0.6f;

        continueButton.setClickType(SoundManager.SoundEffect.Click_Normal);
        continueButton.e(0.6f);
        continueButton.e(
                board.y() + board.A() / 2 - (bubbleW + 40),
                board.z() + 70);
        continueButton.setTextAtY("Yes", FontManager.getInstance().getFont("home_button"), 3);
        content.c(continueButton);

        continueButton.onClick(Actions.run(new Runnable() {

            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        dismiss();

                        // The click is logged only when rateApp reports true.
                        if (ScreenManager.getInstance().getGame()
                                .rateApp()){
                            ScreenManager.getInstance().getGame().logButtonClick("RateDlg",
                                    "RateGame");
                        }

                    }
                }));
            }
        }));


        ActionButton btnNoRate = new ActionButton(
                AtlasManager.dialogAtlas.a("bg_button"));

        btnNoRate.e(0.6f);
        btnNoRate.setTextAtY("No", FontManager.getInstance().getFont("home_button"), 3);
        btnNoRate.e(board.y() + board.A() / 2 - 10, continueButton.z());
        content.c(btnNoRate);

        btnNoRate.onClick(Actions.run(new Runnable() {

            @Override
            public void run() {
                // rollAdChance runs at tap time, before the hide transition and dismiss.
                ScreenManager.getInstance().getGame().rollAdChance();
                runAction(Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        dismiss();

                        ScreenManager.getInstance().getGame().logButtonClick("RateDlg",
                                "NoteRate");

                        // Declining overwrites date_firstlaunch with the current time in
                        // milliseconds.
                        ZombieWalkGame.preferences.a("date_firstlaunch",
                                System.currentTimeMillis());
                        ZombieWalkGame.preferences.a();
                    }
                }));
            }
        }));

        //set content always at 0,0
        content.e(0, (s().aa() - 640) * 2 / 3);
    }

    @Override
    protected void fadeIn() {
        // markActive runs only once the show transition finishes.
        ActorTransitions.showPopup(content, Actions.run(new Runnable() {

            @Override
            public void run() {
                markActive();
            }
        }));
    }

    @Override
    protected void runAction(RunnableAction action) {
        // Every deferred action here, including the Yes and No handlers, is handed to hidePopup
        // with content instead of being run directly.
        ActorTransitions.hidePopup(content, action);
    }
}
