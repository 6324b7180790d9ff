/*
 * Opens the local order database and moves data from the older schema into the new_online table.
 * onCreate hands off to onUpgrade with old version 0, which only creates the table. An upgrade
 * from version 1 also reads every legacy person and every verified record and turns each stored
 * order into a UserModel: one per single-person order and one per couple order. In a single
 * transaction it inserts those whose orderId is not yet present, and then it drops the legacy
 * tables. Any other old version leaves the database unchanged.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.billingclient.api.k0_2;
import com.android.billingclient.api.r0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import db.PersonMapper;
import oms.mmc.user.PersonMap;
import oms.mmc.user.RecordMap;
import oms.mmc.util.LogUtil;
import oms.mmc.util.StringUtil;
import oms.mmc.web.model.UserModel;

public final class OnlineDbHelper extends SQLiteOpenHelper {
    public OnlineDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // A fresh database takes the same path as an upgrade from version 0, so the table
        // definition lives in one place.
        onUpgrade(database, 0, 2);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Cursor query;
        RecordMap recordFromCursor;
        if (oldVersion == 0) {
            // The column order here fixes the indices that OnlineStore.getOrderList reads, from 0
            // for _id through 16 for cesuanType.
            database.execSQL("CREATE TABLE IF NOT EXISTS new_online (_id INTEGER PRIMARY KEY AUTOINCREMENT,userType INTEGER DEFAULT 0,name TEXT,familyName TEXT,birthday INTEGER DEFAULT 0,gender INTEGER DEFAULT 0,email TEXT,orderId TEXT,cesuanName TEXT,maleName TEXT,maleBirthday INTEGER DEFAULT 0,femaleName TEXT,femaleBirthday INTEGER DEFAULT 0,isUnHour INTEGER DEFAULT 0,maleIsUnHour INTEGER DEFAULT 0,femaleIsUnHour INTEGER DEFAULT 0,cesuanType TEXT);");
        } else if (oldVersion == 1) {
            // IF NOT EXISTS lets this run even when new_online is already there.
            database.execSQL("CREATE TABLE IF NOT EXISTS new_online (_id INTEGER PRIMARY KEY AUTOINCREMENT,userType INTEGER DEFAULT 0,name TEXT,familyName TEXT,birthday INTEGER DEFAULT 0,gender INTEGER DEFAULT 0,email TEXT,orderId TEXT,cesuanName TEXT,maleName TEXT,maleBirthday INTEGER DEFAULT 0,femaleName TEXT,femaleBirthday INTEGER DEFAULT 0,isUnHour INTEGER DEFAULT 0,maleIsUnHour INTEGER DEFAULT 0,femaleIsUnHour INTEGER DEFAULT 0,cesuanType TEXT);");
            // Move the orders of the legacy person and record tables into new_online
            ArrayList legacyPersons = new ArrayList();
            Cursor personCursor = database.query("person", null, null, null, null, null, null);
            // An empty person table gives no legacy persons, and the cursor is closed on both
            // paths.
            if (!personCursor.moveToFirst()) {
                personCursor.close();
            } else {
                while (!personCursor.isAfterLast()) {
                    PersonMap personFromCursor = PersonMapper.fromCursor(personCursor);
                    // Rows that PersonMapper does not map are left out.
                    if (personFromCursor != null) {
                        legacyPersons.add(personFromCursor);
                    }
                    personCursor.moveToNext();
                }
                personCursor.close();
            }
            ArrayList users = new ArrayList();
            Iterator it = legacyPersons.iterator();
            while (it.hasNext()) {
                PersonMap personMap = (PersonMap) it.next();
                // userModel is a template holding the person's fields; each order below copies it
                // into a row of its own.
                UserModel userModel = new UserModel();
                userModel.setUserType(0);
                userModel.setName(personMap.getName());
                userModel.setGender(personMap.getGender());
                // The stored birthday is the person's date-time divided by 1000 with integer
                // division, e.g. 1,000,000,000,999 becomes 1,000,000,000.
                userModel.setBirthday(personMap.getDateTime() / 1000);
                // isUnHour becomes 1 when the "isWeiZhi" flag is set and 0 otherwise.
                userModel.setIsUnHour(personMap.getBoolean("isWeiZhi") ? 1 : 0);
                String baziJinpiOrder = personMap.getString("ONLINE_BAZI_JINPI", null);
                String qiuzhiOrder = personMap.getString("ONLINE_QIUZHI_BAODIAN", null);
                String zhuanshiOrder = personMap.getString("ONLINE_ZHUANSHI_SHU", null);
                String xingmingOrder = personMap.getString("ONLINE_XINGMING_MINGYUN", null);
                String yinyuanOrder = personMap.getString("ONLINE_YINYUAN_CESHI", null);
                String weilaiOrder = personMap.getString("ONLINE_WEILAI_HUNYIN", null);
                String shinianOrder = personMap.getString("ONLINE_SHINIAN_DAYUN", null);
                String liunianOrder = personMap.getString("ONLINE_LIUNIAN", null);
                String jiuxingOrder = personMap.getString("ONLINE_JIUXING", null);
                String xingdongOrder = personMap.getString("ONLINE_XINGDONG_BAOBEI", null);
                // Each non-empty order key yields a separate userType 0 row with a fixed
                // cesuanName, so a person with three orders gives three rows and one with none
                // gives no row.
                if (!TextUtils.isEmpty(baziJinpiOrder)) {
                    UserModel orderModel = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                    orderModel.setOrderId(baziJinpiOrder);
                    orderModel.setCesuanName("bazijingpi_default");
                    users.add(orderModel);
                }
                if (!TextUtils.isEmpty(qiuzhiOrder)) {
                    UserModel orderModel = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                    orderModel.setOrderId(qiuzhiOrder);
                    orderModel.setCesuanName("zeye_default");
                    users.add(orderModel);
                }
                if (!TextUtils.isEmpty(zhuanshiOrder)) {
                    UserModel orderModel = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                    orderModel.setOrderId(zhuanshiOrder);
                    orderModel.setCesuanName("lunhuishu_default");
                    users.add(orderModel);
                }
                if (!TextUtils.isEmpty(xingmingOrder)) {
                    UserModel orderModel = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                    orderModel.setOrderId(xingmingOrder);
                    orderModel.setCesuanName("xiangpi_default");
                    users.add(orderModel);
                }
                if (!TextUtils.isEmpty(yinyuanOrder)) {
                    UserModel orderModel = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                    orderModel.setOrderId(yinyuanOrder);
                    orderModel.setCesuanName("ganqingyunshi_default");
                    users.add(orderModel);
                }
                if (!TextUtils.isEmpty(weilaiOrder)) {
                    UserModel orderModel = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                    orderModel.setOrderId(weilaiOrder);
                    orderModel.setCesuanName("toushihunyin_default");
                    users.add(orderModel);
                }
                if (!TextUtils.isEmpty(shinianOrder)) {
                    UserModel orderModel = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                    orderModel.setOrderId(shinianOrder);
                    orderModel.setCesuanName("baziyunshi_default");
                    users.add(orderModel);
                }
                if (!TextUtils.isEmpty(liunianOrder)) {
                    UserModel orderModel = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                    orderModel.setOrderId(liunianOrder);
                    orderModel.setCesuanName("liunian_default");
                    users.add(orderModel);
                }
                if (!TextUtils.isEmpty(jiuxingOrder)) {
                    UserModel orderModel = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                    orderModel.setOrderId(jiuxingOrder);
                    orderModel.setCesuanName("jiuxing_default");
                    users.add(orderModel);
                }
                if (!TextUtils.isEmpty(xingdongOrder)) {
                    UserModel orderModel = new UserModel(userModel.getUserType(), userModel.getName(), userModel.getBirthday(), userModel.getGender(), userModel.getIsUnHour());
                    orderModel.setOrderId(xingdongOrder);
                    orderModel.setCesuanName("xindongbaobei_default");
                    users.add(orderModel);
                }
            }
            ArrayList records = new ArrayList();
            Cursor recordCursor = database.query("record", null, null, null, null, null, null);
            if (!recordCursor.moveToFirst()) {
                recordCursor.close();
            } else {
                while (!recordCursor.isAfterLast()) {
                    // Column 1 holds the record id, column 4 the data blob and column 5 the stored
                    // checksum.
                    String recordId = recordCursor.getString(1);
                    byte[] blob = recordCursor.getBlob(4);
                    String checksum = recordCursor.getString(5);
                    int version = PersonMapper.version;
                    String hash;
                    try {
                        // An IOException leaves the value null, which the check below treats as a
                        // mismatch.
                        hash = r0_2.a(blob);
                    } catch (IOException e) {
                        LogUtil.logErrorWithCaller(e.getMessage(), e);
                        hash = null;
                    }
                    // A record is only taken when its data matches the stored checksum and all its persons exist
                    if (StringUtil.isEmpty(hash) || StringUtil.isEmpty(checksum) || !hash.equals(checksum)) {
                        recordFromCursor = null;
                    } else {
                        recordFromCursor = new RecordMap();
                        recordFromCursor.setData(blob);
                        // The record id decoded from the blob must equal the one in the row,
                        // otherwise the record is dropped.
                        if (!recordId.equals(recordFromCursor.getRecordId())) {
                            recordFromCursor = null;
                        } else {
                            List<String> personIDs = recordFromCursor.getPersonIDs();
                            ArrayList<PersonMap> recordPersons = new ArrayList<>();
                            Iterator<String> idIterator = personIDs.iterator();
                            while (idIterator.hasNext()) {
                                // Each person id is looked up on its own; the first id with no
                                // person row ends the loop and rejects the whole record.
                                Cursor idCursor = database.query("person", null, "person_id=?", new String[]{idIterator.next()}, null, null, null);
                                PersonMap recordPerson;
                                if (!idCursor.moveToFirst()) {
                                    idCursor.close();
                                    recordPerson = null;
                                } else {
                                    recordPerson = PersonMapper.fromCursor(idCursor);
                                    idCursor.close();
                                }
                                if (recordPerson == null) {
                                    recordFromCursor = null;
                                    break;
                                }
                                recordPersons.add(recordPerson);
                            }
                            // Persons are attached only after every one of them was found.
                            if (recordFromCursor != null) {
                                recordFromCursor.addPersons(recordPersons);
                            }
                        }
                    }
                    if (recordFromCursor != null) {
                        records.add(recordFromCursor);
                    }
                    recordCursor.moveToNext();
                }
                recordCursor.close();
            }
            Iterator recordIterator = records.iterator();
            while (true) {
                if (!recordIterator.hasNext()) {
                    break;
                }
                RecordMap recordMap = (RecordMap) recordIterator.next();
                List<PersonMap> persons = recordMap.getPersons();
                PersonMap male = null;
                PersonMap female = null;
                // Gender 0 counts as female and any other value as male; with two persons of one
                // gender the later replaces the earlier, so such a record lacks a partner.
                for (PersonMap person : persons) {
                    if (person.getGender() == 0) {
                        female = person;
                    } else {
                        male = person;
                    }
                }
                // A record without both partners is skipped
                if (male == null || female == null) {
                    continue;
                }
                // Couple rows use userType 1 and fill the male and female columns instead of name
                // and birthday, dividing each date-time by 1000 as above.
                UserModel coupleModel = new UserModel();
                coupleModel.setUserType(1);
                coupleModel.setMaleName(male.getName());
                coupleModel.setFemaleName(female.getName());
                coupleModel.setMaleBirthday(male.getDateTime() / 1000);
                coupleModel.setFemaleBirthday(female.getDateTime() / 1000);
                int maleUnHour = male.getBoolean("isWeiZhi") ? 1 : 0;
                int femaleUnHour = female.getBoolean("isWeiZhi") ? 1 : 0;
                coupleModel.setMaleIsUnHour(maleUnHour);
                coupleModel.setFemaleIsUnHour(femaleUnHour);
                String hehunOrder = recordMap.getString("ONLINE_BZAI_HEHUN", null);
                // A couple without a non-empty ONLINE_BZAI_HEHUN order adds no row.
                if (!TextUtils.isEmpty(hehunOrder)) {
                    coupleModel.setOrderId(hehunOrder);
                    coupleModel.setCesuanName("hehun_default");
                    users.add(coupleModel);
                }
            }
            // Holds the OnlineStore class monitor so these inserts do not interleave with other
            // code locking it, and one transaction groups all of them.
            synchronized (OnlineStore.class) {
                database.beginTransaction();
                Iterator userIterator = users.iterator();
                while (userIterator.hasNext()) {
                    UserModel userModel = (UserModel) userIterator.next();
                    // The row content comes from k0_2.a; a row is inserted only when that gives at
                    // least one value.
                    ContentValues values = k0_2.a(userModel);
                    // Looking up the orderId before each insert skips orders already in
                    // new_online, and because the query sees earlier inserts of this transaction,
                    // a second model with the same orderId is skipped too.
                    query = database.query("new_online", null, "orderId=?", new String[]{userModel.getOrderId()}, null, null, null);
                    boolean exists = query.moveToNext();
                    query.close();
                    if (!exists && values.size() > 0) {
                        database.insert("new_online", null, values);
                    }
                }
                try {
                    // endTransaction commits only because setTransactionSuccessful was reached,
                    // and it sits in finally so the transaction is closed even when marking
                    // success throws.
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
            }
            // The legacy tables are dropped after the copy, together with rows rejected above, so
            // this migration cannot run a second time on the same data.
            for (String table : new String[]{"ordermap", "record", "person"}) {
                database.execSQL("DROP TABLE IF EXISTS " + table);
            }
        }
    }
}
