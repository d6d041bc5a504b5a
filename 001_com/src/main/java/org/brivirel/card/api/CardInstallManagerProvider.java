package org.brivirel.card.api;

import android.os.Bundle;

import org.brivirel.card.api.distribution.CardInstallListener;

/** Installs card packages; registered with the ProviderManager as "CardInstallManagerProvider". */
public interface CardInstallManagerProvider {
    void scheduleInstallCard(String pkg, String path, Bundle extras, CardInstallListener listener);
}
