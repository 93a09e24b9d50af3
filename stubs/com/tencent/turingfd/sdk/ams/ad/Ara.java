package com.tencent.turingfd.sdk.ams.ad;

/**
 * Stand-in for the Turing SDK: the config server's reply, a code (negative: refused) and, when
 * there is one, the config.
 */
public class Ara {
    public int code;
    public Aquila result;

    public void read(ByteReader reader) {
        code = reader.readInt();
        result = reader.hasMore() ? Aquila.readFrom(reader) : null;
    }

    public byte[] toBytes() {
        ByteWriter writer = new ByteWriter(64);
        writer.writeInt(code);
        if (result != null) {
            result.writeTo(writer);
        }
        byte[] data = new byte[writer.buffer.position()];
        System.arraycopy(writer.buffer.array(), 0, data, 0, data.length);
        return data;
    }
}
