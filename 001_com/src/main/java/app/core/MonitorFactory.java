/*
 * Factory contract that builds a Glide ConnectivityMonitor from a Context and a MonitorListener;
 * the result is declared non-null.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;
import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * 根据 Context 与监听器创建监控实例
 */
public interface MonitorFactory {
    @NonNull
    ConnectivityMonitor createMonitor(@NonNull Context context, @NonNull MonitorListener listener);
}
