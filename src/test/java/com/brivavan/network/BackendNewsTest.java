package com.brivavan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brivavan.R;
import com.brivavan.application.GlobalApplication;
import com.brivavan.model.MenuItemModel;
import com.brivavan.model.MenuModel;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.NewsModel;
import com.brivavan.stubserver.BackendServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's own request and parser against the backend stand-in: the menu, and news pages and search. */
@RunWith(RobolectricTestRunner.class)
public class BackendNewsTest {

    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    private static NewsModel news(String url) {
        return new GSONParser().getModel(NetworkTask.getInstance().getResponseFromUrl(url), NewsModel.class);
    }

    private static List<String> titles(NewsModel model) {
        List<String> titles = new ArrayList<String>();
        for (NewsItemModel item : model.getNewsItemList()) {
            titles.add(item.getPostTitle());
        }
        return titles;
    }

    @Test
    public void menuLeadsToNewsPagesAndSearch() {
        Application app = RuntimeEnvironment.getApplication();
        String menuJson = NetworkTask.getInstance().getResponseFromUrl(
                app.getString(R.string.base_url) + app.getString(R.string.menu_url));
        MenuModel menu = new GSONParser().getModel(menuJson, MenuModel.class);
        GlobalApplication global = (GlobalApplication) app;
        global.setMenuModel(menu);

        MenuItemModel newsMenu = menu.getMenuItemList().get(0);
        assertEquals("NEWS", newsMenu.getSlug());
        String latest = global.getSubMenuModelByName(newsMenu.getSubMenu(), "LATEST").getApiUrl();
        NewsModel page1 = news(latest);
        NewsModel page2 = news(latest.replace("&p=1", "&p=2"));
        assertFalse(page1.getNewsItemList().isEmpty());
        assertFalse(page2.getNewsItemList().isEmpty());
        for (String title : titles(page2)) {
            assertFalse(titles(page1).contains(title));
        }

        String stories = global.getSubMenuModelByName(
                global.getMenuItemModelByName("SEARCH").getSubMenu(), "STORIES").getApiUrl();
        int all = 0;
        for (int p = 1; p <= page1.getPagecount(); p++) {
            all += news(latest.replace("&p=1", "&p=" + p)).getNewsItemList().size();
        }
        NewsModel found = news(stories + "hatchback");
        assertTrue(found.getNewsItemList().size() > 0);
        assertTrue(found.getNewsItemList().size() < all);
        NewsModel none = news(stories + "zeppelin");
        assertTrue(none.getNewsItemList().isEmpty());
        assertNotNull(global.getMenuItemModelByName("APP CONFIG FILE"));
    }
}
