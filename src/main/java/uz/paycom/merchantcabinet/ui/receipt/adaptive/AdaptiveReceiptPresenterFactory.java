/*
 * Creates a new ReceiptAdaptivePresenter around the given receipts repository each time create is
 * called.
 */
package uz.paycom.merchantcabinet.ui.receipt.adaptive;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository;

public final class AdaptiveReceiptPresenterFactory {
  public static ReceiptAdaptivePresenter create(ReceiptsRepository receiptsRepository) {
    return new ReceiptAdaptivePresenter(receiptsRepository);
  }
}
