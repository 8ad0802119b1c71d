// Stand-in for the kankan wheel library's text adapter base (no served package has it).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a wheel one TextView per item, with the item's text in the adapter's size and colour.
 */
public abstract class TextWheelAdapter {

    protected final Context context;
    private int textSize = 24;
    private int textColor = 0xFF101010;

    protected TextWheelAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        view.setGravity(Gravity.CENTER);
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        view.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        configureTextView(view);
        return view;
    }
}
