/*
 * A booster image with two animation phases, a looping circle and then lightning, that hits every
 * zombie overlapping it. The constructor starts the circle frames, schedules a timer that removes
 * the actor after 3 s, and calls refreshButtons. Each act outside GameOver and Paused plays the
 * sound once, advances the looping animation, and counts frame changes. It then tests every zombie
 * against a box inside the image's bounds. When the count passes the circle's frame count, act
 * loads the lightning frames, resizes to 140 by 640 from y 0, and resets the count.
 */
package com.galravo.actors;

import com.galravo.helper.AtlasManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.manager.SoundManager.SoundEffect;
import com.galravo.stage.GameStage.GameState;
import com.galravo.stage.GameStage2;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;

/*
 * Thunder booster: a circle animation followed by a lightning animation
 * Hits every zombie it overlaps and removes itself after 3 seconds
 */
public class Thunder extends Image {
	protected ZombieWalkGame game = ScreenManager.getInstance().getGame();
	protected Thunder self;
	/**
	 * Holds the current phase's frames; replaced when the lightning phase starts.
	 */
	protected TextureRegion[] frames;
	protected TextureRegion currentFrame;

	protected Animation animation;
	protected float time;
	protected float frameDuration;
	protected Vector2 position;
	protected boolean started = false;
	protected boolean played = false;
	protected GameStage2 world;
	/**
	 * True during the circle phase; this chooses both the frame switch and the hit box margins.
	 */
	private boolean phaseOne = true;
	Timer timer;
	/**
	 * Counts changes of the shown frame, not elapsed frames.
	 */
	int frame = 0;

	public Thunder(float x, float y) {
		frameDuration = 0.1f;
		position = new Vector2(x, y);
		self = this;
		world = ScreenManager.getInstance().getGame().getScreen();
		frames = AtlasManager.lightingAtlas.findRegions("vongtron").toArray(TextureAtlas.AtlasRegion.class);
		currentFrame = frames[0];

		setWidth(currentFrame.getRegionWidth());
		setHeight(currentFrame.getRegionHeight());

		setDrawable(new TextureRegionDrawable(currentFrame));
		setOrigin(getWidth() / 2, getHeight() / 2);
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
		animation = new Animation(frameDuration, frames);

		timer = new Timer();
		// The task stops and clears its own timer after removing the actor, so removal runs once.
		timer.scheduleTask(new Timer.Task() {
			@Override
			public void run() {
				self.clearActions();
				self.remove();
				timer.stop();
				timer.clear();
			}
		}, 3, 0);
		game.getScreen().refreshButtons();
	}

	// animates and hits overlapping zombies unless the game is over or paused
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Returns after super.act, so actions still run while paused, but animation and hits do
		// not.
		if (game.getScreen().state == GameState.GameOver || game.getScreen().state == GameState.Paused) {
			return;
		} else {
			
			if (!played) {
				SoundManager.getInstance().playSound(SoundEffect.Booster_Thunder);
				played = true;
			}
			
			time += delta;
			TextureRegion region = (TextureRegion) animation.getKeyFrame(time, true);
			// With 5 frames at 0.1 s and small deltas, the count reaches 6 at about 0.6 s, after
			// the loop wraps.
			if (region != currentFrame && region != null) {
				currentFrame = region;
				frame++;
			}
			
			if (currentFrame != null) {
				setDrawable(new TextureRegionDrawable(currentFrame));
				// Runs on every act call, so a zombie takes a hit each frame it overlaps;
				// iterating a copy keeps changes to world.zombies from disturbing the loop.
				damageEnemies(new ArrayList<Enemy>(world.zombies));
			}
			
			// after the circle animation, switch to the lightning animation
			if (frame > frames.length && phaseOne) {
				frame = 0;
				phaseOne = false;
				frames = AtlasManager.lightingAtlas.findRegions("lighting").toArray(TextureAtlas.AtlasRegion.class);
				currentFrame = frames[0];
				// Keeps the old horizontal centre, using the new region's width, and moves down to
				// y 0.
				setPosition(getX() + getWidth() / 2 - currentFrame.getRegionWidth() / 2, 0);
				setWidth(140);
				setHeight(640);
				setDrawable(new TextureRegionDrawable(currentFrame));
				setOrigin(getWidth() / 2, getHeight() / 2);
				animation = new Animation(frameDuration, frames);
			}
		}
	}

	private void damageEnemies(ArrayList<Enemy> arrayList) {
		// Walks the copy from the end.
		for (int i = arrayList.size() - 1; i >= 0; i--) {
			Enemy enemy = arrayList.get(i);
			Rectangle other = new Rectangle();
			other.setWidth(enemy.getWidth());
			other.setHeight(enemy.getHeight());
			other.setX(enemy.getPosition().x);
			other.setY(enemy.getPosition().y);
			Rectangle self = new Rectangle();
			float offsetY = 25;
			float offsetX = 0;
			// Phase one box: width 160 at x 200 gives a 60-wide box starting at 250. Lightning:
			// 640 tall at y 0 gives 590 tall from y 25.
			if (phaseOne) {
				offsetX = 50;
				offsetY = 50;
			}
			// The hit box is the image's bounds shrunk by the offset on each side.
			self.setWidth(getWidth() - offsetX * 2);
			self.setHeight(getHeight() - offsetY * 2);
			self.setX(getX() + offsetX);
			self.setY(getY() + offsetY);
			if (Intersector.overlaps(self, other)) {
				enemy.takeHit();
			}
		}
	}
}
