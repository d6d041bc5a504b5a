/*
 * Collects what is needed to render one ad: position, request and response ids, ad source,
 * template id, the item and material objects, and result code and message fields. Callers fill it
 * through setters. setAdHelperData and setAdItemData copy values out of the item data rather than
 * storing the item itself. It crosses component boundaries as a Parcelable whose read and write
 * order must match field for field.
 */
package com.ixtavio.mobad.core.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;

/**
 * 广告渲染所需的数据
 */
public class AdRenderData implements Parcelable {
    private static final String TAG = "AdRenderData";
    public String posId;
    public AdItemData adItemData;
    public MaterialData materialData;
    public String adSource;

    public String rsCode;
    public String rsMsg;
    public int templateId;

    public String reqId;
    public String respId;
    public String ret;

    /**
     * 默认空构造
     */
    public AdRenderData() {

    }

    /**
     * Null helper data is ignored. The template id is taken from the helper's material only when
     * that material exists; otherwise the current templateId stays. The helper's material object
     * itself is not stored in materialData.
     */
    public void setAdHelperData(AdHelper.AdHelperData adHelperData) {
        if (adHelperData != null) {
            setAdItemData(adHelperData.adItemData);
            if (adHelperData.materialData != null) {
                setTemplateId(adHelperData.materialData.getTemplateId());
            }
        }
    }

    /**
     * Copies posId, reqId, respId and adSource from the item. The adItemData field is not assigned
     * here, so getAdItemData keeps returning whatever was set before. A null item changes nothing.
     */
    public void setAdItemData(AdItemData adItemData) {
        if (adItemData != null) {
            this.setPosId(adItemData.getPosId());
            this.setReqId(adItemData.getReqId());
            this.setRespId(adItemData.getRespId());
            this.setAdSource(adItemData.getAdSource());
        }
    }

    /**
     * The material reference is stored even when it is null. templateId is overwritten only for a
     * non-null material, so passing null keeps the last template id.
     */
    public void setMaterialData(MaterialData materialData) {
        this.materialData = materialData;
        if (materialData != null) {
            this.setTemplateId(materialData.getTemplateId());
        }
    }

    public AdRenderData(Parcel in) {
        try {
            posId = in.readString();
            // Each nested object is read inside its own try. A failure in one is logged and
            // reading goes on with the next field.
            try {
                adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            } catch (Exception e) {
                LogTool.w(TAG, "adItemData read failed", e);
            }
            try {
                materialData = in.readParcelable(MaterialData.class.getClassLoader());
            } catch (Exception e) {
                LogTool.w(TAG, "materialData read failed", e);
            }

            rsCode = in.readString();
            rsMsg = in.readString();
            templateId = in.readInt();

            reqId = in.readString();
            respId = in.readString();
            ret = in.readString();

            // adSource is read last because writeToParcel writes it last. Its place in the stream
            // differs from its place among the field declarations.
            adSource = in.readString();

        } catch (Throwable e) {
            LogTool.w(TAG, "AdRenderData() failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(posId);
            // Mirrors the nested reads in the Parcel constructor. Each object write has its own
            // catch, so a failure is logged and the following fields are still written.
            try {
                dest.writeParcelable(adItemData, flags);
            } catch (Exception e) {
                LogTool.w(TAG, "adItemData write failed", e);
            }
            try {
                dest.writeParcelable(materialData, flags);
            } catch (Exception e) {
                LogTool.w(TAG, "materialData write failed", e);
            }

            dest.writeString(rsCode);
            dest.writeString(rsMsg);
            dest.writeInt(templateId);

            dest.writeString(reqId);
            dest.writeString(respId);
            dest.writeString(ret);
            dest.writeString(adSource);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    public static final Creator<AdRenderData> CREATOR = new Creator<AdRenderData>() {
        @Override
        public AdRenderData createFromParcel(Parcel in) {
            return new AdRenderData(in);
        }

        @Override
        public AdRenderData[] newArray(int size) {
            return new AdRenderData[size];
        }
    };

    public AdItemData getAdItemData() {
        return adItemData;
    }

    public String getAdSource() {
        return adSource;
    }

    public MaterialData getMaterialData() {
        return materialData;
    }

    public String getPosId() {
        return posId;
    }

    public String getReqId() {
        return reqId;
    }

    public String getRespId() {
        return respId;
    }

    public String getRet() {
        return ret;
    }

    public String getRsCode() {
        return rsCode;
    }

    public String getRsMsg() {
        return rsMsg;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setRespId(String respId) {
        this.respId = respId;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setRsCode(String rsCode) {
        this.rsCode = rsCode;
    }

    public void setRsMsg(String rsMsg) {
        this.rsMsg = rsMsg;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
