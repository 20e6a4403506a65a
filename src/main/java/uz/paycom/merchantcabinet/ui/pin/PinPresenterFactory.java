/*
 * Creates a new PinPresenter on each call from four repositories.
 */
package uz.paycom.merchantcabinet.ui.pin;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.CommonRepository;
import uz.paycom.merchantcabinet.data.repository.SecuredRepository;
import uz.paycom.merchantcabinet.data.repository.TrustedRepository;
import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class PinPresenterFactory {
  public static PinPresenter create(TrustedRepository trustedRepository,
      SecuredRepository securedRepository, UserRepository userRepository,
      CommonRepository commonRepository) {
    // The constructor takes the repositories in the order trusted, secured, user, common, which
    // differs from AuthPresenterFactory's order of trusted, user, secured, common.
    return new PinPresenter(trustedRepository, securedRepository, userRepository, commonRepository);
  }
}
