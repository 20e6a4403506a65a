/*
 * Creates a new FilterPresenter from a common repository and a business repository, handed to its
 * constructor in that order.
 */
package uz.paycom.merchantcabinet.ui.filter;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;
import uz.paycom.merchantcabinet.data.repository.CommonRepository;

public final class FilterPresenterFactory {
  public static FilterPresenter create(CommonRepository commonRepository,
      BusinessRepository businessRepository) {
    return new FilterPresenter(commonRepository, businessRepository);
  }
}
