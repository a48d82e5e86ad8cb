package com.galravo.actors;

import com.galravo.helper.AtlasManager;
import com.galravo.layout.Mover;
import com.galravo.manager.ScreenManager;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/*
 *  Level icon with the level number
 *  Scales in, then removes itself and notifies the listener
 */
public class LevelBadge extends Group {
	protected Image icon;
	protected LevelBadge self;
	public Mover listener;
	protected ZombieWalkGame game = ScreenManager.getInstance().getGame();

	public LevelBadge(int levelNumber) {
		self = this;
		TextureAtlas.AtlasRegion textureRegion = AtlasManager.mainIconAtlas.findRegion("level_game");
		icon = new Image(textureRegion);
		Label.LabelStyle w = new Label.LabelStyle();
		w.font = ZombieWalkGame.assetManager.get("fonts/number_level.fnt", BitmapFont.class);
		Label number = new Label(Integer.toString(levelNumber), w);
		
		// size to icon plus number
		setSize(icon.getWidth() + number.getWidth(), number.getHeight());
		addActor(icon);
		number.setPosition(icon.getX() + icon.getWidth() + 7, 20);
		addActor(number);
		
		// Centers the badge horizontally within getWidth(), and puts the icon's vertical center at
		// getHeight()/2.
		setPosition((game.getScreen().getWidth() - getWidth()) / 2, game.getScreen().getHeight() / 2
				- icon.getHeight() / 2);
		setOrigin(getWidth() / 2, getHeight() / 2);
		// Grows from 10% to full size over 1.5 s. After the second step, it removes itself.
		setScale(0.1f, 0.1f); // scale
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 1.5f),
				Actions.alpha(0, 0.3f), Actions.run(new Runnable() {
					@Override
					public void run() {
						self.remove();
						// listener is a public field assigned after construction. It must be set
						// before the sequence ends, or reset is never called.
						if(listener != null) listener.reset();
					}
				})));
	}
}
