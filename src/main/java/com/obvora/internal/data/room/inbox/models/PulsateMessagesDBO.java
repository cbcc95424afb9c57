/*
 * Maps one pulsate_messages row, which holds a messages JSON string for a guid and alias pair.
 */
package com.obvora.internal.data.room.inbox.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * The composite key lets the same guid appear under different aliases, but only once per alias.
 */
@Entity(tableName = "pulsate_messages",
   primaryKeys = { "guid", "alias" })
public class PulsateMessagesDBO {

   @NonNull
   public final String guid;

   @NonNull
   public final String alias;

   @ColumnInfo(name = "messagesJSON")
   public final String messagesJSON;

   public PulsateMessagesDBO(@NonNull String guid, @NonNull String alias, String messagesJSON) {
      this.guid = guid;
      this.alias = alias;
      this.messagesJSON = messagesJSON;
   }
}
