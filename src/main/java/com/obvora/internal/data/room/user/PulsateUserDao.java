/*
 * Declares data-access operations for the current user, per-alias user data, user actions and user
 * updates. Reads return RxJava Single values, while inserts and deletes return nothing.
 */
package com.obvora.internal.data.room.user;

import androidx.sqlite.db.SupportSQLiteQuery;

import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO;
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO;
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO;
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface PulsateUserDao {

    Single<PulsateCurrentUserDBO> getCurrentUser();

    void insertCurrentUser(PulsateCurrentUserDBO currentUserDBO);


    Single<PulsateUserDataDBO> getUserDataForAlias(String hashedId);

    /**
     * Filters on all three action fields at once and returns a list, so a caller may get zero or
     * several matching actions.
     */
    Single<List<PulsateUserActionDBO>> getUserAction(String actionType, String actionName, String actionValue);

    void insertUserData(PulsateUserDataDBO userDataDBO);

    Single<List<PulsateUserActionDBO>> getUserActions();

    void insertUserAction(PulsateUserActionDBO userDataDBO);

    /**
     * Clears all stored actions at once rather than deleting them one by one.
     */
    void deleteAllUserActions();


    Single<List<PulsateUserUpdateDBO>> getUserUpdates();

    void insertUserUpdate(PulsateUserUpdateDBO userDataDBO);

    void deleteAllUserUpdates();


    /**
     * Runs a caller-built SupportSQLiteQuery instead of a fixed statement, so the caller supplies
     * the SQL and arguments, and the call returns an int.
     */
    int updateUserData(SupportSQLiteQuery query);
}
