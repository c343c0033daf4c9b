/*
 * Decodes image files by path and keeps each decoded bitmap in a static map of soft references.
 * Repeat requests reuse that bitmap until the garbage collector reclaims it.
 */
package jato.barber.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoader {
    private static Map softCache = new HashMap();
    private static Map fileCache = new HashMap();

    public BitmapLoader() {
    }

    public static Bitmap getBitmap(Context context, String filepath) {
        Bitmap bitmap = null;

        // An entry can remain after its bitmap is reclaimed; get() then returns null, and the file
        // is decoded again, replacing the entry.
        if(softCache.containsKey(filepath)) {
            SoftReference softReference = (SoftReference)softCache.get(filepath);
            bitmap = (Bitmap)softReference.get();

            if(bitmap != null) {
                return bitmap;
            }
        }

        bitmap = decodeFile(context, filepath);
        // Failed decodes are not cached, so each later call retries the file.
        if(bitmap != null) {
            softCache.put(filepath, new SoftReference(bitmap));
        }

        return bitmap;
    }

    public static Bitmap decodeFile(Context context, String filepath) {
        String externalStore = Environment.getExternalStorageState();
        Bitmap bitmap = null;

        // Returns null unless external storage is mounted, even for paths outside it.
        if(!Environment.MEDIA_MOUNTED.equals(externalStore)) {
            return bitmap;
        }

        FileInputStream fileInputStream = null;
        try {
            File file = new File(filepath);
            if(!file.exists()) {
                return bitmap;
            }

            fileInputStream = new FileInputStream(filepath);
            bitmap = BitmapFactory.decodeStream(fileInputStream);
        } catch (OutOfMemoryError e) {
            // Out of memory yields null after asking for a collection; IO errors also yield null,
            // and the stream is closed in either case.
            System.gc();
        } catch (IOException e) {
            ;
        } 
        finally {
            try {
                if(fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch(IOException e1) {
                ;
            }
        }

        return bitmap;
    }
}
