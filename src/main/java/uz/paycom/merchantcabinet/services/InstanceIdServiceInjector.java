/*
 * Gives an InstanceIdService its preference storage by assigning its preferenceService field
 * directly, so that field must be reachable from this package.
 */
package uz.paycom.merchantcabinet.services;

import dagger.MembersInjector;

import uz.paycom.merchantcabinet.prefs.PreferenceStorage;

public final class InstanceIdServiceInjector{
  public static void injectPreferenceService(InstanceIdService instance, PreferenceStorage preferenceService) {
    instance.preferenceService = preferenceService;
  }
}
