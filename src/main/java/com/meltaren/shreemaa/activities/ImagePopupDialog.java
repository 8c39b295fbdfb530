package com.meltaren.shreemaa.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.meltaren.shreemaa.R;

/**
 * A dialog that shows a single image from a URL. Call setImageUrl before the dialog is shown. The
 * URL is kept in the arguments, so a recreated dialog shows the same image.
 */
public class ImagePopupDialog extends DialogFragment {

    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        Bundle args = new Bundle();
        args.putString("image_url", imageUrl);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_popup, container, false);

        ImageView imageView = view.findViewById(R.id.popupImageView);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image_url");
        }

        // Load image using Glide
        Glide.with(this).load(imageUrl)
                .into(imageView);

        return view;
    }
}
