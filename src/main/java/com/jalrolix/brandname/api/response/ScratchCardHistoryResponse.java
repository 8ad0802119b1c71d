/*
 * Parses one page of scratch-card recharge history from the JSON key data into a list, returned
 * unchanged by getHistories, or null when the key is absent.
 */
package com.jalrolix.brandname.api.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.brandname.model.AbsModel;
import com.jalrolix.brandname.model.ScratchCardHistoryModel;

import java.util.ArrayList;

public class ScratchCardHistoryResponse extends AbsModel {

    @SerializedName("data")
    private ArrayList<ScratchCardHistoryModel> histories;


    public ArrayList<ScratchCardHistoryModel> getHistories() {
        return histories;
    }
}
