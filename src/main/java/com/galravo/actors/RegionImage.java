package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/*
 * Image showing a texture region
 */
public class RegionImage extends Image {

	protected TextureRegion region;

	public RegionImage(TextureRegion region) {
		super();
		setRegion(region);
	}

	// shows the region and sizes the image to it
	public void setRegion(TextureRegion region) {
		// A null region is stored, but the drawable and size are left unchanged.
		this.region = region;
		if (this.region != null) {
			super.setDrawable(new TextureRegionDrawable(this.region));
			// Sizes the image to the region's pixel size.
			setSize(this.region.getRegionWidth(), this.region.getRegionHeight());
			setZIndex(1);
		}
	}

	// shows the region, keeping the current size
	public void updateRegion(TextureRegion region) {
		// The size is kept, so a region of a different size is stretched to the current bounds.
		this.region = region;
		if (this.region != null) {
			super.setDrawable(new TextureRegionDrawable(this.region));
		}
	}

}
