package app.core;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearchQuery;

/**
 * Searches districts matching a {@link DistrictSearchQuery} by delegating to the map SDK's search implementation.
 */
public class DistrictSearcher {
	/**
	 * Null when creation failed with a non-AMapException error; every method then does nothing or
	 * returns null.
	 */
	public SearchDelegate delegate;

	/**
	 * Constructor of {@link DistrictSearcher}.
	 * 
	 * @param context
	 *            the context to use.
	 * @throws AMapException
	 *             if the search delegate cannot be created.
	 */
	public DistrictSearcher(Context context) throws AMapException {
		if (delegate == null) {
			try {
				delegate = new com.amap.api.col.s.o(context);
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof AMapException)
					throw (AMapException) e;
			}
		}
	}

	/**
	 * Sets the query used for the district search.
	 * 
	 * @param query
	 *            query information of the region to search.
	 */
	public void setQuery(DistrictSearchQuery query) {
		if (delegate != null) {
			delegate.setQuery(query);
		}
	}

	/**
	 * Returns the query used for the district search.
	 * 
	 * @return the current query, or {@code null} if there is no delegate.
	 */
	public DistrictSearchQuery getQuery() {
		if (delegate != null) {
			return delegate.getQuery();
		}
		return null;
	}

	/**
	 * Runs the search on the current thread using the query set by {@link #setQuery(DistrictSearchQuery)}.
	 * 
	 * @return the search result, or {@code null} if there is no delegate.
	 * @throws AMapException
	 *             If it fails, an exception is thrown.
	 */
	public DistrictResult searchDistrict() throws AMapException {
		if (delegate != null) {
			return delegate.searchDistrict();
		}
		return null;
	}

	/**
	 * Callback that receives the {@link DistrictResult} of a search.
	 */
	public interface OnDistrictSearchListener {
		void onDistrictSearched(DistrictResult result);
	}

	/**
	 * Release resources.
	 */
	public void destroy() {
		if (delegate != null) {
			delegate.destroy();
		}
	}

	/**
	 * Cancels the ongoing region information query.
	 */
	public void cancel() {
		if (delegate != null) {
			delegate.cancel();
		}
	}

	/**
	 * Sets the query listener.
	 * 
	 * @param listener
	 *            the listener of query result,this was called when query completed.
	 */
	public void setListener(OnDistrictSearchListener listener) {
		if (delegate != null) {
			delegate.setListener(listener);
		}
	}
}
