package com.jalrolix.brandname.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.brandname.holder.GroupViewHolder;
import com.jalrolix.brandname.model.GroupModel;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

/**
 * The account's groups on the server, one group_item row each: a tap and a long press go to
 * their listeners.
 */
public class GroupAdapter extends EndlessAdapter<GroupViewHolder> {

    private ArrayList<GroupModel> groups;
    private Context context;
    private GroupClickListener clickListener;
    private GroupLongClickListener longClickListener;

    public interface GroupClickListener {
        void onGroupClick(GroupModel group);
    }

    public interface GroupLongClickListener {
        void onGroupLongClick(GroupModel group);
    }

    public GroupAdapter(ArrayList<GroupModel> groups, RecyclerView recyclerView, Context context) {
        super(recyclerView);
        this.groups = groups;
        this.context = context;
    }

    public void setOnGroupClickListener(GroupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnGroupLongClickListener(GroupLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        final GroupModel group = groups.get(position);
        holder.groupNameText.setText(group.getGroupName());
        holder.memberCountText.setText(group.getPhones());
        holder.checkBox.setVisibility(View.GONE);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onGroupClick(group);
                }
            }
        });
        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onGroupLongClick(group);
                }
                return longClickListener != null;
            }
        });
    }
}
