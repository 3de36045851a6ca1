/*
 * Reads the game's sound settings from a private preferences file through one lazily created
 * instance. getGameSharedPreferences builds that instance on its first call and returns the same
 * object on later calls. LoadBackgroundMusic reads the background-music flag.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 声音设置：背景音乐开关，1 开（默认），0 关
 */
public class GameSharedPreferences {

    public static final String GAMEPREFS = "GAME_PREFS";
    private static final String KEY_BACKGROUND_MUSIC = "backgroundmusic";

    private static GameSharedPreferences gamePreferences;
    private final SharedPreferences sp;

    private GameSharedPreferences(Context context) {
        // The application context is used so the shared instance does not hold on to whichever
        // Activity first asked for it.
        sp = context.getApplicationContext().getSharedPreferences(GAMEPREFS, Context.MODE_PRIVATE);
    }

    public static GameSharedPreferences getGameSharedPreferences(Context context) {
        if (gamePreferences == null) {
            gamePreferences = new GameSharedPreferences(context);
        }
        return gamePreferences;
    }

    public int LoadBackgroundMusic() {
        // When the key has never been written, this returns 1 (music on).
        return sp.getInt(KEY_BACKGROUND_MUSIC, 1);
    }
}
