/*
 * Creates a new RegisterPresenter from a user repository and a secured repository, which its
 * constructor takes in that order.
 */
package uz.paycom.merchantcabinet.ui.register;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.SecuredRepository;
import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class RegisterPresenterFactory {
  public static RegisterPresenter create(UserRepository usersRepository,
      SecuredRepository securedRepository) {
    return new RegisterPresenter(usersRepository, securedRepository);
  }
}
