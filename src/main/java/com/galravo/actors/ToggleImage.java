/*
 * An image that shows onRegion when checked and offRegion otherwise. setChecked swaps the drawable
 * at once, and act sets it again every frame from the public checked field, so assigning checked
 * directly shows on the next act.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/*
 * Image that shows one of two regions depending on checked
 */
public class ToggleImage extends Image {
	public boolean checked = false;
	private float scale = 1;
	/**
	 * Stored only for callers through isPressed and setPressed; nothing here reads it.
	 */
	private boolean pressed = false;
	private TextureRegion onRegion, offRegion;
	protected ToggleImage self;

	public ToggleImage(TextureRegion onRegion, TextureRegion offRegion) {
		this.onRegion = onRegion;
		this.offRegion = offRegion;
		
		// The size comes from onRegion only; offRegion is drawn at this size.
		setWidth(onRegion.getRegionWidth());
		setHeight(onRegion.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		self = this;
	}

	// shows the region for the current state
	@Override
	public void act(float delta) {
		super.act(delta);
		// Runs every frame, so writes to checked take effect without setChecked.
		if (checked) {
			setDrawable(new TextureRegionDrawable(onRegion));
		} else {
			setDrawable(new TextureRegionDrawable(offRegion));
		}
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public void setChecked(boolean check) {
		this.checked = check;
		if (checked) {
			setDrawable(new TextureRegionDrawable(onRegion));
		} else {
			setDrawable(new TextureRegionDrawable(offRegion));
		}
	}

}
