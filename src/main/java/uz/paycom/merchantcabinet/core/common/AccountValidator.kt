/*
 * Groups an input view, a regex watcher and an account, all mutable and nullable.
 */
package uz.paycom.merchantcabinet.core.common

import android.view.View
import uz.paycom.merchantcabinet.core.entity.Account
import uz.paycom.merchantcabinet.watcher.RegExWatcher

class AccountValidator(
    var input: View?,
    var regex: RegExWatcher?,
    var account: Account?
)
