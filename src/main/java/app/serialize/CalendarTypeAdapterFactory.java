/*
 * A Gson factory that hands out one fixed TypeAdapter for Calendar and GregorianCalendar values
 * and declines every other type by returning null.
 */
package app.serialize;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CalendarTypeAdapterFactory implements TypeAdapterFactory {
    public final Class baseType = Calendar.class;
    public final Class subType = GregorianCalendar.class;

    public final TypeAdapter typeAdapter;

    public CalendarTypeAdapterFactory(TypeAdapter<Calendar> adapter) {
        this.typeAdapter = adapter;
    }

    @Override // com.google.gson.TypeAdapterFactory
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> cls = typeToken.getRawType();
        // Raw classes are compared by identity, so only these two exact classes match. Other
        // Calendar subclasses get null, which lets Gson ask its next factory.
        if (cls == this.baseType || cls == this.subType) {
            return this.typeAdapter;
        }
        return null;
    }

    @Override
    public final String toString() {
        // Produces, for example,
        // Factory[type=java.util.Calendar+java.util.GregorianCalendar,adapter=...] followed by the
        // adapter's own toString.
        return "Factory[type=" + this.baseType.getName() + "+" + this.subType.getName() + ",adapter=" + this.typeAdapter + "]";
    }
}
