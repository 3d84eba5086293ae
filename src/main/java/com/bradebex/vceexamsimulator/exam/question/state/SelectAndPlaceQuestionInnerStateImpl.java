/*
 * Holds a select-and-place question's places and an optional SelectionState, parceled as the
 * nested PlacesInfo followed by a presence flag and the state's integer value.
 */
package com.bradebex.vceexamsimulator.exam.question.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vceexamsimulator.exam.question.component.PlacesInfo;

import unnamed.SelectionState;

public class SelectAndPlaceQuestionInnerStateImpl implements SelectAndPlaceQuestionInnerState {
    public static final Parcelable.Creator<SelectAndPlaceQuestionInnerStateImpl> CREATOR = new SelectAndPlaceQuestionInnerStateImplCreator();

    /**
     * Final and created empty by the public constructor; callers fill it through getPlaces.
     */
    private final PlacesInfo places;

    /**
     * May be null: the public constructor leaves it unset, and writeToParcel then writes a 0 flag
     * instead of a value.
     */
    private SelectionState state;

    public SelectAndPlaceQuestionInnerStateImpl() {
        places = new PlacesInfo();
    }

    protected SelectAndPlaceQuestionInnerStateImpl(Parcel parcel) {
        this.places = parcel.readParcelable(PlacesInfo.class.getClassLoader());

        // A 1 flag means an integer state value follows; with 0 the state stays null.
        if (parcel.readInt() == 1) {
            state = SelectionState.fromValue(parcel.readInt());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(places, flags);

        if (state != null) {
            parcel.writeInt(1);
            parcel.writeInt(state.getValue());
        } else {
            parcel.writeInt(0);
        }
    }

    @Override
    public PlacesInfo getPlaces() {
        return places;
    }

    @Override
    public SelectionState getState() {
        return state;
    }

    @Override
    public void setState(SelectionState state) {
        this.state = state;
    }
}
