/*
 * Holds one contact's name, phone number, person URI and thumbnail URI, set at construction and
 * changeable through setters.
 */
package com.ralrefen.openlauncher.model;

import android.net.Uri;

public class ContactItem {
    private Uri uriThumbnail = null;
    private Uri uriPerson = null;
    private String name = "";
    /**
     * Unlike the other fields it has no default, so it is null until set.
     */
    private String phoneNumber;

    /**
     * The person URI comes before the thumbnail URI here, the reverse of the field order, so
     * callers must pass them in this order.
     */
    public ContactItem(String name, String phoneNumber, Uri uriPerson, Uri uriThumbnail) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.uriThumbnail = uriThumbnail;
        this.uriPerson = uriPerson;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getUriPerson() {
        return uriPerson;
    }

    public Uri getUriThumbnail() {
        return uriThumbnail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUriPerson(Uri uriPerson) {
        this.uriPerson = uriPerson;
    }

    public void setUriThumbnail(Uri uriThumbnail) {
        this.uriThumbnail = uriThumbnail;
    }

}
