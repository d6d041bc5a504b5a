package app.core;

import java.io.IOException;

public class PropfindExistsChecker extends BaseHttpExchange {

  public final static Logger3 LOG = LoggerProvider.getLogger(PropfindExistsChecker.class);
  /**
   * Only ever set to true, never reset, so an instance should check one response only.
   */
  public boolean exists = false;

  @Override
  public void onResponseStatus(HttpBuffer response, int status, HttpBuffer context) throws IOException
  {
    // Only status 200 counts as existing; any other code, including other 2xx codes, leaves exists
    // false.
    if(status == 200) {
      LOG.debug("PropfindExchange:Status: Exists");
      exists = true;
    } else {
      LOG.debug("PropfindExchange:Status: Not Exists");
    }
    super.onResponseStatus(response, status, context);
  }


  public boolean isExists() {
    return exists;
  }
}
