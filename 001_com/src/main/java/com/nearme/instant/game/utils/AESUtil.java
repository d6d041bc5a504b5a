/*
 * Encrypts and decrypts whole files with AES/CBC/PKCS5Padding plus a one-byte XOR over the
 * ciphertext. Each public call first runs init to fill the shared static IV, KEY and mask, either
 * from a supplied key string or from the FileUtils.getStringMD5 value of hashMsg. It then gets a
 * Cipher from initAESCipher. Encryption runs AES then XOR, and decryption runs XOR then AES, so
 * the two reverse each other only when init gets the same inputs.
 */
package com.nearme.instant.game.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private final static String TAG = "AESUtil";

    /**
     * Both hold 16 characters. When getBytes encodes each character as one byte, that gives 16
     * bytes each, which is the AES-128 key size and the CBC block size.
     */
    private static String IV;
    private static String KEY;
    /**
     * XOR mask. The (byte) cast uses only its low 8 bits, and a value of 0 or less makes both
     * public methods return at once.
     */
    private static int numOfEncAndDec = 0x81;

    /**
     * Without a key, IV and KEY are characters 0–15 and 16–31 of the FileUtils.getStringMD5 value
     * of hashMsg, which must have at least 32 characters, and the mask resets to its default. With
     * a key, the same split applies and the remaining characters are read as hex for the mask; for
     * example, a 34-character key ending in 7f gives 127.
     */
    private static void init(String hashMsg, String key){
        if(TextUtils.isEmpty(key)){
            numOfEncAndDec = 0x81;
            String tempMsg = FileUtils.getStringMD5(hashMsg);
            if(TextUtils.isEmpty(tempMsg)){
                return;
            }else{
                IV = tempMsg.substring(0, 16);
                if(TextUtils.isEmpty(IV)){
                    return;
                }
                KEY = tempMsg.substring(16, 32);
            }
        }
        else{
            IV = key.substring(0, 16);
            KEY = key.substring(16, 32);
            String temp = key.substring(32, key.length());
            // The mask is zeroed first, so an unparsable or empty tail (as with a key of exactly
            // 32 characters) leaves 0, and the callers' check then ends the call.
            numOfEncAndDec = 0;
            try{
                numOfEncAndDec = Integer.parseInt(temp,16);
            }catch(Exception e){
                XGameLogger.e(TAG, e.toString());
            }
        }
    }

    /**
     * Reads the IV and KEY set by init. Setup exceptions are logged and null is returned.
     */
    private static Cipher initAESCipher(int mode){
        Cipher cipher=null;
        try {
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());
            SecretKeySpec secretKeySpec = new SecretKeySpec(KEY.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, secretKeySpec, ivSpec);
        }catch (NoSuchPaddingException e) {
            XGameLogger.e(TAG, e.toString());
        } catch (InvalidKeyException e) {
            XGameLogger.e(TAG, e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            XGameLogger.e(TAG, e.toString());
        } catch (NoSuchAlgorithmException e) {
            XGameLogger.e(TAG, e.toString());
        }
        return cipher;
    }
    /**
     * Returns without writing when the source is not a regular file, when the parent directory
     * cannot be made, or when targetPath already exists, because createNewFile then returns false.
     */
    public static void encryptFile(String hashMsg, String key, String sourcePath, String targetPath){
        init(hashMsg,key);
        if(TextUtils.isEmpty(IV) || TextUtils.isEmpty(KEY) || (numOfEncAndDec <= 0)){
            return;
        }

        File sourceFile = new File(sourcePath);
        File targetFile = new File(targetPath);

        if(!sourceFile.exists() || !sourceFile.isFile()) {
            return;
        }

        if(!targetFile.getParentFile().exists() && !targetFile.getParentFile().mkdirs()){
            return;
        }

        try {
            if(!targetFile.createNewFile()){
                return;
            }
        } catch (IOException e) {
            XGameLogger.e(TAG, e.toString());
            return;
        }

        FileInputStream in = null;
        FileOutputStream out = null;
        try{
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(targetFile);
            Cipher cipher = initAESCipher(Cipher.ENCRYPT_MODE);
            CipherInputStream cis = new CipherInputStream(in, cipher);
            int length;
            byte[] outBytes = new byte[1024];
            byte[] bytes = new byte[1024];

            // The cipher stream yields ciphertext, including the padded final block at end of
            // input, and each byte is XORed before writing.
            while ((length = cis.read(bytes)) != -1) {
                for(int i=0;i<length;i++){
                    outBytes[i] = (byte)((int)bytes[i] ^ numOfEncAndDec);
                }
                out.write(outBytes, 0, length);
                out.flush();
            }
            cis.close();
        } catch (IOException e) {
            XGameLogger.e(TAG, e.toString());
        }finally {
            if(out != null){
                try {
                    out.close();
                }catch (IOException e){
                    XGameLogger.e(TAG, e.toString());
                }
            }

            if(in != null) {
                try {
                    in.close();
                }catch (IOException e){
                    XGameLogger.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Needs the same init inputs used for encryption and, like encryptFile, a target file that
     * does not exist yet.
     */
    public static void decryptFile(String hashMsg, String key, String sourcePath, String targetPath){
        init(hashMsg, key);
        if(TextUtils.isEmpty(IV) || TextUtils.isEmpty(KEY) || (numOfEncAndDec <= 0)){
            return;
        }

        File sourceFile = new File(sourcePath);
        File targetFile = new File(targetPath);
        if(sourceFile.exists() && sourceFile.isFile()){
            if(!targetFile.getParentFile().exists() && !targetFile.getParentFile().mkdirs()){
                return;
            }

            try {
                if(!targetFile.createNewFile()){
                    return;
                }
            } catch (IOException e) {
                XGameLogger.e(TAG, e.toString());
                return;
            }
        }else{
            return;
        }

        FileInputStream in = null;
        FileOutputStream out = null;
        try{
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(targetFile);
            Cipher cipher = initAESCipher(Cipher.DECRYPT_MODE);
            //File size must divisible by 16

            CipherOutputStream cis = new CipherOutputStream(out, cipher);
            int length;
            byte[] outBytes = new byte[1024];
            byte[] bytes = new byte[1024];

            while ((length = in.read(bytes)) >= 0) {
                for(int i=0;i<length;i++){
                    // Undoes the XOR to recover the ciphertext before the CipherOutputStream
                    // decrypts it into out.
                    outBytes[i] = (byte)((int)bytes[i] ^ numOfEncAndDec);
                }
                cis.write(outBytes, 0, length);
            }
            // Closing finishes the final block and strips its padding, so without it the plaintext
            // tail is lost. It also closes out.
            cis.close();
        } catch (IOException e) {
            XGameLogger.e(TAG, e.toString());
        }finally {
            if(in != null) {
                try {
                    in.close();
                }catch (IOException e){
                    XGameLogger.e(TAG, e.toString());
                }
            }

            if(out != null){
                try {
                    out.close();
                }catch (IOException e){
                    XGameLogger.e(TAG, e.toString());
                }
            }
        }
    }
}
