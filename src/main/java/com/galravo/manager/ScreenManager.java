package com.galravo.manager;

import com.galravo.screen.LoadingScreen;
import com.galravo.screen.MainMenuScreen;
import com.galravo.screen.OnePlayerScreen;
import com.galravo.screen.PlayScreen;
import com.galravo.screen.StageScreen;
import com.galravo.screen.TwoPlayerScreen;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.IntMap;

//creates, caches and shows the screens of the game
public final class ScreenManager {
    //variable instance declared as private to ensure that only one instance of the class is created (when calling getInstance())
    private static ScreenManager instance;
    private ZombieWalkGame game;
    //stores the created screens by screen type
    private IntMap<StageScreen> screens = new IntMap<StageScreen>();

    private ScreenManager() {
    }

    //static method returns the same instance of ScreenManager
    public static ScreenManager getInstance() {
        if (ScreenManager.instance == null) {
            ScreenManager.instance = new ScreenManager();
        }
        return ScreenManager.instance;
    }

    public void setGame(ZombieWalkGame game) {
        this.game = game;
    }

    //creates the screen on first use and shows it
    public void showScreen(ScreenType screenType) {
        // Does nothing until setGame has been called.
        if (game != null) {
            // Screens are cached by enum ordinal: each one is built on first show and reused
            // afterwards, so its state carries over between visits.
            if (!screens.containsKey(screenType.ordinal())) {
                screens.put(screenType.ordinal(), screenType.createScreen());
            }
            game.setScreen(screens.get(screenType.ordinal()));
        }
    }

    public ZombieWalkGame getGame() {
        return game;
    }

    //clears the different screens from memory
    public void dispose() {
        // After disposing, the map is emptied and the singleton dropped. The next getInstance
        // returns a new manager with no game, so setGame must be called again.
        for (Screen screen : screens.values()) {
            screen.dispose();
        }
        screens.clear();
        ScreenManager.instance = null;
    }

    //each screen type creates its respective screen instance
    public static enum ScreenType {
        LOADING {
            public StageScreen createScreen() {
                return new LoadingScreen();
            }
        },
        MENU {
            public StageScreen createScreen() {
                return new MainMenuScreen();
            }
        },
        ONE_PLAYER {
            public StageScreen createScreen() {
                return new OnePlayerScreen();
            }
        },
        CLASSIC {
            public StageScreen createScreen() {
                return new PlayScreen();
            }
        },
        TWO_PLAYER {
            public StageScreen createScreen() {
                return new TwoPlayerScreen();
            }
        };

        public abstract StageScreen createScreen();

    }
}
