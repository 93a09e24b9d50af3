package com.xy.mid_common.utils;

import com.xy.gson.JsonParser;
import com.xy.gson.TypeAdapter;
import com.xy.gson.stream.JsonReader;
import com.xy.gson.stream.JsonToken;
import com.xy.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Keeps a JSON value of any kind as its JSON text: an object arrives as "{...}", a string as it is.
 */
public class RawStringJsonAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.jsonValue(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.STRING) {
            return in.nextString();
        }
        return JsonParser.parseReader(in).toString();
    }
}
