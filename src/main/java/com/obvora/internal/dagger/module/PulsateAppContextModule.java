package com.obvora.internal.dagger.module;

import android.app.Application;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module which provides the application context. Can be used to provide Contexts to other modules.
 */
@dagger.Module
public class PulsateAppContextModule {

    private final Application mApplication;

    /**
     * The application passed here is returned unchanged for every request. A null is rejected only
     * when it is first provided.
     */
    public PulsateAppContextModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    public Application application() {
        return mApplication;
    }
}
