/*
 * Shows one intro page made of an image, a title, a description and an optional start button, all
 * read from the arguments bundle that newInstance fills. onCreateView inflates the layout and
 * finds the views. onViewCreated then sets the button's visibility from the flag and binds the
 * content, so the arguments must be in place before the view is created. Tapping the button asks
 * the host, cast to BaseSuperActivity, to go to the main screen.
 */
package com.jalrolix.brandname.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.brandname.activity.BaseSuperActivity;
import com.jalrolix.smsbrandname.R;

public class IntroFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private ImageView imageView;
	private Button startButton;
	private TextView titleView, descriptionView;
	private boolean showStartButton = false;


	/**
	 * Drawable, title, description and the button flag go into the arguments, which the framework
	 * keeps across fragment recreation.
	 */
	public static IntroFragment newInstance(int drawable, String title, String des, boolean showButton) {
		IntroFragment fragment = new IntroFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("drawable_id", drawable);
		bundle.putString("title", title);
		bundle.putString("description", des);
		bundle.putBoolean("show_button", showButton);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void bindContent() {
		// The drawable id from the arguments is resolved against the attached activity, which
		// onAttach has set before the view exists.
		imageView.setImageDrawable(ContextCompat.getDrawable(activity, getArguments().getInt("drawable_id")));
		titleView.setText(getArguments().getString("title"));
		descriptionView.setText(getArguments().getString("description"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnStart:
				((BaseSuperActivity) activity).goToMain();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_splash, container, false);
		imageView = (ImageView) rootView.findViewById(R.id.imgIntro);
		startButton = (Button) rootView.findViewById(R.id.btnStart);
		titleView = (TextView) rootView.findViewById(R.id.txtTitle);
		descriptionView = (TextView) rootView.findViewById(R.id.txtDes);

		startButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showStartButton = getArguments().getBoolean("show_button");
		if (showStartButton) {
			startButton.setVisibility(View.VISIBLE);
		} else {
			startButton.setVisibility(View.GONE);
		}
		bindContent();
	}
}
