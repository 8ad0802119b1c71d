// Stand-in for the kankan wheel library's WheelView (no served package has it).
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.TextWheelAdapter;

/**
 * A vertical wheel: it shows its adapter's item before, at and after the current one. A drag or a
 * tap above or below the middle moves it by one item, wrapping round when cyclic; every change
 * is told to the listeners.
 */
public class WheelView extends LinearLayout {

    private TextWheelAdapter adapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private float touchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(TextWheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(Math.min(currentItem, adapter.getItemsCount() - 1));
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * The animated flag is ignored in this stub, which always jumps straight to the item, unlike
     * the kankan library's WheelView, which scrolls to the new item with an animation when the
     * flag is true.
     */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
        showItems();
    }

    private void showItems() {
        if (adapter == null) {
            return;
        }
        removeAllViews();
        int count = adapter.getItemsCount();
        for (int i = currentItem - 1; i <= currentItem + 1; i++) {
            int index = cyclic ? ((i % count) + count) % count : i;
            addView(adapter.getItem(index, null, this));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int step = Math.max(1, getHeight() / 3);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - touchY) >= step) {
                    setCurrentItem(currentItem + (event.getY() < touchY ? 1 : -1));
                    touchY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - touchY) < step / 4f) {
                    if (event.getY() < getHeight() / 3f) {
                        setCurrentItem(currentItem - 1);
                    } else if (event.getY() > getHeight() * 2 / 3f) {
                        setCurrentItem(currentItem + 1);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
