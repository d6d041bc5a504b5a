/*
 * Checked exception whose message is handed straight to Exception, with no cause attached.
 */
package com.fenrenia.oaps;

public class OapsServiceException extends Exception{

	private static final long serialVersionUID = 6722812237474429716L;

	public OapsServiceException(String info)
	{
		super(info);
	}
}
