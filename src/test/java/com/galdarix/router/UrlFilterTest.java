package com.galdarix.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.router.activity.UrlFilterActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The URL filter. */
public class UrlFilterTest extends RouterTestBase {

    private UrlFilterActivity open() throws Exception {
        return openFromMenu(R.id.btn_settings_ip_filter);
    }

    /**
     * Collects the filter_url text of every row under show_filter_list in screen order, so a list
     * comparison also checks the ordering.
     */
    private static List<String> rows(UrlFilterActivity screen) {
        LinearLayout layout = screen.findViewById(R.id.show_filter_list);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            urls.add(((TextView) layout.getChildAt(i).findViewById(R.id.filter_url)).getText().toString());
        }
        return urls;
    }

    /**
     * Uses the same input field and Add button a user would, so the screen's checks on empty,
     * invalid, duplicate and excess entries all run.
     */
    private static void add(UrlFilterActivity screen, String url) {
        ((TextView) screen.findViewById(R.id.edit_filter_item0)).setText(url);
        screen.findViewById(R.id.add_url).performClick();
    }

    /** The parts of the last request's query, which must be a write. */
    private Set<String> lastWrite() {
        // Works on the copy of the requests taken here; the last one must be the Save write, or
        // the assertion fails with the request text as its message.
        List<String> all = router.requests();
        String request = all.get(all.size() - 1);
        assertTrue(request, request.startsWith("/formMIBSet.htm?"));
        // Pieces stay percent-encoded and go into a set, so callers compare key=value pairs
        // without regard to order; the '|' separator, for example, appears as %7C.
        return new HashSet<>(Arrays.asList(request.substring(request.indexOf('?') + 1).split("&")));
    }

    @Test
    public void filterListIsReadEditedSavedAndReadBack() throws Exception {
        UrlFilterActivity screen = open();
        // The read is answered off the main thread, so the test polls until both stored rows are
        // shown.
        waitFor(() -> rows(screen).size() == 2);
        assertEquals(List.of("news.example.org", "www.example.com"), rows(screen));
        assertTrue(((CheckBox) screen.findViewById(R.id.wifi_url_filter_switchbutton)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.show_filter_list).getVisibility());

        // A new entry goes on top of the list, and the input field is cleared for the next one.
        add(screen, "shop.example.net");
        assertEquals(List.of("shop.example.net", "news.example.org", "www.example.com"), rows(screen));
        assertEquals("", ((TextView) screen.findViewById(R.id.edit_filter_item0)).getText().toString());
        ((LinearLayout) screen.findViewById(R.id.show_filter_list)).getChildAt(1).findViewById(R.id.refuce_url).performClick();
        // The click above removed row 1, news.example.org, and left the other two in their order.
        assertEquals(List.of("shop.example.net", "www.example.com"), rows(screen));

        screen.findViewById(R.id.button_setup).performClick();
        waitFor(() -> str(R.string.net_set_success).equals(ShadowToast.getTextOfLatestToast()));
        // Save sends the switch as 1 and the rows in the screen's top-down order, joined by an
        // encoded '|'.
        assertEquals(Set.of("urlFilterEnabled=1", "urlFilterList=shop.example.net%7Cwww.example.com"), lastWrite());
        // The router keeps the decoded value, with a plain '|'.
        assertEquals("shop.example.net|www.example.com", router.settings().get("urlFilterList"));

        UrlFilterActivity again = open();
        waitFor(() -> rows(again).size() == 2);
        // Reopening reads the list back in the reverse of the order it was saved in.
        assertEquals(List.of("www.example.com", "shop.example.net"), rows(again));
    }

    @Test
    public void addRefusesEmptyInvalidDuplicateAndANinthRow() throws Exception {
        UrlFilterActivity screen = open();
        waitFor(() -> rows(screen).size() == 2);
        // Each refused add leaves its own toast: empty, malformed and duplicate entries are all
        // turned away before any row is added.
        add(screen, "");
        assertEquals("请输入网址再添加", ShadowToast.getTextOfLatestToast());
        add(screen, "not a url");
        assertEquals("网址无效，请检查输入内容", ShadowToast.getTextOfLatestToast());
        add(screen, "www.example.com");
        assertEquals("已经有相同的地址了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(screen).size());

        // Six more rows on top of the two loaded ones make 8, the cap that the next add hits.
        for (int i = 1; i <= 6; i++) {
            add(screen, "site" + i + ".example.com");
        }
        assertEquals(8, rows(screen).size());
        add(screen, "site7.example.com");
        assertEquals("最多允许输入8条数据", ShadowToast.getTextOfLatestToast());
        assertEquals(8, rows(screen).size());
    }

    @Test
    public void encodedListWithTheSwitchOffThenSaveOffAndFailedSave() throws Exception {
        router.settings().put("urlFilterEnabled", "0");
        // The list is stored with its separator still percent-encoded; the screen still shows two
        // rows, so it decodes the list before splitting it.
        router.settings().put("urlFilterList", "a.example.com%7Cb.example.com");
        UrlFilterActivity screen = open();
        waitFor(() -> rows(screen).size() == 2);
        assertEquals(List.of("b.example.com", "a.example.com"), rows(screen));
        CheckBox enable = screen.findViewById(R.id.wifi_url_filter_switchbutton);
        assertFalse(enable.isChecked());
        // With the filter off, both the list and the input area are hidden; turning the filter on
        // shows them again.
        assertEquals(View.GONE, screen.findViewById(R.id.show_filter_list).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linear_filter_list).getVisibility());
        enable.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.show_filter_list).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_filter_list).getVisibility());

        // Turning the switch back off before Save means the write carries only urlFilterEnabled=0
        // and no list at all.
        enable.performClick();
        screen.findViewById(R.id.button_setup).performClick();
        waitFor(() -> str(R.string.net_set_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Set.of("urlFilterEnabled=0"), lastWrite());

        // Once the router stops answering, Save ends in the net_failed toast instead of success.
        router.stop();
        screen.findViewById(R.id.button_setup).performClick();
        waitFor(() -> str(R.string.net_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
