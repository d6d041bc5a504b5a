/*
 * Records, for each material, whether its ad passed filtering, by turning MaterialInfo items into
 * the bizTraceId-keyed calls of the parent step reporter. Each disable reason maps to a fixed
 * integer code from 2 to 14. Every public method returns this so calls can be chained. A null
 * MaterialInfo is ignored and nothing is recorded for it.
 */
package com.ixtavio.mobad.model.cn;

import com.ixtavio.mobad.biz.proto.MaterialFile;
import com.ixtavio.mobad.biz.proto.MaterialInfo;
import com.ixtavio.mobad.model.tasks.FetchAdStepReporter;
import com.ixtavio.mobad.model.tasks.MaterialResourceLoadReporter;

public class MaterialEntityFilterCNReporter extends FetchAdStepReporter {

        /**
         * Each wrapper fixes one code, and only that integer is passed on, so renumbering a
         * wrapper changes which reason gets recorded for it.
         */
        public MaterialEntityFilterCNReporter markMaterialError(MaterialInfo materialInfo) {
            return markDisableAd(2, materialInfo);
        }

        public MaterialEntityFilterCNReporter markVideoMaterialError(MaterialInfo materialInfo) {
            return markDisableAd(3, materialInfo);
        }

        public MaterialEntityFilterCNReporter markVideoCacheError(MaterialInfo materialInfo) {
            return markDisableAd(4, materialInfo);
        }

        public MaterialEntityFilterCNReporter markDisableNull(MaterialInfo materialInfo) {
            return markDisableAd(5, materialInfo);
        }

        public MaterialEntityFilterCNReporter markSplashVideoUnsupported(MaterialInfo materialInfo) {
            return markDisableAd(6, materialInfo);
        }

        public MaterialEntityFilterCNReporter markUninstallFilter(MaterialInfo materialInfo) {
            return markDisableAd(7, materialInfo);
        }

        public MaterialEntityFilterCNReporter markDeepLinkFilter(MaterialInfo materialInfo) {
            return markDisableAd(8, materialInfo);
        }

        public MaterialEntityFilterCNReporter markInstallFilter(MaterialInfo materialInfo) {
            return markDisableAd(9, materialInfo);
        }

        public MaterialEntityFilterCNReporter markCheckFail(MaterialInfo materialInfo) {
            return markDisableAd(10, materialInfo);
        }

        public MaterialEntityFilterCNReporter markWXMaterialError(MaterialInfo materialInfo) {
            return markDisableAd(11, materialInfo);
        }

        public MaterialEntityFilterCNReporter markInteractiveMaterialError(MaterialInfo materialInfo) {
            return markDisableAd(12, materialInfo);
        }

        public MaterialEntityFilterCNReporter markInteractiveCacheMaterialError(MaterialInfo materialInfo) {
            return markDisableAd(13, materialInfo);
        }

        public MaterialEntityFilterCNReporter markInteractiveUnSupport(MaterialInfo materialInfo) {
            return markDisableAd(14, materialInfo);
        }

        public MaterialEntityFilterCNReporter markEnableAd(MaterialInfo materialInfo) {
            // Enables the ad without naming a specific file; the null MaterialFile is wrapped into
            // the ResourceWrapper as is.
            return markEnableAd(materialInfo, null);
        }

        public MaterialEntityFilterCNReporter markEnableAd(MaterialInfo materialInfo, MaterialFile materialFile) {
            if (materialInfo == null) {
                return this;
            }
            // The enable record carries a MaterialResourceLoadReporter built around both the
            // material and the optional file, and it is keyed by the material's bizTraceId.
            markEnableAd(materialInfo.bizTraceId, new MaterialResourceLoadReporter(new ResourceWrapper(materialInfo, materialFile)));
            return this;
        }

        /**
         * Shared path for every disable reason; the parent call takes the filter code first and
         * the trace id second, the same order as the arguments here.
         */
        private MaterialEntityFilterCNReporter markDisableAd(int filterCode, MaterialInfo materialInfo) {
            if (materialInfo == null) {
                return this;
            }
            markDisableAd(filterCode, materialInfo.bizTraceId);
            return this;
        }

}
