/*
 * Lets the user submit a scratch card's password and number together with a balance type picked
 * from a spinner. The spinner listener keeps selectedType in step with the choice. A tap on OK
 * runs submitCard, which checks connectivity and non-empty fields, shows a progress dialog and
 * sends the recharge request. Either callback hides the progress dialog and shows a toast, and a
 * response with code "202" also logs the user out.
 */
package com.jalrolix.brandname.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.util.NetworkUtils;
import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.model.ScratchCardModel;
import com.jalrolix.smsbrandname.R;

public class AddCashActivity extends BaseSuperActivity implements View.OnClickListener {

    private EditText cardPasswordEdit, cardNumberEdit;
    private Button okButton;
    private Spinner typeSpinner;

    /**
     * Overwritten from the edit fields on each submit attempt once the network check passes, so
     * they hold the last values read.
     */
    private String cardPassword = "", cardNumber = "";
    /**
     * Defaults to typeCc when the spinner never reports a selection.
     */
    private int selectedType = 0;

    /**
     * Passed as the type argument of rechargeScratchCard; spinner position 0 maps to typeCc and
     * position 1 to typeAd.
     */
    private final int typeCc = 0, typeAd = 1;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cash);
        cardPasswordEdit = (EditText) findViewById(R.id.edit_card_password);
        cardNumberEdit = (EditText) findViewById(R.id.edit_card_number);
        okButton = (Button) findViewById(R.id.btn_ok);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        typeSpinner = (Spinner) findViewById(R.id.spinner_type);
        okButton.setOnClickListener(this);
        setupToolbar();
        initSpinner();
        setTitleText(getString(R.string.account_manager_add_cash));
    }

    private void initSpinner() {
        String[] stringList = getResources().getStringArray(R.array.add_cash_types);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_brand_item, stringList);
        adapter.setDropDownViewResource(R.layout.spinner_brand_item_dropdown);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position other than 0 or 1 leaves selectedType at its previous value.
                switch (position) {
                    case 0:
                        selectedType = typeCc;
                        break;
                    case 1:
                        selectedType = typeAd;
                        break;
                }
            }

            // Left empty, so losing the selection keeps the last chosen type.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // call api
    private void submitCard() {
        // Connectivity is checked before the fields are read, so with no network neither field is
        // validated.
        if (NetworkUtils.isNetworkAvailable(this)) {
            cardPassword = cardPasswordEdit.getText().toString();
            cardNumber = cardNumberEdit.getText().toString();
            // The password is checked first, so when both fields are empty only the password error
            // is shown.
            if (StringUtils.isEmptyString(cardPassword)) {
                DialogUtils.showToast(
                        this,
                        getString(R.string.add_cash_card_password_error));
            } else if (StringUtils.isEmptyString(cardNumber)) {
                DialogUtils.showToast(this, getString(R.string.add_cash_card_number_error));
            } else {
                // The progress dialog stays up until scratchCallback or scratchErrorListener calls
                // hideProgress.
                showProgress(getResources().getString(R.string.loading));
                new BrandApi(this).rechargeScratchCard(cardPassword, cardNumber,
                        selectedType, scratchCallback, scratchErrorListener);
            }
        } else {
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }

    }

    // listeners

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default transition with the back animations once the superclass call has
        // finished the activity.
        overridePendingTransition(R.anim.anim_in_back, R.anim.anim_out_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submitCard();
                break;

            default:
                break;
        }
    }

    // response
    private Response.Listener<ScratchCardModel> scratchCallback = new Response.Listener<ScratchCardModel>() {
        @Override
        public void onResponse(ScratchCardModel response) {
            hideProgress();
            // Every response ends with the server's message as a toast, whatever its error code;
            // only "202" also logs out. The entered fields are left as they were.
            if ("202".equalsIgnoreCase(response.getErrorCode())) {
                LoginModel.logout(AddCashActivity.this);
            }
            DialogUtils.showToast(AddCashActivity.this, response.getMessage());
        }
    };

    private Response.ErrorListener scratchErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            hideProgress();
            // Request failures show only a generic error string, never a message from the server.
            DialogUtils.showToast(AddCashActivity.this, getString(R.string.error));
        }
    };

}
