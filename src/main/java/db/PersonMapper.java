package db;

import android.database.Cursor;

import org.json.JSONObject;

import java.util.Iterator;

import oms.mmc.user.PersonMap;

/**
 * Reads a row of the old "person" table (person_id, name, gender, datetime, data) into a
 * PersonMap; data is UTF-8 JSON of the person's other values.
 */
public final class PersonMapper {
    /**
     * Layout version of the stored person and record data.
     */
    public static final int version = 1;

    /**
     * Null when the row cannot be read.
     */
    public static PersonMap fromCursor(Cursor cursor) {
        try {
            PersonMap person = new PersonMap();
            person.putString(PersonMap.KEY_PERSON_ID, cursor.getString(cursor.getColumnIndexOrThrow("person_id")));
            person.putString(PersonMap.KEY_NAME, cursor.getString(cursor.getColumnIndexOrThrow("name")));
            person.putString(PersonMap.KEY_GENDER, String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("gender"))));
            person.putString(PersonMap.KEY_DATE_TIME, String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("datetime"))));
            int dataIndex = cursor.getColumnIndex("data");
            byte[] data = dataIndex < 0 ? null : cursor.getBlob(dataIndex);
            if (data != null) {
                JSONObject json = new JSONObject(new String(data, "UTF-8"));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    person.putString(key, String.valueOf(json.get(key)));
                }
            }
            return person;
        } catch (Exception e) {
            return null;
        }
    }
}
