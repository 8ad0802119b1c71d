package com.jalrolix.brandname.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.brandname.adapter.ContactAdapter2;
import com.jalrolix.brandname.model.ContactModel;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.model.SimpleModel;
import com.jalrolix.brandname.util.ContactUtils;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.util.PhoneUtils;
import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the contacts stored on the device with a search box, and returns the selected numbers to
 * the caller under the key it passed in.
 */
public class PickDeviceContactsActivity extends BaseSuperActivity implements TextWatcher, View.OnClickListener {

    private List<ContactModel> allContacts, filteredContacts; // danh sach day du, danh sach da loc
    private ContactAdapter2 contactAdapter; // adpter cho danh sach
    private ListView listView; // danh sach
    private ProgressBar loadingProgress; // bieu tuong luc dang tai
    private TextView emptyText; // thong bao loi
    public EditText searchEdit; // cho nhap tu khoa tim kiem
    private ImageView clearButton; // xoa tu khoa
    public Button sendButton; // nut tiep theo

    private String dataKey = ""; // khoa de tra ve ket qua
    private String dataName = ""; // ten cho man hinh
    private String unusedText = "";

    private ArrayList<String> selectedPhones; // danh sach sdt duoc chon san

    // for search
    boolean searching = false; // co dang tim
    private ContactSearchTask searchTask; // mang object bat dong bo tim kiem

    public static boolean permissionChecked = false;
    public static boolean searchActive = false; // danh sach co bi loc ko

