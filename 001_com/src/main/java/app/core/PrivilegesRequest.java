/*
 * GET request for privilege data for an id and signature, with the reply typed as JPrivilegeDto.
 * The URL is built from the three fields, and the full URL is written to the debug log.
 */
package app.core;

import android.util.Log;

import com.heytap.cdo.instant.jits.domain.dto.JPrivilegeDto;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;

public class PrivilegesRequest extends GetRequest{
    @Ignore
    String id;
    @Ignore
    String sign;
    @Ignore
    boolean signAsPlatform;
    public PrivilegesRequest(String id, String sign, boolean signAsPlatform){
        this.id = id;
        this.sign = sign;
        this.signAsPlatform = signAsPlatform;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return JPrivilegeDto.class;
    }

    @Override
    public String getUrl() {
        String url = "https://service.example/priva/v1/auth?id=" + id + "&sign=" + sign;
        // When signAsPlatform is true, the URL gains the parameter stp=1.
        if (signAsPlatform){
            url = url + "&stp=1";
        }
        Log.d("PrivilegesRequest", "url=" + url);
        return url;
    }
}
