/*
 * Binds news items into RecyclerView rows and narrows them by text. The caller's list is the shown
 * list, and a copy made in the constructor is what the filter searches. The filter's matches are
 * written back into the shown list on the main thread, and a tap hands the bound item to the
 * listener.
 */
package com.meltaren.shreemaa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.model.news.NewsDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the trust's news, with a filter over title and text.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsView> {

    public interface ItemNewsClickListener {
        void onClick(NewsDetailsModel newsDetailsModel);
    }

    private final Context context;
    /** The shown list, the caller's own; the filter changes it in place. */
    private final List<NewsDetailsModel> newsList;
    /**
     * This snapshot is taken in the constructor and each search starts from it, so clearing the
     * query brings back every item that was present then.
     */
    private final List<NewsDetailsModel> newsSearchList;
    private final ItemNewsClickListener itemClickListener;

    public NewsAdapter(Context context, List<NewsDetailsModel> newsList, ItemNewsClickListener itemClickListener) {
        this.context = context;
        this.newsList = newsList;
        this.newsSearchList = new ArrayList<>(newsList);
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public NewsView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsView(LayoutInflater.from(context).inflate(R.layout.layout_news_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsView holder, int position) {
        NewsDetailsModel model = newsList.get(position);
        // The full image address is BASE_URL, then uploads/news/, then the item's image file name,
        // and it is handed to PicassoClient.
        PicassoClient.showImage(context, RetrofitClient.BASE_URL + "uploads/news/" + model.getImage(), holder.imgNews);
        holder.articleTitle.setText(model.getTitle());
        // The description holds HTML markup and is rendered into styled text. String.valueOf turns
        // a null description into the text "null" instead of throwing.
        holder.articleDescription.setText(Html.fromHtml(String.valueOf(model.getDescription()), Html.FROM_HTML_MODE_LEGACY));
        holder.articleDateTime.setText(model.getNewsDate());
        holder.itemView.setOnClickListener(view -> itemClickListener.onClick(model));
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /** Keeps the news whose title or text holds the query; an empty query shows all. */
    public Filter getFilterNews() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lower-cased, so the match ignores case; for instance, "Yoga"
                // finds a title "Free yoga camp".
                String query = constraint.toString().toLowerCase().trim();
                List<NewsDetailsModel> searchList = new ArrayList<>();
                for (NewsDetailsModel model : newsSearchList) {
                    // String.valueOf keeps a null title or description from throwing here as well.
                    if (String.valueOf(model.getTitle()).toLowerCase().contains(query)
                            || String.valueOf(model.getDescription()).toLowerCase().contains(query)) {
                        searchList.add(model);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = searchList;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering runs on a worker thread and this method on the main thread, so
                // the shared list is changed only here, and the adapter is notified at once.
                newsList.clear();
                newsList.addAll((List<NewsDetailsModel>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    public static class NewsView extends RecyclerView.ViewHolder {
        ImageView imgNews;
        TextView articleTitle, articleDescription, articleDateTime;

        public NewsView(@NonNull View itemView) {
            super(itemView);
            imgNews = itemView.findViewById(R.id.imgNews);
            articleTitle = itemView.findViewById(R.id.articleTitle);
            articleDescription = itemView.findViewById(R.id.articleDescription);
            articleDateTime = itemView.findViewById(R.id.articleDateTime);
        }
    }
}
