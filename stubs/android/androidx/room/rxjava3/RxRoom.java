/*
 * Stand-in for androidx.room:room-rxjava3 (RxRoom), which Maven Central does not serve. Only the
 * member the hand-written *Dao_Impl classes call is here.
 */
package androidx.room.rxjava3;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.Callable;

public final class RxRoom {

    private RxRoom() {
    }

    /**
     * Runs the query callable on each subscription, on the subscriber's scheduler, and signals its
     * result, or the exception it throws (EmptyResultSetException when a single-row query finds
     * nothing).
     */
    public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
        return Single.fromCallable(callable);
    }
}
