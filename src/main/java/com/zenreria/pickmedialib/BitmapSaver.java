/*
 * Writes a bitmap as a PNG into a given folder, names it by the current millisecond count and
 * returns the file, turning any write failure into an unchecked exception.
 */
package com.zenreria.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures into a folder.
 */
public class BitmapSaver {
    /** Writes the bitmap as a PNG file, named by the time, into saveDir and gives the file. */
    public static File saveBitmap(Context context, Bitmap bitmap, File saveDir) {
        saveDir.mkdirs();
        File file = new File(saveDir, System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream on both paths; an IOException is rethrown as
        // IllegalStateException so callers need no throws clause, for instance when saveDir is a
        // plain file and no path inside it can be opened.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
