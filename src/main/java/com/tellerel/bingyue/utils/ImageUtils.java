/*
 * Loads a picture from a URL on a new thread for each call and posts the decoded bitmap back to
 * the UI thread, since only that thread may touch the view.
 */
package com.tellerel.bingyue.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageUtils {
    /** Fetches the picture off the main thread and sets it on the view. */
    public static void loadImage(final Activity activity, final String url, final ImageView view) {
        // An empty or null URL, or a missing view, returns at once without starting a thread.
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream gives null for data it cannot decode, and setting null clears
                    // the view's image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a bad URL or a lost connection, is only logged, and the
                    // view keeps its old image.
                    ByLog.showLog("ImageUtils", "加载图片失败: " + e);
                }
            }
        }).start();
    }
}
