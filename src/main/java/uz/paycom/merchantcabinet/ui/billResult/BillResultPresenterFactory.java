/*
 * Creates a new BillResultPresenter from a receipts repository and a business repository. It takes
 * the same inputs as BillPresenterFactory but returns a different type.
 */
package uz.paycom.merchantcabinet.ui.billResult;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository;

public final class BillResultPresenterFactory {
  public static BillResultPresenter create(ReceiptsRepository receiptsRepository,
      BusinessRepository businessRepository) {
    return new BillResultPresenter(receiptsRepository, businessRepository);
  }
}
