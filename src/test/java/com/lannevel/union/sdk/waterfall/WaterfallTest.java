/*
 * Runs the splash, reward-video and interaction waterfalls against the stub ad networks. Each test
 * checks which network the waterfall ends up loading, what the latest network request carried, the
 * load or error events the listener records, and whether the waterfall calls itself exhausted.
 * Each test fills the settings map first, starts a load, then calls idle(1000) before asserting,
 * since the stub network answers only after a 100 ms delay on the main looper.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.union.sdk.AdTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.draw.RewardVideoListenerHolder;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class WaterfallTest extends AdTestBase {
    /**
     * JUnit makes a new test instance for each test method, so the unit id and other fields a
     * waterfall copies onto this slot never carry into another test.
     */
    private final UnionAdSlot slot = new UnionAdSlot("slot", 0);

    /**
     * Stores the comma-separated backup list under backup.tt before building a tt reward waterfall
     * whose holder carries the base class's reward listener.
     */
    private RewardVideoWaterfall reward(String backups) {
        settings.put("backup.tt", backups);
        RewardVideoListenerHolder holder = new RewardVideoListenerHolder();
        holder.listener = rewardListener();
        return new RewardVideoWaterfall(slot, holder, "tt");
    }

    /**
     * The stub network logs one AD_NETWORK line per request, so the last line is the latest
     * request.
     */
    private String lastRequest() {
        return logs("AD_NETWORK").get(logs("AD_NETWORK").size() - 1);
    }

    @Test
    public void splashTriesEntriesInOrderUntilOneFillsAndCopiesTheEntryOntoTheSlot() {
        settings.put("app.ks", "ks-app");
        SplashWaterfall waterfall = new SplashWaterfall(slot, new ArrayList<>(Arrays.asList(
                new So("gdt", "", 1, 1000, "8.0"), new So("ks", "ks-open", 2, 60000, "6.0"))), recorder, 3000);
        // The gdt entry's empty unit id makes the stub network fail, so the waterfall goes on to
        // ks, which fills. The ks entry's unit id, sort, valid time and cpm then appear on the
        // slot, with app.ks as the app id.
        waterfall.loadAd("gdt");
        idle(1000);
        assertEquals(Arrays.asList("loaded ks"), events);
        assertTrue(logs("AD_NETWORK").get(0).startsWith("gdt splash appId=gdt-app unitId= "));
        assertEquals(Arrays.asList("ks-open", "ks-app", "2", "1", "6.0"), Arrays.asList(slot.getUnitId(),
                slot.getAppId(), slot.getWf_sort(), slot.getWf_switch(), slot.getCpm()));
        assertEquals(60000, slot.getValid_time());
        assertTrue(waterfall.isExhausted());
    }

    @Test
    public void splashEndsInOnErrorWhenEveryEntryFails() {
        new SplashWaterfall(slot, new ArrayList<>(Arrays.asList(new So("tt", "", 1, 0, "1"),
                new So("gdt", null, 2, 0, "1"))), recorder, 3000).loadAd("tt");
        idle(1000);
        // Only the final failure reaches the listener, with the stub's no-unit-id code and the gdt
        // message; the tt failure is not reported.
        assertEquals(Arrays.asList("error 40004 gdt: no ad unit id"), events);
        assertTrue(lastRequest().startsWith("gdt splash appId=gdt-app"));
    }

    @Test
    public void splashLoadSdkUsesTheAdxUnitAndKeepsTheList() {
        settings.put("unit.slot.vv", "vv-open");
        SplashWaterfall waterfall = new SplashWaterfall(slot, new ArrayList<>(Arrays.asList(
                new So("ks", "ks-open", 1, 0, "1"))), recorder, 3000);
        waterfall.loadSdk("__sdk__vv", "tt");
        idle(1000);
        assertEquals(Arrays.asList("loaded vv"), events);
        // loadSdk takes vv's unit from unit.slot.vv instead of the list, and leaves the ks entry
        // in place.
        assertFalse(waterfall.isExhausted());
    }

    @Test
    public void rewardDropsNotSupportedSkipsTheFailedSdkAndShowsThePriorityAd() {
        settings.put("notSupport", "__sdk__op");
        settings.put("unit.slot.gdt.rw", "gdt-rw");
        RewardVideoWaterfall waterfall = reward("__sdk__tt,__sdk__op,__sdk__gdt,priority_ad");
        waterfall.setFallback(AdTool.getAdTool().getAdxManager().getBackupSdkList("tt"), null);
        waterfall.loadAd("tt");
        idle(1000);
        // op is listed under notSupport and tt is the sdk passed in, so gdt is the request that
        // fills, while priority_ad remains.
        assertEquals(Arrays.asList("loaded gdt"), events);
        assertTrue(lastRequest().startsWith("gdt reward appId=gdt-app unitId=gdt-rw slotType=1"));
        assertFalse(waterfall.isExhausted());

        UnionRewardVideoAd given = () -> "given";
        waterfall.setFallback(new ArrayList<>(Collections.singletonList("priority_ad")), given);
        waterfall.loadAd("tt");
        idle(1000);
        // With only priority_ad left and an ad supplied, that ad is what the listener gets, and
        // the list is then used up.
        assertEquals(Arrays.asList("loaded gdt", "loaded given"), events);
        assertTrue(waterfall.isExhausted());
    }

    @Test
    public void rewardSkipNeedsAnotherEntryAndLoadNextSdkNeverSkips() {
        settings.put("unit.slot.tt.rw", "tt-rw");
        RewardVideoWaterfall waterfall = reward("__sdk__tt");
        waterfall.loadAd("tt");
        idle(1000);
        RewardVideoWaterfall next = reward("__sdk__tt,__sdk__gdt");
        next.loadNextSdk("tt");
        idle(1000);
        // Both loads reach tt. Skipping the passed sdk needs another entry, which the first list
        // lacks, and loadNextSdk kept tt although gdt followed.
        assertEquals(Arrays.asList("loaded tt", "loaded tt"), events);
    }

    @Test
    public void rewardLoaderFailureGoesOnWhileEntriesRemainThenEndsInOneError() {
        settings.put("unit.slot.pdd.rw", "pdd-rw");
        RewardVideoWaterfall waterfall = reward("__sdk__hw,__sdk__pdd");
        waterfall.loadAd("tt");
        idle(1000);
        assertEquals(Arrays.asList("loaded pdd"), events);

        events.clear();
        settings.remove("unit.slot.pdd.rw");
        reward("__sdk__hw,__sdk__pdd").loadAd("tt");
        idle(1000);
        // Without pdd's unit both entries fail, yet the listener sees a single error, from pdd,
        // the last entry.
        assertEquals(Arrays.asList("error 40004 pdd: no ad unit id"), events);
    }

    @Test
    public void rewardHandleErrorForwardsOnlyOnceTheListIsEmpty() {
        RewardVideoWaterfall waterfall = reward("__sdk__ks");
        assertFalse(waterfall.handleError(1, "first"));
        assertTrue(events.isEmpty());
        RewardVideoWaterfall empty = reward("");
        empty.loadAd("tt");
        idle(1000);
        assertTrue(empty.isExhausted());
        assertTrue(empty.handleError(2, "none left"));
        // Loading the empty list added no event of its own; handleError then returns true and
        // forwards its code and message unchanged.
        assertEquals(Arrays.asList("error 2 none left"), events);
    }

    @Test
    public void interactionLoadsTheOtherSourceOnceAndIsThenExhausted() {
        settings.put("unit.slot.gdt", "gdt-popup");
        InteractionWaterfall waterfall = new InteractionWaterfall(slot, interactionListener());
        assertFalse(waterfall.isExhausted());
        waterfall.loadAd("TT");
        // The waterfall already reports itself exhausted right after loadAd, before the looper
        // runs any answer.
        assertTrue(waterfall.isExhausted());
        idle(1000);
        assertEquals(Arrays.asList("loaded gdt"), events);
        assertTrue(lastRequest().startsWith("gdt interaction appId=gdt-app unitId=gdt-popup slotType=0"));

        new InteractionWaterfall(slot, interactionListener()).loadAd("gdt");
        idle(1000);
        assertTrue(lastRequest().startsWith("tt interaction appId=tt-app unitId=null slotType=1"));
        // The index is 1 because events still holds the loaded gdt from the first load; the tt
        // request had no unit id and failed.
        assertEquals("error 40004 tt: no ad unit id", events.get(1));
    }

    @Test
    public void interactionUnknownSdkUsesTtWithTheSlotTypeChoosingTheLoader() {
        settings.put("unit.slot.tt", "tt-popup");
        settings.put("type.slot.tt", "2");
        InteractionWaterfall waterfall = new InteractionWaterfall(slot, interactionListener());
        waterfall.loadSdk("__sdk__other", "tt");
        idle(1000);
        assertTrue(lastRequest().startsWith("tt interaction appId=null unitId=tt-popup slotType=2"));
        // The second request's slotType follows the new type.slot.tt value, so the setting is read
        // on each loadSdk call.
        settings.put("type.slot.tt", "1");
        waterfall.loadSdk("__sdk__other", "tt");
        idle(1000);
        assertTrue(lastRequest().startsWith("tt interaction appId=null unitId=tt-popup slotType=1"));
        assertEquals(Arrays.asList("loaded tt", "loaded tt"), events);
    }
}
