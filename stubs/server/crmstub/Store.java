/*
 * Part of the stand-in for the app's CRM JSON server (the real server cannot be had); written from
 * the app's calls, see CrmServer. This class is the server's memory: tables of records, each record
 * a map of text values with a unique "id" and a "created" time (epoch milliseconds).
 */
package crmstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    /** One counter for every table, so an id of one kind never names a record of another. */
    private long lastId;

    /** Makes a record from key/value pairs; a null value is stored as "". */
    static Map<String, String> rec(String... keyValues) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            r.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return r;
    }

    Map<String, String> add(String table, Map<String, String> r) {
        r.put("id", String.valueOf(++lastId));
        if (!r.containsKey("created")) {
            r.put("created", String.valueOf(System.currentTimeMillis()));
        }
        rows(table).add(r);
        return r;
    }

    Map<String, String> add(String table, String... keyValues) {
        return add(table, rec(keyValues));
    }

    /** The table's records, oldest first (the live list). */
    List<Map<String, String>> rows(String table) {
        List<Map<String, String>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    /** The record with this id, or null. */
    Map<String, String> get(String table, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Map<String, String> r : rows(table)) {
            if (id.equals(r.get("id"))) {
                return r;
            }
        }
        return null;
    }

    /** The records whose key holds exactly this value, oldest first. */
    List<Map<String, String>> where(String table, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows(table)) {
            if (value != null && value.equals(r.get(key))) {
                out.add(r);
            }
        }
        return out;
    }

    void remove(String table, Map<String, String> r) {
        rows(table).remove(r);
    }
}
