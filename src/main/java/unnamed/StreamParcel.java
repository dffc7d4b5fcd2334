/*
 * Writes and reads parcel-style values on Java data streams, so every number is big-endian. Writes
 * can be split into fields: setOutputField collects a field's bytes in a ChunkWriter, and
 * closeField writes them out as one chunk whose header holds the id and the length. readField
 * finds a chunk by id and keeps chunks for other ids in pendingChunks, so fields can be read in
 * any order. Strings and byte arrays carry an int length prefix, and Bundles are stored as a count
 * followed by a key, type code and value for each entry. Binders and Parcelables are never put
 * into the stream.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class StreamParcel extends ParcelBase {
    /**
     * Java's UTF-16 encoder adds a two-byte byte-order mark, so "ab" takes 6 bytes: the 2-byte
     * mark, then 2 per char.
     */
    public static final Charset charset  = Charset.forName("UTF-16");

    /**
     * These codes are written before each Bundle value and read back by readValue, so they are
     * part of the stream format and must not change.
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_BUNDLE = 1;
    public static final int TYPE_NESTED_BUNDLE = 2;
    public static final int TYPE_STRING = 3;
    public static final int TYPE_STRING_ARRAY = 4;
    public static final int TYPE_BOOLEAN = 5;
    public static final int TYPE_BOOLEAN_ARRAY = 6;
    public static final int TYPE_DOUBLE = 7;
    public static final int TYPE_DOUBLE_ARRAY = 8;
    public static final int TYPE_INT = 9;
    public static final int TYPE_INT_ARRAY = 10;
    public static final int TYPE_LONG = 11;
    public static final int TYPE_LONG_ARRAY = 12;
    public static final int TYPE_FLOAT = 13;
    public static final int TYPE_FLOAT_ARRAY = 14;

    public final DataOutputStream output;
    /**
     * Starts as output; setOutputField points it at the open field's buffer.
     */
    public DataOutputStream currentOutput;
    public final DataInputStream input;
    /**
     * Starts as input; readField points it at the matched chunk's bytes, and every read method
     * uses it.
     */
    public DataInputStream currentInput;

    public StreamParcel(InputStream in, OutputStream out){
        // Either stream may be null for a one-way parcel; using the missing side then throws
        // NullPointerException.
        input = in == null? null : new DataInputStream(in);
        output = out == null? null : new DataOutputStream(out);
        currentInput = input;
        currentOutput = output;
    }


    @Override
    public void writeInt(int value){
        try {
            currentOutput.writeInt(value);
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }

    public boolean parcelsAllowed;
    /**
     * Throws when canWrite is false; otherwise allowParcelable decides whether the binder and
     * Parcelable writers throw or return quietly.
     */
    public void setSerializationFlags(boolean canWrite,boolean allowParcelable) {
        if (!canWrite)
            throw new RuntimeException("Serialization of this object is not allowed");
        this.parcelsAllowed = allowParcelable;
    }


    public static class ChunkReader{
        public final int length;
        public final int id;
        public final DataInputStream data;

        /**
         * The whole body is read at construction, so the chunk can be held in pendingChunks while
         * original moves on.
         */
        public ChunkReader(int id, int length,DataInputStream original) throws IOException{
            this.length = length;
            this.id = id;
            byte[] bytes = readBytes(original, this.length);
            data = new DataInputStream(new ByteArrayInputStream(bytes));
        }
    }

    /**
     * Reads in blocks of at most 8192 bytes, so the buffer grows only as data arrives, not by the
     * claimed length. A stream that ends early throws EOFException, and a length of 0 gives an
     * empty array.
     */
    private static byte[] readBytes(DataInputStream in, int len) throws IOException {
        if (len < 0) {
            throw new IOException("Negative length " + len);
        }
        int step = Math.min(len, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(step);
        byte[] buf = new byte[step];
        int remaining = len;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(remaining, buf.length));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }


    public static class ChunkWriter{
        public final ByteArrayOutputStream buffer;
        public final DataOutputStream bufferOut;
        public final int id;
        public final DataOutputStream target;

        public ChunkWriter(int chunkId,DataOutputStream target) {
            buffer = new ByteArrayOutputStream();
            bufferOut = new DataOutputStream(buffer);
            id = chunkId;
            this.target = target;
        }

        /**
         * The id sits in the high 16 bits and the length in the low 16. A length of 0xffff or more
         * is written as 0xffff followed by the real length. For example, id 3 with 10 bytes gives
         * header 0x0003000A, and id 3 with 70000 bytes gives 0x0003FFFF, then 70000. Ids must fit
         * in 16 bits to read back the same.
         */
        public void flushChunk() throws IOException{
            bufferOut.flush();
            int len = buffer.size();
            int compactLen = len >= 0xffff? 0xffff : (len & 0xffff);
            int chunkHeader = (id << 16) | compactLen;
            target.writeInt(chunkHeader);
            if(compactLen == 0xffff){//long format
                target.writeInt(len);
            }
            buffer.writeTo(target);
        }
    }

    /**
     * Closing the open field first writes its chunk before the new one starts; the chunk goes to
     * output, not to currentOutput.
     */
    public void setOutputField(int id){
        closeField();
        chunkWriter = new ChunkWriter(id,output);
        currentOutput = chunkWriter.bufferOut;
    }

    @Override
    public void closeField() {
        if(chunkWriter != null) {
            try {
                // An empty field writes no chunk, so readField will not find that id.
                if (chunkWriter.buffer.size() != 0) {
                    chunkWriter.flushChunk();
                }
            }catch (IOException e){
                throw new ParcelException(e);
            }
            chunkWriter = null;
        }
    }

    /**
     * The sub-parcel shares the current streams, so its writes land in the open field's buffer.
     */
    public ParcelBase createSubParcel(){
        return new StreamParcel(currentInput,currentOutput);
    }

    public ChunkWriter chunkWriter;
    public final SparseArray<ChunkReader> pendingChunks = new SparseArray<>();
    /**
     * Checks the chunks already parked first, then reads more chunks from input until the id
     * matches. Each non-matching chunk is parked in pendingChunks. If the input ends or a read
     * fails, the result is false and currentInput stays as it was.
     */
    public boolean readField(int id){
        ChunkReader reader = pendingChunks.get(id);
        if(reader != null){
            // Removed so each parked chunk is handed out only once.
            pendingChunks.remove(id);
            currentInput = reader.data;
            return true;
        }
        for(;;) {
            try {
                // high 16 bits hold the field id, low 16 bits the length (0xffff: length follows)
                int header = input.readInt();
                int size = header & 0xffff;
                if (size == 0xffff)
                    size = input.readInt();
                reader = new ChunkReader((header >> 16) & 0xffff, size, input);
            } catch (IOException e) {
                return false;
            }
            if (reader.id == id) {
                currentInput = reader.data;
                return true;
            }else{
                // A later chunk with an id that is already parked replaces the earlier one.
                pendingChunks.put(reader.id, reader);
            }
        }
    }

    /**
     * Writes a type code and then the value. A null value is only the TYPE_NULL code, and any
     * other unlisted type throws IllegalArgumentException.
     */
    private void writeValue(Object value){
        if(value == null){
            writeInt(TYPE_NULL);
        }else if(value instanceof Bundle){
            writeInt(TYPE_BUNDLE);
            writeBundle((Bundle)value);
        }else if(value instanceof String){
            writeInt(TYPE_STRING);
            writeString((String)value);
        }else if(value instanceof String[]){
            writeInt(TYPE_STRING_ARRAY);
            writeStringArray((String[])value);
        }else if(value instanceof Boolean){
            writeInt(TYPE_BOOLEAN);
            writeBoolean(((Boolean)value).booleanValue());
        }else if(value instanceof boolean[]){
            writeInt(TYPE_BOOLEAN_ARRAY);
            writeBooleanArray((boolean[])value);
        }else if(value instanceof Double){
            writeInt(TYPE_DOUBLE);
            writeDouble(((Double)value).doubleValue());
        }else if(value instanceof double[]){
            writeInt(TYPE_DOUBLE_ARRAY);
            writeDoubleArray((double[])value);
        }else if(value instanceof Integer){
            writeInt(TYPE_INT);
            writeInt(((Integer)value).intValue());
        }else if(value instanceof int[]){
            writeInt(TYPE_INT_ARRAY);
            writeIntArray((int[])value);
        }else if(value instanceof Long){
            writeInt(TYPE_LONG);
            writeLong(((Long)value).longValue());
        }else if(value instanceof long[]){
            writeInt(TYPE_LONG_ARRAY);
            writeLongArray((long[])value);
        }else if(value instanceof Float){
            writeInt(TYPE_FLOAT);
            writeFloat(((Float)value).floatValue());
        }else if(value instanceof float[]){
            writeInt(TYPE_FLOAT_ARRAY);
            writeFloatArray((float[])value);
        }else{
            throw new IllegalArgumentException("Unsupported type "+value.getClass());
        }
    }



    /**
     * A length of zero or less gives null, so an empty array written by writeByteArray reads back
     * as null.
     */
    public byte[] readByteArray(){
        try {
            int len = currentInput.readInt();
            if(len > 0){
                return readBytes(currentInput, len);
            }else{
                return null;
            }
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }

    @Override
    public String readString(){
        try{
            // Same length rule as readByteArray: a length of zero or less gives null.
            int len = currentInput.readInt();
            if(len > 0){
                byte[] bytes = readBytes(currentInput, len);
                return new String(bytes,charset);
            }else{
                return null;
            }
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }


    public boolean readBoolean(){
        try {
            return currentInput.readBoolean();
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }


    public double readDouble(){
        try {
            return currentInput.readDouble();
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }

    public int readInt(){
        try {
            return currentInput.readInt();
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }

    public long readLong(){
        try {
            return currentInput.readLong();
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }

    public float readFloat(){
        try{
            return currentInput.readFloat();
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }

    public void writeByteArray(byte[] value){
        try {
            if(value != null) {
                // The length prefix, or -1 for null, is the layout readByteArray expects.
                currentOutput.writeInt(value.length);
                currentOutput.write(value);
            }else{
                currentOutput.writeInt(-1);
            }
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }

    @Override
    public void writeByteArray(byte[] b, int off, int len){
        try {
            if(b != null) {
                // Only len is recorded; off just picks where in b the bytes start.
                currentOutput.writeInt(len);
                currentOutput.write(b, off, len);
            }else{
                currentOutput.writeInt(-1);
            }
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }

    public void writeString(String value){
        try {
            if(value != null) {
                byte[] bytes = value.getBytes(charset);
                currentOutput.writeInt(bytes.length);
                currentOutput.write(bytes);
            }else{
                currentOutput.writeInt(-1);
            }
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }


    public void writeBoolean(boolean value){
        try{
            currentOutput.writeBoolean(value);
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }


    public void writeDouble(double value){
        try{
            currentOutput.writeDouble(value);
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }


    public void writeLong(long value){
        try{
            currentOutput.writeLong(value);
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }

    public void writeFloat(float value){
        try{
            currentOutput.writeFloat(value);
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }



    @Override
    public IBinder readStrongBinder() {
        return null;
    }

    public void writeStrongBinder(IBinder value){
        if(!parcelsAllowed){
            throw new RuntimeException("Binders cannot be written to an OutputStream");
        }
    }

    @Override
    public boolean isStream() {
        return true;
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return null;
    }

    public void writeParcelable(Parcelable value){
        if(!parcelsAllowed){
            throw new RuntimeException("Parcelables cannot be written to an OutputStream");
        }
    }

    public void writeStrongInterface(IInterface iface){
        if(!parcelsAllowed){
            throw new RuntimeException("Binders cannot be written to an OutputStream");
        }
    }


    public void writeBundle(Bundle bundle){
        try{
            if(bundle != null){
                Set<String> keys = bundle.keySet();
                // The count comes first, then the key, type code and value for each entry, the
                // same order readBundle reads them in. Nested Bundles recurse through writeValue.
                currentOutput.writeInt(keys.size());
                for(String key: keys){
                    writeString(key);
                    writeValue(bundle.get(key));
                }
            }else{
                currentOutput.writeInt(-1);
            }
        }catch (IOException e){
            throw new ParcelException(e);
        }
    }

    public Bundle readBundle(){
        // A negative count, as written for a null bundle, gives null; 0 gives an empty Bundle.
        int count = readInt();
        if(count <  0){
            return null;
        }
        Bundle b = new Bundle();
        for (int i = 0;i < count; i++){
            String key = readString();
            int type = readInt();
            readValue(type,key,b);
        }
        return b;
    }

    private void readValue(int type,String key,Bundle b){
        switch (type) {
            // Both codes read the same layout, though writeValue only ever writes TYPE_BUNDLE.
            case TYPE_BUNDLE:
            case TYPE_NESTED_BUNDLE:
                b.putBundle(key, readBundle());
                break;
            case TYPE_STRING:
                b.putString(key, readString());
                break;
            case TYPE_STRING_ARRAY:
                b.putStringArray(key, readArray(new String[0]));
                break;
            case TYPE_BOOLEAN:
                b.putBoolean(key, readBoolean());
                break;
            case TYPE_BOOLEAN_ARRAY:
                b.putBooleanArray(key, readBooleanArray());
                break;
            case TYPE_DOUBLE:
                b.putDouble(key, readDouble());
                break;
            case TYPE_DOUBLE_ARRAY:
                b.putDoubleArray(key, readDoubleArray());
                break;
            case TYPE_INT:
                b.putInt(key, readInt());
                break;
            case TYPE_INT_ARRAY:
                b.putIntArray(key, readIntArray());
                break;
            case TYPE_LONG:
                b.putLong(key, readLong());
                break;
            case TYPE_LONG_ARRAY:
                b.putLongArray(key, readLongArray());
                break;
            case TYPE_FLOAT:
                b.putFloat(key, readFloat());
                break;
            case TYPE_FLOAT_ARRAY:
                b.putFloatArray(key, readFloatArray());
                break;
            // The key is kept with a null value, not left out of the Bundle.
            case TYPE_NULL:
                b.putParcelable(key, null);
                break;
            default:
                // An unknown code stops the read, because the size of its value is unknown and the
                // rest of the stream would be misread.
                throw new RuntimeException("Unknown type " + type);
        }
    }


}
