// Stand-in server: the cloud-warehouse backend (WH host, paths /jshERP-boot/...), answering
// BaseWHResp {code, data}; lists as data {rows, total}; code 333 = log in again. The user is
// known by the "X-Access-Token" header (User.xToken); records belong to the user's group.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.server.StandInServer.Fail;
import stubs.server.StandInServer.Req;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubs.server.GcApi.blurry;
import static stubs.server.GcApi.eq;
import static stubs.server.GcApi.l;
import static stubs.server.GcApi.s;

final class WhApi {
    interface Route {
        Object run(Req r, String tenant) throws Exception;
    }

    /**
     * A refused bill save: the app reads any parsed SaveResult as saved, so the refusal leaves
     * handle and the server answers it with HTTP 500.
     */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg, null, false, false);
        }
    }

    /** A raw body (not wrapped in {code, data}): SaveResult answers. */
    static final class Raw {
        final JsonObject body;

        Raw(JsonObject body) {
            this.body = body;
        }
    }

    private final StandInServer server;
    private final Store db;
    private final Map<String, Route> routes = new HashMap<>();

    WhApi(StandInServer server) {
        this.server = server;
        this.db = server.store;
        simple("depot", "depots", "name", "remark");
        simple("supplier", "suppliers", "supplier", "telephone");
        simple("unit", "units", "name");
        materials();
        bills();
    }

    JsonObject handle(Req r) {
        JsonObject o = new JsonObject();
        try {
            String t = r.header("X-Access-Token");
            JsonObject u = t == null || t.isEmpty() ? null : db.first("users", x -> eq(x, "xToken", t));
            if (u == null) throw new Fail("333", "请重新登录");
            Route route = routes.get(r.method + " " + r.path.substring("/jshERP-boot".length()));
            if (route == null) throw new Fail("404", "no such path " + r.method + " " + r.path);
            Object data = route.run(r, s(u, "groupId") + "|" + s(u, "userId"));
            if (data instanceof Raw) return ((Raw) data).body;
            o.addProperty("code", 200);
            o.add("data", data instanceof JsonElement ? (JsonElement) data : StandInServer.GSON.toJsonTree(data));
        } catch (Refused x) {
            throw x;
        } catch (Fail f) {
            o.addProperty("code", f.code.matches("\\d+") ? Integer.parseInt(f.code) : 500);
            o.addProperty("msg", f.getMessage()); // the app's failure toasts read msg, others data.message
            o.add("data", msg(f.getMessage()));
        } catch (Exception e) {
            o.addProperty("code", 500);
            o.add("data", msg(String.valueOf(e)));
        }
        return o;
    }

    private void route(String key, Route r) {
        routes.put(key, r);
    }

    static JsonObject msg(String m) {
        JsonObject o = new JsonObject();
        o.addProperty("message", m);
        return o;
    }

    static String group(String tenant) {
        return tenant.substring(0, tenant.indexOf('|'));
    }

    static JsonObject rows(List<JsonObject> all, Req r) {
        long size = l(q(r), "pageSize", 0), page = l(q(r), "currentPage", 1);
        JsonObject o = new JsonObject();
        o.add("rows", GcApi.page(all, page - 1, size));
        o.addProperty("total", all.size());
        return o;
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject q(Req r) {
        JsonObject o = new JsonObject();
        r.query.forEach(o::addProperty);
        return o;
    }

    static JsonObject search(Req r) {
        String s = r.query.get("search");
        try {
            return s == null || s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private Predicate<JsonObject> mine(String tenant) {
        return o -> eq(o, "tenant", group(tenant));
    }

    private JsonObject get(String coll, String id, String tenant) {
        JsonObject o = db.get(coll, id);
        if (o == null || !eq(o, "tenant", group(tenant))) throw new Fail("500", "记录不存在");
        return o;
    }

    private JsonObject put(String coll, JsonObject o, String tenant) {
        if (s(o, "id") == null) o.addProperty("id", db.next(coll));
        o.addProperty("tenant", group(tenant));
        o.addProperty("deleteFlag", "0");
        if (s(o, "createTime") == null) o.addProperty("createTime", System.currentTimeMillis());
        db.put(coll, s(o, "id"), o);
        return o;
    }

    /** list / add / update / delete for depots, suppliers and units. */
    private void simple(String base, String coll, String... keys) {
        route("GET /" + base + "/list", (r, t) -> {
            JsonObject s = search(r);
            return rows(db.find(coll, mine(t).and(o -> {
                for (Map.Entry<String, JsonElement> e : s.entrySet()) {
                    String v = e.getValue().isJsonNull() ? "" : e.getValue().getAsString();
                    if (v.isEmpty() || e.getKey().equals("phonenum")) continue;
                    if (e.getKey().equals("type") ? !eq(o, "type", v) : !blurry(o, v, e.getKey())) return false;
                }
                return true;
            })), r);
        });
        Route save = (r, t) -> {
            JsonObject v = r.obj();
            if (r.method.equals("POST")) v.remove("id"); // add: the app sends id 0 or none
            String name = s(v, keys[0]);
            if (name == null || name.trim().isEmpty()) throw new Fail("500", "名称不能为空");
            if (db.first(coll, mine(t).and(o -> eq(o, keys[0], name) && !eq(o, "id", s(v, "id")) && (!coll.equals("suppliers") || eq(o, "type", s(v, "type"))))) != null)
                throw new Fail("500", "名称已存在");
            if (s(v, "id") != null) {
                JsonObject old = get(coll, s(v, "id"), t);
                GcApi.merge(old, v);
                put(coll, old, t);
            } else put(coll, v, t);
            return msg("成功");
        };
        route("POST /" + base + "/add", save);
        route("PUT /" + base + "/update", save);
        route("DELETE /" + base + "/delete", (r, t) -> {
            String id = r.p("id");
            get(coll, id, t);
            String field = coll.equals("depots") ? "depotId" : coll.equals("suppliers") ? "organId" : "unitId";
            String in = coll.equals("suppliers") ? "heads" : coll.equals("units") ? "materials" : "items";
            if (db.first(in, o -> eq(o, field, id) || eq(o, "anotherDepotId", coll.equals("depots") ? id : null)) != null)
                throw new Fail("500", "已被使用，不能删除");
            // This stub removes the record outright. jshERP itself keeps the row and sets its
            // deleteFlag to "1", so a record deleted here cannot be found again, even in the data
            // files.
            db.remove(coll, id);
            return msg("成功");
        });
    }

    // ---------- materials, barcodes, stock ----------

    /** Stock of a material: initial stock plus bill items; at one depot or all (depot null). */
    double stock(String materialId, String depotId, String tenant) {
        double n = 0;
        for (JsonObject i : db.find("initStock", o -> eq(o, "materialId", materialId) && (depotId == null || eq(o, "depotId", depotId))))
            n += d(i, "initStock");
        for (JsonObject it : db.find("items", mine(tenant).and(o -> eq(o, "materialId", materialId)))) {
            JsonObject h = db.get("heads", s(it, "headerId"));
            if (h == null) continue;
            double c = d(it, "operNumber");
            boolean in = "入库".equals(s(h, "type"));
            if (depotId == null || eq(it, "depotId", depotId)) n += in ? c : -c;
            if ("调拨".equals(s(h, "subType")) && (depotId == null || eq(it, "anotherDepotId", depotId))) n += c;
        }
        return n;
    }

    double initStock(String materialId) {
        double n = 0;
        for (JsonObject i : db.find("initStock", o -> eq(o, "materialId", materialId)))
            n += d(i, "initStock");
        return n;
    }

    JsonObject barcodeOf(String materialId) {
        return db.first("barcodes", o -> eq(o, "materialId", materialId));
    }

    /** A material row as the lists show it (WHGood / AllMaterial fields). */
    JsonObject row(JsonObject m, JsonObject bc, String depotId, String tenant) {
        JsonObject o = m.deepCopy();
        o.remove("meList");
        o.remove("stock");
        if (bc != null) {
            o.add("mBarCode", bc.get("barCode"));
            o.add("meId", bc.get("id"));
            for (String k : new String[]{"commodityUnit", "sku", "purchaseDecimal", "commodityDecimal", "wholesaleDecimal", "lowDecimal"})
                o.add(k, bc.has(k) ? bc.get(k) : JsonNull.INSTANCE);
        }
        if (s(o, "wholesaleDecimal") == null) o.addProperty("wholesaleDecimal", 0.0);
        JsonObject unit = db.get("units", s(m, "unitId"));
        if (unit != null) o.add("unitName", unit.get("name"));
        double st = stock(s(m, "id"), depotId, tenant);
        o.addProperty("currentStock", st);
        o.addProperty("stock", st);
        o.addProperty("initialStock", initStock(s(m, "id")));
        return o;
    }

    private List<JsonObject> materialRows(Req r, String tenant, String param, String depotId, boolean zeroStock) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.find("materials", mine(tenant))) {
            JsonObject bc = barcodeOf(s(m, "id"));
            boolean hit = param == null || param.isEmpty() || blurry(m, param, "name", "standard", "model", "color")
                    || db.first("barcodes", o -> eq(o, "materialId", s(m, "id")) && s(o, "barCode") != null && s(o, "barCode").contains(param)) != null;
            if (!hit) continue;
            JsonObject row = row(m, bc, depotId, tenant);
            if (!zeroStock && d(row, "currentStock") == 0) continue;
            out.add(row);
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> l(o, "id", 0)).reversed());
        return out;
    }

    private void materials() {
        route("GET /material/getListWithStock", (r, t) -> {
            String depots = r.query.get("depotIds");
            String depot = depots == null || depots.isEmpty() || depots.contains(",") ? null : depots;
            return rows(materialRows(r, t, r.query.get("materialParam"), depot, !"0".equals(r.query.get("zeroStock"))), r);
        });
        route("GET /material/findBySelect", (r, t) -> {
            List<JsonObject> l = materialRows(r, t, r.query.get("q"), r.query.get("depotId"), !"0".equals(r.query.get("zeroStock")));
            JsonObject o = new JsonObject();
            o.add("rows", GcApi.page(l, l(q(r), "page", 1) - 1, l(q(r), "rows", 0)));
            o.addProperty("total", l.size());
            return new Raw(o);
        });
        route("GET /material/getMaxBarCode", (r, t) -> {
            long max = 1000;
            for (JsonObject b : db.find("barcodes", mine(t))) {
                try {
                    max = Math.max(max, Long.parseLong(s(b, "barCode")));
                } catch (RuntimeException ignored) {
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("barCode", String.valueOf(max));
            return o;
        });
        route("GET /material/checkIsExist", (r, t) -> {
            String id = r.query.get("id");
            JsonObject hit = db.first("materials", mine(t).and(o -> !eq(o, "id", id)
                    && eq(o, "name", r.query.get("name")) && same(o, "model", r) && same(o, "color", r) && same(o, "standard", r) && same(o, "unit", r)));
            JsonObject o = new JsonObject();
            o.addProperty("status", hit != null);
            return o;
        });
        route("GET /material/getMaterialByBarCode", (r, t) -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : db.find("barcodes", mine(t).and(o -> eq(o, "barCode", r.query.get("barCode"))))) {
                JsonObject m = db.get("materials", s(b, "materialId"));
                if (m != null) a.add(row(m, b, null, t));
            }
            return a;
        });
        Route save = (r, t) -> {
            JsonObject v = r.obj();
            if (r.method.equals("POST")) v.remove("id"); // add: the app sends id 0
            return saveMaterial(v, t);
        };
        route("POST /material/add", save);
        route("PUT /material/update", save);
        route("DELETE /material/delete", (r, t) -> {
            String id = r.p("id");
            get("materials", id, t);
            if (db.first("items", o -> eq(o, "materialId", id)) != null) throw new Fail("500", "已有单据，不能删除");
            db.remove("materials", id);
            for (JsonObject b : db.find("barcodes", o -> eq(o, "materialId", id))) db.remove("barcodes", s(b, "id"));
            for (JsonObject i : db.find("initStock", o -> eq(o, "materialId", id))) db.remove("initStock", s(i, "key"));
            return msg("成功");
        });
        route("POST /material/importExcel", (r, t) -> {
            // goods from an .xls sheet: the first row names the columns; data is a plain text either way
            JsonObject o = new JsonObject();
            try {
                o.addProperty("data", "成功导入" + importGoods(r.files.get("file"), t) + "个商品");
                o.addProperty("code", 200);
            } catch (Fail | IOException | jxl.read.biff.BiffException e) {
                o.addProperty("data", e instanceof Fail ? e.getMessage() : "文件不是xls表格");
                o.addProperty("code", 500);
            }
            return new Raw(o);
        });
        route("POST /systemConfig/upload", (r, t) -> server.saveFile(r, "file"));
        route("GET /materialsExtend/getDetailList", (r, t) -> {
            JsonObject o = new JsonObject();
            List<JsonObject> l = db.find("barcodes", mine(t).and(b -> eq(b, "materialId", r.query.get("materialId"))));
            o.add("rows", GcApi.arr(l));
            o.addProperty("total", l.size());
            return o;
        });
        Route depotsWithStock = (r, t) -> {
            JsonArray a = new JsonArray();
            String mId = r.query.get("mId");
            for (JsonObject d : db.find("depots", mine(t))) {
                JsonObject o = d.deepCopy();
                if (mId != null) {
                    JsonObject i = db.get("initStock", mId + "_" + s(d, "id"));
                    for (String k : new String[]{"initStock", "lowSafeStock", "highSafeStock"}) o.add(k, i != null && i.has(k) ? i.get(k) : JsonNull.INSTANCE);
                    o.addProperty("currentStock", stock(mId, s(d, "id"), t));
                } else { // the depot list (LookStockDepotActivity) shows each depot's whole stock
                    double n = 0;
                    for (JsonObject m : db.find("materials", mine(t))) n += stock(s(m, "id"), s(d, "id"), t);
                    o.addProperty("currentStock", n);
                }
                a.add(o);
            }
            return a;
        };
        route("GET /depot/getAll", depotsWithStock);
        route("GET /depot/getAllListWithStock", depotsWithStock);
        route("GET /depot/findDepotByCurrentUser", (r, t) -> {
            JsonArray a = new JsonArray();
            boolean first = true;
            for (JsonObject d : db.find("depots", mine(t))) {
                JsonObject o = new JsonObject();
                o.add("id", d.get("id"));
                o.add("depotName", d.get("name"));
                o.addProperty("isDefault", first);
                first = false;
                a.add(o);
            }
            return a;
        });
    }

    private static boolean same(JsonObject o, String k, Req r) {
        String a = s(o, k), b = r.query.get(k);
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    // ---------- bills ----------

    private JsonObject headRow(JsonObject h) {
        JsonObject o = h.deepCopy();
        JsonObject organ = db.get("suppliers", s(h, "organId"));
        o.add("organName", organ == null ? JsonNull.INSTANCE : organ.get("supplier"));
        JsonObject u = db.get("users", s(h, "creatorUser"));
        o.addProperty("userName", u == null ? "" : s(u, "name"));
        StringBuilder names = new StringBuilder();
        double count = 0;
        for (JsonObject it : db.find("items", i -> eq(i, "headerId", s(h, "id")))) {
            JsonObject m = db.get("materials", s(it, "materialId"));
            if (m != null) names.append(names.length() > 0 ? "," : "").append(s(m, "name"));
            count += d(it, "operNumber");
        }
        o.addProperty("materialsList", names.toString());
        o.addProperty("operNumber", (int) count);
        o.add("operTimeStr", h.get("operTime"));
        o.add("defaultNumber", h.get("number"));
        return o;
    }

    private Object saveBill(Req r, String t, boolean update) {
        JsonObject body = r.obj();
        JsonObject info = JsonParser.parseString(s(body, "info")).getAsJsonObject();
        JsonArray items = JsonParser.parseString(s(body, "rows")).getAsJsonArray();
        String id = s(body, "id") != null ? s(body, "id") : s(info, "id");   // the app sends the bill's id inside info
        if (update && id == null) throw new Fail("500", "单据不存在");
        String number = s(info, "number");
        if (number == null || number.isEmpty()) throw new Fail("500", "单据编号不能为空");
        if (db.first("heads", mine(t).and(o -> eq(o, "number", number) && !eq(o, "id", id))) != null) throw new Fail("500", "单据编号重复");
        if (items.size() == 0) throw new Fail("500", "请添加物品");
        JsonObject h = id == null ? new JsonObject() : get("heads", id, t);
        if (id != null && "1".equals(s(h, "status"))) throw new Fail("500", "已审核的单据不能修改");
        List<JsonObject> resolved = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject().deepCopy();
            JsonObject b = db.first("barcodes", mine(t).and(o -> eq(o, "barCode", s(it, "barCode"))));
            if (b == null) throw new Fail("500", "条码不存在：" + s(it, "barCode"));
            it.addProperty("materialId", s(b, "materialId"));
            if (db.get("depots", s(it, "depotId")) == null) throw new Fail("500", "请选择仓库");
            resolved.add(it);
        }
        if (!"入库".equals(s(info, "type"))) {
            Map<String, Double> need = new HashMap<>();
            for (JsonObject it : resolved) need.merge(s(it, "materialId") + "|" + s(it, "depotId"), d(it, "operNumber"), Double::sum);
            for (Map.Entry<String, Double> e : need.entrySet()) {
                String[] k = e.getKey().split("\\|");
                double have = stock(k[0], k[1], t);
                if (id != null) for (JsonObject old : db.find("items", o -> eq(o, "headerId", id) && eq(o, "materialId", k[0]) && eq(o, "depotId", k[1])))
                    have += d(old, "operNumber");
                if (have < e.getValue()) throw new Fail("500", "库存不足");
            }
        }
        GcApi.merge(h, info);
        // the app sends "yyyy-MM-dd HH:mm" and reads operTimeStr back as "yyyy-MM-dd HH:mm:ss"
        if (s(h, "operTime") != null && s(h, "operTime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) h.addProperty("operTime", s(h, "operTime") + ":00");
        if (s(h, "status") == null) h.addProperty("status", "0");
        String[] who = t.split("\\|");
        if (id == null) h.addProperty("creatorUser", who[1]);
        put("heads", h, t);
        String hid = s(h, "id");
        for (JsonObject old : db.find("items", o -> eq(o, "headerId", hid))) db.remove("items", s(old, "id"));
        for (JsonObject it : resolved) {
            it.remove("id");
            it.addProperty("headerId", hid);
            put("items", it, t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("data", msg("成功"));
        return new Raw(o);
    }

    private JsonObject saveMaterial(JsonObject v, String t) {
        if (s(v, "name") == null || s(v, "name").trim().isEmpty()) throw new Fail("500", "名称不能为空");
        JsonArray meList = v.has("meList") && v.get("meList").isJsonArray() ? v.getAsJsonArray("meList") : new JsonArray();
        String id = s(v, "id");
        for (JsonElement e : meList) {
            String code = s(e.getAsJsonObject(), "barCode");
            if (code == null || code.isEmpty()) throw new Fail("500", "条码不能为空");
            if (db.first("barcodes", mine(t).and(o -> eq(o, "barCode", code) && !eq(o, "materialId", id))) != null)
                throw new Fail("500", "条码重复：" + code);
        }
        JsonObject m = id == null ? new JsonObject() : get("materials", id, t);
        GcApi.merge(m, v, "meList", "stock", "sortList", "currentStock");
        put("materials", m, t);
        String mid = s(m, "id");
        for (JsonObject b : db.find("barcodes", o -> eq(o, "materialId", mid))) db.remove("barcodes", s(b, "id"));
        for (JsonElement e : meList) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.remove("id");
            b.addProperty("materialId", mid);
            put("barcodes", b, t);
        }
        if (v.has("stock") && v.get("stock").isJsonArray()) {
            for (JsonObject i : db.find("initStock", o -> eq(o, "materialId", mid))) db.remove("initStock", s(i, "key"));
            for (JsonElement e : v.getAsJsonArray("stock")) {
                JsonObject st = e.getAsJsonObject();
                JsonObject i = new JsonObject();
                i.addProperty("key", mid + "_" + s(st, "id"));
                i.addProperty("materialId", mid);
                i.addProperty("depotId", s(st, "id"));
                for (String k : new String[]{"initStock", "lowSafeStock", "highSafeStock"}) i.add(k, st.has(k) ? st.get(k) : JsonNull.INSTANCE);
                db.put("initStock", s(i, "key"), i);
            }
        }
        return msg("成功");
    }

    private int importGoods(byte[] file, String t) throws IOException, jxl.read.biff.BiffException {
        if (file == null) throw new Fail("500", "没有文件");
        jxl.Sheet sheet = jxl.Workbook.getWorkbook(new java.io.ByteArrayInputStream(file)).getSheet(0);
        Map<String, Integer> col = new HashMap<>();
        for (jxl.Cell c : sheet.getRow(0)) col.put(c.getContents().trim(), c.getColumn());
        if (!col.containsKey("名称")) throw new Fail("500", "表格缺少名称列");
        int n = 0;
        for (int i = 1; i < sheet.getRows(); i++) {
            jxl.Cell[] row = sheet.getRow(i);
            java.util.function.Function<String, String> cell = k -> col.containsKey(k) && col.get(k) < row.length ? row[col.get(k)].getContents().trim() : "";
            if (cell.apply("名称").isEmpty()) continue;
            JsonObject v = new JsonObject();
            v.addProperty("name", cell.apply("名称"));
            v.addProperty("standard", cell.apply("规格"));
            v.addProperty("model", cell.apply("型号"));
            v.addProperty("unit", cell.apply("单位"));
            v.addProperty("enabled", true);
            v.addProperty("enableBatchNumber", "0");
            v.addProperty("enableSerialNumber", "0");
            v.addProperty("deleteFlag", "0");
            JsonArray meList = new JsonArray();
            if (!cell.apply("条码").isEmpty()) {
                JsonObject b = new JsonObject();
                b.addProperty("barCode", cell.apply("条码"));
                b.addProperty("commodityUnit", cell.apply("单位"));
                meList.add(b);
            }
            v.add("meList", meList);
            saveMaterial(v, t);
            n++;
        }
        return n;
    }

    private void bills() {
        route("GET /depotHead/list", (r, t) -> {
            JsonObject s = search(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject h : db.find("heads", mine(t).and(o -> {
                for (String k : new String[]{"type", "subType", "organId", "linkNumber"})
                    if (s(s, k) != null && !s(s, k).isEmpty() && !eq(o, k, s(s, k))) return false;
                String time = s(o, "operTime") == null ? "" : s(o, "operTime");
                if (s(s, "beginTime") != null && !s(s, "beginTime").isEmpty() && time.compareTo(s(s, "beginTime")) < 0) return false;
                if (s(s, "endTime") != null && !s(s, "endTime").isEmpty() && time.compareTo(s(s, "endTime") + "~") > 0) return false;
                return true;
            }))) {
                JsonObject row = headRow(h);
                String num = s(s, "number"), mp = s(s, "materialParam"), depot = s(s, "depotId");
                // the lists send one search text as both number and materialParam: either may match
                boolean byNum = num != null && !num.isEmpty(), byGoods = mp != null && !mp.isEmpty();
                if ((byNum || byGoods) && !(byNum && blurry(h, num, "number")) && !(byGoods && s(row, "materialsList").contains(mp))) continue;
                if (depot != null && !depot.isEmpty() && db.first("items", i -> eq(i, "headerId", s(h, "id")) && eq(i, "depotId", depot)) == null) continue;
                l.add(row);
            }
            l.sort(Comparator.comparingLong((JsonObject o) -> l(o, "id", 0)).reversed());
            return rows(l, r);
        });
        route("GET /depotHead/getDetailByNumber", (r, t) -> {
            JsonObject h = db.first("heads", mine(t).and(o -> eq(o, "number", r.query.get("number"))));
            if (h == null) throw new Fail("500", "单据不存在");
            return headRow(h);
        });
        route("GET /depotHead/getInAndOutStatistics/today", (r, t) -> {
            String today = StandInServer.now().substring(0, 10);
            double in = 0, out = 0;
            for (JsonObject h : db.find("heads", mine(t).and(o -> s(o, "operTime") != null && s(o, "operTime").startsWith(today))))
                for (JsonObject it : db.find("items", i -> eq(i, "headerId", s(h, "id")))) {
                    if ("入库".equals(s(h, "type"))) in += d(it, "operNumber");
                    else if (!"调拨".equals(s(h, "subType"))) out += d(it, "operNumber");
                }
            JsonObject o = new JsonObject();
            o.addProperty("todayStr", today);
            o.addProperty("todayIn", in);
            o.addProperty("todayOut", out);
            o.addProperty("todayTotal", in + out);
            return o;
        });
        route("POST /depotHead/addDepotHeadAndDetail", (r, t) -> {
            try {
                return saveBill(r, t, false);
            } catch (Fail f) {
                throw new Refused(f.getMessage());
            }
        });
        route("PUT /depotHead/updateDepotHeadAndDetail", (r, t) -> {
            try {
                return saveBill(r, t, true);
            } catch (Fail f) {
                throw new Refused(f.getMessage());
            }
        });
        route("DELETE /depotHead/delete", (r, t) -> {
            JsonObject h = get("heads", r.p("id"), t);
            if ("1".equals(s(h, "status"))) throw new Fail("500", "已审核的单据不能删除");
            db.remove("heads", s(h, "id"));
            for (JsonObject it : db.find("items", o -> eq(o, "headerId", s(h, "id")))) db.remove("items", s(it, "id"));
            return msg("成功");
        });
        route("POST /depotHead/batchSetStatus", (r, t) -> {
            JsonObject v = r.obj();
            for (String id : GcApi.strings(v.get("ids"))) {
                JsonObject h = get("heads", id, t);
                h.addProperty("status", s(v, "status"));
                db.put("heads", id, h);
            }
            return msg("成功");
        });
        route("GET /depotItem/findStockByDepotAndBarCode", (r, t) -> {
            JsonObject b = db.first("barcodes", mine(t).and(o -> eq(o, "barCode", r.query.get("barCode"))));
            if (b == null) throw new Fail("500", "条码不存在");
            String depot = r.query.get("depotId");
            JsonObject o = new JsonObject();
            o.addProperty("stock", stock(s(b, "materialId"), depot == null || depot.isEmpty() ? null : depot, t));
            return o;
        });
        route("GET /depotItem/findDetailByTypeAndMaterialId", (r, t) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject it : db.find("items", mine(t).and(o -> eq(o, "materialId", r.query.get("materialId"))))) {
                JsonObject h = db.get("heads", s(it, "headerId"));
                if (h == null) continue;
                JsonObject o = new JsonObject();
                o.add("number", h.get("number"));
                JsonObject m = db.get("materials", s(it, "materialId"));
                o.add("materialName", m == null ? JsonNull.INSTANCE : m.get("name"));
                JsonObject d = db.get("depots", s(it, "depotId")), d2 = db.get("depots", s(it, "anotherDepotId"));
                o.add("depotName", d == null ? JsonNull.INSTANCE : d.get("name"));
                o.add("inDepotName", d2 == null ? JsonNull.INSTANCE : d2.get("name"));
                double n = d(it, "operNumber");
                o.addProperty("basicNumber", "入库".equals(s(h, "type")) ? n : -n);
                o.addProperty("type", (s(h, "subType") == null ? "" : s(h, "subType")) + s(h, "type")); // e.g. 其它入库; the list drops the first two characters
                o.add("barCode", it.get("barCode"));
                o.add("operTime", h.get("operTime"));
                l.add(o);
            }
            return rows(l, r);
        });
        route("GET /depotItem/getDetailList", (r, t) -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject it : db.find("items", mine(t).and(o -> eq(o, "headerId", r.query.get("headerId"))))) {
                JsonObject o = it.deepCopy();
                JsonObject m = db.get("materials", s(it, "materialId"));
                if (m != null) for (String k : new String[]{"name", "standard", "model", "color", "imgName"}) o.add(k, m.get(k));
                JsonObject d = db.get("depots", s(it, "depotId")), d2 = db.get("depots", s(it, "anotherDepotId"));
                o.add("depotName", d == null ? JsonNull.INSTANCE : d.get("name"));
                o.add("anotherDepotName", d2 == null ? JsonNull.INSTANCE : d2.get("name"));
                o.addProperty("stock", stock(s(it, "materialId"), s(it, "depotId"), t));
                o.add("basicNumber", it.get("operNumber"));
                o.remove("id");
                l.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("rows", GcApi.arr(l));
            o.addProperty("total", l.size());
            return o;
        });
        route("GET /depotItem/findStockWarningCount", (r, t) -> {
            String depot = r.query.get("depotId"), param = r.query.get("materialParam");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject i : db.find("initStock", o -> depot == null || depot.isEmpty() || eq(o, "depotId", depot))) {
                JsonObject m = db.get("materials", s(i, "materialId"));
                if (m == null || !eq(m, "tenant", group(t)) || !blurry(m, param, "name", "standard", "model")) continue;
                double now = stock(s(m, "id"), s(i, "depotId"), t);
                double low = d(i, "lowSafeStock"), high = d(i, "highSafeStock");
                boolean lowHit = s(i, "lowSafeStock") != null && now < low, highHit = high > 0 && now > high;
                if (!lowHit && !highHit) continue;
                JsonObject b = barcodeOf(s(m, "id"));
                JsonObject d = db.get("depots", s(i, "depotId"));
                JsonObject unit = db.get("units", s(m, "unitId"));
                JsonObject o = new JsonObject();
                o.add("barCode", b == null ? JsonNull.INSTANCE : b.get("barCode"));
                o.addProperty("unitName", unit == null ? (s(m, "unit") == null ? "" : s(m, "unit")) : s(unit, "name"));
                o.add("depotName", d == null ? JsonNull.INSTANCE : d.get("name"));
                o.add("mimageName", m.get("imgName"));
                o.addProperty("currentNumber", now);
                o.add("lowSafeStock", i.get("lowSafeStock"));
                o.add("highSafeStock", i.get("highSafeStock"));
                o.addProperty("lowCritical", lowHit ? low - now : 0);
                o.addProperty("highCritical", highHit ? now - high : 0);
                o.add("mname", m.get("name"));
                o.add("mid", m.get("id"));
                o.add("mmodel", m.get("model"));
                o.add("mcolor", m.get("color"));
                o.add("mstandard", m.get("standard"));
                o.add("materialUnit", m.get("unit"));
                o.add("mmfrs", m.get("mfrs"));
                l.add(o);
            }
            return rows(l, r);
        });
        route("GET /sequence/buildNumber", (r, t) -> {
            JsonObject o = new JsonObject();
            o.addProperty("defaultNumber", String.format("%s%06d", StandInServer.now().substring(0, 10).replace("-", ""), db.next("billNo|" + group(t))));
            return o;
        });
    }
}
