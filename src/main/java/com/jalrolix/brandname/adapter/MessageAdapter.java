/*
 * Shows sent SMS records in a RecyclerView, one MessageViewHolder row per ListMessageModel.
 * bindHolder fills the date header with an icon chosen by status, the receiver, a status label
 * mapped from the numeric status, and the content with the brand name tinted in the
 * item_message_brand color. createHolder inflates the same item_message layout whatever view type
 * it is given.
 */
package com.jalrolix.brandname.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.brandname.holder.BaseViewHolder;
import com.jalrolix.brandname.holder.MessageViewHolder;
import com.jalrolix.brandname.model.ListMessageModel;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

public class MessageAdapter extends EndlessAdapter {

    private ArrayList<ListMessageModel> messages;
    private Context context;

    public MessageAdapter(ArrayList<ListMessageModel> messages, Context context, RecyclerView recyclerView) {
        super(recyclerView);
        this.messages = messages;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            ListMessageModel message = messages.get(position);
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            // Status 0 gets the pending-send icon and any other status gets the sent icon. The
            // header text is the sent time after a fixed prefix.
            messageHolder.sectionText.setText("Ngày " + message.getSentTime());
            if (message.getStatus() == 0) {
                messageHolder.sectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time_send_sms, 0, 0, 0);
            } else {
                messageHolder.sectionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sent_sms, 0, 0, 0);
            }
            messageHolder.groupNameText.setText(message.getReceiver());
            String sendStatus = "";
            // Maps numeric status codes to labels. A code that is not listed, including 0, falls
            // to the default label.
            switch (message.getStatus()) {
                case 1:
                    sendStatus = "Lỗi nội dung";
                    break;
                case 2:
                    sendStatus = "Thành công";
                    break;
                case 3:
                    sendStatus = "Gửi lỗi";
                    break;
                case 19:
                    sendStatus = "Gửi lại thành công";
                    break;
                case 20:
                    sendStatus = "Gửi lại thất bại";
                    break;
                case 22:
                    sendStatus = "Lỗi alias";
                    break;
                case 23:
                    sendStatus = "Tài khoản không đủ tiền";
                    break;
                case 26:
                    sendStatus = "Tài khoản đạt max tin";
                    break;
                default:
                    sendStatus = "Thất bại";
                    break;
            }
            // Html.fromHtml renders the strong tag, so the label name appears in bold before the
            // status text.
            messageHolder.statusText.setText(Html.fromHtml("<strong>Trạng thái</strong> - " + sendStatus));

            // The span covers characters 0 up to the brand name's length; for a five-character
            // brand that is 0 to 5. If building the span throws, for example when a null brand
            // name makes length() fail, the same text is shown without color.
            try {
                String content = message.getBrandName() + " - " + message.getContent();
                SpannableString ss = new SpannableString(content);
                // Colors the brand name prefix
                ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.item_message_brand));
                ss.setSpan(fcs, 0, message.getBrandName().length(), 0);
                messageHolder.contentText.setText(ss);
            } catch (Exception e) {
                messageHolder.contentText.setText(message.getBrandName() + " - " + message.getContent());
            }

            // The sent time is split at its last slash into the part before it and the part after
            // it. The time must contain a slash, because with none lastIndexOf gives -1 and
            // substring(0, -1) throws.
            String sentTime = message.getSentTime();
            String afterLastSlash = sentTime.substring(sentTime.lastIndexOf("/") + 1, sentTime.length());
            String dateString = sentTime.substring(0, sentTime.lastIndexOf("/"));
            if (message.getSentTime().contains(afterLastSlash)) {
                messageHolder.sentTimeText.setText(dateString);
            } else {
                messageHolder.sentTimeText.setText(message.getSentTime());
            }

            messageHolder.sentTimeText.setText(message.getSentTime());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry reports type 1 and any other entry type 0.
        return messages.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
