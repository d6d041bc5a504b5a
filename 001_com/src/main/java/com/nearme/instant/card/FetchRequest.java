/*
 * Carries a fetch request (method, URL, header strings, optional body and response type) across
 * processes as a Parcelable; the nested RequestBody and FormFile types are parceled inline. Each
 * writeToParcel must write fields in the same order its Parcel constructor reads them. A nullable
 * nested object is preceded by a 1/0 marker byte, which tells the reader whether to unparcel it.
 */
package com.nearme.instant.card;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class FetchRequest implements Parcelable {

    public String mMethod;
    public String mUrl;
    /**
     * A flat string array; this class enforces no pairing or format of its entries.
     */
    public String[] mHeaders;
    public RequestBody mBody;
    public String mResponseType;

    public FetchRequest() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mMethod);
        parcel.writeString(this.mUrl);
        parcel.writeStringArray(this.mHeaders);
        // Marker 1 means a RequestBody follows inline. Marker 0 means none follows, and the reader
        // leaves mBody null.
        if (this.mBody != null) {
            parcel.writeByte((byte) 1);
            // Written directly rather than through writeParcelable, so no class name enters the
            // parcel and the reader must call RequestBody.CREATOR itself.
            this.mBody.writeToParcel(parcel, 0);
        } else {
            parcel.writeByte((byte) 0);
        }
        parcel.writeString(this.mResponseType);
    }

    public static final @NonNull Creator<FetchRequest> CREATOR
            = new Creator<FetchRequest>() {
        @Override
        public FetchRequest createFromParcel(Parcel parcel) {
            return new FetchRequest(parcel);
        }

        @Override
        public FetchRequest[] newArray(int size) {
            return new FetchRequest[size];
        }
    };

    /**
     * Reads in exactly the write order. A change to writeToParcel must be mirrored here, or later
     * fields are read from the wrong position.
     */
    public FetchRequest(Parcel parcel) {
        this.mMethod = parcel.readString();
        this.mUrl = parcel.readString();
        this.mHeaders = parcel.createStringArray();
        if (parcel.readByte() == 1) {
            this.mBody = FetchRequest.RequestBody.CREATOR.createFromParcel(parcel);
        }
        this.mResponseType = parcel.readString();
    }

    /**
     * Describes one file part of a form body by field name, file name, type and content Uri. The
     * Uri may be null, so it is parceled behind a marker byte.
     */
    public static class FormFile implements Parcelable {

        public String formName;
        public String fileName;
        public String fileType;
        public Uri uri;

        public FormFile(String formName, String fileName, String fileType, Uri uri) {
            this.formName = formName;
            this.fileName = fileName;
            this.fileType = fileType;
            this.uri = uri;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.formName);
            parcel.writeString(this.fileName);
            parcel.writeString(this.fileType);
            if (this.uri != null) {
                parcel.writeByte((byte) 1);
                this.uri.writeToParcel(parcel, 0);
            } else {
                parcel.writeByte((byte) 0);
            }
        }

        public static final @NonNull Creator<FormFile> CREATOR
                = new Creator<FormFile>() {
            @Override
            public FormFile createFromParcel(Parcel parcel) {
                return new FormFile(parcel);
            }

            @Override
            public FormFile[] newArray(int size) {
                return new FormFile[size];
            }
        };

        public FormFile(Parcel parcel) {
            this.formName = parcel.readString();
            this.fileName = parcel.readString();
            this.fileType = parcel.readString();
            if (parcel.readByte() == 1) {
                this.uri = Uri.CREATOR.createFromParcel(parcel);
            }
        }
    }


    /**
     * All five fields are parceled. The class itself does not tie isForm or type to which of
     * params, data or formFile is filled.
     */
    public static class RequestBody implements Parcelable {
        public static final String DATA_TYPE_TEXT = "text";
        public static final String DATA_TYPE_ARRAYBUFFER = "arraybuffer";
        public static final String DATA_TYPE_JSON = "json";

        public boolean isForm;
        public Map<String, String> params;
        /**
         * The default applies only to bodies built in code; an unparceled body takes whatever
         * string was written, including null.
         */
        public String type = DATA_TYPE_TEXT;
        public byte[] data;
        public FormFile[] formFile;

        public RequestBody() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeByte((byte) (this.isForm ? 1 : 0));
            parcel.writeMap(this.params);
            parcel.writeString(this.type);
            parcel.writeByteArray(this.data);
            // A null formFile array reads back as null, and the array is rebuilt on the other side
            // through FormFile.CREATOR.
            parcel.writeTypedArray(this.formFile, flags);
        }

        public static final @NonNull Creator<RequestBody> CREATOR
                = new Creator<RequestBody>() {
            @Override
            public RequestBody createFromParcel(Parcel parcel) {
                return new RequestBody(parcel);
            }

            @Override
            public RequestBody[] newArray(int size) {
                return new RequestBody[size];
            }
        };


        public RequestBody(Parcel parcel) {
            this.isForm = parcel.readByte() != 0;
            // A new HashMap is created before readMap fills it, so params is never null on an
            // unparceled body, even when a null map was written.
            this.params = new HashMap<>();
            parcel.readMap(params, getClass().getClassLoader());
            this.type = parcel.readString();
            this.data = parcel.createByteArray();
            this.formFile = parcel.createTypedArray(FormFile.CREATOR);
        }
    }

}
