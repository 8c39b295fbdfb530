/*
 * Declares one Retrofit POST to payment/initiate that sends a PaymentRequest body and yields a
 * Call for a PaymentResponse.
 */
package com.meltaren.shreemaa.api;

import com.meltaren.shreemaa.model.PaymentRequest;
import com.meltaren.shreemaa.model.PaymentResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EaseBuzzService {
    @POST("payment/initiate")
    Call<PaymentResponse> initiatePayment(@Body PaymentRequest request);
}
