/*
 * Read-only reply holding status, payment_url and message; without setters, only reflection, as
 * Gson uses, fills them.
 */
package com.meltaren.shreemaa.model;

public class CreateOrderResponse {

    private  String status;
    private  String payment_url;
    private  String message;

    public String getStatus() {
        return status;
    }

    public String getPayment_url() {
        return payment_url;
    }

    public String getMessage() {
        return message;
    }
}
