/*
 * Home screen that reads the tables once in onCreate into four parallel arrays indexed by list
 * position, colours each row by its booked flag, and routes a tap by that same flag. Because the
 * arrays are filled only in onCreate, the colours and routing reflect the booked state at the time
 * the screen was created.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The start and home screen. With no business setup it opens BusinessSetup. It lists the tables,
 * a booked table in another colour than a free one. A free table starts a bill through
 * CategoryList; a booked one shows its open bill in BillMaster.
 */
public class MyActivity extends Activity {
    DatabaseHelper db;
    ListView listViewTab;
    String[] tab_id;
    String[] tab_name;
    /**
     * Resolved colour values, not resource ids, one per row, handed to CustomListView.
     */
    int[] tab_color;
    /**
     * True only when column 2 is exactly 1; any other value counts as free.
     */
    boolean[] tab_book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        db = new DatabaseHelper(getApplicationContext());
        Cursor cbs = db.getBusinessSetup();
        // This only starts BusinessSetup; the current activity keeps running, so the table list
        // below is still loaded and sits beneath the setup screen.
        if (cbs.getCount() == 0) {
            Intent intent = new Intent(getApplicationContext(), BusinessSetup.class);
            startActivity(intent);
        }
        // Only the row count was needed, so the cursor is closed at once.
        cbs.close();

        // Table rows come from SELECT *: 0 is id, 1 is name, 2 is is_book.
        Cursor c = db.getTables();
        tab_id = new String[c.getCount()];
        tab_name = new String[c.getCount()];
        tab_color = new int[c.getCount()];
        tab_book = new boolean[c.getCount()];
        int i = 0;
        if (c.moveToFirst()) {
            do {
                tab_id[i] = c.getString(0);
                tab_name[i] = c.getString(1);
                // HomeTest's bookTable(2, 1) is what makes table 2 read as booked here.
                tab_book[i] = c.getInt(2) == 1;
                tab_color[i] = getResources().getColor(tab_book[i] ? R.color.table_booked : R.color.table_free);
                i++;
            } while (c.moveToNext());
        }
        c.close();
        listViewTab = (ListView) findViewById(R.id.listViewTable);
        // Rows keep the cursor's order from getTables; HomeTest relies on the newest table coming
        // first.
        listViewTab.setAdapter(new CustomListView(MyActivity.this, tab_id, tab_name, tab_color));
        listViewTab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if (tab_book[position]) {
                    intent = new Intent(getApplicationContext(), BillMaster.class);
                    // BillTest shows that this view path adds no item, so opening a booked table
                    // only displays its bill.
                    intent.putExtra("ViewBill", "1");
                } else {
                    intent = new Intent(getApplicationContext(), CategoryList.class);
                }
                // Both paths receive the table id, which CategoryList forwards and BillMaster uses
                // to find the table's bill.
                intent.putExtra("TableId", tab_id[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_new:
                startActivity(new Intent(getApplicationContext(), TableMaster.class));
                break;
            case R.id.action_setup:
                startActivity(new Intent(getApplicationContext(), BusinessSetup.class));
                break;
            case R.id.about:
                startActivity(new Intent(getApplicationContext(), AboutUs.class));
                break;
            case R.id.help:
                startActivity(new Intent(getApplicationContext(), UserManual.class));
                break;
        }
        // An id with no case starts nothing.
        return super.onOptionsItemSelected(item);
    }
}
