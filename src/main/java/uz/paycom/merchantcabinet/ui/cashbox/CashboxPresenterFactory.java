/*
 * Creates a new CashBoxPresenter around the given business repository on each call.
 */
package uz.paycom.merchantcabinet.ui.cashbox;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;

public final class CashboxPresenterFactory {
  public static CashBoxPresenter create(BusinessRepository businessRepository) {
    return new CashBoxPresenter(businessRepository);
  }
}
