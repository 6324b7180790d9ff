/*
 * Parcelable model of a tip dialog: a title, body text and a list of buttons, each button holding
 * a title, an action name and that action's content. Each class writes its fields to a Parcel and
 * its Parcel constructor reads them back in the same order. The CREATOR fields are what Android
 * uses to rebuild instances, with the button list rebuilt through DicBtn.CREATOR.
 */
package com.velviria.core.action.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TipActivityInfo implements Parcelable {

    public String title;
    public String content;
    public List<DicBtn> button;

    public static class DicBtn implements Parcelable {
        public String title;
        public String actioncontent;
        public String action;

        @Override
        public String toString() {
            return "DicBtn{" +
                    "title='" + title + '\'' +
                    ", action='" + action + '\'' +
                    ", actioncontent='" + actioncontent + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is title, action, actioncontent, not declaration order; the Parcel
            // constructor must read in exactly this order or values land in the wrong fields.
            dest.writeString(this.title);
            dest.writeString(this.action);
            dest.writeString(this.actioncontent);
        }

        public DicBtn() {
        }

        protected DicBtn(Parcel in) {
            this.title = in.readString();
            this.action = in.readString();
            this.actioncontent = in.readString();
        }

        public static final Creator<DicBtn> CREATOR = new Creator<DicBtn>() {
            @Override
            public DicBtn createFromParcel(Parcel source) {
                return new DicBtn(source);
            }

            @Override
            public DicBtn[] newArray(int size) {
                return new DicBtn[size];
            }
        };
    }

    public TipActivityInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        // writeTypedList records a null list as such, and createTypedArrayList then gives back
        // null rather than an empty list.
        dest.writeTypedList(this.button);
    }

    protected TipActivityInfo(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        // DicBtn.CREATOR rebuilds each button in the order it was written.
        this.button = in.createTypedArrayList(DicBtn.CREATOR);
    }

    public static final Creator<TipActivityInfo> CREATOR = new Creator<TipActivityInfo>() {
        @Override
        public TipActivityInfo createFromParcel(Parcel source) {
            return new TipActivityInfo(source);
        }

        @Override
        public TipActivityInfo[] newArray(int size) {
            return new TipActivityInfo[size];
        }
    };
}
