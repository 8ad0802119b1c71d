/*
 * Shows the account's two balance values, fetched from the server when the screen opens and again
 * on pull-to-refresh or a tap on the error text. loadAccount checks connectivity and issues one
 * request. The loading flag, shared by every entry point, keeps a second request from starting
 * while one is pending. Both callbacks clear that flag and stop the refresh spinner, and the
 * success callback also shows or hides the add-cash and history controls according to the
 * response.
 */
package com.jalrolix.brandname.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.util.NetworkUtils;
import com.jalrolix.brandname.model.AccountManagerModel;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.smsbrandname.R;

public class AcountManagerActivity extends BaseSuperActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private Button addCashButton;
    private TextView errorText, moneyCcText, moneyAdText, buyingHistoryText;
    private SwipeRefreshLayout refreshLayout;

    /**
     * True from the moment a request is issued until either callback runs; onRefresh skips loading
     * while it is set.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        addCashButton = (Button) findViewById(R.id.btnAddCash);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        buyingHistoryText = (TextView) findViewById(R.id.txtBuyingHistory);
        moneyAdText = (TextView) findViewById(R.id.txtMyAccountQC);
        moneyCcText = (TextView) findViewById(R.id.txtMyAccount);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_account_manager);
        errorText = (TextView) findViewById(R.id.txtError);
        errorText.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        addCashButton.setOnClickListener(this);
        buyingHistoryText.setOnClickListener(this);
        setupToolbar();
        setTitle(getString(R.string.menu_account_management));

        // The first load runs without turning the swipe spinner on; only a user pull shows it.
        loadAccount();
    }

    // call api
    private void loadAccount() {
        // Without a network no request is sent, so the spinner and flag are reset here, since no
        // callback will run to do it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new BrandApi(this).getAccountInfo(accountCallback, errorListener);
            loading = true;
        } else {
            refreshLayout.setRefreshing(false);
            loading = false;
            DialogUtils.showToast(this, getString(R.string.no_connection));
        }
    }

    // listeners

    @Override
    public void onRefresh() {
        if (!loading) {
            loadAccount();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddCash:
                goToAddCash();
                break;
            case R.id.txtBuyingHistory:
                goToBuyingHistory();
                break;
            case R.id.txtError:
                // Routed through onRefresh so that a tap while a request is pending is ignored,
                // just like a pull.
                onRefresh();
                break;
        }
    }

    // response

    private Response.Listener<AccountManagerModel> accountCallback = new Response.Listener<AccountManagerModel>() {
        @Override
        public void onResponse(AccountManagerModel response) {
            // A null error code fails this comparison and falls through to the last branch, which
            // only shows the message.
            if ("0".equalsIgnoreCase(response.getErrorCode())) {
                moneyAdText.setText(response.getMoneyAd());
                moneyCcText.setText(response.getMoneyCc());
                // A permit value of "0" hides both the add-cash button and the history link; any
                // other value, null included, shows them.
                if ("0".equalsIgnoreCase(response.getPermitScratch())) {
                    addCashButton.setVisibility(View.GONE);
                    buyingHistoryText.setVisibility(View.GONE);
                } else {
                    addCashButton.setVisibility(View.VISIBLE);
                    buyingHistoryText.setVisibility(View.VISIBLE);
                }
            } else if ("202".equalsIgnoreCase(response.getErrorCode())) {
                DialogUtils.showToast(AcountManagerActivity.this, response.getMessage());
                LoginModel.logout(AcountManagerActivity.this);
            } else {
                DialogUtils.showToast(AcountManagerActivity.this, response.getMessage());
            }
            // Runs after every branch, so the flag and spinner are cleared whatever code the
            // server returned.
            loading = false;
            refreshLayout.setRefreshing(false);
        }
    };

    /**
     * Failures are silent here: only the spinner and flag are reset, and no message is shown.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }
    };

}
