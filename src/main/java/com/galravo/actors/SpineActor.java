/*
 * Wraps a Spine skeleton as a scene2d actor that plays one looping animation, sized and offset for
 * its skin. The constructors and each variant switch call loadSkeleton, which takes the atlas and
 * skeleton data from two static caches keyed by file path and builds a fresh Skeleton,
 * AnimationState and renderer. It then sizes the actor from the skeleton bounds and applies
 * per-skin offsets. Each draw call moves the root bone to the actor position, poses the skeleton
 * and advances the animation by the fixed mix step rather than the frame delta.
 */
package com.galravo.actors;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameSettings;
import com.galravo.stage.GameStage;
import com.galravo.stage.GameStage2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Hashtable;

public class SpineActor extends Actor {
    /**
     * Static and keyed by "spine/<name>.atlas", so an atlas loaded once is reused by every later
     * actor with the same name until clearCache runs.
     */
    private static Hashtable<String, TextureAtlas> atlasCache = new Hashtable<String, TextureAtlas>();
    /**
     * Keyed by "spine/<name>.json", shared across instances like the atlas cache.
     */
    private static Hashtable<String, SkeletonData> skeletonDataCache = new Hashtable<String, SkeletonData>();
    AnimationState state;
    Skeleton skeleton;
    SkeletonRenderer renderer;
    Bone rootBone;
    /**
     * setScale divides the current size by this value to undo the old scale before applying the
     * new one.
     */
    private float scale = 1f;
    protected boolean paused = false;
    boolean flipped = false;
    /**
     * Seconds added to the animation on each draw call, whatever the real frame time, so a larger
     * value plays faster.
     */
    float mix = 0.05f;
    String name;
    String skin;

    /**
     * Fixed at construction so useVariant2 and useVariant3 build "_2" and "_3" from it and never
     * stack suffixes.
     */
    String baseName;

    public SpineActor(String name) {
        this.name = name;
        this.skin = name;
        baseName = this.name;
        loadSkeleton();
    }

    public SpineActor(String name, float mix) {
        this.name = name;
        this.skin = name;
        baseName = this.name;
        this.mix = mix;
        loadSkeleton();
    }

    public SpineActor(String name, boolean flipped, float mix) {
        this.name = name;
        this.skin = name;
        baseName = this.name;
        // Must be set before loadSkeleton, which reads it for setFlipX and for the
        // facing-dependent offsets.
        this.flipped = flipped;
        this.mix = mix;
        loadSkeleton();
    }

    /**
     * Can run again after name changes, replacing the skeleton, state and renderer while the actor
     * keeps its position and current scale.
     */
    protected void loadSkeleton() {
        String atlasName = "spine/" + name + ".atlas";
        TextureAtlas atlas = null;
        if (atlasCache.containsKey(atlasName)) {
            atlas = atlasCache.get(atlasName);
        } else {
            atlas = new TextureAtlas(Gdx.files.internal(atlasName));
            atlasCache.put(atlasName, atlas);
        }
        SkeletonJson skeletonLoader = new SkeletonJson(atlas);
        String loaderName = "spine/" + name + ".json";
        SkeletonData skeletonData = null;
        if (skeletonDataCache.containsKey(loaderName)) {
            skeletonData = skeletonDataCache.get(loaderName);
        } else {
            skeletonData = skeletonLoader.readSkeletonData(Gdx.files.internal("spine/" + name + ".json"));
            skeletonDataCache.put(loaderName, skeletonData);
        }

        AnimationStateData stateData = new AnimationStateData(skeletonData);

        renderer = new SkeletonRenderer();
        skeleton = new Skeleton(skeletonData);

        state = new AnimationState(stateData);
        // The animation is looked up by name, so every skeleton file loaded here needs one called
        // "animation".
        state.setAnimation(0, "animation", true);

        rootBone = skeleton.getRootBone();
        skeleton.setFlipX(flipped);
        rootBone.setScaleX(scale);
        rootBone.setScaleY(scale);

        // World transforms must be current before the bounds update, or the size would ignore the
        // flip and scale just set.
        skeleton.updateWorldTransform();
        SkeletonBounds bound = new SkeletonBounds();
        bound.update(skeleton, true);
        setWidth(bound.getWidth());
        setHeight(bound.getHeight());

        // Must follow the sizing above, since several offsets are computed from getWidth and
        // getHeight.
        applySkinOffsets();
    }

