/*
 * Builds a fresh BillQrPresenter from a receipts repository each time create is called.
 */
package uz.paycom.merchantcabinet.ui.billMethod.qr;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository;

public final class BillQrPresenterFactory {
  public static BillQrPresenter create(ReceiptsRepository repository) {
    return new BillQrPresenter(repository);
  }
}
