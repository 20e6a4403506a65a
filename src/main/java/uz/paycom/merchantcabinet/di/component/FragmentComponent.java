/*
 * Declares the member-injection points for the app's fragments, with one method per fragment class
 * that takes the fragment to fill in. Callers pick the method named after their fragment. Only
 * PasswordChangeFragment also has the short inject name, which forwards to its named method, so an
 * implementation supplies just the named methods.
 */
package uz.paycom.merchantcabinet.di.component;

import uz.paycom.merchantcabinet.ui.billMethod.invoice.BillInvoiceFragment;
import uz.paycom.merchantcabinet.ui.billMethod.qr.BillQrFragment;
import uz.paycom.merchantcabinet.ui.filter.FilterFragment;
import uz.paycom.merchantcabinet.ui.history.ReceiptsHistoryFragment;
import uz.paycom.merchantcabinet.ui.receipt.ReceiptFragment;
import uz.paycom.merchantcabinet.ui.settings.SettingsFragment;
import uz.paycom.merchantcabinet.ui.settings.confirm.SmsCodeFragment;
import uz.paycom.merchantcabinet.ui.settings.language.PasswordChangeFragment;
import uz.paycom.merchantcabinet.ui.settings.payment.TrustedFragment;
import uz.paycom.merchantcabinet.ui.settings.personaldata.PersonalInfoFragment;
import uz.paycom.merchantcabinet.ui.settings.phone.PhoneFragment;
import uz.paycom.merchantcabinet.ui.users.role.UserAddFragment;

/**
 * Injects each fragment with a new presenter; the parameter type decides which presenter is built.
 */
public interface FragmentComponent {
  /**
   * Also reached through the default inject below, so a change here affects both call names.
   */
  void injectPasswordChangeFragment(PasswordChangeFragment instance);

  void injectReceiptFragment(ReceiptFragment instance);

  void injectFilterFragment(FilterFragment instance);

  void injectSmsCodeFragment(SmsCodeFragment instance);

  void injectUserAddFragment(UserAddFragment instance);

  void injectPersonalInfoFragment(PersonalInfoFragment instance);

  void injectTrustedFragment(TrustedFragment instance);

  void injectReceiptsHistoryFragment(ReceiptsHistoryFragment instance);

  void injectPhoneFragment(PhoneFragment instance);

  void injectBillQrFragment(BillQrFragment instance);

  void injectSettingsFragment(SettingsFragment instance);

  void injectBillInvoiceFragment(BillInvoiceFragment instance);

  /**
   * PasswordChangeFragment asks under this name.
   */
  default void inject(PasswordChangeFragment instance) {
    // Forwarding keeps a single implementation behind both names.
    injectPasswordChangeFragment(instance);
  }
}
