/*
 * Creates a new MainPresenter on each call, giving its constructor the business, user and common
 * repositories in that order.
 */
package uz.paycom.merchantcabinet.ui.main;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.BusinessRepository;
import uz.paycom.merchantcabinet.data.repository.CommonRepository;
import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class MainPresenterFactory {
  public static MainPresenter create(BusinessRepository businessRepository,
      UserRepository userRepository, CommonRepository commonRepository) {
    return new MainPresenter(businessRepository, userRepository, commonRepository);
  }
}
