/*
 * Shows the user's scratch-card buying history as a paged list, with pull-to-refresh and load-more
 * at the end. onRefresh and onLoadMore set isReloading or isLoadingMore. loadHistory turns those
 * flags into a page number, appends a placeholder row for load-more, and sends one BrandApi
 * request at a time. The listeners undo that setup: they clear the rows on reload, remove the
 * placeholder, and give the page back when a load-more fails or gets an error code other than 202.
 * They also reset the adapter and the flags. histories is shared with HistoryAdapter and is
 * changed in place.
 */
package com.jalrolix.brandname.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.brandname.adapter.EndlessAdapter;
import com.jalrolix.brandname.adapter.HistoryAdapter;
import com.jalrolix.brandname.util.NetworkUtils;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.api.response.ScratchCardHistoryResponse;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.model.ScratchCardHistoryModel;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

public class BuyingHistoryActivity extends BaseSuperActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EndlessAdapter.OnLoadMoreListener {

    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    private ArrayList<ScratchCardHistoryModel> histories;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HorizontalScrollView scrollView;
    private TextView errorText;
    private ProgressBar progressBar;

    /**
     * Blocks refresh and load-more while a request is in flight.
     */
    private boolean isLoading = false;
    /**
     * Set by onRefresh. loadHistory restarts at page 1, and the success path clears the rows
     * first.
     */
    private boolean isReloading = false;
    /**
     * Set by onLoadMore. loadHistory moves to the next page and appends a placeholder, which both
     * listeners remove.
     */
    private boolean isLoadingMore = false;
    /**
     * The last page requested. It stays at 1 for the first load from onCreate.
     */
    private int page = 1;

    private Response.Listener<ScratchCardHistoryResponse> successListener = new Response.Listener<ScratchCardHistoryResponse>() {

        @Override
        public void onResponse(ScratchCardHistoryResponse response) {
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            // isReloading and isLoadingMore are never both set, because onRefresh and onLoadMore
            // refuse to run while isLoading is true.
            if (isReloading) {
                histories.clear();
            }

            // drop the loading placeholder row
            if (isLoadingMore && histories.size() > 0) {
                histories.remove(histories.size() - 1);
            }

            // Code "0" means success. The table becomes visible even when the page carried no
            // rows.
            if ("0".equalsIgnoreCase(response.getErrorCode())) {
                scrollView.setVisibility(View.VISIBLE);
                if (response.getHistories() != null) {
                    histories.addAll(response.getHistories());
                    adapter.notifyDataSetChanged();
                    errorText.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
            } else if ("202".equalsIgnoreCase(response.getErrorCode())) {
                LoginModel.logout(BuyingHistoryActivity.this);
                DialogUtils.showToast(BuyingHistoryActivity.this, response.getMessage());
            } else {
                // Code "280" gets no toast. Other error codes show the server message. A load-more
                // that brought nothing gives its page back.
                if (!"280".equalsIgnoreCase(response.getErrorCode())) {
                    DialogUtils.showToast(BuyingHistoryActivity.this, response.getMessage());
                }
                if (isLoadingMore) {
                    page -= 1;
                }
            }
            // Reset on every outcome so the adapter can fire the next load-more, and the rows
            // cleared or dropped above are redrawn.
            adapter.notifyDataSetChanged();
            adapter.setLoaded();
            isReloading = false;
            isLoadingMore = false;
            isLoading = false;
        }
    };

    /**
     * On failure the placeholder is removed and its page given back. The table is hidden and the
     * error text shown only when no rows remain.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);

            if (isLoadingMore && histories.size() > 0) {
                histories.remove(histories.size() - 1);
                page -= 1;
                adapter.notifyDataSetChanged();
            }

            swipeRefreshLayout.setRefreshing(false);
            // Lets the adapter fire onLoadMore again after this failed attempt.
            adapter.setLoaded();
            isLoading = false;
            isReloading = false;
            isLoadingMore = false;
            // For example, a failed first load leaves zero rows, so the table and swipe layout are
            // hidden and the error text is offered for a retry.
            if (histories.isEmpty()) {
                scrollView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
                errorText.setText(getString(R.string.error));
                errorText.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Reload sets page to 1, and each load-more adds 1. Starting fresh, two load-mores request
     * page 3. Offline it sends nothing, clears the flags and stops the refresh spinner.
     */
    private void loadHistory() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            isLoading = true;
            if (isReloading) {
                page = 1;
            }
            if (isLoadingMore) {
                page += 1;
                // null item shows the loading row at the end of the list
                histories.add(null);
            }
            BrandApi brandApi = new BrandApi(this);
            brandApi.getScratchCardHistory(page, successListener, errorListener);
        } else {
            // Keeps any rows already shown. Only an empty list hides the table.
            if (histories.isEmpty()) {
                scrollView.setVisibility(View.GONE);
            }
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            isLoadingMore = false;
            isReloading = false;
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a request runs, so a reload never overlaps a load-more.
        if (!isLoading) {
            isReloading = true;
            loadHistory();
        }
    }

    @Override
    public void onLoadMore() {
        // Also reached from the adapter. Ignored while a request runs, so the same page is not
        // requested twice.
        if (!isLoading) {
            isLoadingMore = true;
            loadHistory();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtError:
                onRefresh();
                // Only while a request runs: offline nothing would hide it.
                if (isLoading) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buying_history);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalView);
        // Stays hidden until a successful response makes it visible.
        scrollView.setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_waiting_message);
        errorText = (TextView) findViewById(R.id.txtError);
        progressBar = (ProgressBar) findViewById(R.id.pgLoading);
        errorText.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        histories = new ArrayList<>();
        // The adapter receives recyclerView and this activity as its load-more callback.
        adapter = new HistoryAdapter(histories, BuyingHistoryActivity.this, recyclerView);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        setupToolbar();
        setTitleText(getString(R.string.buying_history_title));

        // The first load has neither flag set, so it requests page 1 without clearing rows or
        // adding a placeholder.
        loadHistory();
    }
}
