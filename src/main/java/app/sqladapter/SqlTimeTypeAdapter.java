/*
 * A Gson adapter that reads and writes java.sql.Time as 12-hour text with an AM/PM marker. Its
 * nested factory creates a new adapter only for the exact raw type java.sql.Time and otherwise
 * returns null so that Gson tries other factories.
 */
package app.sqladapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    public static final SqlTimeTypeAdapterFactory FACTORY = new SqlTimeTypeAdapterFactory();
    /**
     * Fields missing from the pattern take SimpleDateFormat's defaults, so only hours, minutes,
     * seconds and AM/PM survive a round trip, and milliseconds are dropped when writing; all use
     * of the formatter is synchronized because it is not thread-safe.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override // com.google.gson.TypeAdapter
    public final Time read(JsonReader jsonReader) throws IOException {
        // A JSON null gives a null Time after the token is consumed.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String nextString = jsonReader.nextString();
        try {
            Time time;
            synchronized (this) {
                time = new Time(this.format.parse(nextString).getTime());
            }
            return time;
        } catch (ParseException e) {
            // Text that does not match the pattern becomes a JsonSyntaxException carrying the
            // input and the reader's path.
            throw new JsonSyntaxException("Failed parsing '" + nextString + "' as SQL Time; at path " + jsonReader.getPreviousPath(), e);
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonWriter, Time time) throws IOException {
        String format;
        Time time2 = time;
        if (time2 == null) {
            jsonWriter.nullValue();
            return;
        }
        synchronized (this) {
            format = this.format.format(time2);
        }
        jsonWriter.value(format);
    }

    public static final class SqlTimeTypeAdapterFactory implements TypeAdapterFactory {
        @Override // com.google.gson.TypeAdapterFactory
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The match is exact, so subclasses of java.sql.Time get null from this factory.
            if (typeToken.getRawType() == Time.class) {
                return (TypeAdapter<T>) new SqlTimeTypeAdapter();
            }
            return null;
        }
    }
}
