/*
 * Base libGDX screen that forwards render, show, hide, resize, pause and resume to a GameStage,
 * which each subclass must assign in its constructor before any callback runs.
 */
package com.galravo.screen;

import com.galravo.stage.GameStage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

abstract public class StageScreen implements Screen {

	protected GameStage stage = null;
	public void onStart () {}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();
	}

	@Override
	public void show() {
		// The root starts at 30% opacity and fades to full over 0.3 s, with onShow() run before
		// the fade is queued.
		stage.getRoot().getColor().a = 0.3f;
		stage.onShow();
		stage.getRoot().addAction(Actions.alpha(1, 0.3f));
		Gdx.input.setInputProcessor(stage);
		// Catching the back key lets BACK reach GameStage.keyUp instead of leaving the app.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void hide() {
		// Actors are cleared before onHide() runs.
		stage.clear();
		stage.onHide();
		Gdx.input.setInputProcessor(null);
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public void pause() {
		stage.onPause();
	}

	@Override
	public void resume() {
		stage.onResume();
	}
}
