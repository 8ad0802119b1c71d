/*
 * A Dialog with a title and two labelled buttons whose click handlers come from the caller. The
 * title, labels and listeners are stored when constructed or in setListeners, then applied in
 * onCreate, so setListeners must be called before the first show. The buttons never dismiss the
 * dialog themselves.
 */
package com.jalrolix.brandname.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.smsbrandname.R;

public class TwoButtonDialog extends  Dialog {
    private String title;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private Context context;

    public TwoButtonDialog(Context context, String title, String positiveText, String negativeText) {
        super(context);
        this.context = context;
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public void setListeners(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);


        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setCancelable(false);

        setContentView(R.layout.dialog_normal);

        // Set title
        TextView titleView = (TextView) findViewById(R.id.popup_alert_title);
        titleView.setText(title);

        // Set positive button label and listener
        Button positiveButton = (Button) findViewById(R.id.btn1);
        // btn1 carries the positive text and listener, and btn2 the negative ones.
        positiveButton.setOnClickListener(positiveListener);
        positiveButton.setText(positiveText);


        // Set negative button label and listener
        Button negativeButton = (Button) findViewById(R.id.btn2);
        negativeButton.setOnClickListener(negativeListener);
        negativeButton.setText(negativeText);

        // This last setting wins over the earlier setCancelable(false), so the Back key can cancel
        // the dialog.
        setCancelable(true);
    }
}
