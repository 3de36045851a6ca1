/*
 * Sets Glide's app-wide defaults: images decode as RGB_565 by default, the memory cache is sized
 * for two screens' worth of images and the bitmap pool for three, both computed by
 * MemorySizeCalculator, and manifest module scanning is turned off.
 */
package com.fennovo.dsdx;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@com.bumptech.glide.annotation.GlideModule
public class MyAppGlideModule extends AppGlideModule {

    int diskCacheSize=200*1024*1024;
    int memorySize=(int)Runtime.getRuntime().maxMemory()/8;

    @Override public void applyOptions( Context context, GlideBuilder builder) {

        // PREFER_RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory;
        // Glide can still fall back to ARGB_8888 when an image needs alpha.
        builder.setDefaultRequestOptions(new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565));

        // memory cache
        MemorySizeCalculator calculator=new MemorySizeCalculator
                .Builder(context)
                .setMemoryCacheScreens(2)
                .build();
        // Each size comes from its own calculator, so only the screen count that matters to it is
        // changed.
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));

        // bitmap pool
        MemorySizeCalculator bitpoolCalculator=new MemorySizeCalculator
                .Builder(context)
                .setBitmapPoolScreens(3)
                .build();
        builder.setBitmapPool(new LruBitmapPool(bitpoolCalculator.getBitmapPoolSize()));

    }

    /**
     * Returning false skips scanning the manifest for old-style GlideModule entries; the annotated
     * module is enough.
     */
    @Override public boolean isManifestParsingEnabled() {
        return false;
    }
}
