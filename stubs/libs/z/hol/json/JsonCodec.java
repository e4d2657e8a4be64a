// Stand-in for JsonCodec of z.hol, the author's own utility library that no registry serves:
// one app-wide Gson for encoding and decoding JSON.
package z.hol.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonCodec {

    private static final JsonCodec INSTANCE = new JsonCodec();
    private static volatile Gson gson;

    public static JsonCodec getInstance() {
        return INSTANCE;
    }

    /** The Gson set by setGlobalGson, or a plain one until then. */
    public static Gson getGson() {
        Gson current = gson;
        if (current == null) {
            gson = current = new Gson();
        }
        return current;
    }

    public static void setGlobalGson(Gson globalGson) {
        gson = globalGson;
    }

    /** Returns null for malformed JSON. */
    public static <T> T decode(String json, Class<T> type) {
        try {
            return getGson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String encode(Object value) {
        return getGson().toJson(value);
    }
}
