/*
 * Caches a group row's name and member-count text views, found once at creation, and keeps the
 * row's root view for callers; findViewById gives null for an id the layout lacks.
 */
package com.jalrolix.brandname.holder;

import android.view.View;
import android.widget.TextView;

import com.jalrolix.smsbrandname.R;

public class DeviceGroupViewHolder extends BaseViewHolder {
    private View rootView;
    public TextView groupNameText;
    public TextView memberCountText;

    public DeviceGroupViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        groupNameText = (TextView) itemView.findViewById(R.id.txtNameGroup);
        memberCountText = (TextView) itemView.findViewById(R.id.txtNumberMember);
    }

    public View getRootView () {
        return rootView;
    }
}
