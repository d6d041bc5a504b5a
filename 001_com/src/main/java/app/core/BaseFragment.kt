package app.core

import androidx.fragment.app.Fragment

/**
 * The web container's page fragment whose source Uri changes (FragmentUriChangeListener); the tree gives it no
 * members of its own.
 */
open class BaseFragment : Fragment()
