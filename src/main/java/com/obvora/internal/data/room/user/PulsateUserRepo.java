/*
 * Stores the current user, that user's settings row, queued user actions and queued property
 * updates in a Room database through PulsateUserDao, and returns them as RxJava streams delivered
 * on the Android main thread. A read of the current user or of its settings row that fails inserts
 * a default row and reads once more. getPulsateCurrentUserData therefore first resolves the
 * current alias and then loads or creates the settings row for that alias. User and settings work
 * runs on Schedulers.single(), while actions and updates run on Schedulers.io(), so the two groups
 * are not ordered against each other.
 */
package com.obvora.internal.data.room.user;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.obvora.internal.data.model.PulsateCardImpression;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdatePropertyBody;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUserActionBody;
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO;
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The constructor subscribes at once to getPulsateCurrentUserData, so a failed read of the user or
 * settings row starts the insert-default path as soon as the repository is built.
 */
@Singleton
public class PulsateUserRepo {

    private final PulsateUserDao mPulsateUserDao;

    /**
     * Guards the read, append and write in insertUserAction, so two concurrent calls for the same
     * guid, action and type cannot both read the same list and then overwrite each other's
     * occurrence.
     */
    private final Object mUserActionLock = new Object();

    /**
     * Keys accepted by updateCurrentUserData, each choosing the column or columns that are set;
     * any other string falls through to the switch's default branch.
     */
    public static final String UPDATE_ALIAS = "UPDATE_ALIAS";
    public static final String UPDATE_AUTH = "UPDATE_AUTH";
    public static final String UPDATE_PUSH = "UPDATE_PUSH";
    public static final String UPDATE_INAPP = "UPDATE_INAPP";
    public static final String UPDATE_EMAIL = "UPDATE_EMAIL";
    public static final String UPDATE_FIRST_NAME = "UPDATE_FIRST_NAME";
    public static final String UPDATE_LAST_NAME = "UPDATE_LAST_NAME";
    public static final String UPDATE_PHONE_NUMBER = "UPDATE_PHONE_NUMBER";
    public static final String UPDATE_AGE = "UPDATE_AGE";
    public static final String UPDATE_GENDER = "UPDATE_GENDER";
    public static final String UPDATE_AVATAR = "UPDATE_AVATAR";
    public static final String UPDATE_PRIVACY = "UPDATE_PRIVACY";
    public static final String UPDATE_LOCATION_UPDATES = "UPDATE_LOCATION_UPDATES";
    public static final String UPDATE_LOCATION_WITH_BEACONS = "UPDATE_LOCATION_WITH_BEACONS";

