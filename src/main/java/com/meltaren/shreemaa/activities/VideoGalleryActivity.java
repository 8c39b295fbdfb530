/*
 * Loads the video gallery from the server and shows it in a two-column grid. onCreate binds the
 * RecyclerView, starts the request behind a non-cancelable loading dialog, and sets the grid
 * layout manager. On a success code, the Retrofit callback fills videoList and attaches a new
 * VideoAdapter. There is no empty-state view, so any other outcome only closes the dialog.
 */
package com.meltaren.shreemaa.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.VideoAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.model.gallery.video.VideoDetails;
import com.meltaren.shreemaa.model.gallery.video.VideoResponseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoGalleryActivity extends AppCompatActivity {
    private static final String TAG = "VideoGalleryActivity";
    RecyclerView recyclerViewVideo;
    private Dialog ConfirmDialog;
    private List<VideoDetails> videoList = new ArrayList<>();
    VideoAdapter videoAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled before setContentView so content can draw behind the system bars; the window is
        // also made full screen below.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_video_gallery);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        recyclerViewVideo = findViewById(R.id.recyclerViewVideo);
        getVideoGallery();
        // Set after the request is enqueued, but the callback runs only after onCreate returns, so
        // this grid is in place first; a span count of 2 gives two videos per row.
        recyclerViewVideo.setLayoutManager(new GridLayoutManager(VideoGalleryActivity.this, 2));
        recyclerViewVideo.setHasFixedSize(true);

    }


    private void getVideoGallery() {
        ConfirmDialog = new Dialog(VideoGalleryActivity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        Objects.requireNonNull(ConfirmDialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        Objects.requireNonNull(ConfirmDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();
        RetrofitClient.getInstance().getApi().video_gallery_list().enqueue(new Callback<VideoResponseModel>() {
            @Override
            public void onResponse(Call<VideoResponseModel> call, Response<VideoResponseModel> response) {
                // A null body only closes the loading dialog.
                if (response.body() != null) {
                    // Dismissed before the code check, so every reply with a body closes the
                    // dialog.
                    ConfirmDialog.dismiss();
                    Log.e(TAG, "VideoonResponse: " + response.body().getCode());
                    // Uses contains, so "1" or any code holding that digit counts as success;
                    // other codes leave the grid unchanged with no message.
                    if (response.body().getCode().contains("1")) {
                        recyclerViewVideo.setVisibility(View.VISIBLE);
                        // Cleared before adding so a repeated load does not duplicate videos.
                        videoList.clear();
                        videoList.addAll(response.body().getGallery());
                        Log.e(TAG, "VideoonResponse: " + videoList);
                        videoAdapter = new VideoAdapter(VideoGalleryActivity.this, videoList);
                        recyclerViewVideo.setAdapter(videoAdapter);
                    }
                } else {
                    ConfirmDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VideoResponseModel> call, Throwable t) {
                // A transport failure only closes the dialog and leaves the grid as it was.
                ConfirmDialog.dismiss();
            }
        });
    }
}
