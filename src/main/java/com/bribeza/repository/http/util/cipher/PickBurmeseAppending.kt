/*
 * Builds AES-CBC ciphers whose keys are derived from two raw resources. For each resource, the low
 * bit of every byte is collected four bytes at a time into a hex string, and that string goes
 * through YogaCallerShipment.PickBurmeseAppending. The primary resource keys encrypt and decrypt,
 * and the secondary resource keys encryptSecondary, decryptSecondary and getKeyString. Nothing is
 * cached, so every cipher call reads its resource again and rebuilds the key. Failures at any
 * stage surface as null rather than exceptions.
 */
package com.bribeza.repository.http.util.cipher

import android.content.Context
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.bribeza.repository.http.core.HttpConfig
import com.bribeza.repository.http.util.crypto.YogaCallerShipment
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object PickBurmeseAppending {


    /**
     * 新的随机数
     *
     * @return String 随机字母数字字符串
     */
    fun newRandomString(): String {
        // The result is meant for the initVector parameter, and the same string must be supplied
        // again when decrypting.
        return com.bribeza.repository.http.util.crypto.RandomHex.randomHex(16)
    }

    /**
     * 经过[YogaCallerShipment.PickBurmeseAppending]后得到的[ByteArray]转[String](UTF-8)并截取前16位
     *
     * @param context Context
     * @return String 密钥
     */
    fun getKeyString(context: Context): String? {
        // A null here means the secondary resource could not be read.
        val secondaryKey = deriveSecondaryKey(context) ?: return null
        val keyString = String(secondaryKey, Charsets.UTF_8)
        // A decoded key of 20 characters yields its first 16, while one of 15 characters yields
        // null.
        return if (TextUtils.isEmpty(keyString) || keyString.length < 16) {
            null
        } else {
            keyString.substring(0, 16)
        }
    }

    /**
     * 读取资源文件为byte数组
     *
     * @param context 上下文
     * @return 二进制数据，读取失败时返回 null
     */
    private fun readPrimaryRaw(context: Context): ByteArray? {
        var inputStream: InputStream? = null
        return try {
            // The buffer is sized from available() and filled by a single read, so its length is
            // whatever available() reported.
            inputStream = context.resources.openRawResource(HttpConfig.xTokenResId)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            buffer
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            // A failure while closing is logged and swallowed, so it never replaces the already
            // computed return value.
            inputStream?.run {
                try {
                    close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Identical to readPrimaryRaw except for the resource id, and it feeds only
     * deriveSecondaryKey.
     */
    private fun readSecondaryRaw(context: Context): ByteArray? {
        var inputStream: InputStream? = null
        return try {
            inputStream = context.resources.openRawResource(HttpConfig.commonXTokenResId)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            buffer
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            inputStream?.run {
                try {
                    close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 生成AES密钥
     *
     * @param context 上下文
     * @return AES密钥
     */
    fun deriveKey(context: Context): ByteArray? {
        val buffer = readPrimaryRaw(context) ?: return null
        val keyBitsBuilder = StringBuilder()
        // Trailing bytes that do not fill a group of four are ignored: a 10-byte buffer processes
        // 8 bytes and yields 2 hex digits.
        val processLength = buffer.size - (buffer.size % 4)
        var i = 0
        // 每4个字节取最低位，组成一个十六进制字符
        while (i < processLength) {
            // Masking with 1 after sign extension still gives the low bit, so -1 contributes 1.
            // For example, bytes 3, 16, -1, 2 give "1010", which is 10 and becomes "a".
            val bitsString = ("" + (buffer[i].toInt() and 1) +
                    (buffer[i + 1].toInt() and 1) +
                    (buffer[i + 2].toInt() and 1) +
                    (buffer[i + 3].toInt() and 1))
            keyBitsBuilder.append(bitsString.toInt(2).toString(16))
            i += 4
        }
        // The UTF-8 bytes of the returned string are the AES key, so its encoded length must be
        // 16, 24 or 32 for cipher init to succeed.
        val key = YogaCallerShipment.PickBurmeseAppending(keyBitsBuilder.toString())
        return key.toByteArray(Charsets.UTF_8)
    }

    /**
     * 生成AES密钥
     *
     * @param context 上下文
     * @return AES密钥
     */
    @WorkerThread
    fun deriveSecondaryKey(context: Context): ByteArray? {
        // Uses the same bit extraction as deriveKey but reads the secondary resource instead.
        val buffer = readSecondaryRaw(context) ?: return null
        val keyBitsBuilder = StringBuilder()
        val processLength = buffer.size - (buffer.size % 4)
        var i = 0
        // 每4个字节取最低位，组成一个十六进制字符
        while (i < processLength) {
            val bitsString = ("" + (buffer[i].toInt() and 1) +
                    (buffer[i + 1].toInt() and 1) +
                    (buffer[i + 2].toInt() and 1) +
                    (buffer[i + 3].toInt() and 1))
            keyBitsBuilder.append(bitsString.toInt(2).toString(16))
            i += 4
        }
        val key = YogaCallerShipment.PickBurmeseAppending(keyBitsBuilder.toString())
        return key.toByteArray(Charsets.UTF_8)
    }

    /**
     * AES加密（使用AES密钥）
     *
     * @param context    上下文
     * @param initVector 初始化向量字符串（一般是[newRandomString]）
     * @param value      加密原内容字符串
     * @return 加密字节，加密异常时返回null
     */
    fun encrypt(context: Context, initVector: String?, value: String): ByteArray? {
        return try {
            // If this is null or the wrong length, SecretKeySpec or init throws, and the catch
            // returns null.
            val keyBytes = deriveKey(context)
            // AES/CBC requires a 16-byte IV, so initVector must encode to exactly 16 UTF-8 bytes
            // or init throws and null is returned.
            val iv = IvParameterSpec(initVector?.toByteArray(Charsets.UTF_8))
            val keySpec = SecretKeySpec(keyBytes, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv)
            cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * AES解密（使用AES密钥）
     *
     * @param context    上下文
     * @param initVector 初始化向量字符串（一般是[newRandomString]）
     * @param encrypted  加密后的字节数组
     * @return 解密后的原内容字符串，解密异常时返回null
     */
    fun decrypt(context: Context, initVector: String?, encrypted: ByteArray): String? {
        return try {
            val keyBytes = deriveKey(context)
            val iv = IvParameterSpec(initVector?.toByteArray(Charsets.UTF_8))
            val keySpec = SecretKeySpec(keyBytes, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv)
            // A wrong key, a wrong IV or corrupted input makes doFinal throw a padding error,
            // which becomes null.
            val decryptBytes = cipher.doFinal(encrypted)
            String(decryptBytes, Charsets.UTF_8)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * AES加密（使用AES密钥）
     *
     * @param context    上下文
     * @param initVector 初始化向量字符串（一般是[newRandomString]）
     * @param value      加密原内容字符串
     * @return 加密字节，加密异常时返回null
     */
    @WorkerThread
    fun encryptSecondary(context: Context, initVector: String?, value: String): ByteArray? {
        return try {
            // Data encrypted here can be decrypted only by decryptSecondary with the same
            // initVector, not by decrypt.
            val keyBytes = deriveSecondaryKey(context)
            val iv = IvParameterSpec(initVector?.toByteArray(Charsets.UTF_8))
            val keySpec = SecretKeySpec(keyBytes, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv)
            cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * AES解密（使用AES密钥）
     *
     * @param context    上下文
     * @param initVector 初始化向量字符串（一般是[newRandomString]）
     * @param encrypted  加密后的字节数组
     * @return 解密后的原内容字符串，解密异常时返回null
     */
    @WorkerThread
    fun decryptSecondary(context: Context, initVector: String?, encrypted: ByteArray): String? {
        return try {
            val keyBytes = deriveSecondaryKey(context)
            val iv = IvParameterSpec(initVector?.toByteArray(Charsets.UTF_8))
            val keySpec = SecretKeySpec(keyBytes, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv)
            val decryptBytes = cipher.doFinal(encrypted)
            String(decryptBytes, Charsets.UTF_8)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

}
