package org.brivirel.card.api;

/** Told when the package of a shown card was updated, so the host can reload the card. */
public interface PackageListener {
    void onPackageUpdated(String pkg, Card card);
}
