package uz.paycom.merchantcabinet.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.paycom.merchantcabinet.crypto.AesCrypter;

/**
 * Supplies an AesCrypter, which comes from DeviceModule.provideDeviceId.
 */
public final class ProfileRepositoryProvider implements Provider<AesCrypter> {
  private final DeviceModule module;

  public ProfileRepositoryProvider(DeviceModule module) {
    this.module = module;
  }

  @Override
  public AesCrypter get() {
    return provideProfileRepository(module);
  }

  public static ProfileRepositoryProvider create(DeviceModule module) {
    return new ProfileRepositoryProvider(module);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static AesCrypter provideProfileRepository(DeviceModule instance) {
    return Preconditions.checkNotNull(instance.provideDeviceId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
