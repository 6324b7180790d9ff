package oms.mmc.user;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One record (a couple) of the old local store. Its data is UTF-8 JSON: "record_id", "person_ids"
 * (array of person ids) and the values saved with the record (order ids under their product keys).
 */
public final class RecordMap {
    private final Map<String, String> values = new HashMap<>();
    private final List<String> personIDs = new ArrayList<>();
    private final List<PersonMap> persons = new ArrayList<>();
    private String recordId;

    /**
     * Data that cannot be read leaves the record without an id.
     */
    public void setData(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            recordId = json.optString("record_id", null);
            JSONArray ids = json.optJSONArray("person_ids");
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) {
                    personIDs.add(ids.getString(i));
                }
            }
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"record_id".equals(key) && !"person_ids".equals(key)) {
                    values.put(key, String.valueOf(json.get(key)));
                }
            }
        } catch (Exception e) {
            recordId = null;
        }
    }

    public String getRecordId() {
        return recordId;
    }

    public List<String> getPersonIDs() {
        return personIDs;
    }

    public void addPersons(List<PersonMap> list) {
        persons.addAll(list);
    }

    public List<PersonMap> getPersons() {
        return persons;
    }

    public String getString(String key, String defValue) {
        String value = values.get(key);
        return value == null ? defValue : value;
    }
}
