/*
 * Loads the event list from the API each time the view is created and shows it in a vertical
 * RecyclerView. A success code refills eventsList and attaches a new EventsAdapter over it. Any
 * other code, or a failed call, is only logged, and the new view then gets no adapter, so no rows
 * show.
 */
package com.meltaren.shreemaa.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.EventsAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.model.EventsModel;
import com.meltaren.shreemaa.model.EventsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventFragment extends Fragment {

    private static final String TAG = "EventFragment";
    RecyclerView recycleviewEvent;
    List<EventsModel> eventsList = new ArrayList<>();
    EventsAdapter eventsAdapter;
    String userId;

    /** Used by the system when it re-creates the fragment, e.g. after a rotation. */
    public EventFragment() {
    }

    /**
     * The id is kept only in a field.
     */
    public EventFragment(String user_id) {
        this.userId = user_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_event, container, false);

        recycleviewEvent = root.findViewById(R.id.recycleviewEvent);
        recycleviewEvent.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));

        // Requested on each view creation, not on resume.
        getEvents();

        return root;
    }

    public void getEvents(){
        RetrofitClient.getInstance().getApi().get_events().enqueue(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                if (response.body()!=null){
                    Log.e(TAG, "onResponseUpcoming: "+response.body().getCode() );
                    // Success is any code whose text contains 1.
                    if (response.body().getCode().contains("1")){
                        // Cleared first because the list field outlives the view, so a later load
                        // would otherwise append duplicates.
                        eventsList.clear();
                        eventsList.addAll(response.body().getEvents());
                        // A new adapter is built over the same list on every success.
                        eventsAdapter = new EventsAdapter(getActivity(),eventsList);
                        recycleviewEvent.setAdapter(eventsAdapter);

                    }
                }
            }

            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {
                // Only logged; no empty state is shown.
                Log.e(TAG, "onFailure: "+t.getMessage() );
            }
        });
    }
}
