/*
 * Asks the player to rate the game on a 455 by 357 board, with a title, a formatted message and
 * Yes/No buttons. Yes closes the dialog and calls rateApp, and logs a click only when that call
 * returns true. No rolls the ad chance at once, then closes, logs, and stores the current time
 * under "date_firstlaunch". The content slides down in, every deferred button action slides it up
 * and out, and finally the content's y is set to (stage height - 640) * 2 / 3, which is about
 * 106.7 for a height of 800.
 */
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
import com.badlogic.gdx.utils.Align;

/**
 * Dialog asking the player to rate the game
 *
 */
public class RateDialog extends BaseDialog {

    @Override
    protected void buildContent() {
        super.buildContent();

        ScreenManager.getInstance().getGame().logScreenView("Dialog_RateDlg");

        RegionActor board = new RegionActor(AtlasManager.dialogAtlas.findRegion("pause_board"));
        // setOrigin() is called after this, so it works from the 455 by 357 values rather than the
        // region's own.
        board.setSize(455,357);

        board.setOrigin(board.getWidth() / 2, board.getHeight() / 2);
        // getStage() is read here, so the dialog must already be on a stage when buildContent
        // runs.
        board.setPosition((getStage().getWidth() - board.getWidth()) / 2, 150);
        content.addActor(board);

        BitmapFont font = FontManager.getInstance().getFont("fntLevel");

        TypewriterLabel lb_title = new TypewriterLabel(
                StringManager.getInstance().getString("dlg_title_rate_game"), font);
        // The title is placed 50 below the board's top edge.
        lb_title.alignTo(board, board.getY() + board.getHeight() - 50);
        lb_title.setAlignment(Align.center);
        content.addActor(lb_title);

        // The font file name carries a prefix from the string table: "fonts/fb_username", then the
        // prefix, then ".fnt".
        BitmapFont font1 = ZombieWalkGame.assetManager.get(
                "fonts/fb_username" + StringManager.getInstance().getString("font_prefix") + ".fnt",
                BitmapFont.class);

        TypewriterLabel messageLabel = new TypewriterLabel(
                String.format(StringManager.getInstance().getString("rate_us"), "Zombie Walk!"), font1);
        messageLabel.setFontScale(0.9f);
        messageLabel.setSize(300, 165);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        // The 300 by 165 message box is centred on the board, 150 above its bottom, and fitText
        // runs after the size, wrap and scale are set.
        messageLabel.setPosition(board.getX() + (board.getWidth() - messageLabel.getWidth()) / 2, board.getY() + 150);
        messageLabel.fitText();
        content.addActor(messageLabel);

        ActionButton continueButton = new ActionButton(
                AtlasManager.dialogAtlas.findRegion("bg_button"));
        // This uses the same 0.6 factor as the setScale(0.6f) call below, so change them together.
        float bubbleW = continueButton.getWidth() * 0.6f;

        continueButton.setClickType(SoundManager.SoundEffect.Click_Normal);
        continueButton.setScale(0.6f);
        // Yes starts bubbleW + 40 left of the board's centre; for a button 200 wide, bubbleW is
        // 120, so its x is centre minus 160.
        continueButton.setPosition(
                board.getX() + board.getWidth() / 2 - (bubbleW + 40),
                board.getY() + 70);
        continueButton.setTextAtY("Yes", FontManager.getInstance().getFont("home_button"), 3);
        content.addActor(continueButton);

        continueButton.onClick(Actions.run(new Runnable() {

            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        close();

                        // The click is logged only when rateApp returns true.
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
                AtlasManager.dialogAtlas.findRegion("bg_button"));

        btnNoRate.setScale(0.6f);
        btnNoRate.setTextAtY("No", FontManager.getInstance().getFont("home_button"), 3);
        // No starts 10 left of the board's centre, at the same height as Yes.
        btnNoRate.setPosition(board.getX() + board.getWidth() / 2 - 10, continueButton.getY());
        content.addActor(btnNoRate);

        btnNoRate.onClick(Actions.run(new Runnable() {

            @Override
            public void run() {
                // rollAdChance runs at tap time, before the hide transition and close.
                ScreenManager.getInstance().getGame().rollAdChance();
                runAction(Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        close();

                        ScreenManager.getInstance().getGame().logButtonClick("RateDlg",
                                "NoteRate");

                        // Declining overwrites the stored launch time with the current time in
                        // milliseconds.
                        ZombieWalkGame.preferences.putLong("date_firstlaunch",
                                System.currentTimeMillis());
                        ZombieWalkGame.preferences.save();
                    }
                }));
            }
        }));

        //set content always at 0,0
        content.setPosition(0, (getStage().getHeight() - 640) * 2 / 3);
    }

    @Override
    protected void fadeIn() {
        // markActive runs only once the slide-in has finished.
        ActorTransitions.slideDownIn(content, Actions.run(new Runnable() {

            @Override
            public void run() {
                markActive();
            }
        }));
    }

    @Override
    protected void runAction(RunnableAction action) {
        // Every deferred action here, including the Yes and No handlers, is handed to slideUpOut
        // with content instead of being run directly.
        ActorTransitions.slideUpOut(content, action);
    }
}
