/*
 * Null-tolerant accessors that pull values out of an ad item and its nested material, privacy and
 * product records, mostly returning null, "" or 0 instead of throwing when a level is missing.
 * Several overloads go through getFirstMaterialData, which picks the first non-null entry of the
 * material list. Trace id, template id, video file and validity checks therefore all read that
 * same material. Product lookups scan the product list and compare the string form of each product
 * id with the id passed in. Player choice is handed to VideoPlayerFactory, using either the item's
 * player type or the factory default.
 */
package com.ixtavio.mobad.model.utils;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.AppPrivacyData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.MaterialFileData;
import com.ixtavio.mobad.core.data.model.data.ProductData;
import com.ixtavio.mobad.mediaplayer.factory.VideoPlayerFactory;
import com.ixtavio.mobad.template.data.AdAppData;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

import java.util.Iterator;
import java.util.List;

/**
 * 数据工具类
 */
public class AdItemDataUtils {

    private static final String TAG = "AdItemDataUtils";

    /**
     * Requires a non-null item, since it reads the privacy record straight away; a missing privacy
     * record still yields null through the overload below.
     */
    public static AdAppData getAdAppData(final AdItemData adItemData) {
        return getAdAppData(adItemData.getAppPrivacyData());
    }

    public static AdAppData getAdAppData(final AppPrivacyData appPrivacyData) {
        if (appPrivacyData == null) {
            return null;
        }
        // Only the version name and developer name are carried over; the privacy URLs are packaged
        // separately by getComplianceInfo.
        return new AdAppData(appPrivacyData.verName, appPrivacyData.developerName);
    }

    public static String getBizTraceId(final MaterialData materialData) {
        if (materialData != null) {
            return materialData.getBizTraceId();
        }
        return "";
    }

    /**
     * Reads the id from the first non-null material, so an item with no usable material gives "".
     */
    public static String getBizTraceId(final AdItemData adItemData) {
        return getBizTraceId(getFirstMaterialData(adItemData));
    }

    /**
     * Bundles the privacy, permission and function-description URLs from the one privacy record;
     * returns null when the item or its privacy record is absent.
     */
    public static ComplianceInfo getComplianceInfo(final AdItemData adItemData) {
        if (adItemData == null || adItemData.getAppPrivacyData() == null) {
            return null;
        }
        return new ComplianceInfo(adItemData.getAppPrivacyData().privacyUrl,
                adItemData.getAppPrivacyData().permissionUrl,
                adItemData.getAppPrivacyData().funcDescUrl);
    }

    /**
     * Returns "" for a missing item or an empty short trace id, so the shared formatter only ever
     * receives a non-empty id; the event type is passed through unchanged.
     */
    public static String getEventTraceId(final AdItemData adItemData, final int eventType) {
        if (adItemData == null) {
            return "";
        }
        String shortTraceId = adItemData.getShortTraceId();
        if (TextUtils.isEmpty(shortTraceId)) {
            return "";
        }
        return com.ixtavio.mobad.cmn.func.utils.Utils.getEventTraceId(shortTraceId, eventType);
    }

    /**
     * Null entries are skipped: for a list [null, m1, m2] the result is m1, while a null, empty or
     * all-null list gives null.
     */
    public static MaterialData getFirstMaterialData(final AdItemData adItemData) {
        if (adItemData == null) {
            return null;
        }

        List<MaterialData> materialDataList = adItemData.getMaterialDataList();
        if (materialDataList == null || materialDataList.isEmpty()) {
            return null;
        }

        for (final MaterialData materialData : materialDataList) {
            if (materialData == null) {
                continue;
            }

            return materialData;
        }

        return null;
    }

    public static MaterialFileData getFirstVideoFile(final AdItemData adItemData) {
        return getFirstVideoFile(getFirstMaterialData(adItemData));
    }

