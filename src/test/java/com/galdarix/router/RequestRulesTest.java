/*
 * Checks the rules the request path relies on: RequestTask's handling of status codes and toasts,
 * the reply parsers, and the URL builders, all against the same test router. run starts one
 * RequestTask with WanInfoMapParser through the async path and waits for its listener.
 * postSendsItsFormFields calls syncExecute instead, on the test thread.
 */
package com.galdarix.router;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.model.ClientList;
import com.galdarix.router.model.ScheduleSettings;
import com.galdarix.router.parser.WanInfoMapParser;
import com.galdarix.router.parser.WlanScheduleParser;
import com.galdarix.router.parser.WlanUserListParser;
import com.galdarix.router.util.HttpUtil;
import com.galdarix.router.util.RouterApi;
import com.galdarix.router.util.RouterUrls;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules the request path rests on: status handling, reply parsing, URL building. */
public class RequestRulesTest extends RouterTestBase {

    private TaskResult run(String url, boolean ignoreLogin) throws InterruptedException {
        openMain(1);
        // Gives the listener somewhere to store the result, since a lambda cannot assign a local
        // variable.
        AtomicReference<TaskResult> result = new AtomicReference<>();
        RequestTask task = new RequestTask(new WanInfoMapParser(), false, ignoreLogin);
        // result::set fits ITaskFinishListener because that interface's single method takes one
        // TaskResult.
        task.setTaskFinishListener(result::set);
        task.execute(new TaskParams("url", url));
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void statusCodesAndReplies() throws Exception {
        TaskResult read = run(RouterApi.getUrl(1), true);
        assertEquals(200, read.stateCode);
        assertEquals("HomeWiFi", ((Map<?, ?>) read.retObj).get("ssid"));
        assertNull(ShadowToast.getTextOfLatestToast());

        assertEquals("ok", run(RouterUrls.setUrl + "?wlan_idx=0&RFPower=1", true).retObj);
        assertEquals("1", router.settings().get("RFPower"));

        // 404 and -1 (router stopped) both show net_wifi_open, while 401 shows no toast.
        TaskResult missing = run(RouterUrls.baseUrl + "nothing.htm", true);
        assertEquals(404, missing.stateCode);
        assertEquals(str(R.string.net_wifi_open), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // mAuthPassword is static, so the wrong password applies to every RequestTask in the
        // process from this line on.
        RequestTask.mAuthPassword = "wrong";
        assertEquals(401, run(RouterApi.getUrl(1), true).stateCode);
        assertNull("401 shows no toast", ShadowToast.getTextOfLatestToast());

        router.stop();
        assertEquals(-1, run(RouterApi.getUrl(1), true).stateCode);
        assertEquals(str(R.string.net_wifi_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postSendsItsFormFields() {
        TaskParams params = new TaskParams("url", RouterUrls.setUrl + "?wlan_idx=0");
        params.put(RequestTask.PARAM_HTTP_METHOD, RequestTask.HTTP_POST);
        RequestTask task = new RequestTask(new WanInfoMapParser());
        // The & and the space in the value must reach the router's settings intact through the
        // form body.
        task.setPostParams(List.of(new BasicNameValuePair("ssid", "Birch&Co 2")));
        // syncExecute returns the result directly instead of through a listener.
        assertEquals("ok", task.syncExecute(params).retObj);
        assertEquals("Birch&Co 2", router.settings().get("ssid"));
    }

    @Test
    public void noRequestWithoutWifi() {
        // With Wi-Fi off, the task stops before any request: it shows net_wifi_close, getExtra()
        // is false, and the request log stays empty.
        joinWifi(false, 3);
        RequestTask task = new RequestTask(new WanInfoMapParser(), true);
        task.execute(new TaskParams("url", RouterApi.getUrl(1)));
        assertEquals(str(R.string.net_wifi_close), ShadowToast.getTextOfLatestToast());
        assertEquals(false, task.getExtra());
        assertEquals(0, router.requests().size());
    }

    @Test
    public void replyLinesBecomeMapsAndStatusWords() {
        // Lines are trimmed and blank lines skipped. A later key overwrites an earlier one, and a
        // line without '=' maps to an empty string, which leaves three keys: a, flag and empty.
        Map<?, ?> map = (Map<?, ?>) new WanInfoMapParser().parseString(" a=b=c \n\nflag\nempty=\na=last\n");
        assertEquals("last", map.get("a"));
        assertEquals("", map.get("flag"));
        assertEquals("", map.get("empty"));
        assertEquals(3, map.size());
        // A single line without '=' becomes that word trimmed and lowercased, which is the form
        // both reboot listeners test with startsWith. Empty text parses to null.
        assertEquals("doreboot", new WanInfoMapParser().parseString(" DoReboot\n"));
        assertNull(new WanInfoMapParser().parseString(""));

        ScheduleSettings schedule = (ScheduleSettings) new WlanScheduleParser()
                .parseString("wlanSch_getentry_1=wlanSchedule-1-0-5-0-360-1380");
        assertTrue(schedule.enabled);
        assertArrayEquals(new int[] { 1, 0, 1, 0, 0, 0, 0 }, schedule.dayValues);
        assertEquals(1380, schedule.endMinutes);
        ScheduleSettings broken = (ScheduleSettings) new WlanScheduleParser()
                .parseString("wlanSch_getentry_1=wlanSchedule-1-0");
        assertEquals(false, broken.enabled);

        ClientList users = (ClientList) new WlanUserListParser()
                .parseString("x=1\nwlanUserList=aa-11n-1-2-54M-YES-60|bb");
        assertEquals(2, users.getItems().size());
        assertTrue(users.getItems().get(0).energyConservation);
        assertEquals("60", users.getItems().get(0).expirationTime);
        assertEquals("bb", users.getItems().get(1).macAddress);
        assertEquals("", users.getItems().get(1).expirationTime);
    }

    @Test
    public void urlsAreBuiltForEachReadType() {
        String get = RouterUrls.baseUrl + "formMIBGet.htm";
        assertEquals("http://127.0.0.1/", RouterUrls.baseUrl);
        // Type 1 reads several bare keys after wlan_idx=0. An unknown type such as 99 gets
        // wlan_idx=0 alone.
        assertEquals(get + "?wlan_idx=0&ssid&pskValue&wanDhcp&encrypt&pppConnectStatus&hiddenSSID", RouterApi.getUrl(1));
        assertEquals(get + "?wlan_idx=0&wanDhcp=1&hostName&dhcpMtuSize", RouterApi.getUrl(4));
        assertEquals(get + "?urlFilterEnabled&urlFilterList", RouterApi.getUrl(21));
        assertEquals(get + "?hiddenSSID", RouterApi.getUrl(22));
        assertEquals(get + "?wlan_idx=0", RouterApi.getUrl(99));

        // buildUrl turns '|' into %7C, '路' into its three UTF-8 bytes and the space into %20, and
        // leaves the existing %25 as it is.
        assertEquals("http://h/s.htm?l=a%7Cb&n=%E8%B7%AF%20x&p=%25", HttpUtil.buildUrl("http://h/s.htm?l=a|b&n=路 x&p=%25"));
    }
}
