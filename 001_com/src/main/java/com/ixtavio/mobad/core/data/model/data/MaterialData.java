package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One material of an ad: what a click does, where it leads and what it downloads.
 */
public class MaterialData extends BaseData implements IData, Parcelable {
    private int interactionType;

    private int extraActionType;

    private int floatLayerBtAction;

    private int floatLayerExtraAction;

    private int videoActionType;

    private int downloadStyle;

    private String downloadPkgName;

    private String dlChannel;

    private String downloadUrl;

    private String extraUrl;

    private String miniProgramId;

    private String miniProgramPath;

    private String tokenInfo;

    private String traceId;

    private String trackContent;

    private String trackReference;

    private String materialId;
    private String title;
    private String desc;
    private String bizTraceId;
    private String dpToken;
    private String transparent;
    private String landingPageUrl;
    private String targetUrl;
    private int templateId;
    private int specificationId;
    private int surfingType;
    private int installedAction;
    private long videoDuration;
    private boolean vertical;
    private boolean showFeedBack;
    private List<MaterialFileData> iconFileList;
    private List<MaterialFileData> imgFileList;
    private List<MaterialFileData> videoFileList;
    private List<String> expStartUrls;
    private List<String> expEndUrls;
    private List<String> downloadStartUrls;
    private List<String> downloadCompleteUrls;
    private List<String> downloadInstalledUrls;
    private List<String> videoStartUrls;
    private List<String> video25PercentUrls;
    private List<String> video50PercentUrls;
    private List<String> video75PercentUrls;
    private List<String> videoCompleteUrls;
    private List<String> videoCloseUrls;
    private AppDownloadData appDownloadData;

