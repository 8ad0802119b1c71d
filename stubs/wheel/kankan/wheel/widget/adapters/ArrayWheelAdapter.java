// Stand-in for the kankan wheel library's array adapter (no served package has it).
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The given items, each shown as its toString().
 */
public class ArrayWheelAdapter<T> extends TextWheelAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
