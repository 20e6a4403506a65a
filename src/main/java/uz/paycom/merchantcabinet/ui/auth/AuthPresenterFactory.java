/*
 * Creates a new AuthPresenter on each call from four repositories.
 */
package uz.paycom.merchantcabinet.ui.auth;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.CommonRepository;
import uz.paycom.merchantcabinet.data.repository.SecuredRepository;
import uz.paycom.merchantcabinet.data.repository.TrustedRepository;
import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class AuthPresenterFactory {
  public static AuthPresenter create(TrustedRepository trustedRepository,
      UserRepository usersRepository, SecuredRepository securedRepository,
      CommonRepository commonRepository) {
    // The constructor receives the repositories in the order trusted, user, secured, common.
    // PinPresenterFactory passes the same four types in a different order.
    return new AuthPresenter(trustedRepository, usersRepository, securedRepository, commonRepository);
  }
}
