/*
 * Builds the home tab from two independent server calls queued together when the view is created:
 * event types fill a two-column grid and events fill a vertical list. Each reply replaces its
 * list's contents and sets a new adapter only when the body is present, its code contains "1" and
 * the fragment is still attached. Any other reply, or a failure, leaves that section empty. The
 * "view all" text opens EventsActivity.
 */
package com.meltaren.shreemaa.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.activities.EventsActivity;
import com.meltaren.shreemaa.adapter.EventTypeAdapter;
import com.meltaren.shreemaa.adapter.EventsAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.model.EventTypeModel;
import com.meltaren.shreemaa.model.EventTypeResponse;
import com.meltaren.shreemaa.model.EventsModel;
import com.meltaren.shreemaa.model.EventsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Dashboard's home tab: the seva donation types to donate to (a tap opens Donation_Activity)
 * and the upcoming events.
 */
public class HomeFragment extends Fragment {

    RecyclerView recycleViewDonationEvent, recycleviewEvent;
    /**
     * Final lists reused across reloads; each successful reply clears and refills one before its
     * adapter is made.
     */
    final List<EventTypeModel> eventTypeList = new ArrayList<>();
    final List<EventsModel> eventsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        recycleViewDonationEvent = root.findViewById(R.id.recycleViewDonationEvent);
        // Two columns for the donation types.
        recycleViewDonationEvent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recycleviewEvent = root.findViewById(R.id.recycleviewEvent);
        recycleviewEvent.setLayoutManager(new LinearLayoutManager(getActivity()));
        TextView viewallevents_Txt = root.findViewById(R.id.viewallevents_Txt);
        viewallevents_Txt.setOnClickListener(view -> startActivity(new Intent(getActivity(), EventsActivity.class)));

        // There is no loading indicator and no ordering between this call and the events call
        // below, so either section may appear first.
        RetrofitClient.getInstance().getApi().get_event_types().enqueue(new Callback<EventTypeResponse>() {
            @Override
            public void onResponse(Call<EventTypeResponse> call, Response<EventTypeResponse> response) {
                // The attached check comes last, so a reply that arrives after the fragment is
                // detached changes nothing.
                if (response.body() != null && response.body().getCode().contains("1") && getActivity() != null) {
                    eventTypeList.clear();
                    eventTypeList.addAll(response.body().getEventTypes());
                    recycleViewDonationEvent.setAdapter(new EventTypeAdapter(getActivity(), eventTypeList, HomeFragment.this));
                }
            }

            // Failures are ignored; the grid just stays empty.
            @Override
            public void onFailure(Call<EventTypeResponse> call, Throwable t) {
            }
        });
        RetrofitClient.getInstance().getApi().get_events().enqueue(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                if (response.body() != null && response.body().getCode().contains("1") && getActivity() != null) {
                    eventsList.clear();
                    eventsList.addAll(response.body().getEvents());
                    recycleviewEvent.setAdapter(new EventsAdapter(getActivity(), eventsList));
                }
            }

            // Failures are ignored here too; the events list stays empty.
            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {
            }
        });
        return root;
    }
}
