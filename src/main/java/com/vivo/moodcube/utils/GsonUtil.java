/*
 * Shared JSON helpers around one Gson instance with default settings; failures are logged and
 * turned into an empty string or null.
 */
package com.vivo.moodcube.utils;

import app.imagecache.PelsaLiaLog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Json转换工具类
 */

public abstract class GsonUtil {
    public static final Gson gson = new GsonBuilder().create();

    /**
     * Returns an empty string after logging when serialization throws any exception.
     */
    public static String toJson(Object obj) {
        if (gson != null) {
            try {
                return gson.toJson(obj);
            } catch (Exception e) {
                PelsaLiaLog.error("GsonUtil", "bean2Json err:" + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Only JsonSyntaxException is caught and turned into a null result. Any other exception reaches the caller.
     */
    public static <T> T fromJson(String jsonString, Class<T> clz) {
        if (gson != null) {
            try {
                return gson.fromJson(jsonString,clz);
            } catch (JsonSyntaxException e) {
                PelsaLiaLog.error("GsonUtil","json2Bean error:"+e.getMessage());
            }
        }
        return null;
    }

    /**
     * Lets a String field carry raw JSON. It is written unquoted, and any JSON value is read back
     * as compact text: reading {"a": 1} gives the string {"a":1}, not an escaped string.
     */
    public static class RawStringJsonAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // jsonValue inserts the text as-is, with no quoting or validation.
            out.jsonValue(value);
        }

        @Override
        public String read(JsonReader in) {
            JsonParser parser = new JsonParser();
            return parser.parse(in).toString();
        }
    }

}
