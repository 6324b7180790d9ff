/*
 * Exercises OnlineStore's database. One test hand-builds a version-1 database file with person,
 * record and ordermap tables, lets getInstance open and upgrade it, and checks the resulting
 * new_online rows through getOrderList. The other inserts rows into new_online directly and checks
 * the listing filters and OnlineOrderRecover. setUp clears the singleton so that each test opens
 * the store afresh against its own database state.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.k0_2;
import com.android.billingclient.api.r0_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import oms.mmc.web.model.OnlineOrderRecover;

@RunWith(RobolectricTestRunner.class)
public class OnlineStoreTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        OnlineStore.instance = null;
    }

    /**
     * Inserts an old-format person row, with its data column holding the UTF-8 bytes of a JSON
     * string.
     */
    private static void person(SQLiteDatabase db, String id, String name, int gender, long dateTime, String data) {
        ContentValues v = new ContentValues();
        v.put("person_id", id);
        v.put("name", name);
        v.put("gender", gender);
        v.put("datetime", dateTime);
        v.put("data", data.getBytes(StandardCharsets.UTF_8));
        db.insert("person", null, v);
    }

    private static void record(SQLiteDatabase db, String id, String data) throws Exception {
        // The checksum is computed over exactly the bytes stored in data.
        byte[] blob = data.getBytes(StandardCharsets.UTF_8);
        ContentValues v = new ContentValues();
        v.put("record_id", id);
        v.put("data", blob);
        v.put("checksum", r0_2.a(blob));
        db.insert("record", null, v);
    }

    /**
     * A version-1 store's persons and couples move into new_online: each order of a person becomes a row, a
     * couple record without a partner is skipped without stopping the records after it, and the old tables go.
     */
    @Test
    public void upgradeMovesOldPersonsAndRecords() throws Exception {
        // The file name must match the store's database so that getInstance opens this file.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("com_velviria_online.dat"), null);
        old.execSQL("CREATE TABLE person (_id INTEGER PRIMARY KEY, person_id TEXT, name TEXT, gender INTEGER, datetime INTEGER, data BLOB)");
        old.execSQL("CREATE TABLE record (_id INTEGER PRIMARY KEY, record_id TEXT, type INTEGER, datetime INTEGER, data BLOB, checksum TEXT)");
        old.execSQL("CREATE TABLE ordermap (_id INTEGER PRIMARY KEY)");
        // p1 has two order keys, so it becomes two rows; its isWeiZhi of "true" shows up as
        // isUnHour 1.
        person(old, "p1", "张三", 1, 631152000000L, "{\"isWeiZhi\":\"true\",\"ONLINE_BAZI_JINPI\":\"o-bazi\",\"ONLINE_LIUNIAN\":\"o-liunian\"}");
        person(old, "p2", "李四", 0, 662688000000L, "{}");
        person(old, "p3", "王五", 1, 694224000000L, "{}");
        // r1 names only p3 and has no partner, so it is skipped; r2 comes after it and is still
        // moved.
        record(old, "r1", "{\"record_id\":\"r1\",\"person_ids\":[\"p3\"],\"ONLINE_BZAI_HEHUN\":\"o-single\"}");
        record(old, "r2", "{\"record_id\":\"r2\",\"person_ids\":[\"p1\",\"p2\"],\"ONLINE_BZAI_HEHUN\":\"o-hehun\"}");
        // Version 1 is what sends the open into the upgrade path.
        old.setVersion(1);
        old.close();

        OnlineStore store = OnlineStore.getInstance(context);
        // Type 0 with no name filter lists the persons. The two rows both come from p1's orders,
        // because p2 and p3 have empty data.
        JSONArray persons = store.getOrderList(0, null, null).getJSONArray("list");
        assertEquals(2, persons.length());
        JSONObject bazi = persons.getJSONObject(0);
        assertEquals("o-bazi", bazi.getString("orderId"));
        assertEquals("bazijingpi_default", bazi.getString("cesuanName"));
        assertEquals("张三", bazi.getString("name"));
        // The birthday is the old datetime in seconds: 631152000000 ms divided by 1000 gives
        // 631152000.
        assertEquals(631152000L, bazi.getLong("birthday"));
        assertEquals(1, bazi.getInt("isUnHour"));
        // The name filter "liunian_default" returns the row made from p1's second order key.
        assertEquals("liunian_default", store.getOrderList(0, "liunian_default", null).getJSONArray("list").getJSONObject(0).getString("cesuanName"));

        JSONArray couples = store.getOrderList(1, null, null).getJSONArray("list");
        assertEquals(1, couples.length());
        assertEquals("o-hehun", couples.getJSONObject(0).getString("orderId"));
        // p1, with gender 1, becomes the male and p2, with gender 0, the female.
        assertEquals("张三", couples.getJSONObject(0).getString("maleName"));
        assertEquals("李四", couples.getJSONObject(0).getString("femaleName"));

        // An empty result means all three old tables were dropped.
        Cursor tables = store.database.rawQuery("SELECT name FROM sqlite_master WHERE name IN ('person','record','ordermap')", null);
        assertFalse(tables.moveToFirst());
        tables.close();
    }

    /**
     * Rows stored the way the bridge stores them are listed by type and name, a row missing what its type needs
     * is left out, and OnlineOrderRecover rebuilds an order's pay content from its row.
     */
    @Test
    public void storedRowsListedAndOrderRecovered() throws Exception {
        OnlineStore store = OnlineStore.getInstance(context);
        store.database.insert("new_online", null, k0_2.b(new JSONObject(
                "{\"userType\":2,\"familyName\":\"陈\",\"gender\":1,\"birthday\":700000000,\"orderId\":\"o-family\",\"cesuanName\":\"qiming\"}")));
        // o-nofemale lacks femaleName and femaleBirthday, so it is left out and the hehun list
        // holds only o-couple.
        store.database.insert("new_online", null, k0_2.b(new JSONObject(
                "{\"userType\":1,\"maleName\":\"甲\",\"maleBirthday\":1,\"orderId\":\"o-nofemale\",\"cesuanName\":\"hehun\"}")));
        store.database.insert("new_online", null, k0_2.b(new JSONObject(
                "{\"userType\":1,\"maleName\":\"甲\",\"femaleName\":\"乙\",\"maleBirthday\":1,\"femaleBirthday\":2,\"orderId\":\"o-couple\",\"cesuanName\":\"hehun\"}")));

        // Type 2 with the name qiming lists the family row.
        JSONObject family = store.getOrderList(2, "qiming", null).getJSONArray("list").getJSONObject(0);
        assertEquals("陈", family.getString("familyName"));
        assertEquals("o-family", family.getString("orderId"));
        JSONArray couples = store.getOrderList(1, "hehun", null).getJSONArray("list");
        assertEquals(1, couples.length());
        assertEquals("o-couple", couples.getJSONObject(0).getString("orderId"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The recovered content maps maleName to man_name, femaleName to woman_name and cesuanName
        // to pay_point; an unknown order id gives null.
        JSONObject content = new JSONObject(OnlineOrderRecover.loadRecoverContent(activity, "o-couple").getContent());
        assertEquals("甲", content.getString("man_name"));
        assertEquals("乙", content.getString("woman_name"));
        assertEquals("hehun", content.getString("pay_point"));
        assertNull(OnlineOrderRecover.loadRecoverContent(activity, "o-none"));
    }
}
