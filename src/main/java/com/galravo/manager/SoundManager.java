package com.galravo.manager;

import com.galravo.helper.GameConfig;
import com.galravo.zombiewalk.ZombieWalkGame;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

//manager for all sounds in the game - singleton pattern
public final class SoundManager {
    private static SoundManager instance;

    //music and sound on/off settings, read from the preferences
    private boolean musicOn, soundOn;
    private Music menuMusic;
    private ArrayList<Music> bgMusicList;
    private int currentTrack;
    private long lastPlayed;

    //loaded sound effects by type
    private Hashtable<SoundManager.SoundEffect, Sound> sounds;
    private Hashtable<SoundManager.SoundEffect, String> soundPaths;

    private int playMode = 1;

    //instance is referenced and used in same way as described in other classes
    public static SoundManager getInstance() {
        if (SoundManager.instance == null) {
            SoundManager.instance = new SoundManager();
        }

        return SoundManager.instance;
    }

    //inserts a new entry into the hash table (eg SoundEffect.Click_Normal, path to the file is used)
    public void loadSounds() {
        this.lastPlayed = -1;
        this.soundPaths = new Hashtable<SoundManager.SoundEffect, String>();
        //add a sound path and queue it in the asset manager
        this.soundPaths.put(SoundEffect.Click_Normal, "sounds/click_normal" + GameConfig.assetExtension);
        this.soundPaths.put(SoundEffect.Catch_Fish, "sounds/catch_fish" + GameConfig.assetExtension);
        this.soundPaths.put(SoundEffect.WinGame, "sounds/win" + GameConfig.assetExtension);
        this.soundPaths.put(SoundEffect.Game_Over_Bg, "sounds/game_over" + GameConfig.assetExtension);
        // Only these four effects get a path; playSound plays nothing for any other SoundEffect.
        for (String path : this.soundPaths.values()) {
            ZombieWalkGame.assetManager.load(path, Sound.class);
        }

        // menu_bg is both the menu music and the third entry of bgMusicList.
        ZombieWalkGame.assetManager.load("sounds/bg_play1" + GameConfig.assetExtension, Music.class);
        ZombieWalkGame.assetManager.load("sounds/bg_play2" + GameConfig.assetExtension, Music.class);
        ZombieWalkGame.assetManager.load("sounds/menu_bg" + GameConfig.assetExtension, Music.class);
    }


    public void loadTracks() {
        // Both settings default to on when the preference has never been stored.
        this.musicOn = ZombieWalkGame.preferences.getBoolean("Music", true);
        this.soundOn = ZombieWalkGame.preferences.getBoolean("Sound", true);

        this.menuMusic = ZombieWalkGame.assetManager.get("sounds/menu_bg" + GameConfig.assetExtension, Music.class);

        this.currentTrack = 0;
        this.bgMusicList = new ArrayList<Music>();

        //background music tracks, not sound effects
        this.bgMusicList.add(ZombieWalkGame.assetManager.get("sounds/bg_play1" + GameConfig.assetExtension, Music.class));
        this.bgMusicList.add(ZombieWalkGame.assetManager.get("sounds/bg_play2" + GameConfig.assetExtension, Music.class));
        this.bgMusicList.add(ZombieWalkGame.assetManager.get("sounds/menu_bg" + GameConfig.assetExtension, Music.class));

        this.sounds = new Hashtable<SoundManager.SoundEffect, Sound>();

        //map each sound effect to its loaded sound
        Set<Map.Entry<SoundEffect, String>> entrySet = this.soundPaths.entrySet();
        for (Map.Entry<SoundEffect, String> entry : this.soundPaths.entrySet()) {
            this.sounds.put(entry.getKey(), ZombieWalkGame.assetManager.get(entry.getValue(), Sound.class));
        }

        // The paths are cleared, so a second loadTracks without a new loadSounds leaves the sounds
        // table empty.
        this.soundPaths.clear();
    }

