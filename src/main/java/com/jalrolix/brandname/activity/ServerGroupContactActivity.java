/*
 * Fetches contact groups from the server through BrandApi, keeps them in the groups list shown by
 * a GroupAdapter in a RecyclerView, and lets the user reload, open, create, rename and delete
 * them. A load starts in onCreate, and again on swipe-to-refresh or a tap on the error text.
 * onRefresh and the list listeners share the loading and reloadOnResponse flags, so a refresh is
 * ignored while a list request runs and a refresh replaces the list rather than appending to it.
 * Create, rename and delete each send one request and, on error code "0", call onRefresh to reload
 * the whole list. In each response listener, error code "202" logs the user out through
 * LoginModel. Long clicks and the add menu are offered only when LoginModel.isLimitCp is false.
 */
package com.jalrolix.brandname.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.brandname.adapter.GroupAdapter;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.api.response.GroupListResponse;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.util.Logger;
import com.jalrolix.brandname.util.NetworkUtils;
import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.brandname.dialog.EditTextDialog;
import com.jalrolix.brandname.dialog.TwoButtonDialog;
import com.jalrolix.brandname.dialog.YesNoDialog;
import com.jalrolix.brandname.model.GroupModel;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.model.SimpleModel;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

public class ServerGroupContactActivity extends BaseSuperActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, GroupAdapter.GroupClickListener, GroupAdapter.GroupLongClickListener {

	private GroupAdapter adapter;
	private RecyclerView recyclerView;
	private TextView errorText;
	private ProgressBar progressBar;

    /**
     * True from the time a list request is sent until either list listener runs; while it is set,
     * onRefresh starts no new load.
     */
    private boolean loading = false;
	private ArrayList<GroupModel> groups;
	/**
	 * Set by onRefresh so that the next successful list response clears groups before adding to
	 * it. Without it, refreshing a list of 3 groups that comes back with 4 would leave 7 rows.
	 */
	private boolean reloadOnResponse = false;
    private SwipeRefreshLayout refreshLayout;

	// ---- Create groups ---- //
    private String newGroupName;
    private EditTextDialog createDialog;

