/*
 * Adds one helper to VersionedParcel: string arrays go through the generic array writer rather
 * than a string-specific path.
 */
package unnamed;

import androidx.versionedparcelable.VersionedParcel;

/**
 * The support library's VersionedParcel, with the string-array write that StreamParcel calls.
 */
public abstract class ParcelBase extends VersionedParcel {

    /**
     * Written as VersionedParcel writes an array, so readArray(new String[0]) reads it back.
     */
    public void writeStringArray(String[] value) {
        writeArray(value);
    }
}
