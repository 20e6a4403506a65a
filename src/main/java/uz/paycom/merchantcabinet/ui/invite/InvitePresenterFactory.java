/*
 * Creates a new InvitePresenter that receives the given user repository, one per call.
 */
package uz.paycom.merchantcabinet.ui.invite;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class InvitePresenterFactory {
  public static InvitePresenter create(UserRepository usersRepository) {
    return new InvitePresenter(usersRepository);
  }
}
