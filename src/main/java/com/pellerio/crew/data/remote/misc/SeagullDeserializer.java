/*
 * Gson deserializer for values sent as a JSON string that itself holds JSON. It takes that string,
 * rewrites one escape pattern, and parses the result into the requested type with a separate plain
 * Gson.
 */
package com.pellerio.crew.data.remote.misc;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SeagullDeserializer<T> implements JsonDeserializer<T> {

    /**
     * A plain Gson with no registered adapters, so parsing the inner text never re-enters this
     * deserializer.
     */
    private Gson gson;

    public SeagullDeserializer() {
        gson = new Gson();
    }

    public T deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {

        // Expects a primitive string element; Gson throws for a JSON object here.
        String jsInner = json.getAsString();
        // Each backslash-quote-slash sequence becomes a single plain quote before parsing.
        jsInner = jsInner.replace("\\\"/", "\"");

        return gson.fromJson(jsInner, typeOfT);
    }
}
