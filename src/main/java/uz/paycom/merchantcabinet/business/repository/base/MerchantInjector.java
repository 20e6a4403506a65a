/*
 * Fills the four dependency fields of an AbstractRpcService one at a time through static setters:
 * a Gson, a MerchantService, a String-keyed PersistentTimedCache and a PreferenceStorage. Each
 * setter writes straight into the instance's field with no null check, so the caller decides which
 * fields get set and in what order.
 */
package uz.paycom.merchantcabinet.business.repository.base;

import com.google.gson.Gson;

import dagger.MembersInjector;

import uz.paycom.merchantcabinet.cache.PersistentTimedCache;
import uz.paycom.merchantcabinet.prefs.PreferenceStorage;
import uz.paycom.merchantcabinet.data.remote.MerchantService;

public final class MerchantInjector implements MembersInjector<AbstractRpcService> {
  @Override
  public void injectMembers(AbstractRpcService instance) {
    // no providers are held here; members are set through the static setters
    throw new UnsupportedOperationException();
  }

  public static void setGson(AbstractRpcService instance, Gson gson) {
    instance.gson = gson;
  }

  public static void setMerchantService(AbstractRpcService instance,
          MerchantService merchantService) {
    instance.merchantService = merchantService;
  }

  public static void setCache(AbstractRpcService instance,
          PersistentTimedCache<String, Object> cache) {
    instance.cache = cache;
  }

  public static void setPreferenceService(AbstractRpcService instance,
          PreferenceStorage preferenceStorage) {
    // The PreferenceStorage argument lands in the field named preferenceService, so the two names
    // refer to the same value.
    instance.preferenceService = preferenceStorage;
  }
}
