// Declares android.location.Location (a Parcelable of the framework) for the app's AIDL files.
package android.location;

parcelable Location;
