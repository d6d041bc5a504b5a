/*
 * Forwards "invokeLivePlayerTask" to the current page's PageCore as a JSON string, together with
 * the callback, which PageCore then answers. With no current page or no PageCore, the call is
 * dropped and the callback is never invoked.
 */
package com.syvonix.lib.applet.api.media;

import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.apppage.BasePageView;
import com.syvonix.lib.applet.apppage.PageCore;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.main.host.Host;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class LivePlayerTaskApi extends BaseApi {
    private final Host host;

    @Override
    @NotNull
    public String[] apis() {
        return new String[]{"invokeLivePlayerTask"};
    }

    public LivePlayerTaskApi(@NotNull Host host) {
        super(host.getActivity());
        this.host = host;
    }

    @Override
    public void invoke(@Nullable String event, @NotNull JSONObject param, @Nullable ICallback callback) {
        // The page is looked up on every call, so each task goes to whichever page is current at
        // that moment.
        BasePageView page = host.getCurrentPageView();
        if (page != null) {
            PageCore pageCore = page.getPageCore();
            if (pageCore != null) {
                pageCore.invokeLivePlayerTask(param.toString(), callback);

            }

        }

    }
}
