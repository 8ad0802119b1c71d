/*
 * Shows the account's brands in a pull-to-refresh list. The list loads once in onCreate and again
 * on each swipe, or when the user taps the error text. loadBrands sends a BrandApi request, and
 * the answer arrives in successListener or errorListener. errorListener and showMessage clear
 * isLoading and isRefreshing so the next refresh can run. brandModels is shared with BrandAdapter,
 * so it is changed in place and the adapter is notified; the list is never replaced. When the list
 * ends up empty, the list is hidden and the error text is shown for a retry.
 */
package com.jalrolix.brandname.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.brandname.adapter.BrandAdapter;
import com.jalrolix.brandname.util.NetworkUtils;
import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.api.response.BrandListResponse;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.model.BrandModel;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

public class BrandActivity extends BaseSuperActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private BrandAdapter adapter;
    private ArrayList<BrandModel> brandModels;
    private ProgressBar progressBar;
    private TextView errorText;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Makes onRefresh ignore swipes and taps while a request is in flight.
     */
    private boolean isLoading = false;
    /**
     * Set by onRefresh so the next successful result replaces the rows instead of appending to
     * them.
     */
    private boolean isRefreshing = false;

    private Response.Listener<BrandListResponse> successListener = new Response.Listener<BrandListResponse>() {
        @Override
        public void onResponse(BrandListResponse response) {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            // Error code "0" means success. A null brand list leaves the current rows as they are.
            if ("0".equalsIgnoreCase(response.getErrorCode())) {
                if (response.getBrands() != null) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    if (isRefreshing) {
                        brandModels.clear();
                    }
                    brandModels.addAll(response.getBrands());
                    adapter.notifyDataSetChanged();
                }
                // With an empty message, showMessage only hides the progress bar and clears the
                // flags.
                showMessage("");
            } else if ("202".equalsIgnoreCase(response.getErrorCode())) {
                LoginModel.logout(BrandActivity.this);
                DialogUtils.showToast(BrandActivity.this, response.getMessage());
            } else {
                showMessage(response.getMessage());
            }

            // Runs for every code. For example, a first load that returns "0" with no brands ends
            // here and shows the no-data text instead of an empty list.
            if(brandModels.isEmpty()){
                errorText.setText(getString(R.string.no_data));
                swipeRefreshLayout.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * A transport failure keeps any rows already shown and only shows a toast. With no rows it
     * replaces the list with the error text.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            isRefreshing = false;

            if (brandModels.isEmpty()) {
                swipeRefreshLayout.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getString(R.string.error));
            } else {
                DialogUtils.showToast(BrandActivity.this, getString(R.string.error));
            }
        }
    };

    /**
     * Clears isLoading and isRefreshing for the result paths that call it. A non-empty message is
     * written into errorText.
     */
    private void showMessage(String message) {
        progressBar.setVisibility(View.GONE);
        if (!StringUtils.isEmptyString(message)) {
            errorText.setVisibility(View.GONE);
            errorText.setText(message);
        }
        isLoading = false;
        isRefreshing = false;
    }

    /**
     * One request at a time: isLoading holds until its answer. Offline it only stops the refresh
     * spinner and clears the flags. No message is shown.
     */
    private void loadBrands(){
        if (NetworkUtils.isNetworkAvailable(this)) {
            isLoading = true;
            BrandApi brandApi = new BrandApi(this);
            brandApi.getBrands(successListener, errorListener);
            // Runs right after the request is queued. The answer arrives later through the
            // listeners, so hiding the views here does not undo their changes.
            hideStatusViews();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            isRefreshing = false;
        }
    }

    private void hideStatusViews() {
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // A swipe during a running request is dropped. The running request's listener then stops
        // the swipe spinner.
        if (!isLoading) {
            isRefreshing = true;
            loadBrands();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtError:
                onRefresh();
                // Shown after onRefresh, because loadBrands hides it, and only while a request runs.
                if (isLoading) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        errorText = (TextView) findViewById(R.id.txtError);
        progressBar = (ProgressBar) findViewById(R.id.pgLoading);
        progressBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter holds this same list, so the listeners' clear and addAll appear after
        // notifyDataSetChanged.
        brandModels = new ArrayList<>();
        adapter = new BrandAdapter(brandModels);
        recyclerView.setAdapter(adapter);
        errorText.setOnClickListener(this);
        // toolbar must be found before setupToolbar uses it.
        setupToolbar();
        setTitle(R.string.menu_manager_brand);

        // The first load runs without isRefreshing set, so it appends to the empty list.
        loadBrands();
    }
}
