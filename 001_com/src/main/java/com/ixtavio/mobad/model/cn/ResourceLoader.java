/*
 * Preloads an ad's logo files and its first material, but only while Wi-Fi is active.
 * AdLoaderHelper fills a set of fetch entries, and FetchMaterialTask downloads them when the set
 * is non-empty. In scene 5, a video first material is also handed to VideoCacheUtils.
 */
package com.ixtavio.mobad.model.cn;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.conn.ConnMgrTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.biz.proto.AdInfo;
import com.ixtavio.mobad.biz.proto.MaterialInfo;
import com.ixtavio.mobad.model.engine.IResourceLoader;
import com.ixtavio.mobad.model.entity.FetchMaterialEntity;
import com.ixtavio.mobad.model.tasks.FetchMaterialTask;
import com.ixtavio.mobad.model.utils.VideoCacheUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResourceLoader implements IResourceLoader<AdInfo> {

    public ResourceLoader() {
    }

    @Override
    public void preloadResourceIfNeed(AdContext context, AdInfo ad, int sceneId) {
        // A null AdContext, or a null application context, ends the call without any work.
        if (context == null) {
            return;
        }
        Context ctx = context.getContext().getApplicationContext();
        if (ctx == null) {
            return;
        }

        // 非wifi下不预缓存素材
        if (!ConnMgrTool.isWifiActive(ctx)) {
            return;
        }
        // HashSet drops duplicate entries as judged by FetchMaterialEntity equality; omList is
        // filled by fillMaterial, but here only its size is logged.
        Set<FetchMaterialEntity> fmList = new HashSet<FetchMaterialEntity>();
        Set<FetchMaterialEntity> omList = new HashSet<FetchMaterialEntity>();
        AdLoaderHelper.fillLogoFile(context, ad, fmList, false, null);

        AdLoaderHelper.fillMaterialFile(context, ad.darkLogoFile, fmList, false, null);
        AdLoaderHelper.fillMaterialFile(context, ad.surfaceLogoFile, fmList, false, null);

        // Only the first material is preloaded; a null or empty list skips it, but logo files
        // already collected are still fetched.
        if (ad.materialList != null && ad.materialList.size() > 0) {
            if (ad.materialList.get(0) != null) {
                AdLoaderHelper.fillMaterial(context, ad.materialList.get(0), fmList, omList, false, null);
                MaterialInfo materialInfo = ad.materialList.get(0);
                // Only scene 5 triggers caching of the video material.
                if (sceneId == 5) {
                    if(materialInfo != null && AdLoaderHelper.isVideoAd(materialInfo)){
                        VideoCacheUtils.cacheNextVideo(ctx, materialInfo);
                    }
                }
            }
        }

        LogTool.dArray("resLoader", "preloadResourceIfNeed()", "fm=", fmList.size(), "om=", omList.size());
        // Skips starting a fetch task when nothing was collected.
        if (fmList.size() > 0) {
            LogTool.dArray("resLoader", "preloadResourceIfNeed()", "resource result=",
                    new FetchMaterialTask(ctx).fetchMaterial(fmList, null));
        }
    }

}
