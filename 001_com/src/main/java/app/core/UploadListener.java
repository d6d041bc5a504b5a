/*
 * Callback for upload data as string pairs, error messages and event results.
 */
package app.core;

import java.util.Map;

public interface UploadListener {
  void upload(Map<String, String> postData);

  void onError(String msg);

  void onEvent(String result);
}
