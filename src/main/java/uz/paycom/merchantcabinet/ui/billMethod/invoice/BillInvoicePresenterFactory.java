/*
 * Creates a new BillInvoicePresenter around the given receipts repository, one per call.
 */
package uz.paycom.merchantcabinet.ui.billMethod.invoice;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository;

public final class BillInvoicePresenterFactory {
  public static BillInvoicePresenter create(ReceiptsRepository repository) {
    return new BillInvoicePresenter(repository);
  }
}
