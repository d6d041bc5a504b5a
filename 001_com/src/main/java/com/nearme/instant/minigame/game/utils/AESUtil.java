/*
 * Encrypts and decrypts files with AES/CBC/PKCS5Padding and adds a per-byte XOR mask. An encrypted
 * file is the AES ciphertext XORed byte by byte, and decryption undoes the XOR first and then the
 * AES. Each public call first runs init, which overwrites the shared static IV, KEY and
 * numOfEncAndDec; initAESCipher then reads those fields. Errors are only logged and the methods
 * return void, so a caller can find out about a failure only by checking the output file.
 */
package com.nearme.instant.minigame.game.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String TAG = "AESUtil";
    private static String IV = null;//初始向量
    private static String KEY = null;//加解密密钥
    private static int numOfEncAndDec = 0x81;

    /**
     * If the output file already exists, createNewFile returns false and the method returns
     * without writing.
     */
    public static void decryptFile(String decryptKey, String decryptInfo, String inputFile, String outputFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        init(decryptKey, decryptInfo);
        if (TextUtils.isEmpty(IV) || TextUtils.isEmpty(KEY) || numOfEncAndDec <= 0) return;//计算参数是否出错
        try {
            File fInFile = new File(inputFile);
            File fOutFile = new File(outputFile);
            if (!(fInFile.exists() && fInFile.isFile())) return;
            if (!(fOutFile.getParentFile().exists() || fOutFile.getParentFile().mkdirs()))
                return;
            if (!fOutFile.createNewFile()) return;
            fis = new FileInputStream(fInFile);
            fos = new FileOutputStream(fOutFile);
            Cipher cipher = initAESCipher(Cipher.DECRYPT_MODE);
            CipherOutputStream cos = new CipherOutputStream(fos, cipher);
            byte[] buf = new byte[1024];
            byte[] buf2 = new byte[1024];
            int read;
            // Each chunk is XORed with the mask and then fed to the decrypting stream. Because the
            // byte is widened to int before the XOR and cast back, only the low 8 bits of the mask
            // count; for example, 0x10 ^ 0x81 gives 0x91.
            while ((read = fis.read(buf)) >= 0) {
                for (int i = 0; i < read; i++) {
                    buf2[i] = (byte) (buf[i] ^ numOfEncAndDec);
                }
                cos.write(buf2, 0, read);
            }
            // Closing the cipher stream writes the final block and strips the padding; without it,
            // the output is cut short. It also closes fos, so the later close in finally finds fos
            // already closed.
            cos.close();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    public static void encryptFile(String encryptKey, String encryptInfo, String inputFile, String outputFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        // Encrypting uses the same key, info and mask rules as decrypting, so the same arguments
        // undo the result.
        init(encryptKey, encryptInfo);
        if (TextUtils.isEmpty(IV) || TextUtils.isEmpty(KEY) || numOfEncAndDec <= 0) return;//计算参数是否出错
        File fInFile = new File(inputFile);
        File fOutFile = new File(outputFile);
        if (!fInFile.exists() || !fInFile.isFile()) return;
        if (!(fOutFile.getParentFile().exists() || fOutFile.getParentFile().mkdirs())) return;
        try {
            if (!fOutFile.createNewFile()) return;
            fis = new FileInputStream(fInFile);
            fos = new FileOutputStream(fOutFile);
            Cipher cipher = initAESCipher(Cipher.ENCRYPT_MODE);
            CipherInputStream cin = new CipherInputStream(fis, cipher);
            byte[] buf = new byte[1024];
            byte[] buf2 = new byte[1024];
            int read;
            // Reading through the CipherInputStream yields AES ciphertext, including the final
            // padded block at end of stream, and each chunk is XORed before it is written.
            while ((read = cin.read(buf)) != -1) {
                for (int i = 0; i < read; i++) {
                    buf2[i] = (byte) (buf[i] ^ numOfEncAndDec);
                }
                fos.write(buf2, 0, read);
                fos.flush();
            }

            cin.close();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * With empty info, the key's MD5 string supplies the IV (characters 0 to 15) and the KEY
     * (characters 16 to 31), which needs a digest of at least 32 characters, and the mask is reset
     * to its default. If the digest is empty, the IV and KEY from an earlier call stay in place.
     */
    private static void init(String key, String decryptInfo) {
        if (TextUtils.isEmpty(decryptInfo)) {//明文密钥
            numOfEncAndDec = 0x81;
            String dk = HashUtil.GetStringMD5(key);
            if (TextUtils.isEmpty(dk)) return;
            IV = dk.substring(0, 16);
            if (TextUtils.isEmpty(IV)) return;
            KEY = dk.substring(16, 32);
        } else {
            // Info shorter than 32 characters throws StringIndexOutOfBoundsException here, which
            // is not caught.
            IV = decryptInfo.substring(0, 16);
            KEY = decryptInfo.substring(16, 32);
            String hexStr = decryptInfo.substring(32, decryptInfo.length());
            try {
                // The suffix after character 32 is parsed as hex; for example, "81" gives 129. An
                // unparsable suffix is logged and leaves the previous mask unchanged.
                numOfEncAndDec = Integer.parseInt(hexStr, 16);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }


    /**
     * 初始化 AES Cipher
     * CBC模式的向量长度要和分组长度一致，为128位，即16个字节。
     *
     * @param opmode Cipher.ENCRYPT_MODE 或者 Cipher.DECRYPT_MODE
     * @return 初始化后的Cipher，出错时为null
     */
    private static Cipher initAESCipher(int opmode) {
        Cipher cipher = null;
        try {
            // getBytes uses the default charset. Sixteen ASCII characters give a 16-byte IV, which
            // matches the CBC block size, and a 16-byte AES-128 key.
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
            SecretKeySpec keyspec = new SecretKeySpec(KEY.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//使用CBC模式，需要一个向量iv，可增加加密算法的强度
            cipher.init(opmode, keyspec, iv);
        } catch (NoSuchPaddingException e) {
            Log.e(TAG, e.toString());
        } catch (InvalidKeyException e) {
            Log.e(TAG, e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(TAG, e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.toString());
        }
        return cipher;
    }

}
