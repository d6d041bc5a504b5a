/*
 * Produces a decrypted copy of a bundled encrypted PEM asset and returns its path. handleCaWlFile
 * returns filesDir/xgamecrt/dcawl.pem at once when it exists; otherwise checkCopyFilePath copies
 * the asset FILE_DEFAULT under targetFilePath, file2Bytes reads that copy, decryptData decrypts it
 * with AES/CBC/PKCS5Padding and bytes2File writes the result. The chain therefore runs only while
 * the output file is absent. A missing source or a failed decryption makes it return null.
 */
package com.nearme.play.sdk.utils;

import android.content.Context;

import com.nearme.play.log.QGLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * copy cawl file ,and decrypt bytes with aes algorithm
 */
public class GameAESFileHelper {
    public static final String TAG = "GameAESFileHelper";
    /**
     * Asset path, also reused as the relative path of the copy under targetFilePath.
     */
    private static final String FILE_DEFAULT = "xgamecrt/ecawl.pem";
    /**
     * Passed as the key by handleCaWlFile and always used as the IV by decryptData.
     */
    private static final String FILE_SE = "1234567891234567";

    /**
     * byte[] to file
     */
    public static File bytes2File(byte[] bytes, String filePath) {
        // Overwrites any existing file at filePath, creating missing parent directories first; on
        // a write error the partial file is deleted and the error is only logged.
        File file = null;
        FileOutputStream fo = null;
        BufferedOutputStream bo = null;
        try {
            file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fo = new FileOutputStream(file);
            bo = new BufferedOutputStream(fo);
            bo.write(bytes);
        } catch (Exception e) {
            boolean deletRet = false;
            if (file.exists()) {
                deletRet = file.delete();
            }
            QGLog.e(TAG, " byte to file e = " + e.toString() + " delete ret = " + deletRet);
            e.printStackTrace();
        } finally {
            // Closing the buffered stream first flushes its buffer into fo; closing fo first would
            // lose the bytes still buffered.
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        QGLog.d(TAG, "byte to file : " + file);
        return file;
    }

    /**
     * check default file copy path ,if not exist, create
     */
    private static String checkCopyFilePath(Context context, String targetFilePath) {
        // The copy is made only when certFile is missing, so an existing file at that path is used
        // as-is without comparing it to the asset.
        File certFile = new File(targetFilePath, FILE_DEFAULT);
        if (!certFile.exists()) {
            File parentFile = certFile.getParentFile();
            // mkdirs returns false when the directory already exists, so an existing directory
            // is accepted as well.
            boolean ret = parentFile.mkdirs() || parentFile.isDirectory();
            if (!ret) {
                return null;
            }
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                is = context.getAssets().open(FILE_DEFAULT);
                fos = new FileOutputStream(certFile);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();
                is.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                certFile.delete();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A failed copy removes the partial file, so it does not pass this check.
        if (!certFile.exists()) {
            return null;
        }
        return certFile.getAbsolutePath();
    }


    /**
     * read file to byte[]
     */
    public static byte[] file2Bytes(String filePath) {
        byte[] buffer = null;
        // Returns null when the file is missing or reading fails; otherwise the whole file is
        // loaded into memory.
        File file = new File(filePath);
        if (!file.exists()) {
            QGLog.e(TAG, filePath + " file is not exist!");
            return null;
        }
        try (FileInputStream fi = new FileInputStream(file);
             ByteArrayOutputStream bos = new ByteArrayOutputStream(1024)) {
            byte[] b = new byte[1024];
            int len;
            while ((len = fi.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            fi.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (Exception e) {
            QGLog.e(TAG, "file to byte e = " + e.toString());
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * copy cawl file ,and decrypt with aes algorithm
     */
    public static String handleCaWlFile(Context context, String targetFilePath) {
        long runTimeStart = System.currentTimeMillis();
        // The decrypted output lives in app-private storage at a fixed path, independent of
        // targetFilePath.
        String finalFilePath = context.getFilesDir().getAbsolutePath() + "/xgamecrt/dcawl.pem";
        File finalFile = new File(finalFilePath);
        // An existing output file is returned without checking its content, which skips copying
        // and decryption on later calls.
        if (finalFile.exists()) {
            QGLog.d(TAG, " handle file already exists = " + finalFilePath
                    + ", cost time = " + (System.currentTimeMillis() - runTimeStart));
            return finalFilePath;
        }
        String defaultCaWlPath = checkCopyFilePath(context, targetFilePath);
        QGLog.d(TAG, " defaultCaWlPath = " + defaultCaWlPath);
        // A null path from checkCopyFilePath means no source file is available.
        if (defaultCaWlPath == null) {
            return null;
        }
        byte[] defaultFileBytes = file2Bytes(defaultCaWlPath);
        byte[] finalFileBytes = decryptData(FILE_SE, defaultFileBytes);
        QGLog.d(TAG, " final file path = " + finalFilePath);
        // If decryption failed, finalFileBytes is null and no file is written.
        if (finalFileBytes == null) {
            return null;
        }
        bytes2File(finalFileBytes, finalFilePath);
        QGLog.d(TAG, "handle file cost time = " + (System.currentTimeMillis() - runTimeStart));
        return finalFilePath;
    }

    /**
     * decrypt data with aes algorithm
     *
     * @param key       key to decrypt
     * @param cryptData data to decrypt
     */
    public static byte[] decryptData(String key, byte[] cryptData) {
        // Returns null on any failure, including a null cryptData or a padding error; the key's
        // bytes must be 16, 24 or 32 long for AES, and CBC needs a 16-byte IV.
        byte[] passBytes = null;
        try {
            // getBytes uses the platform's default charset to turn the key text into key bytes.
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            byte[] ivBytes = FILE_SE.getBytes();
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher cipher;
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            passBytes = cipher.doFinal(cryptData);
        } catch (Exception e) {
            QGLog.e(TAG, " decryptData e = " + e.toString());
            e.printStackTrace();
        }
        return passBytes;
    }

}
