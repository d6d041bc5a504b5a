/*
 * Holds a captcha page returned as JSON, made of the html to show and an optional dialog size, and
 * carries both between components as a Parcelable. parserJson builds it from a JSON string and
 * reads the nested size through DialogSize.parserJson. pageHtmlAvail tells whether there is html
 * to display.
 */
package com.platform.usercenter.sdk.captcha;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaPageResponse implements Parcelable {

    private static final String TAG = "CaptchaPageResponse";
    public String html;
    public DialogSize dialogSize;

    public CaptchaPageResponse() {}

    /**
     * Returns null for a null or empty string; otherwise it always returns an object. If the
     * string is not valid JSON, the JSONException is logged and an object with null html comes
     * back, so callers should check pageHtmlAvail rather than null alone. If only the size fails
     * to parse, html is kept and dialogSize stays null.
     */
    public static CaptchaPageResponse parserJson(String jsonstr) {
        if (TextUtils.isEmpty(jsonstr)){
            return null;
        }
        CaptchaPageResponse captchaPageResponse = null;
        try {
            captchaPageResponse = new CaptchaPageResponse();
            JSONObject json = new JSONObject(jsonstr);
            captchaPageResponse.html = UCUtils.getjsonString(json, "html");
            // The size is read as a string and parsed again as its own JSON object; an empty value
            // leaves dialogSize null.
            String dialogSize = UCUtils.getjsonString(json, "dialogSize");
            if (!TextUtils.isEmpty(dialogSize)) {
                captchaPageResponse.dialogSize = DialogSize.parserJson(dialogSize);
            }
        } catch (JSONException e) {
            Log.e(TAG,e.getMessage());
        }
        return captchaPageResponse;
    }

    /**
     * 页面是否可用
     */
    public boolean pageHtmlAvail(){
        return !TextUtils.isEmpty(html);
    }

    @Override
    public String toString() {
        return "CaptchaPageResponse{" +
                "html='" + html + '\'' +
                ", dialogSize=" + dialogSize +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, html then dialogSize, must match the read order in the Parcel
        // constructor.
        dest.writeString(this.html);
        dest.writeParcelable(this.dialogSize, flags);
    }

    public CaptchaPageResponse(Parcel in) {
        this.html = in.readString();
        // DialogSize's class loader is needed so that readParcelable can find its CREATOR.
        this.dialogSize = in.readParcelable(DialogSize.class.getClassLoader());
    }

    public static final Creator<CaptchaPageResponse> CREATOR = new Creator<CaptchaPageResponse>() {
        @Override
        public CaptchaPageResponse createFromParcel(Parcel source) {
            return new CaptchaPageResponse(source);
        }

        @Override
        public CaptchaPageResponse[] newArray(int size) {
            return new CaptchaPageResponse[size];
        }
    };

    /**
     * Dialog height and width as received in the page JSON. UCCaptchaDialogActivity treats values
     * of zero or less as unset and scales the others by screen density.
     */
    public static class DialogSize  implements Parcelable{

        public int dialogHeight;
        public int dialogWidth;

        public DialogSize() {}

        /**
         * Returns null for empty input. Malformed JSON throws JSONException, which the outer
         * parserJson catches.
         */
        public static DialogSize parserJson(String jsonstr) throws JSONException {
            DialogSize size = null;
            if (TextUtils.isEmpty(jsonstr)){
                return size;
            }
            size = new DialogSize();
            JSONObject json = new JSONObject(jsonstr);
            size.dialogHeight = UCUtils.getjsonInt(json, "dialogHeight");
            size.dialogWidth = UCUtils.getjsonInt(json, "dialogWidth");
            return size;
        }

        @Override
        public String toString() {
            return "DialogSize{" +
                    "dialogHeight=" + dialogHeight +
                    ", dialogWidth=" + dialogWidth +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Height is written before width, matching the order the Parcel constructor reads
            // them.
            dest.writeInt(this.dialogHeight);
            dest.writeInt(this.dialogWidth);
        }

        public DialogSize(Parcel in) {
            this.dialogHeight = in.readInt();
            this.dialogWidth = in.readInt();
        }

        public static final Creator<DialogSize> CREATOR = new Creator<DialogSize>() {
            @Override
            public DialogSize createFromParcel(Parcel source) {
                return new DialogSize(source);
            }

            @Override
            public DialogSize[] newArray(int size) {
                return new DialogSize[size];
            }
        };
    }
}
