/*
 * Builds the in-game pause menu: a board holding a pause title image, sound and music toggles, and
 * a column of home, replay and continue buttons. Each button defers its effect through runAction:
 * going to the menu screen, restarting the stage, or closing and resuming. Building the dialog
 * also asks the game to show an interstitial ad for the current level id. Closing by any route
 * that calls onClose resumes the stage.
 */
package com.galravo.dialog;

import com.galravo.actors.ActionButton;
import com.galravo.actors.MusicButton;
import com.galravo.actors.RegionActor;
import com.galravo.actors.SoundButton;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.StringManager;
import com.galravo.helper.AtlasManager;
import com.galravo.stage.GameStage2;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PauseDialog2 extends BaseDialog {
	private GameStage2 screen;
	private ZombieWalkGame game;
	public PauseDialog2(GameStage2 s){
		screen = s;
	}
	@Override
	protected void buildContent() {
		super.buildContent();
		game = ScreenManager.getInstance().getGame();
		RegionActor pause_board = new RegionActor(AtlasManager.dialogAtlas.findRegion("pause_board"));	
		pause_board.setOrigin(pause_board.getWidth()/2, pause_board.getHeight()/2);
		// The board is centred horizontally, with its bottom at 120; its origin is its centre, so
		// any scaling happens around the middle.
		pause_board.setPosition((screen.getWidth() - pause_board.getWidth())/2, 120);
		content.addActor(pause_board);
		//pause text
		RegionActor text_pause = new RegionActor(AtlasManager.dialogAtlas.findRegion("text_pause"));
		// The title image is centred horizontally and straddles the board's top edge, with half of
		// it above the board.
		text_pause.setPosition(pause_board.getX() + (pause_board.getWidth()-text_pause.getWidth())/2, pause_board.getY() + pause_board.getHeight() - text_pause.getHeight()/2);
		content.addActor(text_pause);
		SoundButton soundButton = new SoundButton();
		// Sound and music sit 50 either side of pause_board.getX() + getWidth()/2. Sound is also shifted
		// back by its own getWidth(), and music reuses the sound button's getY().
		soundButton.setPosition(pause_board.getX() + pause_board.getWidth()/2 -(soundButton.getWidth()+50), 120);
		// For example, with a board x of 40 and width 400 (centre 240) and a sound button 60 wide,
		// sound goes at 130 and music at 290.
		content.addActor(soundButton);		
		MusicButton musicButton = new MusicButton();
		musicButton.setPosition(pause_board.getX() + pause_board.getWidth()/2 + 50, soundButton.getY());
		content.addActor(musicButton);
		BitmapFont font = FontManager.getInstance().getFont("home_button");
		ActionButton homeButton = new ActionButton(AtlasManager.dialogAtlas.findRegion("bg_button"));
		homeButton.setTextAtYWrap(StringManager.getInstance().getString("btn_home"), font, 3, 0.8f);		
		// Home is the lowest button, centred and 200 up.
		homeButton.setPosition((screen.getWidth() - homeButton.getWidth())/2, 200);
		homeButton.onClick(Actions.run(new Runnable() {
			@Override
			public void run() {
				runAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						// Switches straight to the menu screen inside the deferred action.
						ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.MENU);
					}
				}));
			}
		}));
		content.addActor(homeButton);
		//add replay button
		ActionButton replayButton = new ActionButton(AtlasManager.dialogAtlas.findRegion("bg_button"));
		replayButton.setTextAtYWrap(StringManager.getInstance().getString("btn_replay"), font, 3, 0.8f);		
		// Replay is placed from home, and continue from replay, each 5 beyond the previous
		// button's getHeight(). Moving home moves all three.
		replayButton.setPosition(homeButton.getX(), homeButton.getY() + homeButton.getHeight() + 5);
		content.addActor(replayButton);
		replayButton.onClick(Actions.run(new Runnable() {
			@Override
			public void run() {
				runAction(Actions.run(new Runnable() {					
					@Override
					public void run() {
						// Restarts the stage without calling close first.
						screen.restart();
					}
				}));
			}
		}));
		//add continue button
		ActionButton continueButton = new ActionButton(AtlasManager.dialogAtlas.findRegion("bg_button"));
		continueButton.setTextAtYWrap(StringManager.getInstance().getString("btn_continue"), font, 3, 0.8f);		
		continueButton.setPosition(homeButton.getX(), 5 + (replayButton.getY() + replayButton.getHeight()));
		content.addActor(continueButton);
		continueButton.onClick(Actions.run(new Runnable() {
			@Override
			public void run() {
				runAction(Actions.run(new Runnable() {					
					@Override
					public void run() {
						close();
						screen.resumeGame();
					}
				}));
			}
		}));
		//set content always at 0,0
		content.setSize(screen.getWidth(), screen.getHeight());
		setSize(screen.getWidth(), screen.getHeight());
		content.setPosition(0, 0);
		// Runs on every build, so each pause requests an ad with the current level id.
		ScreenManager.getInstance().getGame().showInterstitialAd(game.getScreen().getLevelId());
	}
	/**
	 * Resumes the stage whenever the dialog closes, if one is set.
	 */
	@Override
	protected void onClose() {
		if(screen!=null)
		screen.resumeGame();
	}
}
