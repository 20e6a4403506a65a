/*
 * Wipes locally stored state, meaning Paper's default book and the session held by
 * preferenceService, and keeps a saved Filter in that same book under one key. Both clear methods
 * read chosen preferences before clearSession and write them back afterwards, so those values
 * remain after the wipe. The filter methods run Paper I/O on GlobalScope and return a Job or
 * Deferred that callers can wait on.
 */
package uz.paycom.merchantcabinet.data.repository

import io.paperdb.Paper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import uz.paycom.merchantcabinet.business.repository.base.AbstractRpcService
import uz.paycom.merchantcabinet.core.common.Filter
import javax.inject.Inject

class CommonRepository @Inject constructor() : AbstractRpcService() {

    companion object {
        private const val FILTER_BOOK: String = "filterFields"
    }

    /**
     * Destroying the default book also removes the saved filter and anything ReceiptsRepository
     * stores there, since it uses the same book.
     */
    fun clearAllData() {
        Paper.book().destroy()
        // The language is read before clearSession so it can be written back afterwards; when none
        // is stored, "ru" is written instead.
        val userLnguage = preferenceService.getUserLanguage()

        preferenceService.clearSession()
        preferenceService.setUserLanguage(userLnguage ?: "ru")
    }

    fun clearDataExceptPinAndPhone() {
        // The Job is not returned, so the wipe finishes at some point after this method has
        // already returned.
        GlobalScope.launch {
        Paper.book().destroy()
        val userLnguage = preferenceService.getUserLanguage()
        val userPhone = preferenceService.getUserPhone()
        // These four flags, together with the phone, are copied before clearSession and restored
        // with the same values after it.
        val isNeverShowPin = preferenceService.isNeverShowPin
        val isPinUsed = preferenceService.isPinUsed
        val isPinForgot = preferenceService.isPinForgot
        val isTrustedDevice = preferenceService.isTrustedDevice

        preferenceService.clearSession()
        preferenceService.setUserLanguage(userLnguage ?: "ru")
        // A missing phone is written back as an empty string, not null.
        preferenceService.setUserPhone(userPhone ?: "")
        preferenceService.isNeverShowPin = isNeverShowPin
        preferenceService.isPinUsed = isPinUsed
        preferenceService.isPinForgot = isPinForgot
        preferenceService.isTrustedDevice = isTrustedDevice
    }
    }

    fun clearFilterFields(): Job {
        return GlobalScope.launch {
            // Only the filter key is removed; all other entries in the default book stay.
            Paper.book().delete(FILTER_BOOK)
        }
    }

    /**
     * Null while no filter is saved.
     */
    fun getFilterFields(): Deferred<Filter?> {
        return GlobalScope.async {
            Paper.book().read<Filter>(FILTER_BOOK)
        }
    }

    fun saveFilterFields(filter: Filter): Job {
        return GlobalScope.launch {
            Paper.book().write(FILTER_BOOK, filter)
        }
    }
}
