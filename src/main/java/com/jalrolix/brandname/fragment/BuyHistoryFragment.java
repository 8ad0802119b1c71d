/*
 * Fragment that only inflates the fragment_sms_account layout and returns it, with no views bound
 * and no data loaded.
 */
package com.jalrolix.brandname.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.smsbrandname.R;

public class BuyHistoryFragment extends BaseFragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sms_account, container, false);

		return view;
	}
}
