/*
 * allowToAddDesktop answers whether adding to the desktop is permitted. execute reports success,
 * or an error code and message, through Callback.
 */
package com.ixtavio.mobad;

import android.content.Context;

/**.
 * 广告互动类
 */
public interface IAddDesktopInteraction
{
    boolean allowToAddDesktop();

    void execute(Context context, Callback cb);

    public interface Callback
    {

        void onExecSuccess();

        void onExecFail(int errCode, String msg);
    }
}
