package com.galravo.dialog;

import com.galravo.actors.ActionButton;
import com.galravo.actors.RegionImage;
import com.galravo.helper.ActorTransitions;
import com.galravo.helper.AtlasManager;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameStage2;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * Fail popup that offers a retry. Yes restarts the stage; No shows the win screen.
 */
public class ResultDialog extends BaseDialog {
    private GameStage2 stage;
    private int score;
    private int stars;
    private ZombieWalkGame game;

    public ResultDialog(GameStage2 stage) {
        this.stage = stage;
    }

    @Override
    protected void buildContent() {
        super.buildContent();
        game = ScreenManager.getInstance().getGame();
        // Replaces the constructor argument with the current screen, so the callbacks act on
        // whichever stage is showing when the dialog is built.
        stage = game.getScreen();
        float screenWidth = game.getScreen().Z();
        float dw = game.getScreen().Z()
                - 960;
        float dh = game.getScreen().aa() - 640;
        float centerx = screenWidth / 2 - dw / 2;
        ScreenManager.getInstance().getGame().logScreenView("Dialog_Win");
        /*
		 * board
		 */
        RegionImage board = new RegionImage(
                AtlasManager.dialogAtlas.a("pause_board"));
        board.d(board.A() / 2,
                board.B() / 2);
        board.e(0.9f);
        board.e((stage.Z() - board.A())
                / 2, 100);
        content.c(board);
        stars = 0;
        score = stage.getScore();
        int levelId = stage.getLevelId();
        // Read from preferences for this stage's level id, replacing the 0 set above.
        stars = ZombieWalkGame.preferences.getStars(levelId);

        // you fail
        RegionImage girlImg = new RegionImage(
                AtlasManager.dialogAtlas.a("girl_fail"));
        girlImg.e(0.9f);
        content.c(girlImg);
        girlImg.M();
        girlImg.e(board.y()
                + (board.A() - girlImg.A()) / 2,
                girlImg.z() + board.B() - 50);
        RegionImage failImg = new RegionImage(
                AtlasManager.dialogAtlas.a("text_youfail"));
        failImg.e(0.9f);
        // The 0.9 factor here and in the No button matches the factor applied to the board.
        failImg.e(board.y()
                + (board.A() - failImg.A())
                / 2, board.z() + board.B() * .9f - 40);
        content.c(failImg);

        // do you want to retry?
        RegionImage retryImg = new RegionImage(
                AtlasManager.dialogAtlas.a("text_doyouwanttoretry"));
        retryImg.e(board.y()
                + (board.A() - retryImg.A())
                / 2, retryImg.z() + board.B() - 60);
        content.c(retryImg);

        BitmapFont btnFont = FontManager.getInstance().getFont("home_button");

        // yes
        ActionButton yes = new ActionButton(
                AtlasManager.homeScreenAtlas.a("bg_button"));
        yes.e(0.6f);
        yes.setTextAtY("Yes", btnFont, 3f);
        yes.e(
                board.y() + 65,
                board.z() + 120);
        content.c(yes);
        yes.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        close();
                        stage.restart();
                    }
                }));
            }
        }));
        // no
        ActionButton no = new ActionButton(
                AtlasManager.homeScreenAtlas.a("bg_button"));
        no.e(0.6f);
        no.setTextAtY("No", btnFont, 3f);
        // Shares the Yes button's z(). The x is 10 beyond board.y() + 0.9 * board.A() - no.A().
        no.e(
                board.y()
                        + 0.9f * board.A() - no.A()
                        + 10, yes.z());
        content.c(no);
        no.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The win screen is shown before close(). When the dialog is closed
                        // through closeAll(), onClose() also calls showWin().
                        game.getScreen().showWin();
                        close();
                    }
                }));
            }
        }));

        content.e(0, 0);
    }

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

    @Override
    protected void runAction(RunnableAction r) {
        ActorTransitions.hidePopup(content, r);
    }

    @Override
    protected void onClose() {
        // stage is typed GameStage2, so this check only filters out null.
        if (stage instanceof GameStage2) {
            stage.showWin();
        }
    }
}
