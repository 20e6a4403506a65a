/*
 * Creates an ErrorViewModel, not a presenter, from the given user repository on each call.
 */
package uz.paycom.merchantcabinet.ui.error;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class ErrorPresenterFactory {
  public static ErrorViewModel create(UserRepository usersRepository) {
    return new ErrorViewModel(usersRepository);
  }
}
