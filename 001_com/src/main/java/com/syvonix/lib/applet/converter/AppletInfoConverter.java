/*
 * Converts applet metadata between the SDK-side FetchAppletInfo and the FinStoreApp and FinApplet
 * models. toFinStoreApp nests the flat fetch fields into a FinStoreApp whose CustomData holds a
 * single SourceFile, the domain lists, menu items and API entries. toFetchAppletInfo flattens a
 * FinApplet back. It takes most fields straight from the entity, but reads domains, menu, APIs and
 * extInfo from a FinStoreApp that parseFinStoreApp rebuilds from the JSON string stored under the
 * "finStoreApp" key of the entity's info map. A null source list stays null in both directions
 * rather than becoming an empty list.
 */
package com.syvonix.lib.applet.converter;

import com.syvonix.lib.applet.db.entity.FinApplet;
import com.syvonix.lib.applet.modules.common.CommonKt;
import com.syvonix.lib.applet.modules.ext.StringUtils2;
import com.syvonix.lib.applet.rest.model.Api;
import com.syvonix.lib.applet.rest.model.AppRuntimeDomain;
import com.syvonix.lib.applet.rest.model.CustomData;
import com.syvonix.lib.applet.rest.model.Domain;
import com.syvonix.lib.applet.rest.model.FinStoreApp;
import com.syvonix.lib.applet.rest.model.MenuInfo;
import com.syvonix.lib.applet.rest.model.MenuInfoItem;
import com.syvonix.lib.applet.rest.model.PackageConfig;
import com.syvonix.lib.applet.rest.model.SourceFile;
import com.syvonix.lib.applet.rest.model.WechatLoginInfo;
import com.syvonix.lib.applet.sdk.model.FetchApi;
import com.syvonix.lib.applet.sdk.model.FetchAppletInfo;
import com.syvonix.lib.applet.sdk.model.FetchMenuInfoItem;
import com.syvonix.lib.applet.sdk.model.FetchPackage;
import com.syvonix.lib.applet.sdk.model.FetchPackageConfig;
import com.syvonix.lib.applet.sdk.model.FetchWechatLoginInfo;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Stateless holder of static conversion functions; nothing is cached between calls.
 */
public final class AppletInfoConverter {

