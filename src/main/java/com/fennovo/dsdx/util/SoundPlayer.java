/*
 * Plays a looping background track with MediaPlayer and short effects with SoundPool, through
 * static state shared across the app. init must run first: it stores the Context and builds both
 * players, and every other method then reads them. startMusic checks the saved music setting
 * before starting, and setMusicSt starts or pauses the track directly. stopMusic prepares the
 * player again so that a later start can play.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.fennovo.dsdx.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {

    //音乐
    private static MediaPlayer bgmusic;
    private static SoundPool soundPool; // 声音池
    private static Map<Integer, Integer> soundMap; // 声音名称与声音id的映射
    private static Context context;

    private static GameSharedPreferences gameSharedPreferences;

    private static boolean musicSt = true;

    private static boolean soundSt = true;

    /**
     * Indexed by the musicIndex passed to init; only index 0 has an entry.
     */
    private static final int[] musicId = {R.raw.wangwangsent};

    public static final int MAIN_MUSIC_BG = 0;
    public static final int GAME_MUSIC_BG = 1;

    public static final int MAIN_SOUND_BTN = 1;

    public static void init(Context context, int musicIndex) {
        // Set before the players are built, because both of them load resources through it.
        SoundPlayer.context = context;

        // 音乐播放
        initMusic(musicIndex);

        // 声音播放
        initSound();

    }

    private static void initSound() {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        soundMap = new HashMap<>();

        // The only effect is stored under key MAIN_SOUND_BTN. SoundPool loads it asynchronously, so a play call
        // made before loading finishes may stay silent.
        soundMap.put(MAIN_SOUND_BTN, soundPool.load(context, R.raw.wangwangsent, 1));
    }

    private static void initMusic(int index) {
        bgmusic = MediaPlayer.create(context, musicId[index]);
        bgmusic.setLooping(true);
    }

    // 播放声音
    public static void playSound(int key) {
        Integer soundId = soundMap.get(key);
        if (soundId != null) {
            MsLLogUtil.d("DL音效开始播放", "resId" + soundId);
            // Plays at full left and right volume, priority 1, no repeat (loop 0) and normal rate
            // 1.
            soundPool.play(soundId, 1, 1, 1, 0, 1);

        }
    }

    public static void pauseMusic() {
        if (bgmusic != null && bgmusic.isPlaying()) {
            bgmusic.pause();
        }
    }

    public static void stopMusic() {
        if (bgmusic != null && bgmusic.isPlaying()) {
            bgmusic.stop();
            try {
                // A stopped MediaPlayer cannot start until it is prepared again, so this leaves it
                // ready for startMusic.
                bgmusic.prepare();
            } catch (IOException e) {
                MsLLogUtil.d("DL音乐准备失败", String.valueOf(e));
            }
        }
    }

    public static void startMusic() {
        gameSharedPreferences = GameSharedPreferences.getGameSharedPreferences(context);
        int status = gameSharedPreferences.LoadBackgroundMusic();
        // A stored value of 0 turns music off and any other value turns it on; the flag is updated
        // even when bgmusic is null.
        if (status==0) {

                SoundPlayer.musicSt = false;

        } else {

                SoundPlayer.musicSt = true;
        }
        if (bgmusic != null && musicSt) {
            bgmusic.start();
        }
    }

    public static boolean isMusicSt() {
        return musicSt;
    }

    public static void setMusicSt(boolean musicSt) {
        SoundPlayer.musicSt = musicSt;
        // Unlike startMusic, this does not read the saved preference, so the flag passed in takes
        // effect at once.
        if (bgmusic != null) {
            if (musicSt) {
                bgmusic.start();
            } else {
                bgmusic.pause();
            }
        }
    }

    public static boolean isSoundSt() {
        return soundSt;
    }

    public static void setSoundSt(boolean soundSt) {
        SoundPlayer.soundSt = soundSt;

    }

    //消息提示音
    public static void SendMsgSound() {
        SoundPlayer.playSound(MAIN_SOUND_BTN);
    }

}
