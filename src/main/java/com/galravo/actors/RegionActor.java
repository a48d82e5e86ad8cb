/*
 * An actor that draws its region at its own size, rotation and colour, using the smaller of its
 * own alpha and its parent's.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/*
 * Actor that draws a texture region
 */
public class RegionActor extends Actor {

	protected TextureRegion region;

	public RegionActor(TextureRegion reg) {
		// A null region gives a 0 by 0 actor, and draw then skips it.
		float w = 0, h = 0;
		if (reg != null) {
			w = reg.getRegionWidth();
			h = reg.getRegionHeight();
		}
		setRegion(reg, w, h);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// alpha is the smaller of the actor's and the parent's
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a > parentAlpha ? parentAlpha : getColor().a);
		if (region != null) {
			// Scale is passed as 1, so the actor's scale does not affect drawing.
			batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), 1, 1, getRotation());
		}
	}

	public void setRegion(TextureRegion reg, float w, float h) {
		region = reg;
		super.setSize(w, h);
	}

}
