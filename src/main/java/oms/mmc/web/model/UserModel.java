/*
 * Plain holder for the user profile and order data of one stored online order, covering a single
 * person, a couple, and extra fields such as email and cesuanType. OnlineOrderRecover fills it
 * through the setters from a database row and reads it back through the getters to build its JSON.
 * It is Parcelable: writeToParcel writes all 16 fields in a fixed order and the Parcel constructor
 * reads them back in exactly that order, with CREATOR linking the two.
 */
package oms.mmc.web.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserModel implements Parcelable {
    /**
     * Decides which other fields are meaningful; OnlineOrderRecover handles 0, 1, 2 and 3.
     */
    private int userType;
    private String name;
    private String familyName;
    /**
     * Kept as a long and passed through unchanged into the recovery JSON, as are the male and
     * female birthdays.
     */
    private long birthday;
    private int gender;
    private String email;
    private String orderId;
    private String cesuanName;
    private String maleName;
    private long maleBirthday;
    private String femaleName;
    private long femaleBirthday;
    /**
     * Int flags, together with the two below, that OnlineOrderRecover reads as booleans: zero is
     * false and anything else is true.
     */
    private int isUnHour;
    private int maleIsUnHour;
    private int femaleIsUnHour;
    private String cesuanType;

    public final long getBirthday() {
        return birthday;
    }

    public final String getCesuanName() {
        return cesuanName;
    }

    public final String getCesuanType() {
        return cesuanType;
    }

    public final String getEmail() {
        return email;
    }

    @Override
    public final int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    public final String getFamilyName() {
        return familyName;
    }

    public final long getFemaleBirthday() {
        return femaleBirthday;
    }

    public final int getFemaleIsUnHour() {
        return femaleIsUnHour;
    }

    public final String getFemaleName() {
        return femaleName;
    }

    public final int getGender() {
        return gender;
    }

    public final int getIsUnHour() {
        return isUnHour;
    }

    public final long getMaleBirthday() {
        return maleBirthday;
    }

    public final int getMaleIsUnHour() {
        return maleIsUnHour;
    }

    public final String getMaleName() {
        return maleName;
    }

    public final String getName() {
        return name;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final int getUserType() {
        return userType;
    }

    public final void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public final void setCesuanName(String cesuanName) {
        this.cesuanName = cesuanName;
    }

    public final void setCesuanType(String cesuanType) {
        this.cesuanType = cesuanType;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public final void setFemaleBirthday(long femaleBirthday) {
        this.femaleBirthday = femaleBirthday;
    }

    public final void setFemaleIsUnHour(int femaleIsUnHour) {
        this.femaleIsUnHour = femaleIsUnHour;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // This write order is the contract with UserModel(Parcel): adding or moving a field means
        // changing both at the same position, or every later value is read into the wrong field.
        parcel.writeInt(userType);
        parcel.writeString(name);
        parcel.writeString(familyName);
        parcel.writeLong(birthday);
        parcel.writeInt(gender);
        parcel.writeString(email);
        parcel.writeString(orderId);
        parcel.writeString(cesuanName);
        parcel.writeString(maleName);
        parcel.writeLong(maleBirthday);
        parcel.writeString(femaleName);
        parcel.writeLong(femaleBirthday);
        parcel.writeInt(isUnHour);
        parcel.writeInt(maleIsUnHour);
        parcel.writeInt(femaleIsUnHour);
        parcel.writeString(cesuanType);
    }

    public final void setFemaleName(String femaleName) {
        this.femaleName = femaleName;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    public final void setIsUnHour(int isUnHour) {
        this.isUnHour = isUnHour;
    }

    public final void setMaleBirthday(long maleBirthday) {
        this.maleBirthday = maleBirthday;
    }

    public final void setMaleIsUnHour(int maleIsUnHour) {
        this.maleIsUnHour = maleIsUnHour;
    }

    public final void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * No validation is done; any int is stored, and OnlineOrderRecover gives values outside 0 to 3
     * only the common JSON keys.
     */
    public final void setUserType(int userType) {
        this.userType = userType;
    }

    public UserModel() {
    }

    /**
     * Android looks up this static field named CREATOR to rebuild UserModel objects from a Parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new UserModel(parcel);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public final Object[] newArray(int size) {
            return new UserModel[size];
        }
    };

    /**
     * Fills only the single-person fields; strings left unset stay null and numbers stay 0.
     */
    public UserModel(int userType, String name, long birthday, int gender, int isUnHour) {
        this.userType = userType;
        this.name = name;
        this.birthday = birthday;
        this.gender = gender;
        this.isUnHour = isUnHour;
    }

    public UserModel(Parcel in) {
        // Reads in the same order writeToParcel wrote; for example the fourth value read is the
        // long birthday, matching the fourth write.
        userType = in.readInt();
        name = in.readString();
        familyName = in.readString();
        birthday = in.readLong();
        gender = in.readInt();
        email = in.readString();
        orderId = in.readString();
        cesuanName = in.readString();
        maleName = in.readString();
        maleBirthday = in.readLong();
        femaleName = in.readString();
        femaleBirthday = in.readLong();
        isUnHour = in.readInt();
        maleIsUnHour = in.readInt();
        femaleIsUnHour = in.readInt();
        cesuanType = in.readString();
    }
}
