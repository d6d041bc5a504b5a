package com.nearme.instant.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import app.core.v100800.BarCodeProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * The card provider's "createBarCodeProvider" binder (com.nearme.instant.barcode.IBarCodeProvider, code 1 as
 * BarCodeProviderProxy writes it): recognize tells whether the image, the file at imagePath or else the Base64
 * originImageData, holds a code that zxing reads.
 */
public class BarCodeProviderImpl extends Binder implements BarCodeProvider {
    static final String DESCRIPTOR = "com.nearme.instant.barcode.IBarCodeProvider";

    public BarCodeProviderImpl() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String originImageData = data.readString();
        String imagePath = data.readString();
        boolean found = recognize(data.readInt(), originImageData, imagePath);
        reply.writeNoException();
        reply.writeInt(found ? 1 : 0);
        return true;
    }

    @Override
    public boolean recognize(int imageType, String originImageData, String imagePath) {
        Bitmap bitmap;
        if (!TextUtils.isEmpty(imagePath)) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        } else if (!TextUtils.isEmpty(originImageData)) {
            byte[] bytes = Base64.decode(originImageData, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        try {
            new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }
}
