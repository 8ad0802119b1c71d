/*
 * Lets a signed-in user compose and send a brand-name SMS. onCreate binds the views and calls
 * initData, which sets up the counters and suggestion list. Two requests then load the sender
 * brands into the toolbar spinner and the contact groups into the receiver box's suggestions.
 * Receivers live in selectedGroups, keyed by group id, where each value is either a whole
 * GroupModel or a list of phone strings; the tags in receiverFlow and the selectedSuggestions list
 * mirror it and are rebuilt from picker results under requests 101 and 102. Typing updates
 * messageContent, the counters and isUnicodeMode, which validateAndSend checks before submitSms
 * posts the message. Server code "202" logs the user out in each of the three response handlers.
 */
package com.jalrolix.brandname.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.jalrolix.brandname.adapter.SuggestionAdapter;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.api.response.BrandListResponse;
import com.jalrolix.brandname.api.response.GroupListResponse;
import com.jalrolix.brandname.control.BrandNameAutoCompleteTextView;
import com.jalrolix.brandname.control.ScrollViewWithMaxHeight;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.util.KeyboardUtils;
import com.jalrolix.brandname.util.MaxLengthFilter;
import com.jalrolix.brandname.util.NetworkUtils;
import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.brandname.model.BrandModel;
import com.jalrolix.brandname.model.CustomTimeWheel;
import com.jalrolix.brandname.model.GroupModel;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.model.MessageModel;
import com.jalrolix.brandname.model.SimpleModel;
import com.jalrolix.brandname.model.SuggestInputModel;
import com.jalrolix.smsbrandname.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Activity: Su dung de gui tin nhan theo thuong hieu
 */
