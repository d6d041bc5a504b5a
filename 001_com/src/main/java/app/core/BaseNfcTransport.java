package app.core;

import android.nfc.NfcAdapter;
import android.nfc.tech.TagTechnology;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A tag of the NFC feature ("system.nfc") as a transport: the adapter and the tag it talks to. Each kind of tag
 * (NfcB, NfcV, MIFARE Classic, MIFARE Ultralight) gives the feature's name, its longest command, its timeout and
 * how it exchanges bytes.
 */
public abstract class BaseNfcTransport {
    public final NfcAdapter adapter;
    public final TagTechnology tagTechnology;

    public BaseNfcTransport(NfcAdapter adapter, TagTechnology tagTechnology) {
        this.adapter = adapter;
        this.tagTechnology = tagTechnology;
    }

    public abstract String getFeatureName();

    public abstract int getMaxLength();

    public abstract void setTimeout(int timeout);

    public abstract byte[] transceive(byte[] data) throws IOException;

    /**
     * Sends data through the tag's own transceive(byte[], boolean) (hidden in android.nfc.tech.BasicTagTechnology);
     * not raw, the NFC service handles the tag's commands itself (MIFARE read, write, authenticate ...).
     */
    public byte[] transceiveTag(TagTechnology tag, byte[] data, boolean raw) throws IOException {
        try {
            Method method = Class.forName("android.nfc.tech.BasicTagTechnology")
                    .getDeclaredMethod("transceive", byte[].class, boolean.class);
            method.setAccessible(true);
            return (byte[]) method.invoke(tag, data, raw);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IOException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
