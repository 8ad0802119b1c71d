/*
 * Holder for a row whose view needs no binding, only its itemView.
 */
package com.jalrolix.brandname.holder;

import android.view.View;

public class LoadingViewHolder extends BaseViewHolder{
    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
