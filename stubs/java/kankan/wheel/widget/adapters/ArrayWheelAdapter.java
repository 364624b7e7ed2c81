// Replacement for the kankan wheel widget (not served by any registry here): the items a wheel
// shows, as text.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String[] getItemTexts() {
		String[] texts = new String[items.length];
		for (int i = 0; i < items.length; i++)
			texts[i] = String.valueOf(items[i]);
		return texts;
	}
}
