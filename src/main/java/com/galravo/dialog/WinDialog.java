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

/**
 * Plays the win sound, titles itself with the mode name and shows help for that mode. Continue
 * resumes the stage.
 */
public class WinDialog extends BaseDialog {
	GameStage2 screen;
	RegionActor background2;
	float centerX = 0;
	BitmapFont font;
	TypewriterLabel label;
	ZombieWalkGame game;
	String modeName;
	Group helpGroup;
	private int mode;
	public WinDialog(GameStage2 s){
		screen = s;
		ScreenManager.getInstance().getGame().logScreenView("Dialog_WinDlg");
	}
	@Override
	protected void buildContent() {
		super.buildContent();
		SoundManager.getInstance().playSound(SoundManager.SoundEffect.WinGame);
		game = ScreenManager.getInstance().getGame();
		// The stage passed to the constructor is replaced here by the game's current screen. The
		// continue handler and onClose use this one.
		screen = game.getScreen();
		mode = screen.getLevelId();//current level is the new level
		float screenWidth = game.getScreen().Z();
		RegionActor share_btn = new RegionActor(AtlasManager.dialogAtlas.a("cloud_top"));		
		background2 = new RegionActor(AtlasManager.homeScreenAtlas.a("internalpr_app_bg"));		
		background2.a(400,480);
		background2.e((screenWidth - background2.A()) / 2, 120);
		content.c(background2);
		centerX  = background2.y() + background2.A()/2;
		font = ZombieWalkGame.assetManager.a("fonts/fb_username.fnt", BitmapFont.class);
		ZombieWalkGame.preferences.b("CurrentLevel_" + mode);
		// Level id 4 is titled Classic and 2 is titled Protect. Every other id, not just 3, gets
		// the two-player title.
		if(screen.getLevelId() == 4)
			modeName = StringManager.getInstance().getString("ClassicMode");
		else if(screen.getLevelId() == 2)
			modeName = StringManager.getInstance().getString("ProtectMode");
		else 
			modeName = StringManager.getInstance().getString("TwoPlayerMode");				
		//Mode name title
		label = new TypewriterLabel(modeName,font);
		label.i(background2.A());
		label.e(1);
		label.e(background2.y(), background2.z() + background2.B() - label.B() - 10);
		content.c(label);
		// The how-to-play page appears only while the HowToPlay preference is false. showHowToPlay
		// stores true, so it is shown once.
		if(!ZombieWalkGame.preferences.b("HowToPlay",false)){
			showHowToPlay();
		} else{
			showModeHelp();
		}
		//add continue button
		BitmapFont font = FontManager.getInstance().getFont("home_button");
		ActionButton continueButton = new ActionButton(AtlasManager.homeScreenAtlas.a("bg_button"));
		continueButton.setTextAtYWrap(StringManager.getInstance().getString("btn_continue"), font, 3, 0.8f);
		continueButton.e(centerX - continueButton.A()/2, background2.z());
		content.c(continueButton);
		continueButton.e(0.8f);
		continueButton.onClick(Actions.run(new Runnable() {
			@Override
			public void run() {
				// While the how-to-play group exists, a tap swaps it for the mode title and mode
				// help instead of closing. Only a tap with no group dismisses and resumes.
				if(helpGroup != null){
						helpGroup.i();
						helpGroup = null;					
						label.a(modeName);
						showModeHelp();
				}else
					runAction(Actions.run(new Runnable() {					
						@Override
						public void run() {
							dismiss();
							screen.resumeGame();
						}
					}));
			}
		}));			
		//set content always at 0,0
		content.a(screen.Z(), screen.aa());
		a(screen.Z(), screen.aa());
		content.e(0, 0);
	}
	private void showModeHelp(){
		// Ids other than 2, 3 and 4 add no help content.
		if(screen.getLevelId() == 4)
			showClassicHelp();
		else if(screen.getLevelId() == 2)
			showProtectorHelp();
		else if(game.getScreen().getLevelId() == 3)
			showTwoPlayerHelp();
	}
	private void showHowToPlay(){
		// Everything on the how-to-play page goes into helpGroup, which the continue handler and
		// showClassicHelp discard as one unit.
		helpGroup = new Group();
		helpGroup.a(content.A(), content.B());
		content.c(helpGroup);
		// This overwrites the mode title, and the continue handler puts modeName back.
		label.a(StringManager.getInstance().getString("howtoplay"));
		Image zombie = new Image(AtlasManager.mainIconAtlas.a("zombie1"));
		zombie.g(background2.y() + 30);
		zombie.h(background2.z() + background2.B() - (zombie.B() + zombie.B()/2 + 20));
		helpGroup.c(zombie);
		//hand
		RegionActor hand = new RegionActor(AtlasManager.dialogAtlas.a("hand"));
		hand.a(hand.A()*0.4f, hand.B()*0.4f);
		hand.g(zombie.y() + zombie.A() - 40);
		hand.h(zombie.z() - hand.B() + 60);
		helpGroup.c(hand);
		//zombie dead
		RegionActor zombieDie = new RegionActor(AtlasManager.mainIconAtlas.a("zombie1_die"));
		zombieDie.g(background2.y() + background2.A() - (zombieDie.A()+30));
		float z = zombie.z();
		zombieDie.h(z + zombie.B()/2 - zombieDie.B()/2);
		helpGroup.c(zombieDie);
		TypewriterLabel lb = new TypewriterLabel(StringManager.getInstance().getString("introplay"), font);
		lb.i(background2.A());
		lb.e(1);
		lb.b(0.7f);
		lb.e(background2.y(), zombieDie.z() - (lb.B() + 20));
		helpGroup.c(lb);
		content.c(helpGroup);
		ZombieWalkGame.preferences.a("HowToPlay",true);
		ZombieWalkGame.preferences.a();
	}
	private void showProtectorHelp(){
		RegionActor zombie = new RegionActor(AtlasManager.mainIconAtlas.a("zombie3"));
		zombie.g(centerX - zombie.A()/2);
		zombie.h(background2.z() + 230);
		content.c(zombie);
		TypewriterLabel lb = new TypewriterLabel(StringManager.getInstance().getString("text_help_protector"), font);
		lb.i(background2.A());
		lb.j(90);		
		lb.a(true);
		lb.e(1);
		lb.b(0.7f);
		lb.e(background2.y(), background2.z() + 150);
		content.c(lb);
	}
	private void showClassicHelp() {
		// A how-to-play group still present is cleared so it is not left under the classic help.
		if(helpGroup != null){
			helpGroup.i();
			helpGroup = null;
		}
		RegionActor zombie = new RegionActor(AtlasManager.mainIconAtlas.a("zombie1"));
		zombie.g(centerX - zombie.A()/2);
		zombie.h(background2.z() + 230);
		content.c(zombie);
		TypewriterLabel lb = new TypewriterLabel(StringManager.getInstance().getString("text_help_classic"), font);
		lb.i(background2.A());
		lb.j(90);		
		lb.a(true);
		lb.e(1);
		lb.b(0.7f);
		lb.e(background2.y(), background2.z() + 150);
		content.c(lb);
	}
	private void showTwoPlayerHelp(){
		RegionActor zombie = new RegionActor(AtlasManager.mainIconAtlas.a("zombie3"));
		zombie.g(centerX - zombie.A()/2);
		zombie.h(background2.z() + 230);
		content.c(zombie);
		TypewriterLabel lb = new TypewriterLabel(StringManager.getInstance().getString("text_help_twoplayer"), font);
		lb.i(background2.A());
		lb.j(90);		
		lb.a(true);
		lb.e(1);
		lb.b(0.7f);
		lb.e(background2.y(), background2.z() + 150);
		content.c(lb);
	}

	@Override
	protected void onClose() {
		if(screen!=null)
			screen.resumeGame();
	}
}
