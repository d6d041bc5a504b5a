package app.core

import android.net.Uri

/**
 * Callback for when a fragment's source Uri changes; returning true consumes the change.
 */
interface FragmentUriChangeListener {
    /**
     * 更改fragment的source
     *
     * @param fragment
     * @param oldUri
     * @param newUri
     * @return 是否消费
     */
    fun onFragmentUriChanged(fragment: BaseFragment, oldUri: Uri, newUri: Uri): Boolean
}
