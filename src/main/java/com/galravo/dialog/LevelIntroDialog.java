/*
 * Introduces a level with a "watchout" title, an icon and a text chosen by the levelType string,
 * and a continue button. The button hands closing and resuming the stage to runAction, so it
 * happens as a deferred action. The panel uses the same 400 by 480 centred layout as the mode
 * help. The "boss" type moves both the icon and the text lower.
 */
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
import com.badlogic.gdx.utils.Align;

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
	 * l is used both as the icon's region name and as the suffix of the intro string key.
	 */
	public LevelIntroDialog(GameStage2 s,String l){
		screen = s;
			levelType = l;
		ScreenManager.getInstance().getGame().logScreenView("Dialog_WinDlg");
	}
	@Override
	protected void buildContent() {
		super.buildContent();
		float screenWidth = game.getScreen().getWidth();
		background3 = new RegionActor(AtlasManager.homeScreenAtlas.findRegion("internalpr_app_bg"));		
		background3.setSize(400,480);
		// The panel is centred on the current screen's width, with its bottom at 120.
		background3.setPosition((screenWidth - background3.getWidth()) / 2, 120);
		content.addActor(background3);
		centerX  = background3.getX() + background3.getWidth()/2;
		font = ZombieWalkGame.assetManager.get("fonts/fb_username.fnt", BitmapFont.class);
		ZombieWalkGame.preferences.getInt("CurrentLevel_" + mode);
			text = StringManager.getInstance().getString("watchout");				
		//Mode name title
		label = new TypewriterLabel(text,font);
		label.setWidth(background3.getWidth());
		label.setAlignment(Align.center);
		// Keeps the title's top 10 below the panel's top edge.
		label.setPosition(background3.getX(), background3.getY() + background3.getHeight() - label.getHeight() - 10);
		content.addActor(label);
			showIntro();
		//add continue button
		ActionButton continueButton = new ActionButton(AtlasManager.homeScreenAtlas.findRegion("bg_button"));
		continueButton.setTextAtYWrap(StringManager.getInstance().getString("btn_continue"), FontManager.getInstance().getFont("home_button"), 3, 0.8f);
		continueButton.setPosition(centerX - continueButton.getWidth()/2, background3.getY());
		content.addActor(continueButton);
		continueButton.setScale(0.8f);
		// The continue action is deferred through runAction, so close and resumeGame run when
		// BaseDialog executes that action.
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
	}
	private void showIntro(){
		// The region is looked up in mainIconAtlas by the levelType text itself.
		RegionActor zombie = new RegionActor(AtlasManager.mainIconAtlas.findRegion(levelType));
		zombie.setX(centerX - zombie.getWidth()/2);
		zombie.setY(background3.getY() + 230);
		// The boss icon is placed 180 above the panel bottom instead of 230.
		if(levelType.equals("boss")){
			zombie.setY(background3.getY() + 180);
		}
		content.addActor(zombie);
		// The key is built as "intro" plus levelType; for example, levelType "zombie2" reads the
		// string "introzombie2".
		TypewriterLabel lb = new TypewriterLabel(StringManager.getInstance().getString("intro"+levelType), font);
		lb.setWidth(background3.getWidth());
		lb.setHeight(90);		
		lb.setWrap(true);
		lb.setAlignment(Align.center);
		lb.setFontScale(0.7f);
		lb.setPosition(background3.getX(), background3.getY() + 150);
		// The boss label is given offset 100 through setY, on top of the 150 set above.
		if(levelType.equals("boss")){
			lb.setY(background3.getY() + 100);
		}
		content.addActor(lb);
	}	

}
