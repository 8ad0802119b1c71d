/*
 * Shows the device's contacts that have phone numbers, lets the user search and pick them, and
 * adds the picked numbers, or one typed number, to the group whose id arrives in the launching
 * intent. onCreate checks the group id, builds the list and search box, then asks for
 * READ_CONTACTS; only a grant, or an older platform, starts loadContacts, which fills the shared
 * contacts list on a background AsyncTask. Each edit of the search box cancels the running
 * SearchContactTask and starts a new one over a snapshot of contacts, while an empty box shows the
 * whole list again. Sending joins the chosen numbers into phoneNumbers and posts them through
 * BrandApi.
 */
package com.jalrolix.brandname.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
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
import android.view.Menu;
import android.view.MenuItem;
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
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.dialog.EditTextDialog;
import com.jalrolix.brandname.model.ContactModel;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.model.SimpleModel;
import com.jalrolix.brandname.util.ContactUtils;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.util.NetworkUtils;
import com.jalrolix.brandname.util.PhoneUtils;
import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactActivity extends BaseSuperActivity implements TextWatcher, View.OnClickListener {

    /**
     * True while a search result should be displayed: the background search sets it, and a newer
     * keystroke or an emptied box clears it; onSearchResult falls back to the full list when it is
     * false.
     */
    boolean searchActive = false;

    private ProgressBar progressBar;
    private TextView emptyText;
    private ListView contactListView;
    private ContactAdapter2 contactAdapter;

    /**
     * Every loaded contact. The adapter is given this same list object and each new search copies
     * it, so loadContacts refills it in place rather than replacing it.
     */
    private List<ContactModel> contacts;
    /**
     * The latest search result. Each search assigns a new list here from its background thread,
     * and onSearchResult reads this field rather than its argument.
     */
    private List<ContactModel> filteredContacts;

    /**
     * The search in flight, kept so the next keystroke can cancel it; a cancelled AsyncTask never
     * reaches onPostExecute, so its result is never shown.
     */
    private SearchContactTask searchTask;
    private ImageView clearSearchButton;
    public Button addContactButton;
    public EditText searchEditText;

    public static boolean filterActive = false;
    /**
     * Static, so the value is shared beyond this activity instance and outlives it; this class
     * sets it to true whenever a search result is displayed.
     */
    public static boolean searchResultShown = false;

    /**
     * Target group id from the "data" bundle's KEY_DATA; onCreate finishes the screen when it is
     * empty.
     */
    private String groupId = "";
    private String groupName = "";
    /**
     * Numbers sent by addContacts. Both the send button and the add-number dialog overwrite it, so
     * the last one written is what goes out.
     */
    private String phoneNumbers = "";

    /**
     * Reply to addGroupContact. Code "0" means success, and the screen finishes with RESULT_OK for
     * the caller. "202" logs the user out through LoginModel before showing the message. Any other
     * code only shows the server message and leaves the screen open.
     */
    private Response.Listener<SimpleModel> addContactListener = new Response.Listener<SimpleModel>() {
        @Override
        public void onResponse(SimpleModel result) {
            if ("0".equalsIgnoreCase(result.getErrorCode())) {
                DialogUtils.showToast(ContactActivity.this, result.getMessage());
                setResult(RESULT_OK);
                finish();
            } else if ("202".equalsIgnoreCase(result.getErrorCode())) {
                LoginModel.logout(ContactActivity.this);
                DialogUtils.showToast(ContactActivity.this, result.getMessage());
            } else {
                DialogUtils.showToast(ContactActivity.this, result.getMessage());
            }
        }
    };
    /**
     * A request failure shows the generic error string; the selection and phoneNumbers stay as
     * they were, so pressing send again retries.
     */
    private Response.ErrorListener addContactErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogUtils.showToast(ContactActivity.this, getString(R.string.error));
        }
    };

    /**
     * Only onTextChanged of TextWatcher does any work.
     */
    @Override
    public void afterTextChanged(Editable edit) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Joins the numbers in list order with commas and no trailing separator: 0901, 0902 and 0903
     * give "0901,0902,0903", and a single contact gives just its number. An empty list gives "",
     * but onClick only calls this with at least one contact.
     */
    private String joinPhoneNumbers(ArrayList<ContactModel> contacts) {
        int length = contacts.size();
        String phoneNumbers = "";
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                phoneNumbers += contacts.get(i).getPhoneNumber();
            } else {
                phoneNumbers += contacts.get(i).getPhoneNumber() + ",";
            }
        }
        return phoneNumbers;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Clearing the text fires onTextChanged with an empty query, which cancels any search
            // and restores the full list.
            case R.id.contact_edittext_search_edit_back_icon:
                searchEditText.getText().clear();
                break;

            case R.id.contact_send_sms_button:
                // The selection is read from the full contacts list, not the search result, so
                // contacts picked before the current filter are still sent even when hidden.
                ArrayList<ContactModel> selectedContacts = new ArrayList<>();
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getSelected()) {
                        selectedContacts.add(contacts.get(i));
                    }
                }
                // With nothing selected the button does nothing and shows no message.
                if (selectedContacts.size() > 0) {
                    phoneNumbers = joinPhoneNumbers(selectedContacts);
                    addContacts();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A group id is required. Without the "data" bundle, or with an id that
        // StringUtils.isEmptyString rejects, the screen closes before any layout or permission
        // request.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            groupId = bundle.getString("KEY_DATA");
            groupName = bundle.getString("KEY_DATA_NAME");
        } else {
            finish();
            return;
        }

        if (StringUtils.isEmptyString(groupId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_contact);

        progressBar = (ProgressBar) findViewById(R.id.pgLoading);
        emptyText = (TextView) findViewById(R.id.txtError);

        contacts = new ArrayList<>();
        filteredContacts = new ArrayList<>();

        // The adapter starts on the contacts list object itself; later updateContacts calls switch
        // it between that list and a search result.
        contactAdapter = new ContactAdapter2(ContactActivity.this, R.layout.contact_list_item, contacts, "2");
        contactListView = (ListView) this.findViewById(R.id.contact_layout_lstview);

        contactListView.setFastScrollEnabled(false);
        contactListView.setAdapter(contactAdapter);
        // The list stays hidden until contacts load or a search shows results; a refused
        // permission leaves it hidden.
        contactListView.setVisibility(View.GONE);

        clearSearchButton = (ImageView) this.findViewById(R.id.contact_edittext_search_edit_back_icon);
        clearSearchButton.setVisibility(View.INVISIBLE);

        addContactButton = (Button) this.findViewById(R.id.contact_send_sms_button);
        addContactButton.setVisibility(View.GONE);

        searchEditText = (EditText) this.findViewById(R.id.contact_layout_editxt_search);
        // Every edit, including the clear from the icon, runs onTextChanged.
        searchEditText.addTextChangedListener(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        clearSearchButton.setOnClickListener(this);
        addContactButton.setOnClickListener(this);

        setupToolbar();
        setTitle(groupName);

        // Contacts are read only once this resolves, either here directly or later in
        // onRequestPermissionsResult.
        requestContactPermission();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_contact, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.add_contact) {
            // Opens the dialog for a typed number; picked contacts are not involved.
            showAddPhoneDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // 3001 is the code requestContactPermission sends. On refusal only a toast appears,
            // and both the list and the empty text stay hidden.
            case 3001:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadContacts();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.permission_no_read_contacts_permission, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The query is trimmed and lowercased with the default locale before matching, so "  An "
        // becomes "an" and an all-space input counts as empty.
        String query = searchEditText.getText().toString().trim().toLowerCase(Locale.getDefault());
        if (!query.equals("")) {

            // Only the newest query may reach onPostExecute; searchActive stays false until the
            // new task sets it in the background.
            if (searchTask != null) {
                searchTask.cancel(true);
                searchTask = null;
                searchActive = false;
            }

            searchTask = (SearchContactTask) new SearchContactTask().execute(query);
        } else {
            // A search still queued would otherwise set the flag again and show its stale result.
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            searchActive = false;

            // Section headers, hidden for search results, come back with the full list.
            contactAdapter.setHideSection(false);

            contactAdapter.updateContacts(this, contacts, "2");
            contactAdapter.notifyDataSetChanged();

            clearSearchButton.setVisibility(View.GONE);

            // The empty text shows when no contacts are loaded, for example before the permission
            // is granted or when none have numbers.
            if (contacts.size() > 0) {
                emptyText.setVisibility(View.GONE);
                contactListView.setVisibility(View.VISIBLE);
            } else {
                contactListView.setVisibility(View.GONE);
                emptyText.setText(getResources().getString(R.string.no_contact));
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads contacts through ContactUtils off the main thread and applies them in onPostExecute;
     * the progress bar shows from onPreExecute until the result is applied.
     */
    private void loadContacts() {

        AsyncTask<String, Long, List<ContactModel>> task = new AsyncTask<String, Long, List<ContactModel>>() {

            protected List<ContactModel> queryContacts(String... params) {
                return ContactUtils.getContactsWithPhoneNumbers(ContactActivity.this);
            }

            protected void onContactsLoaded(List<ContactModel> contacts) {
                super.onPostExecute(contacts);

                // The adapter's static selection counter goes back to zero before the list is
                // refilled with newly read models.
                ContactAdapter2.selectedCount = 0;

                // Clearing and refilling keeps the adapter and later search snapshots on the same
                // list object; a null result leaves it empty and shows the no-contact text.
                ContactActivity.this.contacts.clear();
                if (contacts != null) {
                    ContactActivity.this.contacts.addAll(contacts);
                }
                if (ContactActivity.this.contacts != null && ContactActivity.this.contacts.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    contactListView.setVisibility(View.VISIBLE);

                    contactAdapter.updateContacts(ContactActivity.this, ContactActivity.this.contacts, "2");
                    contactAdapter.notifyDataSetChanged();
                } else {
                    emptyText.setText(getResources().getString(R.string.no_contact));
                    emptyText.setVisibility(View.VISIBLE);
                    contactListView.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            protected List<ContactModel> doInBackground(String... params) {
                return queryContacts(params);
            }

            @Override
            protected void onPostExecute(List<ContactModel> contacts) {
                onContactsLoaded(contacts);
            }

            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }
        };
        task.execute();
    }

    /**
     * Below Android M the permission comes with installation, so contacts load at once, as they
     * also do on M and later once it is granted. Otherwise a system request with code 3001 goes
     * out, either directly or after an explanation dialog.
     */
    public void requestContactPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle(R.string.permission_read_contacts_title);
                    dialog.setPositiveButton(android.R.string.ok, null);

                    dialog.setMessage(R.string.permission_read_contacts_description);
                    // The request is tied to dismissal, and the OK button has no listener, so
                    // closing the explanation any way, OK or back, still asks for the permission.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_CONTACTS}
                                    , 3001);
                        }
                    });
                    dialog.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 3001);
                }
            } else {
                loadContacts();
            }
        } else {
            loadContacts();
        }
    }

    /**
     * Adds whatever phoneNumbers holds to the group: either the joined selection or one formatted
     * number from the dialog. Offline, nothing is sent and the field keeps its value.
     */
    private void addContacts() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            new BrandApi(this).addGroupContact(groupId, phoneNumbers, addContactListener, addContactErrorListener);
        } else {
            DialogUtils.showToast(ContactActivity.this, getString(R.string.no_connection));
        }
    }

    /**
     * Adds one typed number instead of picked contacts, formatted with
     * PhoneUtils.normalizePhoneNumber as search words are. The dialog stays open on empty input and
     * closes once the request is sent, before any reply.
     */
    private void showAddPhoneDialog() {
        final EditTextDialog dialog = new EditTextDialog(
                this,
                getString(R.string.add_phone_number_to_group),
                getString(R.string.enter_phone_number),
                "Nhập tên",
                null,
                null, false, true
        );
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = dialog.getText();
                if (StringUtils.isEmptyString(phone)) {
                    DialogUtils.showToast(ContactActivity.this, getString(R.string.not_enter_phone_number));
                } else {
                    // This replaces any joined selection left in phoneNumbers by an earlier
                    // offline or failed send.
                    phoneNumbers = PhoneUtils.normalizePhoneNumber(phone);
                    addContacts();
                    dialog.dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; phoneNumbers keeps its previous value.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs one query over a snapshot of contacts in the background and applies the result on the
     * main thread; a newer keystroke cancels it before it can apply anything.
     */
    private class SearchContactTask extends AsyncTask<String, Long, List<ContactModel>> {

        // Taken on the main thread when the search starts, since a finishing load refills
        // contacts there while the search runs in the background.
        private final List<ContactModel> searchedContacts = new ArrayList<>(contacts);

        protected List<ContactModel> searchContacts(String... params) {
            // Set from the background thread; the main thread clears it for an empty box or a
            // newer query, and onSearchResult uses it to choose between the result and the full
            // list.
            searchActive = true;

            // A new list, since the adapter may still show the previous result.
            filteredContacts = new ArrayList<>();

            // The query loses its diacritics and is split on single spaces, so "an 0901" gives
            // ["an", "0901"]. Doubled inner spaces yield empty words, and these always count as
            // found because unicodeName.indexOf("") returns 0.
            String query = StringUtils.removeDiacritics(params[0]);
            String queryNames[] = query.split(" ");

            if (searchedContacts.size() > 0) {

                for (ContactModel contact : searchedContacts) {

                    int matchCount = 0;
                    String unicodeName = contact.getUnicodeName();
                    String phoneSearch = contact.getPhoneSearch();

                    int length = queryNames.length;
                    for (int j = 0; j < length; j++) {
                        // A word counts when it is a substring of the contact's unicodeName or,
                        // after the same normalization the add-number dialog uses, of its
                        // phoneSearch. Words may hit different fields, e.g. "an" in the name and
                        // "0901" in the number.
                        if (unicodeName.indexOf(queryNames[j]) > -1 || phoneSearch.indexOf(PhoneUtils.normalizePhoneNumber(queryNames[j])) > -1) {
                            matchCount++;
                        }
                    }

                    // a contact matches only when every search word is found
                    if (matchCount == queryNames.length) {
                        filteredContacts.add(contact);
                    }
                }
            }

            return filteredContacts;
        }

        /**
         * When searchActive is false, the full list returns with headers and the empty-text state
         * is left untouched. Otherwise headers are hidden, the clear icon shows, and the result
         * from the filteredContacts field is displayed.
         */
        protected void onSearchResult(List<ContactModel> filteredContacts) {

            if (!searchActive) {
                contactAdapter.setHideSection(false);

                clearSearchButton.setVisibility(View.INVISIBLE);

                contactAdapter.updateContacts(ContactActivity.this, contacts, "2");
                contactAdapter.notifyDataSetChanged();
            } else {

                searchResultShown = true;

                clearSearchButton.setVisibility(View.VISIBLE);

                contactAdapter.setHideSection(true);

                // An empty result replaces the list with the no-contact text.
                if (ContactActivity.this.filteredContacts != null && ContactActivity.this.filteredContacts.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    contactListView.setVisibility(View.VISIBLE);

                    contactAdapter.updateContacts(ContactActivity.this, ContactActivity.this.filteredContacts, "2");
                    contactAdapter.notifyDataSetChanged();
                } else {
                    emptyText.setText(getResources().getString(R.string.no_contact));
                    emptyText.setVisibility(View.VISIBLE);
                    contactListView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected List<ContactModel> doInBackground(String... params) {
            return searchContacts(params);
        }

        @Override
        protected void onPostExecute(List<ContactModel> filteredContacts) {
            onSearchResult(filteredContacts);
        }
    }
}
