/*
 * Checks ItemList and ItemMaster together: an empty category sends the user to ItemMaster, a saved
 * item shows once ItemList resumes, a tap sends the item to BillMaster with a quantity, and edit
 * and delete act on the stored row.
 */
package com.mirerio.net.retailbilling;

import static com.mirerio.net.retailbilling.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ItemTest {
    @Test
    public void emptyCategoryOpensItemMasterAndTheSavedItemShowsOnReturn() {
        db().addCategory("Drinks");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ItemList.class)
                .putExtra("CatId", "1").putExtra("TableId", "3");
        // The controller is kept, unlike Screens.start, so this same ItemList can later be taken
        // through a restart.
        ActivityController<ItemList> controller = Robolectric.buildActivity(ItemList.class, open).setup();
        // With no items in the category, ItemList starts ItemMaster straight away.
        ItemMaster master = follow(controller.get(), ItemMaster.class);
        type(master, R.id.editTextItem, "Tea");
        type(master, R.id.editTextRate, "12.5");
        master.findViewById(R.id.btnSave).performClick();
        // Saving finishes ItemMaster instead of starting a new list.
        assertTrue(master.isFinishing());
        // The restart cycle is what makes ItemList reload, so the grid is read only after it.
        controller.pause().stop().restart().start().resume();
        GridView grid = (GridView) controller.get().findViewById(R.id.listViewItem);
        assertEquals("Tea", row(grid, 0, R.id.tvItemName));
        // A rate of 12.5 shows back as "12.5".
        assertEquals("12.5", row(grid, 0, R.id.tvRate));
    }

    @Test
    public void tapAddsToTheBillWithTheTypedQuantityOrOne() {
        db().addItem("Tea", 12.5, 1);
        ItemList items = start(ItemList.class, "CatId", "1", "TableId", "3");
        GridView grid = (GridView) items.findViewById(R.id.listViewItem);
        tap(grid, 0);
        Intent bill = next(items, BillMaster.class);
        assertEquals("1", bill.getStringExtra("ItemId"));
        assertEquals("3", bill.getStringExtra("TableId"));
        // An empty quantity field sends "1".
        assertEquals("1", bill.getStringExtra("Quantity"));
        // The quantity is read from ItemList's own field at tap time.
        type(items, R.id.editTextQty, "4");
        tap(grid, 0);
        assertEquals("4", next(items, BillMaster.class).getStringExtra("Quantity"));
    }

    @Test
    public void editChangesNameAndRateAndDeleteRemoves() {
        db().addItem("Tea", 12.5, 1);
        ItemList items = start(ItemList.class, "CatId", "1", "TableId", "3");
        GridView grid = (GridView) items.findViewById(R.id.listViewItem);
        longPress(grid, 0, 0);
        ItemMaster master = follow(items, ItemMaster.class);
        assertEquals("Tea", text(master, R.id.editTextItem));
        assertEquals("12.5", text(master, R.id.editTextRate));
        type(master, R.id.editTextItem, "Green Tea");
        type(master, R.id.editTextRate, "15");
        master.findViewById(R.id.btnSave).performClick();
        Cursor c = db().getItems("1");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Green Tea", c.getString(1));
        // The edit is checked against the stored row: the new name, and the rate 15 as a double.
        assertEquals(15.0, c.getDouble(2), 0);
        longPress(grid, 0, 1);
        // Delete empties the grid at once and removes the row.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, db().getItems("1").getCount());
    }

    @Test
    public void emptyNameStaysWithTheError() {
        ItemMaster master = start(ItemMaster.class, "CatId", "1", "TableId", "3");
        master.findViewById(R.id.btnSave).performClick();
        assertNotNull(((EditText) master.findViewById(R.id.editTextItem)).getError());
        // ItemMaster stays open on a blank name.
        assertFalse(master.isFinishing());
    }
}
