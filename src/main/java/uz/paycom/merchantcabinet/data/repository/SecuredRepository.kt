/*
 * Keeps a login and password in Paper, encrypted through AesCrypter, in two slots. The keys
 * pinLogin and pinPass hold values encrypted with a pin, and the keys login and pass hold values
 * encrypted without one. The pin argument chooses the slot for both saving and loading.
 */
package uz.paycom.merchantcabinet.data.repository

import android.util.Log
import io.paperdb.Paper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.crypto.AesCrypter
import javax.inject.Inject

class SecuredRepository @Inject constructor(private val cryptoService: AesCrypter) {

    companion object

    private val tag = "SecuredRepository"

    /**
     * Reading and decrypting run on the calling thread before any coroutine starts. Any exception
     * from them is logged and turns into a null result instead of a Deferred.
     */
    fun loadCredentials(pin: String? = null): Deferred<Pair<String, String>?>? {
        return try {
            var login = ""
            var pass = ""
            if (pin != null) {
                val pinLogin = Paper.book().read<String>("pinLogin")
                val pinPass = Paper.book().read<String>("pinPass")
                pass = cryptoService.decrypt(pinPass, pin)
                login = cryptoService.decrypt(pinLogin, pin)
            } else {
                val encryptedLogin = Paper.book().read<String>("login")
                val encryptedPass = Paper.book().read<String>("pass")
                pass = cryptoService.decrypt(encryptedPass)
                login = cryptoService.decrypt(encryptedLogin)
            }

            // The pair is already computed, so awaiting it only hands back the two decrypted
            // strings.
            GlobalScope.async { Pair(login, pass) }
        } catch (e: Exception) {
            Log.d(tag, e.message ?: "")
            null
        }
    }

    // Copies the credentials stored without a pin into the pin slots if those are still empty
    fun migrateTo29() = GlobalScope.launch {
        // Only the presence of pinLogin is checked. The copied values are still encrypted the
        // no-pin way and are not encrypted again with a pin.
        if (!Paper.book().contains("pinLogin")) {
            val oldLogin = Paper.book().read<String>("login")
            val oldPass = Paper.book().read<String>("pass")
            if (oldLogin != null && oldPass != null) {
                Paper.book().write("pinLogin", oldLogin)
                Paper.book().write("pinPass", oldPass)
            }
        }
    }

    /**
     * Both values are encrypted with the same pin, or both without one, so loadCredentials with
     * the matching pin decrypts them together.
     */
    fun saveEnCredentials(login: String, pass: String, pin: String? = null) =
            GlobalScope.launch {
                if (pin != null) {
                    val loginEnc = cryptoService.encrypt(login, pin)
                    val passEnc = cryptoService.encrypt(pass, pin)
                    Paper.book().write("pinLogin", loginEnc)
                    Paper.book().write("pinPass", passEnc)
                } else {
                    val loginEnc = cryptoService.encrypt(login)
                    val passEnc = cryptoService.encrypt(pass)
                    Paper.book().write("login", loginEnc)
                    Paper.book().write("pass", passEnc)
                }
            }
}
