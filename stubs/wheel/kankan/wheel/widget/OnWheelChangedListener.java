// Stand-in for the kankan wheel library's change listener (no served package has it).
package kankan.wheel.widget;

/**
 * Told of every change of a wheel's current item.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
