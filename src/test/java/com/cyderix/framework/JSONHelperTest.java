/*
 * Reads a nested server reply into a list of inspection models through JSONHelper, then writes one
 * model back to JSON and parses that again. Nested objects in the reply become flat underscore
 * fields on the model and return to nested objects when written. A value the reply lacks is taken
 * from the context map given to the helper.
 */
package com.cyderix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.V3ResponseWrap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONHelperTest {

    /**
     * One inspection under result plus a page block. The inspection has a nested record id, a
     * status pair, an address with a nested state, a date as text, a number and a string array.
     */
    private static final String REPLY = "{\"result\":[{\"id\":42,"
            + "\"recordId\":{\"id\":\"REC-1\",\"trackingId\":7},"
            + "\"status\":{\"value\":\"Scheduled\",\"text\":\"Scheduled\"},"
            + "\"address\":{\"addressLine1\":\"1 Main St\",\"state\":{\"value\":\"CA\"}},"
            + "\"scheduleDate\":\"2024-05-06 09:30:00\",\"latitude\":42.5,"
            + "\"commentPublicVisible\":[\"A\",\"B\"]}],"
            + "\"page\":{\"offset\":0,\"limit\":20,\"hasMore\":true}}";

    @Test
    @SuppressWarnings("unchecked")
    public void nestedReplyIsReadIntoModelsAndWrittenBack() throws Exception {
        HashMap<String, Object> context = new HashMap<String, Object>();
        context.put("InspectorId", "JDOE");
        // Passing V3ResponseWrap as the outer type makes the helper fill the wrapper's result with
        // InspectionModel items and read the page block, which hasMore reports.
        V3ResponseWrap<List<InspectionModel>> wrap = new JSONHelper(context)
                .parseObject(REPLY, InspectionModel.class, V3ResponseWrap.class);

        assertTrue(wrap.hasMore());
        InspectionModel inspection = wrap.getResult().get(0);
        // The JSON integer 42 arrives as a Long id.
        assertEquals(Long.valueOf(42), inspection.getId());
        // recordId.id and recordId.trackingId are read into recordId_id and recordId_trackingId.
        assertEquals("REC-1", inspection.getRecordId_id());
        assertEquals(Long.valueOf(7), inspection.getRecordId_trackingId());
        assertEquals("Scheduled", inspection.getStatus_value());
        assertEquals("CA", inspection.getAddress().getState_value());
        assertEquals(Arrays.asList("A", "B"), inspection.getCommentPublicVisible());
        // Filled from the context, since the reply does not carry it.
        assertEquals("JDOE", inspection.getInspectorId());

        // toJSON nests the flat fields again: recordId_id is written under recordId.id, and the
        // state under address.state.
        JSONObject written = new JSONObject(new JSONHelper().toJSON(inspection));
        assertEquals("REC-1", written.getJSONObject("recordId").getString("id"));
        assertEquals("CA", written.getJSONObject("address").getJSONObject("state").getString("value"));
        assertEquals("2024-05-06 09:30:00", written.getString("scheduleDate"));
        // Parsing the written object must give the same schedule date, which holds only if writing
        // and reading use one date format.
        InspectionModel again = new JSONHelper().parseObject(written, InspectionModel.class);
        assertEquals(inspection.getScheduleDate(), again.getScheduleDate());
        assertEquals(Double.valueOf(42.5), again.getLatitude());
    }
}
