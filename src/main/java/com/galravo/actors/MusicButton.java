/*
 * A button whose icon shows whether music is on. Clicking toggles music, swaps the icon to match,
 * and updates the music for the play screen when the stage is a GameStage2, or for the menu
 * otherwise.
 */
package com.galravo.actors;

import com.galravo.helper.AtlasManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.manager.SoundManager.MusicScreen;
import com.galravo.stage.GameStage2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/*
 * Button that turns music on and off
 */
public class MusicButton extends ActionButton {

	private TextureRegion onRegion;
	private TextureRegion offRegion;

	public MusicButton() {
		// The starting icon is chosen inline because the super call must come first.
		super(SoundManager.getInstance().isMusicOn() ? AtlasManager.mainIconAtlas.findRegion("btn_music") : AtlasManager.mainIconAtlas.findRegion("btn_music_off"));
		onRegion = AtlasManager.mainIconAtlas.findRegion("btn_music");
		offRegion = AtlasManager.mainIconAtlas.findRegion("btn_music_off");
		bindMusicToggle();
	}

	public MusicButton(TextureRegion onRegion, TextureRegion offRegion) {
		super(SoundManager.getInstance().isMusicOn() ? onRegion
				: offRegion);
		this.onRegion = onRegion;
		this.offRegion = offRegion;
		bindMusicToggle();
	}

	// toggles music and swaps the icon
	private void bindMusicToggle() {
		onClick(Actions.run(new Runnable() {
			@Override
			public void run() {
				// Toggled first, so the isMusicOn calls below read the new state.
				SoundManager.getInstance().toggleMusic();
				setImage(SoundManager.getInstance().isMusicOn() ? onRegion : offRegion);
				
				// The stage type decides which screen's music is updated.
				if (getStage() instanceof GameStage2) {
					SoundManager.getInstance().updateMusic(MusicScreen.Play,
							SoundManager.getInstance().isMusicOn());
				} else {
					SoundManager.getInstance().updateMusic(MusicScreen.Menu,
							SoundManager.getInstance().isMusicOn());
				}
			}
		}));
	}

}
