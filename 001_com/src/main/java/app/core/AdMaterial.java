package app.core;

import com.heytap.msp.mobad.api.params.IQENativeAdvanceData;

import java.util.List;
import java.util.UUID;

/**
 * One ad handed out by the ad SDK, as AdManager caches it: the SDK's own ad object (a native
 * advance data or a template view) with the texts and image URLs read from it. Each material has
 * its own id, by which a page asks for it again (AdManager.takeReadyAd).
 *
 * @param <T> the SDK's ad object
 */
public class AdMaterial<T> {
    public String adId = UUID.randomUUID().toString();
    public String requestId;
    public String unitId;
    public String title;
    public int contentType;
    public String desc;
    public T adData;
    public String iconUrl;
    public List<String> imageUrls;
    public String logoUrl;
    public String clickButtonText;
    public int creativeType;
    public String loadType = "load";
    /** How the last show ended: 1 while none was reported (chosen here), 0 shown, else the SDK's code. */
    public int showResult = 1;
    /** "consumed" once a widget has shown it; null before. */
    public String status;

    public String getAdId() {
        return adId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getTitle() {
        return title;
    }

    public int getContentType() {
        return contentType;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return iconUrl;
    }

    public List<String> getImgUrlList() {
        return imageUrls;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getClickBtnTxt() {
        return clickButtonText;
    }

    /** Nothing in the tree sets a material type: it stays 0. */
    public int getMaterialType() {
        return 0;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public String getShowType() {
        return loadType;
    }

    public int getStatusCode() {
        return showResult;
    }

    public void setShowResult(int showResult) {
        this.showResult = showResult;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getAdData() {
        return adData;
    }

    public T getData() {
        return adData;
    }

    public T getNativeAdData() {
        return adData;
    }

    public T getAd() {
        return adData;
    }

    public void setAdData(T adData) {
        this.adData = adData;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setClickButtonText(String clickButtonText) {
        this.clickButtonText = clickButtonText;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    /** A native advance ad is valid while the SDK says so (it expires); a template ad stays valid. */
    public boolean isValid() {
        if (adData instanceof IQENativeAdvanceData) {
            return ((IQENativeAdvanceData) adData).isAdValid();
        }
        return adData != null;
    }

    /** Whether the ad may still be handed out: valid, and not yet shown by a widget. */
    public boolean isAvailable() {
        return isValid() && !"consumed".equals(status);
    }
}
