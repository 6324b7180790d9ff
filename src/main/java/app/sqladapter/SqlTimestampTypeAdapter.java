/*
 * Handles java.sql.Timestamp by delegating to the adapter Gson has for java.util.Date. Reading
 * converts the parsed Date into a Timestamp, and writing passes the Timestamp to the delegate as a
 * Date.
 */
package app.sqladapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampTypeAdapter extends TypeAdapter<Timestamp> {
    public static final SqlTimestampTypeAdapterFactory FACTORY = new SqlTimestampTypeAdapterFactory();
    public final TypeAdapter<Date> dateAdapter;

    public SqlTimestampTypeAdapter(TypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override // com.google.gson.TypeAdapter
    public final Timestamp read(JsonReader jsonReader) throws IOException {
        // A null from the date adapter stays null; otherwise only the millisecond value is carried
        // over, so precision finer than a millisecond is not restored.
        Date date = this.dateAdapter.read(jsonReader);
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonWriter, Timestamp timestamp) throws IOException {
        this.dateAdapter.write(jsonWriter, timestamp);
    }

    public static final class SqlTimestampTypeAdapterFactory implements TypeAdapterFactory {
        @Override // com.google.gson.TypeAdapterFactory
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Timestamp.class) {
                // The delegate comes from the same Gson instance, so any date adapter registered
                // on that Gson also controls how timestamps are formatted.
                return (TypeAdapter<T>) new SqlTimestampTypeAdapter(gson.getAdapter(TypeToken.get(Date.class)));
            }
            return null;
        }
    }
}
