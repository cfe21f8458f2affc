/*
 * Drives BillMaster the way the item and home screens start it, then checks the bill HTML handed
 * to its WebView, the table's booked flag, and the rows the database keeps. Every test begins from
 * the same seed and relies on insert order giving ids 1 and 2 to T1 and T2, and to Tea and Cake.
 * Bills are compared after each run of tags collapses to "|", so the checks pin down the order of
 * the shown text but not the markup.
 */
package com.mirerio.net.retailbilling;

import static com.mirerio.net.retailbilling.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BillTest {
    @Before
    public void seed() {
        // The last field is the use; "Restaurant" makes bills print Table No, which
        // otherUsePrintsNameInsteadOfTableNo switches off.
        db().addBusinessSetup("Corner Cafe", "Main St", "555", "", "Thank you", "Restaurant");
        db().addTables("T1");
        db().addTables("T2");
        // Tea at 40.0 and Cake at 100.0, both in category 1, give the round totals checked below.
        db().addItem("Tea", 40.0, 1);
        db().addItem("Cake", 100.0, 1);
    }

    /** Opens BillMaster as ItemList does when an item is tapped. */
    private static BillMaster add(String tableId, String itemId, String qty) {
        return start(BillMaster.class, "TableId", tableId, "CatId", "1", "ItemId", itemId, "Quantity", qty);
    }

    /** The bill's HTML with each run of tags made one "|". */
    private static String shown(BillMaster bill) {
        WebView web = (WebView) bill.findViewById(R.id.webViewBill);
        // Takes the HTML most recently given to loadDataWithBaseURL, so a reload after a button
        // press is seen; for example "<td><b>Tea</b></td>" becomes "|Tea|".
        return shadowOf(web).getLastLoadDataWithBaseURL().data.replaceAll("(<[^>]+>)+", "|");
    }

    private static int booked(String tableId) {
        Cursor c = db().getTables();
        // Scans every table row for the id and returns its is_book column; -1 means the id was not
        // found.
        while (c.moveToNext()) {
            if (c.getString(0).equals(tableId)) {
                return c.getInt(2);
            }
        }
        return -1;
    }

    @Test
    public void anItemOpensABillForAFreeTableAndBooksIt() {
        String bill = shown(add("1", "1", "2"));
        // The bill is the first one, so Bill No is 1; the setup fields print in the order name,
        // address, mobile.
        assertTrue(bill.startsWith("|Corner Cafe|Main St|Mobile No : 555|Table No : T1|Bill No : 1|"));
        // 2 × 40.0 gives a line of 80.0; Item Count adds up quantities, not lines.
        assertTrue(bill.contains("|Tea|2|40.0|80.0|Item Count : 2|Total : 80.0|Thank you|"));
        assertEquals(1, booked("1"));
        // Only the billed table becomes booked.
        assertEquals(0, booked("2"));
    }

    @Test
    public void moreItemsForTheSameTableLandOnTheSameBill() {
        add("1", "1", "2");
        add("1", "2", "1");
        // Tea is added as 2 and then as 3 and shows as one line of 5, so quantities merge per
        // item: 5 × 40 + 1 × 100 = 300, and 2 + 1 + 3 = 6 items.
        String bill = shown(add("1", "1", "3"));
        assertTrue(bill.contains("|Cake|1|100.0|100.0|"));
        assertTrue(bill.contains("|Tea|5|40.0|200.0|"));
        assertTrue(bill.contains("|Item Count : 6|Total : 300.0|"));
        // All three adds landed on a single bill.
        assertEquals(1, db().getBillCount().getCount());
    }

    @Test
    public void gstAndAdvanceAreSavedAndShownAndTheGstIsOfferedNext() {
        BillMaster bill = add("1", "1", "5");
        type(bill, R.id.gstEditText, "5");
        type(bill, R.id.advEditText, "50");
        bill.findViewById(R.id.btnAdvance).performClick();
        // GST of 5% on 200 is 10.0, and the advance is taken off: 200 + 10 − 50 = 160.0.
        assertTrue(shown(bill).contains("|GST(5.0%) : 10.0|Advance : 50.0|Item Count : 5|Total : 160.0|"));
        // A new bill for another table starts with the last saved GST rate, shown as a double.
        assertEquals("5.0", text(add("2", "1", "1"), R.id.gstEditText));
    }

    @Test
    public void viewBillAddsNothingAndItsButtonAndMenuLeadOn() {
        add("1", "1", "2");
        // Started the way MyActivity opens a booked table.
        BillMaster view = start(BillMaster.class, "TableId", "1", "ViewBill", "1");
        assertTrue(shown(view).contains("|Tea|2|40.0|80.0|"));
        // Bill 1 still has one sales line, so viewing added nothing.
        assertEquals(1, db().getSalesItem(1).getCount());
        view.findViewById(R.id.btnNewBill).performClick();
        // New Bill goes home, and the menu's new entry starts CategoryList for the same table.
        next(view, MyActivity.class);
        menu(view, R.id.action_new);
        assertEquals("1", next(view, CategoryList.class).getStringExtra("TableId"));
    }

    @Test
    public void printFinishesTheBillAndFreesTheTable() {
        add("1", "1", "2").findViewById(R.id.btnPrint).performClick();
        // Print closes the open bill: the table has no open bill left and is free again.
        assertEquals(0, db().getSalesMasterByTab("1").getCount());
        assertEquals(0, booked("1"));
        // The register is queried a day either side and then for today alone; both must find the
        // sale, so today's UTC date has to fall inside the bounds in both queries.
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        Cursor sales = db().salesRegister(today.minusDays(1).toString(), today.plusDays(1).toString());
        assertEquals(1, sales.getCount());
        sales.moveToFirst();
        // Column 3 holds the item count and column 4 the amount.
        assertEquals(2, sales.getInt(3));
        assertEquals(80.0, sales.getDouble(4), 0);
        assertEquals(1, db().salesRegister(today.toString(), today.toString()).getCount());
    }

    @Test
    public void otherUsePrintsNameInsteadOfTableNo() {
        // With the use set to Retail, the table name is labelled "Name :".
        db().updateBusinessSetup("Corner Shop", "", "", "", "", "Retail");
        String bill = shown(add("1", "1", "1"));
        assertTrue(bill.contains("|Name : T1|"));
        assertFalse(bill.contains("Table No"));
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        BillMaster bill = add("1", "1", "1");
        // True means the back key was consumed; a dialog with exit_msg is shown and the activity
        // does not finish.
        assertTrue(bill.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(bill.getString(R.string.exit_msg), shadowOf(dialog).getMessage().toString());
        assertFalse(bill.isFinishing());
    }
}
