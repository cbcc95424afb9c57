/*
 * Builds and links the SDK's object graph. The Builder collects three modules and the private
 * constructor passes them to initialize. initialize then chains one memoized Provider per binding:
 * the Application feeds the Room database, its DAOs and repos feed the room manager, and that
 * together with utilities and the HTTP stack feeds the data manager and, last, the feature
 * managers. No object is created during wiring; the first accessor call, such as pulsateManager(),
 * pulls in each dependency it needs, and later calls on the same component get the same instances.
 * Each build() makes a separate graph with its own set of these single instances, so callers
 * should keep one component.
 */
package com.obvora.internal.dagger.component;

import android.app.Application;

import com.google.gson.Gson;
import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.PulsateLifecycleManager_Factory;
import com.obvora.internal.dagger.module.PulsateAppContextModule;
import com.obvora.internal.dagger.module.PulsateAppContextModule_ApplicationFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvideAppDatabaseFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateAnalyticsDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateAnalyticsRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateInboxDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateInboxRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateLocationDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateLocationRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateLogsDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateLogsRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateUserDaoFactory;
import com.obvora.internal.dagger.module.PulsateDataManagerModule_ProvidePulsateUserRepoFactory;
import com.obvora.internal.dagger.module.PulsateNetworkModule;
import com.obvora.internal.dagger.module.PulsateNetworkModule_ProvideGsonFactory;
import com.obvora.internal.dagger.module.PulsateNetworkModule_ProvideInterceptorFactory;
import com.obvora.internal.dagger.module.PulsateNetworkModule_ProvideOkHttpClientFactory;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.PulsateDataManager_Factory;
import com.obvora.internal.data.network.PulsateRequestManager;
import com.obvora.internal.data.network.PulsateRequestManager_Factory;
import com.obvora.internal.data.room.PulsateAppDatabase;
import com.obvora.internal.data.room.PulsateRoomManager;
import com.obvora.internal.data.room.PulsateRoomManager_Factory;
import com.obvora.internal.data.room.analytics.PulsateAnalyticsDao;
import com.obvora.internal.data.room.analytics.PulsateAnalyticsRepo;
import com.obvora.internal.data.room.beacon.PulsateBeaconDao;
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo;
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao;
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo;
import com.obvora.internal.data.room.inbox.PulsateInboxDao;
import com.obvora.internal.data.room.inbox.PulsateInboxRepo;
import com.obvora.internal.data.room.location.PulsateLocationDao;
import com.obvora.internal.data.room.location.PulsateLocationRepo;
import com.obvora.internal.data.room.logs.PulsateLogsDao;
import com.obvora.internal.data.room.logs.PulsateLogsRepo;
import com.obvora.internal.data.room.settings.PulsateSettingsDao;
import com.obvora.internal.data.room.settings.PulsateSettingsRepo;
import com.obvora.internal.data.room.user.PulsateUserDao;
import com.obvora.internal.data.room.user.PulsateUserRepo;
import com.obvora.internal.debug.PulsateDebugDataManager;
import com.obvora.internal.debug.PulsateDebugDataManager_Factory;
import com.obvora.internal.debug.PulsateDebugManager;
import com.obvora.internal.debug.PulsateDebugManager_Factory;
import com.obvora.internal.location.PulsateLocationManager;
import com.obvora.internal.location.PulsateLocationManager_Factory;
import com.obvora.internal.location.beacon.PulsateBeaconManager;
import com.obvora.internal.location.beacon.PulsateBeaconManager_Factory;
import com.obvora.internal.location.geofence.PulsateGeofenceManager;
import com.obvora.internal.location.geofence.PulsateGeofenceManager_Factory;
import com.obvora.internal.messaging.inapp.PulsateInAppManager;
import com.obvora.internal.messaging.inapp.PulsateInAppManager_Factory;
import com.obvora.internal.messaging.inbox.PulsateInboxManager;
import com.obvora.internal.messaging.inbox.PulsateInboxManager_Factory;
import com.obvora.internal.pulsate.PulsateManager;
import com.obvora.internal.pulsate.PulsateManager_Factory;
import com.obvora.internal.session.PulsateSessionManager;
import com.obvora.internal.session.PulsateSessionManager_Factory;
import com.obvora.internal.util.PulsateUtils;
import com.obvora.internal.util.PulsateUtils_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class DaggerPulsateDaggerComponent implements PulsateDaggerComponent {
  // Root of the graph: every binding below that takes an Application receives it through this
  // provider, so all of them share the one instance supplied by the app-context module.
  private Provider<Application> applicationProvider;

  // Has no dependencies of its own and is shared by the logs repo and by the inbox, session,
  // in-app and pulsate managers, so all of them see the same lifecycle object.
  private Provider<PulsateLifecycleManager> pulsateLifecycleManagerProvider;

  private Provider<PulsateInboxDao> providePulsateInboxDaoProvider;

  // Every DAO provider is created from this one, so all DAOs in a component come from a single
  // database instance, opened the first time any DAO is requested.
  private Provider<PulsateAppDatabase> provideAppDatabaseProvider;

  private Provider<PulsateInboxRepo> providePulsateInboxRepoProvider;

  private Provider<PulsateSettingsDao> providePulsateSettingsDaoProvider;

  private Provider<PulsateSettingsRepo> providePulsateSettingsRepoProvider;

  private Provider<PulsateUserDao> providePulsateUserDaoProvider;

  private Provider<PulsateUserRepo> providePulsateUserRepoProvider;

  private Provider<PulsateAnalyticsDao> providePulsateAnalyticsDaoProvider;

  private Provider<PulsateAnalyticsRepo> providePulsateAnalyticsRepoProvider;

  private Provider<PulsateLogsDao> providePulsateLogsDaoProvider;

  private Provider<PulsateLogsRepo> providePulsateLogsRepoProvider;

  private Provider<PulsateBeaconDao> providePulsateBeaconDaoProvider;

  private Provider<PulsateBeaconRepo> providePulsateBeaconRepoProvider;

  private Provider<PulsateGeofenceDao> providePulsateGeofenceDaoProvider;

  private Provider<PulsateGeofenceRepo> providePulsateGeofenceRepoProvider;

  private Provider<PulsateLocationDao> providePulsateLocationDaoProvider;

  private Provider<PulsateLocationRepo> providePulsateLocationRepoProvider;

  // Aggregates all eight repos, and is itself a dependency of utils, the interceptor and the data
  // manager, so requesting any of those opens the database.
  private Provider<PulsateRoomManager> pulsateRoomManagerProvider;

  private Provider<PulsateUtils> pulsateUtilsProvider;

  // One interceptor instance is passed both to the OkHttp client and to the request manager, and
  // is also returned directly by interceptor().
  private Provider<Interceptor> provideInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<PulsateRequestManager> pulsateRequestManagerProvider;

  // Joins the Room side and the network side; the beacon, geofence, location, inbox, session,
  // in-app, pulsate and debug managers all depend on it.
  private Provider<PulsateDataManager> pulsateDataManagerProvider;

  private Provider<PulsateBeaconManager> pulsateBeaconManagerProvider;

  private Provider<PulsateGeofenceManager> pulsateGeofenceManagerProvider;

  private Provider<PulsateLocationManager> pulsateLocationManagerProvider;

  private Provider<PulsateInboxManager> pulsateInboxManagerProvider;

  private Provider<PulsateSessionManager> pulsateSessionManagerProvider;

  private Provider<PulsateInAppManager> pulsateInAppManagerProvider;

  private Provider<PulsateManager> pulsateManagerProvider;

  private Provider<PulsateDebugDataManager> pulsateDebugDataManagerProvider;

  private Provider<PulsateDebugManager> pulsateDebugManagerProvider;

  // Private so that components are created only through Builder.build(), which has already
  // substituted default modules; every provider field is assigned before the constructor returns,
  // and the accessors rely on that.
  private DaggerPulsateDaggerComponent(PulsateAppContextModule pulsateAppContextModuleParam,
      PulsateDataManagerModule pulsateDataManagerModuleParam,
      PulsateNetworkModule pulsateNetworkModuleParam) {

    initialize(pulsateAppContextModuleParam, pulsateDataManagerModuleParam, pulsateNetworkModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters here: each factory captures the provider objects it is given at create time, so
  // a provider must be assigned before any later line passes it on. For example, the database
  // provider is set before the seven DAO providers that read it; moving it below them would hand
  // those factories a null field, and the failure would only surface on first use. Each factory is
  // wrapped in DoubleCheck.provider, which uses double-checked locking so that the first get()
  // builds the object and every later get() returns that same object.
  @SuppressWarnings("unchecked")
  private void initialize(final PulsateAppContextModule pulsateAppContextModuleParam,
      final PulsateDataManagerModule pulsateDataManagerModuleParam,
      final PulsateNetworkModule pulsateNetworkModuleParam) {
    // Uses the caller-supplied module, so this is the only binding that depends on what the
    // Builder was given rather than on a default.
    this.applicationProvider = DoubleCheck.provider(PulsateAppContextModule_ApplicationFactory.create(pulsateAppContextModuleParam));
    this.pulsateLifecycleManagerProvider = DoubleCheck.provider(PulsateLifecycleManager_Factory.create());
    // The module receives the Application provider, not an Application, so the Context is fetched
    // only when the database is first built.
    this.provideAppDatabaseProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvideAppDatabaseFactory.create(pulsateDataManagerModuleParam, applicationProvider));
    this.providePulsateBeaconDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateBeaconDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
    this.providePulsateBeaconRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateBeaconRepoFactory.create(pulsateDataManagerModuleParam, providePulsateBeaconDaoProvider));
    this.providePulsateGeofenceDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateGeofenceDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
    this.providePulsateGeofenceRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateGeofenceRepoFactory.create(pulsateDataManagerModuleParam, providePulsateGeofenceDaoProvider));
    this.providePulsateLocationDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateLocationDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
    this.providePulsateLocationRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateLocationRepoFactory.create(pulsateDataManagerModuleParam, providePulsateLocationDaoProvider));
    this.providePulsateInboxDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateInboxDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
    this.providePulsateInboxRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateInboxRepoFactory.create(pulsateDataManagerModuleParam, providePulsateInboxDaoProvider));
    this.providePulsateSettingsDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateSettingsDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
    this.providePulsateSettingsRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateSettingsRepoFactory.create(pulsateDataManagerModuleParam, providePulsateSettingsDaoProvider));
    this.providePulsateUserDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateUserDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
    this.providePulsateUserRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateUserRepoFactory.create(pulsateDataManagerModuleParam, providePulsateUserDaoProvider));
    this.providePulsateAnalyticsDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateAnalyticsDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
    this.providePulsateAnalyticsRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateAnalyticsRepoFactory.create(pulsateDataManagerModuleParam, providePulsateAnalyticsDaoProvider));
    this.providePulsateLogsDaoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateLogsDaoFactory.create(pulsateDataManagerModuleParam, provideAppDatabaseProvider));
    // Unlike the other repos, the logs repo also takes the lifecycle manager, which ties it to the
    // same lifecycle instance the managers use.
    this.providePulsateLogsRepoProvider = DoubleCheck.provider(PulsateDataManagerModule_ProvidePulsateLogsRepoFactory.create(pulsateDataManagerModuleParam, providePulsateLogsDaoProvider, pulsateLifecycleManagerProvider));
    // Takes the repos in the order beacon, geofence, location, inbox, settings, user, analytics,
    // logs, which must match the parameter order of the room manager's factory.
    this.pulsateRoomManagerProvider = DoubleCheck.provider(PulsateRoomManager_Factory.create(providePulsateBeaconRepoProvider, providePulsateGeofenceRepoProvider, providePulsateLocationRepoProvider, providePulsateInboxRepoProvider, providePulsateSettingsRepoProvider, providePulsateUserRepoProvider, providePulsateAnalyticsRepoProvider, providePulsateLogsRepoProvider));
    this.pulsateUtilsProvider = DoubleCheck.provider(PulsateUtils_Factory.create(applicationProvider, pulsateRoomManagerProvider));
    // Depends on the room manager and utils, so the first HTTP request made through the client
    // builds the whole storage layer before the interceptor exists.
    this.provideInterceptorProvider = DoubleCheck.provider(PulsateNetworkModule_ProvideInterceptorFactory.create(pulsateNetworkModuleParam, pulsateRoomManagerProvider, pulsateUtilsProvider));
    this.provideOkHttpClientProvider = DoubleCheck.provider(PulsateNetworkModule_ProvideOkHttpClientFactory.create(pulsateNetworkModuleParam, provideInterceptorProvider));
    // Takes nothing but the module, so the same Gson can be obtained through gson() without
    // opening the database.
    this.provideGsonProvider = DoubleCheck.provider(PulsateNetworkModule_ProvideGsonFactory.create(pulsateNetworkModuleParam));
    // Gets the client and the interceptor as separate providers; because both are memoized, the
    // interceptor it sees is the one already installed in the client.
    this.pulsateRequestManagerProvider = DoubleCheck.provider(PulsateRequestManager_Factory.create(provideOkHttpClientProvider, provideGsonProvider, provideInterceptorProvider));
    this.pulsateDataManagerProvider = DoubleCheck.provider(PulsateDataManager_Factory.create(applicationProvider, pulsateRoomManagerProvider, pulsateRequestManagerProvider));
    this.pulsateBeaconManagerProvider = DoubleCheck.provider(PulsateBeaconManager_Factory.create(applicationProvider, pulsateDataManagerProvider));
    this.pulsateGeofenceManagerProvider = DoubleCheck.provider(PulsateGeofenceManager_Factory.create(applicationProvider, pulsateDataManagerProvider));
    // Reuses the beacon and geofence manager providers above rather than creating its own, so
    // location, beacon and geofence code operate on single shared instances.
    this.pulsateLocationManagerProvider = DoubleCheck.provider(PulsateLocationManager_Factory.create(applicationProvider, pulsateBeaconManagerProvider, pulsateGeofenceManagerProvider, pulsateDataManagerProvider));
    this.pulsateInboxManagerProvider = DoubleCheck.provider(PulsateInboxManager_Factory.create(applicationProvider, pulsateDataManagerProvider, pulsateLifecycleManagerProvider));
    this.pulsateSessionManagerProvider = DoubleCheck.provider(PulsateSessionManager_Factory.create(applicationProvider, pulsateDataManagerProvider, pulsateLifecycleManagerProvider));
    this.pulsateInAppManagerProvider = DoubleCheck.provider(PulsateInAppManager_Factory.create(applicationProvider, pulsateDataManagerProvider, pulsateLifecycleManagerProvider));
    // The widest binding: building it pulls in the location, session, inbox and in-app managers,
    // the lifecycle manager and utils, and through them the full storage and network chains.
    this.pulsateManagerProvider = DoubleCheck.provider(PulsateManager_Factory.create(applicationProvider, pulsateDataManagerProvider, pulsateLocationManagerProvider, pulsateSessionManagerProvider, pulsateInboxManagerProvider, pulsateInAppManagerProvider, pulsateLifecycleManagerProvider, pulsateUtilsProvider));
    // Has no inputs, so the debug data manager can be created without touching the Application or
    // the database.
    this.pulsateDebugDataManagerProvider = DoubleCheck.provider(PulsateDebugDataManager_Factory.create());
    // Shares the request manager and data manager with the rest of the graph, so debug actions run
    // against the same network client and stored data as the SDK itself.
    this.pulsateDebugManagerProvider = DoubleCheck.provider(PulsateDebugManager_Factory.create(applicationProvider, pulsateDebugDataManagerProvider, pulsateRequestManagerProvider, pulsateDataManagerProvider));
  }

  @Override
  public Application application() {
    // Like every accessor below, this just calls get() on a memoized provider, so repeated calls
    // on one component return the identical object and the first call may trigger construction of
    // its dependencies.
    return applicationProvider.get();
  }

  @Override
  public PulsateLifecycleManager pulsateLifecycleManager() {
    return pulsateLifecycleManagerProvider.get();
  }

  @Override
  public PulsateDataManager dataManager() {
    return pulsateDataManagerProvider.get();
  }

  @Override
  public PulsateLocationManager locationManager() {
    return pulsateLocationManagerProvider.get();
  }

  @Override
  public PulsateInboxManager inboxManager() {
    return pulsateInboxManagerProvider.get();
  }

  @Override
  public PulsateManager pulsateManager() {
    return pulsateManagerProvider.get();
  }

  @Override
  public PulsateDebugManager pulsateDebugManager() {
    return pulsateDebugManagerProvider.get();
  }

  @Override
  public Interceptor interceptor() {
    // Returns the same instance that was handed to the OkHttp client and the request manager, so
    // changes made to it are visible to requests already being built.
    return provideInterceptorProvider.get();
  }

  @Override
  public PulsateRequestManager requestManager() {
    return pulsateRequestManagerProvider.get();
  }

  @Override
  public PulsateUtils utils() {
    return pulsateUtilsProvider.get();
  }

  @Override
  public Gson gson() {
    return provideGsonProvider.get();
  }

  // Collects modules before construction; the app-context module must be set, and the other two
  // fall back to fresh default instances in build().
  public static final class Builder {
    private PulsateAppContextModule pulsateAppContextModule;

    private PulsateDataManagerModule pulsateDataManagerModule;

    private PulsateNetworkModule pulsateNetworkModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException on null, so a missing module surfaces here rather
     * than later inside initialize.
     */
    public Builder pulsateAppContextModule(PulsateAppContextModule pulsateAppContextModule) {
      this.pulsateAppContextModule = Preconditions.checkNotNull(pulsateAppContextModule);
      return this;
    }

    public Builder pulsateDataManagerModule(PulsateDataManagerModule pulsateDataManagerModule) {
      this.pulsateDataManagerModule = Preconditions.checkNotNull(pulsateDataManagerModule);
      return this;
    }

    public Builder pulsateNetworkModule(PulsateNetworkModule pulsateNetworkModule) {
      this.pulsateNetworkModule = Preconditions.checkNotNull(pulsateNetworkModule);
      return this;
    }

    /**
     * Can be called more than once; each call creates a new component with independent single
     * instances, sharing only the module objects held by this builder.
     */
    public PulsateDaggerComponent build() {
      // Throws IllegalStateException when pulsateAppContextModule(...) was never called, because
      // the Application cannot be defaulted.
      Preconditions.checkBuilderRequirement(pulsateAppContextModule, PulsateAppContextModule.class);
      // Defaults are filled in only when the caller set nothing, so a custom module passed earlier
      // is kept as is.
      if (pulsateDataManagerModule == null) {
        this.pulsateDataManagerModule = new PulsateDataManagerModule();
      }
      if (pulsateNetworkModule == null) {
        this.pulsateNetworkModule = new PulsateNetworkModule();
      }
      return new DaggerPulsateDaggerComponent(pulsateAppContextModule, pulsateDataManagerModule, pulsateNetworkModule);
    }
  }
}
