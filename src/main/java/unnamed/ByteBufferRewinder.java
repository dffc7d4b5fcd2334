/*
 * Lets a ByteBuffer be read again from the start: rewind moves its position back to zero and
 * returns the same buffer, and Factory wraps each buffer it is given in a new rewinder.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A DataRewinder implementation for {@link ByteBuffer}s.
 */
public class ByteBufferRewinder implements DataRewinder< ByteBuffer > {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Only the position is reset; limit and contents stay, so the same bytes can be read again.
     */
    @NonNull
    @Override
    public ByteBuffer rewind() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    /**
     * Factory for producing {@link ByteBufferRewinder}s from {@link ByteBuffer}s.
     */
    public static class Factory implements DataRewinder.Factory< ByteBuffer > {
        @NonNull
        @Override
        public DataRewinder< ByteBuffer > build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }

        @NonNull
        @Override
        public Class< ByteBuffer > getDataClass() {
            return ByteBuffer.class;
        }
    }
}
