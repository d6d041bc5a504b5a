/*
 * Holder whose kind and data fields mean different things in each role: a lazily loaded codec
 * list, a chain of link-error recovery strategies, a bounded recent-item set, a ring buffer of
 * base APK paths, a number format, a pooled-buffer stream copier, a bitmap releaser, and a writer
 * of DNS records. The constructor used decides which methods make sense. A method from another
 * role fails when it casts data. The recent-set and path-buffer methods are synchronized on the
 * instance.
 */
package app.core.v100800;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Parcel;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.util.Log;

import com.heytap.baselib.database.ITapDatabase$InsertType;
import com.heytap.httpdns.dnsList.AddressInfo;
import com.heytap.httpdns.whilteList.DomainWhiteEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.httpdns.IpInfo;

public class CodecAndPathHolder implements CodecListSource, ValueSupplier, FeatureFlag, ResourceReleaser, LinkErrorRecovery, PooledHolder, EntityWriter {
    public int kind;
    public Object data;
    public CodecAndPathHolder(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    /**
     * The codec list is fetched on the first call and reused afterwards. An index outside that
     * array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public MediaCodecInfo codecInfoAt(int index) {
        if(((MediaCodecInfo[])this.data) == null) {
            this.data = new MediaCodecList(this.kind).getCodecInfos();
        }

        return ((MediaCodecInfo[])this.data)[index];
    }

    /**
     * kind keeps its value between calls, so no strategy is asked twice. Example with three
     * strategies: the first fails, the second succeeds, kind ends at 2, and the next call starts
     * with the third. Once all have been used, the method returns false at once.
     */
    @Override
    public boolean recover(UnsatisfiedLinkError error, NativeLibrarySource[] sources) {
        LinkErrorRecovery[] strategies = (LinkErrorRecovery[])this.data;
        // Try each remaining strategy in turn until one recovers.
        while(this.kind < strategies.length) {
            if(strategies[this.kind++].recover(error, sources)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int codecCount() {
        if(((MediaCodecInfo[])this.data) == null) {
            this.data = new MediaCodecList(this.kind).getCodecInfos();
        }

        return ((MediaCodecInfo[])this.data).length;
    }

    @Override
    public boolean isSecurePlaybackSupported(String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
        return capabilities.isFeatureSupported("secure-playback");
    }

    /**
     * kind 0 expects a list of IpInfo, kind 1 a list of DomainWhiteEntity, and any other value a
     * single AddressInfo. All inserts use replace-on-conflict, so a row that clashes with an
     * existing one replaces it.
     */
    @Override
    public void writeEntries(EntityDao dao) {
        switch(this.kind) {
            case 0: {
                for(Object entry: ((List)this.data)) {
                    IpInfo info = (IpInfo)entry;
                    String host = info.getHost();
                    String carrier = info.getCarrier();
                    int dnsType = info.getDnsType();
                    // Host and carrier are escaped before going inside quotes in the condition.
                    // dnsType is an int and is added as is.
                    dao.queryCount(IpInfo.class, "host = \'" + escapeSql(host) + "\' AND " + "carrier" + " = " + "\'" + escapeSql(carrier) + "\' AND dnsType = \'" + dnsType + "\'");
                }

                dao.insertAll(((List)this.data), ITapDatabase$InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT);
                return;
            }
            case 1: {
                dao.queryCount(DomainWhiteEntity.class, "");
                dao.insertAll(((List)this.data), ITapDatabase$InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT);
                return;
            }
            default: {
                AddressInfo info = (AddressInfo)this.data;
                String host = info.getHost();
                String carrier = info.getCarrier();
                int dnsType = info.getDnsType();
                dao.queryCount(AddressInfo.class, "host = \'" + escapeSql(host) + "\' AND " + "carrier" + " = " + "\'" + escapeSql(carrier) + "\' AND dnsType = \'" + dnsType + "\'");
                dao.insertAll(SingletonLists.of(info), ITapDatabase$InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT);
                String ipHost = info.getHost();
                String ipCarrier = info.getCarrier();
                int ipDnsType = info.getDnsType();
                dao.queryCount(IpInfo.class, "host = \'" + escapeSql(ipHost) + "\' AND " + "carrier" + " = " + "\'" + escapeSql(ipCarrier) + "\' AND dnsType = \'" + ipDnsType + "\'");
                dao.insertAll(info.getIpList(), ITapDatabase$InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT);
            }
        }
    }

    // Doubles single quotes so a value cannot break out of its quoted SQL literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Acts as a recent list with capacity kind. When full, the oldest entry in insertion order is
     * dropped first. The item is then removed and added again, which moves it to the newest
     * position. With capacity 2 holding A and B, adding C leaves B and C.
     */
    public synchronized void addRecent(RecentItem item) {
        if(((LinkedHashSet)this.data).size() == this.kind) {
            ((LinkedHashSet)this.data).remove(((LinkedHashSet)this.data).iterator().next());
        }

        ((LinkedHashSet)this.data).remove(item);
        ((LinkedHashSet)this.data).add(item);
    }

    /**
     * kind 0 returns 2. kind 1 returns 3, because the inner switch sees 1 and takes its default.
     * Any other kind returns data.
     */
    @Override
    public Object get() {
        Integer two = 2;
        Integer three = 3;
        switch(this.kind) {
            case 0: {
                switch(this.kind) {
                    case 0: {
                        return two;
                    }
                    default: {
                        return three;
                    }
                }
            }
            case 1: {
                switch(this.kind) {
                    case 0: {
                        return two;
                    }
                    default: {
                        return three;
                    }
                }
            }
            default: {
                return this.data;
            }
        }
    }

    /**
     * Borrows a buffer of kind bytes from the pool in data and copies at most kind bytes per read
     * until read returns -1. The buffer goes back to the pool whether the copy finishes or throws.
     * The streams stay open.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = (byte[])((BufferPool)this.data).get(this.kind);
        try {
            while(true) {
                int read = input.read(buffer, 0, this.kind);
                if(read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }
        }
        catch(Throwable error) {
            ((BufferPool)this.data).release(buffer);
            throw error;
        }

        ((BufferPool)this.data).release(buffer);
    }

    /**
     * A non-null parcel is rewound to position 0 before a MediaItem is read from it, then
     * recycled, so the caller must not use it afterwards.
     */
    public void readItem(Parcel parcel) {
        Object callback = this.data;
        if(parcel == null) {
            ((MediaItemCallback)callback).getClass();
        }
        else {
            parcel.setDataPosition(0);
            MediaBrowserCompat$MediaItem.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            ((MediaItemCallback)callback).getClass();
        }
    }

    /**
     * Keeps a fixed-length ring buffer, with kind as the total number of paths ever recorded. With
     * length 3 and kind 4, the new path goes into slot 1. A path still held in the buffer returns
     * false without logging. A path that was overwritten earlier counts as new again.
     */
    public synchronized boolean recordBasePath(String apkPath) {
        String[] paths = (String[])this.data;
        int count = paths.length;
        int index;
        for(index = 0; index < count; ++index) {
            if(apkPath.equals(paths[index])) {
                return false;
            }
        }

        StringBuilder message = new StringBuilder();
        message.append("Recording new base apk path: ");
        message.append(apkPath);
        message.append("\n");
        this.dumpBasePaths(message);
        Log.w("SoLoader", message.toString());
        ((String[])this.data)[this.kind % ((String[])this.data).length] = apkPath;
        ++this.kind;
        return true;
    }

    /**
     * Lists at most one buffer's worth of paths, newest first. With length 3 and kind 4, record
     * indices 3, 2 and 1 map to slots 0, 2 and 1. Whether each file exists is checked while the
     * text is built.
     */
    public synchronized void dumpBasePaths(StringBuilder builder) {
        builder.append("Previously recorded ");
        builder.append(this.kind);
        builder.append(" base apk paths.");
        if(this.kind > 0) {
            builder.append(" Most recent ones:");
        }

        int i;
        for(i = 0; i < ((String[])this.data).length; ++i) {
            int recordIndex = this.kind - i - 1;
            if(recordIndex >= 0) {
                String path = ((String[])this.data)[recordIndex % ((String[])this.data).length];
                builder.append("\n");
                builder.append(path);
                builder.append(" (");
                builder.append(new File(path).exists() ? "exists" : "does not exist");
                builder.append(")");
            }
        }
    }

    /**
     * Builds a grouped pattern with digits zeros after the decimal point. 2 gives
     * ###,###,###,##0.00; 0 or a negative value gives no decimal point.
     */
    public void setPrecision(int digits) {
        int i;
        this.kind = digits;
        StringBuffer fraction = new StringBuffer();
        for(i = 0; i < digits; ++i) {
            if(i == 0) {
                fraction.append(".");
            }

            fraction.append("0");
        }

        this.data = new DecimalFormat("###,###,###,##0" + fraction.toString());
    }

    public synchronized int size2() {
        return this.kind;
    }

    /**
     * For kind 0 the tracker is told first, and the bitmap is recycled whether or not that call
     * throws.
     */
    @Override
    public void release(Object item) {
        switch(this.kind) {
            case 0: {
                try {
                    ((BitmapTracker)this.data).decrease(((Bitmap)item));
                }
                catch(Throwable error) {
                    ((Bitmap)item).recycle();
                    throw error;
                }

                ((Bitmap)item).recycle();
                return;
            }
            default: {
                ((ByteArrayTracker)this.data).getClass();
                throw null;
            }
        }
    }

    /**
     * mode 2 creates an empty path buffer of length size and rejects zero or negative sizes. mode
     * 5 sets up number formatting with size digits. Any other mode creates a recent-item set with
     * capacity size.
     */
    public CodecAndPathHolder(int size, int mode) {
        super();
        switch(mode) {
            case 2: {
                if(size <= 0) {
                    throw new IllegalArgumentException();
                }

                this.data = new String[size];
                this.kind = 0;
                return;
            }
            case 5: {
                this.setPrecision(size);
                return;
            }
        }

        this.data = new LinkedHashSet(size);
        this.kind = size;
    }

    public CodecAndPathHolder() {
        super();
    }
}
