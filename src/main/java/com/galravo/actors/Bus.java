/*
 * A bus drawn as a tilted still image until it first drives, when a hidden spine animation takes
 * over. The hitbox vertices are parsed once from polygon/bus.xml into a static array shared by
 * every Bus. getHitbox moves the polygon to the group's position on each call. drive resumes the
 * engine and, the first time, swaps which child is visible; stop only pauses it.
 */
package com.galravo.actors;

import com.galravo.helper.AtlasManager;
import com.galravo.helper.GameUtils;
import com.galravo.manager.ScreenManager;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.XmlReader;

/*
 * Bus made of a body image and a spine animation, with a polygon hitbox
 */
public class Bus extends Group {

	private Polygon hitbox; // polygon for collision body
	private static float[] outline = null; // hitbox vertices, loaded once from polygon/bus.xml
	
	RegionImage body; // base image - bus frame
	
	protected boolean parked = false;
	/**
	 * Used as the engine's scale.
	 */
	float speed = 0.83f;
	ZombieWalkGame game = ScreenManager.getInstance().getGame();
	SpineActor engine;

	public Bus() {
		// Only the first Bus reads the file; later ones reuse the array.
		if (outline == null) {
			outline = loadOutline();
		}
		hitbox = new Polygon();
		hitbox.setVertices(outline);
		hitbox.setOrigin(getWidth() / 2, getHeight() / 2);
		hitbox.setPosition(0, 0);
		
		body = new RegionImage(AtlasManager.mainIconAtlas.findRegion("bus_center"));
		// The body is grown by 10 on each axis and turned -10 degrees about its centre.
		body.setWidth(body.getWidth() + 10);
		body.setHeight(body.getHeight() + 10);
		body.setOrigin(body.getWidth() / 2, body.getHeight() / 2);
		body.setRotation(-10);
		body.setPosition(-10, 5);
		addActor(body);
		
		engine = new SpineActor("xebus");
		addActor(engine);
		engine.pause();
		engine.setScale(speed);
		engine.setPosition(5.0f, 20.0f);
		engine.setMix(0.005f);
		setSize(body.getWidth(), body.getHeight());
		engine.setVisible(false);
	}

	public Polygon getHitbox() {
		// The polygon's position is only updated here, so callers should read the hitbox through
		// this method.
		hitbox.setPosition(getX(), getY());
		return hitbox;
	}

	private float[] loadOutline() {
		XmlReader.Element e = new XmlReader().parse(
				GameUtils.readAssetText("polygon/bus.xml")).getChildByName("XY");
		// The XY element holds comma-separated numbers used as x,y pairs; a value that is not a
		// number throws NumberFormatException.
		String[] strings = e.getText().split(",");
		float[] vertices = new float[strings.length];
		for (int i = 0; i < strings.length; i++) {
			vertices[i] = Float.parseFloat(strings[i]);
		}
		return vertices;
	}

	public void drive() {
		engine.resume();
		// Only the first drive swaps visibility; later calls only resume.
		if (!engine.isVisible()) {
			engine.setVisible(true);
			body.setVisible(false);
		} 
	}

	public void stop() {
		engine.pause();
	}

}
