/*
 * Loads one group's phone numbers from the server page by page, lets the user tick numbers, and
 * returns the choice to the calling screen. onCreate reads the group id, the group name and the
 * preselected numbers from saved state or the intent's "data" bundle, then calls loadPhones.
 * contactsListener appends each page, ticks preselected numbers and keeps selectedCount and the
 * send button in step, while togglePhone handles taps. The flags loading, reloading and
 * loadingMore are shared by all request paths, and onRefresh and onLoadMore start a request only
 * while loading is false.
 */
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
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.brandname.adapter.EndlessAdapter;
import com.jalrolix.brandname.adapter.PhoneSelectAdapter;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.api.response.PhoneListResponse;
import com.jalrolix.brandname.model.GroupModel;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.model.PhoneModel;
import com.jalrolix.brandname.model.SimpleModel;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.util.NetworkUtils;
import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

public class PickContactsInGroupActivity extends BaseSuperActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, EndlessAdapter.OnLoadMoreListener, PhoneSelectAdapter.SelectCallback, PhoneSelectAdapter.PhoneSelectListener {

    //region vars
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PhoneSelectAdapter adapter;
    /**
     * The same list instance is given to the adapter, so edits show after notifyDataSetChanged; a
     * trailing null entry is the placeholder that loadPhones adds while a further page is
     * requested.
     */
    private ArrayList<PhoneModel> phones; // danh sach sdt danh sach nhom

    /**
     * Numbers to tick as their rows arrive; onSaveInstanceState rewrites it from the loaded rows.
     */
    private ArrayList<String> selectedPhones; // danh sach sdt de chon mac dinh
    private String groupId; // id nhom
    private String groupName; // ten nhom

    private ProgressBar loadingProgress;
    private TextView errorText;

    private Button sendButton; //nut chon

    // tham so tim kiem
    private int page = 1; // trang nao
    /**
     * Starts true, so onRefresh and onLoadMore are ignored until the first request from onCreate
     * ends in a response, an error or the offline branch.
     */
    private boolean loading = true; // co dang load du lieu ko
    private String searchText = "";

    // loai tai du lieu nao
    private boolean reloading = false;
    /**
     * reloading is set by onRefresh and loadingMore by onLoadMore; each path that ends a request
     * clears both.
     */
    private boolean loadingMore = false;

    /**
     * Number of ticked rows; it enables the send button when above zero and is reset to 0 by a
     * reload in loadPhones.
     */
    public int selectedCount = 0; // so sdt dang duoc chon
    //endregion


    //region listener voi cac ket qua tu API
    // response danh sach so dien thoai
    private Response.Listener<PhoneListResponse> contactsListener = new Response.Listener<PhoneListResponse>() {
        @Override
        public void onResponse(PhoneListResponse response) {
            refreshLayout.setRefreshing(false);
            loadingProgress.setVisibility(View.GONE);
            // A reload clears the list before page 1 is added, so refreshing replaces the rows
            // instead of appending to them.
            if (reloading) {
                phones.clear();
            }

            // xoa cho dang load
            if (loadingMore && phones.size() > 0) {
                // Drops the null placeholder before new rows are added; for example, 20 rows plus
                // null become 20 rows, then page 2 follows them.
                phones.remove(phones.size() - 1);
            }

            // "0" is success, "202" logs the user out, and "239" shows the no-data text; any other
            // code only resets the flags below.
            if ("0".equalsIgnoreCase(response.getErrorCode())) {
                if (response.getPhones() != null) {
                    refreshLayout.setVisibility(View.VISIBLE);

                    // add danh sach moi
                    ArrayList<PhoneModel> pagePhones = toPhoneModels(response.getPhones());
                    phones.addAll(pagePhones);

                    // set tu dong danh sach sdt danh sach nhom: only this page's rows, so rows of
                    // earlier pages keep what the user chose
                    for(String phone: selectedPhones){
                        // Each preselected number is compared with every row of this page, so the
                        // work is the preselected count times the page size.
                        for (PhoneModel model : pagePhones) {
                            if(model.getPhoneNumber().equals(phone)){
                                model.setSelected(true);
                                selectedCount++;
                            }
                        }
                    }

                    // hien thi lai
                    if (selectedCount > 0) {
                        sendButton.setEnabled(true);
                    } else {
                        sendButton.setEnabled(false);
                    }
                }
            } else if ("202".equalsIgnoreCase(response.getErrorCode())) {
                LoginModel.logout(PickContactsInGroupActivity.this);
                DialogUtils.showToast(PickContactsInGroupActivity.this, response.getMessage());
            } else if ("239".equalsIgnoreCase(response.getErrorCode())) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getString(R.string.no_data));
            }


