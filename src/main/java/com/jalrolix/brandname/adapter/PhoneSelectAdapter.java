/*
 * Binds PhoneModel entries in the group_item layout for picking numbers, with a check icon taken
 * from each model's selected flag. Taps on the row or on the icon go to
 * PhoneSelectListener.onPhoneSelect, which owns any change to selection and the refresh that
 * follows. Null entries report type 1 and become loading rows. A list of selected phone strings is
 * taken in the constructor, but the check icon follows each model's isSelected rather than that
 * list.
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

public class PhoneSelectAdapter extends EndlessAdapter {

    private ArrayList<PhoneModel> phones;
    private Context context;
    /**
     * Keeps a reference to the caller's list as passed, not a copy.
     */
    private ArrayList<String> selectedPhones;

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    private SelectCallback callback;

    public void setClickListener(PhoneSelectListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Null until setClickListener is called; taps are ignored while it is null.
     */
    private PhoneSelectListener clickListener;

    public interface SelectCallback {
    }

    public interface PhoneSelectListener {
        void onPhoneSelect(PhoneModel phone);
    }

    public PhoneSelectAdapter(ArrayList<PhoneModel> phones, RecyclerView recyclerView, Context context, ArrayList<String> selectedContacts) {
        super(recyclerView);
        this.phones = phones;
        this.context = context;
        this.selectedPhones = selectedContacts;
    }

    @Override
    public int getItemCount() {
        return phones.size();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;

        View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item, parent, false);

        // Only types 0 and 1 come from getItemViewType, so the default branch and defaultView apply
        // to other view types only.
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

    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            final PhoneModel phone = phones.get(position);
            GroupViewHolder phoneViewHolder = (GroupViewHolder) holder;
            // The count is hidden and the icon made visible on every bind, so recycled rows start
            // from the same state.
            phoneViewHolder.memberCountText.setVisibility(View.GONE);
            phoneViewHolder.groupNameText.setText(phone.getPhoneNumber());

            phoneViewHolder.checkBox.setVisibility(View.VISIBLE);

            // The icon is chosen from the model's flag on every bind, so recycled rows show the
            // right state. The adapter itself never flips the flag.
            if (!phone.isSelected()) {
                phoneViewHolder.checkBox.setImageResource(R.drawable.ic_check2);
            } else {
                phoneViewHolder.checkBox.setImageResource(R.drawable.ic_checked2);
            }

            // Both handlers capture this bind's phone, so a recycled row reports the number it now
            // shows, not an earlier one.
            phoneViewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPhoneSelect(phone);
                    }
                }
            });

            phoneViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onPhoneSelect(phone);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is a loading placeholder with type 1, which createHolder turns into a
        // LoadingViewHolder.
        return phones.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
