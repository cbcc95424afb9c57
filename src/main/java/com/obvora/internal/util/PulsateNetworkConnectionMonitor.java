/*
 * Tracks whether any network can actually reach the outside. Between onActive and onInactive, a
 * callback watches networks with internet capability. Each newly available network is probed with
 * a socket connect made through that network. Only a successful probe adds it to a shared set, and
 * a lost network is removed. After each change, mNetworkAvailableSubject emits whether the set is
 * non-empty. onInactive unregisters the callback that onActive created, so the two must be called
 * in that order.
 */
package com.obvora.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

import javax.net.SocketFactory;

public class PulsateNetworkConnectionMonitor {

    /**
     * Where the probe connects. A setting, so runs and tests can point it at this machine.
     */
    public static InetSocketAddress PROBE_ADDRESS = new InetSocketAddress(System.getProperty("pulsate.probeHost", "8.8.8.8"), Integer.getInteger("pulsate.probePort", 53));

    private final ConnectivityManager cm;
    /**
     * Guarded by synchronizing on the set itself, because probe results arrive on the main thread
     * while losses arrive on the network callback's thread.
     */
    private final Set<Network> validNetworks = new HashSet<>();
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Being a BehaviorSubject, it hands new subscribers the latest state right away. Nothing is
     * emitted until the first network passes its probe or is lost.
     */
    public final BehaviorSubject<Boolean> mNetworkAvailableSubject = BehaviorSubject.create();

    public PulsateNetworkConnectionMonitor(final Context context) {
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Example: with two networks that passed, losing one leaves size 1 and emits true; losing the
     * second leaves size 0 and emits false.
     */
    private void checkValidNetworks() {
        mNetworkAvailableSubject.onNext(validNetworks.size() > 0);
    }

    public void onActive() {
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull final Network network) {
                super.onAvailable(network);
                final NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);

                // Capabilities can be null when the network has already gone. That counts as no
                // internet capability, and no probe runs.
                final boolean hasInternetCapability = networkCapabilities == null ?
                        false : networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

                if (hasInternetCapability) {
                    canConnectToGoogleDNS(network.getSocketFactory())
                            .subscribe(new SingleObserver<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onSuccess(Boolean hasInternet) {
                                    // A probe that returns false neither adds nor emits, so the
                                    // published state stays where it was. onError is not reached
                                    // by connect failures, since the probe turns IOException into
                                    // false.
                                    if (hasInternet) {
                                        synchronized (validNetworks) {
                                            validNetworks.add(network);
                                            checkValidNetworks();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });
                }
            }

            @Override
            public void onLost(@NonNull final Network network) {
                super.onLost(network);
                synchronized (validNetworks) {
                    // Removing a network that never passed its probe leaves the set unchanged, but
                    // the current state is emitted again.
                    validNetworks.remove(network);
                    checkValidNetworks();
                }
            }
        };

        // Only networks reporting internet capability trigger the callback; onAvailable re-checks
        // this on the capabilities read at that moment.
        final NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        cm.registerNetworkCallback(request, networkCallback);
    }

    public void onInactive() {
        cm.unregisterNetworkCallback(networkCallback);
    }

    /**
     * The socket comes from the network's own factory, so the probe goes through that network and
     * not the default one. It connects to PROBE_ADDRESS with a 1500 ms timeout on a background thread
     * and delivers the result on the main thread. Any IOException yields false instead of an
     * error.
     */
    private Single<Boolean> canConnectToGoogleDNS(final SocketFactory socketFactory) {
        return Single.<Boolean>create(emitter -> {
            try {
                final Socket socket = socketFactory.createSocket();
                socket.connect(PROBE_ADDRESS, 1500);
                socket.close();

                emitter.onSuccess(true);
            } catch (IOException e) {
                emitter.onSuccess(false);
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread());
    }

}
