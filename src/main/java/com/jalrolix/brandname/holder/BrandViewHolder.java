/*
 * Holds the single text view of a brand row, looked up once by id when the holder is created.
 */
package com.jalrolix.brandname.holder;

import android.view.View;
import android.widget.TextView;

import com.jalrolix.smsbrandname.R;

public class BrandViewHolder extends BaseViewHolder {
    public TextView textView;

    public BrandViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.text_view);
    }
}
