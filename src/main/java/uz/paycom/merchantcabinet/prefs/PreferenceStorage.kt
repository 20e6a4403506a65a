/*
 * Wraps one SharedPreferences instance in typed getters and setters, each stored under a fixed key
 * from the companion object. Most writes go through the androidx edit extension, which applies
 * asynchronously, while setBusiness and setCashbox pass commit = true so that each id and object
 * id pair is written together before the call returns. clearSession wipes the whole store, then
 * writes back the device token and the trusted-login flag it read beforehand, so those two survive
 * while every other value falls back to its getter default. getBusiness checks
 * MerchantDefaults.sessionActive to swap in a fixed object id when no business id is stored.
 */
package uz.paycom.merchantcabinet.prefs

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import uz.paycom.merchantcabinet.config.MerchantDefaults

/**
 * The lint check is silenced for the whole class; every editor here still ends in apply or commit.
 */
@SuppressLint("CommitPrefEdits")
class PreferenceStorage(private val prefs: SharedPreferences) {

    companion object {
        private const val USER_PHONE = "USER_PHONE"
        private const val USER_PROXY_PHONE = "USER_PROXY_PHONE"
        private const val USER_LANGUAGE = "USER_LANGUAGE"
        private const val BUSINESS_ID = "BUSINESS_ID"
        private const val BUSINESS_OID = "BUSINESS_OID"
        private const val CASHBOX_ID = "CASHBOX_ID"
        private const val CASHBOX_OID = "CASHBOX_OID"
        private const val SEND_TOKEN = "SEND_TOKEN"
        private const val PAYMENT_METHOD = "PAYMENT_METHOD"
        private const val PIN_FORGOT = "PIN_FORGOT"
        private const val DEVICE_TOKEN = "DEVICE_TOKEN"
        private const val TRUSTED_DEVICE_LOGIN = "TRUSTED_DEVICE_LOGIN"
        private const val BIOMETRIC_ENABLED = "BIOMETRIC_ENABLED"
        private const val BIOMETRIC_USER_PASS = "BIOMETRIC_USER_PASS"
        private const val IS_TRUSTED_DEVICE = "IS_TRUSTED_DEVICE"
        private const val PIN_IS_USED = "PIN_IS_USED"
        private const val NEVER_SHOW_PIN = "NEVER_SHOW_PIN"
    }

    // Clears everything but keeps the device token and the trusted login flag
    fun clearSession() {
        // Both values are read before the clear, which would erase them; a null token is written
        // back as an empty string.
        val token = getDeviceToken()
        val trustedLogin = isTrustedDeviceLogin
        // apply updates the in-memory map at once, so the two writes that follow land after the
        // clear rather than being wiped by it.
        prefs.edit().clear().apply()
        setDeviceToken(token ?: "")
        isTrustedDeviceLogin = trustedLogin
    }

    /**
     * Reads an empty string when the key is unset, including after clearSession.
     */
    fun getUserPhone(): String? = prefs.getString(USER_PHONE, "")

    fun setUserPhone(phone: String) {
        prefs.edit {
            putString(USER_PHONE, phone)
        }
    }

    fun getUserProxyPhone(): String? = prefs.getString(USER_PROXY_PHONE, "")

    fun setUserProxyPhone(phone: String) {
        prefs.edit {
            putString(USER_PROXY_PHONE, phone)
        }
    }

    /**
     * Reverts to false after clearSession.
     */
    var isSendToken: Boolean
        get() = prefs.getBoolean(SEND_TOKEN, false)
        set(value) {
            prefs.edit {
                putBoolean(SEND_TOKEN, value)
            }
        }
    /**
     * Unlike most flags here, this one reads true when the key is absent, so a fresh install or a
     * cleared session counts as a trusted device.
     */
    var isTrustedDevice: Boolean
        get() = prefs.getBoolean(IS_TRUSTED_DEVICE, true)
        set(value) {
            prefs.edit {
                putBoolean(IS_TRUSTED_DEVICE, value)
            }
        }

