/*
 * Declares one method that handles an a_2 input, given a Context and an
 * IDataMessageCallBackService callback.
 */
package app.core;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;

public interface DataMessageHandler
{
    public abstract void handleDataMessage(Context context, com.heytap.msp.push.mode.a_2 input, IDataMessageCallBackService callback);
}
