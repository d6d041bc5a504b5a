/*
 * Declares a source that exposes its Spannable text as a list.
 */
package app.core;

import android.text.Spannable;

import java.util.List;

public interface SpannableProvider extends SpannableSource {

    List<Spannable> getSpannables();

}
