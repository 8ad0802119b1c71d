/*
 * Shows a paged list of programs in a RecyclerView, with pull-to-refresh and load-more, fetched
 * through BrandApi. Refresh, load-more and a tap on the error text each set a mode flag and call
 * loadData, which fixes the page and sends the request. The shared success and error listeners
 * then update items, clear the flags and choose whether the list or the error text is visible. The
 * loading flag blocks a second request while one runs, and tapping a program opens
 * ListMessageActivity with its id.
 */
package com.jalrolix.brandname.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalrolix.brandname.App;
import com.jalrolix.brandname.adapter.EndlessAdapter;
import com.jalrolix.brandname.adapter.ProgAdapter;
import com.jalrolix.brandname.activity.ListMessageActivity;
import com.jalrolix.brandname.api.BrandApi;
import com.jalrolix.brandname.api.response.ProgramListResponse;
import com.jalrolix.brandname.util.DialogUtils;
import com.jalrolix.brandname.util.NetworkUtils;
import com.jalrolix.brandname.model.LoginModel;
import com.jalrolix.brandname.model.ProgModel;
import com.jalrolix.smsbrandname.R;

import java.util.ArrayList;

public class ProgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EndlessAdapter.OnLoadMoreListener, ProgAdapter.OnProgClickListener {
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private ArrayList<ProgModel> items;
	private ProgAdapter adapter;
	/**
	 * loading guards against overlapping requests, while refreshing and loadingMore tell the
	 * shared listeners which kind of load has finished.
	 */
	private boolean loading = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	/**
	 * The page last requested: it starts at 1, is reset to 1 on refresh, grows by one per
	 * load-more and shrinks by one when a load-more fails.
	 */
	private int page = 1;
	private SwipeRefreshLayout refreshLayout;

	private TextView errorText;

	private Response.Listener<ProgramListResponse> successListener = new Response.Listener<ProgramListResponse>() {
		@Override
		public void onResponse(ProgramListResponse response) {
			refreshLayout.setRefreshing(false);
			progressBar.setVisibility(View.GONE);
			errorText.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);

			// A refresh replaces the list, so the old items go before the new page is added.
			if (refreshing)
				items.clear();
			// Load-more had appended a null placeholder row, and dropping the last item removes it
			// before the real items are added.
			if (loadingMore) {
				if (items.size() > 0)
					items.remove(items.size() - 1);
			}
			if ("0".equalsIgnoreCase(response.getErrorCode())) {
				if (response.getPrograms() != null)
					items.addAll(response.getPrograms());
			} else if ("202".equalsIgnoreCase(response.getErrorCode())) {
				// Code 202 logs out and shows the server's message, then returns without touching
				// the list.
				LoginModel.logout(activity);
				DialogUtils.showToast(activity, response.getMessage());
				return;
			} else {
				errorText.setVisibility(View.GONE);
				errorText.setText(getErrorMessage(response.getErrorCode()));
			}
			adapter.notifyDataSetChanged();
			// After a refresh the view jumps back to the top, but only when there is something to
			// show.
			if (refreshing && !items.isEmpty()) {
				layoutManager.scrollToPosition(0);
			}
			adapter.setLoaded();
			loading = false;
			loadingMore = false;
			refreshing = false;
			// An empty list shows the no-data text, or the server's error, in place of the list.
			if (items.isEmpty()) {
				if ("0".equalsIgnoreCase(response.getErrorCode()))
					errorText.setText(getString(R.string.no_data));
				errorText.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
			} else {
				errorText.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// On failure during load-more the null placeholder is dropped so the row does not
			// stay, and the page is given back so the next load-more asks for it again.
			if (loadingMore) {
				page--;
				if (items.size() > 0) {
					items.remove(items.size() - 1);
					adapter.notifyDataSetChanged();
				}
			}
			adapter.setLoaded();
			loading = false;
			loadingMore = false;
			refreshing = false;
			refreshLayout.setRefreshing(false);

			progressBar.setVisibility(View.GONE);
			errorText.setText(getErrorMessage(error.getMessage()));
			errorText.setVisibility(View.GONE);
			// When items already exist, the list stays visible and the error text stays hidden;
			// only an empty list swaps to the generic error string.
			if (items.isEmpty()) {
				errorText.setText(getString(R.string.error));
				refreshLayout.setVisibility(View.GONE);
				errorText.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Sends one request for the current page, and the caller sets refreshing or loadingMore first.
	 * With neither flag set, as on the first load, page is left as it is. Example: after pages 1
	 * and 2 have loaded, a load-more adds a null row, sets page to 3 and requests page 3. Without
	 * a network it clears all three flags and shows a toast instead.
	 */
	private void loadData() {
		progressBar.setVisibility(View.GONE);
		if (NetworkUtils.isNetworkAvailable(activity)) {
			loading = true;
			progressBar.setVisibility(View.GONE);
			if (refreshing) {
				page = 1;
				refreshLayout.setRefreshing(true);
			}
			if (loadingMore) {
				// placeholder item for the load-more row
				items.add(null);
				page++;
			}
			BrandApi brandApi = new BrandApi(activity);
			brandApi.getProgs(page, successListener, errorListener);

		} else {
			refreshing = false;
			loading = false;
			loadingMore = false;
			refreshLayout.setRefreshing(false);
			DialogUtils.showToast(activity, activity.getString(R.string.no_connection));
		}
	}

	/**
	 * The program id travels in a bundle under KEY_PROG_ID, and that bundle is attached as the
	 * data extra.
	 */
	private void openProgram(ProgModel model) {
		Intent intent = new Intent(activity, ListMessageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("KEY_PROG_ID", model.getProgId());
		intent.putExtra("data", bundle);
		activity.startActivity(intent);
	}

	@Override
	public void onRefresh() {

		// Ignored while any request runs, so a refresh cannot overlap a load-more.
		if (!loading) {
			refreshing = true;
			loadData();
		}
	}

	@Override
	public void onProgClick(ProgModel model) {
		openProgram(model);
	}

	@Override
	public void onLoadMore() {
		if (!loading) {
			loadingMore = true;
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtError:
				onRefresh();
				// The progress bar is shown after onRefresh, because loadData hides it, and only
				// while a request runs.
				if (loading)
					progressBar.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_prog, container, false);
		progressBar = (ProgressBar) view.findViewById(R.id.pgLoading);
		errorText = (TextView) view.findViewById(R.id.txtError);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout_waiting_message);
		items = new ArrayList<>();
		adapter = new ProgAdapter(items, activity, recyclerView);
		adapter.setListener(this);
		adapter.setOnLoadMoreListener(this);
		errorText.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		recyclerView.setAdapter(adapter);
		// The first load runs with no mode flag set, so it asks for page 1 without the refresh
		// spinner.
		loadData();
		return view;
	}


	@Override
	public void onStop() {
		super.onStop();
		App.getInstance().cancelAll(BrandApi.TAG);
	}
}
