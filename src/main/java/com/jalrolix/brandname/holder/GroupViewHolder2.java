/*
 * Makes the same lookups as the plain group holder plus the check box's container view, all found
 * once by id when the holder is created. getRootView returns the item view the holder was built
 * with; any id missing from the inflated layout leaves its field null.
 */
package com.jalrolix.brandname.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalrolix.smsbrandname.R;

public class GroupViewHolder2 extends BaseViewHolder {
    private View rootView;
    public TextView groupNameText;
    public TextView memberCountText;
    public ImageButton checkBox;
    public View checkboxContainer;

    public GroupViewHolder2(View itemView) {
        super(itemView);
        rootView = itemView;
        groupNameText = (TextView) itemView.findViewById(R.id.txtNameGroup);
        memberCountText = (TextView) itemView.findViewById(R.id.txtNumberMember);
        checkBox = (ImageButton) itemView.findViewById(R.id.contact_checkbox);
        checkboxContainer = itemView.findViewById(R.id.v_checkbox_container);
    }

    public View getRootView() {
        return rootView;
    }
}
