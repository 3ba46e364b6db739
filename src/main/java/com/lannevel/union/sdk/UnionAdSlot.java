/*
 * Describes one ad request. The constructor fixes the slot id and scene, for which there are no
 * setters. Every other field starts null or 0, except adCount, which starts at 1, and is set
 * before the slot reaches AdRequest.send. That call reads appId, unitId and adCount, and reads
 * slotType unless the load is a direct one.
 */
package com.lannevel.union.sdk;

/**
 * One ad request: the app's slot id and scene, and what the waterfalls fill in for each source
 * before handing the slot to a loader.
 */
public class UnionAdSlot {
    private String slotId;
    private String appId;
    private String unitId;
    /**
     * Number of ads AdRequest asks the network for; it stays 1 unless a setter changes it.
     */
    private int adCount = 1;
    /**
     * Stays 0 unless set; loadDirect calls send AdRequest.DIRECT in its place.
     */
    private int slotType;
    private int scene;
    private String wf_sort;
    private String wf_switch;
    private long valid_time;
    private String cpm;

    /**
     * Only slotId and scene come from the constructor; for example, the example builds
     * UnionAdSlot("feed", 1) for a scene 1 draw ad.
     */
    public UnionAdSlot(String slotId, int scene) {
        this.slotId = slotId;
        this.scene = scene;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public int getScene() {
        return scene;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }
}
