/*
 * Creates a new BillMethodPresenter around the given receipts repository; nothing is cached
 * between calls.
 */
package uz.paycom.merchantcabinet.ui.billMethod;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository;

public final class BillMethodPresenterFactory {
  public static BillMethodPresenter create(ReceiptsRepository repository) {
    return new BillMethodPresenter(repository);
  }
}
