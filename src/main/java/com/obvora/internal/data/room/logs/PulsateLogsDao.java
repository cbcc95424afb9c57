/*
 * Declares data access for three kinds of log record. Beacon logs and geofence logs each get a
 * read-all, a read by log UUID, a read by status, a search, an insert and a no-argument delete.
 * General logs are read by tag, inserted and deleted. Reads return RxJava Singles, which deliver
 * their result only when subscribed, while the writes return nothing.
 */
package com.obvora.internal.data.room.logs;

import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO;
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO;
import com.obvora.internal.data.room.logs.models.PulsateLogDBO;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface PulsateLogsDao {

  Single<List<PulsateBeaconLogDBO>> getAllPulsateBeaconLogs();

  Single<PulsateBeaconLogDBO> getPulsateBeaconLog(String logUuid);

  Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogWithStatus(String status);

  Single<List<PulsateBeaconLogDBO>> getPulsateBeaconLogsWithSearch(String logUuid);

  void insertPulsateBeaconLog(PulsateBeaconLogDBO log);

  void deletePulsateBeaconLogs();

  Single<List<PulsateGeofenceLogDBO>> getAllPulsateGeofenceLogs();

  Single<PulsateGeofenceLogDBO> getPulsateGeofenceLog(String logUuid);

  Single<List<PulsateGeofenceLogDBO>> getPulsateGeofenceLogWithStatus(String status);

  Single<List<PulsateGeofenceLogDBO>> getPulsateGeofenceLogsWithSearch(String logUuid);

  void insertPulsateGeofenceLog(PulsateGeofenceLogDBO log);

  void deletePulsateGeofenceLogs();

  Single<List<PulsateLogDBO>> getAllPulsateLogsForTag(String logTag);

  void insertPulsateLog(PulsateLogDBO log);

  void deletePulsateLogs();
}
