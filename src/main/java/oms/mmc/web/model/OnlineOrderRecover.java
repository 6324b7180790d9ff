/*
 * Rebuilds the pay service content for a stored online order so that order can be recovered.
 * loadRecoverContent reads the row for an order id from the new_online table of OnlineStore and
 * copies its columns into a UserModel. It then turns the fields that matter for that user type
 * into a JSON string wrapped in a ServiceContent. It returns null when no row matches the id.
 */
package oms.mmc.web.model;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import oms.mmc.pay.MMCPayController;

import org.json.JSONObject;

import app.store.OnlineStore;

/**
 * 订单自动补单
 */
public final class OnlineOrderRecover {

    public static MMCPayController.ServiceContent loadRecoverContent(FragmentActivity activity, final String orderId) {
        // Selects all columns of the rows matching orderId; only the first row is read.
        Cursor cursor = OnlineStore.getInstance(activity).database.query("new_online", null, "orderId=?", new String[]{orderId}, null, null, null);
        UserModel userModel;
        if (!cursor.moveToFirst()) {
            // The cursor is closed on both branches, so it is released before the early null
            // return.
            cursor.close();
            userModel = null;
        } else {
            // Columns are read by position, 1 to 16, so the table's column order must match these
            // indices; column 0 is not read.
            userModel = new UserModel();
            userModel.setUserType(cursor.getInt(1));
            userModel.setName(cursor.getString(2));
            userModel.setFamilyName(cursor.getString(3));
            userModel.setBirthday(cursor.getLong(4));
            userModel.setGender(cursor.getInt(5));
            userModel.setEmail(cursor.getString(6));
            userModel.setOrderId(cursor.getString(7));
            userModel.setCesuanName(cursor.getString(8));
            userModel.setMaleName(cursor.getString(9));
            userModel.setMaleBirthday(cursor.getLong(10));
            userModel.setFemaleName(cursor.getString(11));
            userModel.setFemaleBirthday(cursor.getLong(12));
            userModel.setIsUnHour(cursor.getInt(13));
            userModel.setMaleIsUnHour(cursor.getInt(14));
            userModel.setFemaleIsUnHour(cursor.getInt(15));
            userModel.setCesuanType(cursor.getString(16));
            cursor.close();
        }
        if (null == userModel)
            return null;

        JSONObject jsonObject = new JSONObject();
        try {
            int userType = userModel.getUserType();
            String name = userModel.getName();
            String familyName = userModel.getFamilyName();
            long birthday = userModel.getBirthday();
            int gender = userModel.getGender();
            String email = userModel.getEmail();
            String orderId2 = userModel.getOrderId();
            String cesuanName = userModel.getCesuanName();
            String maleName = userModel.getMaleName();
            long maleBirthday = userModel.getMaleBirthday();
            String femaleName = userModel.getFemaleName();
            long femaleBirthday = userModel.getFemaleBirthday();
            int isUnHour = userModel.getIsUnHour();
            int maleIsUnHour = userModel.getMaleIsUnHour();
            int femaleIsUnHour = userModel.getFemaleIsUnHour();
            String cesuanType = userModel.getCesuanType();

            // userType picks the payload shape: 0 a single person with username, 1 a couple, 2 a
            // person with familyName, 3 only cesuanType; any other value adds just userType,
            // email, order_id and pay_point.
            jsonObject.put("userType", userType);
            if (userModel.getUserType() == 0) {
                if (!TextUtils.isEmpty(name))
                    jsonObject.put("username", name);
                jsonObject.put("gender", gender);
                jsonObject.put("birthday", birthday);
                // Stored ints become booleans: 0 is false and any other value is true, so 2 also
                // gives true.
                jsonObject.put("isWeiZhi", isUnHour == 0 ? false : true);
            } else if (userModel.getUserType() == 1) {
                jsonObject.put("man_name", maleName);
                jsonObject.put("woman_name", femaleName);
                jsonObject.put("man_bir", maleBirthday);
                jsonObject.put("woman_bir", femaleBirthday);
                jsonObject.put("maleIsWeiZhi", maleIsUnHour == 0 ? false : true);
                jsonObject.put("femaleIsWeiZhi", femaleIsUnHour == 0 ? false : true);
            } else if (userModel.getUserType() == 2) {
                if (!TextUtils.isEmpty(familyName))
                    jsonObject.put("familyName", familyName);
                jsonObject.put("gender", gender);
                jsonObject.put("birthday", birthday);
                jsonObject.put("isWeiZhi", isUnHour == 0 ? false : true);
            } else if (userModel.getUserType() == 3 && !TextUtils.isEmpty(cesuanType))
                jsonObject.put("cesuanType", cesuanType);
            if (!TextUtils.isEmpty(email))
                jsonObject.put("email", email);
            // order_id and pay_point are written for every user type, and pay_point takes the
            // stored cesuanName.
            jsonObject.put("order_id", orderId2);
            jsonObject.put("pay_point", cesuanName);
        } catch (Exception e) {
        }

        // Any JSON error is swallowed, so the content keeps only the keys put before it; for a
        // type 1 row the string looks like
        // {"userType":1,"man_name":...,"order_id":...,"pay_point":...}.
        return new MMCPayController.ServiceContent(1, jsonObject.toString());
    }

    /**
     * Callback that receives a single success flag.
     */
    public interface OnRecoverFinish {
        void onFinish(boolean success);
    }
}
