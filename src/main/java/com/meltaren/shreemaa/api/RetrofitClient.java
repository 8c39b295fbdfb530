package com.meltaren.shreemaa.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The trust's server is read from the system property
 * shreemaa.base_url; every page and file URL of that server is built from BASE_URL too.
 */
public class RetrofitClient {

    public static final String BASE_URL = System.getProperty("shreemaa.base_url", "https://donations.example/");

    private static RetrofitClient instance;
    private final RetrofitAPI api;

    private RetrofitClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch views, so they run on the main thread as on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        api = retrofit.create(RetrofitAPI.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public RetrofitAPI getApi() {
        return api;
    }
}
