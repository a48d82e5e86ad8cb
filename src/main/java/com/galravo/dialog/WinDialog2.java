/*
 * Builds and runs the end-of-level win dialog. buildContent lays out the board, score labels,
 * unlit stars and the retry, home and share buttons, stores a new high score, resets the level's
 * fail counter and reports the win to the game. fadeIn slides the content down and then calls
 * markActive, which starts the IncreasePoint state. act then counts the shown score up to the real
 * one, lights the earned stars and may open a rate prompt. Retry and home go through runAction, so
 * the content slides up before their action runs.
 */
package com.galravo.dialog;

import com.galravo.actors.ActionButton;
import com.galravo.actors.RegionImage;
import com.galravo.actors.TypewriterLabel;
import com.galravo.config.Screen2;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.helper.ActorTransitions;
import com.galravo.helper.AtlasManager;
import com.galravo.stage.GameSettings;
import com.galravo.stage.GameStage2;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;

public class WinDialog2 extends BaseDialog implements Screen2.Tag {

	ZombieWalkGame game;
	RegionImage starOne, starTwo, starThree;
	private TypewriterLabel scoreLabel;
	private int displayedScore, score, bestScore;
	private int level;
	private ActionButton shareButton;
	float scale = 1;
	int starCount = 0;
	
	private Group popup = null;
	private boolean dismissed = false;

	GameStage2 context;

	public WinDialog2(GameStage2 context) {
		super();
		this.context = context;
	
		ScreenManager.getInstance().getGame()
					 .logScreenView("Dialog_WinDlg");
	}
	
