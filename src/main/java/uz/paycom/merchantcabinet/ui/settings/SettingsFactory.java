/*
 * Builds a new SettingsPresenter from the given user repository on every call; nothing is cached.
 */
package uz.paycom.merchantcabinet.ui.settings;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.data.repository.UserRepository;

public final class SettingsFactory {
  public static SettingsPresenter create(UserRepository repo) {
    return new SettingsPresenter(repo);
  }
}
