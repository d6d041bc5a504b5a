/*
 * Parses a handshake JSON object into a session id, the allowed upgrade names and the ping
 * interval and timeout.
 */
package app.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeData {
   public String sid;
   public String[] upgrades;
   public long pingInterval;
   public long pingTimeout;

   public HandshakeData(String json) throws JSONException {
      this(new JSONObject(json));
   }

   public HandshakeData(JSONObject object) throws JSONException {
      // Every key is required: a missing key or wrong type throws JSONException, and upgrades is
      // read first, so its absence fails before sid is checked.
      JSONArray upgradesArray = object.getJSONArray("upgrades");
      int length = upgradesArray.length();
      String[] upgradeNames = new String[length];

      for(int i = 0; i < length; ++i) {
         upgradeNames[i] = upgradesArray.getString(i);
      }

      this.sid = object.getString("sid");
      this.upgrades = upgradeNames;
      this.pingInterval = object.getLong("pingInterval");
      this.pingTimeout = object.getLong("pingTimeout");
   }
}
