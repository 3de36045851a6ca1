// Stand-in for PictureSelector's PictureSelectionModel: keeps the choices; forResult opens the
// system's picker (or camera) for the request code, with no crop step.
package com.luck.picture.lib;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;

import java.io.File;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final boolean camera;
    /**
     * Only compress, selectionMode and maxSelectNum reach forResult; the minimum count, grid
     * columns and crop settings are kept and never applied, unlike PictureSelector's own picker
     * screen.
     */
    private int maxSelectNum = 9, minSelectNum, imageSpanCount = 4, selectionMode = PictureConfig.MULTIPLE, minimumCompressSize;
    private int aspectX, aspectY, cropWidth, cropHeight;
    private boolean enableCrop, freeStyleCrop, compress;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int n) { maxSelectNum = n; return this; }
    public PictureSelectionModel minSelectNum(int n) { minSelectNum = n; return this; }
    public PictureSelectionModel imageSpanCount(int n) { imageSpanCount = n; return this; }
    public PictureSelectionModel selectionMode(int mode) { selectionMode = mode; return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { aspectX = x; aspectY = y; return this; }
    public PictureSelectionModel cropWH(int width, int height) { cropWidth = width; cropHeight = height; return this; }
    public PictureSelectionModel enableCrop(boolean enable) { enableCrop = enable; return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean enable) { freeStyleCrop = enable; return this; }
    public PictureSelectionModel compress(boolean enable) { compress = enable; return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { minimumCompressSize = kb; return this; }

    public void forResult(int requestCode) {
        PictureSelector.lastCompress = compress;
        PictureSelector.lastContext = selector.activity.getApplicationContext();
        Intent intent;
        if (camera) {
            File photo = new File(selector.activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            PictureSelector.lastCameraFile = photo;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        } else {
            // The system picker enforces no count: EXTRA_ALLOW_MULTIPLE only allows choosing
            // several images, with no maximum.
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        }
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
