package com.meltaren.shreemaa.constance;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a picture from the trust's server into an ImageView.
 */
public class PicassoClient {

    public static void showImage(Context context, String url, ImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }
}
