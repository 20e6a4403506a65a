/*
 * Wires activities, fragments and a service with presenters, repositories and shared
 * infrastructure in Dagger's component form. Providers for Gson, the timed cache, preferences, the
 * HTTP stack, the event bus and the AES crypter are assigned once per component. Most are memoized
 * by DoubleCheck, so every consumer within one component receives the same instance. Each screen
 * injection runs two steps. A create method builds new repositories, sets four shared values on
 * each and passes them to a presenter factory. An inject method then gives most presenters
 * storage, disposables and the bus before the screen receives it. Components come from
 * builder().appModule(...).build().
 */
package uz.paycom.merchantcabinet.di.component;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import uz.paycom.merchantcabinet.prefs.PreferenceStorage;
import uz.paycom.merchantcabinet.data.repository.BusinessRepository;
import uz.paycom.merchantcabinet.data.repository.CommonRepository;
import uz.paycom.merchantcabinet.data.repository.BusinessRepositoryFactory;
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepository;
import uz.paycom.merchantcabinet.data.repository.ReportsRepository;
import uz.paycom.merchantcabinet.data.repository.ReportsRepositoryFactory;
import uz.paycom.merchantcabinet.data.repository.TrustedRepositoryFactory;
import uz.paycom.merchantcabinet.data.repository.SecuredRepository;
import uz.paycom.merchantcabinet.data.repository.CommonRepositoryFactory;
import uz.paycom.merchantcabinet.data.repository.ReceiptsRepositoryFactory;
import uz.paycom.merchantcabinet.data.repository.TrustedRepository;
import uz.paycom.merchantcabinet.data.repository.UserRepositoryFactory;
import uz.paycom.merchantcabinet.data.repository.UserRepository;
import uz.paycom.merchantcabinet.business.repository.base.MerchantInjector;
import uz.paycom.merchantcabinet.cache.PersistentTimedCache;
import uz.paycom.merchantcabinet.crypto.AesCrypter;
import uz.paycom.merchantcabinet.events.EventBus;
import uz.paycom.merchantcabinet.data.remote.MerchantService;
import uz.paycom.merchantcabinet.di.module.DisposablesProvider;
import uz.paycom.merchantcabinet.di.module.AppModule;
import uz.paycom.merchantcabinet.di.module.ApplicationProvider;
import uz.paycom.merchantcabinet.di.module.AuthInterceptorProvider;
import uz.paycom.merchantcabinet.di.module.RxBusProvider;
import uz.paycom.merchantcabinet.di.module.CacheMapProvider;
import uz.paycom.merchantcabinet.di.module.CacheProvider;
import uz.paycom.merchantcabinet.di.module.DeviceModule;
import uz.paycom.merchantcabinet.di.module.GsonProvider;
import uz.paycom.merchantcabinet.di.module.LocaleInterceptorProvider;
import uz.paycom.merchantcabinet.di.module.MerchantServiceProvider;
import uz.paycom.merchantcabinet.di.module.NetworkModule;
import uz.paycom.merchantcabinet.di.module.OkHttpClientProvider;
import uz.paycom.merchantcabinet.di.module.PreferencesModule;
import uz.paycom.merchantcabinet.di.module.PreferencesStoreProvider;
import uz.paycom.merchantcabinet.di.module.AesCrypterProvider;
import uz.paycom.merchantcabinet.di.module.SharedPreferencesProvider;
import uz.paycom.merchantcabinet.services.InstanceIdService;
import uz.paycom.merchantcabinet.services.InstanceIdServiceInjector;
import uz.paycom.merchantcabinet.ui.auth.AuthActivity;
import uz.paycom.merchantcabinet.ui.auth.AuthPresenter;
import uz.paycom.merchantcabinet.ui.auth.AuthPresenterFactory;
import uz.paycom.merchantcabinet.ui.base.ControllerInjector;
import uz.paycom.merchantcabinet.ui.base.FragmentInjector;
import uz.paycom.merchantcabinet.ui.base.PresenterInjector;
import uz.paycom.merchantcabinet.ui.dialog.NestedPresenterInjector;
import uz.paycom.merchantcabinet.ui.mvp.ListInjector;
import uz.paycom.merchantcabinet.ui.bill.BillActivity;
import uz.paycom.merchantcabinet.ui.bill.BillPresenter;
import uz.paycom.merchantcabinet.ui.bill.BillPresenterFactory;
import uz.paycom.merchantcabinet.ui.billMethod.BillMethodActivity;
import uz.paycom.merchantcabinet.ui.billMethod.BillMethodPresenter;
import uz.paycom.merchantcabinet.ui.billMethod.BillMethodPresenterFactory;
import uz.paycom.merchantcabinet.ui.billMethod.invoice.BillInvoiceFragment;
import uz.paycom.merchantcabinet.ui.billMethod.invoice.BillInvoicePresenter;
import uz.paycom.merchantcabinet.ui.billMethod.invoice.BillInvoicePresenterFactory;
import uz.paycom.merchantcabinet.ui.billMethod.qr.BillQrPresenterFactory;
import uz.paycom.merchantcabinet.ui.billMethod.qr.BillQrFragment;
import uz.paycom.merchantcabinet.ui.billMethod.qr.BillQrPresenter;
import uz.paycom.merchantcabinet.ui.billResult.BillResultActivity;
import uz.paycom.merchantcabinet.ui.billResult.BillResultPresenter;
import uz.paycom.merchantcabinet.ui.billResult.BillResultPresenterFactory;
import uz.paycom.merchantcabinet.ui.cashbox.CashBoxActivity;
import uz.paycom.merchantcabinet.ui.cashbox.CashBoxPresenter;
import uz.paycom.merchantcabinet.ui.cashbox.CashboxPresenterFactory;
import uz.paycom.merchantcabinet.ui.empty.EmptyBusinessActivity;
import uz.paycom.merchantcabinet.ui.empty.EmptyPresenter;
import uz.paycom.merchantcabinet.ui.empty.EmptyPresenterFactory;
import uz.paycom.merchantcabinet.ui.error.ErrorActivity;
import uz.paycom.merchantcabinet.ui.error.ErrorPresenterFactory;
import uz.paycom.merchantcabinet.ui.error.ErrorViewModel;
import uz.paycom.merchantcabinet.ui.filter.FilterActivity;
import uz.paycom.merchantcabinet.ui.filter.FilterFragment;
import uz.paycom.merchantcabinet.ui.filter.FilterPresenter;
import uz.paycom.merchantcabinet.ui.filter.FilterPresenterFactory;
import uz.paycom.merchantcabinet.ui.forgot.ForgotActivity;
import uz.paycom.merchantcabinet.ui.forgot.ForgotPresenter;
import uz.paycom.merchantcabinet.ui.forgot.ForgotPresenterFactory;
import uz.paycom.merchantcabinet.ui.forgot.NewPasswordActivity;
import uz.paycom.merchantcabinet.ui.history.HistoryPresenter;
import uz.paycom.merchantcabinet.ui.history.ReceiptsHistoryFragment;
import uz.paycom.merchantcabinet.ui.history.HistoryPresenterFactory;
import uz.paycom.merchantcabinet.ui.invite.InviteActivity;
import uz.paycom.merchantcabinet.ui.invite.InvitePresenter;
import uz.paycom.merchantcabinet.ui.invite.InvitePresenterFactory;
import uz.paycom.merchantcabinet.ui.lang.LangActivity;
import uz.paycom.merchantcabinet.ui.lang.LangPresenter;
import uz.paycom.merchantcabinet.ui.lang.LangPresenterFactory;
import uz.paycom.merchantcabinet.ui.launch.LaunchActivity;
import uz.paycom.merchantcabinet.ui.launch.LaunchPresenter;
import uz.paycom.merchantcabinet.ui.launch.LaunchPresenterFactory;
import uz.paycom.merchantcabinet.ui.main.MainActivity;
import uz.paycom.merchantcabinet.ui.main.MainPresenter;
import uz.paycom.merchantcabinet.ui.main.MainPresenterFactory;
import uz.paycom.merchantcabinet.ui.personal.PersonalActivity;
import uz.paycom.merchantcabinet.ui.personal.PersonalPresenter;
import uz.paycom.merchantcabinet.ui.personal.PersonalPresenterFactory;
import uz.paycom.merchantcabinet.ui.pin.PinActivity;
import uz.paycom.merchantcabinet.ui.pin.PinPresenter;
import uz.paycom.merchantcabinet.ui.pin.PinPresenterFactory;
import uz.paycom.merchantcabinet.ui.receipt.ReceiptActivity;
import uz.paycom.merchantcabinet.ui.receipt.ReceiptFragment;
import uz.paycom.merchantcabinet.ui.receipt.ReceiptFragmentPresenter;
import uz.paycom.merchantcabinet.ui.receipt.ReceiptListFactory;
import uz.paycom.merchantcabinet.ui.receipt.ReceiptPresenter;
import uz.paycom.merchantcabinet.ui.receipt.ReceiptPresenterFactory;
import uz.paycom.merchantcabinet.ui.receipt.adaptive.AdaptiveReceiptPresenterFactory;
import uz.paycom.merchantcabinet.ui.receipt.adaptive.ReceiptAdaptiveActivity;
import uz.paycom.merchantcabinet.ui.receipt.adaptive.ReceiptAdaptivePresenter;
import uz.paycom.merchantcabinet.ui.register.RegisterActivity;
import uz.paycom.merchantcabinet.ui.register.RegisterPresenter;
import uz.paycom.merchantcabinet.ui.register.RegisterPresenterFactory;
import uz.paycom.merchantcabinet.ui.reports.ReportActivity;
import uz.paycom.merchantcabinet.ui.reports.ReportPresenter;
import uz.paycom.merchantcabinet.ui.reports.ReportsFactory;
import uz.paycom.merchantcabinet.ui.reports.add.AddReportFactory;
import uz.paycom.merchantcabinet.ui.reports.add.ReportAddActivity;
import uz.paycom.merchantcabinet.ui.reports.add.ReportAddPresenter;
import uz.paycom.merchantcabinet.ui.reports.filter.FilterReportFactory;
import uz.paycom.merchantcabinet.ui.reports.filter.ReportFilterActivity;
import uz.paycom.merchantcabinet.ui.reports.filter.ReportFilterPresenter;
import uz.paycom.merchantcabinet.ui.settings.SettingsActivity;
import uz.paycom.merchantcabinet.ui.settings.SettingsFactory;
import uz.paycom.merchantcabinet.ui.settings.SettingsFragment;
import uz.paycom.merchantcabinet.ui.settings.SettingsPresenter;
import uz.paycom.merchantcabinet.ui.settings.confirm.SmsCodePresenterFactory;
import uz.paycom.merchantcabinet.ui.settings.confirm.SmsCodeFragment;
import uz.paycom.merchantcabinet.ui.settings.confirm.SmsCodePresenter;
import uz.paycom.merchantcabinet.ui.settings.language.PasswordChangePresenterFactory;
import uz.paycom.merchantcabinet.ui.settings.language.PasswordChangeFragment;
import uz.paycom.merchantcabinet.ui.settings.language.PasswordChangePresenter;
import uz.paycom.merchantcabinet.ui.settings.payment.TrustedPresenterFactory;
import uz.paycom.merchantcabinet.ui.settings.payment.TrustedFragment;
import uz.paycom.merchantcabinet.ui.settings.payment.TrustedPresenter;
import uz.paycom.merchantcabinet.ui.settings.personaldata.PersonalInfoFragment;
import uz.paycom.merchantcabinet.ui.settings.personaldata.PersonalInfoPresenter;
import uz.paycom.merchantcabinet.ui.settings.personaldata.PersonalInfoPresenterFactory;
import uz.paycom.merchantcabinet.ui.settings.phone.PhoneFragment;
import uz.paycom.merchantcabinet.ui.settings.phone.PhonePresenter;
import uz.paycom.merchantcabinet.ui.settings.phone.PhonePresenterFactory;
import uz.paycom.merchantcabinet.ui.sms.SmsActivity;
import uz.paycom.merchantcabinet.ui.sms.SmsFactory;
import uz.paycom.merchantcabinet.ui.sms.SmsPresenter;
import uz.paycom.merchantcabinet.ui.sms.SmsRestoreActivity;
import uz.paycom.merchantcabinet.ui.start.StartActivity;
import uz.paycom.merchantcabinet.ui.start.StartFactory;
import uz.paycom.merchantcabinet.ui.start.StartPresenter;
import uz.paycom.merchantcabinet.ui.users.UsersActivity;
import uz.paycom.merchantcabinet.ui.users.UsersFactory;
import uz.paycom.merchantcabinet.ui.users.UsersPresenter;
import uz.paycom.merchantcabinet.ui.users.role.UserAddPresenterFactory;
import uz.paycom.merchantcabinet.ui.users.role.UserAddFragment;
import uz.paycom.merchantcabinet.ui.users.role.UserAddPresenter;
import uz.paycom.merchantcabinet.ui.users.userdetail.UserDetailActivity;
import uz.paycom.merchantcabinet.ui.users.userdetail.UserDetailFactory;
import uz.paycom.merchantcabinet.ui.users.userdetail.UserDetailPresenter;
import uz.paycom.merchantcabinet.ui.users.userdetail.cashbox.UserCashBoxPresenterFactory;
import uz.paycom.merchantcabinet.ui.users.userdetail.cashbox.UserCashBoxActivity;
import uz.paycom.merchantcabinet.ui.users.userdetail.cashbox.UserCashBoxPresenter;

