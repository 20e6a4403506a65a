/*
 * Builds the MerchantService remote API through NetworkModule.provideMerchantService from an
 * OkHttpClient and a Gson. get() resolves the client first, then the Gson, and passes both with
 * the module to the static provideMerchantService, which null-checks the result. The type matches
 * what MerchantInjector.setMerchantService stores into an AbstractRpcService.
 */
package uz.paycom.merchantcabinet.di.module;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import uz.paycom.merchantcabinet.data.remote.MerchantService;

public final class MerchantServiceProvider implements Provider<MerchantService> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public MerchantServiceProvider(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MerchantService get() {
    // Java evaluates arguments left to right, so clientProvider.get() runs before
    // gsonProvider.get(). If clientProvider is an OkHttpClientProvider, its cache and interceptors
    // are built before any Gson.
    return provideMerchantService(module, clientProvider.get(), gsonProvider.get());
  }

  public static MerchantServiceProvider create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new MerchantServiceProvider(module, clientProvider, gsonProvider);
  }

  public static MerchantService provideMerchantService(NetworkModule instance,
      OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNull(instance.provideMerchantService(client, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
