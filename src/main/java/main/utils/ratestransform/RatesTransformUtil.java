package main.utils.ratestransform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatesTransformUtil {

    /**
     * Turns V1 rate rows, which list their codes as MobileCodes and LandlineCodes, into V2 rows
     * with Flags and RoutingCodes: MobileCodes "7;8" gives Flags "Mobile" and RoutingCodes "7;8".
     * A row with both lists gets Flags "Mobile;Landline" and both lists as its routing codes. Rows
     * that already carry Flags are V2 and stay as they are. The rows are changed in place.
     */
    public static JSONObject TransformV1toV2(JSONObject rates) {
        try {
            JSONArray rows = rates.getJSONArray("Rates");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.has("Flags"))
                    continue;

                String mobileCodes = row.optString("MobileCodes");
                String landlineCodes = row.optString("LandlineCodes");
                String flags = "";
                String routingCodes = "";
                if (!mobileCodes.isEmpty()) {
                    flags = "Mobile";
                    routingCodes = mobileCodes;
                }
                if (!landlineCodes.isEmpty()) {
                    flags = flags.isEmpty() ? "Landline" : flags + ";Landline";
                    routingCodes = routingCodes.isEmpty() ? landlineCodes : routingCodes + ";" + landlineCodes;
                }
                if (!flags.isEmpty()) {
                    row.put("Flags", flags);
                    row.put("RoutingCodes", routingCodes);
                }
            }
        } catch (JSONException e) {
            // No Rates array: nothing to transform.
        }
        return rates;
    }
}
