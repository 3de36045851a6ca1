// Stand-in for PictureSelector's LocalMedia: one picked file and its compressed copy.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final boolean compressed;

    public LocalMedia(String path, boolean compressed) {
        this.path = path;
        this.compressed = compressed;
    }

    public String getPath() { return path; }
    public boolean isCompressed() { return compressed; }
    /** Nothing is re-encoded here: the compressed copy is the file itself. */
    public String getCompressPath() { return compressed ? path : null; }
}
