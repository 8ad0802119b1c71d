/*
 * An AutoCompleteTextView whose filtering threshold can be switched off: once setShowAlways(true)
 * is called, enoughToFilter reports true for any text, so the widget filters and may show
 * suggestions even for empty or short input. The constructors only pass their arguments to the
 * superclass.
 */
package com.jalrolix.brandname.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class BrandNameAutoCompleteTextView extends AutoCompleteTextView {
    private boolean showAlways;

    public BrandNameAutoCompleteTextView(Context context) {
        super(context);
    }

    public BrandNameAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandNameAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BrandNameAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean enoughToFilter() {
        // Short-circuits, so with the flag set the superclass threshold check is skipped entirely.
        return showAlways || super.enoughToFilter();
    }

    public void setShowAlways(boolean showAlways) {
        this.showAlways = showAlways;
    }
}