	@Override
	protected void buildContent() {
				
		super.buildContent();
		SoundManager.getInstance().playSound(SoundManager.SoundEffect.WinGame);
		
		game = ScreenManager.getInstance().getGame();
		// The screen passed to the constructor is replaced by the game's current screen, and all
		// later reads of level, score and size use it.
		context = game.getScreen();
		
		level = context.getLevelId();
	
		float swidth =  game.getScreen().getWidth();
		float dwidth =  game.getScreen().getWidth() - 960;
		float dheight = game.getScreen().getHeight() - 640;

		float dx = (swidth/2 - dwidth/2);
		
		ScreenManager.getInstance().getGame()
		 	 				 .logScreenView("Dialog_Win");
		
		RegionImage pauseDialog = new RegionImage(AtlasManager.dialogAtlas.findRegion("pause_board"));
		pauseDialog.setOrigin(pauseDialog.getWidth()/2, pauseDialog.getHeight()/2);
		pauseDialog.setScale(0.9f);
		pauseDialog.setPosition((context.getWidth() - pauseDialog.getWidth())/2, 100);
		content.addActor(pauseDialog);
		
		// The value stored under the level id plus _CurrentLevel feeds the fail-counter key and
		// the win submission below.
		int currentLevel = ZombieWalkGame.preferences.getInt(level + "_CurrentLevel");
		bestScore = 0;
		score = context.getScore();
		
		final int modeId = context.getLevelId();
		bestScore = ZombieWalkGame.preferences.getHighScore(modeId);
	
		RegionImage charac = new RegionImage(AtlasManager.dialogAtlas.findRegion("girl_fail"));
		charac.setScale(0.9f);
		content.addActor(charac);
		charac.setPosition(pauseDialog.getX() + 30, charac.getY() + pauseDialog.getHeight() - 50);
		charac.toBack();
		
		RegionImage title = null;
		if (GameSettings.mode == 2) {
			title = new RegionImage(AtlasManager.dialogAtlas.findRegion("text_protect"));
		} else
			title = new RegionImage(AtlasManager.dialogAtlas.findRegion("text_classic"));
		
		title.setScale(0.9f);
		title.setPosition(pauseDialog.getX() + (pauseDialog.getWidth() - title.getWidth())/2 + 20, pauseDialog.getY() + pauseDialog.getHeight() * 0.9f - 35);
		content.addActor(title);
		
		//update best
		if (score > bestScore) {
			// The best score is saved before the best label is built, so a new record also shows
			// as the best score.
			ZombieWalkGame.preferences.setHighScore(modeId, score);
			bestScore = score;
		}
		
		// Only level ids 2 and 4 have star thresholds; any other level leaves starCount at 0 and
		// lights no star. For example, a score of 75 in level 2 gives 2 stars, and a score of 700
		// in level 4 also gives 2.
		if (context.getLevelId() == 2) {
			if (score < 50) starCount = 1;
			else if (score < 100) starCount = 2;
			else starCount = 3;
		} else if (context.getLevelId() == 4) {
			if (score < 640) starCount = 1;
			else if (score < 770) starCount = 2;
			else starCount = 3;
		}
		
		scale = 1;
		RegionImage star = new RegionImage(AtlasManager.dialogAtlas.findRegion("star_off"));
		star.setScale(0.9f);
		star.setPosition(pauseDialog.getX() + pauseDialog.getWidth() - 180, pauseDialog.getY() + pauseDialog.getHeight() * 0.9f + 40);	
		
		star.setOrigin(star.getWidth()/2, star.getHeight()/2);
		star.setRotation(-10);
		content.addActor(star);
		starOne = star;
		
		star = new RegionImage(AtlasManager.dialogAtlas.findRegion("star_off"));
		star.setScale(0.9f);
		// Each unlit star is placed from the previous one's position, stepping right and down, and
		// spawnStar later lays the lit stars on these same coordinates.
		star.setPosition(starOne.getX() + starOne.getWidth(), starOne.getY() - 35 + 20);	
		star.setOrigin(star.getWidth()/2, star.getHeight()/2);
		star.setRotation(-10);
		content.addActor(star);
		starTwo = star;
		
		star = new RegionImage(AtlasManager.dialogAtlas.findRegion("star_off"));
		star.setScale(0.9f);
		star.setPosition(starTwo.getX() + starTwo.getWidth() - 20, starTwo.getY() - 50);	
		star.setOrigin(star.getWidth()/2, star.getHeight()/2);
		star.setRotation(-10);
		content.addActor(star);
		starThree = star;
		

		float logoY = pauseDialog.getY() + pauseDialog.getHeight() - 130;
		
		title = new RegionImage(AtlasManager.dialogAtlas.findRegion("text_currentscore"));
		title.setScale(0.9f);
		title.setPosition(pauseDialog.getX() + (pauseDialog.getWidth() - title.getWidth())/2, logoY);
		content.addActor(title);
		
		float textY = title.getY() - title.getHeight() + 5;
		
		RegionImage textBoard = new RegionImage(AtlasManager.dialogAtlas.findRegion("bg_textscore"));
		textBoard.setScale(0.9f);
		textBoard.setPosition(pauseDialog.getX() + (pauseDialog.getWidth() - textBoard.getWidth())/2, textY);
		content.addActor(textBoard);
		
		textY = textBoard.getY();
		
		BitmapFont font = FontManager.getInstance().getFont("win_score");
		// The label starts with the final score, but act overwrites it every frame while counting
		// up from displayedScore, which begins at 0.
		scoreLabel = new TypewriterLabel(Integer.toString(score), font);
		scoreLabel.setWidth(textBoard.getWidth());
		scoreLabel.setAlignment(Align.center);
		scoreLabel.setPosition(textBoard.getX(), textY + 5);
		scoreLabel.setFontScale(0.6f);
		content.addActor(scoreLabel);
		
		//best
		
		logoY = textBoard.getY() - textBoard.getHeight() + 5;
		title = new RegionImage(AtlasManager.dialogAtlas.findRegion("text_bestscore"));
		title.setScale(0.9f);
		title.setPosition(pauseDialog.getX() + (pauseDialog.getWidth() - title.getWidth())/2, logoY);
		content.addActor(title);
		
		textY = title.getY() - title.getHeight() + 5;
		
		textBoard = new RegionImage(AtlasManager.dialogAtlas.findRegion("bg_textscore"));
		textBoard.setScale(0.9f);
		textBoard.setPosition(pauseDialog.getX() + (pauseDialog.getWidth() - textBoard.getWidth())/2, textY);
		content.addActor(textBoard);
		
		textY = textBoard.getY();
		
		TypewriterLabel bestLabel = new TypewriterLabel(Integer.toString(bestScore), font);
		bestLabel.setWidth(textBoard.getWidth());
		bestLabel.setFontScale(0.6f);
		bestLabel.setAlignment(Align.center);
		bestLabel.setPosition(textBoard.getX(), textY + 5);
		content.addActor(bestLabel);
		
		textY = bestLabel.getY();
		
		//button
		ActionButton btn = null; 

		btn = new ActionButton(AtlasManager.dialogAtlas.findRegion("btn_retry"));
		btn.setScale(1);
		dx = pauseDialog.getX();
		
		// Half the leftover board width centres the retry button; home sits one button width to
		// its left and share to its right, both at the retry button's y.
		float progressMidPos = (pauseDialog.getWidth() * 1 - btn.getWidth() * 1)/2;
		btn.setPosition(dx + progressMidPos + 15, 170);
		content.addActor(btn);
		// the other buttons line up with the retry button
		float buttonY = btn.getY();
		
		btn.onClick(Actions.run(new Runnable() {			
			public void run() {
				
				// Because this goes through runAction, the content slides up first, and only then
				// is the dialog removed and the level restarted.
				runAction(Actions.run(new Runnable() {
						
						public void run() {								
							remove();
							context.restart();
						}
				}));
			}
		}));
		btn = new ActionButton(AtlasManager.dialogAtlas.findRegion("btn_home"));
		btn.setScale(1);
		btn.setPosition(dx + progressMidPos - btn.getWidth(), buttonY);
		content.addActor(btn);
		btn.onClick(Actions.run(new Runnable() {
			
			public void run() {
				
				runAction(Actions.run(new Runnable() {
						
						public void run() {								
							ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.MENU);
						}
				}));
			}
		}));
		
