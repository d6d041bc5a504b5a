package app.core;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The base of LoopPagerAdapter: a pager adapter whose pages are matched to their views by adapter
 * position too. The pager that shows it registers an observer to hear of data changes.
 */
public abstract class PagerAdapterBase {
	private final DataSetObservable observable = new DataSetObservable();

	public abstract int getCount();

	public abstract int getItemPosition(Object object);

	public abstract boolean isViewFromObject(View view, Object object, int adapterPosition);

	public abstract Object instantiateItem(ViewGroup container, int adapterPosition);

	public abstract void destroyItem(ViewGroup container, int adapterPosition, Object object);

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/** Tells the registered observers that the pages changed. */
	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}
}
