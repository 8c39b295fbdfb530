package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the cart calls: the code, the server message, the member's cart lines, the cart count and
 * the id of the line just saved.
 */
public class CartResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("cart")
    @Expose
    private List<CartModel> cart;

    @SerializedName("cart_count")
    @Expose
    private String cartCount;

    @SerializedName("cart_id")
    @Expose
    private int cartId;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<CartModel> getCart() {
        return cart;
    }

    public String getCart_count() {
        return cartCount;
    }

    public int getCart_id() {
        return cartId;
    }
}
