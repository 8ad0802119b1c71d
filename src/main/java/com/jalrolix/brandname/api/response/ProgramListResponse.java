/*
 * Reads one page of programs from the JSON key data; getPrograms hands back that list, or null if
 * the reply lacks the key.
 */
package com.jalrolix.brandname.api.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.brandname.model.AbsModel;
import com.jalrolix.brandname.model.ProgModel;

import java.util.ArrayList;

public class ProgramListResponse extends AbsModel {

    @SerializedName("data")
    private ArrayList<ProgModel> programs;


    public ArrayList<ProgModel> getPrograms() {
        return programs;
    }
}
