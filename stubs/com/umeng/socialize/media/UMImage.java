/*
 * Stand-in for umeng share (com.umeng.socialize): an image to share, from a file.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public final File file;

    /**
     * The context is ignored; only the file is kept.
     */
    public UMImage(Context context, File file) {
        this.file = file;
    }
}
