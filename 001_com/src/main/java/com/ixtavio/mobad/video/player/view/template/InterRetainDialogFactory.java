/*
 * Builds the retain end-page template for an interstitial ad. One lazily created shared instance
 * picks a portrait or landscape page from the material's template id. It gives that page a new
 * default video player and a bitmap cache that forwards every decode to the FileLoader singleton,
 * then attaches the caller's listener.
 */
package com.ixtavio.mobad.video.player.view.template;

import android.app.Activity;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.downloader.FileLoader;
import com.ixtavio.mobad.mediaplayer.factory.VideoPlayerFactory;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.interstitial.InterRetainEndPage;

public class InterRetainDialogFactory {

    private static final String TAG = "InterRetainDialogFactory";

    /**
     * Template type tags handed to the page builders; the portrait page always gets this one and
     * the landscape page the next.
     */
    public static final int ENDPAGE_TEMPLATE_TYPE_RETAIN_PORTRAIT = -10007;

    public static final int ENDPAGE_TEMPLATE_TYPE_RETAIN_LANDSCAPE = -10008;

    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile InterRetainDialogFactory mInstance;

    /**
     * Adapter whose four decode overloads pass their arguments unchanged to
     * FileLoader.getInstance(), so end pages load images through the shared loader.
     */
    private final IBitmapCache mBitmapCache = new IBitmapCache() {
        @Override
        public void decode(String path, String params, int width, int height, Callback callback) {
            FileLoader.getInstance().decode(path, params, width, height, callback);
        }

        @Override
        public void decodeFromFile(String path, String params, int width, int height, Callback callback) {
            FileLoader.getInstance().decodeFromFile(path, params, width, height, callback);
        }

        @Override
        public void decode(String path, String params, Callback callback) {
            FileLoader.getInstance().decode(path, params, callback);
        }

        @Override
        public void decodeFromFile(String path, String params, Callback callback) {
            FileLoader.getInstance().decodeFromFile(path, params, callback);
        }
    };

    /**
     * The unlocked null test skips the lock once the instance exists, and the second test inside
     * the lock keeps two racing threads from both constructing one.
     */
    public static InterRetainDialogFactory getInstance() {
        if (mInstance == null) {
            synchronized (FloatLayerTemplateFactory.class) {
                if (mInstance == null) {
                    mInstance = new InterRetainDialogFactory();
                }
            }
        }
        return mInstance;
    }

    private InterRetainDialogFactory() {
    }

    public IAdTemplate createInterstitialRetainTemplate(Activity activity, MaterialData materialData, IAdTemplate.ActionListener listener){
        // A new player is made on each call, with null as its second argument, and handed to
        // whichever page is built.
        IVideoPlayer videoPlayer = VideoPlayerFactory.createDefaultPlayer(activity, null);
        IAdTemplate interstitialAdTemplate;
        if (isPortrait(activity,materialData)) {
            interstitialAdTemplate = InterRetainEndPage.createInterRetainPortEndPage(activity, videoPlayer, mInstance.mBitmapCache, ENDPAGE_TEMPLATE_TYPE_RETAIN_PORTRAIT);
        } else {
            interstitialAdTemplate = InterRetainEndPage.createInterRetainLandEndPage(activity, videoPlayer, mInstance.mBitmapCache, ENDPAGE_TEMPLATE_TYPE_RETAIN_LANDSCAPE);
        }
        // Set after either branch, so both orientations receive the same listener.
        interstitialAdTemplate.setListener(listener);
        return interstitialAdTemplate;
    }


    private boolean isPortrait(Activity activity, MaterialData materialData){
        // No material means landscape; null yields the -10008 page.
        if(null==materialData){
            return false;
        }
        int templateId = materialData.getTemplateId();
        // Template id 12 returns true and yields the -10007 portrait page, while an id such as 3
        // falls to default and gets landscape.
        switch (templateId){
            case 7:
            case 12:
            case 14:
            case 2007://竖版模板走竖版插屏
                return true;
            default:
                return false;

        }
    }
}
