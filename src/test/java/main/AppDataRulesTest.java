/*
 * Checks data rules that need no server. It converts a v1 rates table to v2 flags and routing
 * codes, round-trips a SuggestionNumber through its own string, and formats prices in minor units.
 * Robolectric supplies the Application that Settings needs for the price test.
 */
package main;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import main.objects.SuggestionNumber;
import main.utils.Utils;
import main.utils.ratestransform.RatesTransformUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDataRulesTest {

    @Test
    public void ratesV1CodesBecomeV2FlagsAndRoutingCodesAndV2RowsStay() throws Exception {
        JSONObject rates = new JSONObject("{\"Rates\":["
                + "{\"Destination\":\"UK Mobile\",\"MobileCodes\":\"7;8\"},"
                + "{\"Destination\":\"France\",\"MobileCodes\":\"6\",\"LandlineCodes\":\"1\"},"
                + "{\"Destination\":\"Spain\",\"Flags\":\"Landline\",\"RoutingCodes\":\"9\"}]}");

        // A v1 row gets Flags from the code lists it has, Mobile before Landline, with
        // RoutingCodes joined in that order, so France's 6 and 1 become Mobile;Landline and 6;1. A
        // row already in v2 form keeps its values.
        JSONArray rows = RatesTransformUtil.TransformV1toV2(rates).getJSONArray("Rates");

        assertEquals("Mobile", APIResult.destinationFlags(rows.getJSONObject(0)));
        assertEquals("7;8", APIResult.destinationRoutingCodes(rows.getJSONObject(0)));
        assertEquals("Mobile;Landline", APIResult.destinationFlags(rows.getJSONObject(1)));
        assertEquals("6;1", APIResult.destinationRoutingCodes(rows.getJSONObject(1)));
        assertEquals("Landline", APIResult.destinationFlags(rows.getJSONObject(2)));
        assertEquals("9", APIResult.destinationRoutingCodes(rows.getJSONObject(2)));
    }

    @Test
    public void suggestionNumberReadsBackItsOwnString() {
        // The name holds a comma, an apostrophe and quotes, so the string form must keep them
        // intact for them to read back.
        SuggestionNumber contact = new SuggestionNumber("content://photo/1", "O'Brien, \"Jo\"", "+447700900123", "Mobile");
        SuggestionNumber copy = SuggestionNumber.FROM_STRING(contact.toString());
        assertEquals("content://photo/1", copy.getAvatarUrl());
        assertEquals("O'Brien, \"Jo\"", copy.getName());
        assertEquals("+447700900123", copy.getNumber());
        assertEquals("Mobile", copy.getType());

        // A typed number has no number and keeps its digits in the name.
        SuggestionNumber typed = new SuggestionNumber();
        typed.setName("+4420");
        copy = SuggestionNumber.FROM_STRING(typed.toString());
        assertEquals("+4420", copy.getName());
        assertNull(copy.getNumber());
    }

    @Test
    public void formatPriceGivesMinorUnitsWithTheDenomination() {
        Settings.init(RuntimeEnvironment.getApplication());
        Settings.setVarientLowestDenomination("p");

        // The amount is scaled by 100, so 0.125 gives 12.5; 0.1 shows as 10p without a trailing
        // fraction, and 1.5 gives 150p, so amounts above one unit still show in minor units.
        assertEquals("12.5p", Utils.FormatPrice(0.125));
        assertEquals("10p", Utils.FormatPrice(0.1));
        assertEquals("150p", Utils.FormatPrice(1.5));
    }
}
