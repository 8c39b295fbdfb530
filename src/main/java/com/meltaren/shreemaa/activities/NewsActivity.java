/*
 * Lists news items from the server with a live search box. onCreate enables edge-to-edge drawing
 * and hands off to initView. initView reads the user from shared preferences, binds the views in a
 * no-news state, starts setListData and attaches the search watcher. setListData shows a blocking
 * loader; on a success code it fills newsDetailsModelArrayList, attaches a new NewsAdapter and
 * reapplies whatever search text is already in the box. The back row returns to the previous
 * screen, and a connectivity receiver is active only between onStart and onStop.
 */
package com.meltaren.shreemaa.activities;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.NewsAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.news.NewsDetailsModel;
import com.meltaren.shreemaa.model.news.NewsResponseModel;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends AppCompatActivity implements View.OnClickListener, NewsAdapter.ItemNewsClickListener {

    LinearLayout  linerLylSearch, linerLylNoNews, linearLylBack;
    RecyclerView recyclerViewNews;
    TextView txtNonNews;
    ImageView imgSearch;
    EditText edtSearch;
    SharedPreferences sharedPreferences;
    String user_name, user_id;
    private Dialog ConfirmDialog;
    List<NewsDetailsModel> newsDetailsModelArrayList = new ArrayList<>();
    NewsAdapter newsAdapter;
    NetworkChangeListener networkChangeListener=new NetworkChangeListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_news);

        initView();

    }

    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = SharedPref.getSharedPref(this);
        ConstanceMethod.Fullscreen(sharedPreferences, NewsActivity.this);
        user_id = sharedPreferences.getString("USER_ID", "");
        user_name = sharedPreferences.getString("USER_NAME", "");

        edtSearch = findViewById(R.id.edtSearch);
        imgSearch = findViewById(R.id.imgSearch);
        recyclerViewNews = findViewById(R.id.recyclerViewNews);
        txtNonNews = findViewById(R.id.txtNonNews);
        linerLylNoNews = findViewById(R.id.linerLylNoNews);
        linearLylBack = findViewById(R.id.linearLylBack);
        linerLylSearch = findViewById(R.id.linerLylSearch);
        // The search row stays hidden and the no-news panel shown until the request reports back.
        linerLylSearch.setVisibility(GONE);
        linerLylNoNews.setVisibility(VISIBLE);

        linearLylBack.setOnClickListener(this);

        // The request is asynchronous, so the layout manager and the search watcher set below are
        // in place before its callback runs.
        setListData();

        recyclerViewNews.setHasFixedSize(true);
        recyclerViewNews.setLayoutManager(new GridLayoutManager(this, 1));

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke, including clearing the box, goes through the adapter's news
                // filter once the list has arrived; text restored before that is applied then.
                if (newsAdapter != null) {
                    newsAdapter.getFilterNews().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ConstanceMethod.ValidateLogin(NewsActivity.this);
    }

    /**
     * Blocking loader plus one news request. Every path of both callbacks dismisses the loader.
     */
    private void setListData() {

        ConfirmDialog = new Dialog(NewsActivity.this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();

        Call<NewsResponseModel> call = RetrofitClient.getInstance().getApi().news_list();
        call.enqueue(new Callback<NewsResponseModel>() {
            @Override
            public void onResponse(Call<NewsResponseModel> call, Response<NewsResponseModel> response) {
                if (response.body() != null) {
                    // Success is any code string that contains "1"; it shows the list and the
                    // search row and hides both no-news views.
                    if (response.body().getCode().contains("1")) {
                        recyclerViewNews.setVisibility(VISIBLE);
                        linerLylSearch.setVisibility(VISIBLE);
                        txtNonNews.setVisibility(GONE);
                        linerLylNoNews.setVisibility(GONE);
                        // The list is cleared and refilled, then a new adapter is built over it on
                        // every success, so repeated loads don't accumulate items.
                        newsDetailsModelArrayList.clear();
                        newsDetailsModelArrayList.addAll(response.body().getNews());
                        newsAdapter = new NewsAdapter(NewsActivity.this, newsDetailsModelArrayList, NewsActivity.this);
                        recyclerViewNews.setAdapter(newsAdapter);
                        // Reapplies the text already in the box before the loader closes. A query
                        // typed while loading filters the fresh list, and an empty box goes
                        // through the same filter.
                        newsAdapter.getFilterNews().filter(edtSearch.getText());
                        ConfirmDialog.dismiss();
                    } else {
                        ConfirmDialog.dismiss();
                        recyclerViewNews.setVisibility(GONE);
                        linerLylSearch.setVisibility(GONE);
                        txtNonNews.setVisibility(VISIBLE);
                        linerLylNoNews.setVisibility(VISIBLE);
                    }
                } else {
                    // A null body only closes the loader. The search row stays hidden and the
                    // no-news panel shown, as initView set them.
                    ConfirmDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<NewsResponseModel> call, Throwable t) {
                // Network or conversion failures show the same empty state as a non-success code.
                ConfirmDialog.dismiss();
                recyclerViewNews.setVisibility(GONE);
                linerLylSearch.setVisibility(GONE);
                txtNonNews.setVisibility(VISIBLE);
                linerLylNoNews.setVisibility(VISIBLE);
            }
        });

    }

    @Override
    protected void onStart() {
        IntentFilter intentFilter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // On API 33 and higher the export flag is passed explicitly; RECEIVER_EXPORTED does not
        // exist on older levels, which use the two-argument form.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            registerReceiver(networkChangeListener,intentFilter,RECEIVER_EXPORTED);
        }else {
            registerReceiver(networkChangeListener,intentFilter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Balances the registration in onStart. Unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }


    @Override
    public void onClick(View v) {
        if (v == linearLylBack) {
            // The back row behaves like the system back button and returns to the previous screen.
            onBackPressed();
        }
    }

    @Override
    public void onClick(NewsDetailsModel newsDetailsModel) {
    }
}
