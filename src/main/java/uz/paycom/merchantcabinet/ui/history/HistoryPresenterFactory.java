/*
 * Creates a new HistoryPresenter on each call, passing the common, receipts and business
 * repositories to its constructor in that order.
 */
package uz.paycom.merchantcabinet.ui.history;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;
import uz.paycom.merchantcabinet.data.repository.CommonRepository;
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository;

public final class HistoryPresenterFactory {
  public static HistoryPresenter create(CommonRepository commonRepository,
      ReceiptsRepository receiptsRepository, BusinessRepository businessRepository) {
    return new HistoryPresenter(commonRepository, receiptsRepository, businessRepository);
  }
}