    protected MaterialData(Parcel in) {
        interactionType = in.readInt();
        extraActionType = in.readInt();
        floatLayerBtAction = in.readInt();
        floatLayerExtraAction = in.readInt();
        videoActionType = in.readInt();
        downloadStyle = in.readInt();
        downloadPkgName = in.readString();
        dlChannel = in.readString();
        downloadUrl = in.readString();
        extraUrl = in.readString();
        miniProgramId = in.readString();
        miniProgramPath = in.readString();
        tokenInfo = in.readString();
        traceId = in.readString();
        trackContent = in.readString();
        trackReference = in.readString();
        materialId = in.readString();
        title = in.readString();
        desc = in.readString();
        bizTraceId = in.readString();
        dpToken = in.readString();
        transparent = in.readString();
        landingPageUrl = in.readString();
        targetUrl = in.readString();
        templateId = in.readInt();
        specificationId = in.readInt();
        surfingType = in.readInt();
        installedAction = in.readInt();
        videoDuration = in.readLong();
        vertical = in.readInt() == 1;
        showFeedBack = in.readInt() == 1;
        iconFileList = in.createTypedArrayList(MaterialFileData.CREATOR);
        imgFileList = in.createTypedArrayList(MaterialFileData.CREATOR);
        videoFileList = in.createTypedArrayList(MaterialFileData.CREATOR);
        expStartUrls = in.createStringArrayList();
        expEndUrls = in.createStringArrayList();
        downloadStartUrls = in.createStringArrayList();
        downloadCompleteUrls = in.createStringArrayList();
        downloadInstalledUrls = in.createStringArrayList();
        videoStartUrls = in.createStringArrayList();
        video25PercentUrls = in.createStringArrayList();
        video50PercentUrls = in.createStringArrayList();
        video75PercentUrls = in.createStringArrayList();
        videoCompleteUrls = in.createStringArrayList();
        videoCloseUrls = in.createStringArrayList();
        appDownloadData = in.readParcelable(AppDownloadData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(interactionType);
        dest.writeInt(extraActionType);
        dest.writeInt(floatLayerBtAction);
        dest.writeInt(floatLayerExtraAction);
        dest.writeInt(videoActionType);
        dest.writeInt(downloadStyle);
        dest.writeString(downloadPkgName);
        dest.writeString(dlChannel);
        dest.writeString(downloadUrl);
        dest.writeString(extraUrl);
        dest.writeString(miniProgramId);
        dest.writeString(miniProgramPath);
        dest.writeString(tokenInfo);
        dest.writeString(traceId);
        dest.writeString(trackContent);
        dest.writeString(trackReference);
        dest.writeString(materialId);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(bizTraceId);
        dest.writeString(dpToken);
        dest.writeString(transparent);
        dest.writeString(landingPageUrl);
        dest.writeString(targetUrl);
        dest.writeInt(templateId);
        dest.writeInt(specificationId);
        dest.writeInt(surfingType);
        dest.writeInt(installedAction);
        dest.writeLong(videoDuration);
        dest.writeInt(vertical ? 1 : 0);
        dest.writeInt(showFeedBack ? 1 : 0);
        dest.writeTypedList(iconFileList);
        dest.writeTypedList(imgFileList);
        dest.writeTypedList(videoFileList);
        dest.writeStringList(expStartUrls);
        dest.writeStringList(expEndUrls);
        dest.writeStringList(downloadStartUrls);
        dest.writeStringList(downloadCompleteUrls);
        dest.writeStringList(downloadInstalledUrls);
        dest.writeStringList(videoStartUrls);
        dest.writeStringList(video25PercentUrls);
        dest.writeStringList(video50PercentUrls);
        dest.writeStringList(video75PercentUrls);
        dest.writeStringList(videoCompleteUrls);
        dest.writeStringList(videoCloseUrls);
        dest.writeParcelable(appDownloadData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaterialData> CREATOR = new Creator<MaterialData>() {
        @Override
        public MaterialData createFromParcel(Parcel in) {
            return new MaterialData(in);
        }

        @Override
        public MaterialData[] newArray(int size) {
            return new MaterialData[size];
        }
    };

    public int getInteractionType() {
        return interactionType;
    }

    public int getExtraActionType() {
        return extraActionType;
    }

    public int getFloatLayerBtAction() {
        return floatLayerBtAction;
    }

    public int getFloatLayerExtraAction() {
        return floatLayerExtraAction;
    }

    public int getVideoActionType() {
        return videoActionType;
    }

    public int getDownloadStyle() {
        return downloadStyle;
    }

    public String getDownloadPkgName() {
        return downloadPkgName;
    }

    public String getDlChannel() {
        return dlChannel;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getTokenInfo() {
        return tokenInfo;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getTrackContent() {
        return trackContent;
    }

    public String getTrackReference() {
        return trackReference;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBizTraceId() {
        return bizTraceId;
    }

    public String getDpToken() {
        return dpToken;
    }

    public String getTransparent() {
        return transparent;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getSpecificationId() {
        return specificationId;
    }

    public int getSurfingType() {
        return surfingType;
    }

    public int getInstalledAction() {
        return installedAction;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public boolean isVertical() {
        return vertical;
    }

    public boolean isShowFeedBack() {
        return showFeedBack;
    }

    public List<MaterialFileData> getIconFileList() {
        return iconFileList;
    }

    public List<MaterialFileData> getImgFileList() {
        return imgFileList;
    }

    public List<MaterialFileData> getVideoFileList() {
        return videoFileList;
    }

    public List<String> getExpStartUrls() {
        return expStartUrls;
    }

    public List<String> getExpEndUrls() {
        return expEndUrls;
    }

    public List<String> getDownloadStartUrls() {
        return downloadStartUrls;
    }

    public List<String> getDownloadCompleteUrls() {
        return downloadCompleteUrls;
    }

    public List<String> getDownloadInstalledUrls() {
        return downloadInstalledUrls;
    }

    public List<String> getVideoStartUrls() {
        return videoStartUrls;
    }

    public List<String> getVideo25PercentUrls() {
        return video25PercentUrls;
    }

    public List<String> getVideo50PercentUrls() {
        return video50PercentUrls;
    }

    public List<String> getVideo75PercentUrls() {
        return video75PercentUrls;
    }

    public List<String> getVideoCompleteUrls() {
        return videoCompleteUrls;
    }

    public List<String> getVideoCloseUrls() {
        return videoCloseUrls;
    }

    public AppDownloadData getAppDownloadData() {
        return appDownloadData;
    }
}
