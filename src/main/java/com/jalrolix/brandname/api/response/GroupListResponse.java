/*
 * Holds the group list read from the JSON key data; getGroups returns that same list object, or
 * null if data was missing.
 */
package com.jalrolix.brandname.api.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.brandname.model.AbsModel;
import com.jalrolix.brandname.model.GroupModel;

import java.util.ArrayList;

public class GroupListResponse extends AbsModel {

    @SerializedName("data")
    private ArrayList<GroupModel> groups;


    public ArrayList<GroupModel> getGroups() {
        return groups;
    }
}
