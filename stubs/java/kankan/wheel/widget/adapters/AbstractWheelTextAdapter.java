// Stand-in for the android-wheel library's (kankan.wheel) AbstractWheelTextAdapter: a text adapter for
// the stand-in WheelView, which draws the texts itself.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Makes no item views, unlike android-wheel's, which builds TextViews.
 */
public abstract class AbstractWheelTextAdapter {
	protected Context context;
	private final DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Number of items. */
	public abstract int getItemsCount();

	/** Text of the item at the index. */
	protected abstract CharSequence getItemText(int index);

	/** Text of the item for the wheel, or null outside the items. */
	public CharSequence getItemLabel(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return getItemText(index);
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/** Tells the observers (the wheel among them) that the items changed. */
	protected void notifyDataChangedEvent() {
		observable.notifyChanged();
	}
}