            adapter.notifyDataSetChanged();

            // setLoaded lets the adapter ask for another page; the flags are cleared last so the
            // next onRefresh or onLoadMore is accepted.
            adapter.setLoaded();

            loadingMore = false;
            reloading = false;
            loading = false;
        }
    };

    private Response.ErrorListener contactsErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure only the placeholder is removed and its page given back. Rows already
            // shown are kept, and the error text appears only when the list is empty.
            if (loadingMore && phones.size() > 0) {
                phones.remove(phones.size() - 1);
                // Gives back the page that loadPhones advanced; if page 3 fails, page returns to 2
                // and the next load-more asks for page 3 again.
                page--;
                adapter.notifyDataSetChanged();
            }

            refreshLayout.setRefreshing(false);
            loadingProgress.setVisibility(View.GONE);
            if (phones.isEmpty()) {
                refreshLayout.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getString(R.string.error));
            }

            adapter.setLoaded();
            reloading = false;
            loadingMore = false;
            loading = false;
        }
    };

    // repsonse gui tin
    private Response.Listener<SimpleModel> sendListener = new Response.Listener<SimpleModel>() {
        @Override
        public void onResponse(SimpleModel model) {
            // On success the list is reloaded through onRefresh, which runs only if no load is in
            // progress.
            if ("0".equalsIgnoreCase(model.getErrorCode())) {
                DialogUtils.showToast(PickContactsInGroupActivity.this, model.getMessage());
                onRefresh();
            } else if ("202".equalsIgnoreCase(model.getErrorCode())) {
                LoginModel.logout(PickContactsInGroupActivity.this);
            } else {
                DialogUtils.showToast(PickContactsInGroupActivity.this, model.getMessage());
            }
        }
    };
    private Response.ErrorListener sendErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogUtils.showToast(PickContactsInGroupActivity.this, getString(R.string.error));
        }
    };
    //endregion


    //region chay nen
    // trich mangg sdt ra object
    private ArrayList<PhoneModel> toPhoneModels(ArrayList<String> input) {
        // Every number starts unselected; the response listener applies the preselection
        // afterwards.
        ArrayList<PhoneModel> models = new ArrayList<>();
        for (String phone : input)
            models.add(new PhoneModel(phone, false));
        return models;
    }

    // chon sdt
    private void togglePhone(PhoneModel phone) {
        // Ticking always enables the button; unticking lowers the count only when it is above
        // zero, so it never goes negative, and the button is disabled when the count reaches 0
        // (for example, 1 to 0).
        if (!phone.isSelected()) {
            phone.setSelected(true);
            selectedCount++;
            sendButton.setEnabled(true);
        } else {
            phone.setSelected(false);
            if (selectedCount > 0) {
                selectedCount--;
                if (selectedCount == 0 && sendButton != null) {
                    sendButton.setEnabled(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    // tai danh sach so dien thoai
    private void loadPhones() {
        // A reload restarts at page 1 with no selection; a load-more advances the page and appends
        // the null placeholder before the request, and the listeners remove it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingProgress.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            loading = true;

            if (reloading) { // nap lai
                page = 1;
                selectedCount = 0;
                sendButton.setEnabled(false);
            }

            if (loadingMore) { // tiep trang
                page++;
                phones.add(null);
            }

            // The result goes to contactsListener on a response and to contactsErrorListener on
            // failure.
            new BrandApi(this).getGroupPhones(
                    groupId,
                    page,
                    contactsListener,
                    contactsErrorListener);
        } else {
            // Offline, every flag is cleared so a later refresh can retry; no placeholder was
            // added, because that happens only in the online branch.
            loading = false;
            reloading = false;
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            loadingProgress.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            errorText.setText(getString(R.string.no_connection));
            // message
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }
    //endregion


    //region su kien
    @Override
    public void onRefresh() {
        // Ignored while a request is running, so repeated pulls do not send duplicate requests.
        if (!loading) {
            reloading = true;
            loadPhones();
        }
    }

    @Override
    public void onPhoneSelect(PhoneModel phone) {
        togglePhone(phone);
    }

    @Override
    public void onLoadMore() {
        // Same guard as onRefresh; the adapter can call this again only after setLoaded.
        if (!loading) {
            loadingMore = true;
            loadPhones();
        }
    }

    // tra ve ket qua
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 3 with RESULT_OK reloads the group's numbers.
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK)
                    onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_send_sms_button: {
                // lay ve danh sach sdt duoc chon
                ArrayList<String> choosenPhones = new ArrayList<>();
                // Null placeholders are skipped, so only real ticked rows are returned.
                for (int i = 0, size = phones.size(); i < size; i++) {
                    if (phones.get(i) == null || !phones.get(i).isSelected()) continue;
                    choosenPhones.add(phones.get(i).getPhoneNumber());
                }
                Bundle data = new Bundle();

                // The count is compared with the rows loaded so far: with 20 rows loaded and all
                // ticked, the whole group is returned as a GroupModel instead of a number list.
                if(choosenPhones.size() == phones.size()) {
                    GroupModel group = new GroupModel();
                    group.setGroupID(groupId);
                    group.setGroupName(groupName);
                    group.setSelected(true);

                    data.putSerializable("PICK_PHONES_IN_GROUP_GROUP", group);
                } else {
                    data.putStringArrayList("PICK_PHONES_IN_GROUP", choosenPhones);
                }

                // The group id is returned under "KEY_DATA" in both cases.
                data.putString("KEY_DATA", groupId);

                Intent intent = new Intent();
                intent.putExtras(data);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;
            case R.id.txtError:
                // nap lai
                onRefresh();
                break;
        }
    }
    //endregion


    //region ban dau
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) { // truong hop activity bi thu hoi
            selectedPhones = (ArrayList<String>) savedInstanceState.getSerializable("PICK_PHONES_IN_GROUP");
            groupId = savedInstanceState.getString("KEY_DATA");
            groupName = savedInstanceState.getString("KEY_DATA_NAME");
        } else {
            Bundle bundle = getIntent().getBundleExtra("data");
            if (bundle == null) {
                finish();
                return;
            } else {
                selectedPhones = (ArrayList<String>) bundle.getSerializable("PICK_PHONES_IN_GROUP");
                groupId = bundle.getString("KEY_DATA");
                groupName = bundle.getString("KEY_DATA_NAME");
            }
        }

        // Without a group id, nothing can be requested, so the screen closes before any view is
        // set up.
        if (StringUtils.isBlankString(groupId)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_pick_contacts_in_group);

        sendButton = (Button) findViewById(R.id.contact_send_sms_button);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingProgress = (ProgressBar) findViewById(R.id.pgLoading);
        errorText = (TextView) findViewById(R.id.txtError);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_waiting_message);

        refreshLayout.setOnRefreshListener(this);
        errorText.setOnClickListener(this);

        phones = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares the phones list and receives the preselected numbers.
        adapter = new PhoneSelectAdapter(phones, recyclerView, this, selectedPhones);
        adapter.setOnLoadMoreListener(this);
        adapter.setCallback(this);
        adapter.setClickListener(this);
        sendButton.setOnClickListener(this);
        recyclerView.setAdapter(adapter);

        // cai dat toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        setTitle(groupName);

        // Both reloading and loadingMore are false here, so page 1 is appended to the empty list.
        loadPhones();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The rows loaded so far carry the user's current choice; numbers on pages not loaded yet
        // keep their preselection.
        if (selectedPhones != null) {
            // A new list is built, so the instance handed to the adapter in onCreate is not
            // changed. For example, preselected [A, B], with A loaded and unticked and C loaded
            // and ticked, gives [B, C].
            selectedPhones = new ArrayList<>(selectedPhones);
            for (PhoneModel phone : phones) {
                if (phone == null) continue;
                selectedPhones.remove(phone.getPhoneNumber());
                if (phone.isSelected()) selectedPhones.add(phone.getPhoneNumber());
            }
            outState.putSerializable("PICK_PHONES_IN_GROUP", selectedPhones);
        }
        outState.putString("KEY_DATA", groupId);
        outState.putString("KEY_DATA_NAME", groupName);
    }
    //endregion
}
