/*
 * Feeds a RecyclerView of contact groups that the user can open or select, with selection shown by
 * check icons and member counts. getItemViewType gives the group whose id is
 * "DeviceContactGroupId" type 101 and every other group type 0. createHolder maps these to
 * DeviceGroupViewHolder and GroupViewHolder2, and bindHolder fills each kind. selectedGroupMembers
 * is shared with the caller and maps a group id either to a GroupModel or to a list of phone
 * numbers. Taps are not applied here; they go to GroupListener, which changes state and must
 * refresh the list.
 */
package com.jalrolix.brandname.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.brandname.holder.BaseViewHolder;
import com.jalrolix.brandname.holder.DeviceGroupViewHolder;
import com.jalrolix.brandname.holder.GroupViewHolder2;
import com.jalrolix.brandname.model.GroupModel;
import com.jalrolix.smsbrandname.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupAdapter2 extends EndlessAdapter {

    private ArrayList<GroupModel> groups;
    private Context context;
    /**
     * The key is a group id. The value is either a GroupModel or a List<String> of phone numbers,
     * and bindHolder tells them apart with instanceof.
     */
    private HashMap<String, Serializable> selectedGroupMembers;

    public void setListener(GroupListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; every click handler checks it for null, so taps do nothing until a listener is
     * set.
     */
    private GroupListener listener;

    /**
     * View type for the device contacts group, kept distinct from types 0 and 1 so the three cases
     * in createHolder stay apart.
     */
    private final int deviceGroupViewType = 101;


    /**
     * onGroupClick is called for a tap on the row body. onGroupSelect is called with the requested
     * state, which is always the inverse of the group's current isSelected.
     */
    public interface GroupListener {
        void onGroupClick(GroupModel groupModel);
        void onGroupSelect(GroupModel groupModel, boolean selected);
    }


    public GroupAdapter2(ArrayList<GroupModel> groups, RecyclerView recyclerView, Context context, HashMap<String, Serializable> selectedGroupMembers) {
        super(recyclerView);
        this.groups = groups;
        this.context = context;
        this.selectedGroupMembers = selectedGroupMembers;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * defaultView is inflated on every call but used only for view types other than 0, 1 and 101.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;

        View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_group, parent, false);

        switch (viewType) {
            // Type 1 gives a plain BaseViewHolder around the loading layout. bindHolder leaves it
            // as inflated because it matches neither instanceof branch.
            case 1:
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_holder, parent, false);
                viewHolder = new BaseViewHolder(loadingView);
                break;
            case 0:
                View registerGroupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_group, parent, false);
                viewHolder = new GroupViewHolder2(registerGroupView);
                break;
            case deviceGroupViewType:
                View deviceGroupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_group_in_device, parent, false);
                viewHolder = new DeviceGroupViewHolder(deviceGroupView);
                break;
            default:
                viewHolder = new GroupViewHolder2(defaultView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder, position);
    }

    /**
     * Dispatches on the holder's class rather than the view type, so how a row is bound depends on
     * which class createHolder built.
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder2) {
            final GroupModel group = groups.get(position);
            GroupViewHolder2 groupViewHolder = (GroupViewHolder2) holder;

            groupViewHolder.groupNameText.setText(group.getGroupName());
            groupViewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onGroupClick(group);
                }
            });

            // An unselected group hides its count. A selected group shows a count only if its id
            // is in selectedGroupMembers. A GroupModel value shows the all-phones text. A list
            // shows its size: three numbers give the total-phones string with 3, and a null value
            // gives 0.
            if (!group.isSelected()) {
                groupViewHolder.checkBox.setImageResource(R.drawable.ic_check2);
                groupViewHolder.memberCountText.setVisibility(View.GONE);
            } else {
                groupViewHolder.checkBox.setImageResource(R.drawable.ic_checked2);
                String groupID = group.getGroupID();
                if (selectedGroupMembers.containsKey(groupID)){
                    groupViewHolder.memberCountText.setVisibility(View.VISIBLE);

                    Serializable serializePhoneNumbers = selectedGroupMembers.get(groupID);
                    if (serializePhoneNumbers instanceof GroupModel){
                        groupViewHolder.memberCountText.setText(R.string.pick_groups_all_phones);
                    }else{
                        List<String> memberNumbers = (List<String>) serializePhoneNumbers;
                        int total = memberNumbers != null ? memberNumbers.size() : 0;
                        groupViewHolder.memberCountText.setText(context.getString(R.string.pick_groups_total_phones, total));
                    }
                }else{
                    groupViewHolder.memberCountText.setVisibility(View.GONE);
                }
            }

            // The container and the icon both request the opposite of the current flag. The model
            // is not changed here, so the icon stays the same until the listener updates the state
            // and the row is rebound.
            groupViewHolder.checkboxContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onGroupSelect(group, !group.isSelected());
                }
            });

            groupViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onGroupSelect(group, !group.isSelected());
                }
            });

        }else if (holder instanceof DeviceGroupViewHolder) {
            final GroupModel group = groups.get(position);
            DeviceGroupViewHolder deviceGroupViewHolder = (DeviceGroupViewHolder) holder;

            deviceGroupViewHolder.groupNameText.setText(group.getGroupName());

            // The device group has no check icon. Its count appears when its id is in
            // selectedGroupMembers, and only a list value sets the count text.
            String groupID = group.getGroupID();
            if (selectedGroupMembers.containsKey(groupID)){
                deviceGroupViewHolder.memberCountText.setVisibility(View.VISIBLE);

                Serializable serializePhoneNumbers = selectedGroupMembers.get(groupID);
                if (!(serializePhoneNumbers instanceof GroupModel)){
                    List<String> memberNumbers = (List<String>) serializePhoneNumbers;
                    int total = memberNumbers != null ? memberNumbers.size() : 0;
                    deviceGroupViewHolder.memberCountText.setText(context.getString(R.string.pick_groups_total_phones, total));
                }
            }else{
                deviceGroupViewHolder.memberCountText.setVisibility(View.GONE);
            }

            deviceGroupViewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onGroupClick(group);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses equals on the id, so a group with a null id throws here.
        GroupModel group = groups.get(position);
        String groupID = group.getGroupID();
        if (groupID.equals("DeviceContactGroupId"))
            return deviceGroupViewType;

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
