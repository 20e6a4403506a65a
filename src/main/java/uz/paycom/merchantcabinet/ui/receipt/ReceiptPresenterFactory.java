/*
 * Creates a new ReceiptFragmentPresenter, rather than a ReceiptPresenter, from a receipts
 * repository and a business repository passed in that order.
 */
package uz.paycom.merchantcabinet.ui.receipt;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository;

public final class ReceiptPresenterFactory {
  public static ReceiptFragmentPresenter create(ReceiptsRepository receiptsRepository,
      BusinessRepository businessRepository) {
    return new ReceiptFragmentPresenter(receiptsRepository, businessRepository);
  }
}
