// Stands in for ML Kit's InputImage (com.google.mlkit:vision-common, not served): a downscaled bitmap.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class InputImage {
    private static final int MAX_SIDE = 256;
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decode(context, uri, opts);
        opts.inJustDecodeBounds = false;
        // This stub halves the decode size until the longer side is at most 512, where ML Kit's
        // fromFilePath keeps the full size. For example, a 4000x3000 file tries sample sizes 2 and
        // 4, stops at 8, and decodes at about 500x375.
        opts.inSampleSize = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE * 2) opts.inSampleSize *= 2;
        Bitmap bitmap = decode(context, uri, opts);
        if (bitmap == null) throw new IOException("not a decodable image: " + uri);
        return new InputImage(bitmap);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("cannot open " + uri);
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}
