/*
 * Creates a new LaunchPresenter on each call, giving its constructor the user, secured and common
 * repositories in that order.
 */
package uz.paycom.merchantcabinet.ui.launch;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.CommonRepository;
import uz.paycom.merchantcabinet.data.repository.SecuredRepository;
import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class LaunchPresenterFactory {
  public static LaunchPresenter create(UserRepository usersRepository,
      SecuredRepository securedRepository, CommonRepository commonRepository) {
    return new LaunchPresenter(usersRepository, securedRepository, commonRepository);
  }
}
