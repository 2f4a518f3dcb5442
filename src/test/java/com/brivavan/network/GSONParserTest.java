package com.brivavan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.brivavan.model.MenuItemModel;
import com.brivavan.model.MenuModel;
import com.brivavan.model.SubMenuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GSONParserTest {

    @Test
    public void readsTheMenuWithNestedSubMenus() {
        String json = "{\"node\":[{\"slug\":\"NEWS\",\"name\":\"News\",\"api_url\":\"http://h/news\",\"priority\":1,"
                + "\"sub_menu\":[{\"slug\":\"LATEST\",\"api_url\":\"http://h/latest&p=1\","
                + "\"sub_menu\":[{\"slug\":\"DEEP\",\"api_url\":\"http://h/deep\"}]}]},"
                + "{\"slug\":\"GALLERY\",\"priority\":3}],\"pagelimit\":10}";

        MenuModel menu = new GSONParser().getModel(json, MenuModel.class);

        assertEquals(2, menu.getMenuItemList().size());
        assertEquals(Integer.valueOf(10), menu.getPagelimit());
        MenuItemModel news = menu.getMenuItemList().get(0);
        assertEquals("NEWS", news.getSlug());
        assertEquals("http://h/news", news.getApiUrl());
        SubMenuModel latest = news.getSubMenu().get(0);
        assertEquals("http://h/latest&p=1", latest.getApiUrl());
        assertEquals("http://h/deep", latest.getSubMenu().get(0).getApiUrl());
    }

    @Test
    public void answersNullForBadOrMissingJson() {
        GSONParser parser = new GSONParser();
        assertNull(parser.getModel("{\"node\":[{\"slug\":", MenuModel.class));
        assertNull(parser.getModel("<html>Not found</html>", MenuModel.class));
        assertNull(parser.getModel(null, MenuModel.class));
    }
}
