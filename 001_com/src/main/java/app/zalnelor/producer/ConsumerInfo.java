/*
 * Holds one consumer's identifiers, kind, pause flag, serialized parameters, peer and transport,
 * and renders them as a single line for logs.
 */
package app.zalnelor.producer;

import com.oplus.ortc.engine.def.UserInfo;

public class ConsumerInfo {

	public String id = null;
	public String kind = null;
	public String producerId = null;
	public boolean producerPaused = false;
	public String rtpParameters = null;
	public String appData = null;

	public UserInfo peer = null;
	public TransportInfo transportInfo = null;

	public String toLogString(){
		// transportId stays null when no TransportInfo is attached. The rtpParameters and peer
		// fields are left out of the log text.
		String transportId = null;
		if(transportInfo != null){
			transportId = transportInfo.transportId;
		}

		return "id:" + id + ", kind:" + kind + ", producerId:" + producerId +
				", producerPaused:" + producerPaused + ", appData:" + appData + ", transportId:" + transportId;
	}
}
