/*
 * Checked exception for a missing key; its message either adds the caller's info after a fixed
 * prefix or uses a fixed default text.
 */
package com.fenrenia.oaps;

import app.core.v100800.CallbackResponses;

public class KeyNotFoundException extends Exception{

	private static final long serialVersionUID = -6448713721663253768L;

	public KeyNotFoundException(String info)
    {
        super(CallbackResponses.concat("not containsKey: ", info));
    }
	
	public KeyNotFoundException()
    {
        super("not containsKey!");
    }
}
