package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ShortArray;

/*
 * Actor that draws a texture region filled into a polygon
 * using its own PolygonSpriteBatch
 */
public class PolygonActor extends Actor {

	PolygonSpriteBatch polyBatch;
	TextureRegion texture;
	float[] vertices;

	@Override
	public void draw(Batch groupBatch, float parentAlpha) {

		// Nothing is drawn until vertices is set. polyBatch and texture must be set too.
		if (vertices != null) {
			polyBatch.setProjectionMatrix(groupBatch.getProjectionMatrix());
			polyBatch.setTransformMatrix(groupBatch.getTransformMatrix());

			// Ending flushes what the stage batch has queued, so that content is drawn beneath the
			// polygon.
			groupBatch.end(); // stop the stage batch while the polygon batch draws

			drawPolygon();

			groupBatch.begin(); // resume the stage batch

		}
	}

	public void drawPolygon() {

		EarClippingTriangulator triangulator = new EarClippingTriangulator();
		// Re-triangulated on every draw. vertices holds x,y pairs and needs at least three points.
		ShortArray triangleIndices = triangulator.computeTriangles(vertices);

		PolygonRegion polyReg = new PolygonRegion(texture, vertices,
				triangleIndices.toArray());
		PolygonSprite polySprite = new PolygonSprite(polyReg);

		// copy the actor's transform and color to the sprite
		polySprite.setOrigin(getOriginX(), getOriginY());

		polySprite.setPosition(getX(), getY());

		polySprite.setRotation(getRotation());

		polySprite.setColor(getColor());

		// The region is scaled to the actor's size.
		polySprite.setSize(getWidth(), getHeight());

		polyBatch.begin();
		polySprite.draw(polyBatch);
		polyBatch.end();
	}

}