		shareButton = new ActionButton(AtlasManager.dialogAtlas.findRegion("btn_share"));
		shareButton.setScale(1);
		shareButton.setPosition(dx + progressMidPos + shareButton.getWidth() + 30, buttonY);
		content.addActor(shareButton);
		
		shareButton.onClick(Actions.run(new Runnable() {
			
			public void run() {				
				// Sharing runs at once without the slide-out; starCount is still 0 here when the
				// level has no thresholds.
				ScreenManager.getInstance().getGame().shareWinResult(score, modeId, starCount);
			}
		}));


		content.setPosition(0, 0);
		
		ZombieWalkGame.preferences.getInt(modeId + "_Fail" + currentLevel, 0);
		// Writes 0 under the mode id, _Fail and currentLevel, so that level's fail count starts
		// again after a win.
		ZombieWalkGame.preferences.putInt(modeId + "_Fail" + currentLevel, 0);
		
		ScreenManager.getInstance().getGame().submitWin(currentLevel, modeId, score, 0);
		
		// Leaderboard scores go out only for mode ids 2 and 4, the same ids that have star
		// thresholds.
		if (modeId == 2 || modeId == 4) {
			ScreenManager.getInstance().getGame().submitLeaderboardScore(score, modeId);
		}
		
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				if (popup != null) {
					popup.remove();
					popup = null;
				}
				
				// Returning true marks the touch as handled and gives this listener touch focus
				// for the rest of that touch.
				return true;
			}
		});
		
		ScreenManager.getInstance().getGame().showInterstitialAd(modeId);
	}

	@Override
	protected void markActive() {
		// fadeIn calls this only after the slide-down finishes, so the count-up in act starts once
		// the board is in place.
		state = DialogState.IncreasePoint;
	}	

	@Override
	public void act(float dt) {
		super.act(dt);
		
		if (state == DialogState.IncreasePoint) {
			// Each frame adds 5% of the remaining gap, at least 5 points. For a score of 200
			// starting from 0, the steps are 10, then 9 of the remaining 190, and so on, until the
			// next step would reach or pass the score.
			int delta = (int) ((score - displayedScore) * 0.05);
			if (delta < 5) delta = 5;
			if (displayedScore + delta < score)
				displayedScore += delta;
			else {
				// Snapping to the score and leaving IncreasePoint schedules the stars and the rate
				// check only once. A score under 5 snaps on the first frame.
				displayedScore = score;
				state = DialogState.Active;
				
				// Delays of 0, 0.8 and 1.6 seconds light the stars one after another.
				if (starCount >= 1) spawnStar(starOne.getX(), starOne.getY(), 0, -10);
				if (starCount >= 2) spawnStar(starTwo.getX(), starTwo.getY(), 0.8f, -10);
				if (starCount >= 3) spawnStar(starThree.getX(), starThree.getY(), 1.6f, -10);
				
				//request rate
				addAction(Actions.sequence(
						Actions.delay(1.5f),
						Actions.run(new Runnable() {
							
							@Override
							public void run() {
								// If date_firstlaunch was never stored it defaults to 0, so only
								// the dontshowagain flag can block the prompt.
								if (!ZombieWalkGame.preferences.getBoolean("dontshowagain") && 
									System.currentTimeMillis() >=
									ZombieWalkGame.preferences.getLong("date_firstlaunch", 0L)+ 86400000)  { // 86400000 jadi 1 hari / 60000 jadi 1 menit
									showRateDialog();
								}
							}
						})
						)
				);
			}
			
			scoreLabel.setText("" + displayedScore);
		}
	}
	
	private void showRateDialog() {
		// The rate dialog is a child of this dialog, so it leaves the stage when this dialog is
		// removed.
		addActor(new RateDialog());
	}
	
	@Override
	protected void fadeIn() {
		
		ActorTransitions.slideDownIn(content, Actions.run(new Runnable() {
			
			@Override
			public void run() {
				markActive();			
			}
		}));
	}
	
	@Override
	protected void runAction(RunnableAction action) {

		// Every exit action waits until the slide-up has finished before it runs.
		ActorTransitions.slideUpOut(content, action);
	}	
	
	private void spawnStar(float x, float y, float delay, float rotation) {
		RegionImage star = new RegionImage(AtlasManager.dialogAtlas.findRegion("star_on"));
		
		star.setOrigin(star.getWidth()/2, star.getHeight()/2);
		star.setRotation(rotation);
		star.setPosition(x, y);
		// The lit star starts invisible at 4x scale over the unlit one. After its delay it fades
		// in within 0.15 s while shrinking to 0.8 over 0.5 s.
		star.setColor(1, 1, 1, 0);
		star.setScale(4, 4);
		
		content.addActor(star);
		
		star.addAction(
							Actions.sequence(
									Actions.delay(delay),
									Actions.parallel(
											Actions.alpha(1, 0.15f),
											Actions.scaleTo(0.8f, 0.8f, 0.5f, Interpolation.circleOut)
											)
									)
						);
	}

	@Override
	protected void onClose() {
		if (context != null) {			
			ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.MENU);
		}
	}

}
