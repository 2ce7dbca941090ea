package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Manages the playing and stopping of music
 */
public class MusicPlayer {

    /**
     * Set by playTrack for each track; multiplies the effective volume.
     */
    static float volumeScale = 1;
    static float volume;
    /**
     * The current music playing (null if not playing)
     */
    private static Music music;

    /**
     * Stops and releases the current music
     */
    static void release() {
        if (music != null) {
            music.stop();
            music.dispose();
            music = null;
        }
    }

    /**
     * Plays music based on the next level the player is going to
     *
     * @param nextLevelKey the level the player is going to
     */
    static void playForLevel(long nextLevelKey) {
        // These two keys map to fixed tracks. Any other key goes through a seeded theme pick, and
        // getThemeById throws if no theme matches.
        if (nextLevelKey == -1001) {
            playTrack(101);
        } else if (nextLevelKey == -1003) {
            playTrack(102);
        } else {
            // Play a track based on the level's theme
            playTrack(LevelTheme.getThemeById(GameUtils.pickSeededValue(nextLevelKey)).musicTrack);
        }
    }

    /**
     * Sets the music volume
     *
     * @param x the percent volume, ranging from 0 to 1
     */
    static void setVolume(float x) {
        // Clamped to 0..1, for example 1.5 becomes 1. Effective volume is volume * 0.25 *
        // volumeScale, so 1 at scale 2 gives 0.5.
        volume = Math.max(0, Math.min(1, x));
        if (music != null) {
            music.setVolume((volume) * 0.25F * volumeScale);
        }
    }

    /**
     * Stops playing music
     */
    static void pauseMusic() {
        if (music == null) return;
        if (music.isPlaying()) {
            music.stop();
        }
    }

    /**
     * Plays music depending on the track passed
     *
     * @param track the track id, see LevelTheme.musicTrack; 99 picks a random one
     */
    static void playTrack(int track) {
        // Only a playing or looping track is released here. A finished one stays allocated until
        // the dispose before the next open.
        if (music != null && (music.isPlaying() || music.isLooping())) {
            music.stop();
            music.dispose();
            music = null;
        }

        // The old track is already stopped above, so with music off a track change leaves silence.
        if (!SlasherGame.musicOn) return;

        // Only 101 to 104 set a file below; any other id leaves file empty and plays nothing.
        if (track == 99) track = MathUtils.random(101, 104);

        String file = "";

        // Pick the file and volume for the track
        if (track == 101) {
            volumeScale = 1;
            file = "sounds/music_roggos.mp3";
        }
        if (track == 102) {
            volumeScale = 1;
            file = "sounds/music_dungeon.mp3";
        }
        if (track == 103) {
            volumeScale = 1;
            file = "sounds/music_bro.mp3";
        }
        if (track == 104) {
            volumeScale = 2;
            file = "sounds/music_desert.mp3";
        }

        if (!file.equals("")) {
            // Open music file
            try {
                if (music != null) music.dispose();
                music = Gdx.audio.newMusic(Gdx.files.internal(file));
            } catch (GdxRuntimeException e) {
                GameUtils.noOp("Cannot open " + file + "!");
                // A failure to open propagates as a RuntimeException to the caller.
                throw new RuntimeException("Cannot open " + file + "!");
            }

            if (music != null) {

                // Set music volume
                setVolume(1);

                music.setLooping(false);

                try {
                    music.play();
                } catch (GdxRuntimeException e) {
                    GameUtils.noOp("Prevented crash when trying to play music while also playing ting sound. " +
                            "Why does this happen? Who knows!");
                }
            } else {
                GameUtils.noOp("music was null for some reason");
            }
        }
    }
}
