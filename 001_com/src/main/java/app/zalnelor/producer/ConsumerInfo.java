package app.zalnelor.producer;

import com.oplus.ortc.engine.def.UserInfo;

public class ConsumerInfo {

	public String identifier = null;
	public String kind = null;
	public String producerId = null;
	public boolean producerPaused = false;
	public String codec = null;
	public String appData = null;

	public UserInfo userInfo = null;
	public TransportInfo transportInfo = null;

	public String describe(){
		String transportId = null;
		if(transportInfo != null){
			transportId = transportInfo.transportId;
		}

		return "id:" + identifier + ", kind:" + kind + ", producerId:" + producerId +
				", producerPaused:" + producerPaused + ", appData:" + appData + ", transportId:" + transportId;
	}
}
