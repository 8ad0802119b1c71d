package com.jalrolix.brandname.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.brandname.adapter.GroupAdapter2;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.api.response.GroupListResponse;
import com.jalrolix.brandname.model.GroupModel;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.smsbrandname.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks the receivers of the send screen. "GROUP" maps a group id to the GroupModel when the whole
 * group is picked, or to the list of its numbers that are; the device's contacts are one more
 * group, "DeviceContactGroupId". The map comes in and goes back under "GROUP".
 */
public class PickGroupsActivity extends BaseSuperActivity implements GroupAdapter2.GroupListener, View.OnClickListener {

    public static final String DEVICE_GROUP_ID = "DeviceContactGroupId";

    private ArrayList<GroupModel> groups;
    private HashMap<String, Serializable> selectedGroups;
    private GroupAdapter2 adapter;
    private ProgressBar loadingProgress;

    private Response.Listener<GroupListResponse> groupsListener = new Response.Listener<GroupListResponse>() {
        @Override
        public void onResponse(GroupListResponse response) {
            loadingProgress.setVisibility(View.GONE);
            if ("0".equalsIgnoreCase(response.getErrorCode())) {
                if (response.getGroups() != null) {
                    for (GroupModel group : response.getGroups()) {
                        group.setSelected(selectedGroups.containsKey(group.getGroupID()));
                        groups.add(group);
                    }
                }
                adapter.notifyDataSetChanged();
            } else if ("202".equalsIgnoreCase(response.getErrorCode())) {
                LoginModel.logout(PickGroupsActivity.this);
                DialogUtils.showToast(PickGroupsActivity.this, response.getMessage());
            } else {
                DialogUtils.showToast(PickGroupsActivity.this, response.getMessage());
            }
        }
    };

    private Response.ErrorListener groupsErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingProgress.setVisibility(View.GONE);
            DialogUtils.showToast(PickGroupsActivity.this, getString(R.string.error));
        }
    };

    /**
     * Opens the picker of one group's numbers, or of the device's contacts for DEVICE_GROUP_ID,
     * with the numbers already chosen in it checked.
     */
    public static void openGroup(Activity activity, String groupId, String groupName, Serializable chosen, int requestCode) {
        Bundle data = new Bundle();
        data.putString("KEY_DATA", groupId);
        data.putString("KEY_DATA_NAME", groupName);
        data.putSerializable("PICK_PHONES_IN_GROUP", chosen instanceof ArrayList ? chosen : new ArrayList<String>());
        Intent intent = new Intent(activity, DEVICE_GROUP_ID.equals(groupId)
                ? PickDeviceContactsActivity.class : PickContactsInGroupActivity.class);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onGroupClick(GroupModel group) {
        openGroup(this, group.getGroupID(), group.getGroupName(), selectedGroups.get(group.getGroupID()), 1);
    }

    @Override
    public void onGroupSelect(GroupModel group, boolean selected) {
        group.setSelected(selected);
        if (selected) {
            selectedGroups.put(group.getGroupID(), group);
        } else {
            selectedGroups.remove(group.getGroupID());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String groupId = data.getStringExtra("KEY_DATA");
            Serializable group = data.getSerializableExtra("PICK_PHONES_IN_GROUP_GROUP");
            ArrayList<String> phones = data.getStringArrayListExtra("PICK_PHONES_IN_GROUP");
            if (group != null) {
                selectedGroups.put(groupId, group);
            } else if (phones != null && !phones.isEmpty()) {
                selectedGroups.put(groupId, phones);
            } else {
                selectedGroups.remove(groupId);
            }
            for (GroupModel model : groups) {
                if (model.getGroupID().equals(groupId)) {
                    model.setSelected(selectedGroups.containsKey(groupId));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        result.putExtra("GROUP", selectedGroups);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedGroups = (HashMap<String, Serializable>) getIntent().getSerializableExtra("GROUP");
        if (selectedGroups == null) {
            selectedGroups = new HashMap<>();
        }
        setContentView(R.layout.activity_pick_contacts_in_group);
        loadingProgress = (ProgressBar) findViewById(R.id.pgLoading);
        ((SwipeRefreshLayout) findViewById(R.id.refresh_layout_waiting_message)).setEnabled(false);
        Button okButton = (Button) findViewById(R.id.contact_send_sms_button);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(this);

        groups = new ArrayList<>();
        GroupModel deviceGroup = new GroupModel();
        deviceGroup.setGroupID(DEVICE_GROUP_ID);
        deviceGroup.setGroupName(getString(R.string.device_contacts));
        groups.add(deviceGroup);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupAdapter2(groups, recyclerView, this, selectedGroups);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        setTitle(getString(R.string.pick_groups_title));

        loadingProgress.setVisibility(View.VISIBLE);
        new BrandApi(this).getAllGroups(groupsListener, groupsErrorListener);
    }
}
