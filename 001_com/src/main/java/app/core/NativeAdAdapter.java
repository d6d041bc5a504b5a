/*
 * Adapts a native ad wrapper to the AdBase contract. The constructor creates the wrapper with a
 * listener, and load asks it to fetch. On success the returned entities become NativeAdItem
 * objects passed to onLoadSuccess. On failure the error is mapped to a code and message passed to
 * onLoadFailed. Click and show reports go to the wrapper while it exists. destroy and release both
 * tear it down through releaseAd, after which load and the report methods do nothing.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.nearme.instant.common.utils.LogUtility;
import com.ixtavio.mobad.qa.nativeAd.NativeAdEntity;
import com.ixtavio.mobad.qa.nativeAd.NativeAdWrapper;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter extends AdBase {
    public static final String             TAG = "NativeAdInstance";
    public               NativeAdWrapper adWrapper;

    public NativeAdAdapter(final Activity activity, String posId) {
        adWrapper = new NativeAdWrapper(activity, posId, new NativeAdWrapper.NativeListener() {

            @Override
            public void onSucc(List<NativeAdEntity> nativeAdEntities) {
                handleSuccess(NativeAdAdapter.this, nativeAdEntities);
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtility.e(TAG, "onError: " + code + "--" + msg);
                String adString = AdErrorUtil.queryAdString(code, msg);
                // For error 11005, AdManager's init5 runs with the constructor's activity; the
                // failure is still reported below and the load is not retried here.
                if(11005 == code){
                    AdManager.getInstance().init5(activity);
                }
                int adInt = AdErrorUtil.queryAdInt(code);
                // When the mapped code is 2000 and the lookup gave a null or empty message, a
                // fixed fallback text is used instead.
                if (adInt == 2000 && TextUtils.isEmpty(adString)) {
                   adString = "unknown error";
                }
                handleFailure(NativeAdAdapter.this, adInt, adString);
            }
        });

    }

    /**
     * The raw List is passed straight to convertEntities, so its elements must be NativeAdEntity
     * or the loop there fails with a cast error.
     */
    public static void handleSuccess(NativeAdAdapter instance, List list) {
        instance.convertEntities(list);
    }

    public static void handleFailure(NativeAdAdapter instance, int code, String msg) {
        instance.onLoadFailed(code, msg);
    }

    @Override
    public void reportClick(String sourcePackage) {
        if(adWrapper != null) {
            adWrapper.reportClick(sourcePackage);
        }
    }

    @Override
    public void reportShow(String sourcePackage) {
        if(adWrapper != null) {
            adWrapper.reportShow(sourcePackage);
        }
    }

    @Override
    public void destroy() {
        releaseAd();
    }

    @Override
    public void load() {
        if(adWrapper != null) {
            adWrapper.load();
        }
    }

    @Override
    public void release() {
        releaseAd();
    }

    /**
     * Maps each SDK entity field by field. Only the first icon file's URL is kept, and every image
     * file's URL is kept in order. A missing logo becomes an empty string, while missing icons or
     * images leave those fields unset. An empty input still calls onLoadSuccess with an empty
     * list.
     */
    public final void convertEntities(List<NativeAdEntity> entities) {
        List<NativeAdItem> nativeAdEntities = new ArrayList<>();
        for(NativeAdEntity nativeAdEntity : entities){
            NativeAdItem entity = new NativeAdItem<>(false);
            entity.setAdId(nativeAdEntity.getAdId());
            entity.setTitle(nativeAdEntity.getTitle());
            entity.setDesc(nativeAdEntity.getDesc());
            List<INativeAdFile> iconFiles = nativeAdEntity.getIconFiles();
            if(iconFiles != null && !iconFiles.isEmpty()) {
                entity.setIconUrl(iconFiles.get(0).getUrl());
            }
            List<INativeAdFile> imgFiles = nativeAdEntity.getImgFiles();
            if(imgFiles != null && !imgFiles.isEmpty()){
                List<String> imgUrls = new ArrayList<>();
                for(INativeAdFile nativeAdFile : imgFiles){
                    imgUrls.add(nativeAdFile.getUrl());
                }
                entity.setImageUrls(imgUrls);
            }
            entity.setLogoUrl(nativeAdEntity.getLogoFile() == null? "" : nativeAdEntity.getLogoFile().getUrl());
            entity.setClickButtonText(nativeAdEntity.getClickBnText());
            entity.setCreativeType(nativeAdEntity.getCreativeType());
            entity.setInteractionType(nativeAdEntity.getInteractionType());
            nativeAdEntities.add(entity);
        }
        onLoadSuccess(nativeAdEntities);
    }

    /**
     * Safe to call repeatedly: the wrapper is destroyed only once, and adItems is cleared on every
     * call.
     */
    public final void releaseAd() {
        if (adWrapper != null) {
            adWrapper.destroy();
            adWrapper = null;
        }
        adItems.clear();
    }

}
