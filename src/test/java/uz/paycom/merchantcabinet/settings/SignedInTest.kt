package uz.paycom.merchantcabinet.settings

import uz.paycom.merchantcabinet.SignedInJobTest
import uz.paycom.merchantcabinet.data.repository.TrustedRepository
import uz.paycom.merchantcabinet.ui.settings.payment.TrustedFragment

/** The settings, personal data and device token jobs, behind sign-in; the app's settings and repositories at hand. */
abstract class SignedInTest : SignedInJobTest() {

    fun trusted(): TrustedRepository =
        TrustedFragment().also { app.applicationComponent.fragmentComponent().injectTrustedFragment(it) }.presenter.trustedRepository

    companion object {
        const val OWNER = "998901234567"
        const val CASHIER = "998907654321"
    }
}
