/*
 * A LiveData that delivers each set value at most once to each observer. Every observer is
 * wrapped. setValue marks all wrappers pending before the normal dispatch, and a wrapper forwards
 * a value only while pending, then clears the flag. An observer that resumes does not receive the
 * same value again, and neither does one added after the value was set. The wrapper set is also
 * what lets removeObserver find the wrapper around a caller's observer.
 */
package com.obvora.internal.util;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.Iterator;

public class PulsateLiveEvent<T> extends MediatorLiveData<T> {

    /**
     * Holds one wrapper per observe call, so adding the same observer twice creates two wrappers.
     */
    private ArraySet<ObserverWrapper<T>> observers = new ArraySet<>();

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        ObserverWrapper<T> wrapper = new ObserverWrapper<>(observer);
        observers.add(wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        ObserverWrapper<T> wrapper = new ObserverWrapper<>(observer);
        observers.add(wrapper);
        super.observeForever(wrapper);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // The first branch handles a wrapper passed back directly, as LiveData does when it
        // removes an observer itself. Otherwise only the first wrapper holding the caller's
        // observer is removed.
        if (observers.remove(observer)) {
            super.removeObserver(observer);
            return;
        }
        Iterator<ObserverWrapper<T>> iterator = observers.iterator();
        while (iterator.hasNext()) {
            ObserverWrapper<T> w = iterator.next();
            if (w.observer == observer) {
                iterator.remove();
                super.removeObserver(w);
                break;
            }
        }
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // Marking has to come before super.setValue, because active observers are dispatched
        // inside that call.
        for (ObserverWrapper<T> observer : observers) {
            observer.newValue();
        }
        super.setValue(t);
    }

    private static class ObserverWrapper<R> implements Observer<R> {

        private final Observer<? super R> observer;
        private boolean pending = false;

        public ObserverWrapper(Observer<? super R> observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged(R r) {
            if (pending) {
                pending = false;
                observer.onChanged(r);
            }
        }

        public void newValue() {
            pending = true;
        }
    }
}
