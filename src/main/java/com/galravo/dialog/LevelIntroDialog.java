package com.galravo.dialog;

import com.galravo.actors.RegionActor;
import com.galravo.actors.TypewriterLabel;
import com.galravo.actors.ActionButton;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.StringManager;
import com.galravo.helper.AtlasManager;
import com.galravo.stage.GameStage2;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Intro card for a level type: a "watchout" title, the type's icon and its intro text. The stage
 * resumes on continue.
 */
public class LevelIntroDialog extends BaseDialog {
	GameStage2 screen;
	RegionActor background3;
	float centerX = 0;
	BitmapFont font;
	TypewriterLabel label;
	ZombieWalkGame game = ScreenManager.getInstance().getGame();
	String text;
	String levelType;
	private int mode;
	/**
	 * l is used both as an atlas region name and as a string key suffix. For "boss" that means
	 * region "boss" and key "introboss". It must not be null, since equals is called on it.
	 */
	public LevelIntroDialog(GameStage2 s,String l){
		screen = s;
			levelType = l;
		ScreenManager.getInstance().getGame().logScreenView("Dialog_WinDlg");
	}
	@Override
	protected void buildContent() {
		super.buildContent();
		float screenWidth = game.getScreen().Z();
		background3 = new RegionActor(AtlasManager.homeScreenAtlas.a("internalpr_app_bg"));		
		background3.a(400,480);
		background3.e((screenWidth - background3.A()) / 2, 120);
		content.c(background3);
		centerX  = background3.y() + background3.A()/2;
		font = ZombieWalkGame.assetManager.a("fonts/fb_username.fnt", BitmapFont.class);
		ZombieWalkGame.preferences.b("CurrentLevel_" + mode);
			text = StringManager.getInstance().getString("watchout");				
		//Mode name title
		label = new TypewriterLabel(text,font);
		label.i(background3.A());
		label.e(1);
		label.e(background3.y(), background3.z() + background3.B() - label.B() - 10);
		content.c(label);
			showIntro();
		//add continue button
		ActionButton continueButton = new ActionButton(AtlasManager.homeScreenAtlas.a("bg_button"));
		continueButton.setTextAtYWrap(StringManager.getInstance().getString("btn_continue"), FontManager.getInstance().getFont("home_button"), 3, 0.8f);
		continueButton.e(centerX - continueButton.A()/2, background3.z());
		content.c(continueButton);
		continueButton.e(0.8f);
		continueButton.onClick(Actions.run(new Runnable() {
			@Override
			public void run() {
				runAction(Actions.run(new Runnable() {					
					@Override
					public void run() {
						// This handler is the only place in this class that resumes the stage.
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
	private void showIntro(){
		RegionActor zombie = new RegionActor(AtlasManager.mainIconAtlas.a(levelType));
		zombie.g(centerX - zombie.A()/2);
		zombie.h(background3.z() + 230);
		// The boss icon uses offset 180 instead of the 230 set just above.
		if(levelType.equals("boss")){
			zombie.h(background3.z() + 180);
		}
		content.c(zombie);
		TypewriterLabel lb = new TypewriterLabel(StringManager.getInstance().getString("intro"+levelType), font);
		lb.i(background3.A());
		lb.j(90);		
		lb.a(true);
		lb.e(1);
		lb.b(0.7f);
		lb.e(background3.y(), background3.z() + 150);
		// The boss label is given offset 100 through h, on top of the 150 set above.
		if(levelType.equals("boss")){
			lb.h(background3.z() + 100);
		}
		content.c(lb);
	}	

}
