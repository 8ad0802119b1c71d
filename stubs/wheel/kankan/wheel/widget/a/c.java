// Stand-in for the kankan wheel library's array adapter (no served package has it).
package kankan.wheel.widget.a;

import android.content.Context;

/**
 * The given items, each shown as its toString().
 */
public class c<T> extends TextWheelAdapter {

    private final T[] items;

    public c(Context context, T[] items) {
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
