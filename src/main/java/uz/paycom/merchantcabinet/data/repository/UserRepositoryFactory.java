/*
 * Both get() and the static createUserRepository() build a new UserRepository on every call, and
 * nothing is cached here.
 */
package uz.paycom.merchantcabinet.data.repository;

import javax.inject.Provider;

public final class UserRepositoryFactory implements Provider<UserRepository> {
  @Override
  public UserRepository get() {
    return createUserRepository();
  }

  public static UserRepository createUserRepository() {
    return new UserRepository();
  }
}
