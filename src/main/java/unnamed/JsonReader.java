/*
 * Wraps android.util.JsonReader: most calls pass straight through, and a Token enum and name
 * selection are added. selectName always consumes the name, and nameTaken tells skipName whether
 * it did. The usual selectName, skipName, skipValue sequence for an unknown name therefore reads
 * exactly one name and one value.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;

/**
 * Lottie 2.7's JSON reader (android.util.JsonReader) with the name selection PointParser uses: a
 * name is matched against a prepared list of names.
 */
public final class JsonReader {
    /**
     * The reader Lottie's own parsers take.
     */
    public final android.util.JsonReader in;
    /**
     * True once selectName has taken a name that is not listed, so skipName has nothing to take.
     */
    public boolean nameTaken;

    public JsonReader(Reader reader) {
        in = new android.util.JsonReader(reader);
    }

    /**
     * The kinds of the next JSON item, named as android.util.JsonToken names them.
     */
    public enum Token {
        BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL,
        END_DOCUMENT
    }

    /**
     * The names selectName looks for; a name's index is its place here.
     */
    public static final class Options {
        /**
         * Indices come from List.indexOf, so if a name appears twice the first place wins.
         */
        public final List<String> names;

        public Options(List<String> names) {
            this.names = names;
        }

        public static Options of(String... names) {
            return new Options(Arrays.asList(names));
        }
    }

    public Token peek() throws IOException {
        // Mapping goes by constant name, so each android.util.JsonToken needs a Token of the same
        // name, or valueOf throws IllegalArgumentException.
        return Token.valueOf(in.peek().name());
    }

    public boolean hasNext() throws IOException {
        return in.hasNext();
    }

    public void beginArray() throws IOException {
        in.beginArray();
    }

    public void endArray() throws IOException {
        in.endArray();
    }

    public void beginObject() throws IOException {
        in.beginObject();
    }

    public void endObject() throws IOException {
        in.endObject();
    }

    public void skipValue() throws IOException {
        in.skipValue();
    }

    /**
     * Takes the next name and gives its index in options, or -1 when it is not listed.
     */
    public int selectName(Options options) throws IOException {
        int index = options.names.indexOf(in.nextName());
        // Overwritten on every call, so only the most recent name counts: a listed name clears the
        // flag.
        nameTaken = index == -1;
        return index;
    }

    /**
     * Skips the next name, unless selectName already took it.
     */
    public void skipName() throws IOException {
        if (nameTaken) {
            // Reset so that the next skipName reads a name again.
            nameTaken = false;
        } else {
            in.nextName();
        }
    }
}
