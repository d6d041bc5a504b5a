/*
 * A background transaction that repoints pinned shortcuts away from three org.brivirel dispatcher
 * activities. onTask lists the pinned shortcuts and passes each one to updateActivityForShortcut.
 * That method matches the shortcut's activity class name against the three constants and picks a
 * target component in this package. updateShortcut then applies it. On Q through R it submits a
 * newly built ShortcutInfo with the same id. On O through P it writes the existing ShortcutInfo's
 * mActivity field by reflection. On releases newer than R it does nothing.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.os.Build;

import com.nearme.transaction.BaseTransaction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.brivirel.common.utils.ShortcutManager;

public class ShortcutActivityUpdater extends BaseTransaction<Object> {
	public final static String INSTANT_DISPATCHER_ACTIVITY =
		"org.brivirel.dispatch.activity.InstantDispatcherAppActivity";
	public final static String HAP_DISPATCHER_ACTIVITY =
		"org.brivirel.dispatch.activity.HapDispatcherActivity";
	public final static String GAME_DISPATCHER_ACTIVITY =
		"org.brivirel.dispatch.activity.GameHapDispatcherActivity";

	public Context context;

	public ShortcutActivityUpdater(Context context) {
		super(context);
		this.context = context;
	}

	public void updateActivityForShortcut(ShortcutInfo shortcutInfo) {
		// Shortcuts whose activity matches none of the three names are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (INSTANT_DISPATCHER_ACTIVITY.equals(
				shortcutInfo.getActivity().getClassName())) {
				// The instant dispatcher's target comes from the project's ShortcutManager helper
				// rather than a fixed class name.
				updateShortcut(shortcutInfo, ShortcutManager.getLauncherActivity(context));
			} else if (HAP_DISPATCHER_ACTIVITY.equals(shortcutInfo.getActivity().getClassName())) {
				updateShortcut(shortcutInfo, new ComponentName(context.getPackageName(),
					"com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity"));
			} else if (
				GAME_DISPATCHER_ACTIVITY.equals(shortcutInfo.getActivity().getClassName())) {
				updateShortcut(shortcutInfo, new ComponentName(context.getPackageName(),
					"com.nearme.instant.platform.dispatch.activity.GameHapDispatcherActivity"));
			}
		}
	}

	public void updateShortcut(ShortcutInfo shortcutInfo, ComponentName componentName) {
		// Everything above R returns here, so on those releases no shortcut is changed.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// The new ShortcutInfo carries only the original id and the new activity before it is
			// passed to updateShortcuts.
			ShortcutInfo shortcutInfo2 = new ShortcutInfo.Builder(
				context, shortcutInfo.getId())
				.setActivity(componentName)
				.build();
			android.content.pm.ShortcutManager shortcutManager =
				context.getSystemService(
					android.content.pm.ShortcutManager.class);
			List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
			shortcutInfoList.add(shortcutInfo2);
			shortcutManager.updateShortcuts(shortcutInfoList);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Older releases have no builder path, so the activity is set on the hidden field
			Field mActivityField = ReflectUtils4.findField(shortcutInfo.getClass(), "mActivity");
			// mActivity is not public, so access checks are lifted before the write; the same
			// ShortcutInfo object is then submitted.
			mActivityField.setAccessible(true);
			ReflectUtils4.setFieldValue(mActivityField, shortcutInfo, componentName);
			android.content.pm.ShortcutManager shortcutManager =
				context.getSystemService(
					android.content.pm.ShortcutManager.class);
			List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
			shortcutInfoList.add(shortcutInfo);
			shortcutManager.updateShortcuts(shortcutInfoList);
		}
	}

	@Override
	public Object onTask() {
		// Only O and later pass, which matches the O check in updateActivityForShortcut; the
		// transaction's result is always null.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
			android.content.pm.ShortcutManager shortcutManager =
				context.getSystemService(android.content.pm.ShortcutManager.class);
			// getSystemService can return null, in which case nothing is updated.
			if (shortcutManager != null) {
				List<ShortcutInfo> appShortcuts = shortcutManager.getPinnedShortcuts();
				for (ShortcutInfo shortcutInfo : appShortcuts) {
					updateActivityForShortcut(shortcutInfo);
				}
			}
		}
		return null;
	}
}
