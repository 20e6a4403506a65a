/*
 * Creates a new LangPresenter from a common repository and a trusted repository, passed to its
 * constructor in that order.
 */
package uz.paycom.merchantcabinet.ui.lang;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.CommonRepository;
import uz.paycom.merchantcabinet.data.repository.TrustedRepository;

public final class LangPresenterFactory {
  public static LangPresenter create(CommonRepository commonRepository,
      TrustedRepository trustedRepository) {
    return new LangPresenter(commonRepository, trustedRepository);
  }
}
