/*
 * Represents a diagnosis that can be passed between Android components either as Serializable or
 * as Parcelable. The parcel holds the id and then the name.
 */
package com.bririzo.ehp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** One diagnosis: its id on the server and its name. */
public class DiagnoseBean implements Serializable, Parcelable {
    public int id;
    public String name;

    /**
     * Leaves id at 0 and name null until the public fields are assigned.
     */
    public DiagnoseBean() {
    }

    /**
     * Builds a diagnosis known only by its name; id stays 0.
     */
    public DiagnoseBean(String name) {
        this.name = name;
    }

    /**
     * Reads in the order writeToParcel writes, int then string; changing one order without the
     * other scrambles the values read back.
     */
    protected DiagnoseBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiagnoseBean> CREATOR = new Creator<DiagnoseBean>() {
        @Override
        public DiagnoseBean createFromParcel(Parcel in) {
            return new DiagnoseBean(in);
        }

        @Override
        public DiagnoseBean[] newArray(int size) {
            return new DiagnoseBean[size];
        }
    };
}
