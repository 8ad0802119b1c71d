/*
 * Unlike the other list wrappers, data here is a plain array of phone-number strings, returned as
 * parsed by getPhones.
 */
package com.jalrolix.brandname.api.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.brandname.model.AbsModel;

import java.util.ArrayList;

public class PhoneListResponse extends AbsModel {

    @SerializedName("data")
    private ArrayList<String> phones;


    public ArrayList<String> getPhones() {
        return phones;
    }
}
