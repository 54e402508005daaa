/*
 * Checks that AMCheckitemList's total score is the sum of its items' scores, with a null score
 * adding nothing, and that it follows a changed score after refreshList. SQLiteManager is opened
 * on user.db before each test and disposed after.
 */
package com.cyderix.mobile.view;

import static org.junit.Assert.assertEquals;

import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.sqlite.SQLiteManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J31/J33: the total score shown under a checklist's items.
 */
@RunWith(RobolectricTestRunner.class)
public class AMCheckitemListTest {

    @Before
    public void open() {
        SQLiteManager.initialize(RuntimeEnvironment.getApplication(), "user.db");
    }

    @After
    public void close() {
        SQLiteManager.dispose();
    }

    private static GGuideSheetItemModel item(Integer score) {
        GGuideSheetItemModel item = new GGuideSheetItemModel();
        item.setScore(score);
        return item;
    }

    @Test
    public void totalScoreSumsTheItemsScoresAndFollowsAScoreChange() {
        List<GGuideSheetItemModel> items = new ArrayList<GGuideSheetItemModel>();
        items.add(item(30));
        // An item without a score adds nothing: 30 + 0 + 45 gives the 75 asserted below.
        items.add(item(null));
        items.add(item(45));
        AMCheckitemList listView = new AMCheckitemList(RuntimeEnvironment.getApplication());
        listView.init(items);

        assertEquals(75, listView.getTotalScore());

        // As the detail pane does on a score change: the item is updated, the list refreshed.
        items.get(1).setScore(20);
        listView.refreshList();
        // Once the null score becomes 20, the total is 30 + 20 + 45 = 95.
        assertEquals(95, listView.getTotalScore());
    }
}
