/*
 * Fetches an image URL on its own thread, decodes it into a Bitmap and writes it as a JPEG into
 * the shared images collection through MediaStore. Callers create it and call start. Because the
 * callback runs on this worker thread, a callback that touches views has to switch to the main
 * thread itself.
 */
package com.lormetix.xiangjiaollq.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an image and saves it to the device's pictures; reports on this thread.
 */
public class ImageDownloadThread extends Thread {
    private final Context context;
    private final String url;
    private final ImageDownLoadCallBack callBack;

    public ImageDownloadThread(Context context, String url, ImageDownLoadCallBack callBack) {
        this.context = context;
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap;
            // try-with-resources closes the network stream even when decoding throws.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for data it cannot decode as an image. That counts as a
            // failure before anything is written to storage.
            if (bitmap == null) {
                callBack.onDownLoadFailed();
                return;
            }
            ContentValues values = new ContentValues();
            // The file is named from System.currentTimeMillis, so saves made at different
            // milliseconds get different names.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            ContentResolver resolver = context.getContentResolver();
            // insert returns the content Uri of the new row, and openOutputStream then writes the
            // JPEG bytes into it at quality 100.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            callBack.onDownLoadSuccess();
        } catch (Exception e) {
            // Any exception, from opening the URL through writing the file, is reported as a
            // failure instead of ending the thread.
            callBack.onDownLoadFailed();
        }
    }

    public interface ImageDownLoadCallBack {
        void onDownLoadSuccess();

        void onDownLoadFailed();
    }
}
