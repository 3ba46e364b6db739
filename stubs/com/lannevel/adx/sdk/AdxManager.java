package com.lannevel.adx.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the adx SDK's slot configuration. Every answer is read from the settings the app
 * handed AdTool.init, under these keys: "app.SOURCE" (app id), "unit.SLOT.SOURCE" and
 * "unit.SLOT.SOURCE.TYPE" (unit id), "type.SLOT.SOURCE" (slot type, 0 when absent),
 * "backup.SOURCE" and "notSupport" (comma-separated sdk names).
 */
public final class AdxManager {
    private final Map<String, String> settings;

    AdxManager(Map<String, String> settings) {
        this.settings = settings;
    }

    public String getAppId(String source) {
        return settings.get("app." + source);
    }

    public String getAdUnitId(String slotId, String source) {
        return settings.get("unit." + slotId + "." + source);
    }

    public String getAdUnitId(String slotId, String source, String type) {
        return settings.get("unit." + slotId + "." + source + "." + type);
    }

    public int getSlotType(String slotId, String source) {
        String type = settings.get("type." + slotId + "." + source);
        return type == null ? 0 : Integer.parseInt(type);
    }

    /**
     * A new list on every call: the caller may change it.
     */
    public List<String> getBackupSdkList(String source) {
        return list("backup." + source);
    }

    public List<String> getNotSupportSdkList() {
        return list("notSupport");
    }

    private List<String> list(String key) {
        List<String> names = new ArrayList<>();
        String value = settings.get(key);
        if (value != null && !value.isEmpty()) {
            names.addAll(Arrays.asList(value.split(",")));
        }
        return names;
    }
}
