/*
 * Creates a new EmptyPresenter that holds the given user repository, one per call.
 */
package uz.paycom.merchantcabinet.ui.empty;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class EmptyPresenterFactory {
  public static EmptyPresenter create(UserRepository usersRepository) {
    return new EmptyPresenter(usersRepository);
  }
}
