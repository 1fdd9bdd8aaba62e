// Stand-in server storage: a keyed record store, one JSON file per collection in a data folder, so
// the stand-in backend keeps its data across restarts.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final File dir;
    private final Map<String, LinkedHashMap<String, JsonObject>> cache = new HashMap<>();

    public Store(File dir) {
        this.dir = dir;
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("no data folder " + dir);
    }

    public File dir() {
        return dir;
    }

    private LinkedHashMap<String, JsonObject> coll(String name) {
        return cache.computeIfAbsent(name, n -> {
            LinkedHashMap<String, JsonObject> m = new LinkedHashMap<>();
            File f = new File(dir, n + ".json");
            if (f.isFile()) {
                try {
                    JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : all.entrySet()) m.put(e.getKey(), e.getValue().getAsJsonObject());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return m;
        });
    }

    private void save(String name) {
        JsonObject all = new JsonObject();
        for (Map.Entry<String, JsonObject> e : coll(name).entrySet()) all.add(e.getKey(), e.getValue());
        try {
            File tmp = new File(dir, name + ".json.tmp");
            Files.write(tmp.toPath(), GSON.toJson(all).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), new File(dir, name + ".json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of the record, or null. */
    public synchronized JsonObject get(String coll, String key) {
        JsonObject o = key == null ? null : coll(coll).get(key);
        return o == null ? null : o.deepCopy();
    }

    public synchronized List<JsonObject> find(String coll, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : coll(coll).values()) if (filter.test(o)) out.add(o.deepCopy());
        return out;
    }

    public synchronized JsonObject first(String coll, Predicate<JsonObject> filter) {
        List<JsonObject> l = find(coll, filter);
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized void put(String coll, String key, JsonObject rec) {
        coll(coll).put(key, rec.deepCopy());
        save(coll);
    }

    public synchronized boolean remove(String coll, String key) {
        boolean had = coll(coll).remove(key) != null;
        if (had) save(coll);
        return had;
    }

    /** Next number of a named sequence (1, 2, ...), kept in the store. */
    public synchronized long next(String seq) {
        JsonObject s = coll("_seq").get(seq);
        long n = (s == null ? 0 : s.get("n").getAsLong()) + 1;
        JsonObject o = new JsonObject();
        o.addProperty("n", n);
        put("_seq", seq, o);
        return n;
    }
}
