// Stand-in for com.baidu.swan.utils.ISwanSharedPrefs of Baidu's swan runtime (no registry serves it):
// called members only; preferences that are read and written through one object.
package com.baidu.swan.utils;

import android.content.SharedPreferences;

public interface ISwanSharedPrefs extends SharedPreferences, SharedPreferences.Editor {
}
