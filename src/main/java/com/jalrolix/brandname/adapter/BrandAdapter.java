/*
 * Binds a list of brand models to a RecyclerView, one simple text row per brand showing its name.
 * The adapter keeps a reference to the list it is given, so later changes to that list appear once
 * the adapter is notified.
 */
package com.jalrolix.brandname.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.brandname.holder.BrandViewHolder;
import com.jalrolix.brandname.model.BrandModel;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

public class BrandAdapter extends EndlessAdapter<BrandViewHolder> {
    private ArrayList<BrandModel> brands;

    /**
     * Uses the no-argument EndlessAdapter constructor, unlike ProgAdapter, which passes its
     * RecyclerView.
     */
    public BrandAdapter(ArrayList<BrandModel> brands) {
        this.brands = brands;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_simple, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        BrandModel brand = brands.get(position);
        holder.textView.setText(brand.getBrandName());
    }

}
