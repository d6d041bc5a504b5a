/*
 * Maps a list of real items onto pager positions and, when looping is on with at least two items,
 * adds one extra page at each end. Adapter position 0 shows the last real item and position
 * realCount + 1 shows the first. Subclasses supply the real items through the abstract methods.
 * The final pager overrides convert adapter positions to real positions before calling them.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

public abstract class LoopPagerAdapter extends PagerAdapterBase {

	public boolean loopEnabled = false;

	public boolean isLoopEnabled() {
		return loopEnabled;
	}

	public void setLoopEnabled(boolean enabled) {
		if (loopEnabled == enabled) {
			return;
		}
		loopEnabled = enabled;
		// The pager must re-read getCount, which grows or shrinks by two when there are two or
		// more items.
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		final int realCount = getRealCount();
		// With 3 real items and looping on, the count is 5, and adapter positions 0 to 4 map to
		// real positions 2, 0, 1, 2, 0.
		return isLoopEnabled() && realCount > 1 ? realCount + 2 : realCount;
	}

	@Override
	public final int getItemPosition(Object object) {
		final int realPosition = findRealPosition(object);
		// Negative results from findRealPosition are returned as they are, without the loop shift.
		return realPosition >= 0 ? toAdapterPosition(realPosition) : realPosition;
	}

	public int toAdapterPosition(int realPosition) {
		// Shifts by one past the leading copy only when copies exist, that is with two or more
		// items.
		return loopEnabled && getRealCount() > 1 ? realPosition + 1 : realPosition;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object, int adapterPosition) {
		return isViewForItem(view, object, toRealPosition(adapterPosition));
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int adapterPosition) {
		return createItem(container, toRealPosition(adapterPosition));
	}

	@Override
	public final void destroyItem(ViewGroup container, int adapterPosition, Object object) {
		bindItem(container, toRealPosition(adapterPosition), object);
	}

	public int toRealPosition(int adapterPosition) {
		if (!loopEnabled) {
			return adapterPosition;
		}
		// The first and last adapter positions wrap around to the last and first real items.
		final int realCount = getRealCount();
		// With one real item, getCount stays 1 and position 0 still maps to real position 0.
		if (adapterPosition == 0) {
			return realCount - 1;
		}
		if (adapterPosition == realCount + 1) {
			return 0;
		}
		return adapterPosition - 1;
	}

	public abstract int findRealPosition(Object object);

	public abstract int getRealCount();

	public abstract Object createItem(ViewGroup container, int realPosition);

	public abstract void bindItem(ViewGroup container, int realPosition, Object object);

	public abstract boolean isViewForItem(View view, Object object, int realPosition);
}
