/*
 * Shows a list of VideoDetails as RecyclerView rows, each with a thumbnail, a tappable area and a
 * share button. getItemViewType returns ITEM_VIEW for every position, so onCreateViewHolder
 * inflates item_video and onBindViewHolder hands each item to MainViewHolder.bindData. bindData
 * cuts a video id out of the stored value, which is expected to hold an embed src attribute. It
 * uses that id to build a thumbnail URL for Glide and wires tap handlers that open the video in
 * the YouTube app or a browser. The adapter's context serves inflation, image loading and every
 * intent it starts.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.model.gallery.video.VideoDetails;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "VideoAdapter";
    /**
     * Used for inflating rows, for Glide requests and for startActivity. Starting activities from
     * it without FLAG_ACTIVITY_NEW_TASK needs an Activity context.
     */
    private Context context;
    /**
     * Stored as passed in, not copied, so later changes the caller makes to this list change what
     * getItemCount and onBindViewHolder read.
     */
    private List<VideoDetails> videoList;

    private static final int ITEM_VIEW = 0;

    public VideoAdapter(Context context, List<VideoDetails> videoList) {
        Log.e(TAG, "VideoAdapter1: VideoAdapter");
        // size() is called here, so a null list throws at construction.
        Log.e(TAG, "VideoAdapter2: "+videoList.size());
        this.context = context;
        this.videoList=videoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        Log.e(TAG, "onCreateViewHolder: ");
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ITEM_VIEW) {
            Log.e(TAG, "onCreateViewHolder: if");
            // Inflating with attachToRoot false applies the parent's layout params but leaves
            // attaching the row to RecyclerView.
            view = inflater.inflate(R.layout.item_video, parent, false);
            return new MainViewHolder(view);
        }  else {
            Log.e(TAG, "onCreateViewHolder: else");
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.e(TAG, "onBindViewHolder: ");
        // The type check guards the cast; since every position reports ITEM_VIEW, it always
        // passes.
        if (holder.getItemViewType() == ITEM_VIEW) {
            ((MainViewHolder) holder).bindData(videoList.get(position), position);
        }

    }

    @Override
    public int getItemCount() {
        Log.e(TAG, "getItemCountVideo: "+videoList.size());
        return videoList.size();

    }

    @Override
    public int getItemViewType(int position) {
        Log.e(TAG, "getItemViewType: ");
        // Both branches return ITEM_VIEW, so position never changes the layout.
        if (position == 0) {
            return ITEM_VIEW;
        } else {
            return ITEM_VIEW;
        }
    }

    /**
     * An inner class, so it reads the adapter's context directly. Views are looked up once per
     * inflated row and reused when the row is recycled.
     */
    public class MainViewHolder extends  RecyclerView.ViewHolder {
        WebView videoWebView;
        LinearLayout linearLayout;
        ImageView imgShare, videoThumbnail;
        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            videoWebView = itemView.findViewById(R.id.videoWebView);
            linearLayout= itemView.findViewById(R.id.linearLayout);
            imgShare= itemView.findViewById(R.id.imgShare);
            videoThumbnail = itemView.findViewById(R.id.videoThumbnail);
        }

        /**
         * Runs on every bind, so the listeners set here replace those of the row's previous item,
         * and each listener captures this item's videoDetails.
         */
        private void bindData(VideoDetails videoDetails, int position) {
            Log.e(TAG, "onBindViewHolder_Video: "+videoDetails.getVideoUrl());

            String videoUrl = videoDetails.getVideoUrl();

// Step 1: Extract the video ID
            String videoId = null;
            int videoIdIndex = videoUrl.indexOf("src=\"https://www.youtube.com/embed/");
            if (videoIdIndex != -1) {
                int startIndex = videoIdIndex + "src=\"https://www.youtube.com/embed/".length();
                int endIndex = videoUrl.indexOf("\"", startIndex);
                if (endIndex != -1) {
                    videoId = videoUrl.substring(startIndex, endIndex);
                }
            }

// Step 2: Construct the thumbnail URL
            String thumbnailUrl = "https://img.youtube.com/vi/" + videoId + "/0.jpg";


            // Glide shows the logo while loading and again if the load fails; the request is tied
            // to the lifecycle of context.
            Glide.with(context)
                    .load(thumbnailUrl)
                    .placeholder(R.drawable.goshala_logo)
                    .error(R.drawable.goshala_logo)
                    .into(videoThumbnail);

            // Reads the value again at tap time and parses it more leniently than the thumbnail
            // step does, so a value without the prefix still yields an id.
            linearLayout.setOnClickListener(view -> {
                String videoUrl1 = videoDetails.getVideoUrl();
                if (videoUrl1 != null && !videoUrl1.isEmpty()) {
// Extract video ID from the URL
                    String videoId1;
                    // If the prefix is missing, the value itself, up to any quote, is taken as
                    // the id.
                    int startIndex = videoUrl1.contains("src=\"https://www.youtube.com/embed/") ? videoUrl1.indexOf("src=\"https://www.youtube.com/embed/") + "src=\"https://www.youtube.com/embed/".length() : 0;
                    // Example without the prefix: for abc123 the start is 0, no quote is found,
                    // and the else branch takes the whole string as the id.
                    int endIndex = videoUrl1.indexOf("\"", startIndex);
                    if (endIndex != -1) {
                        videoId1 = videoUrl1.substring(startIndex, endIndex);
                    } else {
                        videoId1 = videoUrl1.substring(startIndex); // If end quote is not found, take the rest of the string
                    }

                    // The vnd.youtube scheme targets an installed YouTube app; resolveActivity
                    // returns null when no activity can handle it.
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId1));

// Check if there's an app that can handle the YouTube URI
                    if (appIntent.resolveActivity(context.getPackageManager()) == null) {
// If there's no app installed, fallback to a web browser
                        appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId1));
                    }

                    context.startActivity(appIntent);
                } else {
// Handle the case where the video URL is not available
                    Toast.makeText(context, "Video URL is not available", Toast.LENGTH_SHORT).show();
                }
            });

            // Same handling as the row's listener, so tapping the thumbnail or the row opens the
            // same video; any change to the id parsing has to be made in both lambdas.
            videoThumbnail.setOnClickListener(view -> {
                String videoUrl1 = videoDetails.getVideoUrl();
                if (videoUrl1 != null && !videoUrl1.isEmpty()) {
// Extract video ID from the URL
                    String videoId1;
                    int startIndex = videoUrl1.contains("src=\"https://www.youtube.com/embed/") ? videoUrl1.indexOf("src=\"https://www.youtube.com/embed/") + "src=\"https://www.youtube.com/embed/".length() : 0;
                    int endIndex = videoUrl1.indexOf("\"", startIndex);
                    if (endIndex != -1) {
                        videoId1 = videoUrl1.substring(startIndex, endIndex);
                    } else {
                        videoId1 = videoUrl1.substring(startIndex); // If end quote is not found, take the rest of the string
                    }

                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId1));

// Check if there's an app that can handle the YouTube URI
                    if (appIntent.resolveActivity(context.getPackageManager()) == null) {
// If there's no app installed, fallback to a web browser
                        appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId1));
                    }

                    context.startActivity(appIntent);
                } else {
// Handle the case where the video URL is not available
                    Toast.makeText(context, "Video URL is not available", Toast.LENGTH_SHORT).show();
                }
            });

            // Shares the raw stored value, not the extracted id or a watch link, so the recipient
            // gets whatever markup is stored.
            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String url = videoDetails.getVideoUrl();

                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Url");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                    context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
            });
        }
    }
}