	/**
	 * Handles a finished list request. The loading flag and both spinners are cleared first, so
	 * they end whatever the error code; only then is the result applied to groups.
	 */
	private Response.Listener<GroupListResponse> groupListListener = new Response.Listener<GroupListResponse>() {
		@Override
		public void onResponse(GroupListResponse response) {
			loading = false;
			progressBar.setVisibility(View.GONE);
			refreshLayout.setRefreshing(false);

			// "0" means success: the server's list is appended to groups, which is cleared first
			// only when the load came from onRefresh.
			if ("0".equalsIgnoreCase(response.getErrorCode())) {
				if (reloadOnResponse) {
					groups.clear();
				}
				if (response.getGroups() != null) {
                    // Makes the list visible again, since groupListErrorListener hides it after a
                    // failed load that left the list empty.
                    refreshLayout.setVisibility(View.VISIBLE);
					groups.addAll(response.getGroups());
				}
				adapter.notifyDataSetChanged();
			} else if ("202".equalsIgnoreCase(response.getErrorCode())) {
				LoginModel.logout(ServerGroupContactActivity.this);
				DialogUtils.showToast(ServerGroupContactActivity.this, response.getMessage());
			} else if (response.getGroups() == null) {
				groups.clear();
			}

            // Runs for every error code, so an empty list after a logout or a server-side failure
            // also shows the no-data text.
            if (groups.isEmpty()) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getString(R.string.no_data));
            } else {
                errorText.setVisibility(View.GONE);
            }
			reloadOnResponse = false;
			adapter.refreshList();
		}
	};
	/**
	 * On a failed list request, rows already shown stay. Only when the list is empty is the swipe
	 * layout swapped for the error text, which onClick turns into a retry.
	 */
	private Response.ErrorListener groupListErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
            refreshLayout.setRefreshing(false);
			progressBar.setVisibility(View.GONE);
			if (groups.isEmpty()) {
                refreshLayout.setVisibility(View.GONE);
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.error));
			}
			adapter.refreshList();
			// Both flags are cleared so that the next swipe or tap can start a new load.
			reloadOnResponse = false;
			loading = false;
		}
	};

    // ---- Create new group ---- //
    private Response.Listener<SimpleModel> createGroupListener = new Response.Listener<SimpleModel>() {
        // A created group is not inserted locally. On success, onRefresh reloads the full list,
        // and the server's message is toasted for every error code.
        @Override
        public void onResponse(SimpleModel simpleModel) {
            if ("0".equalsIgnoreCase(simpleModel.getErrorCode())) {
                onRefresh();
            } else if ("202".equalsIgnoreCase(simpleModel.getErrorCode())) {
                LoginModel.logout(ServerGroupContactActivity.this);
            }
            DialogUtils.showToast(ServerGroupContactActivity.this, simpleModel.getMessage());
        }
    };

    /**
     * No progress is shown while a group is being created, so a failure only needs a toast.
     */
    private Response.ErrorListener createGroupErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            DialogUtils.showToast(ServerGroupContactActivity.this, getString(R.string.error));
        }
    };

    /**
     * Shared by rename and delete. It first hides the progress shown when the request was sent,
     * then on success reloads the list so the change appears.
     */
    private Response.Listener<SimpleModel> actionListener = new Response.Listener<SimpleModel>() {
        @Override
        public void onResponse(SimpleModel model) {
            hideProgress();
            if ("0".equalsIgnoreCase(model.getErrorCode())) {
                DialogUtils.showToast(ServerGroupContactActivity.this, model.getMessage());
                onRefresh();
            } else if ("202".equalsIgnoreCase(model.getErrorCode())) {
                LoginModel.logout(ServerGroupContactActivity.this);
                DialogUtils.showToast(ServerGroupContactActivity.this, model.getMessage());
            } else {
                DialogUtils.showToast(ServerGroupContactActivity.this, model.getMessage());
            }
        }
    };

    private Response.ErrorListener actionErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Hidden on failure as well, or the progress shown by renameGroup or deleteGroup would
            // stay up.
            hideProgress();
            DialogUtils.showToast(ServerGroupContactActivity.this, getString(R.string.error));
        }
    };

    // ---- Rename group ---- //
    private void renameGroup(String groupId, String newName) {
        // Progress is shown only when a request is actually sent, because only actionListener or
        // actionErrorListener hide it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(getString(R.string.loading));
            new BrandApi(this).renameGroup(groupId, newName, actionListener, actionErrorListener);
        } else {
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }

    private void showRenameDialog(final GroupModel group) {
        // The field is prefilled with the current name, and EditTextDialog places the cursor after
        // it; the hint is empty.
        final EditTextDialog renameDialog = new EditTextDialog(this, getString(R.string.rename_group), "", false, group.getGroupName());
        renameDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = renameDialog.getText();
                // A blank name shows a toast and leaves the dialog open for editing; the dialog
                // closes only once renameGroup has been called.
                if (!StringUtils.isBlankString(groupName)) {
                    renameGroup(group.getGroupID(), groupName);
                    renameDialog.dismiss();
                } else {
                    DialogUtils.showToast(ServerGroupContactActivity.this, getString(R.string.group_name_not_empty));
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameDialog.dismiss();
            }
        });
        renameDialog.show();
    }

    // ---- Delete group ---- //
	private void showDeleteDialog(final GroupModel group) {
		// The message contains markup because YesNoDialog renders it with Html.fromHtml, which
		// shows the group name in bold.
		YesNoDialog dialog = new YesNoDialog(this, getString(R.string.delete_group), "Bạn có thật sự muốn xóa nhóm <strong>" + group.getGroupName() + "</strong>?",
				new YesNoDialog.Callback() {
					@Override
					public void onYesClick(View v) {
						deleteGroup(group.getGroupID());
					}

					@Override
					public void styleYesButton(Button yesButton) {
						yesButton.setText(R.string.btnXoa);
					}

					// Nothing to do on No, because YesNoDialog dismisses itself after either
					// button's callback.
					@Override
					public void onNoClick(View v) {

					}

					@Override
					public void styleNoButton(Button noButton) {
						noButton.setText(R.string.btnHuy);
					}
				});
		dialog.show();
	}

    private void deleteGroup(String groupId) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(getString(R.string.loading));
            new BrandApi(this).deleteGroup(groupId, actionListener, actionErrorListener);
        } else {
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }

	// ---- Load groups ---- //
    private void loadGroups() {
        if (NetworkUtils.isNetworkAvailable(this)) {
			// Loads started here keep the progress bar hidden. Only the error-text tap in onClick
			// shows it, after this call returns.
			progressBar.setVisibility(View.GONE);
			errorText.setVisibility(View.GONE);
            new BrandApi(this).getGroups(groupListListener, groupListErrorListener);
            // Set after the request is handed to BrandApi, and only on the online branch.
            loading = true;
        } else {
			// Offline, both flags are reset so a later swipe or tap can start a new load. With no
			// group shown, the no-connection text stays as the retry target.
			reloadOnResponse = false;
			loading = false;
            refreshLayout.setRefreshing(false);
			progressBar.setVisibility(View.GONE);
			errorText.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
			errorText.setText(getString(R.string.no_connection));
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }

    private void createGroup() {
        if(NetworkUtils.isNetworkAvailable(this)) {
            // Sends newGroupName, which the create dialog's confirm listener sets just before
            // calling here.
            new BrandApi(this).createGroup(newGroupName, createGroupListener, createGroupErrorListener);
        } else {
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }

    }

    private void showCreateDialog() {
        // A new dialog is built on every call. The field holds it so the confirm listener can read
        // its text and dismiss it.
        createDialog = new EditTextDialog(this, getResources().getString(R.string.group_title_create), getResources().getString(R.string.group_pressnameGroup), false);
        createDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newGroupName = createDialog.getText();
                // A blank name keeps the dialog open with a toast, so the user can correct it.
                if (!StringUtils.isBlankString(newGroupName)) {
                    createGroup();
                    createDialog.dismiss();
                } else {
                    DialogUtils.showToast(ServerGroupContactActivity.this, getString(R.string.group_name_not_empty));
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog.dismiss();
            }
        });
        createDialog.show();
    }

	@Override
	public void onRefresh() {
		// Ignored while a list request is running, so repeated swipes or taps don't stack
		// requests.
		if (!loading) {
			reloadOnResponse = true;
			loadGroups();
		}
	}

	@Override
	public void onGroupClick(GroupModel group) {
		Bundle data = new Bundle();
		// The group's id and name are passed to openServerContact under these two bundle keys.
		data.putString("KEY_DATA", group.getGroupID());
		data.putString("KEY_DATA_NAME", group.getGroupName());
		openServerContact(data);
	}

	@Override
	public void onGroupLongClick(final GroupModel group) {
		Logger.log("TULV2", "onLongClickItemView: " + group.getGroupName());
		// A 50 ms vibration gives feedback for the long press. This listener is registered only
		// when LoginModel.isLimitCp is false.
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(50);

        final TwoButtonDialog dialog = new TwoButtonDialog(this, group.getGroupName(), getString(R.string.edit_group), getString(R.string.delete_group));
        // The first (edit) button opens the rename dialog and the second opens the delete
        // confirmation. In each case this menu is dismissed after the next dialog is shown.
        dialog.setListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                showRenameDialog(group);
                dialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                showDeleteDialog(group);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtError: {
                // Reload on click; the progress bar shows after loadGroups, which hides it, while
                // the request runs
                onRefresh();
                // loading stays false when loadGroups took the offline branch, so the bar is not
                // shown when no request went out.
                if (loading) {
                    progressBar.setVisibility(View.VISIBLE);
                }
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_contact);
		this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		this.progressBar = (ProgressBar) findViewById(R.id.pgLoading);
		this.errorText = (TextView) findViewById(R.id.txtError);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_waiting_message);

		// Must exist before the adapter is built from it and before loadGroups, whose listeners
		// add to it.
		this.groups = new ArrayList<>();

		// ---- Add listeners ----//
		this.errorText.setOnClickListener(this);
        this.refreshLayout.setOnRefreshListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		this.adapter = new GroupAdapter(groups, recyclerView, this);
		this.adapter.setOnGroupClickListener(this);
        // Limited accounts get no long-click menu, so they cannot rename or delete groups from
        // this list.
        if (!LoginModel.isLimitCp(this)) {
            this.adapter.setOnGroupLongClickListener(this);
        }
		recyclerView.setAdapter(adapter);

		setupToolbar();
		setTitle(getString(R.string.menu_group_contact));

		// ---- Load groups from server ----//
		loadGroups();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Limited accounts get the base menu instead of the add item, which is what opens the
        // create dialog.
        if (!LoginModel.isLimitCp(this)) {
            getMenuInflater().inflate(R.menu.add_contact, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_contact) {
            showCreateDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
