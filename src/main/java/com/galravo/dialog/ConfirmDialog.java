package com.galravo.dialog;

import com.galravo.actors.ActionButton;
import com.galravo.actors.RegionActor;
import com.galravo.actors.TypewriterLabel;
import com.galravo.helper.ActorTransitions;
import com.galravo.helper.AtlasManager;
import com.galravo.listener.Listeners;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.manager.StringManager;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * Yes/No popup showing a message. It closes itself before calling the listener, and the listener
 * may be null.
 */
public class ConfirmDialog extends BaseDialog {
    private Listeners.Lifecycle listener;
    private String message;

    public ConfirmDialog(String message, Listeners.Lifecycle listener) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void buildContent() {
        super.buildContent();
        ScreenManager.getInstance().getGame().logScreenView("Dialog_RateDlg");
        // Every fixed offset below is multiplied by this, e.g. 250 * scale, so changing it moves
        // them all together.
        float scale = 1;
        float dw = s().Z()
                - 960;
        float dh = s().aa()
                - 640;
        float centerx = s().Z() / 2f - dw / 2;

        RegionActor board = new RegionActor(
                AtlasManager.dialogAtlas.a("pause_board"));
        board.a(355, 257);
        board.d(board.A() / 2,
                board.B() / 2);
        board.e((s().Z() - board.A())
                / 2, 250 * scale);
        content.c(board);

        BitmapFont msgFont = FontManager.getInstance().getFont("fntLevel");
        msgFont = ZombieWalkGame.assetManager.a("fonts/fb_username" + StringManager.getInstance().getString("font_prefix") + ".fnt", BitmapFont.class);
        TypewriterLabel label = new TypewriterLabel(
                message, msgFont);
        label.b(0.9f);

        label.a(300 * scale,
                165 * scale);
        label.a(true);
        label.e(1);
        label.e(
                board.y() + (board.A() - label.A()) / 2,
                board.z() + 100 * scale);
        label.a();
        content.c(label);


        // YES
        ActionButton yes = new ActionButton(
                AtlasManager.dialogAtlas.a("bg_button"));
        // Half the raw A(), matching the 0.5 factor applied next. With scale 1, Yes starts btnW +
        // 40 before the board's midpoint and No starts 20 before it.
        float btnW = yes.A() * scale * 0.5f;
        yes.setClickType(SoundManager.ClickType.Click_Normal);
        yes.e(0.5f * scale);
        yes.e(board.y() + board.A()
                / 2 - (btnW + 40 * scale), board.z() + 70 * scale);
        BitmapFont btnFont = FontManager.getInstance().getFont("home_button");
        yes.setText("Yes", btnFont);
        content.c(yes);
        yes.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // close() runs first, so this dialog's own close listener fires before
                        // onConfirm(). The same order applies to No and onCancel().
                        close();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }));
            }
        }));

        ActionButton no = new ActionButton(
                AtlasManager.dialogAtlas.a("bg_button"));
        no.e(0.5f * scale);
        no.setText("No", FontManager.getInstance().getFont("home_button"));
        no.e(board.y() + board.A() / 2
                - 20 * scale, yes.z()); // same row as the yes button

        content.c(no);
        no.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        close();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }));
            }
        }));

        // Lifts the content by two thirds of the stage height above 640. For example, 760 gives
        // (760 - 640) * 2 / 3 = 80.
        content.e(0,
                (s().aa() - 640) * 2f / 3);

    }

    /**
     * Uses the popup transitions instead of the base show and hide.
     */
    @Override
    protected void fadeIn() {
        ActorTransitions.showPopup(content,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        markActive();
                    }
                }));
    }

    /**
     * Every button path hides through the popup transition before its runnable runs.
     */
    @Override
    protected void runAction(RunnableAction r) {
        ActorTransitions.hidePopup(content, r);
    }
}
