/*
 * Records the outcome of rendering one ad, including the status code, message, template and
 * request identifiers, and passes it through a Parcel. The identifiers usually come from
 * setAdItemData or setAdHelperData, which copy values out of the ad objects. setMaterialData keeps
 * the material and copies its template id. writeToParcel and AdRenderData(Parcel) handle posId,
 * adItemData, materialData, rsCode, rsMsg, templateId, reqId, respId, ret and adSource in that
 * order, and each of the two nested objects is guarded by its own try block.
 */
package com.ixtavio.mobad.core.data.model.entity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;

/**
 * 广告渲染数据
 */
public class AdRenderData implements Parcelable {
    public String posId;
    public AdItemData adItemData;
    public MaterialData materialData;
    public String rsCode; //广告渲染状态码
    public String rsMsg; //广告渲染信息
    public int templateId; //广告模板id
    public String reqId;
    public String respId;
    public String ret;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    /**
     * Returns the public adItemData field. setAdItemData does not assign it, so it is null unless
     * code sets the field directly or it was read from a Parcel.
     */
    public AdItemData getAdItemData() {
        return adItemData;
    }

    public AdRenderData() {
    }

    // 只复制广告的标识信息，不保存adItemData本身
    public void setAdItemData(AdItemData adItemData) {
        // Copies posId, reqId, respId and adSource from the item. A null item changes nothing, so
        // earlier identifiers remain.
        if (adItemData != null) {
            setPosId(adItemData.getPosId());
            setReqId(adItemData.getReqId());
            setRespId(adItemData.getRespId());
            setAdSource(adItemData.getAdSource());
        }
    }

    public MaterialData getMaterialData() {
        return materialData;
    }

    /**
     * Stores the material and, when it is non-null, overwrites templateId with the material's id.
     * Passing null clears materialData but keeps the last templateId.
     */
    public void setMaterialData(MaterialData materialData) {
        this.materialData = materialData;
        if (materialData != null) {
            setTemplateId(materialData.getTemplateId());
        }
    }

    public String getRsCode() {
        return rsCode;
    }

    public void setRsCode(String rsCode) {
        this.rsCode = rsCode;
    }

    public String getRsMsg() {
        return rsMsg;
    }

    public void setRsMsg(String rsMsg) {
        this.rsMsg = rsMsg;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getRespId() {
        return respId;
    }

    public void setRespId(String respId) {
        this.respId = respId;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    /**
     * Declared after its accessors, but written and read last in the parcel.
     */
    public String adSource;

    private static final String TAG = "AdRenderData";

    public static final Parcelable.Creator<AdRenderData> CREATOR = new Parcelable.Creator<AdRenderData>() {
        @Override
        public AdRenderData createFromParcel(Parcel source) {
            return new AdRenderData(source);
        }

        @Override
        public AdRenderData[] newArray(int size) {
            return new AdRenderData[size];
        }
    };

    // 设置广告数据
    public void setAdHelperData(AdHelper.AdHelperData adHelperData) {
        // Copies the identifiers through setAdItemData and the template id from the helper's
        // material without storing either object, so the adItemData and materialData fields stay
        // unchanged. A null helper or null material leaves the matching values as they were.
        if (adHelperData != null) {
            setAdItemData(adHelperData.adItemData);
            MaterialData materialData = adHelperData.materialData;
            if (materialData != null) {
                setTemplateId(materialData.getTemplateId());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must mirror AdRenderData(Parcel). templateId goes out as an int, while
        // the identifier fields are strings.
        try {
            dest.writeString(posId);
            // The nested writes catch only Exception, so an Error there reaches the outer
            // Throwable handler and skips the remaining writes.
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
        } catch (Throwable throwable) {
            LogTool.w(TAG, "writeToParcel() failed", throwable);
        }
    }

    public AdRenderData(Parcel in) {
        try {
            // Reads in the same order as writeToParcel. A failed nested read is logged and leaves
            // that field null, and reading continues with rsCode.
            this.posId = in.readString();
            try {
                this.adItemData = in.readParcelable(AdItemData.class.getClassLoader());
            } catch (Exception e) {
                LogTool.w(TAG, "adItemData read failed", e);
            }
            try {
                this.materialData = in.readParcelable(MaterialData.class.getClassLoader());
            } catch (Exception e) {
                LogTool.w(TAG, "materialData read failed", e);
            }
            this.rsCode = in.readString();
            this.rsMsg = in.readString();
            this.templateId = in.readInt();
            this.reqId = in.readString();
            this.respId = in.readString();
            this.ret = in.readString();
            this.adSource = in.readString();
        } catch (Throwable throwable) {
            LogTool.w(TAG, "AdRenderData() failed", throwable);
        }
    }
}
