package com.tappx.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

/**
 * Turns the Base64 PNG data the views carry into a drawable. Callers mutate and tint the result,
 * so undecodable data (the close icon's literal is truncated) gives an empty drawable, not null.
 */
public final class DrawableDecoder {
    public static Drawable decode(Context context, String base64Png) {
        try {
            byte[] bytes = Base64.decode(base64Png, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        } catch (RuntimeException ignored) {
            // Bad Base64, or a decoder that throws on a broken PNG instead of returning null.
        }
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
