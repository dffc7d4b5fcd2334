package com.facebook;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Facebook sign-in user profile (outside code that can't be had); the app only
 * receives it as an intent extra in ProfileTracker.
 */
public class Profile implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, whereas the real Profile parcels its id, names and link.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile();
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
