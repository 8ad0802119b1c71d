/*
 * Common base type for the holders; it adds nothing to RecyclerView.ViewHolder.
 */
package com.jalrolix.brandname.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
