// Stand-in for the kankan wheel library's numeric adapter (no served package has it).
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The whole numbers from minValue to maxValue, both included.
 */
public class NumericWheelAdapter extends TextWheelAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(minValue + index);
    }
}
