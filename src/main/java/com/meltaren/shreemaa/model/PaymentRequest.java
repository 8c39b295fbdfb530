/*
 * Immutable request: the constructor sets all four final fields at once and the getters only read
 * them. If Gson serializes it, the field names, underscores included, become the JSON keys
 * unchanged.
 */
package com.meltaren.shreemaa.model;

public class PaymentRequest {

    private final String api_key;
    private final String amount;
    private final String email;
    private final String callback_url;

    public PaymentRequest(String api_key, String amount, String email, String callback_url) {
        this.api_key = api_key;
        this.amount = amount;
        this.email = email;
        this.callback_url = callback_url;
    }

    public String getApi_key() {
        return api_key;
    }

    public String getAmount() {
        return amount;
    }

    public String getEmail() {
        return email;
    }

    public String getCallback_url() {
        return callback_url;
    }
}
