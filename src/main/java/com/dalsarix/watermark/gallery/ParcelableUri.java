/*
 * Wraps a list of Uris so it can travel in an Intent extra. writeToParcel writes the list as a
 * typed list, and the Parcel constructor rebuilds it with Uri.CREATOR. The two must stay
 * symmetric.
 */
package com.dalsarix.watermark.gallery;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParcelableUri implements Parcelable {
    private ArrayList uris;

    public ParcelableUri() {
    }

    public ParcelableUri(ArrayList uris) {
        this.uris = uris;
    }

    protected ParcelableUri(Parcel in) {
        // The Parcel must be positioned where writeToParcel started writing.
        uris = in.createTypedArrayList(Uri.CREATOR);
    }

    public static final Creator<ParcelableUri> CREATOR = new Creator<ParcelableUri>() {
        @Override
        public ParcelableUri createFromParcel(Parcel in) {
            return new ParcelableUri(in);
        }

        @Override
        public ParcelableUri[] newArray(int size) {
            return new ParcelableUri[size];
        }
    };

    public ArrayList getUris() {
        return uris;
    }

    public void setUris(ArrayList uris) {
        this.uris = uris;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(uris);
    }
}
