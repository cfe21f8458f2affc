/*
 * Shows the stored categories as a list and routes each action to another screen: a tap opens that
 * category's items, the context menu edits or deletes, and the options menu adds a category or
 * leaves. cat_id and cat_name are parallel arrays filled by displayList in cursor order, and every
 * handler indexes them by list position, so they must be rebuilt whenever the rows change. The
 * table id is read from the starting intent each time it is needed and is forwarded unchanged.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lists the categories. It needs the "TableId" extra and passes it on to every screen it opens.
 */
public class CategoryList extends Activity {
    /**
     * Set by displayList and kept so the delete handler can reuse it.
     */
    DatabaseHelper dbHelper;
    ListView listViewCat;
    /**
     * Index i holds the id of the row at list position i; cat_name runs parallel to it.
     */
    String[] cat_id;
    String[] cat_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        setTitle("Category");
        listViewCat = (ListView) findViewById(R.id.listViewCategory);
        // Fills the arrays that the tap and context-menu handlers index by position.
        displayList();
        registerForContextMenu(listViewCat);
        listViewCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ItemList.class);
                intent.putExtra("CatId", cat_id[position]);
                intent.putExtra("TableId", getIntent().getExtras().getString("TableId"));
                startActivity(intent);
            }
        });
    }

    /**
     * Category rows come from SELECT *: 0 is id, 1 is name.
     */
    private void displayList() {
        // A new helper is made on each reload and replaces the one held for delete.
        dbHelper = new DatabaseHelper(getApplicationContext());
        Cursor c = dbHelper.getCategory();
        // Both arrays are sized from the row count before the loop, so index i matches list
        // position; with no rows they are empty and moveToFirst returns false, leaving an empty
        // list.
        cat_id = new String[c.getCount()];
        cat_name = new String[c.getCount()];
        int i = 0;
        if (c.moveToFirst()) {
            do {
                cat_id[i] = c.getString(0);
                cat_name[i] = c.getString(1);
                i++;
            } while (c.moveToNext());
        }
        // The strings are already copied into the arrays, so the cursor can be closed before the
        // adapter is built.
        c.close();
        // A fresh adapter is set on every call, so a reload after a delete replaces the old rows.
        listViewCat.setAdapter(new CustomCategoryList(CategoryList.this, cat_id, cat_name));
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(contextMenu, view, menuInfo);
        getMenuInflater().inflate(R.menu.context_menu, contextMenu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // info.position is the long-pressed row, which lines up with the arrays because they were
        // filled in list order.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        switch (menuItem.getItemId()) {
            case R.id.action_edit:
                Intent intent = new Intent(getApplicationContext(), CategoryMaster.class);
                // The current id and name let CategoryMaster prefill its field, as CategoryTest
                // checks.
                intent.putExtra("CatId", cat_id[info.position]);
                intent.putExtra("CatName", cat_name[info.position]);
                intent.putExtra("TableId", getIntent().getExtras().getString("TableId"));
                startActivity(intent);
                break;
            case R.id.action_delete:
                // The list is reloaded straight after the delete so the arrays and rows drop the
                // removed category; otherwise later taps would index stale positions.
                dbHelper.deleteCategory(cat_id[info.position]);
                displayList();
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        // Returning true marks the edit or delete as handled.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.general_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_new:
                Intent intent = new Intent(getApplicationContext(), CategoryMaster.class);
                intent.putExtra("TableId", getIntent().getExtras().getString("TableId"));
                startActivity(intent);
                break;
            case R.id.home:
                startActivity(new Intent(getApplicationContext(), MyActivity.class));
                break;
            case R.id.about:
                startActivity(new Intent(getApplicationContext(), AboutUs.class));
                break;
            case R.id.help:
                startActivity(new Intent(getApplicationContext(), UserManual.class));
                break;
        }
        // An id with no case starts nothing and only reaches the superclass.
        return super.onOptionsItemSelected(item);
    }
}
