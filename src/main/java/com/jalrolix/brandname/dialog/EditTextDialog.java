/*
 * A Dialog with a title, a main text field, a secondary name field, and confirm and cancel
 * buttons. The constructors only store texts and flags; views are found and filled in onCreate.
 * That means setButtonListeners must be called before the dialog is first shown, and getText works
 * only after that. The buttons never dismiss the dialog themselves, so each listener decides
 * whether it closes.
 */
package com.jalrolix.brandname.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.brandname.util.StringUtils;
import com.jalrolix.smsbrandname.R;

public class EditTextDialog extends Dialog {

	private String title;
	private String hint;
	private EditText editText;
	private String nameHint;
	private EditText nameEditText;
	/**
	 * Left null by the four-argument constructor, which leaves the field empty and the cursor
	 * untouched.
	 */
	private String initialText;
	private String nameText;
	private View.OnClickListener cancelListener;
	private View.OnClickListener confirmListener;
	private boolean passwordMode;
	private boolean phoneMode;

	public EditTextDialog(Context context, String title, String hint, String nameHint, String initialText, String nameText, boolean passwordMode, boolean phoneMode) {
		super(context);
		this.title = title;
		this.hint = hint;
		this.nameHint = nameHint;

		this.initialText = initialText;
		this.nameText = nameText;
		this.passwordMode = passwordMode;
		this.phoneMode = phoneMode;
	}

	public EditTextDialog(Context context, String title, String hint, boolean passwordMode) {
		super(context);
		this.title = title;
		this.hint = hint;
		this.passwordMode = passwordMode;
	}

	public EditTextDialog(Context context, String title, String hint, boolean passwordMode, String initialText) {
		super(context);
		this.title = title;
		this.hint = hint;
		this.passwordMode = passwordMode;
		this.initialText = initialText;
	}

	/**
	 * editText is assigned in onCreate, so calling this before the dialog is first shown throws a
	 * NullPointerException.
	 */
	public String getText() {
		return editText.getText().toString();
	}

	/**
	 * Only stored here. onCreate attaches them to the buttons, so calls made after the first show
	 * do not change the buttons.
	 */
	public void setButtonListeners(View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_edit);

		editText = (EditText) findViewById(R.id.popup_edit_edittext);
        editText.setText(initialText);
		// Moves the cursor to the end of the prefilled text, for example to 5 for "Sales", so
		// typing appends to it.
		if (initialText != null) {
			editText.setSelection(initialText.length());
		}
		editText.setHint(hint);
		if (passwordMode) {
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}
		// Checked after passwordMode, so when both flags are set the phone input type replaces the
		// password one. Input is capped at 15 characters.
		if (phoneMode) {
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(15);
			editText.setFilters(filters);
		}
		nameEditText = (EditText) findViewById(R.id.popup_edit_edittextname);
		// Only the eight-argument constructor sets the name field's text and hint; the others
		// leave both null, so the field stays as the layout defines it.
		if (!StringUtils.isEmptyString(nameText)) {
			nameEditText.setText(nameText);
		}
		if (!StringUtils.isEmptyString(nameHint)) {
			nameEditText.setHint(nameHint);
		}
		Button confirmButton = (Button) findViewById(R.id.popup_edit_button2);
		Button cancelButton = (Button) findViewById(R.id.popup_edit_button1);

		confirmButton.setOnClickListener(confirmListener);
		cancelButton.setOnClickListener(cancelListener);

		TextView titleTV = (TextView) findViewById(R.id.popup_edit_title);
		titleTV.setText(title);
	}
}
