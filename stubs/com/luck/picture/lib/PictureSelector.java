// Stand-in for PictureSelector: hands the choice to the system's picker or camera (see
// PictureSelectionModel) and reads the files back from the result intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    static boolean lastCompress;
    static File lastCameraFile;
    static Context lastContext;
    final Activity activity;

    private PictureSelector(Activity activity) { this.activity = activity; }

    public static PictureSelector create(Activity activity) { return new PictureSelector(activity); }

    public PictureSelectionModel openGallery(int mimeType) { return new PictureSelectionModel(this, false); }

    public PictureSelectionModel openCamera(int mimeType) { return new PictureSelectionModel(this, true); }

    /** The picked files, or the camera's photo when the result names none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (lastCameraFile != null && lastCameraFile.exists()) {
            uris.add(Uri.fromFile(lastCameraFile));
        }
        List<LocalMedia> media = new ArrayList<>();
        for (Uri uri : uris) media.add(new LocalMedia(pathOf(uri), lastCompress));
        return media;
    }

    /** A file path for the uri: content is copied into the cache folder. */
    private static String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme()) || lastContext == null) return uri.getPath();
        File copy = new File(lastContext.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        try (InputStream in = lastContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
