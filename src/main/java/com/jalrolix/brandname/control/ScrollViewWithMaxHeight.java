/*
 * A ScrollView whose measured height can be capped: onMeasure rewrites the height spec to AT_MOST
 * the smaller of the offered size and maxHeight, writes that size into the layout params, then
 * lets ScrollView measure with it. A maxHeight equal to defaultMaxHeight means no cap.
 */
package com.jalrolix.brandname.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewWithMaxHeight extends ScrollView {
    /**
     * Sentinel for no cap; each new view copies its current value into maxHeight when it is
     * constructed.
     */
    public static int defaultMaxHeight = 0;

    private int maxHeight = defaultMaxHeight;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int autoMeasuredSize = MeasureSpec.getSize(heightMeasureSpec);
            int finalSize = 0;
            // An unspecified spec offers no size: the cap is the room then, and without a cap the
            // spec is kept as it is.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                if (maxHeight == defaultMaxHeight) {
                    return;
                }
                autoMeasuredSize = maxHeight;
            }
            if (maxHeight != defaultMaxHeight && autoMeasuredSize > maxHeight) {
                autoMeasuredSize = maxHeight;
            }

            finalSize = autoMeasuredSize;

            // 1073741823 is 2^30 − 1, the largest size the 30-bit size field of a MeasureSpec can
            // hold.
            finalSize = finalSize > 1073741823 ? 1073741823 : finalSize;

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(finalSize, MeasureSpec.AT_MOST);
            // Any exception from here is swallowed and the finally block measures with whichever
            // spec was reached; the early return runs it too. Example: AT_MOST 800 with maxHeight
            // 300 gives AT_MOST 300 and a layout height of 300.
            getLayoutParams().height = finalSize;
        } catch (Exception e) {

        } finally {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
