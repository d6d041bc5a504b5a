/*
 * Runs a high-priority transaction that fetches network configuration from an endpoint chosen by
 * region, through the network engine. The constructor builds the request from the app name, app
 * version, current network type code and a data list holding "stat". onTask sends the request and
 * reports the outcome through the listener instead of through its return value.
 */
package app.core;

import com.nearme.common.util.AppUtil;
import com.nearme.network.util.LogUtility;
import com.nearme.network.util.NetAppUtil;
import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.TransactionListener;

import java.util.ArrayList;

public class HttpDnsTransaction extends NetTransaction<ConfigResult> {

  public static final String CN_CONFIG_URL = "https://api-cn.netconfig.example/configx/v1/net";

  public static final String GL_CONFIG_URL = "https://api-gl.netconfig.example/configx/v1/net";

  /**
   * Chosen once, when the class loads, from AppUtil.isOversea(); a later region change does not
   * switch the URL.
   */
  public static final String CONFIG_URL = AppUtil.isOversea() ? GL_CONFIG_URL : CN_CONFIG_URL;

  public NetConfigRequest request;
  public NetworkEngine client;

  public HttpDnsTransaction(NetworkEngine client, TransactionListener<ConfigResult> listener) {
    super(0, BaseTransaction.Priority.HIGH);
    this.client = client;
    this.setListener(listener);
    // The network type is captured at construction, not when onTask runs.
    final int networkTypeCode = NetStateMonitor.getInstance().getNetworkTypeCode();

    final ArrayList<String> datas = new ArrayList<String>();
    datas.add("stat");

    request = new NetConfigRequest(CONFIG_URL, NetAppUtil.getAppName(), NetAppUtil.getAppVersion(), networkTypeCode, datas);
  }

  @Override
  public NetworkEngine getNetworkEngine() {
    return this.client;
  }

  @Override
  public ConfigResult onTask() {
    boolean success;
    ConfigResult response = null;
    try {
      response = getNetworkEngine().requestNetConfig(request);
      // A null response is treated as a failure, the same as an exception.
      success = response != null;
    } catch (Exception e) {
      LogUtility.info("httpdns", "HttpDnsTransaction, Fail, exception: " + e);
      e.printStackTrace();
      response = null;
      success = false;
    }

    if (success) {
      notifySuccess(response, 0);
    } else {
      notifyFailed(0, "");
    }
    // Always returns null; callers get the result only through notifySuccess.
    return null;
  }
}
