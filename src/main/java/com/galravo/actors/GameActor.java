package com.galravo.actors;

import com.galravo.manager.ScreenManager;
import com.galravo.stage.GameStage.GameState;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.scenes.scene2d.Group;

/*
 * Group that only acts while the game is running
 */
public class GameActor extends Group {

	protected ZombieWalkGame game = ScreenManager.getInstance().getGame();

	// idle while paused or waiting, clearActions() once the game is over or finished
	@Override
	public void act(float delta) {
		// In Paused or Wait, children and actions do not advance. Every other state acts normally.
		if (game.getScreen().state == GameState.GameOver || game.getScreen().state == GameState.Finish) {
			clearActions();
		} else if (game.getScreen().state != GameState.Paused && game.getScreen().state != GameState.Wait) {
			try {
				// Exceptions from children are printed and swallowed, so the frame continues.
				super.act(delta);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
	}

}
