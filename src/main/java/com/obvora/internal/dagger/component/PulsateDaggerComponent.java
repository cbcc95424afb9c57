/*
 * Declares what the SDK can pull from its object graph: eleven accessors, from the Application and
 * lifecycle manager to the managers, network pieces, utils and Gson, assembled from three modules.
 * Its implementation builds each object on first request and returns that same object afterwards.
 */
package com.obvora.internal.dagger.component;

import android.app.Application;

import com.google.gson.Gson;
import com.obvora.internal.PulsateLifecycleManager;
import com.obvora.internal.dagger.module.PulsateAppContextModule;
import com.obvora.internal.dagger.module.PulsateDataManagerModule;
import com.obvora.internal.dagger.module.PulsateNetworkModule;
import com.obvora.internal.data.PulsateDataManager;
import com.obvora.internal.data.network.PulsateRequestManager;
import com.obvora.internal.debug.PulsateDebugManager;
import com.obvora.internal.location.PulsateLocationManager;
import com.obvora.internal.messaging.inbox.PulsateInboxManager;
import com.obvora.internal.pulsate.PulsateManager;
import com.obvora.internal.util.PulsateUtils;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.Interceptor;

/**
 * Scoped per component instance, which is why the implementation memoizes every provider; only
 * PulsateAppContextModule must be supplied to the builder, while the other two modules get
 * defaults.
 */
@Singleton
@Component(
    modules = {
        PulsateAppContextModule.class,
        PulsateDataManagerModule.class,
        PulsateNetworkModule.class
    }
)
public interface PulsateDaggerComponent {
    Application application();

    PulsateLifecycleManager pulsateLifecycleManager();

    PulsateDataManager dataManager();

    PulsateLocationManager locationManager();

    PulsateInboxManager inboxManager();

    PulsateManager pulsateManager();

    PulsateDebugManager pulsateDebugManager();

    Interceptor interceptor();

    PulsateRequestManager requestManager();

    PulsateUtils utils();

    Gson gson();
}
