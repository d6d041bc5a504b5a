/*
 * Bundles a target View, a list of animators and an AnimatorParams listener into one value object.
 * equals and hashCode use all three fields, so two bundles match when they have the same view,
 * equal lists and the same listener.
 */
package app.core.v100800;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AnimatorExecuteParams {
	public final View view;
	public final List animators;
	public final AnimatorParams listener;

	public AnimatorExecuteParams(View view, ArrayList animators, AnimatorParams listener) {
		this.view = view;
		this.animators = animators;
		this.listener = listener;
	}

	@Override
	public final boolean equals(Object other) {

		if (!(other instanceof AnimatorExecuteParams)) {
			return false;
		} else {
			AnimatorExecuteParams instance;
			// When other is this same instance, the field checks are skipped and the method
			// returns true.
			if (this != other) {
				instance = (AnimatorExecuteParams) other;
				View otherView = instance.view;
				if (!Intrinsics.areEqual(this.view, otherView)) {
					return false;
				}

				if (!Intrinsics.areEqual(this.animators, instance.animators)) {
					return false;
				}

				if (!Intrinsics.areEqual(this.listener, instance.listener)) {
					return false;
				}
			}

			return true;
		}
	}

	@Override
	public final int hashCode() {
		// Combines the three hashes with multiplier 31; hashes 1, 2 and 3 give (1*31+2)*31+3 =
		// 1026. Each field is dereferenced here, so all three must be non-null.
		return (view.hashCode() * 31 + animators.hashCode()) * 31 + listener.hashCode();
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		View target = view;
		// Describes only the view, by its id in hex and its current translation; the animators and
		// listener are left out.
		String id = "0x" + Integer.toHexString(target.getId());
		builder.append("AnimatorExecuteParams(id=(" + id + "), view.translate: ("
				+ target.getTranslationX() + ", " + target.getTranslationY() + "), ");
		return builder.toString();
	}
}