    /**
     * Only the head of the video list is returned; any later video files are ignored.
     */
    public static MaterialFileData getFirstVideoFile(final MaterialData materialData) {
        if (materialData == null) {
            return null;
        }

        List<MaterialFileData> videoFileList = materialData.getVideoFileList();
        if (videoFileList == null || videoFileList.isEmpty()) {
            return null;
        }

        return videoFileList.get(0);
    }

    public static String getMarketToken(final AdItemData adItemData) {
        if (adItemData != null) {
            return adItemData.getMarketToken();
        }
        return "";
    }

    /**
     * The first product whose id, turned into a string, equals productId wins; for example an id
     * of 42 matches "42". A null productId never matches, and the matched product's deep link is
     * returned as it is.
     */
    public static String getProductDeeplinkUrl(final AdItemData adItemData, String productId) {
        if (adItemData == null) {
            return "";
        }

        List<ProductData> productDataList = adItemData.getProductDataList();
        if (productDataList == null || productDataList.isEmpty()) {
            return "";
        }

        for (final ProductData productData : productDataList) {
            if (productData == null) {
                continue;
            }
            if (!String.valueOf(productData.getProductId()).equals(productId)) {
                continue;
            }

            return productData.getDeepLinkUrl();
        }

        return "";
    }

    /**
     * Same lookup as getProductDeeplinkUrl, but the matched product's source id is returned as
     * text via String.valueOf.
     */
    public static String getProductSourceId(final AdItemData adItemData, String productId) {
        if (adItemData == null) {
            return "";
        }

        List<ProductData> productDataList = adItemData.getProductDataList();
        if (productDataList == null || productDataList.isEmpty()) {
            return "";
        }

        for (final ProductData productData : productDataList) {
            if (productData == null) {
                continue;
            }
            if (!String.valueOf(productData.getProductId()).equals(productId)) {
                continue;
            }

            return String.valueOf(productData.getProductSourceId());
        }

        return "";
    }

    /**
     * 0 stands for both a missing item and an item without a non-null material.
     */
    public static int getTemplateId(final AdItemData adItemData) {
        if (adItemData != null) {
            return getTemplateId(getFirstMaterialData(adItemData));
        }
        return 0;
    }

    public static int getTemplateId(final MaterialData materialData) {
        if (materialData != null) {
            return materialData.getTemplateId();
        }
        return 0;
    }

    /**
     * A null trace id is turned into "", so callers can compare or concatenate without checking.
     */
    public static String getTraceId(final MaterialData materialData) {
        if (materialData == null) {
            return "";
        }

        String traceId = materialData.getTraceId();
        if (traceId != null) {
            return traceId;
        }
        return "";
    }

    /**
     * A null item counts as not uploaded and gives false.
     */
    public static boolean getUploadSendTrackStatus(final AdItemData adItemData) {
        return adItemData != null && adItemData.isUploadSendTrackStatus();
    }

    /**
     * With no item, the factory's no-argument creator is used rather than passing an explicit
     * type.
     */
    public static IVideoPlayerFactory getVideoPlayerFactory(AdItemData adItemData) {
        if (adItemData != null) {
            return VideoPlayerFactory.createVideoFactory(getVideoPlayerType(adItemData));
        }
        return VideoPlayerFactory.createVideoFactory();
    }

    /**
     * A null item falls back to the factory's default player type, so the value is always a type
     * the factory knows.
     */
    public static int getVideoPlayerType(AdItemData adItemData) {
        if (adItemData != null) {
            return adItemData.getVideoPlayerType();
        }
        return VideoPlayerFactory.getDefaultPlayerType();
    }

    /**
     * An item counts as valid as soon as one non-null material entry exists; no other fields are
     * checked.
     */
    public static boolean isMaterialDataValid(final AdItemData adItemData) {
        if (adItemData == null) {
            LogTool.dArray(TAG, "isValid() but adItemData is null.");
            return false;
        }
        MaterialData materialData = getFirstMaterialData(adItemData);
        return materialData != null;
    }

}
