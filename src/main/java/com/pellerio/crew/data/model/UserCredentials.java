package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the login call; the constants are the JSON keys Gson writes. There are no
 * setters, so values are fixed at construction.
 */
public class UserCredentials {
    public static final String COMPANY = "Company";
    public static final String USER = "User";
    public static final String PASSWORD = "Password";

    @SerializedName(COMPANY)
    String company;

    @SerializedName(USER)
    String user;

    @SerializedName(PASSWORD)
    String password;

    public UserCredentials(String company, String user, String password) {
        this.company = company;
        this.user = user;
        this.password = password;
    }

    public String getCompany() {
        return company;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
