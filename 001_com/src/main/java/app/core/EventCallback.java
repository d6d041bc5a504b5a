/*
 * Library-internal callback that delivers typed data with an optional keyframe value and
 * dispatches an element path, registrant id and child paths.
 */
package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface EventCallback {
  <T> void deliver(T data, @Nullable KeyframeValue<T> keyframeValue);
  void dispatch(ElementPath target, int registrantId, List<ElementPath> children, ElementPath committedElement);
}
