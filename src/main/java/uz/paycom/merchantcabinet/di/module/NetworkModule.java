package uz.paycom.merchantcabinet.di.module;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import uz.paycom.merchantcabinet.core.common.Session;
import uz.paycom.merchantcabinet.data.remote.MerchantService;
import uz.paycom.merchantcabinet.events.EventBus;
import uz.paycom.merchantcabinet.events.model.AccessDeniedEvent;
import uz.paycom.merchantcabinet.prefs.PreferenceStorage;

/**
 * The HTTP side: OkHttp with its cache and interceptors, Gson, and MerchantService through
 * Retrofit. The server's address is the system property {@value #BASE_URL_PROPERTY}.
 */
public class NetworkModule {
  /** Names the JSON-RPC server's base URL, such as http://127.0.0.1:8080/. */
  public static final String BASE_URL_PROPERTY = "merchant.api.url";

  private static final long HTTP_CACHE_SIZE = 10L * 1024 * 1024;

  public Cache provideCache(Application application) {
    return new Cache(new File(application.getCacheDir(), "http"), HTTP_CACHE_SIZE);
  }

  /**
   * Puts the user's language and, once signed in, the session token on every request.
   */
  public Interceptor provideCommonInterceptor(final PreferenceStorage preferences) {
    return new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        String language = preferences.getUserLanguage();
        if (language != null) {
          request.header("Accept-Language", language);
        }
        String token = sessionToken();
        if (token != null) {
          request.header("X-Auth", token);
        }
        return chain.proceed(request.build());
      }
    };
  }

  /**
   * Posts an AccessDeniedEvent when the server refuses the session; the presenters then send the user
   * back to LaunchActivity.
   */
  public Interceptor provideAccessDeniedInterceptor(final EventBus bus) {
    return new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == 401) {
          bus.post(new AccessDeniedEvent());
        }
        return response;
      }
    };
  }

  public OkHttpClient provideOkHttpClient(Cache cache, Interceptor authInterceptor,
      Interceptor localeInterceptor) {
    return new OkHttpClient.Builder()
        .cache(cache)
        .addInterceptor(localeInterceptor)
        .addInterceptor(authInterceptor)
        .build();
  }

  public Gson provideGson() {
    // Null members are written out, as the repositories expect of an absent filter or options.
    return new GsonBuilder().serializeNulls().create();
  }

  /**
   * The request bodies are ready JSON strings (scalars); the answers are decoded by Gson.
   */
  public MerchantService provideMerchantService(OkHttpClient client, Gson gson) {
    String baseUrl = System.getProperty(BASE_URL_PROPERTY);
    if (baseUrl == null || baseUrl.isEmpty()) {
      throw new IllegalStateException("Set the system property " + BASE_URL_PROPERTY
          + " to the merchant API's base URL");
    }
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(MerchantService.class);
  }

  /** The token of the session that UserRepository keeps in Paper, or null. */
  private static String sessionToken() {
    try {
      Session session = Paper.book().read("sessionUser");
      return session == null ? null : session.getToken();
    } catch (RuntimeException e) {
      return null;
    }
  }
}
