/*
 * Records whether an HTTP exchange answered with status 200. The response-status callback logs the
 * result, sets exists only on 200, and then passes the status on to HttpExchange.
 */
package app.core;

import java.io.IOException;
import org.eclipse.jetty.client.HttpExchange;
import org.eclipse.jetty.io.Buffer;
import org.eclipse.jetty.util.log.Log;
import org.eclipse.jetty.util.log.Logger;

public class PropfindExistsChecker extends HttpExchange {

  public final static Logger LOG = Log.getLogger(PropfindExistsChecker.class);
  public boolean exists = false;

  @Override
  public void onResponseStatus(Buffer response, int status, Buffer context) throws IOException
  {
    if(status == 200) {
      LOG.debug("PropfindExchange:Status: Exists");
      exists = true;
    } else {
      LOG.debug("PropfindExchange:Status: Not Exists");
    }
    // Calling the parent keeps HttpExchange's own status handling running after the check.
    super.onResponseStatus(response, status, context);
  }


  public boolean isExists() {
    return exists;
  }
}
