/*
 * A button whose icon shows whether sound effects are on. A click toggles sound and swaps the icon
 * to match the new state.
 */
package com.galravo.actors;

import com.galravo.helper.AtlasManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/*
 * Button that turns sound effects on and off
 */
public class SoundButton extends ActionButton {

	private TextureRegion onRegion;
	private TextureRegion offRegion;

	public SoundButton() {
		// The starting icon is chosen inline because the super call must come first.
		super(SoundManager.getInstance().isSoundOn() ? AtlasManager.mainIconAtlas
				.findRegion("btn_sound") : AtlasManager.mainIconAtlas.findRegion("btn_sound_off"));
		onRegion = AtlasManager.mainIconAtlas.findRegion("btn_sound");
		offRegion = AtlasManager.mainIconAtlas.findRegion("btn_sound_off");
		bindSoundToggle();
	}

	public SoundButton(TextureRegion onRegion, TextureRegion offRegion) {
		super(SoundManager.getInstance().isSoundOn() ? onRegion
				: offRegion);
		this.onRegion = onRegion;
		this.offRegion = offRegion;
		bindSoundToggle();
	}

	// toggles sound and swaps the icon
	private void bindSoundToggle() {
		onClick(Actions.run(new Runnable() {
			@Override
			public void run() {
				// Toggled first, so the isSoundOn check below picks the icon for the new state.
				SoundManager.getInstance().toggleSound();
				setImage(SoundManager.getInstance().isSoundOn() ? onRegion : offRegion);
			}
		}));
	}

}
