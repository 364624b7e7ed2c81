// Replacement for the kankan wheel widget (not served by any registry here): a wheel over the
// platform's NumberPicker, showing its adapter's items and telling its changing listeners when the
// current item moves, whether the user turns it or the code sets it.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				notifyChangingListeners(oldVal, newVal);
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(adapter.getItemsCount() - 1);
		setDisplayedValues(adapter.getItemTexts());
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		int old = getValue();
		setValue(index);
		if (getValue() != old)
			notifyChangingListeners(old, getValue());
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, oldValue, newValue);
	}
}
