/*
 * Shows testimonials in a RecyclerView, each with a photo, name, plain-text message and
 * designation, and offers a name search through a Filter. The displayed list is the caller's own
 * list, while newsSearchList is a copy taken at construction. Every search runs against that copy
 * and then refills the displayed list in place before redrawing.
 */
package com.meltaren.shreemaa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.model.TestimonialModel;
import com.meltaren.shreemaa.api.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

public class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.NewsView>  {
    private static final String TAG = "TestimonialAdapter";

    private final Context context;
    List<TestimonialModel> TestimonialModels;
    List<TestimonialModel> newsSearchList;

    ItemNewsClickListener itemClickListener;

    public TestimonialAdapter(Context context, List<TestimonialModel>newsModels) {
        this.context = context;
        TestimonialModels = newsModels;
        // The snapshot is taken once, so items added to the caller's list later never reach search
        // results.
        newsSearchList = new ArrayList<>(newsModels);
    }

    @NonNull
    @Override
    public NewsView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_testimonial_view, parent, false);
        return new NewsView(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull NewsView holder, int position) {
        // The position indexes the current list, which may already be filtered.
        TestimonialModel model = TestimonialModels.get(position);

        String imgurl = RetrofitClient.BASE_URL + "uploads/about/" + model.getImage();

        PicassoClient.showImage(context,imgurl,holder.imgNews);

        holder.articleTitle.setText(model.getName());

        // FROM_HTML_MODE_LEGACY needs API 24, hence the RequiresApi annotation; String.valueOf
        // keeps only the text and drops any styling spans.
        String htmlMessage = String.valueOf(Html.fromHtml(model.getMessage(), Html.FROM_HTML_MODE_LEGACY));

        holder.articleDescription.setText(htmlMessage);

        holder.designation.setText(model.getDesignation());
    }

    @Override
    public int getItemCount() {
        return TestimonialModels.size();
    }

    public interface ItemNewsClickListener{
        void onClick(TestimonialModel testimonialModel);
    }

    /**
     * Looks up the four row views once per inflated row, so binding only has to set their content.
     */
    public class NewsView extends RecyclerView.ViewHolder {
        ImageView imgNews;
        TextView articleTitle;
        TextView articleDescription;
        TextView designation;

        public NewsView(@NonNull View itemView) {
            super(itemView);
            imgNews = itemView.findViewById(R.id.imgNews);
            articleTitle = itemView.findViewById(R.id.articleTitle);
            articleDescription = itemView.findViewById(R.id.articleDescription);
            designation = itemView.findViewById(R.id.designation);
        }
    }

    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so only
     * publishResults touches the adapter's list.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            List<TestimonialModel> searchList = new ArrayList<>();

            // An empty query restores every item; any other query matches names, ignoring case.
            if (constraint.toString().isEmpty()){
                searchList.addAll(newsSearchList);
            } else if (constraint.toString().contains("1") ||
                    constraint.toString().contains("2")
                    ||constraint.toString().contains("3")
                    ||constraint.toString().contains("4")
                    ||constraint.toString().contains("5")
                    ||constraint.toString().contains("6")
                    ||constraint.toString().contains("7")
                    ||constraint.toString().contains("8")
                    ||constraint.toString().contains("9")
                    ||constraint.toString().contains("0")) {

                // Queries that contain a digit land here and get the same case-insensitive name
                // match as the branch below.
                for (TestimonialModel model : newsSearchList){
                    if(model.getName().toLowerCase().
                            contains(constraint.toString().toLowerCase())){
                        searchList.add(model);
                    }
                }
            } else {
                for (TestimonialModel model : newsSearchList){
                    if(model.getName().toLowerCase().
                            contains(constraint.toString().toLowerCase())){
                        searchList.add(model);
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = searchList;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Clearing and refilling changes the list passed to the constructor, so the caller's
            // list ends up holding only the matches.
            TestimonialModels.clear();
            TestimonialModels.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Returns the one shared filter; callers start a search with filter(query).
     */
    public Filter getFilterNews(){
        return filter;
    }

}
