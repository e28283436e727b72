/* Stand-in for Google Play services (not the real library): the Play services app and its client
 * libraries are not to be had on these machines, so this keeps only the members that the app calls. */
package com.google.android.gms.location.places;

public class Place {
    private final String name;
    private final String address;
    private final String phoneNumber;
    private final float rating;

    Place(String name, String address, String phoneNumber, float rating) {
        this.name = name;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.rating = rating;
    }

    public CharSequence getAddress() {
        return address;
    }

    public CharSequence getName() {
        return name;
    }

    /** Empty when the place shares no number. */
    public CharSequence getPhoneNumber() {
        return phoneNumber;
    }

    /** -1 when the place has no rating. */
    public float getRating() {
        return rating;
    }
}
