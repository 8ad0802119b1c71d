/*
 * Lists phone numbers in a RecyclerView using the group_item layout, each with a check icon that
 * shows the model's selected flag. Null entries report view type 1 and get a LoadingViewHolder.
 * Other entries get a GroupViewHolder, which bindHolder fills with the number and the listeners.
 * Taps on the row or the icon go to PhoneClickListener, which owns any change to selection and the
 * refresh that follows.
 */
package com.jalrolix.brandname.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.brandname.holder.BaseViewHolder;
import com.jalrolix.brandname.holder.GroupViewHolder;
import com.jalrolix.brandname.holder.LoadingViewHolder;
import com.jalrolix.brandname.model.PhoneModel;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

public class PhoneAdapter extends EndlessAdapter {

    private ArrayList<PhoneModel> phones;
    private Context context;

    public void setCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    private AdapterCallback callback;

    public void setClickListener(PhoneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Null until setClickListener is called; both click handlers check for it, so taps are ignored
     * until then.
     */
    private PhoneClickListener clickListener;

    public interface AdapterCallback {
    }

    public interface PhoneClickListener {
        void onPhoneClick(PhoneModel phone);
    }

    public PhoneAdapter(ArrayList<PhoneModel> phones, RecyclerView recyclerView, Context context) {
        super(recyclerView);
        this.phones = phones;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return phones.size();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;

        View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item, parent, false);

        // getItemViewType only returns 0 or 1, so the default branch and defaultView serve only
        // other view types.
        switch (viewType) {
            case 1:
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_holder, parent, false);
                viewHolder = new LoadingViewHolder(loadingView);
                break;
            case 0:
                View registerPhoneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item, parent, false);
                viewHolder = new GroupViewHolder(registerPhoneView);
                break;
            default:
                viewHolder = new GroupViewHolder(defaultView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    /**
     * Only GroupViewHolder rows are bound, so loading rows for null entries stay as inflated.
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            final PhoneModel phone = phones.get(position);
            GroupViewHolder phoneViewHolder = (GroupViewHolder) holder;
            // The count is hidden and the checkbox made visible on every bind, so a recycled row
            // never shows a leftover count or a hidden icon.
            phoneViewHolder.memberCountText.setVisibility(View.GONE);
            phoneViewHolder.groupNameText.setText(phone.getPhoneNumber());

            phoneViewHolder.checkBox.setVisibility(View.VISIBLE);

            // The icon only reflects isSelected. This adapter never changes the flag, so a tap
            // shows nothing new until the listener updates the model and notifies the adapter.
            if (!phone.isSelected()) {
                phoneViewHolder.checkBox.setImageResource(R.drawable.ic_check2);
            } else {
                phoneViewHolder.checkBox.setImageResource(R.drawable.ic_checked2);
            }

            // The row and the icon report the same phone captured at this bind, so a recycled row
            // always reports the number it currently shows.
            phoneViewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPhoneClick(phone);
                    }
                }
            });

            phoneViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onPhoneClick(phone);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry acts as a loading placeholder: type 1 leads createHolder to a
        // LoadingViewHolder.
        return phones.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
