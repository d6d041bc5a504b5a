package app.zalnelor.producer;

import com.oplus.ortc.Logging;

public class TransportInfo {

	public String transportId = null;

	public String iceUfrag = null;
	public String icePassword = null;
	public String dtlsFingerprint = null;
	public String sessionTag = null;

	public static boolean isComplete(TransportInfo item){
		if(item != null &&
				item.transportId != null && item.iceUfrag != null && item.icePassword != null && item.dtlsFingerprint != null){

			return true;
		}

		Logging.w("TransportInfo", "checkParameter abort, NullPointCheck failed");
		return false;
	}
}
