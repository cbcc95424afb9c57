/*
 * Maps one pulsate_inbox row; alias is the primary key, so each alias holds at most one inbox JSON
 * string, which is replaced on every insert.
 */
package com.obvora.internal.data.room.inbox.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "pulsate_inbox")
public class PulsateInboxDBO {

   @PrimaryKey
   @NonNull
   public final String alias;

   @ColumnInfo(name = "inboxJSON")
   public final String inboxJSON;

   public PulsateInboxDBO(@NonNull String alias, String inboxJSON) {
      this.alias = alias;
      this.inboxJSON = inboxJSON;
   }
}