    @Inject
    public PulsateUserRepo(PulsateUserDao pulsateUserDao) {
        mPulsateUserDao = pulsateUserDao;

        // The Disposable is not kept and the success only logs, so this subscription exists only
        // for its side effect of creating the rows; a failure is just printed.
        getPulsateCurrentUserData().subscribe(new SingleObserver<PulsateUserDataDBO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(PulsateUserDataDBO pulsateUserDataDBO) {
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_ROOM, PulsateLogTag.PULSATE_DATABASE,
                        "getPulsateCurrentUserData initialized successfully");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * If the DAO read errors, such as when Room finds no row, a default PulsateCurrentUserDBO is
     * inserted and the read is retried once; an error from the retry reaches the subscriber.
     */
    public Single<PulsateCurrentUserDBO> getPulsateCurrentUser() {
        return mPulsateUserDao.getCurrentUser()
                .onErrorResumeNext(throwable -> insertCurrentUser(new PulsateCurrentUserDBO()).andThen(mPulsateUserDao.getCurrentUser().subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()))
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Nothing is written until the returned Completable is subscribed; it completes once the row
     * built from the alias has been passed to the DAO.
     */
    public Completable setCurrentUser(String alias) {
        return insertCurrentUser(new PulsateCurrentUserDBO(alias));
    }

    private Completable insertCurrentUser(PulsateCurrentUserDBO pulsateCurrentUserDBO) {
        return Completable.fromAction(() -> mPulsateUserDao.insertCurrentUser(pulsateCurrentUserDBO))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Same fallback one level down: after the current user resolves, a failed read of that alias's
     * settings row inserts a PulsateUserDataDBO built from the alias and reads again, so callers
     * get a row even on first use.
     */
    public Single<PulsateUserDataDBO> getPulsateCurrentUserData() {
        return getPulsateCurrentUser()
                .flatMap(pulsateUser -> mPulsateUserDao.getUserDataForAlias(pulsateUser.alias)
                        .onErrorResumeNext(throwable -> insertUserData(new PulsateUserDataDBO(pulsateUser.alias))
                                .andThen(mPulsateUserDao.getUserDataForAlias(pulsateUser.alias).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()))
                                .subscribeOn(Schedulers.single())
                                .observeOn(AndroidSchedulers.mainThread()))
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds an UPDATE on pulsate_user_data limited to the current alias. For the boolean keys
     * only the exact string "true" gives true, so "TRUE" or "1" store false, and a null value
     * throws inside the lambda and errors the Completable, as does a null key in the switch.
     */
    public Completable updateCurrentUserData(String key, String value) {
        return getPulsateCurrentUser().flatMapCompletable(pulsateCurrentUserDBO -> {
            String query = "";
            Object[] args = new Object[0];
            switch (key) {
                case UPDATE_INAPP:
                    query = "UPDATE 'pulsate_user_data' SET isInAppEnabled = ?";
                    args = new Object[]{value.equals("true")};
                    break;

                case UPDATE_AUTH:
                    query = "UPDATE 'pulsate_user_data' SET isAuthorized = ?";
                    args = new Object[]{value.equals("true")};
                    break;

                case UPDATE_PUSH:
                    query = "UPDATE 'pulsate_user_data' SET isPushEnabled = ?";
                    args = new Object[]{value.equals("true")};
                    break;
                case UPDATE_EMAIL:
                    query = "UPDATE 'pulsate_user_data' SET email = ?";
                    args = new Object[]{value};
                    break;
                case UPDATE_FIRST_NAME:
                    query = "UPDATE 'pulsate_user_data' SET firstName = ?";
                    args = new Object[]{value};
                    break;
                case UPDATE_LAST_NAME:
                    query = "UPDATE 'pulsate_user_data' SET lastName = ?";
                    args = new Object[]{value};
                    break;
                case UPDATE_PHONE_NUMBER:
                    query = "UPDATE 'pulsate_user_data' SET phoneNumber = ?";
                    args = new Object[]{value};
                    break;
                case UPDATE_AGE:
                    query = "UPDATE 'pulsate_user_data' SET age = ?";
                    args = new Object[]{value};
                    break;
                case UPDATE_GENDER:
                    query = "UPDATE 'pulsate_user_data' SET gender = ?";
                    args = new Object[]{value};
                    break;
                case UPDATE_AVATAR:
                    query = "UPDATE 'pulsate_user_data' SET avatar = ?";
                    args = new Object[]{value};
                    break;
                case UPDATE_PRIVACY:
                    query = "UPDATE 'pulsate_user_data' SET privacy = ?";
                    args = new Object[]{value.equals("true")};
                    break;
                case UPDATE_LOCATION_UPDATES:
                    // One value drives three columns, so enabling location updates also enables
                    // beacon and geofence handling, and disabling turns all three off together.
                    query = "UPDATE 'pulsate_user_data' SET isLocationEnabled = ?, 'isBeaconEnabled' = ?, 'isGeofenceEnabled' = ?";
                    args = new Object[]{value.equals("true"), value.equals("true"), value.equals("true")};
                    break;
                case UPDATE_LOCATION_WITH_BEACONS:
                    query = "UPDATE 'pulsate_user_data' SET sendLocationWithBeacons = ?";
                    args = new Object[]{value.equals("true")};
                    break;
                default:
                    query = "UPDATE 'pulsate_user_data' SET ";
                    break;
            }
            // The alias is bound as the last argument instead of being concatenated into the SQL
            query = query + " WHERE alias = ?";
            // The alias takes the slot after the value arguments. For UPDATE_EMAIL, args holds one
            // value, so queryArgs has length 2 with the alias at index 1, matching the two
            // placeholders; for UPDATE_LOCATION_UPDATES three values become four arguments.
            Object[] queryArgs = Arrays.copyOf(args, args.length + 1);
            queryArgs[args.length] = pulsateCurrentUserDBO.alias;
            SimpleSQLiteQuery UpdateUserDataQuery = new SimpleSQLiteQuery(query, queryArgs);
            return updateUserData(UpdateUserDataQuery);
        })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the prepared query on the single-thread scheduler, the same one used for the other user
     * and settings writes, so these run one at a time in subscription order.
     */
    private Completable updateUserData(SimpleSQLiteQuery updateUserDataQuery) {
        return Completable.fromAction(() -> mPulsateUserDao.updateUserData(updateUserDataQuery))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null row completes without touching the DAO, so the following re-read in
     * getPulsateCurrentUserData decides the outcome.
     */
    private Completable insertUserData(PulsateUserDataDBO pulsateUserDataDBO) {
        return Completable.create(emitter -> {
            if (pulsateUserDataDBO == null) {
                emitter.onComplete(); // indicates success empty
                return;
            }
            mPulsateUserDao.insertUserData(pulsateUserDataDBO);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies each stored action into a request body, with the action mapped to key and
     * occurredAtList passed as occurred_at_array. Any read or mapping error gives an empty list
     * instead of an error.
     */
    public Single<List<PulsateUserActionBody>> getUserActions() {
        return mPulsateUserDao.getUserActions()
                .map(dboS -> {
                    List<PulsateUserActionBody> userActionBodies = new ArrayList<>();
                    for (PulsateUserActionDBO pulsateUserActionDBO : dboS) {
                        PulsateUserActionBody userActionBody = new PulsateUserActionBody();
                        userActionBody.key = pulsateUserActionDBO.action;
                        userActionBody.guid = pulsateUserActionDBO.guid;
                        userActionBody.type = pulsateUserActionDBO.type;
                        userActionBody.occurred_at_array = pulsateUserActionDBO.occurredAtList;
                        userActionBodies.add(userActionBody);
                    }
                    return userActionBodies;
                })
                .onErrorReturn(throwable -> new ArrayList<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the first stored row for the guid, action and type, or a fresh row with an empty
     * occurrence list when none exists or the read fails; in both fresh-row cases the next write
     * starts a new list.
     */
    private Single<PulsateUserActionDBO> getUserAction(String guid, String action, String type) {
        return mPulsateUserDao.getUserAction(guid, action, type)
                .map(pulsateUserActionDBOS -> {
                    if (pulsateUserActionDBOS.isEmpty()) {
                        return new PulsateUserActionDBO(guid, action, type, new ArrayList<>());
                    } else {
                        return pulsateUserActionDBOS.get(0);
                    }
                })
                .onErrorReturn(err -> new PulsateUserActionDBO(guid, action, type, new ArrayList<>()));
    }

    /**
     * Takes the guid, action, type and occurred_at from the impression and delegates to the
     * four-argument overload below.
     */
    public Completable insertUserAction(PulsateCardImpression pulsateCardImpression) {
        return insertUserAction(pulsateCardImpression.guid, pulsateCardImpression.action, pulsateCardImpression.type, pulsateCardImpression.occurred_at);
    }

    /**
     * Actions use Schedulers.io(), not the single thread used for user data, so these writes are
     * not ordered with those. The read and the write run on that thread under one lock.
     */
    public Completable insertUserAction(String guid, String action, String type, String occurredAt) {
        return Completable.fromAction(() -> {
            synchronized (mUserActionLock) {
                // blockingGet is used because the block already runs on an io thread inside
                // fromAction and must hold the lock across both read and write. For example, a
                // stored list ["a"] plus occurredAt "b" is written back as ["a", "b"].
                PulsateUserActionDBO pulsateUserActionDBO = getUserAction(guid, action, type).blockingGet();
                pulsateUserActionDBO.occurredAtList.add(occurredAt);
                mPulsateUserDao.insertUserAction(pulsateUserActionDBO);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs as soon as it is called, with no result returned to the caller; completion and errors
     * are both ignored.
     */
    public void deleteAllUserActions() {
        Completable.fromAction(mPulsateUserDao::deleteAllUserActions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Note the crossed field names: the stored valueType becomes the body's type, and the stored
     * type becomes the body's action. Errors give an empty list, as in getUserActions.
     */
    public Single<List<PulsateUpdatePropertyBody>> getUserUpdates() {
        return mPulsateUserDao.getUserUpdates()
                .map(dboS -> {
                    List<PulsateUpdatePropertyBody> updatePropertyBodies = new ArrayList<>();
                    for (PulsateUserUpdateDBO pulsateUserActionDBO : dboS) {
                        PulsateUpdatePropertyBody updatePropertyBody = new PulsateUpdatePropertyBody();
                        updatePropertyBody.key = pulsateUserActionDBO.key;
                        updatePropertyBody.value = pulsateUserActionDBO.value;
                        updatePropertyBody.type = pulsateUserActionDBO.valueType;
                        updatePropertyBody.action = pulsateUserActionDBO.type;
                        updatePropertyBodies.add(updatePropertyBody);
                    }
                    return updatePropertyBodies;
                })
                .onErrorReturn(throwable -> new ArrayList<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The timestamp is stored in whole seconds by integer division, so 12345 ms since the epoch
     * becomes 12.
     */
    public void insertUserUpdate(String propertyName, String updateType, String propertyValue, String valueType) {
        insertUserUpdate(new PulsateUserUpdateDBO(propertyName, updateType, propertyValue, valueType, System.currentTimeMillis() / 1000));
    }

    /**
     * Runs as soon as it is called; the caller cannot wait for the write, and a failure is only
     * printed.
     */
    private void insertUserUpdate(PulsateUserUpdateDBO pulsateUserUpdateDBO) {
        Completable.fromAction(() -> mPulsateUserDao.insertUserUpdate(pulsateUserUpdateDBO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }



    /**
     * Like deleteAllUserActions, this runs immediately on an io thread and ignores both completion
     * and errors.
     */
    public void deleteAllUserUpdates() {
        Completable.fromAction(mPulsateUserDao::deleteAllUserUpdates)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
