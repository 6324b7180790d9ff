/*
 * Checks once, when the class loads, whether java.sql.Date can be loaded, and publishes the SQL
 * date, time and timestamp factories only when it can. On platforms without java.sql, every
 * factory field stays null and SQL_TYPES_SUPPORTED is false.
 */
package app.sqladapter;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import java.sql.Date;

public final class SqlTypeAdapters {
    public static final boolean SQL_TYPES_SUPPORTED;
    public static SqlDateFactory DATE_FACTORY = null;
    public static SqlTimestampFactory TIMESTAMP_FACTORY = null;
    public static SqlDateTypeAdapter.SqlDateTypeAdapterFactory SQL_DATE_FACTORY = null;
    public static SqlTimeTypeAdapter.SqlTimeTypeAdapterFactory SQL_TIME_FACTORY = null;
    public static SqlTimestampTypeAdapter.SqlTimestampTypeAdapterFactory SQL_TIMESTAMP_FACTORY = null;

    /**
     * Turns a java.util.Date parsed by the default date adapter into a java.sql.Date by copying
     * its milliseconds.
     */
    public static final class SqlDateFactory extends DefaultDateTypeAdapter.DateType<Date> {
        SqlDateFactory() {
            super(Date.class);
        }

        @Override // com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType
        public final Date deserialize(java.util.Date date) {
            return new java.sql.Date(date.getTime());
        }
    }

    /**
     * Does the same conversion for Timestamp, copying the milliseconds of the parsed date.
     */
    public static final class SqlTimestampFactory extends DefaultDateTypeAdapter.DateType<java.sql.Timestamp> {
        SqlTimestampFactory() {
            super(java.sql.Timestamp.class);
        }

        @Override // com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType
        public final java.sql.Timestamp deserialize(java.util.Date date) {
            return new java.sql.Timestamp(date.getTime());
        }
    }

    static {
        boolean z = false;
        try {
            // Class.forName throws ClassNotFoundException when the class is absent, which leaves
            // the flag false.
            Class.forName("java.sql.Date");
            z = true;
        } catch (ClassNotFoundException unused) {
        }
        SQL_TYPES_SUPPORTED = z;
        if (z) {
            DATE_FACTORY = new SqlDateFactory();
            TIMESTAMP_FACTORY = new SqlTimestampFactory();
            // These reuse the shared FACTORY of each adapter class rather than creating new
            // factories.
            SQL_DATE_FACTORY = SqlDateTypeAdapter.FACTORY;
            SQL_TIME_FACTORY = SqlTimeTypeAdapter.FACTORY;
            SQL_TIMESTAMP_FACTORY = SqlTimestampTypeAdapter.FACTORY;
        } else {
            DATE_FACTORY = null;
            TIMESTAMP_FACTORY = null;
            SQL_DATE_FACTORY = null;
            SQL_TIME_FACTORY = null;
            SQL_TIMESTAMP_FACTORY = null;
        }
    }
}
