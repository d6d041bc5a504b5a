package com.nearme.platform.cache;

import com.nearme.common.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps each entry in a file of the disk directory (named by the converter): the expiry time,
 * then the converted value. The least recently used files go first when the config's disk count
 * or disk size is passed. Without a disk directory it uses the app's cache directory.
 */
public class DiskCache extends Cache {

    private File dir;

    public DiskCache(Converter<?, ?> converter) {
        super(converter);
    }

    @Override
    public void initialize() {
        dir = config.getDiskDir();
        if (dir == null) {
            dir = new File(AppUtil.getAppContext().getCacheDir(), "platform_cache");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    protected Object read(Object key) {
        return read(key, new long[1]);
    }

    /**
     * Also hands back the entry's expiry time in expireAtOut[0].
     */
    Object read(Object key, long[] expireAtOut) {
        File file = new File(dir, converter.toFileName(key));
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            long expireAt = in.readLong();
            expireAtOut[0] = expireAt;
            if (expired(expireAt)) {
                in.close();
                in = null;
                file.delete();
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            file.setLastModified(System.currentTimeMillis());
            return converter.fromBytes(bytes.toByteArray());
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void write(Object key, Object value, long expireAt) {
        File file = new File(dir, converter.toFileName(key));
        DataOutputStream out = null;
        try {
            byte[] data = converter.toBytes(value);
            out = new DataOutputStream(new FileOutputStream(file));
            out.writeLong(expireAt);
            out.write(data);
        } catch (IOException e) {
            file.delete();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        int count = files.length;
        for (int i = 0; i < files.length - 1
                && ((config.getDiskCount() > 0 && count > config.getDiskCount())
                || (config.getDiskSize() > 0 && total > config.getDiskSize())); i++) {
            total -= files[i].length();
            count--;
            files[i].delete();
        }
    }
}
