/*
 * Stand-in for com.commonsware.cwac:saferoom (SafeHelperFactory), which Maven Central does not
 * serve. SQLCipher cannot run here, so the database is NOT encrypted: the passphrase is ignored
 * and the plain framework SQLite helper opens the file.
 */
package com.commonsware.cwac.saferoom;

import android.text.Editable;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SafeHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final SupportSQLiteOpenHelper.Factory mFactory = new FrameworkSQLiteOpenHelperFactory();

    public static SafeHelperFactory fromUser(Editable editor) {
        return new SafeHelperFactory();
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return mFactory.create(configuration);
    }
}
