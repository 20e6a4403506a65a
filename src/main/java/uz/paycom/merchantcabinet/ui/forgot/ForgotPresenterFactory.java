/*
 * Creates a new ForgotPresenter from a user repository and a secured repository, which the
 * constructor receives in that order.
 */
package uz.paycom.merchantcabinet.ui.forgot;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.SecuredRepository;
import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class ForgotPresenterFactory {
  public static ForgotPresenter create(UserRepository usersRepository,
      SecuredRepository securedRepository) {
    return new ForgotPresenter(usersRepository, securedRepository);
  }
}
