/*
 * A rocket that rotates toward a target and moves there in time proportional to the distance, then
 * calls explode(null). explode stops the movement, drops the rocket sprite, and plays a bomb
 * animation that hits the given enemy once per loop and removes the whole rocket when it finishes.
 * It also takes the rocket out of world.items. act records the start position and, after 0.1 s,
 * keeps the rocket in front.
 */
package com.galravo.actors;

import com.galravo.actor.SpriteAnimActor;
import com.galravo.config.Screen2;
import com.galravo.helper.AtlasManager;
import com.galravo.helper.GameUtils;
import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameStage2;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/*
 * Rocket fired by the turret; flies to its target and explodes
 */
public class Rocket extends Group {
	private AnimatedActor body;
	private Vector2 startPos;
	private Vector2 target;
	private float elapsed, flightTime;
	private boolean armed = false;
	Rocket self;
	protected ZombieWalkGame game = ScreenManager.getInstance().getGame();
	GameStage2 world = game.getScreen();

	public Rocket(Vector2 startPosition, Vector2 targetPosition) {
		Array<Sprite> arr = AtlasManager.mainIconAtlas.createSprites("rocket");

		body = new AnimatedActor(arr);
		body.setSize(15, 21);
		// The size comes from the first rocket sprite, so the atlas must have at least one.
		setWidth(arr.get(0).getWidth());
		setHeight(arr.get(0).getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		target = targetPosition;
		setPosition(startPosition.x, startPosition.y);
		
		// calculate remaining distance to target position to determine time needed
		Vector2 currentPosition = new Vector2(getX(), getY());
		Vector2 targetPos = new Vector2(target.x, target.y);
		float angle = GameUtils.angleBetween(currentPosition, targetPos);
		float distance = GameUtils.distanceBetween(targetPos, currentPosition);
		elapsed = 0;
		// For example, a distance of 1000 gives 1000 × 0.0020833334 × 0.2, about 0.42 s.
		flightTime = distance * 0.0020833334f * 0.2f;
		setRotation(angle);
		addActor(body);

		addAction(Actions.sequence(Actions.moveTo(target.x, target.y, flightTime), Actions.run(new Runnable() {
			@Override
			public void run() {
				explode(null);
			}
		})));
		self = this;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// remember starting position
		if (elapsed == 0) {
			startPos = new Vector2(getX(), getY());
		}
		// after the first 0.1 second, while not armed
		if (elapsed > 0.1 && !armed) {
			toFront();
		}
		elapsed += delta;
	}

	public void explode(final Enemy enemy) {
		// Stops the moveTo, so an early call explodes the rocket where it is.
		clearActions();
		body.remove();
		SpriteAnimActor rocket = new SpriteAnimActor(
				AtlasManager.bombAtlas.createSprites("bomb_small"), 0.06f, 1);
		rocket.setSize(120, 120);
		// Centred on the group's local origin, i.e. at -60,-60 for a 120 square.
		rocket.setPosition(0 - rocket.getWidth() / 2, 0 - rocket.getHeight() / 2);
		rocket.setOnLoop(new Screen2.Ticker() {
			@Override
			public void tick() {
				// add effect to zombie
				if (enemy != null) {
					enemy.takeHit();
				}
			}
		});
		rocket.setOnFinish(new Screen2.Ticker() {
			@Override
			public void tick() {
				// Removes the whole rocket group, not just the bomb animation.
				Rocket.this.remove();
			}
		});
		addActor(rocket);
		// refer rocket to world.items, decide to delete or not
		if (world.items != null && world.items.contains(self)) {
			world.items.remove(self);
		} 
	}
	

}
