/*
 * Gson model for an in-app notification received from the server. isValid is the gate before use:
 * it rejects a notification missing any required identifier, display setting or front content.
 * Three unannotated fields after the JSON ones carry local delivery and accessibility state. They
 * default to sending both delivery and bounce and to an empty content description.
 */
package com.obvora.internal.data.network.dto.response.session.inappnotification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;

import java.util.List;

public class PulsateInAppNotification {

    /**
     * Integer, so a missing timestamp is null rather than 0.
     */
    @SerializedName("created_at")
    @Expose
    public Integer createdAt;
    @SerializedName("guid")
    @Expose
    public String guid;
    @SerializedName("position")
    @Expose
    public String position;
    @SerializedName("size")
    @Expose
    public String size;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("campaign_guid")
    @Expose
    public String campaignGuid;
    @SerializedName("allow_reply")
    @Expose
    public Boolean allowReply;
    @SerializedName("front")
    @Expose
    public List<PulsateInAppFront> front = null;

    /**
     * These flags and contentDescription have no Gson annotations; they keep their defaults unless
     * other code sets them.
     */
    public boolean sendDelivery = true;
    public boolean sendBounce = true;
    public String contentDescription = "";

    /**
     * Checks guid, campaignGuid, type, size and front in that order. At the first one that is null
     * or empty, it logs that condition under the in-app manager tag and returns false, so only one
     * reason is logged per call. createdAt, position and allowReply are not checked. For example,
     * a notification with guid "a1" and an empty campaignGuid logs the campaignGuid message and
     * returns false without looking at type.
     */
    public boolean isValid() {
        if (guid == null || guid.isEmpty()) {
            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_IN_APP_MANAGER,
                    PulsateLogTag.PULSATE_IN_APP_MANAGER,
                    "guid == null || guid.isEmpty()"
            );
            return false;
        }

        if (campaignGuid == null || campaignGuid.isEmpty()) {
            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_IN_APP_MANAGER,
                    PulsateLogTag.PULSATE_IN_APP_MANAGER,
                    "campaignGuid == null || campaignGuid.isEmpty()"
            );
            return false;
        }

        if (type == null || type.isEmpty()) {
            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_IN_APP_MANAGER,
                    PulsateLogTag.PULSATE_IN_APP_MANAGER,
                    "type == null || type.isEmpty()"
            );
            return false;
        }

        if (size == null || size.isEmpty()) {
            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_IN_APP_MANAGER,
                    PulsateLogTag.PULSATE_IN_APP_MANAGER,
                    "size == null || size.isEmpty()"
            );
            return false;
        }

        // An empty list fails the same way as a null one, so a valid notification has at least one
        // front block.
        if (front == null || front.isEmpty()) {
            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_IN_APP_MANAGER,
                    PulsateLogTag.PULSATE_IN_APP_MANAGER,
                    "front == null || front.isEmpty()"
            );
            return false;
        }

        return true;
    }

    /**
     * Single-line debug form that includes the local flags and contentDescription along with the
     * decoded fields.
     */
    @Override
    public String toString() {
        return "PulsateInAppNotification{" +
                "createdAt=" + createdAt +
                ", guid='" + guid + '\'' +
                ", position='" + position + '\'' +
                ", size='" + size + '\'' +
                ", type='" + type + '\'' +
                ", campaignGuid='" + campaignGuid + '\'' +
                ", allowReply=" + allowReply +
                ", front=" + front +
                ", sendDelivery=" + sendDelivery +
                ", sendBounce=" + sendBounce +
                ", contentDescription='" + contentDescription + '\'' +
                '}';
    }
}
