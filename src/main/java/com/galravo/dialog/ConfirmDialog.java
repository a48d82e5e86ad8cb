/*
 * Shows a yes/no question over the BaseDialog backdrop. Once the dialog has a parent, its first
 * act calls buildContent. That lays out a board, a typewriter label with the message and two
 * buttons inside content. The overridden transitions slide content down in and up out. Either
 * button slides content out, then closes this dialog and calls the listener's start() for Yes or
 * stop() for No; with a null listener it only closes.
 */
package com.galravo.dialog;

import com.galravo.actors.ActionButton;
import com.galravo.actors.RegionActor;
import com.galravo.actors.TypewriterLabel;
import com.galravo.helper.ActorTransitions;
import com.galravo.helper.AtlasManager;
import com.galravo.config.Screen2;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.manager.StringManager;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;

public class ConfirmDialog extends BaseDialog {
    /**
     * May be null; the button handlers check before calling it.
     */
    private Screen2.Lifecycle listener;
    private String message;

    public ConfirmDialog(String message, Screen2.Lifecycle listener) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void buildContent() {
        super.buildContent();
        // Logged each time content is built, which BaseDialog triggers once per instance.
        ScreenManager.getInstance().getGame().logScreenView("Dialog_RateDlg");
        float scale = 1;
        float dw = getStage().getWidth()
                - 960;
        float dh = getStage().getHeight()
                - 640;
        float centerx = getStage().getWidth() / 2f - dw / 2;

        RegionActor board = new RegionActor(
                AtlasManager.dialogAtlas.findRegion("pause_board"));
        board.setSize(355, 257);
        board.setOrigin(board.getWidth() / 2,
                board.getHeight() / 2);
        // Centred horizontally on the stage at y 250 inside content, which is shifted again at the
        // end of buildContent.
        board.setPosition((getStage().getWidth() - board.getWidth())
                / 2, 250 * scale);
        content.addActor(board);

        BitmapFont msgFont = FontManager.getInstance().getFont("fntLevel");
        // The file name includes the "font_prefix" string, so the font chosen depends on
        // StringManager. That font must already be loaded in the asset manager before this dialog
        // is shown.
        msgFont = ZombieWalkGame.assetManager.get("fonts/fb_username" + StringManager.getInstance().getString("font_prefix") + ".fnt", BitmapFont.class);
        TypewriterLabel label = new TypewriterLabel(
                message, msgFont);
        label.setFontScale(0.9f);

        // A 300 by 165 box in the 355-wide board leaves (355 - 300) / 2 = 27.5 on each side, and
        // it sits 100 above the board's bottom.
        label.setSize(300 * scale,
                165 * scale);
        label.setWrap(true);
        label.setAlignment(Align.center);
        label.setPosition(
                board.getX() + (board.getWidth() - label.getWidth()) / 2,
                board.getY() + 100 * scale);
        label.fitText();
        content.addActor(label);


        // YES
        ActionButton yes = new ActionButton(
                AtlasManager.dialogAtlas.findRegion("bg_button"));
        // Half the raw getWidth(), matching the 0.5 factor applied next. With scale 1, Yes starts btnW +
        // 40 before the board's midpoint and No starts 20 before it.
        float btnW = yes.getWidth() * scale * 0.5f;
        yes.setClickType(SoundManager.SoundEffect.Click_Normal);
        yes.setScale(0.5f * scale);
        yes.setPosition(board.getX() + board.getWidth()
                / 2 - (btnW + 40 * scale), board.getY() + 70 * scale);
        BitmapFont btnFont = FontManager.getInstance().getFont("home_button");
        yes.setText("Yes", btnFont);
        content.addActor(yes);
        yes.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                // The close and listener call run only after the slide-out finishes, so the dialog
                // stays visible during the transition.
                runAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // close() runs first, so this dialog's own close listener fires before
                        // start(). The same order applies to No and stop().
                        close();
                        if (listener != null) {
                            listener.start();
                        }
                    }
                }));
            }
        }));

        ActionButton no = new ActionButton(
                AtlasManager.dialogAtlas.findRegion("bg_button"));
        no.setScale(0.5f * scale);
        no.setText("No", FontManager.getInstance().getFont("home_button"));
        // Starts 20 left of the board's midpoint, so with the Yes offset of btnW + 40 the two
        // buttons meet near the centre.
        no.setPosition(board.getX() + board.getWidth() / 2
                - 20 * scale, yes.getY()); // same row as the yes button

        content.addActor(no);
        no.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        close();
                        if (listener != null) {
                            listener.stop();
                        }
                    }
                }));
            }
        }));

        // Content is raised by two thirds of the stage height above 640. A 760-high stage gives
        // 120 * 2 / 3 = 80.
        content.setPosition(0,
                (getStage().getHeight() - 640) * 2f / 3);

    }

    @Override
    protected void fadeIn() {
        // markActive runs only when the slide-down completes, so the dialog stays in Init during
        // the transition.
        ActorTransitions.slideDownIn(content,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        markActive();
                    }
                }));
    }

    @Override
    protected void runAction(RunnableAction r) {
        // Used by both buttons and by BaseDialog.closeAll, so every exit slides upward.
        ActorTransitions.slideUpOut(content, r);
    }
}
