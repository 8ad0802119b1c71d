package com.jalrolix.brandname.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.smsbrandname.R;

/**
 * A dialog that accompanies with bottom buttons such as Yes / No, Ok / Cancel
 * Context of this dialog can be styled by the callback passed as argument
 * See {@link Callback}
 */
public class YesNoDialog extends Dialog implements View.OnClickListener {

    private TextView messageView;
    private TextView titleView;

    private Button yesButton;
    private Button noButton;

    private Callback callback;

    /**
     * Views are inflated in the constructor, not in onCreate, so the dialog is fully wired as soon
     * as it is built.
     */
    public YesNoDialog(Context context, String title, String message, Callback callback) {
        super(context);
        setup(title, message, callback);
    }

    private void setup(String title, String message, Callback callback) {
        // Win style
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so only the two buttons close the dialog.
        this.setCancelable(false);

        // Linking things up
        this.callback = callback;
        setContentView(R.layout.dialog_yesno);

        yesButton = (Button) findViewById(R.id.btn_yes);
        noButton = (Button) findViewById(R.id.btn_no);
        titleView = (TextView) findViewById(R.id.popup_alert_title);
        messageView = (TextView) findViewById(R.id.popup_text);

        // Styling
        messageView.setText(Html.fromHtml(message));
        titleView.setText(title);

        // Handling listeners
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        // User custom stuff, when there is a callback
        if (callback != null) {
            callback.styleNoButton(noButton);
            callback.styleYesButton(yesButton);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                if (callback != null) {
                    // The callback runs before the dialog dismisses itself, so callers never need
                    // to call dismiss.
                    callback.onYesClick(v);
                }
                dismiss();
                break;
            case R.id.btn_no:
                if (callback != null) {
                    callback.onNoClick(v);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface Callback {
        /**
         * Custom the yes button
         * @param yesbutton button to be styled
         */
        void styleYesButton(Button yesbutton);
        void onYesClick(View v);

        /**
         * Custom the no button
         * @param noButton button to be styled
         */
        void styleNoButton(Button noButton);
        void onNoClick(View v);
    }
}
