/*
 * Stage with a fixed ExtendViewport that claims every touch-down and drag, routes the BACK key to
 * open dialogs or to onBack(), and offers empty lifecycle hooks (onShow, onHide, onPause,
 * onResume) that subclasses override.
 */
package com.galravo.stage;

import com.galravo.dialog.BaseDialog;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class GameStage extends Stage implements InputProcessor{

	public static enum GameState{
		None,
		Wait,
		Finish,
		Paused,
		GameOver,
		Mission,
		Shop,
		Loading,
		Ready,
		Playing,
		Setting,
		ShowingScoreTable,
		Animation,
		NotFinish,
		AddingFish
	}

    /**
     * Every stage starts in Loading until a subclass sets another state.
     */
    public GameState state = GameState.Loading;
    protected Vector3 touchPoint = new Vector3();

    public GameStage() {
        // The world is at least 960x640 and may grow to 1150x760 to fill other aspect ratios
        // without black bars.
        super(new ExtendViewport(960, 640, 1150, 760));
    }

    protected void onBack() {
    }

    public void onShow() {
    }

    public void onHide() {
	}

    /**
     * Overwrites the shared touchPoint with the world coordinates of the given screen position.
     */
    public void unprojectTouch(int x, int y) {
        getCamera().unproject(touchPoint.set(x, y, 0));
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Returns true whatever the actors did, so this stage consumes every touch-down even when
        // no actor is hit.
        super.touchDown(x,y,pointer,button);
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        super.touchDragged(x, y, pointer);
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return super.touchUp(x, y, pointer, button);
    }

    public void onPause() {
    	
    }

    public void onResume() {
    	

    }
    
    /**
     * Only direct children of the root are checked; every BaseDialog found is closed, and onBack()
     * runs only when none was there.
     */
    public void handleBack() {
    	boolean handled = false;
    	for (Actor actor : getActors()) {
			if (actor instanceof BaseDialog) {
				((BaseDialog) actor).closeAll();
				handled = true;
			}
		}
    	
		if (!handled)
			onBack();
    }
    
    @Override
    public boolean keyUp (int keycode) {
    	if (keycode == Input.Keys.BACK) {
    		handleBack();
    	}
    	
    	// Returns false, so the key is not reported as handled.
    	return false;
    }
}
