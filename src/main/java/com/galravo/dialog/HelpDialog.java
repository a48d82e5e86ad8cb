/*
 * Shows a help panel for the current level's game mode: a 400 by 480 background centred on the
 * screen, a mode title and a continue button. The first time it is shown on a device (the
 * "HowToPlay" preference is false), a how-to-play page is inserted first and the flag is saved.
 * The first continue press then swaps that page for the mode help, and the next press closes the
 * dialog and resumes the game. The level id picks the mode: 4 is classic, 2 is protector, and any
 * other id gets the two-player title. A help body is added only for ids 4, 2 and 3.
 */
package com.galravo.dialog;

import com.galravo.actors.ActionButton;
import com.galravo.actors.RegionActor;
import com.galravo.actors.TypewriterLabel;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.manager.StringManager;
import com.galravo.helper.AtlasManager;
import com.galravo.stage.GameStage2;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class HelpDialog extends BaseDialog {
	/**
	 * Replaced in buildContent by the game's current screen, so the stage passed to the
	 * constructor is used only until then.
	 */
	GameStage2 screen;
	RegionActor background2;
	float centerX = 0;
	BitmapFont font;
	TypewriterLabel label;
	ZombieWalkGame game;
	String modeName;
	/**
	 * Non-null only while the how-to-play page is on screen; the continue button uses it to choose
	 * between moving to the mode help and closing.
	 */
	Group helpGroup;
	private int mode;
	public HelpDialog(GameStage2 s){
		screen = s;
		ScreenManager.getInstance().getGame().logScreenView("Dialog_WinDlg");
	}
	@Override
	protected void buildContent() {
		super.buildContent();
		// The WinGame sound effect plays each time the content is built.
		SoundManager.getInstance().playSound(SoundManager.SoundEffect.WinGame);
		game = ScreenManager.getInstance().getGame();
		screen = game.getScreen();
		mode = screen.getLevelId();//current level is the new level
		float screenWidth = game.getScreen().getWidth();
		RegionActor share_btn = new RegionActor(AtlasManager.dialogAtlas.findRegion("cloud_top"));		
		background2 = new RegionActor(AtlasManager.homeScreenAtlas.findRegion("internalpr_app_bg"));		
		background2.setSize(400,480);
		// The panel is centred horizontally and its bottom is 120 up. For example, a screen 480
		// wide gives x = 40 and centerX = 240.
		background2.setPosition((screenWidth - background2.getWidth()) / 2, 120);
		content.addActor(background2);
		// Both the continue button and the mode help pages centre themselves on this value.
		centerX  = background2.getX() + background2.getWidth()/2;
		font = ZombieWalkGame.assetManager.get("fonts/fb_username.fnt", BitmapFont.class);
		ZombieWalkGame.preferences.getInt("CurrentLevel_" + mode);
		if(screen.getLevelId() == 4)
			modeName = StringManager.getInstance().getString("ClassicMode");
		else if(screen.getLevelId() == 2)
			modeName = StringManager.getInstance().getString("ProtectMode");
		else 
			modeName = StringManager.getInstance().getString("TwoPlayerMode");				
		//Mode name title
		label = new TypewriterLabel(modeName,font);
		label.setWidth(background2.getWidth());
		label.setAlignment(Align.center);
		// Keeps the title's top 10 below the panel's top edge.
		label.setPosition(background2.getX(), background2.getY() + background2.getHeight() - label.getHeight() - 10);
		content.addActor(label);
		// Since the default is false, the how-to-play page appears until showHowToPlay saves the
		// flag.
		if(!ZombieWalkGame.preferences.getBoolean("HowToPlay",false)){
			showHowToPlay();
		} else{
			showModeHelp();
		}
		//add continue button
		BitmapFont font = FontManager.getInstance().getFont("home_button");
		ActionButton continueButton = new ActionButton(AtlasManager.homeScreenAtlas.findRegion("bg_button"));
		continueButton.setTextAtYWrap(StringManager.getInstance().getString("btn_continue"), font, 3, 0.8f);
		// The button's bottom is level with the panel's bottom, and it is centred on centerX
		// before the 0.8 scale is applied.
		continueButton.setPosition(centerX - continueButton.getWidth()/2, background2.getY());
		content.addActor(continueButton);
		continueButton.setScale(0.8f);
		continueButton.onClick(Actions.run(new Runnable() {
			@Override
			public void run() {
				// On the first press the how-to-play page is removed and helpGroup is set to null,
				// so the next press falls through to the closing branch.
				if(helpGroup != null){
						helpGroup.remove();
						helpGroup = null;					
						label.setText(modeName);
						showModeHelp();
				}else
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
		// The dialog and its content are sized to the whole screen.
		setSize(screen.getWidth(), screen.getHeight());
		content.setPosition(0, 0);
	}
	private void showModeHelp(){
		// The ids are tested as 4, then 2, then 3; any other id adds no help body.
		if(screen.getLevelId() == 4)
			showClassicHelp();
		else if(screen.getLevelId() == 2)
			showProtectorHelp();
		else if(game.getScreen().getLevelId() == 3)
			showTwoPlayerHelp();
	}
	private void showHowToPlay(){
		// The group copies the content size at this moment; the content is resized to the screen
		// only later in buildContent.
		helpGroup = new Group();
		helpGroup.setSize(content.getWidth(), content.getHeight());
		content.addActor(helpGroup);
		label.setText(StringManager.getInstance().getString("howtoplay"));
		Image zombie = new Image(AtlasManager.mainIconAtlas.findRegion("zombie1"));
		zombie.setX(background2.getX() + 30);
		// The zombie's top sits 20 plus half its height below the panel top. With a height of 80,
		// its bottom is 140 below the top.
		zombie.setY(background2.getY() + background2.getHeight() - (zombie.getHeight() + zombie.getHeight()/2 + 20));
		helpGroup.addActor(zombie);
		//hand
		RegionActor hand = new RegionActor(AtlasManager.dialogAtlas.findRegion("hand"));
		hand.setSize(hand.getWidth()*0.4f, hand.getHeight()*0.4f);
		// The hand overlaps the zombie's right side by 40 and reaches 60 up into it, after being
		// scaled to 40 percent.
		hand.setX(zombie.getX() + zombie.getWidth() - 40);
		hand.setY(zombie.getY() - hand.getHeight() + 60);
		helpGroup.addActor(hand);
		//zombie dead
		RegionActor zombieDie = new RegionActor(AtlasManager.mainIconAtlas.findRegion("zombie1_die"));
		// The dead zombie's right edge is 30 inside the panel's right edge, and its vertical
		// centre is level with the live zombie's centre.
		zombieDie.setX(background2.getX() + background2.getWidth() - (zombieDie.getWidth()+30));
		float z = zombie.getY();
		zombieDie.setY(z + zombie.getHeight()/2 - zombieDie.getHeight()/2);
		helpGroup.addActor(zombieDie);
		TypewriterLabel lb = new TypewriterLabel(StringManager.getInstance().getString("introplay"), font);
		lb.setWidth(background2.getWidth());
		lb.setAlignment(Align.center);
		lb.setFontScale(0.7f);
		// The intro text sits 20 below the dead zombie, across the full panel width.
		lb.setPosition(background2.getX(), zombieDie.getY() - (lb.getHeight() + 20));
		helpGroup.addActor(lb);
		content.addActor(helpGroup);
		// Saving here means the how-to-play page is shown only once across launches, unless the
		// preference is cleared.
		ZombieWalkGame.preferences.putBoolean("HowToPlay",true);
		ZombieWalkGame.preferences.save();
	}
	private void showProtectorHelp(){
		RegionActor zombie = new RegionActor(AtlasManager.mainIconAtlas.findRegion("zombie3"));
		zombie.setX(centerX - zombie.getWidth()/2);
		// Each mode page follows the same layout: an icon 230 above the panel bottom, and a
		// wrapped label 90 high, 150 above the panel bottom.
		zombie.setY(background2.getY() + 230);
		content.addActor(zombie);
		TypewriterLabel lb = new TypewriterLabel(StringManager.getInstance().getString("text_help_protector"), font);
		lb.setWidth(background2.getWidth());
		lb.setHeight(90);		
		lb.setWrap(true);
		lb.setAlignment(Align.center);
		lb.setFontScale(0.7f);
		lb.setPosition(background2.getX(), background2.getY() + 150);
		content.addActor(lb);
	}
	private void showClassicHelp() {
		// Clears any how-to-play group before the classic page is drawn.
		if(helpGroup != null){
			helpGroup.remove();
			helpGroup = null;
		}
		RegionActor zombie = new RegionActor(AtlasManager.mainIconAtlas.findRegion("zombie1"));
		zombie.setX(centerX - zombie.getWidth()/2);
		zombie.setY(background2.getY() + 230);
		content.addActor(zombie);
		TypewriterLabel lb = new TypewriterLabel(StringManager.getInstance().getString("text_help_classic"), font);
		lb.setWidth(background2.getWidth());
		lb.setHeight(90);		
		lb.setWrap(true);
		lb.setAlignment(Align.center);
		lb.setFontScale(0.7f);
		lb.setPosition(background2.getX(), background2.getY() + 150);
		content.addActor(lb);
	}
	private void showTwoPlayerHelp(){
		RegionActor zombie = new RegionActor(AtlasManager.mainIconAtlas.findRegion("zombie3"));
		zombie.setX(centerX - zombie.getWidth()/2);
		zombie.setY(background2.getY() + 230);
		content.addActor(zombie);
		TypewriterLabel lb = new TypewriterLabel(StringManager.getInstance().getString("text_help_twoplayer"), font);
		lb.setWidth(background2.getWidth());
		lb.setHeight(90);		
		lb.setWrap(true);
		lb.setAlignment(Align.center);
		lb.setFontScale(0.7f);
		lb.setPosition(background2.getX(), background2.getY() + 150);
		content.addActor(lb);
	}

	@Override
	protected void onClose() {
		// Resumes the stage when the dialog closes, if a stage is set.
		if(screen!=null)
			screen.resumeGame();
	}
}
