/*
 * Plays a one-shot sprite animation, then fires an optional finish callback and removes itself
 * from the stage. The animation's frame list is the given sprites repeated num_of_loops times. act
 * advances stateTime and picks the current frame, and draw renders that frame. The size, position
 * and colour overrides copy the actor's geometry onto every source sprite, because each sprite is
 * drawn at its own position and not through the actor's transform. Each callback is cleared after
 * it runs once.
 */
package com.galravo.actor;

import com.galravo.config.Screen2;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * Actor that plays an animation made of the given sprites, repeated num_of_loops times,
 * and removes itself once the animation has finished.
 */
public class SpriteAnimActor extends Actor {
    float stateTime = 0;
    private boolean looping = true;
	private Screen2.Ticker onFinish;
	private Screen2.Ticker onLoop;

	Array<Sprite> frames;
	Animation animation;
	Sprite currentFrame;

	public SpriteAnimActor(Array<Sprite> frames_to_animate, float frame_duration, int num_of_loops) {
		super();

		// Kept by reference, so the overrides below change the caller's sprites, and act compares
		// frames against this list by identity.
		this.frames = frames_to_animate;
        Array<Sprite> all_frames = new Array<Sprite>(frames_to_animate);
        // The copy above is the first pass, so 3 loops of 4 sprites give 12 frames; 0 or 1 loops
        // both give a single pass.
        for(int i=1; i<num_of_loops; i++){
            all_frames.addAll(frames_to_animate);
        }

		animation = new Animation(frame_duration, all_frames, Animation.PlayMode.NORMAL);
		currentFrame = (Sprite) animation.getKeyFrame(0);

		super.setSize(currentFrame.getWidth(), currentFrame.getHeight());

	}

    public void setOnFinish(Screen2.Ticker callback) {
		onFinish = callback;
	}

	public void setOnLoop(Screen2.Ticker callback) {
		onLoop = callback;
	}

    private float fadeDelay;
    private float fadeDuration;

    @Override
    public void act(float delta){
        super.act(delta);

	    stateTime += delta;

	    // A negative stateTime keeps the previous frame, and draw skips rendering while it lasts.
	    if (stateTime < 0)
		    return;

	    currentFrame = (Sprite) animation.getKeyFrame(stateTime);

	    // The frame is matched by identity against the middle source sprite (index 2 of 4). That
	    // sprite recurs in every repetition, but notifyLoop clears onLoop, so the callback runs
	    // only once.
	    if (currentFrame == frames.get(frames.size / 2)) {
		    if (onLoop != null)
			    notifyLoop();
	    }
	    if (animation.getPlayMode() == Animation.PlayMode.NORMAL && animation.isAnimationFinished(stateTime)) {
		    if (looping) {
			    // The finish callback runs before remove, while the actor is still attached to its
			    // parent.
			    notifyFinish();
			    remove();
		    }
		    else if (!finishing) {
			    finishing = true;
			    addAction(Actions.sequence(Actions.alpha(fadeDelay , fadeDuration ), Actions.run(new Runnable() {

				    @Override
				    public void run() {

					    notifyFinish();
					    remove();
				    }
			    })));
		    }
	    }
    }

	private boolean finishing = false;

	@Override
	public void draw (Batch batch, float parentAlpha) {
		if (stateTime < 0)
			return;

		currentFrame.setAlpha(getColor().a > parentAlpha ? parentAlpha : getColor().a); // i.e take the lower out of the parent alpha and the set alpha.
		currentFrame.draw(batch);
	}

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        for(Sprite particle : frames){
            particle.setSize(width,height);
        }
    }

	@Override
	public void setPosition (float x, float y) {
		super.setPosition(x, y);
		for(Sprite particle: frames){
			particle.setPosition(x,y);
		}
	}
	

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		for(Sprite particle: frames){
			particle.setSize(getWidth(),getHeight());
		}
	}

	@Override
	protected void positionChanged() {
		super.positionChanged();
		for(Sprite particle: frames){
			particle.setPosition(getX(),getY());
		}
	}

	@Override
	public void rotateBy(float rotation) {
		super.rotateBy(rotation);
		for(Sprite particle: frames){
			particle.setRotation(rotation);
		}
	}

	@Override
	public void setOrigin (float originX, float originY) {
		for(Sprite particle : frames){
			particle.setOrigin(originX,originY);
		}
	}


	@Override
	public void setColor (float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		for(Sprite particle: frames){
			particle.setColor(r,g,b,a);
		}
	}

	protected void notifyFinish() {
		if (onFinish != null) onFinish.tick();
		onFinish = null;
	}

	protected void notifyLoop() {
		if (onLoop != null) onLoop.tick();
		onLoop = null;
	}


}
