/*
 * Creates a new ReceiptPresenter that holds the given receipts repository, one per call.
 */
package uz.paycom.merchantcabinet.ui.receipt;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository;

public final class ReceiptListFactory {
  public static ReceiptPresenter create(ReceiptsRepository receiptsRepository) {
    return new ReceiptPresenter(receiptsRepository);
  }
}
