/*
 * Fetches the event list from the server once on creation and shows it in a vertical RecyclerView
 * through EventsAdapter. A reply replaces the contents of eventsList only when its code contains
 * "1". The back button opens DashboardActivity, and a connectivity receiver is registered in
 * onStart and removed in onStop.
 */
package com.meltaren.shreemaa.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.EventsAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.model.EventsModel;
import com.meltaren.shreemaa.model.EventsResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsActivity extends AppCompatActivity {

    ImageView backbtn;
    RecyclerView eventsRV;
    TextView noeventstext;
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    EventsAdapter eventsAdapter;
    /**
     * The same list is reused across responses and cleared before each refill, so a second success
     * does not duplicate events.
     */
    List<EventsModel> eventsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backbtn = findViewById(R.id.backbtn);
        eventsRV = findViewById(R.id.eventsRV);
        noeventstext = findViewById(R.id.noeventstext);

        // A fixed size tells RecyclerView that item changes never resize the list view itself.
        eventsRV.setHasFixedSize(true);
        eventsRV.setLayoutManager(new LinearLayoutManager(this));

        // The call is asynchronous: the list fills later on the main thread, after the listeners
        // below are set.
        getEvents();

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens DashboardActivity with a new intent and does not finish this screen.
                Intent intent = new Intent(EventsActivity.this, DashboardActivity.class);
                startActivity(intent);
            }
        });
        ConstanceMethod.ValidateLogin(this);
    }

    public void getEvents(){
        RetrofitClient.getInstance().getApi().get_events().enqueue(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                // A null body or a code without "1" leaves the list empty and noeventstext
                // hidden; a failure shows noeventstext.
                if (response.body() != null){
                    Log.e("EventsActivity", "onResponse: "+response.body().getCode() );
                    if (response.body().getCode().contains("1")){
                        eventsList.clear();
                        eventsList.addAll(response.body().getEvents());
                        // Each successful response builds a new adapter rather than notifying the
                        // old one.
                        eventsAdapter = new EventsAdapter(EventsActivity.this, eventsList);
                        eventsRV.setAdapter(eventsAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {
                Log.e("EventsActivity", "onFailure: "+t.getMessage() );
                noeventstext.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onStart() {

        // Registered here and removed in onStop; the flag argument is available only from API 33.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);//register broadcast
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeListener, intentFilter,Context.RECEIVER_EXPORTED);
        }
        else{
            registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }
}
