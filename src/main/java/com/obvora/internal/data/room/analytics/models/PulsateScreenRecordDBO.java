package com.obvora.internal.data.room.analytics.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Entity(tableName = "pulsate_screen_record")
public class PulsateScreenRecordDBO {
    @PrimaryKey(autoGenerate = true)
    public Long uid = null;

    @Expose
    @SerializedName("name")
    public final String name;

    @Expose
    @SerializedName("start_at")
    public Long startAt;

    @Expose
    @SerializedName("end_at")
    public Long endAt;

    @Expose
    @SerializedName("time_spent")
    public Double timeSpent;

    public PulsateScreenRecordDBO(String name, Long startAt, Long endAt, Double timeSpent) {
        this.name = name;
        this.startAt = startAt;
        this.endAt = endAt;
        this.timeSpent = timeSpent;
    }


    public String getReadableTime() {
        String startDate, endDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // A Long is formatted as epoch milliseconds in the default time zone; a null startAt or
        // endAt makes format throw IllegalArgumentException.
        startDate = sdf.format(startAt);

        endDate = sdf.format(endAt);

        return startDate + " - " + endDate;
    }
}
