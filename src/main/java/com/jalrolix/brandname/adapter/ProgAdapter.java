/*
 * Shows a list of program records in a RecyclerView, where a null entry in the list stands for a
 * loading row. getItemViewType picks row type 1 for null and 0 otherwise, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills only message rows: date, code, a status
 * label chosen by program type and status, send counts, alias-highlighted content and finish time.
 * A click on a message row passes its record to the listener set through setListener.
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
import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.brandname.model.ProgModel;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

public class ProgAdapter extends EndlessAdapter<BaseViewHolder> {
    private Context context;
    /**
     * Held by reference, so the caller can append records or a null placeholder and then notify
     * the adapter.
     */
    private ArrayList<ProgModel> progs;

    /**
     * Optional and may be set at any time, since it is read when a row is clicked rather than when
     * it is bound.
     */
    private OnProgClickListener listener;

    public ProgAdapter(ArrayList<ProgModel> progs, Context context, RecyclerView list) {
        super(list);
        this.progs = progs;
        this.context = context;
    }

    public void setListener(OnProgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return progs.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This first inflation is used only by the default branch; types 0 and 1 inflate their own
        // layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false);
        BaseViewHolder holder;
        switch (viewType) {
            case 0:
                // message row
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_message, parent, false);
                holder = new MessageViewHolder(view);
                break;
            case 1:
                // loading row
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.loading_holder, parent, false);
                // A plain BaseViewHolder is not a MessageViewHolder, so onBindViewHolder leaves
                // loading rows untouched.
                holder = new BaseViewHolder(view);
                break;
            default:
                holder = new MessageViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        if (baseHolder instanceof MessageViewHolder) {
            final ProgModel prog = progs.get(position);
            MessageViewHolder holder = (MessageViewHolder) baseHolder;
            holder.sectionText.setText("Ngày " + prog.getCreatedDate());
            // Starts as the raw number, so an unknown program type or status shows as digits; for
            // example status 7 shows "7".
            String status = "" + prog.getStatus();
            // The same status number maps to different labels for type 0 and type 1.
            if (prog.getProgType() == 0) {
                switch (prog.getStatus()) {
                    case 0:
                        status = "Tạo mới";
                        break;
                    case 1:
                        status = "Sẵn sàng";
                        break;
                    case 2:
                        status = "Kết thúc";
                        break;
                    case 3:
                        status = "Đang gửi tin";
                        break;
                    case 4:
                        status = "Từ chối";
                        break;
                    case 5:
                        status = "Chờ duyệt";
                        break;
                }
            } else if (prog.getProgType() == 1) {
                switch (prog.getStatus()) {
                    case 0:
                        status = "Từ chối duyệt";
                        break;
                    case 1:
                        status = "Chờ duyệt";
                        break;
                    case 2:
                        status = "Đã duyệt nội dung";
                        break;
                    case 3:
                        status = "Test";
                        break;
                    case 4:
                        status = "Đang gửi tin test";
                        break;
                    case 5:
                        status = "Kết thúc test";
                        break;
                }
            }
            holder.groupNameText.setText(prog.getProgCode());
            holder.statusText.setVisibility(View.VISIBLE);
            // The labels pass through Html.fromHtml, so markup inside the values is rendered
            // rather than shown as text.
            holder.statusText.setText(Html.fromHtml("Trạng thái - " + status));
            holder.totalSubText.setVisibility(View.VISIBLE);
            holder.totalSubText.setText(Html.fromHtml("Tổng thuê bao gửi - " + prog.getTotalSub()));
            holder.totalSuccessText.setVisibility(View.VISIBLE);
            holder.totalSuccessText.setText(Html.fromHtml("Tổng thuê bao gửi thành công - " + prog.getTotalSendSuccess()));
            holder.totalFailText.setVisibility(View.VISIBLE);
            holder.totalFailText.setText(Html.fromHtml("Tổng thuê bao gửi thất bại - " + prog.getTotalSendFail()));

            try {
                String text = prog.getAlias() + " - " + prog.getContent();
                SpannableString spannable = new SpannableString(text);
                // Colors only the alias prefix, from index 0 to the alias length; for alias "AB"
                // and content "hi" the text is "AB - hi" and characters 0 and 1 are colored.
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.item_message_brand)), 0, prog.getAlias().length(), 0);
                holder.contentText.setText(spannable);
            } catch (Exception e) {
                holder.contentText.setText(prog.getAlias() + " - " + prog.getContent());
            }

            // The icon depends only on status 0 versus any other status, whatever the program
            // type.
            if (prog.getStatus() == 0) {
                holder.sentTimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_time_send_sms, 0, 0, 0);
            } else {
                holder.sentTimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sent_sms, 0, 0, 0);
            }
            // The time row is hidden when the finish date counts as empty, so a recycled row does
            // not keep an earlier date.
            if (!StringUtils.isEmptyString(prog.getActualFinishDate())) {
                holder.sentTimeText.setVisibility(View.VISIBLE);
                holder.sentTimeText.setText(prog.getActualFinishDate());
            } else {
                holder.sentTimeText.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind and captures this position's record, so a
            // recycled view reports the record it now shows.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProgClick(prog);
                    }
                }
            });
        }
    }

    // null entries are shown as the loading row (1), others as messages (0)
    @Override
    public int getItemViewType(int position) {
        return progs.get(position) == null ? 1 : 0;
    }

    public interface OnProgClickListener {
        void onProgClick(ProgModel prog);
    }

}
