/*
 * Encrypts and decrypts strings with AES in CBC mode, under a key that deriveKey builds by PBKDF2
 * from a passphrase (secureId unless a call passes another) and a fresh random salt per message.
 * encrypt writes Base64, without line breaks, of salt, IV and ciphertext in that order; decrypt
 * splits the same layout, so saltLength and the 16-byte IV size must agree on both sides.
 */
package uz.paycom.merchantcabinet.crypto

import android.util.Base64
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.util.Arrays

class AesCrypter(secureId: String) {

    private var secret: String = secureId

    private val saltLength = 16

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decrypt(encrypted: String, secure: String = secret): String {
        val encBytes = Base64.decode(encrypted, Base64.NO_WRAP)
        // Bytes 0–15 are the salt, 16–31 the IV, the rest ciphertext; decoded input shorter than
        // 32 bytes makes the later copyOfRange throw IllegalArgumentException.
        val salt = Arrays.copyOfRange(encBytes, 0, saltLength)
        val iv = Arrays.copyOfRange(
            encBytes,
            saltLength,
            saltLength + 16
        )
        val code =
            Arrays.copyOfRange(encBytes, saltLength + 16, encBytes.size)
        val generatedKey = deriveKey(secure, salt)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, generatedKey, IvParameterSpec(iv))
        // A different passphrase gives a different key, which usually surfaces here as
        // BadPaddingException.
        val decryptedVal = cipher.doFinal(code)
        return String(decryptedVal)
    }

    fun encrypt(toCrypt: String, secure: String = secret): String {
        val random = SecureRandom()
        val salt = ByteArray(saltLength)
        random.nextBytes(salt)
        val key = deriveKey(secure, salt)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // For AES blockSize is 16, the IV length decrypt expects.
        val ivBytes = ByteArray(cipher.blockSize)
        random.nextBytes(ivBytes)
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(ivBytes))
        val encBytes = cipher.doFinal(toCrypt.toByteArray(Charsets.UTF_8))
        // Example: a 20-byte UTF-8 plaintext pads to 32 bytes, so 16+16+32 = 64 bytes, or 88
        // Base64 characters.
        val combined = ByteArray(saltLength + ivBytes.size + encBytes.size)
        System.arraycopy(salt, 0, combined, 0, saltLength)
        System.arraycopy(ivBytes, 0, combined, saltLength, ivBytes.size)
        System.arraycopy(
            encBytes,
            0,
            combined,
            saltLength + ivBytes.size,
            encBytes.size
        )
        return Base64.encodeToString(combined, Base64.NO_WRAP)
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun deriveKey(secure: String, salt: ByteArray): SecretKey {
        // 1000 rounds producing 128 bits, an AES-128 key; the same passphrase and salt always give
        // the same key, so the salt travels inside the message.
        val pbeKeySpec = PBEKeySpec(secure.toCharArray(), salt, 1000, 128)
        val secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(pbeKeySpec)
        return SecretKeySpec(secretKey.encoded, "AES")
    }
}
