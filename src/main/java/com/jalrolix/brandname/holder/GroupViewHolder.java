/*
 * Caches a selectable group row's views: the name and member-count text and an image button used
 * as the check box, each found once by id at creation. getRootView returns the same item view the
 * holder was built with.
 */
package com.jalrolix.brandname.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalrolix.smsbrandname.R;

public class GroupViewHolder extends BaseViewHolder {
    private View rootView;
    public TextView groupNameText;
    public TextView memberCountText;
    public ImageButton checkBox;

    public GroupViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        groupNameText = (TextView) itemView.findViewById(R.id.txtNameGroup);
        memberCountText = (TextView) itemView.findViewById(R.id.txtNumberMember);
        checkBox = (ImageButton) itemView.findViewById(R.id.contact_checkbox);
    }

    public View getRootView() {
        return rootView;
    }
}
