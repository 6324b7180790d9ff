/*
 * Gives the app one shared handle to the order database and reads its new_online rows back as
 * JSON. getInstance builds the store once and opens the database through OnlineDbHelper at version
 * 2, so any creation or migration runs before the first query. getOrderList filters rows by user
 * type and by an optional cesuanName and cesuanType. It maps each row to a JSON object whose keys
 * depend on its userType and returns the objects under "list".
 */
package app.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineStore {

    /**
     * Monitor guarding the first creation of instance.
     */
    public static final byte[] lock = new byte[0];
    /**
     * volatile so a thread reading it without the lock sees a fully built store.
     */
    public static volatile OnlineStore instance;
    public SQLiteDatabase database;

    public static OnlineStore getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // Checked again inside the lock so two threads racing past the first check create
                // only one store.
                if (instance == null) {
                    OnlineStore onlineStore = new OnlineStore();
                    // The application context outlives any single screen, so the helper does not
                    // hold on to the caller's activity.
                    Context applicationContext = context.getApplicationContext();
                    // getWritableDatabase runs OnlineDbHelper.onCreate or onUpgrade when needed,
                    // and this happens before instance is published.
                    onlineStore.database = new OnlineDbHelper(applicationContext, "com_velviria_online.dat", null, 2).getWritableDatabase();
                    instance = onlineStore;
                }
            }
        }
        return instance;
    }

    public final JSONObject getOrderList(int userType, String cesuanName, String cesuanType) {
        String[] selectionArgs;
        String selection;
        JSONObject result = new JSONObject();
        // Empty and null filters count the same; for example userType 1 with cesuanName
        // "hehun_default" and no cesuanType selects "userType=? and cesuanName=?" with the
        // arguments "1" and "hehun_default".
        if (!TextUtils.isEmpty(cesuanName) && !TextUtils.isEmpty(cesuanType)) {
            selection = "userType=? and cesuanName=? and cesuanType=?";
            selectionArgs = new String[]{String.valueOf(userType), cesuanName, cesuanType};
        } else if (!TextUtils.isEmpty(cesuanName)) {
            selection = "userType=? and cesuanName=?";
            selectionArgs = new String[]{String.valueOf(userType), cesuanName};
        } else if (!TextUtils.isEmpty(cesuanType)) {
            selection = "userType=? and cesuanType=?";
            selectionArgs = new String[]{String.valueOf(userType), cesuanType};
        } else {
            selection = "userType=?";
            selectionArgs = new String[]{String.valueOf(userType)};
        }
        // All columns are read; the indices below follow the CREATE TABLE order in OnlineDbHelper,
        // so a schema change must update both.
        Cursor cursor = this.database.query("new_online", null, selection, selectionArgs, null, null, null);
        JSONArray list = new JSONArray();
        while (cursor.moveToNext()) {
            // Rows without an order id or a cesuan name are left out
            JSONObject item;
            try {
                int type = cursor.getInt(1);
                String name = cursor.getString(2);
                String familyName = cursor.getString(3);
                long birthday = cursor.getLong(4);
                int gender = cursor.getInt(5);
                String email = cursor.getString(6);
                String orderId = cursor.getString(7);
                String orderCesuanName = cursor.getString(8);
                String maleName = cursor.getString(9);
                long maleBirthday = cursor.getLong(10);
                String femaleName = cursor.getString(11);
                long femaleBirthday = cursor.getLong(12);
                int isUnHour = cursor.getInt(13);
                int maleIsUnHour = cursor.getInt(14);
                int femaleIsUnHour = cursor.getInt(15);
                String orderCesuanType = cursor.getString(16);
                // userType picks the shape: 0 single person, 1 couple, 2 family name, 3 email
                // only; any other value drops the row.
                if (type != 0) {
                    if (type != 1) {
                        if (type != 2) {
                            if (type != 3) {
                                item = null;
                            } else {
                                // Type 3 objects carry no userType key and are the only ones that
                                // include cesuanType.
                                item = new JSONObject();
                                if (!TextUtils.isEmpty(email)) {
                                    item.put("email", email);
                                } else {
                                    item.put("email", "");
                                }
                                if (!TextUtils.isEmpty(orderCesuanType)) {
                                    item.put("cesuanType", orderCesuanType);
                                }
                                if (!TextUtils.isEmpty(orderId)) {
                                    item.put("orderId", orderId);
                                    if (!TextUtils.isEmpty(orderCesuanName)) {
                                        item.put("cesuanName", orderCesuanName);
                                    } else {
                                        item = null;
                                    }
                                } else {
                                    item = null;
                                }
                            }
                        } else {
                            // Type 2 always includes gender but adds birthday only when it is
                            // above zero.
                            item = new JSONObject();
                            item.put("userType", 2);
                            if (!TextUtils.isEmpty(familyName)) {
                                item.put("familyName", familyName);
                            }
                            item.put("gender", gender);
                            if (birthday > 0) {
                                item.put("birthday", birthday);
                            }
                            if (!TextUtils.isEmpty(email)) {
                                item.put("email", email);
                            } else {
                                item.put("email", "");
                            }
                            if (!TextUtils.isEmpty(orderId)) {
                                item.put("orderId", orderId);
                                if (!TextUtils.isEmpty(orderCesuanName)) {
                                    item.put("cesuanName", orderCesuanName);
                                    item.put("isUnHour", isUnHour);
                                } else {
                                    item = null;
                                }
                            } else {
                                item = null;
                            }
                        }
                    } else {
                        // A couple row needs both names, and its birthdays are written even when
                        // zero.
                        item = new JSONObject();
                        item.put("userType", 1);
                        if (!TextUtils.isEmpty(maleName)) {
                            item.put("maleName", maleName);
                            item.put("maleBirthday", maleBirthday);
                            if (!TextUtils.isEmpty(femaleName)) {
                                item.put("femaleName", femaleName);
                                item.put("femaleBirthday", femaleBirthday);
                                if (!TextUtils.isEmpty(email)) {
                                    item.put("email", email);
                                } else {
                                    item.put("email", "");
                                }
                                if (!TextUtils.isEmpty(orderId)) {
                                    item.put("orderId", orderId);
                                    if (!TextUtils.isEmpty(orderCesuanName)) {
                                        item.put("cesuanName", orderCesuanName);
                                        item.put("maleIsUnHour", maleIsUnHour);
                                        item.put("femaleIsUnHour", femaleIsUnHour);
                                    } else {
                                        item = null;
                                    }
                                } else {
                                    item = null;
                                }
                            } else {
                                item = null;
                            }
                        } else {
                            item = null;
                        }
                    }
                } else {
                    // Name is optional here, gender is always written and birthday only when
                    // positive.
                    item = new JSONObject();
                    item.put("userType", 0);
                    if (!TextUtils.isEmpty(name)) {
                        item.put("name", name);
                    }
                    if (birthday > 0) {
                        item.put("birthday", birthday);
                    }
                    item.put("gender", gender);
                    // In every shape a missing email is written as "" rather than left out.
                    if (!TextUtils.isEmpty(email)) {
                        item.put("email", email);
                    } else {
                        item.put("email", "");
                    }
                    if (!TextUtils.isEmpty(orderId)) {
                        item.put("orderId", orderId);
                        if (!TextUtils.isEmpty(orderCesuanName)) {
                            item.put("cesuanName", orderCesuanName);
                            item.put("isUnHour", isUnHour);
                        } else {
                            item = null;
                        }
                    } else {
                        item = null;
                    }
                }
            } catch (Exception e) {
                // A cursor or JSON failure drops only this row, and the loop carries on.
                item = null;
            }
            if (item != null) {
                list.put(item);
            }
        }
        try {
            // The result always has a "list" key, empty when nothing matched, and the cursor is
            // closed in finally.
            result.put("list", list);
        } catch (JSONException e) {
        } finally {
            cursor.close();
        }
        return result;
    }
}