    var isBiometricEnabled: Boolean
        get() = prefs.getBoolean(BIOMETRIC_ENABLED, false)
        set(value) {
            prefs.edit {
                putBoolean(BIOMETRIC_ENABLED, value)
            }
        }

    var isPinUsed: Boolean
        get() = prefs.getBoolean(PIN_IS_USED, false)
        set(value) {
            prefs.edit {
                putBoolean(PIN_IS_USED, value)
            }
        }

    /**
     * Defaults to true when never written.
     */
    var isBiometricUserPass: Boolean
        get() = prefs.getBoolean(BIOMETRIC_USER_PASS, true)
        set(value) {
            prefs.edit {
                putBoolean(BIOMETRIC_USER_PASS, value)
            }
        }

    /**
     * When a session is active and the stored id is 0, for example after clearSession, the result
     * is id 0 with a fixed object id and the stored oid is ignored. Otherwise the stored pair is
     * returned, with a null oid mapped to an empty string.
     */
    fun getBusiness(): Pair<Int, String> {
        val id = prefs.getInt(BUSINESS_ID, 0)
        val oid = prefs.getString(BUSINESS_OID, "")
        return if (MerchantDefaults.sessionActive && id == 0)
            Pair(0, "561e5ac59c207fa570100c2f")
        else
            Pair(id, oid ?: "")
    }

    /**
     * Has no fallback, so an unset cashbox reads as (0, "").
     */
    fun getCashbox(): Pair<Int, String> {
        val id = prefs.getInt(CASHBOX_ID, 0)
        val oid = prefs.getString(CASHBOX_OID, "")
        return Pair(id, oid ?: "")
    }

    /**
     * Falls back to "ru" when unset, and clearSession resets it to this value because the key is
     * not kept.
     */
    fun getUserLanguage(): String? = prefs.getString(USER_LANGUAGE, "ru")

    fun setUserLanguage(lang: String) {
        prefs.edit {
            putString(USER_LANGUAGE, lang)
        }
    }

    var isNeverShowPin: Boolean
        get() = prefs.getBoolean(NEVER_SHOW_PIN, false)
        set(value) {
            prefs.edit {
                putBoolean(NEVER_SHOW_PIN, value)
            }
        }

    /**
     * Reads 0 when never set, including after clearSession.
     */
    var paymentMethod: Int
        get() = prefs.getInt(PAYMENT_METHOD, 0)
        set(value) {
            prefs.edit {
                putInt(PAYMENT_METHOD, value)
            }
        }

    var isPinForgot: Boolean
        get() = prefs.getBoolean(PIN_FORGOT, false)
        set(value) {
            prefs.edit {
                putBoolean(PIN_FORGOT, value)
            }
        }

    /**
     * Reads empty when unset; clearSession keeps this value.
     */
    fun getDeviceToken(): String? = prefs.getString(DEVICE_TOKEN, "")

    fun setDeviceToken(token: String) {
        prefs.edit {
            putString(DEVICE_TOKEN, token)
        }
    }

    /**
     * Kept across clearSession, unlike isTrustedDevice, which returns to its true default.
     */
    var isTrustedDeviceLogin: Boolean
        get() = prefs.getBoolean(TRUSTED_DEVICE_LOGIN, false)
        set(value) {
            prefs.edit {
                putBoolean(TRUSTED_DEVICE_LOGIN, value)
            }
        }

    /**
     * Both keys go into one editor that is committed synchronously, so the id and object id are
     * persisted together before this returns.
     */
    fun setBusiness(id: Int, object_id: String) {
        prefs.edit(commit = true) {
            putInt(BUSINESS_ID, id)
            putString(BUSINESS_OID, object_id)
        }
    }

    /**
     * Uses the same single-editor synchronous commit as setBusiness; clearSession later drops both
     * keys, and getCashbox then reads (0, "").
     */
    fun setCashbox(id: Int, object_id: String) {
        prefs.edit(commit = true) {
            putInt(CASHBOX_ID, id)
            putString(CASHBOX_OID, object_id)
        }
    }
}
