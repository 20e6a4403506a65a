/*
 * Creates a new PersonalPresenter that holds the given user repository, one per call.
 */
package uz.paycom.merchantcabinet.ui.personal;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class PersonalPresenterFactory {
  public static PersonalPresenter create(UserRepository usersRepository) {
    return new PersonalPresenter(usersRepository);
  }
}
