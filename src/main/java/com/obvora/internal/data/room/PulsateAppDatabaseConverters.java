/*
 * Lets Room store values it cannot persist directly: a Date becomes its epoch-millisecond Long and
 * back, with null passed through, and a List<String> becomes a JSON array string through Gson and
 * back.
 */
package com.obvora.internal.data.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PulsateAppDatabaseConverters {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static List<String> fromString(String value) {
        // The anonymous TypeToken keeps the ArrayList<String> type at runtime, so "[\"a\",\"b\"]"
        // parses to a list of "a" and "b".
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromArrayList(List<String> list) {
        return new Gson().toJson(list);
    }

}
