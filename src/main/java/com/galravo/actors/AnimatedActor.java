/*
 * Plays a sprite flipbook as a scene2d actor. Each act call advances the state time, picks the
 * current key frame, and reacts when that frame is the last one in the array: it marks the actor
 * finished, restarts a linked actor, and may stop with a fade or remove itself. Draw renders only
 * the current sprite, tinted with the actor's colour. The transform overrides copy size, position,
 * rotation, scale and origin onto every frame sprite, so whichever frame is current draws in
 * place.
 */
package com.galravo.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class AnimatedActor extends Actor {

	protected Animation animation;

	protected float stateTime = 0f; //Current state time

	protected boolean playing = true; //Is the animation playing?

	protected boolean removeOnFinish = false;

	protected boolean stopOnLastFrame = false;

	protected AnimatedActor finishListener;

	protected float frameDuration = .07f;

	protected boolean finished = false;

	Array<Sprite> frames;

	float offset = 0;

	Sprite currentFrame;

	AnimatedActor self;

	private boolean looping = true;

	private float lastStateTime = Float.MAX_VALUE;

	private boolean reversed = false;

	private int repeatCount = 1;

	public AnimatedActor(Array<Sprite> frames) {
		super();
		this.frames = frames;
		// Ping-pong looping reaches the last frame in the middle of each cycle, not at its end.
		animation = new Animation(frameDuration, frames, Animation.PlayMode.LOOP_PINGPONG);
		currentFrame = (Sprite) animation.getKeyFrame(0f);
		// The base setSize still calls the overridden sizeChanged, so every frame sprite takes the
		// first frame's size.
		super.setSize(currentFrame.getWidth(), currentFrame.getHeight());
		self = this;
	}

	public AnimatedActor(Array<Sprite> frames, float frameDuration) {
		super();
		this.frames = frames;
		// reset() rebuilds the animation from the field, so it keeps this duration.
		this.frameDuration = frameDuration;
		animation = new Animation(frameDuration, frames, Animation.PlayMode.LOOP_PINGPONG);
		currentFrame = (Sprite) animation.getKeyFrame(0f);
		super.setSize(currentFrame.getWidth(), currentFrame.getHeight());
		self = this;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (playing) {
			stateTime += delta;
		}

		//now check if animation is stopped or not ?
		if (playing) {
			currentFrame = (Sprite) animation.getKeyFrame(stateTime);

			// This is an identity check against the last element of the array, so an equal but
			// separate sprite does not count.
			if (currentFrame == frames.get(frames.size-1)) {
				finished = true;
			}

			// This runs on every act call while the last frame is showing, so the listener's state
			// time stays at zero until this actor moves on.
			if(currentFrame == frames.get(frames.size-1) && finishListener != null) {
				finishListener.reset();
				finishListener.setPlaying(true);
				finishListener.setVisible(true);
			}

			if(stopOnLastFrame) {
				if(currentFrame == frames.get(frames.size-1)) {
					playing = false;
					// Only the state time stops here; super.act keeps running actions, so the fade
					// still completes.
					addAction(Actions.alpha(0f,.05f));
				}
			}

			if(removeOnFinish) {
				if(currentFrame == frames.get(frames.size-1)) {
					// Pending actions are cleared before detaching, so none of them run later.
					clearActions();
					remove();
				}
			}


		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(stateTime<0) {
			return;
		}

		currentFrame.setColor(getColor());
		currentFrame.draw(batch);

	}


	public void setRemoveOnFinish(boolean val) {
		this.removeOnFinish = val;
	}

	public void reset() {
		// This constructor uses the default play mode rather than ping-pong, so after a reset the
		// animation plays once and holds its last frame.
		animation = new Animation(frameDuration,frames);
		addAction(Actions.alpha(100f));
		currentFrame = frames.get(0);
		stateTime = 0f;
	}

	public void setPlaying(boolean val) {
		playing = val;
	}

	public void setFrameDuration(float frameDuration) {
		this.frameDuration = frameDuration;
		// This changes the existing animation in place, so its play mode is kept.
		animation.setFrameDuration(this.frameDuration);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		for(Sprite s: frames) {
			s.setSize(width,height);
		}

	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		for(Sprite s: frames) {
			s.setSize(getWidth(),getHeight());
		}
	}

	@Override
	protected void positionChanged() {
		super.positionChanged();
		for(Sprite s: frames) {
			// Sprites are placed at the actor's bottom-left corner.
			s.setPosition(getX(),getY());
		}
	}

	@Override
	public void rotateBy(float degrees) {
		super.rotateBy(degrees);
		for(Sprite s: frames) {
			// The actor's total rotation is copied, not the delta.
			s.setRotation(getRotation());
		}
	}

	@Override
	public void setRotation(float degrees) {
		super.setRotation(degrees);
		for(Sprite s: frames) {
			s.setRotation(getRotation());
		}
	}

	@Override
	public void setScale(float scale) {
		// Delegating here means the sprites are synced in one place.
		setScale(scale,scale);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		for(Sprite s: frames) {
			s.setScale(getScaleX(),getScaleY());
		}
	}

	@Override
	public void scaleBy(float scaleX, float scaleY) {
		super.scaleBy(scaleX, scaleY);
		for(Sprite s: frames) {
			s.setScale(getScaleX(),getScaleY());
		}
	}

	@Override
	public void setOrigin(float x, float y) {
		super.setOrigin(x, y);
		for(Sprite s: frames) {
			s.setOrigin(x,y);
		}
	}

	@Override
	public boolean setZIndex(int index) {
		boolean moved = super.setZIndex(index);
		for(Sprite s: frames) {
			// Each frame's origin is re-centred, which replaces any origin set through setOrigin.
			s.setOriginCenter();
		}
		return moved;
	}

}
