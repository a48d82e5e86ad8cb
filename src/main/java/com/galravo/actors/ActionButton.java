/*
 * A button group sized to its region image, which plays a click sound and a squash animation
 * before running a caller's action. onClick registers a capture listener that, unless busy, sets
 * busy, wraps the caller's Runnable in a new RunnableAction and passes it to playPress. playPress
 * queues the press animation, then that action, then a step that clears busy, so clicks during the
 * animation are dropped. The setText variants add a centred TypewriterLabel over the image.
 */
package com.galravo.actors;

import com.galravo.manager.SoundManager;
import com.galravo.manager.SoundManager.SoundEffect;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/*
 * Button with a click sound and a press animation
 * Further clicks are ignored until the animation has finished
 */
public class ActionButton extends Group {
	private RegionImage image;
	// sound played on click
	private SoundEffect clickType = SoundEffect.Click_Normal;
	/**
	 * When null, playPress uses its built-in squash sequence; otherwise this sequence runs in its
	 * place.
	 */
	private SequenceAction pressEffect = null;
	private TypewriterLabel label = null;
	/**
	 * Set by the click listener and cleared only by the last step of playPress's sequence; while
	 * true, clicks do nothing.
	 */
	private boolean busy = false;
	/**
	 * -1 means the resting scale has not been captured yet; the first playPress records it.
	 */
	private float originX = -1, originY = -1;

	// set image
	public ActionButton(TextureRegion region) {
		image = new RegionImage(region);
		addActor(image);
		setSize(image.getWidth(), image.getHeight());
		setZIndex(1);
		setTouchable(Touchable.enabled);
	}

	/*
	 * Runs a copy of the given action after the press animation
	 */
	public void onClick(final RunnableAction action) {
		addCaptureListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!busy) {
					busy = true;
					try {
						// A new RunnableAction per click, so only the caller's Runnable is shared
						// and the caller's action object never goes into a sequence.
						RunnableAction queued = new RunnableAction();
						queued.setRunnable(action.getRunnable());
						playPress(queued);
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
				}
			}
		});
	}

	public void setClickType(SoundEffect clickType) {
		this.clickType = clickType;
	}
	
	// plays the click sound and press animation, then the action
	protected void playPress(RunnableAction action) {
		SoundManager.getInstance().playSound(clickType);
		if (originX == -1) {
			originX = getScaleX();
			originY = getScaleY();
		}
		// Restores the captured scale so each press starts from rest; the default squash goes 1,1
		// to 1.2,0.9 and back over 0.35 s.
		setScale(originX, originY);
		// Order matters: animation first, then the caller's action, then busy is cleared.
		addAction(Actions.sequence(pressEffect == null ? Actions.sequence(Actions.scaleBy(0.2f, -0.1f, 0.15f, Interpolation.circleOut),
				Actions.delay(0.05f), Actions.scaleBy(-0.2f, 0.1f, 0.15f, Interpolation.circleOut))
				: pressEffect, action, Actions.run(new Runnable() {
			@Override
			public void run() {
				busy = false;
			}
		})));
	}

	public void setText(String text, BitmapFont font) {
		setTextAtY(text, font, 0);
	}

	public void setTextAtY(String text, BitmapFont font, float yPos) {
		label = new TypewriterLabel(text, font);
		// The label is 85% of the button's width and centred, e.g. a 200-wide button gives a
		// 170-wide label at x 15.
		label.setSize(getWidth() * 0.85f, getHeight());
		label.setPosition((getWidth() - label.getWidth()) / 2, yPos);
		label.setAlignment(Align.center);
		label.fitText();
		addActor(label);
	}
	
	public void setTextAtYWrap(String text, BitmapFont font, float yPos, float fontScale) {
		label = new TypewriterLabel(text, font);
		label.setSize(getWidth() * 0.85f, getHeight());
		label.setPosition((getWidth() - label.getWidth()) / 2, yPos);
		label.setAlignment(Align.center);
		label.fitText();
		// Applied after fitText, so this scale replaces the fitted one.
		label.setFontScale(fontScale);
		addActor(label);
	}

	// swap the image without resizing
	public void setImage(TextureRegion region) {
		// updateRegion keeps the image's current size.
		image.updateRegion(region);
	}

}
