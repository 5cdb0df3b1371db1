/*
 * Derives AES keys from two raw resources and uses them for AES/CBC/PKCS5 encryption and
 * decryption. The read functions load the raw bytes. installKey and defaultKey turn every four
 * bytes into one hex digit and pass the hex string through
 * YogaCallerShipment.PickBurmeseAppending, and the resulting bytes become the key for the matching
 * encrypt and decrypt pair. Every public path catches all Throwables, prints them and returns
 * null, so callers must check for null.
 */
package com.bribeza.yolohttp.cipher

import android.content.Context
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.bribeza.yolohttp.R
import com.bribeza.yolohttp.crypto.YogaCallerShipment
import com.bribeza.repository.http.util.crypto.RandomHex
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.experimental.and

object CipherHelper {

    /**
     * Reads the default key bytes as UTF-8 and keeps the first 16 characters. A null key, or a
     * string shorter than 16 characters, returns null by leaving the function from inside the let
     * block.
     */
    internal fun defaultKeyPrefix(context: Context): String? {
        return defaultKey(context)?.let {
            val str = String(it,  Charsets.UTF_8)
            if (TextUtils.isEmpty(str) || str.length < 16) {
                return null
            } else {
                str.substring(0, 16)
            }
        }
    }

    fun encryptWithInstallKey(context: Context, ivParams: String?, value: String): ByteArray? {
        try {
            // A null key, or one that is not 16, 24 or 32 bytes long, fails here or at init and
            // ends in the catch.
            val key = SecretKeySpec(installKey(context), "AES")
            // The IV is the UTF-8 bytes of ivParams, and AES/CBC needs exactly 16 bytes. A null
            // ivParams or any other length makes construction or init throw, and the method
            // returns null.
            val param = IvParameterSpec(ivParams?.toByteArray())
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, key, param)
            return cipher.doFinal(value.toByteArray())
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    fun decryptWithInstallKey(context: Context, ivParams: String?, encrypted: ByteArray): String? {
        try {
            val key = SecretKeySpec(installKey(context), "AES")
            val param = IvParameterSpec(ivParams?.toByteArray())
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, key, param)
            val originBytes = cipher.doFinal(encrypted)
            return String(originBytes, Charsets.UTF_8)
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    @WorkerThread
    fun encryptWithDefaultKey(context: Context, ivParams: String?, value: String): ByteArray? {
        try {
            val key = SecretKeySpec(defaultKey(context), "AES")
            val param = IvParameterSpec(ivParams?.toByteArray())
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, key, param)
            return cipher.doFinal(value.toByteArray())
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    @WorkerThread
    internal fun decryptWithDefaultKey(context: Context, ivParams: String?, encrypted: ByteArray): String? {
        try {
            val key = SecretKeySpec(defaultKey(context), "AES")
            val param = IvParameterSpec(ivParams?.toByteArray())
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, key, param)
            val originBytes = cipher.doFinal(encrypted)
            return String(originBytes, Charsets.UTF_8)
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    private fun readInstallResource(context: Context): ByteArray? {
        var inputStream: InputStream? = null
        try {
            inputStream = context.resources.openRawResource(R.raw.installcall)
            // The buffer is sized by available() and filled by a single read. Any exception
            // returns null, and the stream is closed in finally either way.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            return buffer
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            inputStream?.let {
                try {
                    it.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    private fun readDefaultResource(context: Context): ByteArray? {
        var inputStream: InputStream? = null
        try {
            inputStream = context.resources.openRawResource(R.raw.catcut)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            return buffer
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            inputStream?.let {
                try {
                    it.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    // Every four resource bytes give one hex digit built from their lowest bits.
    internal fun installKey(context: Context): ByteArray? {
        readInstallResource(context)?.let { bufferStream ->
            StringBuilder().let { sbBinary ->
                var i = 0
                // Bytes past the last full group of four are ignored: a 10-byte resource gives
                // times 2, uses 8 bytes and yields 2 hex digits.
                val times = bufferStream.size / 4
                while (i < times * 4) {
                    val b1 = bufferStream[i + 0] and 0x01
                    val b2 = bufferStream[i + 1] and 0x01
                    val b3 = bufferStream[i + 2] and 0x01
                    val b4 = bufferStream[i + 3] and 0x01
                    val sb = "$b1$b2$b3$b4"
                    // Example: lowest bits 1, 0, 1, 1 give "1011", which parses as 11 and appends
                    // "b". All-zero bits append "0", so each group always adds exactly one digit.
                    sbBinary.append(sb.toInt(2).toString(16))
                    i += 4
                }
                // PickBurmeseAppending receives the hex string, not the raw bits, and the UTF-8
                // bytes of its result become the key.
                return YogaCallerShipment.PickBurmeseAppending(sbBinary.toString()).toByteArray()
            }
        }
        return null
    }

    // Every four resource bytes give one hex digit built from their lowest bits.
    @WorkerThread
    internal fun defaultKey(context: Context):ByteArray? {
        readDefaultResource(context)?.let { bufferStream ->
            StringBuilder().let { sbBinary ->
                var i = 0
                val times = bufferStream.size / 4
                while (i < times * 4) {
                    val b1 = bufferStream[i + 0] and 0x01
                    val b2 = bufferStream[i + 1] and 0x01
                    val b3 = bufferStream[i + 2] and 0x01
                    val b4 = bufferStream[i + 3] and 0x01
                    val sb = "$b1$b2$b3$b4"
                    sbBinary.append(sb.toInt(2).toString(16))
                    i += 4
                }
                // This is the same derivation as installKey, applied to the default resource. An
                // empty resource gives an empty hex string.
                return YogaCallerShipment.PickBurmeseAppending(sbBinary.toString()).toByteArray()
            }
        }
        return null;
    }
    
    /**
     * Returns a hex string from RandomHex for use as ivParams.
     */
    fun randomIv() :String{
        return RandomHex.randomHex(16)
    }
}
