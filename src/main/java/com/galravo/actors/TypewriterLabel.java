package com.galravo.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/*
 * Label that shrinks its font to fit its size
 * and can reveal fullText one character per charDelay
 */
public class TypewriterLabel extends Label {

	float elapsed = 0;
	String fullText = null;
	float charDelay = 0;

	public TypewriterLabel(String text, BitmapFont font) {
		super(text, new Label.LabelStyle(font, new Color(1, 1, 1, 1)));
		setZIndex(1);
	}

	// center on the actor and fit the text
	public void alignTo(Actor actor, float yPos) {
		setWidth(actor.getWidth() * 0.85f);
		setAlignment(Align.center);
		setPosition(actor.getX() + (actor.getWidth() - getWidth()) / 2, yPos);
		fitText();
	}

	// shrink the font scale until the text fits
	public void fitText() {
		// String is empty
		if (getText().length == 0)
			return;
		// text - exceed Y
		if (getPrefWidth() == 0 && getPrefHeight() > getHeight()) {
			float originSize = getFontScaleX();
			float ratio = 1;
			do {
				// Steps down by 5% of the starting scale each pass. For example, 1.0 goes to 0.95,
				// then 0.9, until the height fits.
				ratio -= 0.05f;
				setFontScale(originSize * ratio);
			} while (getPrefHeight() > getHeight());
			// text - exceed X
		} else if (getPrefWidth() > getWidth()) {
			// For example, scale 1, preferred width 300 and width 150 give a scale of 0.5.
			setFontScale(getFontScaleX() * getWidth() / getPrefWidth());
		}
	}

	// reveal fullText over time
	@Override
	public void act(float delta) {
		super.act(delta);
		if (fullText != null) {
			elapsed += delta;
			// For example, charDelay 0.05 and elapsed 0.12 show 2 characters. A charDelay of 0
			// shows the whole text at once.
			int displayLen = (int) (elapsed / charDelay);
			if (displayLen > fullText.length())
				displayLen = fullText.length();
			// While no character is due yet, the previous text stays on screen.
			if (displayLen > 0) {
				super.setText(fullText.subSequence(0, displayLen));
			}
		}
	}
}
