/*
 * Declares the Room reads and writes for cached inbox and message JSON. Inserts replace any row
 * with the same key, and each read returns a Single holding exactly one row.
 */
package com.obvora.internal.data.room.inbox;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.obvora.internal.data.room.inbox.models.PulsateInboxDBO;
import com.obvora.internal.data.room.inbox.models.PulsateMessagesDBO;

import io.reactivex.rxjava3.core.Single;

@Dao
public interface PulsateInboxDao {

   @Insert(onConflict = OnConflictStrategy.REPLACE)
   void insertInbox(PulsateInboxDBO pulsateInboxDBO);

   @Insert(onConflict = OnConflictStrategy.REPLACE)
   void insertMessages(PulsateMessagesDBO pulsateMessagesDBO);

   @Query("SELECT * FROM pulsate_inbox WHERE alias=:alias")
   Single<PulsateInboxDBO> getInboxForAlias(String alias);

   /**
    * Matches on both parts of the messages key, so an alias alone cannot select its messages.
    */
   @Query("SELECT * FROM pulsate_messages WHERE guid=:guid AND alias=:alias")
   Single<PulsateMessagesDBO> getMessages(String guid, String alias);

}
