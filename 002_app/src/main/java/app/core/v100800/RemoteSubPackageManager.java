/*
 * Process-wide singleton with two jobs. It looks up sub-package information for an app, first in a
 * lazily created RemoteCache map and then through that cache's loader. It also queries a remote
 * content provider for a package's record. Entries leave the cache through removeCache, which
 * unregisters the cache's content observer once the map is empty or when no map exists. Instance
 * creation, cache creation and listener registration are synchronized.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.concurrent.ConcurrentHashMap;

import app.core.AdPosInfo;
import com.nearme.instant.app.info.LocalAppInfo;

public final class RemoteSubPackageManager {
	public RemoteCache cache;
	public static RemoteSubPackageManager instance;

	private RemoteSubPackageManager() {
	}

	/**
	 * Creates the single instance on first use; synchronization makes concurrent first calls share
	 * one object.
	 */
	public static synchronized RemoteSubPackageManager getInstance() {
		if (instance == null) {
			instance = new RemoteSubPackageManager();
		}
		return instance;
	}

	public final SubPackageInfo getSubPackageInfo(String packageName, String subPackageName) {
		RemoteCache remoteCache = getCache();
		String key = RemoteCache.key(packageName, subPackageName);
		var concurrentHashMap = remoteCache.cache;
		// A null map means nothing is cached, so every lookup then goes to load.
		var info = concurrentHashMap == null ? null : concurrentHashMap.get(key);
		if (info == null) {
			info = remoteCache.load(packageName, subPackageName);
			// When load finds nothing, a default record with state 0 and cacheable true is
			// returned. It is not stored, so the next call loads again.
			if (info == null) {
				info = new SubPackageInfo();
				info.packageName = packageName;
				info.subPackageName = subPackageName;
				info.state = 0;
				info.cacheable = true;
			} else if (concurrentHashMap != null) {
				concurrentHashMap.put(key, info);
			}
		} else {
			Logger2.d("RemoteSubPackageManager", "use cacheRemoteSubPackageInfo");
		}
		return info;
	}

	public final synchronized RemoteCache getCache() {
		if (cache == null) {
			cache = new RemoteCache();
		}
		return cache;
	}

	public final synchronized void addListener(LocalAppInfo listener) {
		listeners.save(listener);
	}

	public final AdPosInfo queryRemotePackageInfo(String packageName) {
		AdPosInfo remoteSubPackageInfo = null;

		// Queries the provider by package name; a result is parsed only when exactly one row
		// matches.
		Uri uri = Uri.parse("content://com.nearme.instant.appInfo/remote");
		ContentProviderClient contentProviderClient = null;
		Cursor cursor = null;
		try {
			ContentResolver contentResolver = AppContext.get().getContentResolver();
			contentProviderClient = contentResolver.acquireUnstableContentProviderClient(uri);
			// acquireUnstableContentProviderClient returns null when no provider serves the URI;
			// the method then returns null.
			if (contentProviderClient != null) {
				String[] selectionArgs = new String[1];
				selectionArgs[0] = packageName;
				cursor = contentProviderClient.query(uri, null, "pkg=?", selectionArgs, null);
				if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
					remoteSubPackageInfo = PackageInfoParser.parse(cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor and the client are released whatever happened above.
			if (cursor != null) {
				cursor.close();
			}
			if (contentProviderClient != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					contentProviderClient.release();
				} else {
					contentProviderClient.release();
				}
			}
		}
		return remoteSubPackageInfo;
	}

	public final void removeCache(String packageName, String subPackageName) {
		// Does nothing if the cache was never created.
		RemoteCache remoteCache = this.cache;
		if (remoteCache != null) {
			ConcurrentHashMap concurrentHashMap = remoteCache.cache;
			// With no map there is nothing to remove, so only the observer is detached.
			if (concurrentHashMap == null) {
				Logger2.d("RemoteSubPackageManager", "removeCache mCache == null");
				RemoteObserver observer = remoteCache.observer;
				if (observer != null) {
					ContentResolver cResolver = remoteCache.resolver;
					if (cResolver != null) {
						cResolver.unregisterContentObserver(observer);
						remoteCache.observer = null;
					} else {
						Logger2.d("RemoteSubPackageManager", "already unregisterObserver");
					}
				} else {
					Logger2.d("RemoteSubPackageManager", "already unregisterObserver");
				}
			} else {
				String key = RemoteCache.key(packageName, subPackageName);
				if (concurrentHashMap.containsKey(key)) {
					concurrentHashMap.remove(key);
				}

				// When the last entry goes, the observer is unregistered and cleared, so later
				// calls log a message instead of unregistering twice.
				if (concurrentHashMap.isEmpty()) {
					RemoteObserver observer = remoteCache.observer;
					if (observer != null) {
						ContentResolver cResolver = remoteCache.resolver;
						if (cResolver != null) {
							cResolver.unregisterContentObserver(observer);
							remoteCache.observer = null;
						} else {
							Logger2.d("RemoteSubPackageManager", "already unregisterObserver");
						}
					} else {
						Logger2.d("RemoteSubPackageManager", "already unregisterObserver");
					}
				}
			}
		}
	}

	/**
	 * Initialised when the manager is constructed, even though it is declared after the methods.
	 */
	public final ListenerSet listeners = new ListenerSet();
	public final PackageInfoParser parser = new PackageInfoParser();
}