    //region nhan ket qua voi api
    // nhan ket qua gui tin
    private Response.Listener<SimpleModel> sendListener = new Response.Listener<SimpleModel>() {
        @Override
        public void onResponse(SimpleModel model) {
            if ("0".equalsIgnoreCase(model.getErrorCode())) { // thanh cong
                DialogUtils.showToast(PickDeviceContactsActivity.this, model.getMessage());
                setResult(Activity.RESULT_OK);
                finish();
            } else if ("202".equalsIgnoreCase(model.getErrorCode())) { // tu dong dang xuat
                LoginModel.logout(PickDeviceContactsActivity.this);
                DialogUtils.showToast(PickDeviceContactsActivity.this, model.getMessage());
            } else {
                DialogUtils.showToast(PickDeviceContactsActivity.this, model.getMessage());
            }

        }
    };
    private Response.ErrorListener sendErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogUtils.showToast(PickDeviceContactsActivity.this, getString(R.string.error));
        }
    };
    //endregion


    //region chay nen
    // tai danh sach cac sdt duoc luu tren thiet bi
    private void loadDeviceContacts() {
        // Contacts are read off the main thread; onPostExecute then fills the views on the main
        // thread.
        AsyncTask<String, Void, List<ContactModel>> asyncTask = new AsyncTask<String, Void, List<ContactModel>>() {
            @Override
            protected List<ContactModel> doInBackground(String[] params) {
                // lay danh sach liet ke
                return ContactUtils.getContactsWithPhoneNumbers(PickDeviceContactsActivity.this);
            }

            @Override
            protected void onPreExecute() {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(List<ContactModel> contactModels) {
                showContacts(contactModels);
            }

            public void showContacts(List<ContactModel> models) {
                super.onPostExecute(models);
                // The selection count is a static field of ContactAdapter2. It is reset here before
                // the preselected numbers are counted again, so a repeated load starts from zero.
                ContactAdapter2.selectedCount = 0;

                // reset danh sach
                allContacts.clear();

                if (models != null) { // danh sach khac null
                    allContacts.addAll(models);

                    // set tu dong cac sdt san
                    for(String phone: selectedPhones){
                        for(ContactModel model: allContacts){
                            if(model.getPhoneNumber().equals(phone)){
                                model.setSelected(true);
                                ContactAdapter2.selectedCount++;
                            }
                        }
                    }

                    // This method only shows the send button; it never hides it when the count is
                    // zero.
                    if(ContactAdapter2.selectedCount > 0){
                        sendButton.setVisibility(View.VISIBLE);
                    }
                }

                // hien thi ket qua
                if (allContacts != null && allContacts.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    contactAdapter.updateContacts(PickDeviceContactsActivity.this, allContacts, "2");
                    contactAdapter.notifyDataSetChanged();
                } else {
                    emptyText.setText(getResources().getString(R.string.no_contact));
                    emptyText.setVisibility(View.VISIBLE);

                    listView.setVisibility(View.GONE);
                }

                loadingProgress.setVisibility(View.GONE);
            }

        };
        asyncTask.execute();
    }

    // kiem tra quuyen doc danh ba thiet bi
    public void requestContactsPermission() {

        // nen phien ban android sdk nho hon thi ko can hoi
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadDeviceContacts();
            return;
        }

        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

        if (permission != PackageManager.PERMISSION_GRANTED) { // chua cau quyen

            // After an earlier denial, an explanation dialog is shown first. The request is sent
            // when that dialog is dismissed, however it is closed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) { // cau quyen 2 lan

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.permission_read_contacts_title);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.setMessage(R.string.permission_read_contacts_description);
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onDismiss(DialogInterface dialog) {
                        // 3001 must match the case in onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 3001);
                    }
                });
                builder.show();
            } else {
                // request permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 3001);
            }
        } else {
            // hien thi danh sach cua permission duoc cap quyen
            loadDeviceContacts();
        }
    }
    //endregion


    //region listener voi luc go tu khoa tim danh sach
    @Override
    public void afterTextChanged(Editable s) {}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    // tu khoa thay doi
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, trimmed and lowercased with the default locale;
        // for example "  An " becomes "an".
        String text = searchEdit.getText().toString().trim().toLowerCase(Locale.getDefault());

        if (!text.equals("")) { // co tu khoa tim
            // A running search is cancelled before a new one starts. AsyncTask does not deliver
            // onPostExecute for a cancelled task, so only the newest keyword's result reaches the
            // list.
            if (searchTask != null) {
                searchTask.cancel(true);
                searchTask = null;
                searching = false;
            }
            searchTask = (ContactSearchTask) new ContactSearchTask().execute(text);
        } else { // ko tu khoa tim, reset lai listview
            // An empty keyword restores the full list directly on the UI thread, without starting
            // a task. A search still queued is cancelled, or it would set the flag again.
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            searching = false;

            // hien thi tieu de
            contactAdapter.setHideSection(false);
            contactAdapter.updateContacts(this, allContacts, "2");
            contactAdapter.notifyDataSetChanged();

            // an nut xoa di
            clearButton.setVisibility(View.GONE);

            // hien thi ket qua
            if (allContacts.size() > 0) {
                emptyText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
                emptyText.setText(getResources().getString(R.string.no_contact));
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }
    //endregion


    //region bat dong bo loc danh sach
    private class ContactSearchTask extends AsyncTask<String, Void, List<ContactModel>> {

        // Taken on the main thread when the search starts, since a finishing load refills
        // allContacts there while the search runs in the background.
        private final List<ContactModel> searchedContacts = new ArrayList<>(allContacts);

        @Override
        protected List<ContactModel> doInBackground(String[] params) {
            return filterContacts(params);
        }

        // loc danh sach sdt
        protected List<ContactModel> filterContacts(String[] params){
            searching = true;
            // A new list is filled and returned, since the adapter may still hold the previous
            // result.
            filteredContacts = new ArrayList<>();

            // tu khoa
            String keyword = params[0];
            keyword = StringUtils.removeDiacritics(keyword);
            String[] terms = keyword.split(" ");

            if (searchedContacts.size() > 0) {
                for (ContactModel model : searchedContacts) {
                    String displayName = model.getUnicodeName();
                    String phoneSearch = model.getPhoneSearch();
                    int points = 0; // so diem cho tu khoa

                    // dem diem, tu khoas can tim phai co o ten hoac so
                    for (int k = 0; k < terms.length; k++) {
                        if (displayName.indexOf(terms[k]) > -1 || phoneSearch.indexOf(PhoneUtils.normalizePhoneNumber(terms[k])) > -1) {
                            points++;
                        }
                    }

                    // ket qua trung hop
                    if (points == terms.length) {
                        filteredContacts.add(model);
                    }
                }
            }

            return filteredContacts;
        }

        @Override
        protected void onPostExecute(List<ContactModel> models) {
            showFilterResults(models);
        }

        // hien thij danh sach sdt loc dc
        protected void showFilterResults(List<ContactModel> models){
            // searching is false when the keyword was cleared after this task started; in that
            // case the full list is shown instead of the outdated matches.
            if (!searching) {
                // hien tieu de
                contactAdapter.setHideSection(false);

                // an nut xoa
                clearButton.setVisibility(View.INVISIBLE);

                // hien thi
                contactAdapter.updateContacts(PickDeviceContactsActivity.this, allContacts, "2");
                contactAdapter.notifyDataSetChanged();
            } else { // dang tim
                // Public static flag set the first time search results are shown; nothing in this
                // class clears it.
                searchActive = true;
                // nut xoa
                clearButton.setVisibility(View.VISIBLE);

                // an tieu de
                contactAdapter.setHideSection(true);

                // ket qua hien thi
                if (filteredContacts != null && filteredContacts.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    contactAdapter.updateContacts(PickDeviceContactsActivity.this, filteredContacts, "2");
                    contactAdapter.notifyDataSetChanged();
                } else {
                    emptyText.setText(getResources().getString(R.string.no_contact));
                    emptyText.setVisibility(View.VISIBLE);

                    listView.setVisibility(View.GONE);
                }
            }
        }

    }
    //endregion


    //region su kien
    // nhan ket qua cau quuyen
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 3001:
                // An empty grantResults, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // chap nhan cap
                    loadDeviceContacts();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.permission_no_read_contacts_permission, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.contact_send_sms_button:
                // sdt duoc chon
                ArrayList<String> choosenPhones = new ArrayList<>();
                // Reads allContacts, not the filtered list, so selections hidden by the current
                // search are still returned. Unlike the group screen, the result is always a
                // number list.
                for(int i = 0 ; i < allContacts.size(); i++){
                    if(allContacts.get(i).getSelected())
                        choosenPhones.add(allContacts.get(i).getPhoneNumber());
                }
                Bundle data = new Bundle();
                data.putStringArrayList("PICK_PHONES_IN_GROUP", choosenPhones);
                data.putString("KEY_DATA", dataKey);

                Intent intent = new Intent();
                intent.putExtras(data);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.contact_edittext_search_edit_back_icon: // xoa tu khoa
                searchEdit.getText().clear();
                break;
        }
    }
    //endregion


    //region ban dau
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These saved-state keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) { // truong hop bi thu hoi
            dataKey = savedInstanceState.getString("KEY_DATA");
            dataName = savedInstanceState.getString("KEY_DATA_NAME");
            selectedPhones = (ArrayList<String>) savedInstanceState.getSerializable("PICK_PHONES_IN_GROUP");
        } else {
            Bundle bundle = getIntent().getBundleExtra("data");

            if (bundle == null) {
                finish();
                return;
            } else{
                dataKey = bundle.getString("KEY_DATA");
                dataName = bundle.getString("KEY_DATA_NAME");
                selectedPhones = (ArrayList<String>) bundle.getSerializable("PICK_PHONES_IN_GROUP");
            }
        }

        // Without a result key the screen closes before its layout is inflated.
        if(StringUtils.isEmptyString(dataKey)){
            finish();
            return;
        }

        setContentView(R.layout.activity_pick_device_contacts);

        loadingProgress = (ProgressBar) findViewById(R.id.pgLoading);
        emptyText = (TextView) findViewById(R.id.txtError);

        allContacts = new ArrayList<>();
        filteredContacts = new ArrayList<>();
        contactAdapter = new ContactAdapter2(this, R.layout.contact_list_item, allContacts, "2");

        // danh sach
        listView = (ListView) findViewById(R.id.contact_layout_lstview);
        listView.setFastScrollEnabled(false);
        listView.setAdapter(contactAdapter);
        listView.setVisibility(View.GONE);

        // nut xoa tu khoa
        clearButton = (ImageView) findViewById(R.id.contact_edittext_search_edit_back_icon);
        clearButton.setVisibility(View.INVISIBLE);

        // nut tiep theo
        sendButton = (Button) findViewById(R.id.contact_send_sms_button);
        sendButton.setVisibility(View.GONE);

        // nhap tu khoa
        searchEdit = (EditText) findViewById(R.id.contact_layout_editxt_search);
        searchEdit.addTextChangedListener(this);

        // cai dat toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        clearButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        setupToolbar();
        setTitle(dataName);
        requestContactsPermission();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Once the contacts are shown, the user's current choice is what a recreated screen checks.
        if (selectedPhones != null && !allContacts.isEmpty()) {
            selectedPhones = new ArrayList<>();
            for (ContactModel model : allContacts) {
                if (model.getSelected())
                    selectedPhones.add(model.getPhoneNumber());
            }
        }
        if (selectedPhones != null)
            outState.putSerializable("PICK_PHONES_IN_GROUP", selectedPhones);
        outState.putString("KEY_DATA", dataKey);
        outState.putString("KEY_DATA_NAME", dataName);
    }
    //endregion
}