    /**
     * Builds a FinStoreApp from a fetched applet description. Each nested list (packages, menu
     * items, API entries, WeChat ext URLs) is copied element by element into its REST-model
     * counterpart, and a null source list yields null. Fields the fetch model has no value for are
     * passed as null.
     */
    @NotNull
    public static final FinStoreApp toFinStoreApp(@NotNull FetchAppletInfo fetchAppletInfo) {
        String appId = fetchAppletInfo.getAppId();
        String appName = fetchAppletInfo.getAppName();
        String appDescription = fetchAppletInfo.getAppDescription();
        String fileMd5 = fetchAppletInfo.getFileMd5();
        String ftpkgUrl = fetchAppletInfo.getFtpkgUrl();
        String ftpkgSha256 = fetchAppletInfo.getFtpkgSha256();
        Iterable<FetchPackage> fetchPackages = fetchAppletInfo.getPackages();
        ArrayList<com.syvonix.lib.applet.rest.model.Package> packages;
        if (fetchPackages != null) {
            // collectionSizeOrDefault returns the real size when the Iterable is a Collection and
            // 10 otherwise, so the list is presized; for example, a List of 3 packages gives
            // capacity 3.
            packages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fetchPackages, 10));
            for (FetchPackage p : fetchPackages) {
                // Arguments are positional and must follow the Package constructor order. The
                // pages list is handed over as is, whereas toFetchAppletInfo rebuilds pages entry
                // by entry.
                packages.add(new com.syvonix.lib.applet.rest.model.Package(p.getFileMd5(), p.getFileUrl(),
                        p.getFilename(), p.getFtpkgUrl(), p.getFtpkgSha256(), p.getIndependent(), p.getName(),
                        p.getPages(), p.getRoot()));
            }
        } else {
            packages = null;
        }
        FetchPackageConfig fetchPackageConfig = fetchAppletInfo.getPackageConfig();
        // Only the lazy-loading flag and entry page path are carried across; a missing config
        // leaves the SourceFile's config slot null.
        PackageConfig packageConfig = fetchPackageConfig != null
                ? new PackageConfig(fetchPackageConfig.isLazyLoading(), fetchPackageConfig.getEntryPagePath()) : null;
        // All file-level fields go into a one-element SourceFile list, with the package list and
        // config under that single entry; the first two constructor slots are left null.
        List<SourceFile> sourceFiles = CollectionsKt.listOf(
                new SourceFile(null, null, fileMd5, packages, packageConfig, ftpkgUrl, ftpkgSha256));
        String versionDescription = fetchAppletInfo.getVersionDescription();
        // An AppRuntimeDomain is created only if at least one list exists. For example, whitelist
        // ["a.com"] with a null blacklist gives AppRuntimeDomain(null, null, Domain(["a.com"]),
        // null), and two null lists give no AppRuntimeDomain at all.
        AppRuntimeDomain appRuntimeDomain = fetchAppletInfo.getWhiteListDomains() == null
                && fetchAppletInfo.getBlackListDomains() == null ? null
                : new AppRuntimeDomain(null, null,
                fetchAppletInfo.getWhiteListDomains() != null ? new Domain(fetchAppletInfo.getWhiteListDomains()) : null,
                fetchAppletInfo.getBlackListDomains() != null ? new Domain(fetchAppletInfo.getBlackListDomains()) : null);
        Iterable<FetchMenuInfoItem> fetchMenuInfoItems = fetchAppletInfo.getMenuInfo();
        MenuInfo menuInfo;
        if (fetchMenuInfoItems != null) {
            ArrayList<MenuInfoItem> menuInfoItems =
                    new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fetchMenuInfoItems, 10));
            for (FetchMenuInfoItem item : fetchMenuInfoItems) {
                // Every item is mapped, including its builtin flag; the reverse conversion instead
                // drops null entries.
                menuInfoItems.add(new MenuInfoItem(item.getId(), item.getName(), item.getImage(), item.getDarkImage(),
                        item.isBuiltin()));
            }
            menuInfo = new MenuInfo(menuInfoItems);
        } else {
            menuInfo = null;
        }
        Iterable<FetchApi> fetchApis = fetchAppletInfo.getApiInfo();
        ArrayList<Api> apis;
        if (fetchApis != null) {
            apis = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fetchApis, 10));
            for (FetchApi f : fetchApis) {
                apis.add(new Api(f.getApiName(), f.getUrl()));
            }
        } else {
            apis = null;
        }
        // The sixth CustomData slot is left null; the rest is filled from the pieces built above.
        CustomData customData = new CustomData(appDescription, sourceFiles, versionDescription, appRuntimeDomain,
                menuInfo, null, apis);
        String appVersion = fetchAppletInfo.getAppVersion();
        String logo = fetchAppletInfo.getLogo();
        String groupName = fetchAppletInfo.getGroupName();
        Boolean inGrayRelease = fetchAppletInfo.getInGrayRelease();
        FetchWechatLoginInfo info = fetchAppletInfo.getWechatLoginInfo();
        WechatLoginInfo wechatLoginInfo;
        // Login info is rebuilt only when present, and each ext URL is copied as a
        // field-name/page-URL pair.
        if (info != null) {
            String wechatOriginId = info.getWechatOriginId();
            String profileUrl = info.getProfileUrl();
            String phoneUrl = info.getPhoneUrl();
            String paymentUrl = info.getPaymentUrl();
            Iterable<FetchWechatLoginInfo.WeChatLoginInfoExtUrls> infoExtUrls = info.getExtUrls();
            ArrayList<WechatLoginInfo.WeChatLoginInfoExtUrls> extUrls;
            if (infoExtUrls != null) {
                extUrls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(infoExtUrls, 10));
                for (FetchWechatLoginInfo.WeChatLoginInfoExtUrls extUrl : infoExtUrls) {
                    extUrls.add(new WechatLoginInfo.WeChatLoginInfoExtUrls(
                            extUrl.getFieldName(),
                            extUrl.getPageUrl()
                    ));
                }
            } else {
                extUrls = null;
            }
            wechatLoginInfo = new WechatLoginInfo(wechatOriginId, profileUrl, phoneUrl, paymentUrl, extUrls);
        } else {
            wechatLoginInfo = null;
        }
        List<String> appTag = fetchAppletInfo.getAppTag();
        JsonElement extInfo = fetchAppletInfo.getExtInfo();
        Integer projectType = fetchAppletInfo.getProjectType();
        String preFetchUrl = fetchAppletInfo.getPreFetchUrl();
        String backgroundFetchUrl = fetchAppletInfo.getBackgroundFetchUrl();
        // Positional constructor: the app id, name, custom data, version, logo, group name,
        // gray-release flag, WeChat info, tags, extInfo, project type and the two fetch URLs fill
        // their slots. The literal 1 is passed as given and every other slot is null, so adding a
        // field to FinStoreApp means recounting these positions.
        return new FinStoreApp(appId, null, appName, null, null, 1, null, null, customData, appVersion, null, logo,
                null, groupName, inGrayRelease, null, null, wechatLoginInfo, appTag, null, extInfo, projectType,
                preFetchUrl, backgroundFetchUrl);
    }

    /**
     * Flattens a stored FinApplet into the SDK model. Packages, package config, version, icon,
     * WeChat info and URL fields come from the entity itself. Whitelist, blacklist, menu items,
     * APIs and extInfo come only from the parsed FinStoreApp, so if the info map has no parseable
     * "finStoreApp" string, all five come back null.
     */
    @NotNull
    public static final FetchAppletInfo toFetchAppletInfo(@NotNull FinApplet finApplet) {
        // Parsed once up front because four separate lookups below and the extInfo read depend on
        // it.
        var finStoreApp = parseFinStoreApp(finApplet.getInfo());
        // Only the id and the page entries go through StringUtils2.orEmpty; the other strings are
        // copied unchanged.
        String appId = StringUtils2.orEmpty(finApplet.getId());
        String name = finApplet.getName();
        String description = finApplet.getDescription();
        String fileMd5 = finApplet.getFileMd5();
        Iterable<com.syvonix.lib.applet.rest.model.Package> packages = finApplet.getPackages();
        ArrayList<FetchPackage> fetchPackages;
        if (packages != null) {
            fetchPackages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(packages, 10));
            for (com.syvonix.lib.applet.rest.model.Package it : packages) {
                String packageFileMd5 = it.getFileMd5();
                String fileUrl = it.getFileUrl();
                String filename = it.getFilename();
                Boolean independent = it.getIndependent();
                String packageFtpkgUrl = it.getFtpkgUrl();
                String packageFtpkgSha256 = it.getFtpkgSha256();
                String packageName = it.getName();
                Iterable<String> pages = it.getPages();
                ArrayList<String> fetchPages;
                // Pages are rebuilt into a new list, one entry at a time.
                if (pages != null) {
                    fetchPages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pages, 10));
                    for (String page : pages) {
                        fetchPages.add(StringUtils2.orEmpty(page));
                    }
                } else {
                    fetchPages = null;
                }
                String root = it.getRoot();
                fetchPackages.add(new FetchPackage(packageFileMd5, fileUrl, filename, packageFtpkgUrl,
                        packageFtpkgSha256, independent, packageName, fetchPages, root));
            }
        } else {
            fetchPackages = null;
        }
        PackageConfig packageConfig = finApplet.getPackageConfig();
        FetchPackageConfig fetchPackageConfig = packageConfig != null
                ? new FetchPackageConfig(packageConfig.isLazyLoading(), packageConfig.getEntryPagePath()) : null;
        String versionDescription = finApplet.getVersionDescription();
        CustomData whitelistCustomData;
        AppRuntimeDomain whitelistRuntimeDomain;
        Domain whitelist;
        List<String> whiteListDomains;
        // The guard walks finStoreApp, then customData, then appRuntimeDomain, then whitelist,
        // assigning each step as it goes, and falls to null at the first missing link. The
        // blacklist lookup below runs independently, so either list can exist without the other.
        if (finStoreApp != null && (whitelistCustomData = finStoreApp.getCustomData()) != null
                && (whitelistRuntimeDomain = whitelistCustomData.getAppRuntimeDomain()) != null
                && (whitelist = whitelistRuntimeDomain.getWhitelist()) != null) {
            whiteListDomains = whitelist.getDomains();
        } else {
            whiteListDomains = null;
        }
        CustomData blacklistCustomData;
        AppRuntimeDomain blacklistRuntimeDomain;
        Domain blacklist;
        List<String> blackListDomains;
        if (finStoreApp != null && (blacklistCustomData = finStoreApp.getCustomData()) != null
                && (blacklistRuntimeDomain = blacklistCustomData.getAppRuntimeDomain()) != null
                && (blacklist = blacklistRuntimeDomain.getBlacklist()) != null) {
            blackListDomains = blacklist.getDomains();
        } else {
            blackListDomains = null;
        }
        CustomData menuCustomData;
        MenuInfo menuInfo;
        Iterable<MenuInfoItem> menuInfoItems;
        ArrayList<FetchMenuInfoItem> fetchMenuInfoItems;
        // Null entries inside the menu list are skipped: [item, null, item] yields two
        // FetchMenuInfoItems. Unlike the other lists, this one is not presized.
        if (finStoreApp != null && (menuCustomData = finStoreApp.getCustomData()) != null
                && (menuInfo = menuCustomData.getMenuInfo()) != null
                && (menuInfoItems = menuInfo.getList()) != null) {
            fetchMenuInfoItems = new ArrayList<>();
            for (MenuInfoItem it : menuInfoItems) {
                var item = it == null ? null : new FetchMenuInfoItem(
                        it.getId(),
                        it.getName(),
                        it.getImage(),
                        it.getDarkImage(),
                        it.isBuiltin());
                if (item != null) {
                    fetchMenuInfoItems.add(item);
                }
            }
        } else {
            fetchMenuInfoItems = null;
        }
        CustomData apiCustomData;
        Iterable<Api> apis;
        ArrayList<FetchApi> fetchApis;
        // API entries come only from the parsed custom data, never from the entity's own fields.
        if (finStoreApp != null && (apiCustomData = finStoreApp.getCustomData()) != null
                && (apis = apiCustomData.getApiInfo()) != null) {
            fetchApis = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(apis, 10));
            for (Api it : apis) {
                fetchApis.add(new FetchApi(it.getApiName(), it.getUrl()));
            }
        } else {
            fetchApis = null;
        }
        String version = finApplet.getVersion();
        String icon = finApplet.getIcon();
        String groupName = finApplet.getGroupName();
        Boolean inGrayRelease = finApplet.getInGrayRelease();
        WechatLoginInfo wechatLoginInfo = finApplet.getWechatLoginInfo();
        FetchWechatLoginInfo fetchWechatLoginInfo;
        if (wechatLoginInfo != null) {
            String wechatOriginId = wechatLoginInfo.getWechatOriginId();
            String profileUrl = wechatLoginInfo.getProfileUrl();
            String phoneUrl = wechatLoginInfo.getPhoneUrl();
            String paymentUrl = wechatLoginInfo.getPaymentUrl();
            Iterable<WechatLoginInfo.WeChatLoginInfoExtUrls> extUrls = wechatLoginInfo.getExtUrls();
            ArrayList<FetchWechatLoginInfo.WeChatLoginInfoExtUrls> fetchExtUrls;
            if (extUrls != null) {
                fetchExtUrls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(extUrls, 10));
                for (WechatLoginInfo.WeChatLoginInfoExtUrls it : extUrls) {
                    fetchExtUrls.add(new FetchWechatLoginInfo.WeChatLoginInfoExtUrls(
                            it.getFieldName(),
                            it.getPageUrl()
                    ));
                }
            } else {
                fetchExtUrls = null;
            }
            fetchWechatLoginInfo = new FetchWechatLoginInfo(wechatOriginId, profileUrl, phoneUrl, paymentUrl,
                    fetchExtUrls);
        } else {
            fetchWechatLoginInfo = null;
        }
        List<String> appTag = finApplet.getAppTag();
        // extInfo is taken from the parsed FinStoreApp rather than from the entity.
        JsonElement extInfo = finStoreApp != null ? finStoreApp.getExtInfo() : null;
        Integer projectType = finApplet.getProjectType();
        // The package URL and hash are read from the entity's top level, although toFinStoreApp
        // stores them inside its single SourceFile.
        String ftpkgUrl = finApplet.getFtpkgUrl();
        String ftpkgSha256 = finApplet.getFtpkgSha256();
        String preFetchUrl = finApplet.getPreFetchUrl();
        String backgroundFetchUrl = finApplet.getBackgroundFetchUrl();

        // Positional arguments whose order must match the FetchAppletInfo constructor.
        return new FetchAppletInfo(
                appId,
                name,
                description,
                fileMd5,
                fetchPackages,
                ftpkgUrl,
                ftpkgSha256,
                fetchPackageConfig,
                versionDescription,
                whiteListDomains,
                blackListDomains,
                fetchMenuInfoItems,
                fetchApis,
                version,
                icon,
                groupName,
                inGrayRelease,
                fetchWechatLoginInfo,
                appTag,
                extInfo,
                projectType,
                preFetchUrl,
                backgroundFetchUrl
        );
    }

    /**
     * Returns null when the map is null, when the "finStoreApp" value is missing or not a String,
     * or when Gson fails to parse it. Parse errors are only printed and never rethrown, so callers
     * get null instead of an exception.
     */
    public static final FinStoreApp parseFinStoreApp(Map<String, ?> map) {
        if (map != null) {
            var finStoreApp = map.get("finStoreApp");
            if (finStoreApp instanceof String) {
                try {
                    return CommonKt.getGSon().fromJson((String) finStoreApp, FinStoreApp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
