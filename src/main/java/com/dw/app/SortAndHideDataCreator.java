/*
 * Parcelable creator that rebuilds a SortAndHideData through its Parcel constructor and allocates
 * arrays of it; both Creator methods delegate to the public createData and createArray.
 */
package com.dw.app;

import android.os.Parcel;
import android.os.Parcelable;

class SortAndHideDataCreator implements Parcelable.Creator<SortAndHideActivity.SortAndHideData> {

    @Override
    public SortAndHideActivity.SortAndHideData createFromParcel(Parcel in) {
        return createData(in);
    }

    @Override
    public SortAndHideActivity.SortAndHideData[] newArray(int size) {
        return createArray(size);
    }

    public SortAndHideActivity.SortAndHideData createData(Parcel in) {
        return new SortAndHideActivity.SortAndHideData(in);
    }

    public SortAndHideActivity.SortAndHideData[] createArray(int size) {
        return new SortAndHideActivity.SortAndHideData[size];
    }

}
