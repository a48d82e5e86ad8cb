package com.galravo.actors;

import com.galravo.helper.AtlasManager;
import com.galravo.helper.GameUtils;
import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameStage2;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/*
 * Gun that turns toward a target and fires rockets at it
 */
public class Turret extends Group {
	protected RegionImage gun;
	protected ZombieWalkGame game;
	GameStage2 world;

	public Turret() {
		gun = new RegionImage(AtlasManager.mainIconAtlas.findRegion("gun"));
		addActor(gun);
		setSize(gun.getWidth(), gun.getHeight());
		// The origin is at the bottom center, so the gun pivots at its base.
		setOrigin(gun.getWidth() / 2, 0);
		
		game = ScreenManager.getInstance().getGame();
		world = game.getScreen();
	}

	// fires a rocket at the given point
	public void fire(float toX, float toY) {
		Vector2 targetPosition = new Vector2(toX, toY);
		Vector2 currentPosition = new Vector2(getX(), getY());
		float angle = GameUtils.angleBetween(currentPosition, targetPosition);
		addAction(Actions.rotateTo(angle, 0.05f));
		Rocket rocket = new Rocket(currentPosition, targetPosition);
		// Resized after construction, so the origin set by Rocket's constructor is replaced with
		// the bottom center.
		rocket.setSize(19, 25);
		rocket.setOrigin(rocket.getWidth() / 2, 0);
		// The same angle the Rocket constructor computed from the turret's position.
		rocket.setRotation(angle);
		// Centered horizontally on the turret and 3 units above its bottom. Rocket's queued moveTo
		// starts from here.
		rocket.setPosition(getX() + (getWidth() - rocket.getWidth()) / 2, getY() + 3);
		world.board.addActor(rocket);
		rocket.toBack();
		// add rocket object to world.items
		world.items.add(rocket);
	}
}
