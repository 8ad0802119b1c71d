/*
 * Wraps the paged message list that arrives under the JSON key data, exposing the parsed list
 * itself through getMessages without copying.
 */
package com.jalrolix.brandname.api.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.brandname.model.AbsModel;
import com.jalrolix.brandname.model.ListMessageModel;

import java.util.ArrayList;

public class MessageListResponse extends AbsModel {
    @SerializedName("data")
    private ArrayList<ListMessageModel> messages;


    public ArrayList<ListMessageModel> getMessages() {
        return messages;
    }
}
