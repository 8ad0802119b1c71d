/*
 * Gson maps the JSON key data onto the brand list, which getBrands returns directly and which is
 * null when the key is absent.
 */
package com.jalrolix.brandname.api.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.brandname.model.AbsModel;
import com.jalrolix.brandname.model.BrandModel;

import java.util.ArrayList;

public class BrandListResponse extends AbsModel {
    @SerializedName("data")
    private ArrayList<BrandModel> brands;


    public ArrayList<BrandModel> getBrands() {
        return brands;
    }

}