    //changes currentTrack field - controls which audio file is used for next play
    public void switchMusic(SoundManager.MusicScreen screen, boolean toggle, boolean force, GameMode gameMode) {
        // Needs bgMusicList from loadTracks; currentTrack indexes into it.
        int currentTrackBeforeSelect = this.currentTrack;
        //background music
        int[] tmpTracks = new int[]{0, 1};
        // Picks track 0 or 1; the third entry, menu_bg, is never chosen here.
        this.currentTrack = tmpTracks[MathUtils.random(0, tmpTracks.length - 1)];
        if (MathUtils.random(10) <= 7) {
            this.currentTrack = 0; // Background gameplay normal
        }
        // The old track is handled only when the selection changed, so keeping the same track
        // leaves it as it is.
        if (currentTrackBeforeSelect != this.currentTrack) {
            if (this.bgMusicList.get(currentTrackBeforeSelect).isPlaying()) {
                this.bgMusicList.get(currentTrackBeforeSelect).stop();
            }
        }

        this.updateMusic(screen, toggle);
    }

    //starts or stops the menu or gameplay music for the given screen
    public void updateMusic(MusicScreen screen, boolean toggle) {
        // With toggle true, music for the screen is handled only while music is on. With toggle
        // false, the screen's music is handled regardless of the setting.
        if (toggle) {
            if (this.musicOn) {
                if (screen == MusicScreen.Menu) {
                    if (this.bgMusicList.get(this.currentTrack).isPlaying()) {
                        this.bgMusicList.get(this.currentTrack).stop();
                    }
                    if (!this.menuMusic.isPlaying()) {
                        this.menuMusic.setLooping(true);
                        this.menuMusic.play();
                    }
                } else if (screen == MusicScreen.Play) {
                    if (this.menuMusic.isPlaying()) {
                        this.menuMusic.stop();
                    }
                    if (!this.bgMusicList.get(this.currentTrack).isPlaying()) {
                        this.bgMusicList.get(this.currentTrack).setLooping(true);
                        this.bgMusicList.get(this.currentTrack).play();
                    }
                }
            }
        } else {
            if (screen == MusicScreen.Menu) {
                if (this.menuMusic.isPlaying()) {
                    this.menuMusic.stop();
                }
            } else if (screen == MusicScreen.Play) {
                if (this.bgMusicList.get(this.currentTrack).isPlaying()) {
                    this.bgMusicList.get(this.currentTrack).stop();
                }
            }
        }
    }

    //plays sound for event in-game, enum list used to reference them
    public Sound playSound(SoundEffect sound) {
        // Returns null when sound is off or the effect has no loaded sound, so callers must handle
        // null.
        Sound s = null;
        if (this.soundOn) {
            //need to check if passed through parameter is in the library
            if (this.sounds.containsKey(sound)) {
                this.sounds.get(sound).play();
                s = this.sounds.get(sound);
            }
        }
        return s;
    }

    //toggles the setting, stores it in the preferences and flushes them
    public void toggleMusic() {
        // Stores and flushes the setting right away; it does not start or stop any music itself.
        this.musicOn = !this.musicOn;
        ZombieWalkGame.preferences.putBoolean("Music", this.musicOn);
        ZombieWalkGame.preferences.save();
    }

    public boolean isMusicOn() {
        return this.musicOn;
    }

    //toggles the setting, stores it in the preferences and flushes them
    public void toggleSound() {
        this.soundOn = !this.soundOn;
        ZombieWalkGame.preferences.putBoolean("Sound", this.soundOn);
        ZombieWalkGame.preferences.save();
    }

    public boolean isSoundOn() {
        return this.soundOn;
    }

    //clears all entries from library
    public void clearSounds() {
        // Afterwards playSound returns null for every effect until the table is filled again.
        if (this.sounds != null) {
            this.sounds.clear();
        }
    }

    //inner enum classes
    public static enum SoundEffect {
        None,
        Click_Normal, Wrong_Smash, Catch_Fish, BGGame, Booster_Boom,
        Booster_Thunder, Booster_Rocket, Last_Attack, Collect_Booster, Shark_Die,
        Combo_X, ClownFish_Escape, Lost_Life, Shark_SuperFish_Appear, ClownFish_HelpMe,
        WinGame, TouchFish_Die, SmallFish_Appear, Game_Over_Bg;
    }

    public static enum MusicScreen {
        Menu, Play;
    }

    public enum GameMode {
        Story, Protector, Survival, Time;
    }
}
