package uz.paycom.merchantcabinet.services;

import dagger.MembersInjector;

import uz.paycom.merchantcabinet.prefs.PreferenceStorage;

public final class InstanceIdServiceInjector implements MembersInjector<InstanceIdService>{
  /**
   * Writes the field directly, so that field must not become private.
   */
  public static void injectRepository(InstanceIdService instance, PreferenceStorage preferenceService) {
    instance.preferenceService = preferenceService;
  }
}
