/*
 * Shows a splash logo and one random localized loading hint while it fills the shared asset
 * manager with fonts, textures, atlases and sounds, then moves on to the menu screen. show() first
 * fixes the language, because the font path depends on its "font_prefix" string. It then blocks
 * until the hint font and home background are loaded, so addLoadingHint can fetch the font, and
 * blocks again inside loadSpineAtlases. Five UI atlases are only queued and load over later
 * frames. render() polls the manager each frame, and the started flag makes the final atlas, track
 * and screen-switch step run once.
 */
package com.galravo.screen;

import com.galravo.actors.RegionActor;
import com.galravo.actors.TypewriterLabel;
import com.galravo.helper.AtlasManager;
import com.galravo.manager.FontManager;
import com.galravo.manager.ScreenManager;
import com.galravo.manager.SoundManager;
import com.galravo.manager.StringManager;
import com.galravo.stage.GameStage;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoadingScreen extends StageScreen {
	
	/**
	 * Created with the screen and released in dispose().
	 */
	SpriteBatch batch = new SpriteBatch();
	/**
	 * Set once in render() so the transition to the menu happens a single time even though
	 * update() keeps returning true.
	 */
	private boolean started;
	/**
	 * Holds the splash logo region; this screen owns it and disposes it in dispose().
	 */
	private TextureAtlas atlas;
	/**
	 * Backs the hint background; created in addLoadingHint() and disposed in dispose().
	 */
	private Texture texture;

	public LoadingScreen() {
		stage = new GameStage();
		started = false;
	}
	
	/**
	 * Unlike the base show(), this does not call super.show(), so StageScreen's fade-in and input
	 * processor setup are not applied here.
	 */
	@Override
	public void show() {

	    atlas = new TextureAtlas(Gdx.files.internal("logo.pak"));
	    
        float center = stage.getWidth();
        float left = stage.getWidth() - 960;
        float top = stage.getHeight() - 640;

        Image logo = new Image(atlas.findRegion("splash"));
        // Centred horizontally and raised 100 units above the vertical centre, e.g. stage height
        // 640 and logo height 200 give y = 220 + 100 = 320.
        logo.setPosition(
                center / 2 - logo.getWidth() / 2,
                ((stage.getHeight() - logo.getHeight()) / 2) + 100);
        
        stage.addActor(logo);
        
        // When no language is stored yet, the resolved language code is saved under
        // "CurrentLanguage", so later launches take the else branch.
        if (ZombieWalkGame.preferences.getString("CurrentLanguage") == "") {
            ScreenManager.getInstance().getGame().getLanguageCode();
            StringManager.getInstance().loadLanguage("en");
            String language_code = StringManager.getInstance().getLanguageCode();
            ZombieWalkGame.preferences.putString("CurrentLanguage", language_code);
            ZombieWalkGame.preferences.save();
        }
        else {
            StringManager.getInstance().loadLanguage("en");
        }
	    
        final BitmapFontLoader.BitmapFontParameter iParametr = new BitmapFontLoader.BitmapFontParameter();
        iParametr.minFilter = Texture.TextureFilter.Linear;
        iParametr.magFilter = Texture.TextureFilter.Linear;
        String font_prefix = StringManager.getInstance().getString("font_prefix");
        ZombieWalkGame.assetManager.load("fonts/fb_username" + font_prefix + ".fnt", BitmapFont.class, iParametr);

        ZombieWalkGame.assetManager.load("backgrounds/bg_home.jpg", Texture.class);
        // Blocks until the font and background are ready; addLoadingHint() calls assetManager.get
        // on the font, which throws for an asset that is not yet loaded.
        ZombieWalkGame.assetManager.finishLoading();

        addLoadingHint();

        loadSpineAtlases();
        
        SoundManager.getInstance().loadSounds();

        // These atlases are only queued; they finish over several frames through the update()
        // calls in render().
        TextureAtlasLoader.TextureAtlasParameter iParams = new TextureAtlasLoader.TextureAtlasParameter();
        ZombieWalkGame.assetManager.load("main_icon.pak", TextureAtlas.class, iParams);
        ZombieWalkGame.assetManager.load("home_screen.pak", TextureAtlas.class, iParams);
        ZombieWalkGame.assetManager.load("dialog.pak", TextureAtlas.class, iParams);
        ZombieWalkGame.assetManager.load("bomb/bomb.pak", TextureAtlas.class, iParams);
        ZombieWalkGame.assetManager.load("lighting/lighting.pak", TextureAtlas.class, iParams);

        // A stored value of 0 means the game has never run, so the first launch simply records the
        // current time.
        long last_date_run = ZombieWalkGame.preferences.getLong("LastDateRunGame", 0);
        if(last_date_run == 0) {
            ZombieWalkGame.preferences.putLong("LastDateRunGame", TimeUtils.millis());
            ZombieWalkGame.preferences.save();
        }
        else
        {
            Calendar calendar_last_date_run = Calendar.getInstance();
            calendar_last_date_run.setTimeInMillis(last_date_run);

            // Truncated to today's midnight. For a last run yesterday at 22:00 and now 09:00,
            // midnight is after it and the time is rewritten; for a last run today at 08:00 it is
            // not, so the first launch of each day is kept.
            Calendar calendar_cur_date = Calendar.getInstance();
            calendar_cur_date.set(Calendar.HOUR_OF_DAY, 0);
            calendar_cur_date.set(Calendar.MINUTE, 0);
            calendar_cur_date.set(Calendar.SECOND, 0);
            calendar_cur_date.set(Calendar.MILLISECOND, 0);

            if(calendar_cur_date.after(calendar_last_date_run)) {
                ZombieWalkGame.preferences.putLong("LastDateRunGame", TimeUtils.millis());
                ZombieWalkGame.preferences.save();
            }
        }

        String font_key_prefix = StringManager.getInstance().getString("font_prefix");
        FontManager.getInstance().load(font_key_prefix);
	}	

    /**
     * Adds the hint panel centred horizontally and, if any hint strings exist, a wrapped
     * typewriter label inside it.
     */
    private void addLoadingHint() {
        texture = new Texture(Gdx.files.internal("backgrounds/loading_help_bg.png"));
        RegionActor image = new RegionActor(new TextureRegion(texture));
        // For stage height 640 and panel height 150, y = (640 - 640 + 400) / 2 - 150 = 50.
        image.setPosition((stage.getWidth() - image.getWidth()) / 2, (stage.getHeight() - 640 + 400) / 2 - image.getHeight());
        stage.addActor(image);

        // Collect "loading_N" strings until a key has no translation.
        List<String> languages = new ArrayList<String>();
        // Relies on getString returning the key itself when there is no translation, so hints must
        // be numbered without gaps from 1; a missing "loading_1" leaves the list empty and adds no
        // label.
        for (int i=1; ;i++) {
            String keyID = "loading_" + i;
            String language = StringManager.getInstance().getString(keyID);
            if(keyID.equals(language))
                break;
            languages.add(language);
        }
        if (languages.size() > 0) {
            StringManager sm = StringManager.getInstance();
            String font_name = "fonts/fb_username" + sm.getString("font_prefix") + ".fnt";
            BitmapFont font = ZombieWalkGame.assetManager.get(font_name, BitmapFont.class);
            // MathUtils.random(int, int) includes both bounds, hence size - 1 as the upper one.
            int index = MathUtils.random(0, languages.size() - 1);
            TypewriterLabel label = new TypewriterLabel(languages.get(index), font);
            label.setWrap(true);
            // Leaves 5 units of padding on each side of the panel.
            label.setSize(image.getWidth() - 5 * 2, image.getHeight() - 5 * 2);
            label.setAlignment(Align.center);
            label.setPosition(image.getX() + (image.getWidth() - label.getWidth()) / 2, image.getY() + (image.getHeight() - label.getHeight()) / 2);
            label.fitText();
            stage.addActor(label);
        }
    }

    /**
     * Loads the two play backgrounds with linear filtering plus the boss, bus and zombie atlases,
     * and blocks until they are all in.
     */
    private void loadSpineAtlases() {
        TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
        params.minFilter = Texture.TextureFilter.Linear;
        params.magFilter = Texture.TextureFilter.Linear;
        ZombieWalkGame.assetManager.load("backgrounds/bg_play1.jpg", Texture.class, params);
        ZombieWalkGame.assetManager.load("backgrounds/bg_play2.jpg", Texture.class, params);
        ZombieWalkGame.assetManager.load("spine/boss.atlas", TextureAtlas.class);
        ZombieWalkGame.assetManager.load("spine/boss_dapda.atlas", TextureAtlas.class);
        ZombieWalkGame.assetManager.load("spine/xebus.atlas", TextureAtlas.class);

        // For i = 1..3 this queues zombieN.atlas and zombieN_dapda.atlas, six atlases in all.
        for (int i = 1; i <= 3; i++) {
            String name = "zombie" + i;
            ZombieWalkGame.assetManager.load("spine/" + name + ".atlas", TextureAtlas.class);
            ZombieWalkGame.assetManager.load("spine/" + name + "_dapda.atlas", TextureAtlas.class);
        }
        ZombieWalkGame.assetManager.finishLoading();
    }
	
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	/**
	 * Clears to white, unlike the black clear of StageScreen.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// The no-argument act() lets Stage take the frame time itself, so delta is not used here.
		stage.act();
		stage.draw();
		
		// update() returns true only when nothing is left in the queue, including the atlases
		// queued in show().
		if (ZombieWalkGame.assetManager.update() && !started) {
			started = true;
			AtlasManager.loadAtlases();
			SoundManager.getInstance().loadTracks();
			onStart();
		}
	}

	/**
	 * Releases this screen's own resources before super.dispose() disposes the stage.
	 */
	@Override
	public void dispose() {
		batch.dispose();
		atlas.dispose();
		texture.dispose();
		super.dispose();
	}

	@Override
	public void onStart() {
		ScreenManager.getInstance().showScreen(ScreenManager.ScreenType.MENU);
	}
}
