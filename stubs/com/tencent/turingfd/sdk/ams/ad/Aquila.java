package com.tencent.turingfd.sdk.ams.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Turing SDK: the remote flag config. Written as flag count, (flag, value) pairs,
 * cacheSeconds, source, version, header count, (name, value) pairs.
 */
public class Aquila {
    public Map<Integer, Integer> flags = new HashMap<>();
    public long cacheSeconds;
    public String source;
    public int version;
    public Map<String, String> headers = new HashMap<>();

    public void writeTo(ByteWriter writer) {
        writer.writeInt(flags.size());
        for (Map.Entry<Integer, Integer> flag : flags.entrySet()) {
            writer.writeInt(flag.getKey());
            writer.writeInt(flag.getValue());
        }
        writer.writeLong(cacheSeconds);
        writer.writeString(source);
        writer.writeInt(version);
        writer.writeInt(headers.size());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            writer.writeString(header.getKey());
            writer.writeString(header.getValue());
        }
    }

    public static Aquila readFrom(ByteReader reader) {
        Aquila config = new Aquila();
        for (int i = reader.readInt(); i > 0; i--) {
            config.flags.put(reader.readInt(), reader.readInt());
        }
        config.cacheSeconds = reader.readLong();
        config.source = reader.readString();
        config.version = reader.readInt();
        for (int i = reader.readInt(); i > 0; i--) {
            config.headers.put(reader.readString(), reader.readString());
        }
        return config;
    }
}
