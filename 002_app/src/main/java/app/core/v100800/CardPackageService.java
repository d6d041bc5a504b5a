package app.core.v100800;

import android.os.IInterface;

/** The binder interface com.nearme.instant.platform.ICardPackageService of the platform's card package service. */
public interface CardPackageService extends IInterface {
}
