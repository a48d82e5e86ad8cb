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

/**
 * Pause menu with sound and music toggles, plus home, replay and continue buttons stacked on a
 * board.
 */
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
		RegionActor pause_board = new RegionActor(AtlasManager.dialogAtlas.a("pause_board"));	
		pause_board.d(pause_board.A()/2, pause_board.B()/2);
		pause_board.e((screen.Z() - pause_board.A())/2, 120);
		content.c(pause_board);
		//pause text
		RegionActor text_pause = new RegionActor(AtlasManager.dialogAtlas.a("text_pause"));
		text_pause.e(pause_board.y() + (pause_board.A()-text_pause.A())/2, pause_board.z() + pause_board.B() - text_pause.B()/2);
		content.c(text_pause);
		SoundButton soundButton = new SoundButton();
		// Sound and music sit 50 either side of pause_board.y() + A()/2. Sound is also shifted
		// back by its own A(), and music reuses the sound button's z().
		soundButton.e(pause_board.y() + pause_board.A()/2 -(soundButton.A()+50), 120);
		content.c(soundButton);		
		MusicButton musicButton = new MusicButton();
		musicButton.e(pause_board.y() + pause_board.A()/2 + 50, soundButton.z());
		content.c(musicButton);
		BitmapFont font = FontManager.getInstance().getFont("home_button");
		ActionButton homeButton = new ActionButton(AtlasManager.dialogAtlas.a("bg_button"));
		homeButton.setTextAtYWrap(StringManager.getInstance().getString("btn_home"), font, 3, 0.8f);		
		homeButton.e((screen.Z() - homeButton.A())/2, 200);
		homeButton.onClick(Actions.run(new Runnable() {
			@Override
			public void run() {
				runAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						// Leaves for the menu without resuming the paused stage.
						ScreenManager.getInstance().setScreen(ScreenManager.ScreenType.MENU);
					}
				}));
			}
		}));
		content.c(homeButton);
		//add replay button
		ActionButton replayButton = new ActionButton(AtlasManager.dialogAtlas.a("bg_button"));
		replayButton.setTextAtYWrap(StringManager.getInstance().getString("btn_replay"), font, 3, 0.8f);		
		// Replay is placed from home, and continue from replay, each 5 beyond the previous
		// button's B(). Moving home moves all three.
		replayButton.e(homeButton.y(), homeButton.z() + homeButton.B() + 5);
		content.c(replayButton);
		replayButton.onClick(Actions.run(new Runnable() {
			@Override
			public void run() {
				runAction(Actions.run(new Runnable() {					
					@Override
					public void run() {
						// The dialog neither closes nor resumes here, since restart is the only
						// call made.
						screen.restart();
					}
				}));
			}
		}));
		//add continue button
		ActionButton continueButton = new ActionButton(AtlasManager.dialogAtlas.a("bg_button"));
		continueButton.setTextAtYWrap(StringManager.getInstance().getString("btn_continue"), font, 3, 0.8f);		
		continueButton.e(homeButton.y(), 5 + (replayButton.z() + replayButton.B()));
		content.c(continueButton);
		continueButton.onClick(Actions.run(new Runnable() {
			@Override
			public void run() {
				runAction(Actions.run(new Runnable() {					
					@Override
					public void run() {
						// close runs first, then the stage is resumed. onClose also resumes when
						// screen is set.
						close();
						screen.resumeGame();
					}
				}));
			}
		}));
		//set content always at 0,0
		content.a(screen.Z(), screen.aa());
		a(screen.Z(), screen.aa());
		content.e(0, 0);
		// Every build of this dialog requests an interstitial, passing the current level id.
		ScreenManager.getInstance().getGame().showInterstitialAd(game.getScreen().getLevelId());
	}
	@Override
	protected void onClose() {
		if(screen!=null)
		screen.resumeGame();
	}
}
