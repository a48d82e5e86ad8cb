package com.galravo.transitions;

import com.galravo.actors.Enemy;
import com.galravo.helper.GameConfig;
import com.galravo.helper.GameUtils;
import com.galravo.manager.ScreenManager;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/**
 * All Actor Transitions are performed here
 *
 */
public class ActorTransitions {
	/**
	 * Set once when the class loads, so ScreenManager must already hold the game by then. Every
	 * method reads the current screen through it at call time.
	 */
	protected static ZombieWalkGame game = ScreenManager.getInstance().getGame();

	private static float getWorldWidth() {
		return game.getScreen().getWidth();
	}

	private static float getViewHeight() {
		// Fixed at 640 whatever the screen size, so the midpoint used below is always 320.
		return 640f;
	}

	/**
	 * Returns a Y value. With no screen target it keeps the enemy's current Y.
	 * Otherwise the bounds are the target's Y to 150 above it when the enemy is below 320, and 240
	 * to 370 when it is at or above 320.
	 */
	private static float randomTargetY(Enemy enemy) {
		float mid = getViewHeight() / 2;
		if (game.getScreen().getLevel() == null) {
			return enemy.getY();
		} else if (enemy.getY() < mid) {
			return MathUtils.random(game.getScreen().getLevel().getY(), game.getScreen().getLevel().getY() + 150);
		} else if (enemy.getY() > mid) {
			return MathUtils.random(mid - 80, mid + 50);
		} else {
			return MathUtils.random(mid - 80, mid + 50);
		}
	}

	/**
	 *  Top to Bottom
	 * @param actor
	 */
	public static void slideDown(Enemy actor) {

		// Every move in this class passes distance times speed times 0.00208333333 (1/480). For
		// example, x 600 and height 50 give 700, and at speed 1 that is about 1.46. A larger speed
		// value gives a larger argument.
		float dist = (actor.getX() + (actor.getHeight() * 2));	// get actors height and multiply by 2 to take it off screen

		// Target y Position
		float cornery = -(actor.getWidth() * 2); // get actor width and multiply by negative 2 to take it off screen;

		actor.moveType = Enemy.MoveType.TOP_DOWN;

		// randomTargetY is evaluated here, once, from the enemy's Y at call time. It is not re-read
		// as the enemy moves.
		actor.addAction(Actions.moveTo(cornery, randomTargetY(actor), (dist * actor.getSpeed()) * .00208333333f));

	}
	
	/**
	 *  Move Left to Right off the screen
	 * @param actor
	 */

		public static void slideOffRight(final Enemy actor) {

		final Vector2 start = new Vector2(actor.getX() + actor.getWidth(), actor.getY() + (actor.getHeight() / 2));
		// Two widths past the world's right edge, so the whole sprite is beyond it.
		final Vector2 target = new Vector2(getWorldWidth() + (actor.getWidth() * 2), actor.getY());

		actor.moveType = Enemy.MoveType.LEFT_TO_RIGHT;

		GameUtils.angleBetween(target, start);
		// Distance is measured from the actor's corner, not from start.
		float distance = GameUtils.distanceBetween(target, new Vector2(actor.getX(), actor.getY()));
		actor.addAction(Actions.sequence(Actions.moveTo(target.x, target.y, (distance * actor.getSpeed()) * .00208333333f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// destroy() sits inside a Runnable, so it is deferred until that Runnable
						// is run instead of being called while the sequence is built.
						actor.destroy();
					}
				})
				));
	}
	
	/**
	 *  Move to center from the left
	 * @param actor
	 */
public static void moveToCenterFromLeft(final Enemy actor) {

		final Vector2 start = new Vector2(actor.getX()+ actor.getWidth(), actor.getY()+ (actor.getHeight()/2));
		// The vertical stop uses the fixed 640 size, not the world height. A 40 high actor stops
		// at y 300.
		final Vector2 target = new Vector2((getWorldWidth() - actor.getWidth()) / 2, (getViewHeight() - actor.getHeight()) / 2);

		actor.moveType = Enemy.MoveType.LEFT_TO_RIGHT;

		//	slide to center
		GameUtils.angleBetween(target, start);
		float distance = GameUtils.distanceBetween(target, new Vector2(actor.getX(), actor.getY()));
		actor.addAction(Actions.moveTo(target.x, target.y,
				(distance * actor.getSpeed()) * .00208333333f));
	}

