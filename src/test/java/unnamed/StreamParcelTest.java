/*
 * Round-trips values through StreamParcel: one instance writes numbered fields to a byte stream,
 * and a second instance reads them back from those bytes. Reading the bundle first, by field 3,
 * shows that fields need not be read in the order they were written. A field number never written,
 * 5, gives back the default passed in.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StreamParcelTest {

    @Test
    public void fieldsWrittenToAStreamReadBackInAnyOrder() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null input makes this instance the writer; the reader below is built the other way
        // round.
        StreamParcel writer = new StreamParcel(null, out);
        Bundle inner = new Bundle();
        inner.putLong("l", 5L);
        Bundle bundle = new Bundle();
        bundle.putStringArray("names", new String[] {"a", "b"});
        bundle.putIntArray("ints", new int[] {1, 2});
        bundle.putDouble("d", 1.5);
        bundle.putBundle("inner", inner);
        writer.writeInt(7, 1);
        // The é tests a character outside ASCII.
        writer.writeString("héllo", 2);
        writer.writeBundle(bundle, 3);
        writer.writeLongArray(new long[] {9L}, 4);
        // Called after the last write and before the bytes are taken for the reader.
        writer.closeField();

        StreamParcel reader = new StreamParcel(new ByteArrayInputStream(out.toByteArray()), null);
        Bundle read = reader.readBundle(null, 3);
        assertArrayEquals(new String[] {"a", "b"}, read.getStringArray("names"));
        assertArrayEquals(new int[] {1, 2}, read.getIntArray("ints"));
        assertEquals(1.5, read.getDouble("d"), 0);
        assertEquals(5L, read.getBundle("inner").getLong("l"));
        assertEquals(7, reader.readInt(0, 1));
        assertEquals("héllo", reader.readString(null, 2));
        assertArrayEquals(new long[] {9L}, reader.readLongArray(null, 4));
        assertNull(reader.readString(null, 5));
    }
}
