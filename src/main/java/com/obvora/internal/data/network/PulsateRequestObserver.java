/*
 * Reacts to failed network calls, and to nothing else: the other three callbacks are empty, so a
 * subscriber that needs the response must override onNext or onComplete. onError prints the stack
 * trace of an HttpException and passes it to handleHttpException; any other Throwable is ignored.
 * That handler changes local state for two server replies. A 410 whose message is exactly
 * "Application Unavailable" asks the Dagger-provided utils for an API access token and stores it
 * in the blacklist through the data manager. A 460 switches off location updates on the shared
 * PulsateManager.
 */
package com.obvora.internal.data.network;

import com.obvora.internal.Pulsate;
import com.obvora.internal.pulsate.PulsateManager;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.HttpException;

/**
 * Network requests observer that can be used to implement custom behavior on network error
 * responses.
 *
 * @param <T> The expected type of response to the request.
 */
public class PulsateRequestObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {

        if (e instanceof HttpException) {

            e.printStackTrace();

            handleHttpException((HttpException) e);

        }

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * Both 410 tests must match: a different message with code 410 falls through to the 460 test
     * and then does nothing.
     */
    private void handleHttpException(HttpException e) {

        int statusCode = e.code();
        String errorMessage = e.message();

        // Application unavailable: blacklist the current application access token
        if (statusCode == 410 && errorMessage.equals("Application Unavailable")) {

            // The token arrives through the Single's callback; if generating it fails, the trace
            // is printed and nothing is blacklisted.
            Pulsate.mPulsateDaggerComponent.utils().generateApiAccessToken().subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(String applicationAccessToken) {

                    Pulsate.mPulsateDaggerComponent.dataManager().insertBlacklist(applicationAccessToken);

                }

                @Override
                public void onError(Throwable e) {

                    e.printStackTrace();

                }
            });

        }
        // Location Tracking Disabled
        else if (statusCode == 460) {

            PulsateManager pulsateManager = Pulsate.mPulsateDaggerComponent.pulsateManager();

            if (pulsateManager != null) {

                pulsateManager.setLocationUpdatesEnabled(false);

            }

        }

    }

}
