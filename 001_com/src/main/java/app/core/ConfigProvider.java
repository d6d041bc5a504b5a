package app.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public abstract class ConfigProvider {
  public static boolean enabled;
  public static final String TAG = "ChimeraConfig";
  public static final String DEBUG_CONFIG_CLASS = "org.brivirel.webviewapp.config.DebugConfigImpl";
  public static ConfigProvider instance;

  public abstract void initialize();

  public abstract InputStream openAsset(Context context, String path) throws IOException;

  /**
   * Lazily creates the provider on first call: the debug config (DEBUG_CONFIG_CLASS) while a
   * debug app is loaded, else the default asset-backed one; synchronized so concurrent first
   * calls build only one instance.
   */
  public static synchronized ConfigProvider getInstance() {
    if (instance == null && enabled) {
      instance = createByClassName(DEBUG_CONFIG_CLASS);
    }
    if (instance == null) {
      instance = createDefault();
    }
    return instance;
  }

  /**
   * Returns null instead of throwing when the class is missing, not accessible or not
   * instantiable; callers must handle null.
   */
  public static ConfigProvider createByClassName(String className) {
    try {
      return (ConfigProvider) Class.forName(className).newInstance();
    } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
      Log.e(TAG, "Fail to create " + className + " Exception:" + e);
      return null;
    }
  }

  public static ConfigProvider createDefault() {
    return new AssetConfigProvider();
  }

  public abstract void reportError(ConfigError error, Exception ex);

  public abstract void reportRuntimeError(RuntimeException ex);

  public abstract String readText(Context context, String path) throws IOException;
}
