package app.core.v100800;

import android.os.IInterface;

/**
 * The open id service's binder interface (descriptor "com.heytap.openid.IOpenID").
 */
public interface OpenIdService extends IInterface {}
