package com.meltaren.shreemaa.constance;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a picture from the trust's server into an ImageView, through one Picasso built on the
 * application context.
 */
public class PicassoClient {

    private static Picasso picasso;

    public static synchronized void showImage(Context context, String url, ImageView imageView) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        picasso.load(url).into(imageView);
    }
}
