/*
 * Builds and wires the application's object graph. A Builder collects the Application and the
 * module instances, the private constructor runs initialize to create every provider, and
 * inject(DostavistaClientApplication) gives the application one dispatching injector per Android
 * component type. Sixteen activity classes and ten androidx fragment classes map to providers of
 * per-class subcomponent builders; each builder is seeded with the instance being injected, and
 * its Impl then fills that instance's fields from providers held by this component. Providers
 * wrapped in DoubleCheck create their value on the first get() and return that same object
 * afterwards, so every screen injected here shares one object per such provider. The private get*
 * helpers build a new ResourceWrapper, OrderDraftManager or dispatcher on every call, and the
 * component must exist before any inject method can be reached.
 */
package com.zenberel.delivery.client.di;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.res.Resources;

import com.google.common.collect.ImmutableMap;
import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.DostavistaClientApplication_MembersInjector;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManagerContract;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManagerModule;
import com.zenberel.delivery.client.model.authorization_manager.AuthorizationManagerModule_ProvidePaymentTypeProviderFactory;
import com.zenberel.delivery.client.model.order.surge_pricing.SurgePricingModule;
import com.zenberel.delivery.client.model.order.surge_pricing.SurgePricingModule_ProvideSurgePricing$app_mxProdReleaseFactory;
import com.zenberel.delivery.client.model.order.surge_pricing.SurgePricingProviderContract;
import com.zenberel.delivery.client.ui.MainActivity;
import com.zenberel.delivery.client.ui.MainActivity_MembersInjector;
import com.zenberel.delivery.client.ui.SplashActivity;
import com.zenberel.delivery.client.ui.SplashActivity_MembersInjector;
import com.zenberel.delivery.client.ui.authorization.LoginActivity;
import com.zenberel.delivery.client.ui.authorization.RegistrationActivity;
import com.zenberel.delivery.client.ui.captcha.CaptchaActivity;
import com.zenberel.delivery.client.ui.debug.TestActivity;
import com.zenberel.delivery.client.ui.maintenance_dialog.MaintenanceDialogFragment;
import com.zenberel.delivery.client.ui.maintenance_dialog.MaintenanceDialogFragment_MembersInjector;
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderContract;
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderModule;
import com.zenberel.delivery.client.ui.maintenance_dialog.provider.MaintenanceProviderModule_ProvideMaintenanceProviderFactory;
import com.zenberel.delivery.client.ui.onboarding.OnBoardingActivity;
import com.zenberel.delivery.client.ui.orders.address.ChooseOnGoogleMapFragment;
import com.zenberel.delivery.client.ui.orders.address.ChooseOnMapFragment;
import com.zenberel.delivery.client.ui.orders.address.ChooseOnMapFragment_MembersInjector;
import com.zenberel.delivery.client.ui.orders.create.newform.CreateOrderRecyclerFragment;
import com.zenberel.delivery.client.ui.orders.create.newform.CreateOrderRecyclerFragment_MembersInjector;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateRecyclerActivity_MembersInjector;
import com.zenberel.delivery.client.ui.orders.create.newform.draft.OrderDraftManager;
import com.zenberel.delivery.client.ui.orders.create.newform.field_validator.OrderDataProviderContract;
import com.zenberel.delivery.client.ui.orders.create.newform.field_validator.OrderDataProviderModule;
import com.zenberel.delivery.client.ui.orders.create.newform.field_validator.OrderDataProviderModule_ProvidePaymentTypeProviderFactory;
import com.zenberel.delivery.client.ui.orders.create.oldform.OrderCreateViewPagerActivity;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderActivity;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderFragment;
import com.zenberel.delivery.client.ui.orders.detail.DetailOrderFragment_MembersInjector;
import com.zenberel.delivery.client.ui.orders.edit.WebProfileActivity;
import com.zenberel.delivery.client.ui.orders.list.MyOrdersPagerFragment;
import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeModule;
import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeModule_ProvidePaymentTypeProviderFactory;
import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeProviderContract;
import com.zenberel.delivery.client.ui.permission_dialog.location.LocationPermissionDialogFragment;
import com.zenberel.delivery.client.ui.permission_dialog.location.LocationPermissionDialogFragment_MembersInjector;
import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderContract;
import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderModule;
import com.zenberel.delivery.client.ui.permission_dialog.location.provider.LocationPermissionProviderModule_ProvideLocationPermissionProviderFactory;
import com.zenberel.delivery.client.ui.permission_dialog.notification.PermissionDialogFragment;
import com.zenberel.delivery.client.ui.permission_dialog.notification.PermissionDialogFragment_MembersInjector;
import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderContract;
import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderModule;
import com.zenberel.delivery.client.ui.permission_dialog.notification.provider.PermissionProviderModule_ProvidePermissionProviderFactory;
import com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator.SystemSettingsModule;
import com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator.SystemSettingsModule_ProvidePermissionProviderFactory;
import com.zenberel.delivery.client.ui.permission_dialog.system_settings_navigator.SystemSettingsNavigationContract;
import com.zenberel.delivery.client.ui.profile.NotAuthorizedFragment;
import com.zenberel.delivery.client.ui.profile.NotAuthorizedFragment_MembersInjector;
import com.zenberel.delivery.client.ui.profile.ProfileActivity;
import com.zenberel.delivery.client.ui.profile.ProfileFragment;
import com.zenberel.delivery.client.ui.profile.ProfileFragment_MembersInjector;
import com.zenberel.delivery.client.ui.promocode.PromoCodeModule;
import com.zenberel.delivery.client.ui.promocode.PromoCodeModule_ProvidePromoCodeProvider$app_mxProdReleaseFactory;
import com.zenberel.delivery.client.ui.promocode.PromoCodePopUpProviderContract;
import com.zenberel.delivery.client.ui.service.ServiceActivity;
import com.zenberel.delivery.client.ui.service.WebViewActivity;
import com.zenberel.delivery.client.ui.statistics.StatisticsActivity;
import com.zenberel.delivery.client.ui.utils.KillingActivity;
import com.zenberel.utils.resource_wrapper.ResourceWrapper;
import com.zenberel.utils.resource_wrapper.ResourceWrapperModule_ProvideResourceWrapperFactory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Implements AppComponent by holding one provider field per binding plus one builder provider per
 * injectable Android class. All fields are assigned in initialize during construction and not
 * reassigned afterwards, so the inner Impl classes may read them without null checks.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * A plain reference, not a provider, because getOrderDraftManager passes the Application object
   * itself to the OrderDraftManager constructor. It is copied from the builder in initialize, and
   * Builder.build has already rejected a null value.
   */
  private Application application;

  /**
   * Cached Resources produced by the resources module from the application. Only
   * getResourceWrapper reads it, and only at injection time, so by then initialize has assigned it
   * and every ResourceWrapper built here shares one Resources object.
   */
  private Provider<Resources> resourcesProvider;

  /**
   * Cached surge pricing provider built from the application. CreateOrderRecyclerFragment is the
   * only place that calls get() on it, so the object is created when that fragment is first
   * injected.
   */
  private Provider<SurgePricingProviderContract> surgePricingProvider;

  /**
   * Cached order data provider whose factory receives paymentTypeProvider.
   * OrderCreateRecyclerActivity and CreateOrderRecyclerFragment both call get() on this field, so
   * they receive the same object.
   */
  private Provider<OrderDataProviderContract> orderDataProviderProvider;

  /**
   * Wraps the builder's Application in a provider whose get() always returns that one object. The
   * module factories take it in provider form so they can read the application only when their own
   * value is first needed.
   */
  private Provider<Application> applicationProvider;

  /**
   * Cached payment type provider. Three consumers read it: the authorization manager factory, the
   * order data factory, and OrderCreateRecyclerActivity directly. Because DoubleCheck caches the
   * value, all three see one instance.
   */
  private Provider<PaymentTypeProviderContract> paymentTypeProvider;

  /**
   * Cached permission provider shared by SplashActivity, MainActivity, PermissionDialogFragment
   * and DetailOrderFragment; whichever of them is injected first triggers its creation.
   */
  private Provider<PermissionProviderContract> permissionProvider;

  /**
   * Cached location permission provider shared by SplashActivity, CreateOrderRecyclerFragment,
   * LocationPermissionDialogFragment, ChooseOnMapFragment and ChooseOnGoogleMapFragment.
   */
  private Provider<LocationPermissionProviderContract> provideLocationPermissionProvider;

  /**
   * Cached navigation object whose factory takes only its module, with no application. The two
   * permission dialog fragments are its only consumers.
   */
  private Provider<SystemSettingsNavigationContract> systemSettingsNavigationProvider;

  /**
   * Cached maintenance provider. It feeds promoCodePopUpProvider and is injected in five places:
   * SplashActivity, MainActivity, NotAuthorizedFragment, DetailOrderFragment and
   * MaintenanceDialogFragment, all receiving the same object.
   */
  private Provider<MaintenanceProviderContract> provideMaintenanceProvider;

  /**
   * Cached promo code provider whose factory depends on provideMaintenanceProvider, so initialize
   * must assign that field first. MainActivity is the only consumer.
   */
  private Provider<PromoCodePopUpProviderContract> promoCodePopUpProvider;

  /**
   * Cached authorization manager built from the application and paymentTypeProvider. Only the
   * application itself receives it, at the end of injectDostavistaClientApplication.
   */
  private Provider<AuthorizationManagerContract> authorizationManagerProvider;

  /**
   * Each get() on this field and on the other builder-provider fields below returns a newly
   * allocated builder. A builder is therefore never shared between two injected instances, and a
   * seed left in one builder cannot leak into another injection.
   */
  private Provider<ActivityBindingModule_SplashActivity$app_mxProdRelease.SplashActivitySubcomponent.Builder> splashActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_MainActivity$app_mxProdRelease.MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_LoginActivity$app_mxProdRelease.LoginActivitySubcomponent.Builder> loginActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_DetailOrderActivity$app_mxProdRelease.DetailOrderActivitySubcomponent.Builder> detailOrderActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_RegistrationActivity$app_mxProdRelease.RegistrationActivitySubcomponent.Builder> registrationActivitySubcomponentBuilderProvider;

  /**
   * The module type is named for CreateOrderRecyclerActivity while the subcomponent and the map
   * key use OrderCreateRecyclerActivity; both refer to the same builder, registered under
   * OrderCreateRecyclerActivity.class.
   */
  private Provider<ActivityBindingModule_CreateOrderRecyclerActivity$app_mxProdRelease.OrderCreateRecyclerActivitySubcomponent.Builder> orderCreateRecyclerActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_OrderCreateViewPagerActivity$app_mxProdRelease.OrderCreateViewPagerActivitySubcomponent.Builder> orderCreateViewPagerActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_ServiceActivity$app_mxProdRelease.ServiceActivitySubcomponent.Builder> serviceActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_CaptchaActivity$app_mxProdRelease.CaptchaActivitySubcomponent.Builder> captchaActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_ProfileActivity$app_mxProdRelease.ProfileActivitySubcomponent.Builder> profileActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_StatisticsActivity$app_mxProdRelease.StatisticsActivitySubcomponent.Builder> statisticsActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_WebViewActivity$app_mxProdRelease.WebViewActivitySubcomponent.Builder> webViewActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_OnBoardingActivity$app_mxProdRelease.OnBoardingActivitySubcomponent.Builder> onBoardingActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_WebProfileActivity$app_mxProdRelease.WebProfileActivitySubcomponent.Builder> webProfileActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_TestActivity$app_mxProdRelease.TestActivitySubcomponent.Builder> testActivitySubcomponentBuilderProvider;

  /**
   * Last of the sixteen activity builder providers; all sixteen are registered in
   * getActivityInjectorFactoryMap and nowhere else.
   */
  private Provider<ActivityBindingModule_KillingActivity$app_mxProdRelease.KillingActivitySubcomponent.Builder> killingActivitySubcomponentBuilderProvider;

  /**
   * First of the ten fragment builder providers. These go into
   * getSupportFragmentInjectorFactoryMap, keyed by androidx fragment classes, not into the
   * activity map.
   */
  private Provider<ActivityBindingModule_MyOrdersPagerFragment$app_mxProdRelease.MyOrdersPagerFragmentSubcomponent.Builder> myOrdersPagerFragmentSubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_CreateOrderRecyclerFragment$app_mxProdRelease.CreateOrderRecyclerFragmentSubcomponent.Builder> createOrderRecyclerFragmentSubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_ProfileFragment$app_mxProdRelease.ProfileFragmentSubcomponent.Builder> profileFragmentSubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_NotAuthorizedFragment$app_mxProdRelease.NotAuthorizedFragmentSubcomponent.Builder> notAuthorizedFragmentSubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_PermissionDialogFragment$app_mxProdRelease.PermissionDialogFragmentSubcomponent.Builder> permissionDialogFragmentSubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_LocationPermissionDialogFragment$app_mxProdRelease.LocationPermissionDialogFragmentSubcomponent.Builder> locationPermissionDialogFragmentSubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_DetailOrderFragment$app_mxProdRelease.DetailOrderFragmentSubcomponent.Builder> detailOrderFragmentSubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_ChooseOnMapFragment$app_mxProdRelease.ChooseOnMapFragmentSubcomponent.Builder> chooseOnMapFragmentSubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_ChooseOnGoogleMapFragment$app_mxProdRelease.ChooseOnGoogleMapFragmentSubcomponent.Builder> chooseOnGoogleMapFragmentSubcomponentBuilderProvider;

  /**
   * Last fragment builder provider; like the others, it is read only when the support fragment map
   * is rebuilt.
   */
  private Provider<ActivityBindingModule_MaintenanceDialogFragment$app_mxProdRelease.MaintenanceDialogFragmentSubcomponent.Builder> maintenanceDialogFragmentSubcomponentBuilderProvider;

  /**
   * Private, so the only way to obtain a component is Builder.build, which has already filled in
   * default modules and checked the application before initialize reads the builder's fields.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh, empty Builder on each call; callers must set the application before build or
   * build throws.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new immutable map on every call, keyed by exact activity class. The raw Provider
   * casts are needed because Provider of a subcomponent Builder is not a subtype of
   * Provider<AndroidInjector.Factory<? extends Activity>> under Java's invariant generics, even
   * though the builder itself is such a factory. ImmutableMap.Builder.build throws
   * IllegalArgumentException on a repeated key, so registering one class twice fails here. The
   * size hint, 16, equals the sixteen put calls; adding an entry still works, the hint is only for
   * capacity.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> getActivityInjectorFactoryMap() {
    return ImmutableMap.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>builderWithExpectedSize(16).put(SplashActivity.class, (Provider) splashActivitySubcomponentBuilderProvider).put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider).put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider).put(DetailOrderActivity.class, (Provider) detailOrderActivitySubcomponentBuilderProvider).put(RegistrationActivity.class, (Provider) registrationActivitySubcomponentBuilderProvider).put(OrderCreateRecyclerActivity.class, (Provider) orderCreateRecyclerActivitySubcomponentBuilderProvider).put(OrderCreateViewPagerActivity.class, (Provider) orderCreateViewPagerActivitySubcomponentBuilderProvider).put(ServiceActivity.class, (Provider) serviceActivitySubcomponentBuilderProvider).put(CaptchaActivity.class, (Provider) captchaActivitySubcomponentBuilderProvider).put(ProfileActivity.class, (Provider) profileActivitySubcomponentBuilderProvider).put(StatisticsActivity.class, (Provider) statisticsActivitySubcomponentBuilderProvider).put(WebViewActivity.class, (Provider) webViewActivitySubcomponentBuilderProvider).put(OnBoardingActivity.class, (Provider) onBoardingActivitySubcomponentBuilderProvider).put(WebProfileActivity.class, (Provider) webProfileActivitySubcomponentBuilderProvider).put(TestActivity.class, (Provider) testActivitySubcomponentBuilderProvider).put(KillingActivity.class, (Provider) killingActivitySubcomponentBuilderProvider).build();
  }

  /**
   * Pairs the class-keyed activity map with an empty string-keyed map. A dispatching injector
   * looks up the runtime class of the instance it receives, so an Activity subclass absent from
   * the map has no factory and cannot be injected through this dispatcher. Each call builds a new
   * map and dispatcher, but they all reach the same builder-provider fields.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.<Activity>newDispatchingAndroidInjector(getActivityInjectorFactoryMap(), ImmutableMap.<String, Provider<AndroidInjector.Factory<? extends Activity>>>of());
  }

  /**
   * Both maps are empty, so no BroadcastReceiver type has a factory; the dispatcher is still built
   * because the application's member injection takes one.
   */
  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver(

      ) {
    return DispatchingAndroidInjector_Factory.<BroadcastReceiver>newDispatchingAndroidInjector(ImmutableMap.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>of(), ImmutableMap.<String, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>of());
  }

  /**
   * Dispatcher for framework android.app.Fragment classes, with no entries. Each activity and the
   * application receive it, so a framework fragment requesting injection finds no factory.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment(

      ) {
    return DispatchingAndroidInjector_Factory.<Fragment>newDispatchingAndroidInjector(ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>of(), ImmutableMap.<String, Provider<AndroidInjector.Factory<? extends Fragment>>>of());
  }

  /**
   * Services: empty maps, same shape as the receiver dispatcher, built anew for each application
   * injection.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService(

      ) {
    return DispatchingAndroidInjector_Factory.<Service>newDispatchingAndroidInjector(ImmutableMap.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>of(), ImmutableMap.<String, Provider<AndroidInjector.Factory<? extends Service>>>of());
  }

  /**
   * Content providers: empty maps; this is the last of the framework dispatchers passed to the
   * application.
   */
  private DispatchingAndroidInjector<ContentProvider> getDispatchingAndroidInjectorOfContentProvider(

      ) {
    return DispatchingAndroidInjector_Factory.<ContentProvider>newDispatchingAndroidInjector(ImmutableMap.<Class<? extends ContentProvider>, Provider<AndroidInjector.Factory<? extends ContentProvider>>>of(), ImmutableMap.<String, Provider<AndroidInjector.Factory<? extends ContentProvider>>>of());
  }

  /**
   * Ten androidx fragment classes mapped to their builder providers, following the same raw-cast
   * and duplicate-key rules as the activity map. The size hint, 10, equals the ten put calls.
   */
  private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>> getSupportFragmentInjectorFactoryMap(

      ) {
    return ImmutableMap.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>builderWithExpectedSize(10).put(MyOrdersPagerFragment.class, (Provider) myOrdersPagerFragmentSubcomponentBuilderProvider).put(CreateOrderRecyclerFragment.class, (Provider) createOrderRecyclerFragmentSubcomponentBuilderProvider).put(ProfileFragment.class, (Provider) profileFragmentSubcomponentBuilderProvider).put(NotAuthorizedFragment.class, (Provider) notAuthorizedFragmentSubcomponentBuilderProvider).put(PermissionDialogFragment.class, (Provider) permissionDialogFragmentSubcomponentBuilderProvider).put(LocationPermissionDialogFragment.class, (Provider) locationPermissionDialogFragmentSubcomponentBuilderProvider).put(DetailOrderFragment.class, (Provider) detailOrderFragmentSubcomponentBuilderProvider).put(ChooseOnMapFragment.class, (Provider) chooseOnMapFragmentSubcomponentBuilderProvider).put(ChooseOnGoogleMapFragment.class, (Provider) chooseOnGoogleMapFragmentSubcomponentBuilderProvider).put(MaintenanceDialogFragment.class, (Provider) maintenanceDialogFragmentSubcomponentBuilderProvider).build();
  }

  /**
   * Dispatcher for androidx fragments, new on every call. It is given to the application, to every
   * activity, and as the child fragment injector of the three dialog fragments, so fragments
   * nested in any of them resolve through the same ten entries.
   */
  private DispatchingAndroidInjector<androidx.fragment.app.Fragment> getSupportFragmentInjector() {
    return DispatchingAndroidInjector_Factory.<androidx.fragment.app.Fragment>newDispatchingAndroidInjector(getSupportFragmentInjectorFactoryMap(), ImmutableMap.<String, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>of());
  }

  /**
   * A new OrderDraftManager on each call, built from the Application field rather than through a
   * cached provider; injectDostavistaClientApplication calls it once per application injection.
   */
  private OrderDraftManager getOrderDraftManager() {
    return new OrderDraftManager(application);
  }

  /**
   * A new ResourceWrapper per call. The first argument comes from the cached resourcesProvider, so
   * every wrapper shares one Resources object; the second comes from a static method on the
   * module's factory that needs no module instance. MainActivity, CreateOrderRecyclerFragment,
   * ProfileFragment and MaintenanceDialogFragment each get their own wrapper.
   */
  private ResourceWrapper getResourceWrapper() {
    return new ResourceWrapper(resourcesProvider.get(), ResourceWrapperModule_ProvideResourceWrapperFactory.proxyProvideResourceWrapper());
  }

  /**
   * Runs once from the constructor. The twenty-six builder providers come first and read nothing
   * from builder. The module-backed providers follow in dependency order because each factory
   * receives already-assigned fields: paymentTypeProvider before authorizationManagerProvider and
   * orderDataProviderProvider, provideMaintenanceProvider before promoCodePopUpProvider. Passing a
   * field that is still null would give that factory a null provider.
   */
  private void initialize(final Builder builder) {
    // An anonymous Provider; get() allocates a new builder each time. The builder class is a
    // non-static inner class, so each instance is tied to this component and its providers.
    this.splashActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_SplashActivity$app_mxProdRelease.SplashActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_SplashActivity$app_mxProdRelease.SplashActivitySubcomponent.Builder get( ) {
        return new SplashActivitySubcomponentBuilder();
      }
    };
    this.mainActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_MainActivity$app_mxProdRelease.MainActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_MainActivity$app_mxProdRelease.MainActivitySubcomponent.Builder get( ) {
        return new MainActivitySubcomponentBuilder();
      }
    };
    this.loginActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_LoginActivity$app_mxProdRelease.LoginActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_LoginActivity$app_mxProdRelease.LoginActivitySubcomponent.Builder get( ) {
        return new LoginActivitySubcomponentBuilder();
      }
    };
    this.detailOrderActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_DetailOrderActivity$app_mxProdRelease.DetailOrderActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_DetailOrderActivity$app_mxProdRelease.DetailOrderActivitySubcomponent.Builder get( ) {
        return new DetailOrderActivitySubcomponentBuilder();
      }
    };
    this.registrationActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_RegistrationActivity$app_mxProdRelease.RegistrationActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_RegistrationActivity$app_mxProdRelease.RegistrationActivitySubcomponent.Builder get( ) {
        return new RegistrationActivitySubcomponentBuilder();
      }
    };
    // Field and builder class say OrderCreateRecycler; only the module type name differs. All
    // three refer to one activity class.
    this.orderCreateRecyclerActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_CreateOrderRecyclerActivity$app_mxProdRelease.OrderCreateRecyclerActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_CreateOrderRecyclerActivity$app_mxProdRelease.OrderCreateRecyclerActivitySubcomponent.Builder get( ) {
        return new OrderCreateRecyclerActivitySubcomponentBuilder();
      }
    };
    this.orderCreateViewPagerActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_OrderCreateViewPagerActivity$app_mxProdRelease.OrderCreateViewPagerActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_OrderCreateViewPagerActivity$app_mxProdRelease.OrderCreateViewPagerActivitySubcomponent.Builder get( ) {
        return new OrderCreateViewPagerActivitySubcomponentBuilder();
      }
    };
    this.serviceActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_ServiceActivity$app_mxProdRelease.ServiceActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_ServiceActivity$app_mxProdRelease.ServiceActivitySubcomponent.Builder get( ) {
        return new ServiceActivitySubcomponentBuilder();
      }
    };
    this.captchaActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_CaptchaActivity$app_mxProdRelease.CaptchaActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_CaptchaActivity$app_mxProdRelease.CaptchaActivitySubcomponent.Builder get( ) {
        return new CaptchaActivitySubcomponentBuilder();
      }
    };
    this.profileActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_ProfileActivity$app_mxProdRelease.ProfileActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_ProfileActivity$app_mxProdRelease.ProfileActivitySubcomponent.Builder get( ) {
        return new ProfileActivitySubcomponentBuilder();
      }
    };
    this.statisticsActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_StatisticsActivity$app_mxProdRelease.StatisticsActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_StatisticsActivity$app_mxProdRelease.StatisticsActivitySubcomponent.Builder get( ) {
        return new StatisticsActivitySubcomponentBuilder();
      }
    };
    this.webViewActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_WebViewActivity$app_mxProdRelease.WebViewActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_WebViewActivity$app_mxProdRelease.WebViewActivitySubcomponent.Builder get( ) {
        return new WebViewActivitySubcomponentBuilder();
      }
    };
    this.onBoardingActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_OnBoardingActivity$app_mxProdRelease.OnBoardingActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_OnBoardingActivity$app_mxProdRelease.OnBoardingActivitySubcomponent.Builder get( ) {
        return new OnBoardingActivitySubcomponentBuilder();
      }
    };
    this.webProfileActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_WebProfileActivity$app_mxProdRelease.WebProfileActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_WebProfileActivity$app_mxProdRelease.WebProfileActivitySubcomponent.Builder get( ) {
        return new WebProfileActivitySubcomponentBuilder();
      }
    };
    // TestActivity is wired like the other activities, with a builder provider and a map entry;
    // nothing here distinguishes it from the rest.
    this.testActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_TestActivity$app_mxProdRelease.TestActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_TestActivity$app_mxProdRelease.TestActivitySubcomponent.Builder get( ) {
        return new TestActivitySubcomponentBuilder();
      }
    };
    this.killingActivitySubcomponentBuilderProvider = new Provider<ActivityBindingModule_KillingActivity$app_mxProdRelease.KillingActivitySubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_KillingActivity$app_mxProdRelease.KillingActivitySubcomponent.Builder get( ) {
        return new KillingActivitySubcomponentBuilder();
      }
    };
    // The fragment builder providers start here, following the same one-new-builder-per-get
    // pattern as the activity ones above.
    this.myOrdersPagerFragmentSubcomponentBuilderProvider = new Provider<ActivityBindingModule_MyOrdersPagerFragment$app_mxProdRelease.MyOrdersPagerFragmentSubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_MyOrdersPagerFragment$app_mxProdRelease.MyOrdersPagerFragmentSubcomponent.Builder get( ) {
        return new MyOrdersPagerFragmentSubcomponentBuilder();
      }
    };
    this.createOrderRecyclerFragmentSubcomponentBuilderProvider = new Provider<ActivityBindingModule_CreateOrderRecyclerFragment$app_mxProdRelease.CreateOrderRecyclerFragmentSubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_CreateOrderRecyclerFragment$app_mxProdRelease.CreateOrderRecyclerFragmentSubcomponent.Builder get( ) {
        return new CreateOrderRecyclerFragmentSubcomponentBuilder();
      }
    };
    this.profileFragmentSubcomponentBuilderProvider = new Provider<ActivityBindingModule_ProfileFragment$app_mxProdRelease.ProfileFragmentSubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_ProfileFragment$app_mxProdRelease.ProfileFragmentSubcomponent.Builder get( ) {
        return new ProfileFragmentSubcomponentBuilder();
      }
    };
    this.notAuthorizedFragmentSubcomponentBuilderProvider = new Provider<ActivityBindingModule_NotAuthorizedFragment$app_mxProdRelease.NotAuthorizedFragmentSubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_NotAuthorizedFragment$app_mxProdRelease.NotAuthorizedFragmentSubcomponent.Builder get( ) {
        return new NotAuthorizedFragmentSubcomponentBuilder();
      }
    };
    this.permissionDialogFragmentSubcomponentBuilderProvider = new Provider<ActivityBindingModule_PermissionDialogFragment$app_mxProdRelease.PermissionDialogFragmentSubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_PermissionDialogFragment$app_mxProdRelease.PermissionDialogFragmentSubcomponent.Builder get( ) {
        return new PermissionDialogFragmentSubcomponentBuilder();
      }
    };
    this.locationPermissionDialogFragmentSubcomponentBuilderProvider = new Provider<ActivityBindingModule_LocationPermissionDialogFragment$app_mxProdRelease.LocationPermissionDialogFragmentSubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_LocationPermissionDialogFragment$app_mxProdRelease.LocationPermissionDialogFragmentSubcomponent.Builder get( ) {
        return new LocationPermissionDialogFragmentSubcomponentBuilder();
      }
    };
    this.detailOrderFragmentSubcomponentBuilderProvider = new Provider<ActivityBindingModule_DetailOrderFragment$app_mxProdRelease.DetailOrderFragmentSubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_DetailOrderFragment$app_mxProdRelease.DetailOrderFragmentSubcomponent.Builder get( ) {
        return new DetailOrderFragmentSubcomponentBuilder();
      }
    };
    this.chooseOnMapFragmentSubcomponentBuilderProvider = new Provider<ActivityBindingModule_ChooseOnMapFragment$app_mxProdRelease.ChooseOnMapFragmentSubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_ChooseOnMapFragment$app_mxProdRelease.ChooseOnMapFragmentSubcomponent.Builder get( ) {
        return new ChooseOnMapFragmentSubcomponentBuilder();
      }
    };
    this.chooseOnGoogleMapFragmentSubcomponentBuilderProvider = new Provider<ActivityBindingModule_ChooseOnGoogleMapFragment$app_mxProdRelease.ChooseOnGoogleMapFragmentSubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_ChooseOnGoogleMapFragment$app_mxProdRelease.ChooseOnGoogleMapFragmentSubcomponent.Builder get( ) {
        return new ChooseOnGoogleMapFragmentSubcomponentBuilder();
      }
    };
    // Last builder provider; from here on, initialize wires only the module-backed providers.
    this.maintenanceDialogFragmentSubcomponentBuilderProvider = new Provider<ActivityBindingModule_MaintenanceDialogFragment$app_mxProdRelease.MaintenanceDialogFragmentSubcomponent.Builder>() {
      @Override
      public ActivityBindingModule_MaintenanceDialogFragment$app_mxProdRelease.MaintenanceDialogFragmentSubcomponent.Builder get( ) {
        return new MaintenanceDialogFragmentSubcomponentBuilder();
      }
    };
    // Plain copy of the Application for getOrderDraftManager, taken from the builder after build
    // has already confirmed it is not null.
    this.application = builder.application;
    // InstanceFactory wraps an existing object, and its get() returns that object every time
    // without creating anything.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // DoubleCheck.provider wraps the module factory so that the first successful result is cached
    // and returned by every later get(), from any thread. The raw cast lets the
    // Provider<Application> pass where the factory declares a different provider type. Nothing is
    // created here; the payment type object appears on first get().
    this.paymentTypeProvider = DoubleCheck.provider(PaymentTypeModule_ProvidePaymentTypeProviderFactory.create(builder.paymentTypeModule, (Provider) applicationProvider));
    // Receives paymentTypeProvider as a provider, not as a value, so assigning this line creates
    // neither object. Because paymentTypeProvider is cached, the authorization manager and the
    // order creation screens are built against one payment type object.
    this.authorizationManagerProvider = DoubleCheck.provider(AuthorizationManagerModule_ProvidePaymentTypeProviderFactory.create(builder.authorizationManagerModule, (Provider) applicationProvider, paymentTypeProvider));
    // Depends only on the application; the location permission provider on the next line has the
    // same single dependency.
    this.permissionProvider = DoubleCheck.provider(PermissionProviderModule_ProvidePermissionProviderFactory.create(builder.permissionProviderModule, (Provider) applicationProvider));
    this.provideLocationPermissionProvider = DoubleCheck.provider(LocationPermissionProviderModule_ProvideLocationPermissionProviderFactory.create(builder.locationPermissionProviderModule, (Provider) applicationProvider));
    // The maintenance factory receives only its module, no application, and must be assigned
    // before promoCodePopUpProvider.
    this.provideMaintenanceProvider = DoubleCheck.provider(MaintenanceProviderModule_ProvideMaintenanceProviderFactory.create(builder.maintenanceProviderModule));
    // Reads provideMaintenanceProvider, assigned just above; swapping these two assignments would
    // hand this factory null.
    this.promoCodePopUpProvider = DoubleCheck.provider(PromoCodeModule_ProvidePromoCodeProvider$app_mxProdReleaseFactory.create(builder.promoCodeModule, (Provider) applicationProvider, provideMaintenanceProvider));
    // Resources come from the application through the resources module. Caching means
    // getResourceWrapper reads the same Resources instance every time.
    this.resourcesProvider = DoubleCheck.provider(ResourcesModule_ProvideResources$app_mxProdReleaseFactory.create(builder.resourcesModule, (Provider) applicationProvider));
    // Reuses the cached paymentTypeProvider, so the order data provider and the authorization
    // manager are built against the same payment type provider.
    this.orderDataProviderProvider = DoubleCheck.provider(OrderDataProviderModule_ProvidePaymentTypeProviderFactory.create(builder.orderDataProviderModule, paymentTypeProvider));
    // Surge pricing depends only on the application and has no consumer besides
    // CreateOrderRecyclerFragment.
    this.surgePricingProvider = DoubleCheck.provider(SurgePricingModule_ProvideSurgePricing$app_mxProdReleaseFactory.create(builder.surgePricingModule, (Provider) applicationProvider));
    // Last assignment. After it, every provider field is non-null, which every inject method in
    // this component relies on.
    this.systemSettingsNavigationProvider = DoubleCheck.provider(SystemSettingsModule_ProvidePermissionProviderFactory.create(builder.systemSettingsModule));
  }

  /**
   * Entry point for injecting the application; all the work happens in
   * injectDostavistaClientApplication, which returns the same instance it was given.
   */
  @Override
  public void inject(DostavistaClientApplication application) {
    injectDostavistaClientApplication(application);
  }

  /**
   * Runs in a fixed order: the five framework dispatchers, then the injection marker, then the
   * androidx fragment dispatcher, then the application's own two fields. Each dispatcher argument
   * is built fresh by its get* helper, while the authorization manager is the cached instance.
   */
  private DostavistaClientApplication injectDostavistaClientApplication(DostavistaClientApplication instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(instance, getDispatchingAndroidInjectorOfContentProvider());
    // Calls DaggerApplication's setInjected, which dagger.android uses to record that member
    // injection has already happened, so the application does not inject itself a second time.
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    // Fully qualified because the support variant of DaggerApplication_MembersInjector shares its
    // simple name with the imported one; this call sets the androidx fragment injector.
    dagger.android.support.DaggerApplication_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
    // A fresh OrderDraftManager for this application, built from the stored Application field.
    DostavistaClientApplication_MembersInjector.injectOrderDraftManager(instance, getOrderDraftManager());
    // The first get() creates the authorization manager; its factory was given
    // paymentTypeProvider, so payment type creation may happen during this call as well.
    DostavistaClientApplication_MembersInjector.injectAuthorizationManager(instance, authorizationManagerProvider.get());
    return instance;
  }

  /**
   * Builder handed out by splashActivitySubcomponentBuilderProvider. dagger.android's
   * AndroidInjector.Builder.create calls seedInstance with the activity and then build, so the
   * seed is present on the normal path; calling build directly without seeding throws.
   */
  private final class SplashActivitySubcomponentBuilder extends ActivityBindingModule_SplashActivity$app_mxProdRelease.SplashActivitySubcomponent.Builder {
    private SplashActivity seedInstance;

    /**
     * Throws IllegalStateException naming the class when nothing was seeded; otherwise returns a
     * new Impl bound to this outer component.
     */
    @Override
    public ActivityBindingModule_SplashActivity$app_mxProdRelease.SplashActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(SplashActivity.class.getCanonicalName() + " must be set");
      }
      return new SplashActivitySubcomponentImpl(this);
    }

    /**
     * checkNotNull throws NullPointerException for a null activity, so the stored seed is never
     * null.
     */
    @Override
    public void seedInstance(SplashActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Non-static inner class, so its injection code reads the outer component's cached providers and
   * helper methods directly.
   */
  private final class SplashActivitySubcomponentImpl implements ActivityBindingModule_SplashActivity$app_mxProdRelease.SplashActivitySubcomponent {
    private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {
    }

    /**
     * Called with the activity once the builder has been built; delegates to injectSplashActivity.
     */
    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    /**
     * Sets the two fragment dispatchers first, then three cached providers. A provider whose
     * object was not yet created by an earlier injection creates it on this get().
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      SplashActivity_MembersInjector.injectPermissionProvider(instance, permissionProvider.get());
      SplashActivity_MembersInjector.injectLocationPermissionProvider(instance, provideLocationPermissionProvider.get());
      SplashActivity_MembersInjector.injectMaintenanceProviderContract(instance, provideMaintenanceProvider.get());
      return instance;
    }
  }

  /**
   * Same seed-then-build contract as the splash builder, for MainActivity.
   */
  private final class MainActivitySubcomponentBuilder extends ActivityBindingModule_MainActivity$app_mxProdRelease.MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    /**
     * Throws IllegalStateException when no MainActivity was seeded; otherwise returns a new Impl.
     */
    @Override
    public ActivityBindingModule_MainActivity$app_mxProdRelease.MainActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    /**
     * Rejects a null MainActivity with NullPointerException.
     */
    @Override
    public void seedInstance(MainActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Reads four bindings from the outer component: promo code, resources, permission and
   * maintenance.
   */
  private final class MainActivitySubcomponentImpl implements ActivityBindingModule_MainActivity$app_mxProdRelease.MainActivitySubcomponent {
    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectMainActivity.
     */
    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * MainActivity gets the widest set: the cached promo code provider, a ResourceWrapper built
     * just for it, and the permission and maintenance providers it shares with SplashActivity.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      MainActivity_MembersInjector.injectPromoCodePopUpProvider(instance, promoCodePopUpProvider.get());
      MainActivity_MembersInjector.injectResourceWrapper(instance, getResourceWrapper());
      MainActivity_MembersInjector.injectPermissionProvider(instance, permissionProvider.get());
      MainActivity_MembersInjector.injectMaintenanceProviderContract(instance, provideMaintenanceProvider.get());
      return instance;
    }
  }

  /**
   * Builder for LoginActivity; seed and build behave as in the builders above.
   */
  private final class LoginActivitySubcomponentBuilder extends ActivityBindingModule_LoginActivity$app_mxProdRelease.LoginActivitySubcomponent.Builder {
    private LoginActivity seedInstance;

    /**
     * Build fails with IllegalStateException until seedInstance has been called.
     */
    @Override
    public ActivityBindingModule_LoginActivity$app_mxProdRelease.LoginActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginActivitySubcomponentImpl(this);
    }

    /**
     * A null LoginActivity is rejected immediately with NullPointerException.
     */
    @Override
    public void seedInstance(LoginActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Holds nothing of its own; it only reaches the outer fragment dispatchers.
   */
  private final class LoginActivitySubcomponentImpl implements ActivityBindingModule_LoginActivity$app_mxProdRelease.LoginActivitySubcomponent {
    private LoginActivitySubcomponentImpl(LoginActivitySubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectLoginActivity.
     */
    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    /**
     * Only the two fragment dispatchers; LoginActivity receives no other fields here, but
     * fragments asking it for injection resolve through them.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for DetailOrderActivity, following the same seed-then-build contract.
   */
  private final class DetailOrderActivitySubcomponentBuilder extends ActivityBindingModule_DetailOrderActivity$app_mxProdRelease.DetailOrderActivitySubcomponent.Builder {
    private DetailOrderActivity seedInstance;

    /**
     * Build without a seed throws IllegalStateException naming DetailOrderActivity.
     */
    @Override
    public ActivityBindingModule_DetailOrderActivity$app_mxProdRelease.DetailOrderActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(DetailOrderActivity.class.getCanonicalName() + " must be set");
      }
      return new DetailOrderActivitySubcomponentImpl(this);
    }

    /**
     * Null check guards the stored seed.
     */
    @Override
    public void seedInstance(DetailOrderActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for the order detail activity; the DetailOrderFragment is injected separately through the
   * fragment map.
   */
  private final class DetailOrderActivitySubcomponentImpl implements ActivityBindingModule_DetailOrderActivity$app_mxProdRelease.DetailOrderActivitySubcomponent {
    private DetailOrderActivitySubcomponentImpl(DetailOrderActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(DetailOrderActivity activity) {
      injectDetailOrderActivity(activity);
    }

    /**
     * Sets only the two fragment dispatchers; the permission and maintenance providers reach
     * DetailOrderFragment through its own subcomponent, not through this activity.
     */
    private DetailOrderActivity injectDetailOrderActivity(DetailOrderActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for RegistrationActivity.
   */
  private final class RegistrationActivitySubcomponentBuilder extends ActivityBindingModule_RegistrationActivity$app_mxProdRelease.RegistrationActivitySubcomponent.Builder {
    private RegistrationActivity seedInstance;

    /**
     * Throws IllegalStateException naming RegistrationActivity when nothing was seeded.
     */
    @Override
    public ActivityBindingModule_RegistrationActivity$app_mxProdRelease.RegistrationActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(RegistrationActivity.class.getCanonicalName() + " must be set");
      }
      return new RegistrationActivitySubcomponentImpl(this);
    }

    /**
     * Null input raises NullPointerException.
     */
    @Override
    public void seedInstance(RegistrationActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for RegistrationActivity.
   */
  private final class RegistrationActivitySubcomponentImpl implements ActivityBindingModule_RegistrationActivity$app_mxProdRelease.RegistrationActivitySubcomponent {
    private RegistrationActivitySubcomponentImpl(RegistrationActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(RegistrationActivity activity) {
      injectRegistrationActivity(activity);
    }

    /**
     * Same two dispatchers as LoginActivity and nothing else.
     */
    private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder registered under OrderCreateRecyclerActivity.class in the activity map.
   */
  private final class OrderCreateRecyclerActivitySubcomponentBuilder extends ActivityBindingModule_CreateOrderRecyclerActivity$app_mxProdRelease.OrderCreateRecyclerActivitySubcomponent.Builder {
    private OrderCreateRecyclerActivity seedInstance;

    /**
     * Unseeded build throws IllegalStateException naming OrderCreateRecyclerActivity.
     */
    @Override
    public ActivityBindingModule_CreateOrderRecyclerActivity$app_mxProdRelease.OrderCreateRecyclerActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(OrderCreateRecyclerActivity.class.getCanonicalName() + " must be set");
      }
      return new OrderCreateRecyclerActivitySubcomponentImpl(this);
    }

    /**
     * Null check on the seeded activity.
     */
    @Override
    public void seedInstance(OrderCreateRecyclerActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for the order creation activity; it reads two cached providers from the outer component.
   */
  private final class OrderCreateRecyclerActivitySubcomponentImpl implements ActivityBindingModule_CreateOrderRecyclerActivity$app_mxProdRelease.OrderCreateRecyclerActivitySubcomponent {
    private OrderCreateRecyclerActivitySubcomponentImpl(OrderCreateRecyclerActivitySubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectOrderCreateRecyclerActivity.
     */
    @Override
    public void inject(OrderCreateRecyclerActivity activity) {
      injectOrderCreateRecyclerActivity(activity);
    }

    /**
     * After the dispatchers come the payment type provider and the order data provider, both
     * cached, so CreateOrderRecyclerFragment, injected elsewhere from the same
     * orderDataProviderProvider, receives the same order data object as this activity.
     */
    private OrderCreateRecyclerActivity injectOrderCreateRecyclerActivity(OrderCreateRecyclerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      OrderCreateRecyclerActivity_MembersInjector.injectPaymentTypeProvider(instance, paymentTypeProvider.get());
      OrderCreateRecyclerActivity_MembersInjector.injectOrderDataFieldValidator(instance, orderDataProviderProvider.get());
      return instance;
    }
  }

  /**
   * Builder for OrderCreateViewPagerActivity.
   */
  private final class OrderCreateViewPagerActivitySubcomponentBuilder extends ActivityBindingModule_OrderCreateViewPagerActivity$app_mxProdRelease.OrderCreateViewPagerActivitySubcomponent.Builder {
    private OrderCreateViewPagerActivity seedInstance;

    /**
     * Unseeded build throws IllegalStateException.
     */
    @Override
    public ActivityBindingModule_OrderCreateViewPagerActivity$app_mxProdRelease.OrderCreateViewPagerActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(OrderCreateViewPagerActivity.class.getCanonicalName() + " must be set");
      }
      return new OrderCreateViewPagerActivitySubcomponentImpl(this);
    }

    /**
     * NullPointerException on a null activity.
     */
    @Override
    public void seedInstance(OrderCreateViewPagerActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for OrderCreateViewPagerActivity; unlike OrderCreateRecyclerActivity it reads no provider
   * fields.
   */
  private final class OrderCreateViewPagerActivitySubcomponentImpl implements ActivityBindingModule_OrderCreateViewPagerActivity$app_mxProdRelease.OrderCreateViewPagerActivitySubcomponent {
    private OrderCreateViewPagerActivitySubcomponentImpl(OrderCreateViewPagerActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(OrderCreateViewPagerActivity activity) {
      injectOrderCreateViewPagerActivity(activity);
    }

    /**
     * Only the two fragment dispatchers are set.
     */
    private OrderCreateViewPagerActivity injectOrderCreateViewPagerActivity(
        OrderCreateViewPagerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for ServiceActivity; note this is an Activity registered in the activity map, not an
   * Android Service.
   */
  private final class ServiceActivitySubcomponentBuilder extends ActivityBindingModule_ServiceActivity$app_mxProdRelease.ServiceActivitySubcomponent.Builder {
    private ServiceActivity seedInstance;

    /**
     * Throws IllegalStateException naming ServiceActivity if unseeded.
     */
    @Override
    public ActivityBindingModule_ServiceActivity$app_mxProdRelease.ServiceActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(ServiceActivity.class.getCanonicalName() + " must be set");
      }
      return new ServiceActivitySubcomponentImpl(this);
    }

    /**
     * Null check on the seed.
     */
    @Override
    public void seedInstance(ServiceActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for ServiceActivity.
   */
  private final class ServiceActivitySubcomponentImpl implements ActivityBindingModule_ServiceActivity$app_mxProdRelease.ServiceActivitySubcomponent {
    private ServiceActivitySubcomponentImpl(ServiceActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(ServiceActivity activity) {
      injectServiceActivity(activity);
    }

    /**
     * The two fragment dispatchers only.
     */
    private ServiceActivity injectServiceActivity(ServiceActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for CaptchaActivity.
   */
  private final class CaptchaActivitySubcomponentBuilder extends ActivityBindingModule_CaptchaActivity$app_mxProdRelease.CaptchaActivitySubcomponent.Builder {
    private CaptchaActivity seedInstance;

    /**
     * Unseeded build throws IllegalStateException.
     */
    @Override
    public ActivityBindingModule_CaptchaActivity$app_mxProdRelease.CaptchaActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(CaptchaActivity.class.getCanonicalName() + " must be set");
      }
      return new CaptchaActivitySubcomponentImpl(this);
    }

    /**
     * NullPointerException on null.
     */
    @Override
    public void seedInstance(CaptchaActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for CaptchaActivity.
   */
  private final class CaptchaActivitySubcomponentImpl implements ActivityBindingModule_CaptchaActivity$app_mxProdRelease.CaptchaActivitySubcomponent {
    private CaptchaActivitySubcomponentImpl(CaptchaActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(CaptchaActivity activity) {
      injectCaptchaActivity(activity);
    }

    /**
     * Receives the androidx and framework fragment dispatchers, nothing more.
     */
    private CaptchaActivity injectCaptchaActivity(CaptchaActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for ProfileActivity; ProfileFragment has its own builder further down.
   */
  private final class ProfileActivitySubcomponentBuilder extends ActivityBindingModule_ProfileActivity$app_mxProdRelease.ProfileActivitySubcomponent.Builder {
    private ProfileActivity seedInstance;

    /**
     * IllegalStateException when no ProfileActivity was seeded.
     */
    @Override
    public ActivityBindingModule_ProfileActivity$app_mxProdRelease.ProfileActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(ProfileActivity.class.getCanonicalName() + " must be set");
      }
      return new ProfileActivitySubcomponentImpl(this);
    }

    /**
     * Null check on the seed.
     */
    @Override
    public void seedInstance(ProfileActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for ProfileActivity.
   */
  private final class ProfileActivitySubcomponentImpl implements ActivityBindingModule_ProfileActivity$app_mxProdRelease.ProfileActivitySubcomponent {
    private ProfileActivitySubcomponentImpl(ProfileActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(ProfileActivity activity) {
      injectProfileActivity(activity);
    }

    /**
     * Only the two dispatchers; the ResourceWrapper used by ProfileFragment comes through that
     * fragment's own subcomponent.
     */
    private ProfileActivity injectProfileActivity(ProfileActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for StatisticsActivity.
   */
  private final class StatisticsActivitySubcomponentBuilder extends ActivityBindingModule_StatisticsActivity$app_mxProdRelease.StatisticsActivitySubcomponent.Builder {
    private StatisticsActivity seedInstance;

    /**
     * Unseeded build throws IllegalStateException.
     */
    @Override
    public ActivityBindingModule_StatisticsActivity$app_mxProdRelease.StatisticsActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(StatisticsActivity.class.getCanonicalName() + " must be set");
      }
      return new StatisticsActivitySubcomponentImpl(this);
    }

    /**
     * Rejects null.
     */
    @Override
    public void seedInstance(StatisticsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for StatisticsActivity.
   */
  private final class StatisticsActivitySubcomponentImpl implements ActivityBindingModule_StatisticsActivity$app_mxProdRelease.StatisticsActivitySubcomponent {
    private StatisticsActivitySubcomponentImpl(StatisticsActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(StatisticsActivity activity) {
      injectStatisticsActivity(activity);
    }

    /**
     * The two fragment dispatchers only.
     */
    private StatisticsActivity injectStatisticsActivity(StatisticsActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for WebViewActivity.
   */
  private final class WebViewActivitySubcomponentBuilder extends ActivityBindingModule_WebViewActivity$app_mxProdRelease.WebViewActivitySubcomponent.Builder {
    private WebViewActivity seedInstance;

    /**
     * Throws IllegalStateException naming WebViewActivity if nothing was seeded.
     */
    @Override
    public ActivityBindingModule_WebViewActivity$app_mxProdRelease.WebViewActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(WebViewActivity.class.getCanonicalName() + " must be set");
      }
      return new WebViewActivitySubcomponentImpl(this);
    }

    /**
     * Null check.
     */
    @Override
    public void seedInstance(WebViewActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for WebViewActivity.
   */
  private final class WebViewActivitySubcomponentImpl implements ActivityBindingModule_WebViewActivity$app_mxProdRelease.WebViewActivitySubcomponent {
    private WebViewActivitySubcomponentImpl(WebViewActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(WebViewActivity activity) {
      injectWebViewActivity(activity);
    }

    /**
     * Only the fragment dispatchers are injected.
     */
    private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for OnBoardingActivity.
   */
  private final class OnBoardingActivitySubcomponentBuilder extends ActivityBindingModule_OnBoardingActivity$app_mxProdRelease.OnBoardingActivitySubcomponent.Builder {
    private OnBoardingActivity seedInstance;

    /**
     * Unseeded build throws IllegalStateException.
     */
    @Override
    public ActivityBindingModule_OnBoardingActivity$app_mxProdRelease.OnBoardingActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(OnBoardingActivity.class.getCanonicalName() + " must be set");
      }
      return new OnBoardingActivitySubcomponentImpl(this);
    }

    /**
     * NullPointerException on null input.
     */
    @Override
    public void seedInstance(OnBoardingActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for OnBoardingActivity.
   */
  private final class OnBoardingActivitySubcomponentImpl implements ActivityBindingModule_OnBoardingActivity$app_mxProdRelease.OnBoardingActivitySubcomponent {
    private OnBoardingActivitySubcomponentImpl(OnBoardingActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(OnBoardingActivity activity) {
      injectOnBoardingActivity(activity);
    }

    /**
     * Sets the two dispatchers and nothing else.
     */
    private OnBoardingActivity injectOnBoardingActivity(OnBoardingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for WebProfileActivity.
   */
  private final class WebProfileActivitySubcomponentBuilder extends ActivityBindingModule_WebProfileActivity$app_mxProdRelease.WebProfileActivitySubcomponent.Builder {
    private WebProfileActivity seedInstance;

    /**
     * IllegalStateException if no instance was seeded.
     */
    @Override
    public ActivityBindingModule_WebProfileActivity$app_mxProdRelease.WebProfileActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(WebProfileActivity.class.getCanonicalName() + " must be set");
      }
      return new WebProfileActivitySubcomponentImpl(this);
    }

    /**
     * Null check on the seed.
     */
    @Override
    public void seedInstance(WebProfileActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for WebProfileActivity.
   */
  private final class WebProfileActivitySubcomponentImpl implements ActivityBindingModule_WebProfileActivity$app_mxProdRelease.WebProfileActivitySubcomponent {
    private WebProfileActivitySubcomponentImpl(WebProfileActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(WebProfileActivity activity) {
      injectWebProfileActivity(activity);
    }

    /**
     * Two dispatchers only.
     */
    private WebProfileActivity injectWebProfileActivity(WebProfileActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for TestActivity.
   */
  private final class TestActivitySubcomponentBuilder extends ActivityBindingModule_TestActivity$app_mxProdRelease.TestActivitySubcomponent.Builder {
    private TestActivity seedInstance;

    /**
     * Unseeded build throws IllegalStateException naming TestActivity.
     */
    @Override
    public ActivityBindingModule_TestActivity$app_mxProdRelease.TestActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(TestActivity.class.getCanonicalName() + " must be set");
      }
      return new TestActivitySubcomponentImpl(this);
    }

    /**
     * Rejects null.
     */
    @Override
    public void seedInstance(TestActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for TestActivity.
   */
  private final class TestActivitySubcomponentImpl implements ActivityBindingModule_TestActivity$app_mxProdRelease.TestActivitySubcomponent {
    private TestActivitySubcomponentImpl(TestActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(TestActivity activity) {
      injectTestActivity(activity);
    }

    /**
     * Only the two fragment dispatchers.
     */
    private TestActivity injectTestActivity(TestActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * Builder for KillingActivity, the last of the sixteen activity builders.
   */
  private final class KillingActivitySubcomponentBuilder extends ActivityBindingModule_KillingActivity$app_mxProdRelease.KillingActivitySubcomponent.Builder {
    private KillingActivity seedInstance;

    /**
     * Throws IllegalStateException when nothing was seeded.
     */
    @Override
    public ActivityBindingModule_KillingActivity$app_mxProdRelease.KillingActivitySubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(KillingActivity.class.getCanonicalName() + " must be set");
      }
      return new KillingActivitySubcomponentImpl(this);
    }

    /**
     * Null check on the seed.
     */
    @Override
    public void seedInstance(KillingActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for KillingActivity.
   */
  private final class KillingActivitySubcomponentImpl implements ActivityBindingModule_KillingActivity$app_mxProdRelease.KillingActivitySubcomponent {
    private KillingActivitySubcomponentImpl(KillingActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(KillingActivity activity) {
      injectKillingActivity(activity);
    }

    /**
     * Like most activities here, receives only the androidx and framework fragment dispatchers.
     */
    private KillingActivity injectKillingActivity(KillingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, getSupportFragmentInjector());
      DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }
  }

  /**
   * First androidx fragment builder; dagger.android's fragment dispatcher seeds it with the
   * fragment and then builds it.
   */
  private final class MyOrdersPagerFragmentSubcomponentBuilder extends ActivityBindingModule_MyOrdersPagerFragment$app_mxProdRelease.MyOrdersPagerFragmentSubcomponent.Builder {
    private MyOrdersPagerFragment seedInstance;

    /**
     * Unseeded build throws IllegalStateException naming MyOrdersPagerFragment.
     */
    @Override
    public ActivityBindingModule_MyOrdersPagerFragment$app_mxProdRelease.MyOrdersPagerFragmentSubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(MyOrdersPagerFragment.class.getCanonicalName() + " must be set");
      }
      return new MyOrdersPagerFragmentSubcomponentImpl(this);
    }

    /**
     * NullPointerException on a null fragment.
     */
    @Override
    public void seedInstance(MyOrdersPagerFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl whose injection sets nothing on the fragment.
   */
  private final class MyOrdersPagerFragmentSubcomponentImpl implements ActivityBindingModule_MyOrdersPagerFragment$app_mxProdRelease.MyOrdersPagerFragmentSubcomponent {
    private MyOrdersPagerFragmentSubcomponentImpl(MyOrdersPagerFragmentSubcomponentBuilder builder) {
    }

    /**
     * Empty body: MyOrdersPagerFragment has a map entry, so the dispatcher finds a factory and the
     * call succeeds, but no field is assigned.
     */
    @Override
    public void inject(MyOrdersPagerFragment fragment) {
    }
  }

  /**
   * Builder for CreateOrderRecyclerFragment.
   */
  private final class CreateOrderRecyclerFragmentSubcomponentBuilder extends ActivityBindingModule_CreateOrderRecyclerFragment$app_mxProdRelease.CreateOrderRecyclerFragmentSubcomponent.Builder {
    private CreateOrderRecyclerFragment seedInstance;

    /**
     * IllegalStateException if no fragment was seeded.
     */
    @Override
    public ActivityBindingModule_CreateOrderRecyclerFragment$app_mxProdRelease.CreateOrderRecyclerFragmentSubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(CreateOrderRecyclerFragment.class.getCanonicalName() + " must be set");
      }
      return new CreateOrderRecyclerFragmentSubcomponentImpl(this);
    }

    /**
     * Null check on the seed.
     */
    @Override
    public void seedInstance(CreateOrderRecyclerFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl reading four bindings from the outer component.
   */
  private final class CreateOrderRecyclerFragmentSubcomponentImpl implements ActivityBindingModule_CreateOrderRecyclerFragment$app_mxProdRelease.CreateOrderRecyclerFragmentSubcomponent {
    private CreateOrderRecyclerFragmentSubcomponentImpl(
        CreateOrderRecyclerFragmentSubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectCreateOrderRecyclerFragment.
     */
    @Override
    public void inject(CreateOrderRecyclerFragment fragment) {
      injectCreateOrderRecyclerFragment(fragment);
    }

    /**
     * Sets four fields and no child fragment dispatcher: surge pricing, order data and location
     * permission are cached and shared with other screens, while the ResourceWrapper is built just
     * for this fragment.
     */
    private CreateOrderRecyclerFragment injectCreateOrderRecyclerFragment(
        CreateOrderRecyclerFragment instance) {
      CreateOrderRecyclerFragment_MembersInjector.injectSurgePricingProvider(instance, surgePricingProvider.get());
      CreateOrderRecyclerFragment_MembersInjector.injectOrderDataFieldValidator(instance, orderDataProviderProvider.get());
      CreateOrderRecyclerFragment_MembersInjector.injectLocationPermissionProvider(instance, provideLocationPermissionProvider.get());
      CreateOrderRecyclerFragment_MembersInjector.injectResourceWrapper(instance, getResourceWrapper());
      return instance;
    }
  }

  /**
   * Builder for ProfileFragment.
   */
  private final class ProfileFragmentSubcomponentBuilder extends ActivityBindingModule_ProfileFragment$app_mxProdRelease.ProfileFragmentSubcomponent.Builder {
    private ProfileFragment seedInstance;

    /**
     * Unseeded build throws IllegalStateException.
     */
    @Override
    public ActivityBindingModule_ProfileFragment$app_mxProdRelease.ProfileFragmentSubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(ProfileFragment.class.getCanonicalName() + " must be set");
      }
      return new ProfileFragmentSubcomponentImpl(this);
    }

    /**
     * Rejects a null fragment.
     */
    @Override
    public void seedInstance(ProfileFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for ProfileFragment.
   */
  private final class ProfileFragmentSubcomponentImpl implements ActivityBindingModule_ProfileFragment$app_mxProdRelease.ProfileFragmentSubcomponent {
    private ProfileFragmentSubcomponentImpl(ProfileFragmentSubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectProfileFragment.
     */
    @Override
    public void inject(ProfileFragment fragment) {
      injectProfileFragment(fragment);
    }

    /**
     * Only a fresh ResourceWrapper, backed by the shared cached Resources.
     */
    private ProfileFragment injectProfileFragment(ProfileFragment instance) {
      ProfileFragment_MembersInjector.injectResourceWrapper(instance, getResourceWrapper());
      return instance;
    }
  }

  /**
   * Builder for NotAuthorizedFragment.
   */
  private final class NotAuthorizedFragmentSubcomponentBuilder extends ActivityBindingModule_NotAuthorizedFragment$app_mxProdRelease.NotAuthorizedFragmentSubcomponent.Builder {
    private NotAuthorizedFragment seedInstance;

    /**
     * IllegalStateException when nothing was seeded.
     */
    @Override
    public ActivityBindingModule_NotAuthorizedFragment$app_mxProdRelease.NotAuthorizedFragmentSubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(NotAuthorizedFragment.class.getCanonicalName() + " must be set");
      }
      return new NotAuthorizedFragmentSubcomponentImpl(this);
    }

    /**
     * NullPointerException on null.
     */
    @Override
    public void seedInstance(NotAuthorizedFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for NotAuthorizedFragment.
   */
  private final class NotAuthorizedFragmentSubcomponentImpl implements ActivityBindingModule_NotAuthorizedFragment$app_mxProdRelease.NotAuthorizedFragmentSubcomponent {
    private NotAuthorizedFragmentSubcomponentImpl(
        NotAuthorizedFragmentSubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectNotAuthorizedFragment.
     */
    @Override
    public void inject(NotAuthorizedFragment fragment) {
      injectNotAuthorizedFragment(fragment);
    }

    /**
     * Only the shared maintenance provider, the same object SplashActivity and MainActivity
     * receive.
     */
    private NotAuthorizedFragment injectNotAuthorizedFragment(NotAuthorizedFragment instance) {
      NotAuthorizedFragment_MembersInjector.injectMaintenanceProviderContract(instance, provideMaintenanceProvider.get());
      return instance;
    }
  }

  /**
   * Builder for PermissionDialogFragment.
   */
  private final class PermissionDialogFragmentSubcomponentBuilder extends ActivityBindingModule_PermissionDialogFragment$app_mxProdRelease.PermissionDialogFragmentSubcomponent.Builder {
    private PermissionDialogFragment seedInstance;

    /**
     * Unseeded build throws IllegalStateException.
     */
    @Override
    public ActivityBindingModule_PermissionDialogFragment$app_mxProdRelease.PermissionDialogFragmentSubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(PermissionDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new PermissionDialogFragmentSubcomponentImpl(this);
    }

    /**
     * Null check on the seed.
     */
    @Override
    public void seedInstance(PermissionDialogFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for PermissionDialogFragment; it sets a dispatcher for the dialog's own child fragments.
   */
  private final class PermissionDialogFragmentSubcomponentImpl implements ActivityBindingModule_PermissionDialogFragment$app_mxProdRelease.PermissionDialogFragmentSubcomponent {
    private PermissionDialogFragmentSubcomponentImpl(
        PermissionDialogFragmentSubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectPermissionDialogFragment.
     */
    @Override
    public void inject(PermissionDialogFragment fragment) {
      injectPermissionDialogFragment(fragment);
    }

    /**
     * The child fragment injector comes first, via DaggerAppCompatDialogFragment, then the shared
     * permission provider and the shared settings navigation object.
     */
    private PermissionDialogFragment injectPermissionDialogFragment(
        PermissionDialogFragment instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, getSupportFragmentInjector());
      PermissionDialogFragment_MembersInjector.injectPermissionProvider(instance, permissionProvider.get());
      PermissionDialogFragment_MembersInjector.injectSystemSettingsNavigation(instance, systemSettingsNavigationProvider.get());
      return instance;
    }
  }

  /**
   * Builder for LocationPermissionDialogFragment.
   */
  private final class LocationPermissionDialogFragmentSubcomponentBuilder extends ActivityBindingModule_LocationPermissionDialogFragment$app_mxProdRelease.LocationPermissionDialogFragmentSubcomponent.Builder {
    private LocationPermissionDialogFragment seedInstance;

    /**
     * IllegalStateException if unseeded.
     */
    @Override
    public ActivityBindingModule_LocationPermissionDialogFragment$app_mxProdRelease.LocationPermissionDialogFragmentSubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(LocationPermissionDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new LocationPermissionDialogFragmentSubcomponentImpl(this);
    }

    /**
     * Rejects null.
     */
    @Override
    public void seedInstance(LocationPermissionDialogFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for LocationPermissionDialogFragment.
   */
  private final class LocationPermissionDialogFragmentSubcomponentImpl implements ActivityBindingModule_LocationPermissionDialogFragment$app_mxProdRelease.LocationPermissionDialogFragmentSubcomponent {
    private LocationPermissionDialogFragmentSubcomponentImpl(
        LocationPermissionDialogFragmentSubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectLocationPermissionDialogFragment.
     */
    @Override
    public void inject(LocationPermissionDialogFragment fragment) {
      injectLocationPermissionDialogFragment(fragment);
    }

    /**
     * Same pattern as the permission dialog: child fragment injector, then the shared settings
     * navigation and location permission providers.
     */
    private LocationPermissionDialogFragment injectLocationPermissionDialogFragment(
        LocationPermissionDialogFragment instance) {
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, getSupportFragmentInjector());
      LocationPermissionDialogFragment_MembersInjector.injectSystemSettingsNavigation(instance, systemSettingsNavigationProvider.get());
      LocationPermissionDialogFragment_MembersInjector.injectLocationPermissionProvider(instance, provideLocationPermissionProvider.get());
      return instance;
    }
  }

  /**
   * Builder for DetailOrderFragment.
   */
  private final class DetailOrderFragmentSubcomponentBuilder extends ActivityBindingModule_DetailOrderFragment$app_mxProdRelease.DetailOrderFragmentSubcomponent.Builder {
    private DetailOrderFragment seedInstance;

    /**
     * Unseeded build throws IllegalStateException naming DetailOrderFragment.
     */
    @Override
    public ActivityBindingModule_DetailOrderFragment$app_mxProdRelease.DetailOrderFragmentSubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(DetailOrderFragment.class.getCanonicalName() + " must be set");
      }
      return new DetailOrderFragmentSubcomponentImpl(this);
    }

    /**
     * Null check on the seed.
     */
    @Override
    public void seedInstance(DetailOrderFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for DetailOrderFragment.
   */
  private final class DetailOrderFragmentSubcomponentImpl implements ActivityBindingModule_DetailOrderFragment$app_mxProdRelease.DetailOrderFragmentSubcomponent {
    private DetailOrderFragmentSubcomponentImpl(DetailOrderFragmentSubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectDetailOrderFragment.
     */
    @Override
    public void inject(DetailOrderFragment fragment) {
      injectDetailOrderFragment(fragment);
    }

    /**
     * Two cached providers: permission and maintenance, each the same object that SplashActivity
     * receives.
     */
    private DetailOrderFragment injectDetailOrderFragment(DetailOrderFragment instance) {
      DetailOrderFragment_MembersInjector.injectPermissionProvider(instance, permissionProvider.get());
      DetailOrderFragment_MembersInjector.injectMaintenanceProviderContract(instance, provideMaintenanceProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ChooseOnMapFragment.
   */
  private final class ChooseOnMapFragmentSubcomponentBuilder extends ActivityBindingModule_ChooseOnMapFragment$app_mxProdRelease.ChooseOnMapFragmentSubcomponent.Builder {
    private ChooseOnMapFragment seedInstance;

    /**
     * IllegalStateException when no fragment was seeded.
     */
    @Override
    public ActivityBindingModule_ChooseOnMapFragment$app_mxProdRelease.ChooseOnMapFragmentSubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(ChooseOnMapFragment.class.getCanonicalName() + " must be set");
      }
      return new ChooseOnMapFragmentSubcomponentImpl(this);
    }

    /**
     * NullPointerException on null.
     */
    @Override
    public void seedInstance(ChooseOnMapFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for ChooseOnMapFragment.
   */
  private final class ChooseOnMapFragmentSubcomponentImpl implements ActivityBindingModule_ChooseOnMapFragment$app_mxProdRelease.ChooseOnMapFragmentSubcomponent {
    private ChooseOnMapFragmentSubcomponentImpl(ChooseOnMapFragmentSubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectChooseOnMapFragment.
     */
    @Override
    public void inject(ChooseOnMapFragment fragment) {
      injectChooseOnMapFragment(fragment);
    }

    /**
     * Only the shared location permission provider.
     */
    private ChooseOnMapFragment injectChooseOnMapFragment(ChooseOnMapFragment instance) {
      ChooseOnMapFragment_MembersInjector.injectLocationPermissionProvider(instance, provideLocationPermissionProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ChooseOnGoogleMapFragment, registered under its own class key, separate from
   * ChooseOnMapFragment.
   */
  private final class ChooseOnGoogleMapFragmentSubcomponentBuilder extends ActivityBindingModule_ChooseOnGoogleMapFragment$app_mxProdRelease.ChooseOnGoogleMapFragmentSubcomponent.Builder {
    private ChooseOnGoogleMapFragment seedInstance;

    /**
     * Unseeded build throws IllegalStateException.
     */
    @Override
    public ActivityBindingModule_ChooseOnGoogleMapFragment$app_mxProdRelease.ChooseOnGoogleMapFragmentSubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(ChooseOnGoogleMapFragment.class.getCanonicalName() + " must be set");
      }
      return new ChooseOnGoogleMapFragmentSubcomponentImpl(this);
    }

    /**
     * Null check on the seed.
     */
    @Override
    public void seedInstance(ChooseOnGoogleMapFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for ChooseOnGoogleMapFragment.
   */
  private final class ChooseOnGoogleMapFragmentSubcomponentImpl implements ActivityBindingModule_ChooseOnGoogleMapFragment$app_mxProdRelease.ChooseOnGoogleMapFragmentSubcomponent {
    private ChooseOnGoogleMapFragmentSubcomponentImpl(
        ChooseOnGoogleMapFragmentSubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectChooseOnGoogleMapFragment.
     */
    @Override
    public void inject(ChooseOnGoogleMapFragment fragment) {
      injectChooseOnGoogleMapFragment(fragment);
    }

    /**
     * Uses ChooseOnMapFragment's members injector, which accepts this fragment, so it fills the
     * same location permission field with the same cached object.
     */
    private ChooseOnGoogleMapFragment injectChooseOnGoogleMapFragment(
        ChooseOnGoogleMapFragment instance) {
      ChooseOnMapFragment_MembersInjector.injectLocationPermissionProvider(instance, provideLocationPermissionProvider.get());
      return instance;
    }
  }

  /**
   * Builder for MaintenanceDialogFragment, the last of the ten fragment builders.
   */
  private final class MaintenanceDialogFragmentSubcomponentBuilder extends ActivityBindingModule_MaintenanceDialogFragment$app_mxProdRelease.MaintenanceDialogFragmentSubcomponent.Builder {
    private MaintenanceDialogFragment seedInstance;

    /**
     * IllegalStateException when nothing was seeded.
     */
    @Override
    public ActivityBindingModule_MaintenanceDialogFragment$app_mxProdRelease.MaintenanceDialogFragmentSubcomponent build() {
      if(seedInstance == null) {
        throw new IllegalStateException(MaintenanceDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new MaintenanceDialogFragmentSubcomponentImpl(this);
    }

    /**
     * Rejects a null fragment.
     */
    @Override
    public void seedInstance(MaintenanceDialogFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Impl for MaintenanceDialogFragment.
   */
  private final class MaintenanceDialogFragmentSubcomponentImpl implements ActivityBindingModule_MaintenanceDialogFragment$app_mxProdRelease.MaintenanceDialogFragmentSubcomponent {
    private MaintenanceDialogFragmentSubcomponentImpl(
        MaintenanceDialogFragmentSubcomponentBuilder builder) {
    }

    /**
     * Delegates to injectMaintenanceDialogFragment.
     */
    @Override
    public void inject(MaintenanceDialogFragment fragment) {
      injectMaintenanceDialogFragment(fragment);
    }

    private MaintenanceDialogFragment injectMaintenanceDialogFragment(
        MaintenanceDialogFragment instance) {
      // Child fragment injector first, then the shared maintenance provider and a ResourceWrapper
      // made just for this dialog.
      DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, getSupportFragmentInjector());
      MaintenanceDialogFragment_MembersInjector.injectMaintenanceProvider(instance, provideMaintenanceProvider.get());
      MaintenanceDialogFragment_MembersInjector.injectResourceWrapper(instance, getResourceWrapper());
      return instance;
    }
  }

  /**
   * Static nested class that holds the inputs until build. Modules left null are replaced in build
   * with new instances from their no-argument constructors; only the application is mandatory.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Mandatory; build throws IllegalStateException if it is still null.
     */
    private Application application;

    /**
     * Defaults to a new AuthorizationManagerModule in build when null; the same defaulting applies
     * to every module field below.
     */
    private AuthorizationManagerModule authorizationManagerModule;

    private PaymentTypeModule paymentTypeModule;

    private PermissionProviderModule permissionProviderModule;

    private LocationPermissionProviderModule locationPermissionProviderModule;

    private MaintenanceProviderModule maintenanceProviderModule;

    private PromoCodeModule promoCodeModule;

    /**
     * Resources module, read by initialize to create resourcesProvider.
     */
    private ResourcesModule resourcesModule;

    private OrderDataProviderModule orderDataProviderModule;

    private SurgePricingModule surgePricingModule;

    private SystemSettingsModule systemSettingsModule;

    /**
     * Private; obtain an instance through DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Fills every null module with a new instance first and checks the application last, so a
     * missing application still throws IllegalStateException, but only after the defaults are
     * assigned. On success, the new component's initialize reads these fields.
     */
    @Override
    public AppComponent build() {
      if(authorizationManagerModule == null) {
        this.authorizationManagerModule = new AuthorizationManagerModule();
      }
      if(paymentTypeModule == null) {
        this.paymentTypeModule = new PaymentTypeModule();
      }
      if(permissionProviderModule == null) {
        this.permissionProviderModule = new PermissionProviderModule();
      }
      if(locationPermissionProviderModule == null) {
        this.locationPermissionProviderModule = new LocationPermissionProviderModule();
      }
      if(maintenanceProviderModule == null) {
        this.maintenanceProviderModule = new MaintenanceProviderModule();
      }
      if(promoCodeModule == null) {
        this.promoCodeModule = new PromoCodeModule();
      }
      if(resourcesModule == null) {
        this.resourcesModule = new ResourcesModule();
      }
      if(orderDataProviderModule == null) {
        this.orderDataProviderModule = new OrderDataProviderModule();
      }
      if(surgePricingModule == null) {
        this.surgePricingModule = new SurgePricingModule();
      }
      if(systemSettingsModule == null) {
        this.systemSettingsModule = new SystemSettingsModule();
      }
      // The application has no default; without it no module factory could receive a context.
      if(application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null with NullPointerException at once rather than at build time; returns this for
     * chaining, and a second call replaces the first value.
     */
    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
