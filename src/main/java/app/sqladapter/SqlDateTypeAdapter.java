/*
 * A Gson adapter that reads and writes java.sql.Date as text in the "MMM d, yyyy" pattern. Its
 * nested factory creates a new adapter only when the requested raw type is exactly java.sql.Date,
 * and returns null otherwise so that Gson keeps looking for another adapter.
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
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    public static final SqlDateTypeAdapterFactory FACTORY = new SqlDateTypeAdapterFactory();
    /**
     * SimpleDateFormat is not thread-safe, so read and write use it only inside
     * synchronized(this); it follows the default locale and time zone, so month names depend on
     * the device.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override // com.google.gson.TypeAdapter
    public final Date read(JsonReader jsonReader) throws IOException {
        // A JSON null maps to a null Date, and the token is consumed so the reader moves past it.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String nextString = jsonReader.nextString();
        try {
            java.util.Date parse;
            synchronized (this) {
                parse = this.format.parse(nextString);
            }
            // Only the millisecond value is carried into the java.sql.Date.
            return new Date(parse.getTime());
        } catch (ParseException e) {
            // Text that does not match the pattern becomes a JsonSyntaxException carrying the
            // input and the reader's path.
            throw new JsonSyntaxException("Failed parsing '" + nextString + "' as SQL Date; at path " + jsonReader.getPreviousPath(), e);
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonWriter, Date date) throws IOException {
        String format;
        Date date2 = date;
        // A null Date is written as JSON null.
        if (date2 == null) {
            jsonWriter.nullValue();
            return;
        }
        synchronized (this) {
            format = this.format.format(date2);
        }
        jsonWriter.value(format);
    }

    public static final class SqlDateTypeAdapterFactory implements TypeAdapterFactory {
        @Override // com.google.gson.TypeAdapterFactory
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The match is exact, so this factory returns null for subclasses of java.sql.Date.
            if (typeToken.getRawType() == Date.class) {
                return (TypeAdapter<T>) new SqlDateTypeAdapter();
            }
            return null;
        }
    }
}
