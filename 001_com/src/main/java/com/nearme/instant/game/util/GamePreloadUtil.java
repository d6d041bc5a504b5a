/*
 * Parses instant-app and instant-game URLs into an Entity holding package, page path and type,
 * using only the Uri path segments. It also forwards remove and preload requests for a URL to the
 * provider registered as PatformGameAbilityProvider.
 */
package com.nearme.instant.game.util;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;

import java.util.List;

public class GamePreloadUtil {

    /**
     * Holds one parsed URL. Type 1 marks an app, 2 a game, and 0 (the int default) means no kind
     * was recognised; the raw URL is kept as given.
     */
    public static class Entity {
        private String mPackage;

        private String mPagePath;

        private int mType;

        private String mUri;

        public Entity(String url) {

            mUri = url;
        }

        public String getPackage() {
            return mPackage;
        }

        public String getPagePath() {
            return mPagePath;
        }

        public int getType() {
            return mType;
        }

        public String getUri() {
            return mUri;
        }

        public void setPackage(String pkg) {
            mPackage = pkg;
        }

        public void setPagePath(String pagePath) {
            mPagePath = pagePath;
        }

        public void setType(int type) {
            mType = type;
        }

        public void setUri(String uri) {
            mUri = uri;
        }
    }

    /**
     * Joins the segments from startIndex onward, each prefixed with '/'. For segments [game,
     * com.a.b, page, x] and startIndex 2 this yields "/page/x"; when no segment remains it yields
     * "/".
     */
    private static String buildPagePath(List<String> listPath, int startIndex) {
        if (listPath.size() > startIndex) {
            StringBuilder pageBuilder = new StringBuilder();
            for (int i = startIndex; i < listPath.size(); i++) {
                pageBuilder.append('/').append(listPath.get(i));
            }
            return pageBuilder.toString();
        } else {
            return "/";
        }
    }

    public static Entity parseUrl(@NonNull String url) {
        Uri uri = Uri.parse(url);
        Entity entity = new Entity(url);
        String pkg = null;
        String pagePath = "/";
        String path = uri.getPath();
        List<String> listPath = uri.getPathSegments();
        if (url.startsWith("oaps://instant")) {
            if (path != null && listPath.size() > 1) {
                pkg = listPath.get(1);
                pagePath = buildPagePath(listPath, 2);
                if (path.startsWith("/app")) {
                    entity.setType(1);
                } else if (path.startsWith("/game")) {
                    entity.setType(2);
                }
            }
        } else if (url.startsWith("hap://game/")) {
            if (listPath.size() > 0) {

                pkg = listPath.get(0);
            }

            if (listPath.size() > 1) {

                pagePath = buildPagePath(listPath, 1);
            }

            entity.setType(2);
        } else if (url.startsWith("hap://app/")) {
            if (listPath.size() > 0) {

                pkg = listPath.get(0);
            }

            if (listPath.size() > 1) {

                pagePath = buildPagePath(listPath, 1);
            }

            entity.setType(1);
        }
        // An unmatched scheme leaves package null and page path "/".
        entity.setPackage(pkg);
        entity.setPagePath(pagePath);
        return entity;
    }

    public static void remove(String url) {

        PatformGameAbilityProvider provider =
                (PatformGameAbilityProvider)
                        GameProviderManager.getDefault()
                                .getProvider("PatformGameAbilityProvider");

        // Without a registered provider the request is silently dropped.
        if (provider != null) {

            provider.remove(url);
        }
    }

    public static void setPreload(String url) {
        PatformGameAbilityProvider provider =
                (PatformGameAbilityProvider)
                        GameProviderManager.getDefault()
                                .getProvider("PatformGameAbilityProvider");

        if (provider != null) {
            provider.setPreload(url);
        }
    }
}
