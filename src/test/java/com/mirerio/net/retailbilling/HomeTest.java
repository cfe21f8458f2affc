/*
 * Checks the home flow: first setup, then first table, then home; editing the saved setup; the
 * blank-name guards; routing by the booked flag; and the options menu. Tests that open the home
 * screen seed a setup row first, because without one MyActivity would start BusinessSetup.
 */
package com.mirerio.net.retailbilling;

import static com.mirerio.net.retailbilling.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void firstSetupLeadsToTableMasterAndTheTableShowsAtHome() {
        BusinessSetup setup = start(BusinessSetup.class);
        type(setup, R.id.editTextBusiness, "Corner Cafe");
        setup.findViewById(R.id.btnSave).performClick();
        // After the first save, BusinessSetup moves on to TableMaster.
        TableMaster tables = follow(setup, TableMaster.class);
        type(tables, R.id.editTextTable, "T1");
        tables.findViewById(R.id.btnSave).performClick();
        MyActivity home = follow(tables, MyActivity.class);
        assertEquals("T1", row((ListView) home.findViewById(R.id.listViewTable), 0, R.id.tvItemName));
        // Home starts nothing more, because a setup row now exists.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void savedSetupIsPrefilledAndUpdatedThenGoesHome() {
        db().addBusinessSetup("Corner Cafe", "Main St", "555", "a@b.c", "Thanks", "Restaurant");
        db().addTables("T1");
        BusinessSetup setup = start(BusinessSetup.class);
        assertEquals("Corner Cafe", text(setup, R.id.editTextBusiness));
        type(setup, R.id.editTextBusiness, "Corner Shop");
        ((RadioButton) setup.findViewById(R.id.radioButtonOther)).setChecked(true);
        menu(setup, R.id.action_save);
        // Saving over an existing setup goes home.
        next(setup, MyActivity.class);
        Cursor c = db().getBusinessSetup();
        // There is still one row, so the save updated the setup rather than adding one.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Corner Shop", c.getString(1));
        assertEquals("Retail", c.getString(6));
    }

    @Test
    public void emptyNamesStayOnTheirScreenWithTheError() {
        BusinessSetup setup = start(BusinessSetup.class);
        setup.findViewById(R.id.btnSave).performClick();
        assertNotNull(((EditText) setup.findViewById(R.id.editTextBusiness)).getError());
        assertNull(shadowOf(setup).getNextStartedActivity());
        // A blank name writes nothing.
        assertEquals(0, db().getBusinessSetup().getCount());

        TableMaster tables = start(TableMaster.class);
        tables.findViewById(R.id.btnSave).performClick();
        assertNotNull(((EditText) tables.findViewById(R.id.editTextTable)).getError());
        assertNull(shadowOf(tables).getNextStartedActivity());
        assertEquals(0, db().getTables().getCount());
    }

    @Test
    public void freeTableStartsABillAndBookedTableShowsItsBill() {
        db().addBusinessSetup("Corner Cafe", "", "", "", "", "Restaurant");
        db().addTables("T1");
        db().addTables("T2");
        // Marks table 2 as booked.
        db().bookTable(2, 1);
        MyActivity home = start(MyActivity.class);
        ListView list = (ListView) home.findViewById(R.id.listViewTable);
        // Newest first: T2 (booked), then T1 (free).
        assertNotEquals(((ColorDrawable) list.getChildAt(0).getBackground()).getColor(),
                ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        // Row 1 is T1, which is free, so it starts a bill through CategoryList; row 0 is T2, which
        // is booked, so it opens its bill for viewing.
        tap(list, 1);
        assertEquals("1", next(home, CategoryList.class).getStringExtra("TableId"));
        tap(list, 0);
        Intent bill = next(home, BillMaster.class);
        assertEquals("2", bill.getStringExtra("TableId"));
        assertTrue(bill.hasExtra("ViewBill"));
    }

    @Test
    public void menusOpenTheirScreensAndAboutAndHelpShowTheirText() {
        db().addBusinessSetup("Corner Cafe", "", "", "", "", "Restaurant");
        // The setup row keeps home from starting BusinessSetup, so the next started screen is the
        // one the menu opens.
        MyActivity home = start(MyActivity.class);
        menu(home, R.id.action_new);
        next(home, TableMaster.class);
        menu(home, R.id.action_setup);
        next(home, BusinessSetup.class);
        menu(home, R.id.about);
        AboutUs about = follow(home, AboutUs.class);
        // The about layout's content holds one TextView whose text is about_text.
        assertEquals(about.getString(R.string.about_text), shown(about));
        menu(home, R.id.help);
        UserManual help = follow(home, UserManual.class);
        assertEquals(help.getString(R.string.manual_text), shown(help));
    }

    private static String shown(Activity screen) {
        // Reads the first child of the content frame, which these layouts make a TextView.
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
