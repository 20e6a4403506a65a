/*
 * Creates a new BillPresenter on each call from a receipts repository and a business repository,
 * passed to its constructor in that order.
 */
package uz.paycom.merchantcabinet.ui.bill;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository;

public final class BillPresenterFactory {
  public static BillPresenter create(ReceiptsRepository receiptsRepository,
      BusinessRepository businessRepository) {
    return new BillPresenter(receiptsRepository, businessRepository);
  }
}