/**
 * Root component. It holds the app-wide providers, built once in the constructor, and hands out
 * injectors for activities, services and fragments. Those injectors build a new presenter, and new
 * repositories for it, on every injection. The injectors are inner classes that read the providers
 * through DaggerAppComponent.this, so each injector keeps its component reachable.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * DoubleCheck memoizes it: the first get() creates the Gson, and later calls return that
     * instance. Each factory repository and MerchantServiceProvider read it.
     */
    private Provider<Gson> gsonProvider;
    /**
     * Memoized, so every factory-built repository in this component holds the same cache object.
     * It comes from AppModule, not from the network module.
     */
    private Provider<PersistentTimedCache<String, Object>> cacheProvider;
    /**
     * The only provider not wrapped in DoubleCheck, so each get() goes back to
     * ApplicationProvider. Its readers here are the HTTP cache and SharedPreferences factories.
     */
    private Provider<Application> applicationProvider;
    /**
     * The response cache for OkHttp, a separate object from cacheProvider. OkHttpClientProvider is
     * its only reader.
     */
    private Provider<Cache> httpCacheProvider;
    /**
     * Nothing here reads it except PreferencesStoreProvider, so presenters and repositories reach
     * preferences only through storageProvider.
     */
    private Provider<SharedPreferences> preferencesProvider;
    /**
     * Read by more consumers than any other provider: the locale interceptor, the service
     * injector, every factory repository and every presenter. All of them get one
     * PreferenceStorage.
     */
    private Provider<PreferenceStorage> storageProvider;
    /**
     * Built from storageProvider and handed to OkHttpClientProvider together with the auth
     * interceptor.
     */
    private Provider<Interceptor> localeInterceptorProvider;
    /**
     * Holds the EventBus made by RxBusProvider. The auth interceptor is built on
     * this provider, and every presenter that gets an event bus receives its value.
     */
    private Provider<EventBus> rxBusProvider;
    /**
     * Holds the interceptor made by AuthInterceptorProvider from rxBusProvider.
     */
    private Provider<Interceptor> authInterceptorProvider;
    /**
     * Combines the HTTP cache and both interceptors. MerchantServiceProvider is its only reader in
     * this class.
     */
    private Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Each factory repository receives this one MerchantService. SecuredRepository never gets it.
     */
    private Provider<MerchantService> merchantServiceProvider;
    /**
     * Holds the AesCrypter made by AesCrypterProvider. Only createSecuredRepository reads
     * it.
     */
    private Provider<AesCrypter> aesCrypterProvider;
    /**
     * Kept as a field because DisposablesProvider.provideDisposables is called with it on every
     * presenter injection. No CompositeDisposable is stored in this class.
     */
    private final AppModule appModule;

    /**
     * The constructor is private, so a component can only be made through Builder.build().
     */
    public static Builder builder() {
        // Usage: builder().appModule(module).build(). Skipping appModule makes build() throw.
        return new Builder();
    }

    // Builds the shared singleton providers; the application provider is used unscoped.
    private void initialize(final AppModule appModule, final NetworkModule networkModule,
            final PreferencesModule preferencesModule, final DeviceModule deviceModule) {
        // Order matters here. Each create call receives the provider fields as they stand at that
        // moment, so a field must be assigned before any later line passes it. For example,
        // CacheProvider reads applicationProvider. OkHttpClientProvider reads the HTTP cache, the
        // locale interceptor and the auth interceptor. MerchantServiceProvider reads the OkHttp
        // client and Gson.
        this.gsonProvider = DoubleCheck.provider(GsonProvider.create(networkModule));
        // Takes only appModule, so this line needs no earlier assignment.
        this.cacheProvider = DoubleCheck.provider(CacheMapProvider.create(appModule));
        // Passed to CacheProvider and SharedPreferencesProvider below, so it must be assigned
        // before both.
        this.applicationProvider = ApplicationProvider.create(appModule);
        // Reads applicationProvider, assigned on the line above, together with the network module.
        this.httpCacheProvider = DoubleCheck.provider(CacheProvider.create(networkModule, applicationProvider));
        // Also reads applicationProvider. With DoubleCheck, the SharedPreferences are obtained on
        // the first get(), not here.
        this.preferencesProvider = DoubleCheck.provider(SharedPreferencesProvider.create(preferencesModule, applicationProvider));
        // Needs preferencesProvider from the line above. LocaleInterceptorProvider on the next
        // line needs this one in turn.
        this.storageProvider = DoubleCheck.provider(PreferencesStoreProvider.create(preferencesModule, preferencesProvider));
        // Because storageProvider is memoized, the locale interceptor shares the PreferenceStorage
        // instance that repositories and presenters later receive.
        this.localeInterceptorProvider = DoubleCheck.provider(LocaleInterceptorProvider.create(networkModule, storageProvider));
        // Depends only on appModule. It still has to precede AuthInterceptorProvider, which reads
        // it on the next line.
        this.rxBusProvider = DoubleCheck.provider(RxBusProvider.create(appModule));
        // If this came before the rxBusProvider assignment, create would receive null in place of
        // the bus provider, since unassigned fields are null.
        this.authInterceptorProvider = DoubleCheck.provider(AuthInterceptorProvider.create(networkModule, rxBusProvider));
        // Last link of the HTTP chain. All three of its provider arguments must already be
        // assigned, and MerchantServiceProvider below reads this field.
        this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientProvider.create(networkModule, httpCacheProvider, localeInterceptorProvider, authInterceptorProvider));
        // Gson and the client are both assigned by this point. The service itself is created on
        // the first get(), and in this class that call comes from a repository setter.
        this.merchantServiceProvider = DoubleCheck.provider(MerchantServiceProvider.create(networkModule, okHttpClientProvider, gsonProvider));
        // Has no dependency on the network chain, so its position only needs to stay inside
        // initialize.
        this.aesCrypterProvider = DoubleCheck.provider(AesCrypterProvider.create(deviceModule));
    }

    /**
     * Returns a new injector on each call. The injector has no fields of its own, so separate
     * instances wire activities the same way from the same providers.
     */
    @Override
    public ActivityComponent activityComponent() {
        // Each call allocates only the injector object. No provider value or presenter is built
        // until one of its inject methods runs.
        return new ActivityInjector();
    }

    /**
     * New injector per call. All it reads is storageProvider.
     */
    @Override
    public ServiceComponent serviceComponent() {
        // The injector allocated here reads nothing until injectInstanceIdService is called on it.
        return new ServiceInjector();
    }

    /**
     * New injector per call. Like the activity injector, it has no state of its own.
     */
    @Override
    public FragmentComponent fragmentComponent() {
        return new UiInjector();
    }

    /**
     * appModule is stored before initialize runs. The disposables lookups in the injectors read this
     * field rather than any provider.
     */
    private DaggerAppComponent(final AppModule appModule, final NetworkModule networkModule,
            final PreferencesModule preferencesModule, final DeviceModule deviceModule) {
        // Final and set once. Injectors pass this field to DisposablesProvider, while initialize
        // gets the module as a parameter.
        this.appModule = appModule;
        // After it returns, all twelve provider fields are assigned, so any injector handed out
        // afterwards can call get() on them.
        initialize(appModule, networkModule, preferencesModule, deviceModule);
    }

    /**
     * Only appModule has a setter, so the network, preferences and device modules are always the
     * defaults created in build().
     */
    public static final class Builder {
        /**
         * The required module; build() rejects the builder while it is null.
         */
        private AppModule appModule;

        /**
         * Has no setter, so it stays null until build() supplies a default DeviceModule.
         */
        private DeviceModule deviceModule;

        /**
         * Left null until build() creates the default NetworkModule.
         */
        private NetworkModule networkModule;

        /**
         * Also defaulted in build(); callers cannot supply their own.
         */
        private PreferencesModule preferencesModule;

        public Builder appModule(final AppModule appModule) {
            // A null module throws NullPointerException here, before it can reach build().
            Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            // Returning the builder lets the call chain straight into build().
            return this;
        }

        // The app module is required; the other modules fall back to default instances.
        public AppComponent build() {
            // Throws IllegalStateException if appModule was never set, and no default modules are
            // created in that case.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);

            // A default is created only while the field is still null. A second build() on the
            // same builder therefore reuses the module instances made by the first call, but it
            // still produces a new component with new providers.
            if (networkModule == null) {
                // Feeds Gson, the HTTP cache, both interceptors, the OkHttp client and
                // MerchantService.
                this.networkModule = new NetworkModule();
            }
            if (preferencesModule == null) {
                // Feeds SharedPreferences and PreferenceStorage.
                this.preferencesModule = new PreferencesModule();
            }
            if (deviceModule == null) {
                // Read only by AesCrypterProvider.
                this.deviceModule = new DeviceModule();
            }

            // Argument order by type is AppModule, NetworkModule, PreferencesModule, DeviceModule,
            // matching the constructor.
            return new DaggerAppComponent(appModule, networkModule, preferencesModule, deviceModule);
        }

        /**
         * Private, so a builder can only come from DaggerAppComponent.builder().
         */
        private Builder() {
        }
    }

    /**
     * InstanceIdService receives only the preference storage. It gets no repository, disposables or
     * event bus.
     */
    private final class ServiceInjector implements ServiceComponent {
        /**
         * Delegates to the private helper and ignores the instance it returns.
         */
        @Override
        public void injectInstanceIdService(InstanceIdService instance) {
            injectInstanceId(instance);
        }

        private InstanceIdService injectInstanceId(final InstanceIdService instance) {
            // The storage is memoized, so the service holds the same PreferenceStorage object as
            // the presenters and repositories of this component.
            InstanceIdServiceInjector.injectPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }
    }

    /**
     * Fragment injector. Each inject call builds a fresh presenter with fresh repositories, and
     * nothing is cached between calls. Its presenter and repository helpers repeat those in
     * ActivityInjector with the same wiring, so a change to one copy must be made in the other.
     */
    private final class UiInjector implements FragmentComponent {
        /**
         * PasswordChangeFragment: a presenter over one new UserRepository. Worked count: 4
         * repository get() calls plus 2 for the presenter.
         */
        @Override
        public void injectPasswordChangeFragment(PasswordChangeFragment f) {
            injectPasswordChangeFragmentPresenter(f);
        }

        /**
         * ReceiptFragment gets a ReceiptFragmentPresenter from ReceiptPresenterFactory, built on
         * new receipts and business repositories.
         */
        @Override
        public void injectReceiptFragment(ReceiptFragment fragment) {
            injectReceiptFragmentPresenter(fragment);
        }

        /**
         * FilterFragment: its presenter takes common and business repositories (8 get() calls)
         * but, once built, only storage (1 more).
         */
        @Override
        public void injectFilterFragment(FilterFragment fragment) {
            injectFilterFragmentPresenter(fragment);
        }

        /**
         * SmsCodeFragment: a presenter over one new UserRepository, 6 provider get() calls in all.
         */
        @Override
        public void injectSmsCodeFragment(SmsCodeFragment fragment) {
            injectSmsCodeFragmentPresenter(fragment);
        }

        /**
         * UserAddFragment: a presenter over one new BusinessRepository, 6 provider get() calls in
         * all.
         */
        @Override
        public void injectUserAddFragment(UserAddFragment fragment) {
            injectUserAddFragmentPresenter(fragment);
        }

        /**
         * PersonalInfoFragment: one new UserRepository behind its presenter, 6 get() calls.
         */
        @Override
        public void injectPersonalInfoFragment(PersonalInfoFragment fragment) {
            injectPersonalInfoFragmentPresenter(fragment);
        }

        /**
         * TrustedFragment: one new TrustedRepository behind its presenter, 6 get() calls.
         */
        @Override
        public void injectTrustedFragment(TrustedFragment fragment) {
            injectTrustedFragmentPresenter(fragment);
        }

        /**
         * ReceiptsHistoryFragment receives a HistoryPresenter. With its three repositories, that
         * totals 14 get() calls.
         */
        @Override
        public void injectReceiptsHistoryFragment(ReceiptsHistoryFragment fragment) {
            injectHistoryFragmentPresenter(fragment);
        }

        /**
         * PhoneFragment: one new UserRepository behind its presenter.
         */
        @Override
        public void injectPhoneFragment(PhoneFragment fragment) {
            injectPhoneFragmentPresenter(fragment);
        }

        /**
         * BillQrFragment: one new ReceiptsRepository behind its presenter.
         */
        @Override
        public void injectBillQrFragment(BillQrFragment fragment) {
            injectBillQrFragmentPresenter(fragment);
        }

        /**
         * SettingsFragment: one new UserRepository. The presenter is a different instance from
         * SettingsActivity's.
         */
        @Override
        public void injectSettingsFragment(SettingsFragment fragment) {
            injectSettingsFragmentPresenter(fragment);
        }

        /**
         * BillInvoiceFragment: one new ReceiptsRepository behind its presenter.
         */
        @Override
        public void injectBillInvoiceFragment(BillInvoiceFragment fragment) {
            injectBillInvoiceFragmentPresenter(fragment);
        }

        private ReceiptsHistoryFragment injectHistoryFragmentPresenter(final ReceiptsHistoryFragment instance) {
            // The presenter is built and fully wired before FragmentInjector stores it, so the
            // fragment never holds a partly wired presenter.
            FragmentInjector.injectPresenter(instance, createHistoryPresenter());
            return instance;
        }

        private FilterFragment injectFilterFragmentPresenter(final FilterFragment instance) {
            FragmentInjector.injectPresenter(instance, createFilterPresenter());
            return instance;
        }

        private BillQrFragment injectBillQrFragmentPresenter(final BillQrFragment instance) {
            // A fragment that is injected again gets a different BillQrPresenter instance, not the
            // earlier one.
            FragmentInjector.injectPresenter(instance, createBillQrPresenter());
            return instance;
        }

        private BillInvoiceFragment injectBillInvoiceFragmentPresenter(final BillInvoiceFragment instance) {
            // The invoice and QR fragments each get their own ReceiptsRepository, and nothing
            // links the two.
            FragmentInjector.injectPresenter(instance, createBillInvoicePresenter());
            return instance;
        }

        private PersonalInfoFragment injectPersonalInfoFragmentPresenter(final PersonalInfoFragment instance) {
            // Returns the same fragment it received; the public caller ignores the result.
            FragmentInjector.injectPresenter(instance, createPersonalInfoPresenter());
            return instance;
        }

        private PhoneFragment injectPhoneFragmentPresenter(final PhoneFragment instance) {
            FragmentInjector.injectPresenter(instance, createPhonePresenter());
            return instance;
        }

        private PasswordChangeFragment injectPasswordChangeFragmentPresenter(final PasswordChangeFragment instance) {
            FragmentInjector.injectPresenter(instance, createPasswordChangePresenter());
            return instance;
        }

        /**
         * UserAddFragment goes through NestedPresenterInjector. Every other fragment here uses
         * FragmentInjector.
         */
        private UserAddFragment injectUserAddFragmentPresenter(final UserAddFragment instance) {
            NestedPresenterInjector.injectPresenter(instance, createUserAddPresenter());
            return instance;
        }

        private ReceiptFragment injectReceiptFragmentPresenter(final ReceiptFragment instance) {
            FragmentInjector.injectPresenter(instance, createReceiptFragmentPresenter());
            return instance;
        }

        private TrustedFragment injectTrustedFragmentPresenter(final TrustedFragment instance) {
            FragmentInjector.injectPresenter(instance, createTrustedPresenter());
            return instance;
        }

        private SmsCodeFragment injectSmsCodeFragmentPresenter(final SmsCodeFragment instance) {
            FragmentInjector.injectPresenter(instance, createSmsCodePresenter());
            return instance;
        }

        /**
         * UserAddPresenterFactory.createUserAddPresenter returns the UserAddPresenter. Its only repository is a
         * new BusinessRepository.
         */
        private UserAddPresenter createUserAddPresenter() {
            // The factory constructs the presenter. injectUserAddPresenter then sets its fields on
            // that same object and returns it.
            return injectUserAddPresenter(UserAddPresenterFactory.createUserAddPresenter(createBusinessRepository()));
        }

        private SettingsFragment injectSettingsFragmentPresenter(final SettingsFragment instance) {
            // A fresh SettingsPresenter per injection, so two SettingsFragment instances never
            // share one.
            FragmentInjector.injectPresenter(instance, createSettingsPresenter());
            return instance;
        }

        /**
         * This is the standard presenter wiring used throughout: preference storage, then a
         * CompositeDisposable from appModule, then the EventBus. It costs two provider get()
         * calls plus one provideDisposables call per presenter.
         */
        private UserAddPresenter injectUserAddPresenter(final UserAddPresenter instance) {
            // ControllerInjector sets the storage; the two ListInjector calls below set the
            // disposables and the bus. All three run after the constructor, so the presenter's
            // constructor cannot use any of them.
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            // rxBusProvider is memoized, so this is the same EventBus that every other presenter
            // of this component gets.
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Builds its own UserRepository. The SettingsPresenter made by ActivityInjector is a
         * separate instance with a separate repository.
         */
        private SettingsPresenter createSettingsPresenter() {
            return injectSettingsPresenter(SettingsFactory.create(createUserRepository()));
        }

        /**
         * Two separate repositories, each with its own four setter calls. That makes eight
         * provider get() calls before the presenter's own two.
         */
        private ReceiptFragmentPresenter createReceiptFragmentPresenter() {
            return injectReceiptFragmentPresenterDeps(ReceiptPresenterFactory.create(createReceiptsRepository(), createBusinessRepository()));
        }

        /**
         * Standard three-step wiring, identical to injectUserAddPresenter apart from the type.
         */
        private SettingsPresenter injectSettingsPresenter(final SettingsPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the receipt fragment's presenter. The Deps suffix keeps this name
         * apart from injectReceiptFragmentPresenter, which takes the fragment.
         */
        private ReceiptFragmentPresenter injectReceiptFragmentPresenterDeps(final ReceiptFragmentPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * PhonePresenterFactory.createPhonePresenter returns the PhonePresenter here.
         */
        private PhonePresenter createPhonePresenter() {
            // Worked count: 4 get() calls for the UserRepository, then 2 in injectPhonePresenter.
            return injectPhonePresenter(PhonePresenterFactory.createPhonePresenter(createUserRepository()));
        }

        /**
         * SmsCodePresenterFactory.createSmsCodePresenter returns the SmsCodePresenter. It uses one new
         * UserRepository.
         */
        private SmsCodePresenter createSmsCodePresenter() {
            return injectSmsCodePresenter(SmsCodePresenterFactory.createSmsCodePresenter(createUserRepository()));
        }

        /**
         * Storage, then disposables, then bus, in the same order as every fully wired presenter.
         */
        private PhonePresenter injectPhonePresenter(final PhonePresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * The TrustedPresenter gets a TrustedRepository built through TrustedRepositoryFactory.
         */
        private TrustedPresenter createTrustedPresenter() {
            return injectTrustedPresenter(TrustedPresenterFactory.createTrustedPresenter(createTrustedRepository()));
        }

        /**
         * Standard wiring for the SMS code presenter, 2 provider get() calls.
         */
        private SmsCodePresenter injectSmsCodePresenter(final SmsCodePresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        private FilterPresenter createFilterPresenter() {
            // The two repositories cost 8 get() calls, yet the presenter itself then takes just
            // one, for storage.
            return injectFilterPresenter(FilterPresenterFactory.create(createCommonRepository(), createBusinessRepository()));
        }

        /**
         * FilterPresenter receives only the preference storage, with no disposables and no event
         * bus. ActivityInjector's copy does the same, and both must stay that way together.
         */
        private FilterPresenter injectFilterPresenter(final FilterPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        /**
         * Builds three separate repositories for one presenter. Each gets its own setter calls but
         * the same provider values. Worked count: 3 × 4 = 12 get() calls, then 2 more in
         * injectHistoryPresenter.
         */
        private HistoryPresenter createHistoryPresenter() {
            return injectHistoryPresenter(HistoryPresenterFactory.create(createCommonRepository(), createReceiptsRepository(), createBusinessRepository()));
        }

        /**
         * Standard wiring for the trusted presenter.
         */
        private TrustedPresenter injectTrustedPresenter(final TrustedPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * By the time this runs, the presenter already holds its three repositories from
         * HistoryPresenterFactory.
         */
        private HistoryPresenter injectHistoryPresenter(final HistoryPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        private BillInvoicePresenter createBillInvoicePresenter() {
            // A new ReceiptsRepository: 4 get() calls, then 2 in injectBillInvoicePresenter.
            return injectBillInvoicePresenter(BillInvoicePresenterFactory.create(createReceiptsRepository()));
        }

        private PersonalInfoPresenter createPersonalInfoPresenter() {
            // One new UserRepository for the personal data presenter.
            return injectPersonalInfoPresenter(PersonalInfoPresenterFactory.createPersonalInfoPresenter(createUserRepository()));
        }

        /**
         * PasswordChangePresenterFactory.createPasswordChangePresenter returns the PasswordChangePresenter.
         */
        private PasswordChangePresenter createPasswordChangePresenter() {
            return injectPasswordChangePresenter(PasswordChangePresenterFactory.createPasswordChangePresenter(createUserRepository()));
        }

        private BillQrPresenter createBillQrPresenter() {
            // Same repository type as the invoice presenter, but its own instance.
            return injectBillQrPresenter(BillQrPresenterFactory.create(createReceiptsRepository()));
        }

        /**
         * Standard wiring for the invoice presenter. It runs after construction, like the others.
         */
        private BillInvoicePresenter injectBillInvoicePresenter(final BillInvoicePresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring. Every presenter of this component ends up with the same storage and bus
         * objects.
         */
        private PersonalInfoPresenter injectPersonalInfoPresenter(final PersonalInfoPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the password change presenter.
         */
        private PasswordChangePresenter injectPasswordChangePresenter(final PasswordChangePresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the QR presenter.
         */
        private BillQrPresenter injectBillQrPresenter(final BillQrPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * A new repository is made on every call. Two presenters, or two repository arguments of
         * one presenter, never receive the same instance built here.
         */
        private BusinessRepository createBusinessRepository() {
            return injectBusinessRepository(BusinessRepositoryFactory.createBusinessRepository());
        }

        private CommonRepository createCommonRepository() {
            // A new CommonRepository per call, so the history and filter presenters each get their
            // own.
            return injectCommonRepository(CommonRepositoryFactory.createCommonRepository());
        }

        private ReceiptsRepository createReceiptsRepository() {
            // A new ReceiptsRepository per call. The history, receipt fragment, invoice and QR
            // presenters each get a separate one.
            return injectReceiptsRepository(ReceiptsRepositoryFactory.createReceiptsRepository());
        }

        /**
         * Every factory-built repository gets the same four dependencies in this order: Gson, the
         * timed cache, MerchantService, then preference storage. The factory's instance is
         * returned only after all four are set.
         */
        private BusinessRepository injectBusinessRepository(final BusinessRepository instance) {
            // Gson, cache and service are memoized, so this repository gets the same objects as
            // every other repository of this component.
            MerchantInjector.setGson(instance, DaggerAppComponent.this.gsonProvider.get());
            MerchantInjector.setCache(instance, DaggerAppComponent.this.cacheProvider.get());
            // Every factory repository talks through this one MerchantService instance.
            MerchantInjector.setMerchantService(instance, DaggerAppComponent.this.merchantServiceProvider.get());
            MerchantInjector.setPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        private UserRepository createUserRepository() {
            // A new UserRepository per call. The settings, phone, SMS code, personal info and
            // password change presenters each get one.
            return injectUserRepository(UserRepositoryFactory.createUserRepository());
        }

        /**
         * Same four setters as injectBusinessRepository. Keep them matched with ActivityInjector's
         * copy.
         */
        private CommonRepository injectCommonRepository(final CommonRepository instance) {
            MerchantInjector.setGson(instance, DaggerAppComponent.this.gsonProvider.get());
            MerchantInjector.setCache(instance, DaggerAppComponent.this.cacheProvider.get());
            MerchantInjector.setMerchantService(instance, DaggerAppComponent.this.merchantServiceProvider.get());
            MerchantInjector.setPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        /**
         * Same four setters. ActivityInjector has an identical copy that must change together with
         * this one.
         */
        private ReceiptsRepository injectReceiptsRepository(final ReceiptsRepository instance) {
            MerchantInjector.setGson(instance, DaggerAppComponent.this.gsonProvider.get());
            MerchantInjector.setCache(instance, DaggerAppComponent.this.cacheProvider.get());
            MerchantInjector.setMerchantService(instance, DaggerAppComponent.this.merchantServiceProvider.get());
            MerchantInjector.setPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        private TrustedRepository createTrustedRepository() {
            // A new TrustedRepository per call. In this injector, only the trusted presenter uses
            // one.
            return injectTrustedRepository(TrustedRepositoryFactory.createTrustedRepository());
        }

        /**
         * Same four setters as the other repositories here.
         */
        private UserRepository injectUserRepository(final UserRepository instance) {
            MerchantInjector.setGson(instance, DaggerAppComponent.this.gsonProvider.get());
            MerchantInjector.setCache(instance, DaggerAppComponent.this.cacheProvider.get());
            MerchantInjector.setMerchantService(instance, DaggerAppComponent.this.merchantServiceProvider.get());
            MerchantInjector.setPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        /**
         * Same four setters. TrustedRepository is wired exactly like the others despite its name.
         */
        private TrustedRepository injectTrustedRepository(final TrustedRepository instance) {
            MerchantInjector.setGson(instance, DaggerAppComponent.this.gsonProvider.get());
            MerchantInjector.setCache(instance, DaggerAppComponent.this.cacheProvider.get());
            MerchantInjector.setMerchantService(instance, DaggerAppComponent.this.merchantServiceProvider.get());
            MerchantInjector.setPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }
    }

    /**
     * Activity injector. Each activity gets a freshly built presenter, and each presenter gets its
     * own repositories. Worked count for AuthActivity: three factory repositories at 4 get() calls
     * each, 1 get() for SecuredRepository and 2 for the presenter, giving 15 provider get() calls
     * and one provideDisposables call.
     */
    private final class ActivityInjector implements ActivityComponent {
        /**
         * InviteActivity: a presenter over one new UserRepository, 6 provider get() calls.
         */
        @Override
        public void injectInvite(InviteActivity instance) {
            injectInviteActivity(instance);
        }

        /**
         * SmsRestoreActivity: SmsPresenter over User (4), Secured (1) and Trusted (4)
         * repositories, plus 2 for the presenter, totalling 11.
         */
        @Override
        public void injectSmsRestore(SmsRestoreActivity instance) {
            injectSmsRestoreActivity(instance);
        }

        /**
         * StartActivity: a presenter over one new UserRepository, 6 get() calls.
         */
        @Override
        public void injectStart(StartActivity instance) {
            injectStartActivity(instance);
        }

        /**
         * LaunchActivity: User (4), Secured (1) and Common (4) repositories, then 2 for the
         * presenter, totalling 11 get() calls.
         */
        @Override
        public void injectLaunch(LaunchActivity launchActivity) {
            injectLaunchActivity(launchActivity);
        }

        /**
         * BillActivity: receipts and business repositories, 8 get() calls, then 2 for the
         * presenter.
         */
        @Override
        public void injectBill(BillActivity instance) {
            injectBillActivity(instance);
        }

        /**
         * LangActivity: common and trusted repositories, 10 get() calls in all.
         */
        @Override
        public void injectLang(LangActivity instance) {
            injectLangActivity(instance);
        }

        /**
         * CashBoxActivity: one new BusinessRepository, 6 get() calls.
         */
        @Override
        public void injectCashBox(CashBoxActivity instance) {
            injectCashBoxActivity(instance);
        }

        /**
         * UserDetailActivity: business then user repository, 10 get() calls in all.
         */
        @Override
        public void injectUserDetail(UserDetailActivity instance) {
            injectUserDetailActivity(instance);
        }

        /**
         * ForgotActivity: User (4) and Secured (1) repositories, then 2 for the presenter,
         * totalling 7.
         */
        @Override
        public void injectForgot(ForgotActivity instance) {
            injectForgotActivity(instance);
        }

        /**
         * EmptyBusinessActivity: EmptyPresenter over one new UserRepository.
         */
        @Override
        public void injectEmptyBusiness(EmptyBusinessActivity instance) {
            injectEmptyBusinessActivity(instance);
        }

        /**
         * SmsActivity: same presenter wiring as SmsRestoreActivity, 11 get() calls.
         */
        @Override
        public void injectSms(SmsActivity instance) {
            injectSmsActivity(instance);
        }

        /**
         * RegisterActivity: User and Secured repositories, 7 get() calls in all.
         */
        @Override
        public void injectRegister(RegisterActivity instance) {
            injectRegisterActivity(instance);
        }

        /**
         * ReceiptActivity: a ReceiptPresenter over one new ReceiptsRepository.
         */
        @Override
        public void injectReceipt(ReceiptActivity instance) {
            injectReceiptActivity(instance);
        }

        /**
         * BillResultActivity: receipts and business repositories, 10 get() calls in all.
         */
        @Override
        public void injectBillResult(BillResultActivity instance) {
            injectBillResultActivity(instance);
        }

        /**
         * ReportAddActivity: reports and business repositories, 10 get() calls in all.
         */
        @Override
        public void injectReportAdd(ReportAddActivity activity) {
            injectReportAddActivity(activity);
        }

        /**
         * ReportFilterActivity: one ReportsRepository (4) and storage only for the presenter (1),
         * totalling 5.
         */
        @Override
        public void injectReportFilter(ReportFilterActivity activity) {
            injectReportFilterActivity(activity);
        }

        /**
         * UserCashBoxActivity: one new BusinessRepository, 6 get() calls.
         */
        @Override
        public void injectUserCashBox(UserCashBoxActivity instance) {
            injectUserCashBoxActivity(instance);
        }

        /**
         * SettingsActivity: one new UserRepository, separate from the fragment's settings
         * presenter.
         */
        @Override
        public void injectSettings(SettingsActivity instance) {
            injectSettingsActivity(instance);
        }

        /**
         * MainActivity: business, user and common repositories, 12 get() calls, then 2 for the
         * presenter, totalling 14.
         */
        @Override
        public void injectMain(MainActivity mainActivity) {
            injectMainActivity(mainActivity);
        }

        /**
         * AuthActivity: Trusted, User, Secured and Common repositories.
         */
        @Override
        public void injectAuth(AuthActivity authActivity) {
            injectAuthActivity(authActivity);
        }

        /**
         * FilterActivity: common and business repositories, then storage only, totalling 9 get()
         * calls.
         */
        @Override
        public void injectFilter(FilterActivity filterActivity) {
            injectFilterActivity(filterActivity);
        }

        /**
         * ErrorActivity: an ErrorViewModel over one new UserRepository, 6 get() calls.
         */
        @Override
        public void injectError(ErrorActivity errorActivity) {
            injectErrorActivity(errorActivity);
        }

        /**
         * PinActivity: Trusted (4), Secured (1), User (4) and Common (4), then 2 for the
         * presenter, totalling 15.
         */
        @Override
        public void injectPin(PinActivity pinActivity) {
            injectPinActivity(pinActivity);
        }

        /**
         * PersonalActivity: one new UserRepository behind its presenter.
         */
        @Override
        public void injectPersonal(PersonalActivity personalActivity) {
            injectPersonalActivity(personalActivity);
        }

        /**
         * NewPasswordActivity: the ForgotPresenter wiring, 7 get() calls.
         */
        @Override
        public void injectNewPassword(NewPasswordActivity instance) {
            injectNewPasswordActivity(instance);
        }

        /**
         * ReceiptAdaptiveActivity: one new ReceiptsRepository behind its presenter.
         */
        @Override
        public void injectReceiptAdaptive(ReceiptAdaptiveActivity instance) {
            injectReceiptAdaptiveActivity(instance);
        }

        /**
         * ReportActivity: one new ReportsRepository behind its presenter.
         */
        @Override
        public void injectReport(ReportActivity reportActivity) {
            injectReportActivity(reportActivity);
        }

        /**
         * UsersActivity: user and business repositories, 10 get() calls in all.
         */
        @Override
        public void injectUsers(UsersActivity usersActivity) {
            injectUsersActivity(usersActivity);
        }

        /**
         * BillMethodActivity: one new ReceiptsRepository behind its presenter.
         */
        @Override
        public void injectBillMethod(BillMethodActivity instance) {
            injectBillMethodActivity(instance);
        }

        /**
         * LangPresenter takes a CommonRepository and a TrustedRepository, both new.
         */
        private LangPresenter createLangPresenter() {
            // Worked count: 8 get() calls for the two repositories, then 2 in injectLangPresenter.
            return injectLangPresenter(LangPresenterFactory.create(createCommonRepository(), createTrustedRepository()));
        }

        /**
         * ReportsRepository is only built in this injector. Fragments never receive one.
         */
        private ReportPresenter createReportPresenter() {
            return injectReportPresenter(ReportsFactory.create(createReportsRepository()));
        }

        private UserCashBoxPresenter createUserCashBoxPresenter() {
            // One BusinessRepository: 4 get() calls, then 2 in injectUserCashBoxPresenter.
            return injectUserCashBoxPresenter(UserCashBoxPresenterFactory.createUserCashBoxPresenter(createBusinessRepository()));
        }

        private InvitePresenter createInvitePresenter() {
            // One new UserRepository for the invite presenter.
            return injectInvitePresenter(InvitePresenterFactory.create(createUserRepository()));
        }

        private PersonalPresenter createPersonalPresenter() {
            // One new UserRepository for the personal presenter.
            return injectPersonalPresenter(PersonalPresenterFactory.create(createUserRepository()));
        }

        /**
         * Duplicate of UiInjector's helper. Both must produce repositories wired the same way.
         */
        private ReceiptsRepository createReceiptsRepository() {
            return injectReceiptsRepository(ReceiptsRepositoryFactory.createReceiptsRepository());
        }

        /**
         * Three repositories, one of them the SecuredRepository built directly from the AesCrypter
         * provider.
         */
        private LaunchPresenter createLaunchPresenter() {
            // User and Common cost 4 get() calls each and Secured costs 1, so 9 are made before
            // the presenter's 2.
            return injectLaunchPresenter(LaunchPresenterFactory.create(createUserRepository(), createSecuredRepository(), createCommonRepository()));
        }

        private BillResultPresenter createBillResultPresenter() {
            // Receipts and business repositories: 8 get() calls, then 2 for the presenter.
            return injectBillResultPresenter(BillResultPresenterFactory.create(createReceiptsRepository(), createBusinessRepository()));
        }

        private MainPresenter createMainPresenter() {
            // Three factory repositories at 4 get() calls each give 12, then 2 more in
            // injectMainPresenter.
            return injectMainPresenter(MainPresenterFactory.create(createBusinessRepository(), createUserRepository(), createCommonRepository()));
        }

        private TrustedRepository createTrustedRepository() {
            // Built fresh each time, so the Lang, Auth, Pin and Sms presenters each get their own
            // TrustedRepository.
            return injectTrustedRepository(TrustedRepositoryFactory.createTrustedRepository());
        }

        /**
         * AuthPresenter and PinPresenter take four repositories each, the most of any presenter
         * here.
         */
        private AuthPresenter createAuthPresenter() {
            return injectAuthPresenter(AuthPresenterFactory.create(createTrustedRepository(), createUserRepository(), createSecuredRepository(), createCommonRepository()));
        }

        private FilterPresenter createFilterPresenter() {
            // Same wiring as UiInjector's filter presenter: 8 repository get() calls, then 1 for
            // storage.
            return injectFilterPresenter(FilterPresenterFactory.create(createCommonRepository(), createBusinessRepository()));
        }

        private ReceiptPresenter createReceiptPresenter() {
            // ReceiptListFactory, not ReceiptPresenterFactory, builds this one. The latter builds
            // the fragment's ReceiptFragmentPresenter.
            return injectReceiptPresenter(ReceiptListFactory.create(createReceiptsRepository()));
        }

        private BillPresenter createBillPresenter() {
            // Receipts and business repositories, both new, for the bill screen.
            return injectBillPresenter(BillPresenterFactory.create(createReceiptsRepository(), createBusinessRepository()));
        }

        /**
         * Same four repository types as AuthPresenter, in a different argument order: Trusted,
         * Secured, User, Common.
         */
        private PinPresenter createPinPresenter() {
            return injectPinPresenter(PinPresenterFactory.create(createTrustedRepository(), createSecuredRepository(), createUserRepository(), createCommonRepository()));
        }

        private ReceiptAdaptivePresenter createReceiptAdaptivePresenter() {
            // One new ReceiptsRepository for the adaptive receipt presenter.
            return injectReceiptAdaptivePresenter(AdaptiveReceiptPresenterFactory.create(createReceiptsRepository()));
        }

        /**
         * ErrorPresenterFactory.create returns an ErrorViewModel. It is still wired with the
         * standard three presenter dependencies.
         */
        private ErrorViewModel createErrorViewModel() {
            return injectErrorViewModel(ErrorPresenterFactory.create(createUserRepository()));
        }

        private BillMethodPresenter createBillMethodPresenter() {
            // One new ReceiptsRepository for the bill method presenter.
            return injectBillMethodPresenter(BillMethodPresenterFactory.create(createReceiptsRepository()));
        }

        private StartPresenter createStartPresenter() {
            // One new UserRepository for the start presenter.
            return injectStartPresenter(StartFactory.createStartPresenter(createUserRepository()));
        }

        /**
         * Standard wiring for the pin presenter. It runs after PinPresenterFactory has constructed
         * it with its four repositories.
         */
        private PinPresenter injectPinPresenter(final PinPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        private LangActivity injectLangActivity(final LangActivity instance) {
            // The presenter is built and wired before PresenterInjector stores it on the activity.
            PresenterInjector.injectPresenter(instance, createLangPresenter());
            return instance;
        }

        private UserRepository createUserRepository() {
            // A new UserRepository per call, the type most presenters in this injector take.
            return injectUserRepository(UserRepositoryFactory.createUserRepository());
        }

        private FilterActivity injectFilterActivity(final FilterActivity instance) {
            // The filter presenter reaches the activity with only storage set after construction.
            PresenterInjector.injectPresenter(instance, createFilterPresenter());
            return instance;
        }

        /**
         * As in UiInjector, FilterPresenter gets only the preference storage and no disposables or
         * event bus.
         */
        private FilterPresenter injectFilterPresenter(final FilterPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        private UsersActivity injectUsersActivity(final UsersActivity instance) {
            // A fresh UsersPresenter per injection, with its own user and business repositories.
            PresenterInjector.injectPresenter(instance, createUsersPresenter());
            return instance;
        }

        private CashBoxActivity injectCashBoxActivity(final CashBoxActivity instance) {
            // A fresh CashBoxPresenter per injection.
            PresenterInjector.injectPresenter(instance, createCashBoxPresenter());
            return instance;
        }

        private EmptyPresenter createEmptyPresenter() {
            // One new UserRepository for the empty-business presenter.
            return injectEmptyPresenter(EmptyPresenterFactory.create(createUserRepository()));
        }

        private InviteActivity injectInviteActivity(final InviteActivity instance) {
            // A fresh InvitePresenter per injection.
            PresenterInjector.injectPresenter(instance, createInvitePresenter());
            return instance;
        }

        private SettingsActivity injectSettingsActivity(final SettingsActivity instance) {
            // A fresh SettingsPresenter per injection, distinct from any fragment's.
            PresenterInjector.injectPresenter(instance, createSettingsPresenter());
            return instance;
        }

        private StartActivity injectStartActivity(final StartActivity instance) {
            // A fresh StartPresenter per injection.
            PresenterInjector.injectPresenter(instance, createStartPresenter());
            return instance;
        }

        /**
         * ErrorActivity receives an ErrorViewModel through the same PresenterInjector used for
         * presenters.
         */
        private ErrorActivity injectErrorActivity(final ErrorActivity instance) {
            PresenterInjector.injectPresenter(instance, createErrorViewModel());
            return instance;
        }

        private AuthActivity injectAuthActivity(final AuthActivity instance) {
            // A fresh AuthPresenter per injection, with four repositories of its own.
            PresenterInjector.injectPresenter(instance, createAuthPresenter());
            return instance;
        }

        private PersonalActivity injectPersonalActivity(final PersonalActivity instance) {
            // A fresh PersonalPresenter per injection.
            PresenterInjector.injectPresenter(instance, createPersonalPresenter());
            return instance;
        }

        /**
         * Standard wiring for the register presenter.
         */
        private RegisterPresenter injectRegisterPresenter(final RegisterPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the receipt list presenter.
         */
        private ReceiptPresenter injectReceiptPresenter(final ReceiptPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * NewPasswordActivity receives a ForgotPresenter, the same type ForgotActivity gets. Each
         * activity still gets its own instance from createForgotPresenter.
         */
        private NewPasswordActivity injectNewPasswordActivity(final NewPasswordActivity instance) {
            PresenterInjector.injectPresenter(instance, createForgotPresenter());
            return instance;
        }

        /**
         * Standard wiring for the bill presenter.
         */
        private BillPresenter injectBillPresenter(final BillPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the bill method presenter.
         */
        private BillMethodPresenter injectBillMethodPresenter(final BillMethodPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * The view model gets the same storage, disposables and bus steps as a presenter.
         */
        private ErrorViewModel injectErrorViewModel(final ErrorViewModel instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        private PinActivity injectPinActivity(final PinActivity instance) {
            // A fresh PinPresenter per injection.
            PresenterInjector.injectPresenter(instance, createPinPresenter());
            return instance;
        }

        private MainActivity injectMainActivity(final MainActivity instance) {
            // A fresh MainPresenter per injection, with business, user and common repositories.
            PresenterInjector.injectPresenter(instance, createMainPresenter());
            return instance;
        }

        /**
         * Standard wiring for the language presenter.
         */
        private LangPresenter injectLangPresenter(final LangPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        private BillMethodActivity injectBillMethodActivity(final BillMethodActivity instance) {
            // A fresh BillMethodPresenter per injection.
            PresenterInjector.injectPresenter(instance, createBillMethodPresenter());
            return instance;
        }

        /**
         * SmsRestoreActivity and SmsActivity both go through createSmsPresenter. Only the activity
         * type differs.
         */
        private SmsRestoreActivity injectSmsRestoreActivity(final SmsRestoreActivity instance) {
            PresenterInjector.injectPresenter(instance, createSmsPresenter());
            return instance;
        }

        /**
         * Standard wiring, shared by both SMS activities through createSmsPresenter.
         */
        private SmsPresenter injectSmsPresenter(final SmsPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Same four setters as UiInjector's copy, in the order Gson, cache, service, storage.
         */
        private CommonRepository injectCommonRepository(final CommonRepository instance) {
            MerchantInjector.setGson(instance, DaggerAppComponent.this.gsonProvider.get());
            MerchantInjector.setCache(instance, DaggerAppComponent.this.cacheProvider.get());
            MerchantInjector.setMerchantService(instance, DaggerAppComponent.this.merchantServiceProvider.get());
            MerchantInjector.setPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        private SmsActivity injectSmsActivity(final SmsActivity instance) {
            // Each SmsActivity injection builds its own SmsPresenter; nothing is shared with
            // SmsRestoreActivity.
            PresenterInjector.injectPresenter(instance, createSmsPresenter());
            return instance;
        }

        private RegisterActivity injectRegisterActivity(final RegisterActivity instance) {
            // A fresh RegisterPresenter per injection.
            PresenterInjector.injectPresenter(instance, createRegisterPresenter());
            return instance;
        }

        private RegisterPresenter createRegisterPresenter() {
            // User (4) and Secured (1) repositories, then 2 for the presenter: 7 get() calls.
            return injectRegisterPresenter(RegisterPresenterFactory.create(createUserRepository(), createSecuredRepository()));
        }

        private ReceiptActivity injectReceiptActivity(final ReceiptActivity instance) {
            // A fresh ReceiptPresenter per injection.
            PresenterInjector.injectPresenter(instance, createReceiptPresenter());
            return instance;
        }

        private ForgotActivity injectForgotActivity(final ForgotActivity instance) {
            // Each ForgotActivity injection builds its own ForgotPresenter.
            PresenterInjector.injectPresenter(instance, createForgotPresenter());
            return instance;
        }

        private LaunchActivity injectLaunchActivity(final LaunchActivity instance) {
            // A fresh LaunchPresenter per injection.
            PresenterInjector.injectPresenter(instance, createLaunchPresenter());
            return instance;
        }

        /**
         * Standard wiring for the launch presenter.
         */
        private LaunchPresenter injectLaunchPresenter(final LaunchPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        private UserCashBoxActivity injectUserCashBoxActivity(final UserCashBoxActivity instance) {
            // A fresh UserCashBoxPresenter per injection.
            PresenterInjector.injectPresenter(instance, createUserCashBoxPresenter());
            return instance;
        }

        /**
         * UsersFactory.createUsersPresenter takes the UserRepository first, then the
         * BusinessRepository.
         */
        private UsersPresenter createUsersPresenter() {
            return injectUsersPresenter(UsersFactory.createUsersPresenter(createUserRepository(), createBusinessRepository()));
        }

        /**
         * Three repositories: User, Secured and Trusted. The secured one gets none of the
         * MerchantInjector setters.
         */
        private SmsPresenter createSmsPresenter() {
            // Worked count: 4 + 1 + 4 = 9 get() calls before the presenter's 2.
            return injectSmsPresenter(SmsFactory.createSmsPresenter(createUserRepository(), createSecuredRepository(), createTrustedRepository()));
        }

        /**
         * Standard wiring for the adaptive receipt presenter.
         */
        private ReceiptAdaptivePresenter injectReceiptAdaptivePresenter(final ReceiptAdaptivePresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        private CommonRepository createCommonRepository() {
            // A new CommonRepository per call. Lang, Launch, Main, Auth, Filter and Pin presenters
            // each get their own.
            return injectCommonRepository(CommonRepositoryFactory.createCommonRepository());
        }

        /**
         * Shared by ForgotActivity and NewPasswordActivity. Changing its wiring changes both
         * screens.
         */
        private ForgotPresenter createForgotPresenter() {
            // User (4) and Secured (1) repositories: 5 get() calls, then 2 for the presenter.
            return injectForgotPresenter(ForgotPresenterFactory.create(createUserRepository(), createSecuredRepository()));
        }

        /**
         * Standard wiring for the personal presenter.
         */
        private PersonalPresenter injectPersonalPresenter(final PersonalPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the user cash box presenter.
         */
        private UserCashBoxPresenter injectUserCashBoxPresenter(final UserCashBoxPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring. It serves both the forgot and new password screens.
         */
        private ForgotPresenter injectForgotPresenter(final ForgotPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the empty-business presenter.
         */
        private EmptyPresenter injectEmptyPresenter(final EmptyPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        private CashBoxPresenter createCashBoxPresenter() {
            // One new BusinessRepository for the cash box presenter.
            return injectCashBoxPresenter(CashboxPresenterFactory.create(createBusinessRepository()));
        }

        /**
         * Standard wiring for the cash box presenter.
         */
        private CashBoxPresenter injectCashBoxPresenter(final CashBoxPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        private BillActivity injectBillActivity(final BillActivity instance) {
            // A fresh BillPresenter per injection.
            PresenterInjector.injectPresenter(instance, createBillPresenter());
            return instance;
        }

        private EmptyBusinessActivity injectEmptyBusinessActivity(final EmptyBusinessActivity instance) {
            // A fresh EmptyPresenter per injection.
            PresenterInjector.injectPresenter(instance, createEmptyPresenter());
            return instance;
        }

        private ReceiptAdaptiveActivity injectReceiptAdaptiveActivity(final ReceiptAdaptiveActivity instance) {
            // A fresh ReceiptAdaptivePresenter per injection.
            PresenterInjector.injectPresenter(instance, createReceiptAdaptivePresenter());
            return instance;
        }

        private UserDetailActivity injectUserDetailActivity(final UserDetailActivity instance) {
            // A fresh UserDetailPresenter per injection.
            PresenterInjector.injectPresenter(instance, createUserDetailPresenter());
            return instance;
        }

        /**
         * Standard wiring for the bill result presenter.
         */
        private BillResultPresenter injectBillResultPresenter(final BillResultPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Same four setters as UiInjector's copy. Keep the order Gson, cache, service, storage in
         * both.
         */
        private ReceiptsRepository injectReceiptsRepository(final ReceiptsRepository instance) {
            MerchantInjector.setGson(instance, DaggerAppComponent.this.gsonProvider.get());
            MerchantInjector.setCache(instance, DaggerAppComponent.this.cacheProvider.get());
            MerchantInjector.setMerchantService(instance, DaggerAppComponent.this.merchantServiceProvider.get());
            MerchantInjector.setPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the invite presenter.
         */
        private InvitePresenter injectInvitePresenter(final InvitePresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the main presenter, 2 get() calls after the 12 spent on its
         * repositories.
         */
        private MainPresenter injectMainPresenter(final MainPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * A fresh BillResultPresenter per injection.
         */
        private BillResultActivity injectBillResultActivity(final BillResultActivity instance) {
            PresenterInjector.injectPresenter(instance, createBillResultPresenter());
            return instance;
        }

        /**
         * Same steps as UiInjector's injectSettingsPresenter, so both settings presenters get the
         * same storage and bus objects.
         */
        private SettingsPresenter injectSettingsPresenter(final SettingsPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Same four setters as every other repository in this class.
         */
        private BusinessRepository injectBusinessRepository(final BusinessRepository instance) {
            MerchantInjector.setGson(instance, DaggerAppComponent.this.gsonProvider.get());
            MerchantInjector.setCache(instance, DaggerAppComponent.this.cacheProvider.get());
            MerchantInjector.setMerchantService(instance, DaggerAppComponent.this.merchantServiceProvider.get());
            MerchantInjector.setPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the user detail presenter.
         */
        private UserDetailPresenter injectUserDetailPresenter(final UserDetailPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the users presenter.
         */
        private UsersPresenter injectUsersPresenter(final UsersPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        private BusinessRepository createBusinessRepository() {
            // A new BusinessRepository per call. Main, Filter, Bill, BillResult, Users,
            // UserDetail, CashBox, UserCashBox and ReportAdd presenters each get one.
            return injectBusinessRepository(BusinessRepositoryFactory.createBusinessRepository());
        }

        /**
         * Same four setters as every other factory repository here.
         */
        private TrustedRepository injectTrustedRepository(final TrustedRepository instance) {
            MerchantInjector.setGson(instance, DaggerAppComponent.this.gsonProvider.get());
            MerchantInjector.setCache(instance, DaggerAppComponent.this.cacheProvider.get());
            MerchantInjector.setMerchantService(instance, DaggerAppComponent.this.merchantServiceProvider.get());
            MerchantInjector.setPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        /**
         * The only repository built by constructor. It gets the AesCrypter and none of the Gson,
         * cache, MerchantService or storage setters.
         */
        private SecuredRepository createSecuredRepository() {
            // aesCrypterProvider is memoized, so each new SecuredRepository gets the same
            // AesCrypter: 1 get() per repository.
            return new SecuredRepository(DaggerAppComponent.this.aesCrypterProvider.get());
        }

        /**
         * ReportFilterPresenter uses one new ReportsRepository.
         */
        private ReportFilterPresenter createReportFilterPresenter() {
            // One ReportsRepository (4 get() calls), then 1 for storage: 5 in all.
            return injectReportFilterPresenter(FilterReportFactory.create(createReportsRepository()));
        }

        /**
         * Standard wiring for the auth presenter.
         */
        private AuthPresenter injectAuthPresenter(final AuthPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Built through ReportsRepositoryFactory. It is wired with the same four setters as the other
         * factory repositories.
         */
        private ReportsRepository createReportsRepository() {
            // Used by the report, report add and report filter presenters, each with its own
            // instance.
            return injectReportsRepository(ReportsRepositoryFactory.createReportsRepository());
        }

        /**
         * Same four setters, in the order Gson, cache, service, storage.
         */
        private ReportsRepository injectReportsRepository(final ReportsRepository instance) {
            MerchantInjector.setGson(instance, DaggerAppComponent.this.gsonProvider.get());
            MerchantInjector.setCache(instance, DaggerAppComponent.this.cacheProvider.get());
            MerchantInjector.setMerchantService(instance, DaggerAppComponent.this.merchantServiceProvider.get());
            MerchantInjector.setPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the report presenter.
         */
        private ReportPresenter injectReportPresenter(final ReportPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Standard wiring for the report add presenter.
         */
        private ReportAddPresenter injectAddReportPresenter(final ReportAddPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * A fresh ReportPresenter per injection.
         */
        private ReportActivity injectReportActivity(final ReportActivity instance) {
            PresenterInjector.injectPresenter(instance, createReportPresenter());
            return instance;
        }

        private SettingsPresenter createSettingsPresenter() {
            // One new UserRepository for the settings presenter.
            return injectSettingsPresenter(SettingsFactory.create(createUserRepository()));
        }

        private ReportAddActivity injectReportAddActivity(final ReportAddActivity instance) {
            // A fresh ReportAddPresenter per injection.
            PresenterInjector.injectPresenter(instance, createAddReportPresenter());
            return instance;
        }

        /**
         * Like FilterPresenter, ReportFilterPresenter receives only the preference storage, with
         * no disposables or event bus.
         */
        private ReportFilterPresenter injectReportFilterPresenter(final ReportFilterPresenter instance) {
            // Nothing but storage is set here, so any disposables or bus use by this presenter has
            // to come from elsewhere.
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }

        /**
         * ReportAddPresenter takes a new ReportsRepository and a new BusinessRepository: 8 get()
         * calls, then 2 for the presenter.
         */
        private ReportAddPresenter createAddReportPresenter() {
            return injectAddReportPresenter(AddReportFactory.create(createReportsRepository(), createBusinessRepository()));
        }

        private ReportFilterActivity injectReportFilterActivity(final ReportFilterActivity instance) {
            // A fresh ReportFilterPresenter per injection.
            PresenterInjector.injectPresenter(instance, createReportFilterPresenter());
            return instance;
        }

        /**
         * UserDetailFactory takes the BusinessRepository first, then the UserRepository. This is
         * the reverse of UsersFactory.
         */
        private UserDetailPresenter createUserDetailPresenter() {
            // Business (4) then User (4) repositories, then 2 for the presenter: 10 get() calls.
            return injectUserDetailPresenter(UserDetailFactory.createUserDetailPresenter(createBusinessRepository(), createUserRepository()));
        }

        /**
         * Standard wiring for the start presenter.
         */
        private StartPresenter injectStartPresenter(final StartPresenter instance) {
            ControllerInjector.injectDependency(instance, DaggerAppComponent.this.storageProvider.get());
            ListInjector.injectDisposables(instance, DisposablesProvider.provideDisposables(DaggerAppComponent.this.appModule));
            ListInjector.injectRxBus(instance, DaggerAppComponent.this.rxBusProvider.get());
            return instance;
        }

        /**
         * Same four setters as UiInjector's injectUserRepository. Keep both in step.
         */
        private UserRepository injectUserRepository(final UserRepository instance) {
            MerchantInjector.setGson(instance, DaggerAppComponent.this.gsonProvider.get());
            MerchantInjector.setCache(instance, DaggerAppComponent.this.cacheProvider.get());
            MerchantInjector.setMerchantService(instance, DaggerAppComponent.this.merchantServiceProvider.get());
            MerchantInjector.setPreferenceService(instance, DaggerAppComponent.this.storageProvider.get());
            return instance;
        }
    }
}
