/*
 * Registers the three java.sql adapter factories in one Gson and reads and writes a Row with one
 * field of each type. Dates are read in a month-name form and times in a 12-hour form with AM/PM;
 * a null stays null. A value in any other format fails with a JsonSyntaxException that names the
 * value and its JSON path.
 */
package app.sqladapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/** I6: the java.sql Gson adapters write and read their formats and report a bad value with its path. */
@RunWith(RobolectricTestRunner.class)
public class SqlTypeAdaptersTest {
    static final class Row {
        Date day;
        Time time;
        Timestamp at;
    }

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(SqlDateTypeAdapter.FACTORY)
            .registerTypeAdapterFactory(SqlTimeTypeAdapter.FACTORY)
            .registerTypeAdapterFactory(SqlTimestampTypeAdapter.FACTORY)
            .create();

    @Test
    public void sqlValuesRoundTrip() {
        // "09:30:15 PM" is read as 21:30:15, so the time adapter uses a 12-hour clock with a
        // marker.
        Row row = gson.fromJson("{\"day\":\"Jan 5, 2024\",\"time\":\"09:30:15 PM\",\"at\":null}", Row.class);
        assertEquals(Date.valueOf("2024-01-05"), row.day);
        assertEquals(Time.valueOf("21:30:15"), row.time);
        assertNull(row.at);
        row.at = new Timestamp(row.day.getTime());
        Row back = gson.fromJson(gson.toJson(row), Row.class);
        assertEquals(row.day, back.day);
        assertEquals(row.time, back.time);
        // Both sides are divided by 1000, so only whole seconds must survive the round trip.
        assertEquals(row.at.getTime() / 1000, back.at.getTime() / 1000);
    }

    @Test
    public void badValueNamesItsPath() {
        try {
            // The ISO form is not accepted by the date adapter.
            gson.fromJson("{\"day\":\"2024-01-05\"}", Row.class);
            fail();
        } catch (JsonSyntaxException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("'2024-01-05' as SQL Date; at path $.day"));
        }
    }
}
