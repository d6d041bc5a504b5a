package card.engine.support;

import android.content.Context;

import com.nearme.instant.xcard.ICardStatusListener;
import com.nearme.instant.xcard.IInterceptor;
import com.nearme.instant.xcard.provider.HostLocationAsyncProvider;
import com.nearme.instant.xcard.provider.HostLocationProvider;

import java.util.Collection;

/**
 * What the card SDK asks of the card service beyond CardService: the OAPS keys, feature support,
 * the host's interceptor and location providers, card status queries, permission texts and SDK
 * crashes.
 */
public interface CardServiceSupport {
    void initOaps(String oapsAppId, String oapsSecretKey);

    boolean isSupport(int feature);

    void setCardInterceptor(IInterceptor cardInterceptor);

    void setLocationProvider(HostLocationProvider hostLocationProvider);

    void setLocationAsyncProvider(HostLocationAsyncProvider hostLocationAsyncProvider);

    void queryStatus(Context context, ICardStatusListener cardStatusListener, String... pkgNames);

    Collection<String> getPermissionDescriptions(String pkgNameUri);

    void onSDKCrash(Throwable throwable);
}
