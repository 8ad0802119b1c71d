/*
 * Caches the eight text views of a sent-message row: group name, content, send time, a section
 * header, status, and the total, success and fail counts, each found once by id at creation.
 * Unlike the group holders it keeps no root field of its own; getRootView returns RecyclerView's
 * itemView.
 */
package com.jalrolix.brandname.holder;

import android.view.View;
import android.widget.TextView;

import com.jalrolix.smsbrandname.R;

public class MessageViewHolder extends BaseViewHolder{
    public TextView groupNameText;
    public TextView contentText;
    public TextView sentTimeText;
    public TextView sectionText;
    public TextView statusText;
    public TextView totalSubText;
    public TextView totalSuccessText;
    public TextView totalFailText;


    public MessageViewHolder(View itemView) {
        super(itemView);
        groupNameText = (TextView) itemView.findViewById(R.id.txtGroupName);
        contentText = (TextView) itemView.findViewById(R.id.txtContent);
        sentTimeText = (TextView) itemView.findViewById(R.id.txtSentTime);
        sectionText = (TextView) itemView.findViewById(R.id.sectionTextView);
        statusText = (TextView) itemView.findViewById(R.id.txtStatus);
        totalSubText = (TextView) itemView.findViewById(R.id.txtTotalSub);
        totalSuccessText = (TextView) itemView.findViewById(R.id.txtTotalSuccess);
        totalFailText = (TextView) itemView.findViewById(R.id.txtTotalFail);
    }

    public View getRootView () { return  super.itemView; }
}