public static void moveToCenterFromRight(final Enemy actor) {

	final Vector2 start = new Vector2(actor.getX(), actor.getY());
	final Vector2 target = new Vector2((getWorldWidth() - actor.getWidth()) / 2, (getViewHeight() - actor.getHeight()) / 2);

	actor.moveType = Enemy.MoveType.RIGHT_TO_LEFT;

	//	slide to center
	GameUtils.angleBetween(target, start);
	float distance = GameUtils.distanceBetween(target, start);
	actor.addAction(Actions.moveTo(target.x, target.y,
			(distance * actor.getSpeed()) * .00208333333f));
}

	/**
	 *  Move Right to Left off the screen
	 * @param actor
	 */
	public static void slideOffLeft(final Enemy actor) {
		final Vector2 start = new Vector2(actor.getX(), actor.getY());
		// Minus two widths puts the right edge a full width beyond zero.
		final Vector2 target = new Vector2(-(actor.getWidth() * 2), actor.getY());

		actor.moveType = Enemy.MoveType.RIGHT_TO_LEFT;

		GameUtils.angleBetween(target, start);
		float distance = GameUtils.distanceBetween(target, start);
		actor.addAction(Actions.sequence(Actions.moveTo(target.x, target.y,
				(distance * actor.getSpeed()) * .00208333333f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						actor.destroy();
					}
				})
				));
	}
	/**
	 * Drop down to the middle of the screen,
	 * then speed up and move off the screen
	 * @param actor
	 */
	public static void dropWithBounce(final Enemy actor) {
		// top side Y Position
		float start = actor.getX();
		float startSpeed = GameConfig.moveSpeed;
		float bounceToSpeed = actor.getSpeed() * .8f;
				
		// Target y Position
		float targety = getWorldWidth() / 2;
		actor.moveType = Enemy.MoveType.TOP_DOWN_SPEED_UP;
		
		// Measured from the current X to half the world width.
		float dist = start - targety;
		// Remaining run for the second step. A world width of 1280 and a height of 50 give 700,
		// which is then scaled by 0.8 of the actor's speed.
		float targetRun = (getWorldWidth() / 2) + actor.getHeight() + 10;
		SequenceAction sequence = new SequenceAction();
		sequence.addAction(Actions.moveTo(targety, actor.getY(), (dist * actor.getSpeed()) * .00208333333f));
		// Go back to top
		start = -(actor.getWidth() + 10);
		sequence.addAction(Actions.moveTo(start, randomTargetY(actor),
				(targetRun * bounceToSpeed) * .00208333333f));
		actor.addAction(sequence);
	}
	
	/*
	 * cascades the actor down the screen
	 */
	public static void cascadeDown(Enemy actor) {
		// top side Y Position
		float start = actor.getX();
		float currentSpeed = actor.getSpeed();
		
		float speedScrub = .1f;
		
		// If start plus two widths is already below zero, the loop adds nothing and the sequence
		// stays empty.
		actor.moveType = Enemy.MoveType.MOVE_DOWN_FASTER;
		// Sequence
		SequenceAction sequence = new SequenceAction();
		// Loop till starts out of bottom side
		while(start + (actor.getWidth() * 2) >= 0) {
			// catapult it off screen
			start -= 300;
			// Each step covers 300 units, giving 0.625 at speed 1. The loop always ends because
			// start drops by 300 on every pass.
			sequence.addAction(Actions.moveTo(start, randomTargetY(actor), (300 * currentSpeed) * .00208333333f));
			// Adjust speed after each movement
			 if (start <= 1150) {
				// Increase the speed
				currentSpeed -= (currentSpeed * speedScrub);
			}
			 // Keep the speed at .5 at least
			if (currentSpeed < .5) {
				// Lowering currentSpeed shrinks each later step: from speed 1 it goes to 0.9, then
				// 0.81. Only steps ending at or below 1150 reduce it, and the 0.5 floor keeps each
				// step at no less than 0.3125.
				currentSpeed = .5f;
			}
		}
		actor.addAction(sequence);
	}
	
	/*
	 * fade cascade down
	 */
	public static void fadeCascade(final Enemy actor) {
		// top side Y Position
		float start = actor.getX();
		float currentSpeed = actor.getSpeed();
		final float baseSpeed = actor.getSpeed();
		float nextSpeed;
		// Half the base speed, but never below 0.9. Speed 1.5 gives 0.9, and speed 4 gives 2.
		if (actor.getSpeed() * .5f < 1.0f) {
			nextSpeed = 0.9f;
		} else {
			nextSpeed = actor.getSpeed() * .5f;
		}
		
		actor.moveType = Enemy.MoveType.FAST_AND_SLOW;
		// Sequence
		SequenceAction sequence = new SequenceAction();
		// Loop till starts out of bottom side
		while(start > -(actor.getWidth() * 2)) {
			// catapult it off screen
			start -= 300;
			// Steps alternate between nextSpeed and baseSpeed. The exact float comparison holds
			// because currentSpeed is only ever assigned one of those two values. When nextSpeed
			// equals baseSpeed, as with base 0.9, every step takes this branch.
			if (currentSpeed == baseSpeed) {
				final float speed = nextSpeed;
				sequence.addAction(Actions.sequence(Actions.run(new Runnable() {
					@Override
					public void run() {
						// setSpeed runs only when the Runnable is run, not while the sequence is
						// built. The building code reads nextSpeed directly.
						actor.setSpeed(speed);
					}}),
						Actions.moveTo(start, randomTargetY(actor), (300 * nextSpeed) * .00208333333f)));
				// Adjust speed after each movement
				currentSpeed = nextSpeed;
			} else {
				sequence.addAction(Actions.sequence(Actions.run(new Runnable() {
					@Override
					public void run() {
						actor.setSpeed(baseSpeed);
					}}),
						Actions.moveTo(start, randomTargetY(actor), ((300/2) * baseSpeed) * .00208333333f)));
				// Adjust speed after each movement
				currentSpeed = baseSpeed;
			} 
		}
		actor.addAction(sequence);
	}
	/**
	 * Move to center and then off the screen with speed up
	 * @param actor
	 */
	public static void moveToCenter(Enemy actor) {
		actor.moveType = Enemy.MoveType.MOVE_TO_CENTER;
		float currentSpeed = actor.getSpeed();
		// Sequence
		SequenceAction sequence = new SequenceAction();
		// Move it back and forth
		float start = game.getScreen().getWidth()/2 - (actor.getWidth()/2);
		// Offsetting by half the width and height puts the actor's centre on the world centre.
		float end = game.getScreen().getHeight()/2 - (actor.getHeight()/2);
		Vector2 currentVector = new Vector2(actor.getX(), actor.getY());
		Vector2 targetVector = new Vector2(start, end);
		float dist = GameUtils.distanceBetween(targetVector, currentVector);
		sequence.addAction(Actions.parallel(Actions.moveTo(start, end, 
				(dist * currentSpeed) * .00208333333f), 
				Actions.rotateTo(0, .1f)));
		
		GameUtils.randomInt(1, 3);
		start = -(actor.getWidth() + 10);
		// 0.8 of the speed makes the exit's argument 20% smaller than it would be at full speed.
		float increaseSpeed = currentSpeed * .8f;
		// The exit distance starts from the actor's centre at the first stop and is measured
		// toward end, while the actual Y comes from randomTargetY.
		currentVector = new Vector2(targetVector.x + (actor.getWidth()/2), targetVector.y + (actor.getHeight()/2));
		targetVector = new Vector2(start, end);
		dist = GameUtils.distanceBetween(targetVector, currentVector);
		sequence.addAction(Actions.parallel( Actions.moveTo(start, randomTargetY(actor), 
				(dist * increaseSpeed) * .00208333333f),
				Actions.rotateTo(0, .1f * increaseSpeed)));
		actor.addAction(sequence);
	}
	
	/**
	 * Move to center bottom
	 * @param actor
	 */
	public static void moveToCenterBottom(Enemy actor) {		
		actor.moveType = Enemy.MoveType.MOVE_TO_CENTER_BOTTOM;
		float currentSpeed = actor.getSpeed();
		// Sequence
		SequenceAction sequence = new SequenceAction();
		// Move it back and forth
		float start = game.getScreen().getWidth()/2 - (actor.getWidth()/2);
		// Subtracting the full height puts the actor's top edge on the vertical centre.
		float end = game.getScreen().getHeight()/2 - (actor.getHeight());
		Vector2 currentVector = new Vector2(actor.getX(), actor.getY());
		Vector2 targetVector = new Vector2(start, end);
		float dist = GameUtils.distanceBetween(targetVector, currentVector);
		sequence.addAction(Actions.parallel(Actions.moveTo(start, end, 
				(dist * currentSpeed) * .00208333333f), 
				Actions.rotateTo(0, .1f)));
		
		GameUtils.randomInt(1, 3);
		
		start = -(actor.getWidth() + 10);
		float increaseSpeed = currentSpeed * .8f;
		
		currentVector = new Vector2(targetVector.x + (actor.getWidth()/2), targetVector.y + (actor.getHeight()/2));
		targetVector = new Vector2(start, end);
		dist = GameUtils.distanceBetween(targetVector, currentVector);
		// Unlike moveToCenter, the exit keeps the stop's Y.
		sequence.addAction(Actions.parallel( Actions.moveTo(start, end, 
				(dist * increaseSpeed) * .00208333333f),
				Actions.rotateTo(0, .1f * increaseSpeed)));
		actor.addAction(sequence);
	}
	
	/*
	 * Move to center top
	 */
	public static void moveToCenterTop(Enemy actor) {
		actor.moveType = Enemy.MoveType.MOVE_TO_CENTER_TOP;
		float currentSpeed = actor.getSpeed();
		// Sequence
		SequenceAction sequence = new SequenceAction();
		// Move it back and forth
		float start = game.getScreen().getWidth()/2 - (actor.getWidth()/2);
		// The corner sits 20 units above the vertical centre.
		float end = game.getScreen().getHeight()/2 + 20;
		Vector2 currentVector = new Vector2(actor.getX(), actor.getY());
		Vector2 targetVector = new Vector2(start, end);
		float dist = GameUtils.distanceBetween(targetVector, currentVector);
		sequence.addAction(Actions.parallel(Actions.moveTo(start, end, 
				(dist * currentSpeed) * .00208333333f), 
				Actions.rotateTo(0, .1f)));
		
		GameUtils.randomInt(1, 3);

		start = -(actor.getWidth() + 10);
		float increaseSpeed = currentSpeed * .8f;
		currentVector = new Vector2(targetVector.x + (actor.getWidth()/2), targetVector.y + (actor.getHeight()/2));
		targetVector = new Vector2(start, end);
		dist = GameUtils.distanceBetween(targetVector, currentVector);
		sequence.addAction(Actions.parallel( Actions.moveTo(start, end, 
				(dist * increaseSpeed) * .00208333333f), 
				Actions.rotateTo(0, .1f * increaseSpeed)));
		actor.addAction(sequence);
	}
	
	/*
	 * half straight down to top of the screen
	 */
	public static void halfStraightTop(Enemy actor) {
		actor.moveType = Enemy.MoveType.HALF_STRAINGT_TOP;
		actor.setY(getViewHeight() - actor.getHeight());
		float currentSpeed = actor.getSpeed();
		// Sequence
		SequenceAction sequence = new SequenceAction();
		// Move it back and forth
		float start = getWorldWidth()/2;
		float end = game.getScreen().getHeight()/2 + 20;
		Vector2 currentVector = new Vector2(actor.getX(), actor.getY());
		Vector2 targetVector = new Vector2(start, end);
		float dist = GameUtils.distanceBetween(targetVector, currentVector);
		sequence.addAction(Actions.parallel(Actions.moveTo(start, end, 
				(dist * currentSpeed) * .00208333333f), 
				Actions.rotateTo(0, .1f)));

		GameUtils.randomInt(1, 3);

		// The exit goes 20 past the width instead of 10.
		start = -(actor.getWidth() + 20);
		float increaseSpeed = currentSpeed * .8f;
		currentVector = new Vector2(targetVector.x + (actor.getWidth()/2), targetVector.y + (actor.getHeight()/2));
		targetVector = new Vector2(start, end);
		dist = GameUtils.distanceBetween(targetVector, currentVector);
		sequence.addAction(Actions.parallel( Actions.moveTo(start, randomTargetY(actor),
				(dist * increaseSpeed) * .00208333333f),
				Actions.rotateTo(0, .1f * increaseSpeed)));
		actor.addAction(sequence);
	}
	
	/*
	 * half straight down to bottom of the screen
	 */
	public static void halfStraightBottom(Enemy actor) {
		actor.moveType = Enemy.MoveType.HALF_STRAINGT_BOTTOM;
		actor.setY(0);
		float currentSpeed = actor.getSpeed();
		// Sequence
		SequenceAction sequence = new SequenceAction();
		// Move it back and forth
		float start = getWorldWidth()/2;
		// The top edge sits 10 units below the vertical centre.
		float end = game.getScreen().getHeight()/2 - actor.getHeight() - 10;
		Vector2 currentVector = new Vector2(actor.getX(), actor.getY());
		Vector2 targetVector = new Vector2(start, end);
		float dist = GameUtils.distanceBetween(targetVector, currentVector);
		sequence.addAction(Actions.parallel(Actions.moveTo(start, end,
				(dist * currentSpeed) * .00208333333f),
				Actions.rotateTo(0, .1f)));

		GameUtils.randomInt(1, 3);
	
		start = -(actor.getWidth() + 10);
		float increaseSpeed = currentSpeed * .8f;
		currentVector = new Vector2(targetVector.x + (actor.getWidth()/2), targetVector.y + (actor.getHeight()/2));
		targetVector = new Vector2(start, end);
		dist = GameUtils.distanceBetween(targetVector, currentVector);
		sequence.addAction(Actions.parallel( Actions.moveTo(start, randomTargetY(actor),
				(dist * increaseSpeed) * .00208333333f),
				Actions.rotateTo(0, .1f * increaseSpeed)));
		actor.addAction(sequence);	
	}	
}