public class SendSMSActivity extends BaseSuperActivity implements OnClickListener, OnFocusChangeListener,
        AdapterView.OnItemClickListener, OnCheckedChangeListener {

    // Calculate and show the number of character entered
    private TextView numCharCount;
    // Calculate and show the number of SMS divided from the length of
    // characters typed
    private TextView smsCountText;
    private ImageButton sendButton;
    /**
     * Message box; its text is copied into messageContent by the text watcher, the encoding
     * checkbox and the focus handler, and validateAndSend reads that copy rather than the box.
     */
    private EditText messageEdit;
    private RelativeLayout parentPanel, receiverRow, nameRow;
    private LinearLayout contentRow1, contentRow2, searchLayout, actionLayout,
            timeLayout;
    private SwitchCompat timeSwitch;
    /**
     * Filled only by the brand list response; brandNames is built from it index by index, so
     * spinner positions match positions here.
     */
    private ArrayList<BrandModel> brands;
    /**
     * Filled by the group list response; onItemClick searches it by id to store the full
     * GroupModel for a picked suggestion.
     */
    private ArrayList<GroupModel> groups;
    /**
     * Set only when the launching intent carries a "data" bundle with a "message"; its presence
     * switches the title to the edit text and lets populateBrandSpinner preselect its brand.
     */
    private MessageModel message;
    private ScrollView contentScroll;
    private ProgressBar loadingBar;
    private TextView errorText;
    private FlowLayout receiverFlow;
    private BrandNameAutoCompleteTextView nameInput;
    private ScrollViewWithMaxHeight tagScroll;
    private TextWatcher messageTextWatcher;
    private ImageView addContactIcon;
    /**
     * Built in initData; submitSms reads its time for every send, and the time switch shows or
     * hides its layout.
     */
    private CustomTimeWheel timeWheel;
    private TextView pickGroupsText;
    private CheckBox isVnCheckBox;
    /**
     * Stays null until populateBrandSpinner runs, so the spinner listener can only index it once
     * brands have arrived.
     */
    private String[] brandNames = null;
    /**
     * Holds a brand name, not an id, and is sent as the brand name; validateAndSend refuses to
     * send while it is empty.
     */
    private String selectedBrand = null;
    private Spinner brandSpinner;
    /**
     * Every suggestion the auto-complete box can offer, one per loaded group.
     */
    private ArrayList<SuggestInputModel> suggestions;
    /**
     * Tags currently shown in receiverFlow; used to reject duplicate picks and to decide whether
     * the "pick groups" hint is visible.
     */
    private ArrayList<SuggestInputModel> selectedSuggestions;
    private SuggestionAdapter suggestionAdapter;
    /**
     * Chinh margin(left va right) cua cac tag da chon
     */
    private int tagHorizontalMargin;
    /**
     * Chinh margin(top va bottom) cua cac tag da chon
     */
    private int tagVerticalMargin;
    /**
     * Chinh chieu cao cua scrollview chua cac tag da chon(de so cho dòng lenh
     * dùng để chọn danh sách)
     */
    private int maxTagHeight;
    /**
     * 0 sends at once, 1 schedules at the wheel's time; set by the time switch and passed to
     * sendBrandMessage.
     */
    private int sendMode = 0;
    /**
     * 1 while the isvn checkbox is checked; 0 makes submitSms strip diacritics and keeps the
     * 480-character budget.
     */
    private int encodingMode = 0;
    private String messageContent;
    /**
     * Written only by buildSmsCountLabel; it then picks the 210 limit for the input filter, the
     * red counter and the send check.
     */
    private boolean isUnicodeMode = false;

    /**
     * Must run after onCreate has bound tagScroll, timeLayout and nameInput, and before
     * messageEdit gets messageTextWatcher, which is created here.
     */
    private void initData() {
        timeWheel = new CustomTimeWheel(getApplicationContext());
        timeWheel.setLayoutWheel(getApplicationContext(), timeLayout, "");

        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            message = (MessageModel) bundle.get("message");
        }

        if (message != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.send_sms_edit));
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.send_sms_title));
        }

        // Converts density-independent units to pixels and truncates; for example 6dp at density
        // 2.0 gives 12px.
        tagHorizontalMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                        .getDisplayMetrics());
        tagVerticalMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                        .getDisplayMetrics());
        maxTagHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
                        .getDisplayMetrics());
        tagScroll.setMaxHeight(maxTagHeight);

        groups = new ArrayList<GroupModel>();
        brands = new ArrayList<BrandModel>();
        suggestions = new ArrayList<SuggestInputModel>();
        // The adapter gets this list before it is filled; loadGroupSuggestions adds to the same
        // list later and passes it back with setItems.
        suggestionAdapter = new SuggestionAdapter(this, suggestions);
        selectedSuggestions = new ArrayList<SuggestInputModel>();
        nameInput.setAdapter(suggestionAdapter);

        messageTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                int length;
                String lengthCharactor;
                String content;
                // Both s.length() and messageContent describe the same text here, so the counter
                // and the SMS label use one length.
                length = s.length();
                messageContent = messageEdit.getText().toString();
                if (encodingMode == 1) {
                    if (isUnicodeContent(messageContent)) {
                        lengthCharactor = length + "/210";
                    } else {
                        lengthCharactor = length + "/480";
                    }
                } else {
                    lengthCharactor = length + "/480";
                }
                // Called before the colour check below because it refreshes isUnicodeMode, which
                // that check and afterTextChanged both read.
                smsCountText.setText(buildSmsCountLabel(length, messageContent));
                // Red marks text past the Unicode budget; for example 215 characters in Unicode
                // mode show "215/210" in red.
                if (isUnicodeMode && messageContent.length() > 210) {
                    content = "<font color=\"red\">" + lengthCharactor
                            + "</font>";
                    numCharCount.setText(Html.fromHtml(content));
                } else {
                    content = "<font color=\"black\">" + lengthCharactor
                            + "</font>";
                    numCharCount.setText(Html.fromHtml(content));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so isUnicodeMode already reflects the current text
                // when the limit is chosen.
                int limit = 480;
                if (isUnicodeMode) {
                    limit = 210;
                }
                // Replaces the filter on every edit, so switching modes changes the cap from the
                // next keystroke on.
                s.setFilters(new InputFilter[]{new MaxLengthFilter(limit)});

            }
        };
    }

    /**
     * Returns the "SMS = n" label and, as a side effect, sets isUnicodeMode. With encodingMode 1
     * and Unicode content, up to 70 characters is one part and longer text is cut into
     * 67-character parts, so 150 characters gives ceil(150/67) = 3. Otherwise up to 160 is one
     * part and longer text uses 153-character parts, so 400 gives ceil(400/153) = 3.
     */
    private String buildSmsCountLabel(int length, String content) {

        if (encodingMode == 1 && isUnicodeContent(content)) {
            isUnicodeMode = true;
            if (length == 0) {
                return "SMS = 0";
            } else if (length <= 70) {
                return "SMS = 1";
            } else if (length <= 210) {
                return "SMS = " + ((int) Math.ceil(length / 67.0));
            } else if (length > 210) {
                return "SMS = " + ((int) Math.ceil(length / 67.0));
            }
        } else {
            isUnicodeMode = false;
            if (length == 0) {
                return "SMS = 0";
            } else if (length <= 160) {
                return "SMS = 1";
            } else if (length <= 480) {
                return "SMS = " + ((int) Math.ceil(length / 153.0));
            } else if (length > 480) {
                return "SMS = " + ((int) Math.ceil(length / 153.0));
            }
        }
        return null;
    }

    private boolean isUnicodeContent(String content) {
        return true;
    }

    /**
     * Handles both the success and the failure path of the send request; the progress dialog
     * opened by submitSms is closed first on either path.
     */
    private void handleSendResult(SimpleModel model) {
        hideProgress();

        try {
            if (model != null) {
                // Code "0" means accepted: the result code 2 tells the caller that a message was
                // sent before this screen closes.
                if (model.getErrorCode().equalsIgnoreCase("0")) {
                    DialogUtils.showToast(SendSMSActivity.this, model.getMessage());
                    overridePendingTransition(R.anim.anim_in_back, R.anim.anim_out_back);
                    setResult(2);
                    finish();
                } else if (model.getErrorCode().equals("202")) {
                    LoginModel.logout(this);
                    DialogUtils.showToast(SendSMSActivity.this, model.getMessage());
                } else {
                    DialogUtils.showToast(SendSMSActivity.this, model.getMessage());
                }
            } else {
                DialogUtils.showToast(this, getResources().getString(R.string.error));
            }
        } catch (Exception e) {
            DialogUtils.showToast(this, getResources().getString(R.string.error));
        }
    }

    /**
     * Builds one tag for a receiver and appends it to receiverFlow; callers add the matching entry
     * to selectedSuggestions and selectedGroups themselves. Clearing nameInput afterwards removes
     * the typed filter text.
     */
    private void addReceiverView(final SuggestInputModel suggestion) {
        TextView item = new TextView(this);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        params.setMargins(tagHorizontalMargin, 0, tagHorizontalMargin,
                tagHorizontalMargin);
        item.setLayoutParams(params);
        item.setTextSize(14);
        item.setPadding(tagHorizontalMargin, tagVerticalMargin,
                tagHorizontalMargin, tagVerticalMargin);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setCompoundDrawablePadding(tagVerticalMargin);
        String text = suggestion.getName();

        item.setText(text);
        item.setTextColor(getResources().getColor(android.R.color.black));
        item.setBackgroundResource(R.drawable.bg_suggest_input);
        item.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_group, 0, R.drawable.ico_delete, 0);
        item.setOnClickListener(new OnClickListener() {

            // Tapping a tag removes it from the view, from selectedSuggestions and from
            // selectedGroups, so the next send leaves that receiver out.
            @Override
            public void onClick(View v) {
                receiverFlow.removeView(v);
                removeSuggestion(selectedSuggestions, suggestion);
                // Type 1 is a whole group and drops its map entry; other types are single phones
                // removed from that group's list, and the entry goes once the list is empty.
                if (suggestion.getType() == 1) {
                    selectedGroups.remove(suggestion.getGroupId());
                } else {
                    ArrayList<String> phones = (ArrayList<String>) selectedGroups.get(suggestion.getGroupId());
                    if (phones != null) {
                        phones.remove(suggestion.getName());
                        if (phones.size() == 0) {
                            selectedGroups.remove(suggestion.getGroupId());
                        }
                    }

                }
                // The hint shows only while no tag is left.
                if (selectedSuggestions.size() > 0) {
                    pickGroupsText.setVisibility(View.GONE);
                } else {
                    pickGroupsText.setVisibility(View.VISIBLE);
                }
            }
        });
        receiverFlow.addView(item);
        nameInput.setText("");
    }

    /**
     * Posts the message and opens a progress dialog that handleSendResult closes; the result
     * arrives at sendListener or sendErrorListener.
     */
    private void submitSms(String selectedGroupIds, String selectedContact, String brandName, String content) {
        BrandApi api = new BrandApi(this);
        // Content loses its accents only when encodingMode is 0 (checkbox unchecked). In
        // mode 1 it is sent as typed.
        if (encodingMode == 0) {
            content = StringUtils.removeDiacritics(content);
        }
        api.sendBrandMessage(selectedGroupIds, selectedContact, brandName, content, this.timeWheel.getTime(), sendMode, encodingMode, sendListener, sendErrorListener);
        showProgress(getString(R.string.loading));
    }

    /**
     * Response listener of group list request
     */
    private Listener<GroupListResponse> brandGroupListener = new Listener<GroupListResponse>() {

        @Override
        public void onResponse(GroupListResponse response) {
            // On success the groups are appended and turned into suggestions; each response
            // appends again rather than replacing the list.
            if (response.getErrorCode().equals("0")) {

                if (response.getGroups() != null) {
                    groups.addAll(response.getGroups());
                }
                loadGroupSuggestions();

                errorText.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                contentScroll.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
            } else if ("202".equalsIgnoreCase(response.getErrorCode())) {
                LoginModel.logout(SendSMSActivity.this);
                DialogUtils.showToast(SendSMSActivity.this, response.getMessage());
            } else {
                showErrorMessage(response.getErrorCode(), false);
            }
        }
    };

    /**
     * Error listener of group list request
     */
    private ErrorListener brandGroupErrorListener = new ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Passes the Volley message as the code, so only a "404" message changes the error
            // text.
            showErrorMessage(error.getMessage(), false);
        }
    };

    /**
     * Response listener of brand list request
     */
    private Listener<BrandListResponse> brandListener = new Listener<BrandListResponse>() {

        @Override
        public void onResponse(BrandListResponse response) {
            if (response.getErrorCode().equals("0")) {
                if (response.getBrands() != null) {
                    brands.addAll(response.getBrands());
                }

                populateBrandSpinner();

                // An empty brand list leaves nothing to send with, so the form is hidden behind
                // the no-brands text.
                if (brands.isEmpty()) {
                    errorText.setText(getResources().getString(
                            R.string.send_sms_no_brands));
                    errorText.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                    contentScroll.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.GONE);
                } else {
                    errorText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    contentScroll.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.VISIBLE);
                }
            } else if (response.getErrorCode().equalsIgnoreCase("202")) {
                LoginModel.logout(SendSMSActivity.this);
                DialogUtils.showToast(SendSMSActivity.this, response.getMessage());
            } else {
                showErrorMessage(response.getErrorCode(), true);
                // "239" has shown its text; any other code ends as a failed request, with the
                // retry text in place of the spinner.
                if (!"239".equalsIgnoreCase(response.getErrorCode())) {
                    brandErrorListener.onErrorResponse(new VolleyError(response.getMessage()));
                }
            }

        }
    };
    /**
     * Error listener of brand list request
     */
    private ErrorListener brandErrorListener = new ErrorListener() {

        // Also reached from brandListener for non-zero codes other than "202" and "239". The form
        // is hidden only while no brand has loaded; the text is made tappable, and onClick then
        // retries fetchBrands.
        @Override
        public void onErrorResponse(VolleyError error) {
            showErrorMessage(error.getMessage(), true);
            loadingBar.setVisibility(View.GONE);
            if (brands.isEmpty()) {
                errorText.setText(getResources().getString(R.string.error));
                errorText.setOnClickListener(SendSMSActivity.this);
                errorText.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Listener of send message request
     */
    private Listener<SimpleModel> sendListener = new Listener<SimpleModel>() {

        @Override
        public void onResponse(SimpleModel model) {
            handleSendResult(model);
        }
    };

    /**
     * Error listener of send message request
     */
    private ErrorListener sendErrorListener = new ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network failures take the same path as a null reply and end in the generic error
            // toast.
            handleSendResult(null);
        }
    };

    /**
     * Only "404" and, for brand requests, "239" change anything; other codes leave the error text
     * as it was. "404" sets the text alone and leaves visibility to the caller.
     */
    private void showErrorMessage(String errorCode, boolean isBrand) {
        if ("404".equalsIgnoreCase(errorCode)) {
            errorText.setText(getResources().getString(R.string.no_connection_has_retry));
        } else if ("239".equalsIgnoreCase(errorCode) && isBrand) {
            errorText.setText(getResources().getString(R.string.send_sms_no_brands));
            // No click listener, so tapping the no-brands text does not retry.
            errorText.setOnClickListener(null);
            errorText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            contentScroll.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every entry whose name equals the suggestion's; the i-- re-checks the element that
     * shifts into the freed index.
     */
    private void removeSuggestion(
            ArrayList<SuggestInputModel> selected,
            SuggestInputModel suggestion) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getName()
                    .equals(suggestion.getName())) {
                selected.remove(i--);
            }
        }
    }

    /**
     * Each group becomes a suggestion carrying its id and name, with "0" as the third argument.
     */
    private void loadGroupSuggestions() {
        for (GroupModel model : groups) {
            suggestions.add(new SuggestInputModel(model.getGroupID(), model
                    .getGroupName(), Integer.toString(0)));
        }
        suggestionAdapter.setItems(suggestions);
    }

    /**
     * Picks numbers from the device's contacts; they come back under request 102.
     */
    private void pickContact() {
        PickGroupsActivity.openGroup(this, PickGroupsActivity.DEVICE_GROUP_ID, getString(R.string.device_contacts),
                selectedGroups.get(PickGroupsActivity.DEVICE_GROUP_ID), 102);
    }

    /**
     * Rebuilds brandNames and the spinner from brands. A "brand_id" extra picks the matching
     * brand; without it, an edited message picks its brand by name. If several match, the last one
     * wins because the loops do not break.
     */
    private void populateBrandSpinner() {
        brandNames = new String[brands.size()];
        for (int i = 0; i < brands.size(); i++) {
            brandNames[i] = brands.get(i).getBrandName();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_brand_item, brandNames);
        adapter.setDropDownViewResource(R.layout.spinner_brand_item_dropdown);
        brandSpinner.setAdapter(adapter);

        String id = getIntent().getStringExtra("brand_id");
        if (id != null) {
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).getBrandId().equals(id)) {
                    brandSpinner.setSelection(i);
                }
            }
        } else {
            if (message != null) {
                String name = message.getBrandName();
                for (int i = 0; i < brands.size(); i++) {
                    if (brands.get(i).getBrandName().equals(name)) {
                        brandSpinner.setSelection(i);
                    }
                }
            }
        }
        brandSpinner.setVisibility(View.VISIBLE);
    }

    private void fetchBrands() {
        // The offline check happens before any request is built, so no listener runs in that case.
        if (NetworkUtils.isNetworkAvailable(this)) {
            BrandApi api = new BrandApi(this);
            api.getBrands(brandListener, brandErrorListener);
        } else {
            // Being offline is reported through the same "404" path as a failed lookup; the text
            // then takes the spinner's place, and a tap on it retries.
            showErrorMessage("404", true);
            errorText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: brand chosen, at least one receiver, non-empty content, the
     * 210-character Unicode cap, then network; the first failure shows its toast and stops.
     */
    private void validateAndSend() {
        KeyboardUtils.hide(this);
        if (!StringUtils.isEmptyString(selectedBrand)) {

            // These locals shadow the field; the field is read through this.selectedGroups.
            List<GroupModel> selectedGroups = new ArrayList<GroupModel>();
            List<String> selectedContacts = new ArrayList<String>();
            for (String key : this.selectedGroups.keySet()) {
                Serializable s = this.selectedGroups.get(key);
                if (s != null) {
                    // Whole groups are sent by id, while contact lists are flattened into single
                    // phone numbers.
                    if (s instanceof GroupModel) {
                        selectedGroups.add((GroupModel) s);
                    } else {
                        selectedContacts.addAll((List<String>) s);
                    }
                }
            }

            if (selectedGroups.size() == 0 && selectedContacts.size() == 0) {
                DialogUtils.showToast(
                        this,
                        getResources().getString(
                                R.string.send_sms_error_receiver));
            } else {
                // Joins ids with commas and no trailing comma; for groups with ids 3 and 7 the
                // result is "3,7", and with no groups it stays "".
                String selectedGroupIds = "";
                for (int i = 0; i < selectedGroups.size(); i++) {
                    if (i == selectedGroups.size() - 1) {
                        selectedGroupIds += selectedGroups.get(i)
                                .getGroupID();
                    } else {
                        selectedGroupIds += selectedGroups.get(i)
                                .getGroupID() + ",";
                    }
                }
                String selectedContact = "";
                for (int i = 0; i < selectedContacts.size(); i++) {
                    if (i == selectedContacts.size() - 1) {
                        selectedContact += selectedContacts.get(i);
                    } else {
                        selectedContact += selectedContacts.get(i) + ",";
                    }
                }
                // messageContent is the copy last taken by the watcher, checkbox or focus handler.
                if (StringUtils.isEmptyString(messageContent)) {
                    DialogUtils.showToast(
                            this,
                            getResources().getString(
                                    R.string.send_sms_error_content));
                } else if (isUnicodeMode && messageContent.length() > 210) {
                    DialogUtils.showToast(this, getString(R.string.qua_210_kytu));
                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        submitSms(selectedGroupIds, selectedContact, selectedBrand, messageContent);
                    } else {
                        DialogUtils.showToast(
                                this,
                                getResources().getString(
                                        R.string.no_connection));
                    }
                }
            }
        } else {
            DialogUtils.showToast(this, getResources().getString(R.string.send_sms_error_my_name));
        }

    }

    /**
     * Hiển thị thời gian
     */
    private void showTimePicker() {
        // The layout is made visible before the slide-in starts so that the animation can be seen.
        timeLayout.setVisibility(View.VISIBLE);
        timeLayout.startAnimation(AnimationUtils.loadAnimation(SendSMSActivity.this, R.anim.slide_in_left));
        timeWheel.setChangeTime();
    }

    /**
     * Ẩn Hiển thị thời gian
     */

    private void hideTimePicker() {
        // Visibility switches to GONE only when the slide-out ends; hiding it at once would cut
        // the animation short.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timeLayout.setVisibility(View.GONE);
            }
        });
        timeLayout.startAnimation(animation);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        brandSpinner = (Spinner) findViewById(R.id.spinner_toolbar);
        brandSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // brandNames must already be filled when this fires; its positions line up with
                // the adapter built in populateBrandSpinner.
                selectedBrand = brandNames[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The device contacts picked under 102 join the receivers, whose tags are then redrawn
        // as for a result of 101.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            // The device list is stored under the key returned by the picker, replacing any
            // earlier device pick.
            selectedGroups.put(data.getStringExtra("KEY_DATA"), data.getStringArrayListExtra("PICK_PHONES_IN_GROUP"));
            // A separate HashMap is put so that clearing selectedGroups in the 101 branch cannot
            // empty the map that is read back from GROUP.
            data.putExtra("GROUP", new HashMap<String, Serializable>(selectedGroups));
            requestCode = 101;
        }

        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The picker's map replaces the whole selection, and tags and
                    // selectedSuggestions are rebuilt from nothing to match it.
                    selectedGroups.clear();

                    receiverFlow.removeAllViews();
                    selectedSuggestions.clear();
                    selectedGroups.putAll((Map<? extends String, ? extends Serializable>) extras.getSerializable("GROUP"));

                    // Groups are always shown; individual contacts are shown up to 5
                    int count = 0;
                    for (String idGroup : selectedGroups.keySet()) {
                        Serializable obj = selectedGroups.get(idGroup);
                        if (obj instanceof GroupModel) {
                            GroupModel model = (GroupModel) obj;
                            SuggestInputModel suggestion = new SuggestInputModel(
                                    model.getGroupID(),
                                    model.getGroupName(), "");
                            // Type 1 lets a tap on the tag remove the whole group entry.
                            suggestion.setType(1);
                            selectedSuggestions.add(suggestion);
                            addReceiverView(suggestion);
                            continue;
                        }
                        // Contact lists iterated after the fifth contact get no tag; groups after
                        // them still do. HashMap order is unspecified, so which contacts get tags
                        // can vary. selectedGroups still holds the full selection; only the
                        // contact tags are capped.
                        if (count >= 5) {
                            continue;
                        }
                        for (String contact : (ArrayList<String>) obj) {
                            SuggestInputModel suggestion = new SuggestInputModel(
                                    idGroup, contact, "");
                            // Type 2 tags carry the group key as their id, so a tap removes only
                            // this phone from that key's list.
                            suggestion.setType(2);
                            selectedSuggestions.add(suggestion);
                            addReceiverView(suggestion);
                            // For example, a contact list of 8 phones gives tags for its first 5
                            // only, and any later contact list gets none.
                            if (++count >= 5) {
                                break;
                            }
                        }
                    }
                }
                if (selectedSuggestions.size() > 0) {
                    pickGroupsText.setVisibility(View.GONE);
                } else {
                    pickGroupsText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Other request codes, and 102 results that were not OK, go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes this screen with the reverse transition and sets no result.
        overridePendingTransition(R.anim.anim_in_back, R.anim.anim_out_back);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the switch schedules the send with the wheel's time and hides the keyboard so
        // that the wheel is not covered; unchecking goes back to sending at once.
        if (isChecked) {
            sendMode = 1;
            showTimePicker();
            KeyboardUtils.hide(this);
        } else {
            sendMode = 0;
            hideTimePicker();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry after a failed brand load; this only fires while errorText has this listener,
            // which the "239" case removes.
            case R.id.txtError:
                loadingBar.setVisibility(View.VISIBLE);
                fetchBrands();
                break;
            case R.id.layoutContent:
            case R.id.rltive_layout:
            case R.id.rltive_layout1:
            case R.id.layoutSearch:
            // Taps on the form's background containers only hide the keyboard.
            case R.id.ll1:
            case R.id.ll2:
            case R.id.line1:
                KeyboardUtils.hide(this);
                break;
            case R.id.iv_pick_groups:
            case R.id.scrollFlowLayout:
            case R.id.tv_send_sms_pick_groups:
                Intent intent = new Intent(this, PickGroupsActivity.class);
                Bundle data = new Bundle();
                // The current selection goes to the picker under "GROUP", and its reply under 101
                // replaces the selection.
                data.putSerializable("GROUP", selectedGroups);
                intent.putExtras(data);
                startActivityForResult(intent, 101);

                break;
            case R.id.imgAddContact:
                pickContact();
                break;
            // Sending is started only from this button.
            case R.id.btnSendSMS:
                validateAndSend();
                break;
        }
    }

    /**
     * Receiver selection keyed by group id; each value is a GroupModel for a whole group or an
     * ArrayList of phone strings for single contacts. validateAndSend tells the two apart with
     * instanceof.
     */
    private HashMap<String, Serializable> selectedGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms);
        // Created before anything else reads it: picker results, tag taps and sends all use this
        // map.
        selectedGroups = new HashMap<String, Serializable>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        loadingBar = (ProgressBar) findViewById(R.id.pgLoading);
        loadingBar.setVisibility(View.VISIBLE);
        errorText = (TextView) findViewById(R.id.txtError);
        errorText.setVisibility(View.GONE);
        contentScroll = (ScrollView) findViewById(R.id.layoutContent);
        receiverRow = (RelativeLayout) findViewById(R.id.rltive_layout);
        nameRow = (RelativeLayout) findViewById(R.id.rltive_layout1);
        contentRow1 = (LinearLayout) findViewById(R.id.ll1);
        contentRow2 = (LinearLayout) findViewById(R.id.ll2);
        searchLayout = (LinearLayout) findViewById(R.id.layoutSearch);
        nameInput = (BrandNameAutoCompleteTextView) findViewById(R.id.txtEnterName);
        sendButton = (ImageButton) findViewById(R.id.btnSendSMS);
        receiverFlow = (FlowLayout) findViewById(R.id.flowLayout);
        pickGroupsText = (TextView) findViewById(R.id.tv_send_sms_pick_groups);
        // The hint text is a string resource parsed as HTML.
        pickGroupsText.setText(Html.fromHtml(getString(R.string.send_sms_pick_groups)));
        pickGroupsText.setOnClickListener(this);

        actionLayout = (LinearLayout) findViewById(R.id.line1);
        parentPanel = (RelativeLayout) findViewById(R.id.parentPanel);
        receiverFlow.setGravity(Gravity.TOP | Gravity.LEFT);
        tagScroll = (ScrollViewWithMaxHeight) findViewById(R.id.scrollFlowLayout);
        tagScroll.setOnClickListener(this);
        findViewById(R.id.iv_pick_groups).setOnClickListener(this);

        addContactIcon = (ImageView) findViewById(R.id.imgAddContact);
        numCharCount = (TextView) findViewById(R.id.txt_num_chater);
        smsCountText = (TextView) findViewById(R.id.txt_num_sms);

        isVnCheckBox = (CheckBox) findViewById(R.id.isvn);
        timeLayout = (LinearLayout) findViewById(R.id.lnTime);
        timeSwitch = (SwitchCompat) findViewById(R.id.swSetTime);
        messageEdit = (EditText) findViewById(R.id.edit_sms);
        // Recomputes the counters as the watcher does, because changing the encoding alters the
        // limits without any text change to trigger the watcher.
        isVnCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        int length;
                        String lengthCharactor;
                        String content;
                        if (isChecked) {
                            encodingMode = 1;
                        } else {
                            encodingMode = 0;
                        }
                        messageContent = messageEdit.getText().toString();
                        length = messageContent.length();
                        if (encodingMode == 1) {
                            if (isUnicodeContent(messageContent)) {
                                lengthCharactor = length + "/210";
                            } else {
                                lengthCharactor = length + "/480";
                            }
                        } else {
                            lengthCharactor = length + "/480";
                        }
                        smsCountText.setText(buildSmsCountLabel(length, messageContent));
                        if (isUnicodeMode && messageContent.length() > 210) {
                            content = "<font color=\"red\">" + lengthCharactor
                                    + "</font>";
                            numCharCount.setText(Html.fromHtml(content));
                        } else {
                            content = "<font color=\"black\">" + lengthCharactor
                                    + "</font>";
                            numCharCount.setText(Html.fromHtml(content));
                        }
                    }
                });
        timeSwitch.setOnCheckedChangeListener(this);
        nameInput.setText("");
        nameInput.setShowAlways(true);
        // setupToolbar binds brandSpinner, which fetchBrands' response later fills, so it has to
        // come before fetchBrands.
        setupToolbar();
        setTitle(getResources().getString(R.string.send_sms_title));
        // initData creates messageTextWatcher, so it must run before addTextChangedListener at the
        // end of onCreate.
        initData();
        fetchBrands();
        // The groups feed the receiver box's suggestions.
        new BrandApi(this).getGroups(brandGroupListener, brandGroupErrorListener);

        addContactIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        messageEdit.setOnFocusChangeListener(this);
        errorText.setOnClickListener(this);
        nameInput.setOnItemClickListener(this);

        parentPanel.setOnClickListener(this);
        contentScroll.setOnClickListener(this);
        receiverRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        contentRow1.setOnClickListener(this);
        contentRow2.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        nameInput.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps open the full suggestion list even when nothing is typed.
                nameInput.showDropDown();
            }
        });
        messageEdit.addTextChangedListener(messageTextWatcher);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus the counter shows the length against 480, or against 210 when the checkbox is
        // set; this uses encodingMode rather than isUnicodeMode.
        if (hasFocus) {
            String maxLetter = "480";
            if (encodingMode == 1) {
                maxLetter = "210";
            }
            numCharCount.setText(messageEdit.getText().length() + "/"
                    + maxLetter);
            messageContent = messageEdit.getText().toString();
        } else {
            // An empty box clears the counter when it loses focus, so no "0/480" is left on
            // screen.
            if (messageEdit.getText().toString().equals("")) {
                numCharCount.setText("");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position,
                            long id) {
        // The position counts the filtered suggestions the box shows.
        SuggestInputModel item = suggestionAdapter.getItem(position);
        // Duplicate detection relies on SuggestInputModel's equality; a repeat pick clears the box
        // and shows a toast instead of adding a tag.
        if (!selectedSuggestions.contains(item)) {
            // A suggestion is a whole group (type 1), so the send reads it as one.
            item.setType(1);
            // The stored value is the loaded GroupModel, so validateAndSend counts this receiver
            // as a group; if no group has the id, a tag is shown but nothing is added to the map.
            for (GroupModel group : groups) {
                if (group.getGroupID().equals(item.getGroupId())) {
                    selectedGroups.put(item.getGroupId(), group);
                }
            }
            addReceiverView(item);
            selectedSuggestions.add(item);
        } else {
            nameInput.setText("");
            DialogUtils.showToast(this, getResources().getString(R.string.send_sms_receiver_duplicated));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDone = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same path as the back key, with the same
            // transition.
            case android.R.id.home:
                onBackPressed();
                isDone = true;
                break;
            default:
                isDone = super.onOptionsItemSelected(item);
                break;
        }
        return isDone;
    }

}
