// Stand-in for the obfuscated text adapter kankan.wheel.widget.a.b of the android-wheel library
// (a renamed AbstractWheelTextAdapter): a() item count, a(int) item text, a(DataSetObserver)
// register an observer, b() tell the observers that the items changed.
package kankan.wheel.widget.a;

import android.content.Context;
import android.database.DataSetObserver;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public abstract class b_2 extends AbstractWheelTextAdapter {

	protected b_2(Context context) {
		super(context);
	}

	/** Number of items. */
	public abstract int a();

	/** Text of the item at the index. */
	protected abstract CharSequence a(int index);

	/** Registers an observer of the items. */
	public void a(DataSetObserver observer) {
		registerDataSetObserver(observer);
	}

	/** Tells the observers that the items changed. */
	public void b() {
		notifyDataChangedEvent();
	}

	@Override
	public int getItemsCount() {
		return a();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return a(index);
	}
}
