/*
 * Shows a paged list of messages for the program id in the launching intent, with swipe-to-refresh
 * and loading more pages at the bottom. loadMessages is the one request path: isRefreshing,
 * isLoadingMore or neither decide whether it asks for page 1 again, the next page, or the first
 * page on open. isLoading stops a second request while one is out. Both reply listeners clear all
 * three flags and edit the shared messages list that MessageAdapter displays.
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
import com.jalrolix.brandname.adapter.EndlessAdapter;
import com.jalrolix.brandname.adapter.MessageAdapter;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.api.response.MessageListResponse;
import com.jalrolix.brandname.model.ListMessageModel;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.util.Logger;
import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

public class ListMessageActivity extends BaseSuperActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EndlessAdapter.OnLoadMoreListener {

    private final String logTag = "ListMessageActivity";

    /**
     * From the "data" bundle's KEY_PROG_ID; onCreate finishes the screen when it is empty.
     */
    private String progId = "";
    /**
     * The last page requested. A refresh resets it to 1, a load-more raises it before sending, and
     * a failed load-more lowers it again.
     */
    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView errorTextView;
    private MessageAdapter messageAdapter;
    private ArrayList<ListMessageModel> messages;

    /**
     * Trace with 20 messages on page 1: load-more makes the page 2 and appends null, giving 21
     * items; the reply removes the null and appends page 2. A refresh keeps the old rows visible
     * until its reply arrives, then clears them. Code "202" logs out, "280" adds nothing and shows
     * no toast, and any other non-zero code shows the server message.
     */
    private Response.Listener<MessageListResponse> responseListener = new Response.Listener<MessageListResponse>() {
        @Override
        public void onResponse(MessageListResponse response) {

            refreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);

            // drop the null placeholder added while loading more
            if (isLoadingMore && messages.size() > 0) {
                messages.remove(messages.size() - 1);
            }
            if (isRefreshing) {
                messages.clear();
            }

            if ("0".equalsIgnoreCase(response.getErrorCode())) {

                if (response.getMessages() != null) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    messages.addAll(response.getMessages());
                    messageAdapter.notifyDataSetChanged();
                }
            } else if ("202".equalsIgnoreCase(response.getErrorCode())) {
                LoginModel.logout(ListMessageActivity.this);
                DialogUtils.showToast(ListMessageActivity.this, response.getMessage());
            } else {
                if (!"280".equalsIgnoreCase(response.getErrorCode())) {
                    DialogUtils.showToast(ListMessageActivity.this, response.getMessage());
                }
            }

            // This runs for every reply, including error codes.
            messageAdapter.setLoaded();

            isLoading = false;
            isRefreshing = false;
            isLoadingMore = false;
        }
    };
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            refreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);

            // A failed load-more drops its null placeholder and gives its page back, so the next
            // load-more asks for the same page.
            if (isLoadingMore && messages.size() > 0) {
                messages.remove(messages.size() - 1);
                currentPage--;
                messageAdapter.notifyDataSetChanged();
            }
            messageAdapter.setLoaded();

            isLoading = false;
            isRefreshing = false;
            isLoadingMore = false;

            // With nothing to show, the error text replaces the list; tapping it retries through
            // onRefresh.
            if (messages.isEmpty()) {
                errorTextView.setText(getErrorMessage(error.getMessage()));
                errorTextView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onRefresh() {
        // A pull while a request is out is ignored, and the spinner stops when that request's
        // reply arrives.
        if (!isLoading) {
            isRefreshing = true;
            loadMessages(progId);
        }
    }

    private void loadMessages(String progId) {
        progressBar.setVisibility(View.GONE);
        if (!isLoading) {
            Logger.log(logTag, "loading");

            progressBar.setVisibility(View.GONE);
            if (isRefreshing) {
                currentPage = 1;
            }
            // The null placeholder goes in before the request, so the listeners can remove the
            // last item once the reply or failure arrives.
            if (isLoadingMore) {
                currentPage++;
                messages.add(null);

            }
            new BrandApi(this).getMessages(progId, currentPage, responseListener, errorListener);
            isLoading = true;
        } else {
            isRefreshing = false;
            isLoading = false;

            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoadingMore = true;
            loadMessages(progId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The error text doubles as a retry button, performing a full refresh from page 1.
            case R.id.txtError:
                onRefresh();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            progId = bundle.getString("KEY_PROG_ID");
        } else {
            finish();
            return;
        }

        if (StringUtils.isEmptyString(progId)) {
            finish();
            return;
        }

        progressBar = (ProgressBar) findViewById(R.id.pgLoading);
        errorTextView = (TextView) findViewById(R.id.txtError);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_waiting_message);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        messages = new ArrayList<>();
        messageAdapter = new MessageAdapter(messages, this, recyclerView);
        messageAdapter.setOnLoadMoreListener(this);

        errorTextView.setOnClickListener(this);

        recyclerView.setAdapter(messageAdapter);

        setupToolbar();
        setTitle(getString(R.string.menu_list_message));

        // First load: neither flag is set, so page 1 is fetched with no placeholder and appended
        // to the empty list.
        loadMessages(progId);
    }
}
