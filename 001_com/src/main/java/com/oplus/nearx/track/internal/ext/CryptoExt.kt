package com.oplus.nearx.track.internal.ext

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.zip.GZIPOutputStream
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Body compression, digests and the AES body encryption of the upload requests; hex is lower case. */
private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

fun compress(content: String): ByteArray = ByteArrayOutputStream().also { out ->
    GZIPOutputStream(out).use { it.write(content.toByteArray(Charsets.UTF_8)) }
}.toByteArray()

fun ByteArray.byteMerger(other: ByteArray): ByteArray? = this + other

fun ByteArray.sha256(): String? = runCatching { MessageDigest.getInstance("SHA-256").digest(this).toHex() }.getOrNull()

fun md5(text: String): String = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).toHex()

fun getHmacSHA1(data: ByteArray, key: String): String? = runCatching {
    Mac.getInstance("HmacSHA1").run {
        init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA1"))
        doFinal(data).toHex()
    }
}.getOrNull()

/** The key's UTF-8 bytes in 16 bytes (cut or zero-padded), as AESUtils takes its keys. */
fun makeSecretKey(key: String): SecretKeySpec =
    SecretKeySpec(key.toByteArray(Charsets.UTF_8).copyOf(16), "AES")

/** The encrypted bytes and the Base64 of the random IV they need; null when encryption fails. */
fun getAESWithCBCPKCS5Padding(data: ByteArray, key: SecretKeySpec): Pair<ByteArray, String>? = runCatching {
    val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
    Pair(cipher.doFinal(data), Base64.encodeToString(iv, Base64.NO_WRAP))
}.getOrNull()
