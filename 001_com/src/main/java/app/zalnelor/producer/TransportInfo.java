/*
 * Holds one transport's id and its ICE, DTLS and SCTP parameter strings, and tests whether an
 * instance has all its required fields set.
 */
package app.zalnelor.producer;

import com.oplus.ortc.Logging;

public class TransportInfo {

	public String transportId = null;

	public String iceParameters = null;
	public String iceCandidates = null;
	public String dtlsParameters = null;
	public String sctpParameters = null;

	/**
	 * Rejects only nulls. The item, id, ICE parameters, ICE candidates and DTLS parameters must be
	 * non-null, empty strings pass, and sctpParameters may be null. A failure logs a warning
	 * before returning false.
	 */
	public static boolean isValid(TransportInfo item){
		if(item != null &&
				item.transportId != null && item.iceParameters != null && item.iceCandidates != null && item.dtlsParameters != null){

			return true;
		}

		Logging.w("TransportInfo", "checkParameter abort, NullPointCheck failed");
		return false;
	}
}
