package com.obvora.internal.util.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obvora.internal.data.network.dto.request.updateuser.PulsateDeviceBody;

import java.io.IOException;

/**
 * Write-only adapter for device bodies. The seven base fields are always named. The three
 * permission fields are left out when null.
 */
public class PulsateJsonNullableAdapter extends TypeAdapter<PulsateDeviceBody> {
  /**
   * Writes out the fields of a PulsateDeviceBody; the permission fields are
   * only written when they are set.
   *
   * @param value An instance of <PulsateDeviceBody> which should be serialised.
   */
  @Override
  public void write(JsonWriter out, PulsateDeviceBody value) throws IOException {
    // Start a new json object
    out.beginObject();

    // write type
    out.name("type");
    // A null value throws a NullPointerException here, after the opening brace is written.
    out.value(value.type);

    // write language
    out.name("language");
    out.value(value.language);

    // write token
    out.name("token");
    out.value(value.token);

    // write os_version
    out.name("os_version");
    out.value(value.os_version);

    // write sdk_version
    out.name("sdk_version");
    out.value(value.sdk_version);

    // write app_version
    out.name("app_version");
    out.value(value.app_version);

    // write timezone
    out.name("timezone");
    out.value(value.timezone);

    // A null permission leaves out the key entirely instead of writing a JSON null for it.
    if (value.push_permission != null) {
      // write push_permission
      out.name("push_permission");
      out.value(value.push_permission);

    }

    if (value.location_permission != null) {
      // write location_permission
      out.name("location_permission");
      out.value(value.location_permission);

    }

    if (value.background_location_permission != null) {
      // write background_location_permission
      out.name("background_location_permission");
      out.value(value.background_location_permission);

    }

    // End the object
    out.endObject();
  }

  // Only serialisation is supported.
  @Override
  public PulsateDeviceBody read(JsonReader in) {
    // Reading always yields null, so this adapter can't round-trip a device body.
    return null;
  }
}
