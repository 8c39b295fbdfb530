package com.meltaren.shreemaa.fragments;

import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.model.DonationResponse;

import retrofit2.Call;

/**
 * The "All" tab of the Karobari's donations: every mode the Karobari recorded, with the same
 * search, date filter and receipts as the cash tab.
 */
public class KarobariDonations_Fragment extends Cash_Donations_Fragment {

    public KarobariDonations_Fragment() {
    }

    public KarobariDonations_Fragment(String user_ID) {
        super(user_ID);
    }

    @Override
    Call<DonationResponse> donationListCall(String member_id) {
        return RetrofitClient.getInstance().getApi().karobari_donation_list(member_id);
    }

    @Override
    Call<DonationResponse> donationFilterCall(String member_id, String sdate, String edate) {
        return RetrofitClient.getInstance().getApi().karobari_donation_list_filter(member_id, sdate, edate);
    }
}