    @Override
    public void setScale(float scale) {
        float previous = this.scale;
        this.scale = scale;
        rootBone.setScaleX(scale);
        rootBone.setScaleY(scale);

        // Example: width 100 at scale 1, setScale(2) gives 100 / 1 * 2 = 200, then setScale(0.5)
        // gives 200 / 2 * 0.5 = 50.
        setWidth(getWidth() / previous * scale);
        setHeight(getHeight() / previous * scale);

        applySkinOffsets();
    }

    // position offsets that depend on the loaded skeleton and its facing
    private void applySkinOffsets() {
        // draw overwrites the root bone x and y with the actor position, so this skeleton position
        // acts as an extra offset. Example: zombie1 with width 80 is shifted by (40, 0).
        if (skin.equals("xebus")) {
            skeleton.setPosition(-35, -40);
        } else if (skin.equals("zombie1")) {
            skeleton.setPosition(getWidth() / 2, 0);
        } else if (skin.equals("zombie1_dapda")) {
            skeleton.setPosition(30, 0);
        } else if (skin.equals("zombie2")) {
            skeleton.setPosition(-getWidth(), -(getHeight() + 30));
        } else if (skin.equals("zombie2_dapda")) {
            skeleton.setPosition(0, 50);
        } else if (skin.equals("zombie3")) {
            skeleton.setPosition(0, 0);
        } else if (skin.equals("zombie3_dapda")) {
            skeleton.setPosition(0, 0);
        } else if (skin.equals("zombie4")) {
            skeleton.setPosition(getWidth() / 2, 0);
        } else if (skin.equals("zombie4_dapda")) {
            skeleton.setPosition(getWidth() / 2, 0);
        } else if (skin.equals("boss_dapda")) {
            skeleton.setPosition(getWidth() / 2 + 25, 0);
        }


        // Runs after the first chain, so a flipped boss_dapda ends at width / 2 - 25. With width
        // 100 it sits at 75 unflipped and 25 flipped.
        if (!flipped) {
            if (skin.equals("boss") || skin.equals("boss_2")) {
                skeleton.setPosition(getWidth() / 2 + 25, 0);
            } else if (skin.equals("begai")) {
                skeleton.setPosition(-getWidth() / 2, -20);
            }
        } else {
            if (skin.equals("boss") || skin.equals("boss_2")) {
                skeleton.setPosition(getWidth() / 2 - 25, 0);
            } else if (skin.equals("begai")) {
                skeleton.setPosition(getWidth() + 30, -20);
            } else if (skin.equals("boss_dapda")) {
                skeleton.setPosition(getWidth() / 2 - 25, 0);
            }
        }
    }

    public void pause() {
        if (!paused) {
            // With time scale 0 the update calls in draw advance nothing, but draw still renders
            // the frozen pose.
            state.setTimeScale(0f);
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            state.setTimeScale(1f);
            paused = false;
        }
    }

    public void setMix(float mix) {
        this.mix = mix;
        // Besides storing the step, advances the animation once by it right away.
        state.update(mix);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        rootBone.setX(getX());
        rootBone.setY(getY());
        // The pose is applied and transformed before this frame's update, so what is drawn is the
        // state reached by the previous update.
        state.apply(skeleton);
        skeleton.updateWorldTransform();
        // on a play stage outside mode 1 the animation only advances while the game is playing
        if (GameSettings.mode != 1 && getStage() instanceof GameStage2) {
            GameStage2 screen = ScreenManager.getInstance().getGame().getScreen();
            if (screen.state == GameStage.GameState.Playing) {
                state.update(mix);
            }
        } else {
            state.update(mix);
        }
        renderer.draw(batch, skeleton);
    }

    public void useVariant2() {
        // Calling it again with the same variant does nothing; switching between "_2" and "_3"
        // reloads.
        if (!name.equals(baseName + "_2")) {
            name = baseName + "_2";
            skin = name;
            loadSkeleton();
        }
    }

    public void useVariant3() {
        if (!name.equals(baseName + "_3")) {
            name = baseName + "_3";
            skin = name;
            loadSkeleton();
        }
    }

    public void useDapdaVariant() {
        // The new name comes from skin rather than baseName, so "zombie1_2" becomes
        // "zombie1_2_dapda". The step of 0.03 is set after loading and also advances the fresh
        // state once.
        if (!name.endsWith("_dapda")) {
            name = skin + "_dapda";
            skin = name;
            loadSkeleton();
            setMix(0.03f);
        }
    }

    @Override
    public boolean remove() {
        // The atlas and skeleton data stay in the static caches for other actors.
        state = null;
        skeleton = null;
        renderer = null;
        return super.remove();
    }

    /**
     * Actors created afterwards read their files again; existing actors keep their own skeletons.
     */
    public static void clearCache() {
        atlasCache.clear();
        skeletonDataCache.clear();
    }
}
