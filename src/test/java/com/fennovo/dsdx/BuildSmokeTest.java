package com.fennovo.dsdx;

import static org.junit.Assert.assertEquals;

import com.fennovo.dsdx.util.AppSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void tempUrlIsKeptAndCleared() {
        AppSharedPreferences prefs = AppSharedPreferences.getAppSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.SetTempUrl("http://shop.example/a");
        assertEquals("http://shop.example/a", prefs.GetTempUrl());
        prefs.ClearTempURl();
        assertEquals("", prefs.GetTempUrl());
    }
}
