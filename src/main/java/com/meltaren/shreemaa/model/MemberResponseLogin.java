package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the two login calls: the code, the server message, the session's login token and the member.
 */
public class MemberResponseLogin {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("login_token")
    @Expose
    private String loginToken;

    @SerializedName("donor")
    @Expose
    private List<FamilyModel> donor;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getLogin_token() {
        return loginToken;
    }

    public List<FamilyModel> getDonor() {
        return donor;
    }
}
