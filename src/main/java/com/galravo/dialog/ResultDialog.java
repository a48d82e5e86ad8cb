/*
 * Fail screen for a GameStage2 round, with a board, a figure image behind it, two text images and
 * Yes/No buttons. buildContent replaces the stage passed to the constructor with the game's
 * current screen and reads the score and the stored level value. Yes slides out, closes and
 * restarts the stage. No slides out, asks the screen to show its win view and then closes.
 * onClose, which BaseDialog.closeAll calls before removing, also shows the win view.
 */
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
        // Replaces the constructor value, so the button handlers and onClose use the screen that
        // is current when the content is built.
        stage = game.getScreen();
        float screenWidth = game.getScreen().getWidth();
        float dw = game.getScreen().getWidth()
                - 960;
        float dh = game.getScreen().getHeight() - 640;
        float centerx = screenWidth / 2 - dw / 2;
        ScreenManager.getInstance().getGame().logScreenView("Dialog_Win");
        /*
		 * board
		 */
        RegionImage board = new RegionImage(
                AtlasManager.dialogAtlas.findRegion("pause_board"));
        board.setOrigin(board.getWidth() / 2,
                board.getHeight() / 2);
        // Scaled by 0.9 about its centre. The offsets below use the unscaled getWidth and
        // getHeight, so they are measured against the full-size box.
        board.setScale(0.9f);
        board.setPosition((stage.getWidth() - board.getWidth())
                / 2, 100);
        content.addActor(board);
        stars = 0;
        // Read once at build time; later changes on the stage are not reflected.
        score = stage.getScore();
        int levelId = stage.getLevelId();
        stars = ZombieWalkGame.preferences.getCurrentLevel(levelId);

        // you fail
        RegionImage girlImg = new RegionImage(
                AtlasManager.dialogAtlas.findRegion("girl_fail"));
        girlImg.setScale(0.9f);
        content.addActor(girlImg);
        // toBack reorders only within content, so the image goes behind the board but stays above
        // the blurred background in the dialog group.
        girlImg.toBack();
        girlImg.setPosition(board.getX()
                + (board.getWidth() - girlImg.getWidth()) / 2,
                girlImg.getY() + board.getHeight() - 50);
        RegionImage failImg = new RegionImage(
                AtlasManager.dialogAtlas.findRegion("text_youfail"));
        failImg.setScale(0.9f);
        failImg.setPosition(board.getX()
                + (board.getWidth() - failImg.getWidth())
                / 2, board.getY() + board.getHeight() * .9f - 40);
        content.addActor(failImg);

        // do you want to retry?
        RegionImage retryImg = new RegionImage(
                AtlasManager.dialogAtlas.findRegion("text_doyouwanttoretry"));
        retryImg.setPosition(board.getX()
                + (board.getWidth() - retryImg.getWidth())
                / 2, retryImg.getY() + board.getHeight() - 60);
        content.addActor(retryImg);

        BitmapFont btnFont = FontManager.getInstance().getFont("home_button");

        // yes
        ActionButton yes = new ActionButton(
                AtlasManager.homeScreenAtlas.findRegion("bg_button"));
        yes.setScale(0.6f);
        yes.setTextAtY("Yes", btnFont, 3f);
        // Placed 65 right and 120 up from the board's unscaled corner.
        yes.setPosition(
                board.getX() + 65,
                board.getY() + 120);
        content.addActor(yes);
        yes.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        close();
                        // The restart follows close(), so this dialog's close listener fires
                        // first.
                        stage.restart();
                    }
                }));
            }
        }));
        // no
        ActionButton no = new ActionButton(
                AtlasManager.homeScreenAtlas.findRegion("bg_button"));
        no.setScale(0.6f);
        no.setTextAtY("No", btnFont, 3f);
        // Shares the Yes button's getY(). The x is 10 beyond board.getX() + 0.9 * board.getWidth() - no.getWidth().
        no.setPosition(
                board.getX()
                        + 0.9f * board.getWidth() - no.getWidth()
                        + 10, yes.getY());
        content.addActor(no);
        no.onClick(Actions.run(new Runnable() {
            @Override
            public void run() {
                runAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike Yes, the win view is requested before close() removes the dialog
                        // and fires its listener.
                        game.getScreen().showWin();
                        close();
                    }
                }));
            }
        }));

        // Content stays at the origin, so the slide-down transition starts from this resting
        // place.
        content.setPosition(0, 0);
    }

    @Override
    protected void fadeIn() {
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
        ActorTransitions.slideUpOut(content, r);
    }

    @Override
    protected void onClose() {
        // stage is typed GameStage2, so this check fails only when the field is null.
        if (stage instanceof GameStage2) {
            stage.showWin();
        }
    }
}
