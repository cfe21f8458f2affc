/*
 * Checks the category screens end to end through Screens: adding from the menu, renaming and
 * deleting from the context menu, and the blank-name guard, including that TableId is passed
 * through to ItemList.
 */
package com.mirerio.net.retailbilling;

import static com.mirerio.net.retailbilling.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Test
    public void newCategoryShowsInTheListAndOpensItsItems() {
        // TableId 3 is checked only for being passed on; no table row is needed.
        CategoryList categories = start(CategoryList.class, "TableId", "3");
        menu(categories, R.id.action_new);
        CategoryMaster master = follow(categories, CategoryMaster.class);
        type(master, R.id.editTextCategory, "Drinks");
        master.findViewById(R.id.btnSave).performClick();
        categories = follow(master, CategoryList.class);
        ListView list = (ListView) categories.findViewById(R.id.listViewCategory);
        assertEquals("Drinks", row(list, 0, R.id.tvItemName));
        tap(list, 0);
        Intent items = next(categories, ItemList.class);
        // The first category saved gets id 1.
        assertEquals("1", items.getStringExtra("CatId"));
        assertEquals("3", items.getStringExtra("TableId"));
    }

    @Test
    public void editRenamesAndDeleteRemoves() {
        db().addCategory("Drinks");
        db().addCategory("Snacks");
        CategoryList categories = start(CategoryList.class, "TableId", "3");
        ListView list = (ListView) categories.findViewById(R.id.listViewCategory);
        // Context-menu index 0 is edit.
        longPress(list, 0, 0);
        CategoryMaster master = follow(categories, CategoryMaster.class);
        assertEquals("Drinks", text(master, R.id.editTextCategory));
        type(master, R.id.editTextCategory, "Juices");
        master.findViewById(R.id.btnSave).performClick();
        categories = follow(master, CategoryList.class);
        list = (ListView) categories.findViewById(R.id.listViewCategory);
        assertEquals("Juices", row(list, 0, R.id.tvItemName));
        // Index 1 deletes, and the list reloads in place, leaving only Snacks; the adapter's item
        // is its id, so Snacks shows as "2".
        longPress(list, 0, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2", list.getAdapter().getItem(0));
    }

    @Test
    public void emptyNameStaysWithTheError() {
        CategoryMaster master = start(CategoryMaster.class, "TableId", "3");
        master.findViewById(R.id.btnSave).performClick();
        assertNotNull(((EditText) master.findViewById(R.id.editTextCategory)).getError());
        // A blank name starts no screen.
        assertNull(shadowOf(master).getNextStartedActivity());
    }
}
