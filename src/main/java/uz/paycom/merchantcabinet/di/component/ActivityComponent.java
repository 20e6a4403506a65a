/*
 * Declares one injection entry point per activity screen, each taking the activity to fill in. In
 * DaggerAppComponent, ActivityInjector implements it and builds a new presenter, with new
 * repositories, on every call. Injecting the same activity twice therefore gives it a second
 * presenter instance, not the first one. The default inject(MainActivity) forwards to injectMain,
 * so both names wire MainActivity the same way.
 */
package uz.paycom.merchantcabinet.di.component;

import uz.paycom.merchantcabinet.ui.auth.AuthActivity;
import uz.paycom.merchantcabinet.ui.bill.BillActivity;
import uz.paycom.merchantcabinet.ui.billMethod.BillMethodActivity;
import uz.paycom.merchantcabinet.ui.billResult.BillResultActivity;
import uz.paycom.merchantcabinet.ui.cashbox.CashBoxActivity;
import uz.paycom.merchantcabinet.ui.empty.EmptyBusinessActivity;
import uz.paycom.merchantcabinet.ui.error.ErrorActivity;
import uz.paycom.merchantcabinet.ui.filter.FilterActivity;
import uz.paycom.merchantcabinet.ui.forgot.ForgotActivity;
import uz.paycom.merchantcabinet.ui.forgot.NewPasswordActivity;
import uz.paycom.merchantcabinet.ui.invite.InviteActivity;
import uz.paycom.merchantcabinet.ui.lang.LangActivity;
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity;
import uz.paycom.merchantcabinet.ui.main.MainActivity;
import uz.paycom.merchantcabinet.ui.personal.PersonalActivity;
import uz.paycom.merchantcabinet.ui.pin.PinActivity;
import uz.paycom.merchantcabinet.ui.receipt.ReceiptActivity;
import uz.paycom.merchantcabinet.ui.receipt.adaptive.ReceiptAdaptiveActivity;
import uz.paycom.merchantcabinet.ui.register.RegisterActivity;
import uz.paycom.merchantcabinet.ui.reports.ReportActivity;
import uz.paycom.merchantcabinet.ui.reports.add.ReportAddActivity;
import uz.paycom.merchantcabinet.ui.reports.filter.ReportFilterActivity;
import uz.paycom.merchantcabinet.ui.settings.SettingsActivity;
import uz.paycom.merchantcabinet.ui.sms.SmsActivity;
import uz.paycom.merchantcabinet.ui.sms.SmsRestoreActivity;
import uz.paycom.merchantcabinet.ui.start.StartActivity;
import uz.paycom.merchantcabinet.ui.users.UsersActivity;
import uz.paycom.merchantcabinet.ui.users.userdetail.UserDetailActivity;
import uz.paycom.merchantcabinet.ui.users.userdetail.cashbox.UserCashBoxActivity;

/**
 * Injects each activity with a new presenter; the parameter type decides which one.
 */
public interface ActivityComponent {
  void injectInvite(InviteActivity instance);

  /**
   * Wired like injectSms: both activities receive a presenter from the same create method in
   * DaggerAppComponent.
   */
  void injectSmsRestore(SmsRestoreActivity instance);

  void injectStart(StartActivity instance);

  void injectLaunch(LaunchActivity instance);

  /**
   * BillActivity's presenter takes a receipts repository and a business repository.
   */
  void injectBill(BillActivity instance);

  void injectLang(LangActivity instance);

  void injectCashBox(CashBoxActivity instance);

  void injectUserDetail(UserDetailActivity instance);

  /**
   * ForgotActivity and NewPasswordActivity, through injectNewPassword, both receive a
   * ForgotPresenter.
   */
  void injectForgot(ForgotActivity instance);

  void injectEmptyBusiness(EmptyBusinessActivity instance);

  void injectSms(SmsActivity instance);

  void injectRegister(RegisterActivity instance);

  void injectReceipt(ReceiptActivity instance);

  void injectBillResult(BillResultActivity instance);

  void injectReportAdd(ReportAddActivity instance);

  void injectReportFilter(ReportFilterActivity instance);

  void injectUserCashBox(UserCashBoxActivity instance);

  void injectSettings(SettingsActivity instance);

  /**
   * Also reachable through the default inject(MainActivity) below.
   */
  void injectMain(MainActivity instance);

  /**
   * AuthActivity and PinActivity get presenters built on four repositories, one of them a
   * SecuredRepository.
   */
  void injectAuth(AuthActivity instance);

  /**
   * Like injectReportFilter, this wires a presenter that holds storage but no disposables or bus
   * once it is constructed.
   */
  void injectFilter(FilterActivity instance);

  /**
   * ErrorActivity is given an ErrorViewModel rather than a presenter type, through the same
   * injection path.
   */
  void injectError(ErrorActivity instance);

  void injectPin(PinActivity instance);

  void injectPersonal(PersonalActivity instance);

  void injectNewPassword(NewPasswordActivity instance);

  void injectReceiptAdaptive(ReceiptAdaptiveActivity instance);

  void injectReport(ReportActivity instance);

  void injectUsers(UsersActivity instance);

  void injectBillMethod(BillMethodActivity instance);

  /**
   * MainActivity asks for its presenter under this name.
   */
  default void inject(MainActivity instance) {
    // This only forwards, so any change to MainActivity's wiring belongs in the implementation of
    // injectMain.
    injectMain(instance);
  }
}
