/*
 * Shows the items of one category in a grid, read from the database using the CatId extra, and
 * lets the user pick an item to bill or manage the item list. A tap sends the table, category,
 * item id and the typed quantity on to BillMaster. The context menu edits an item in ItemMaster or
 * deletes it, and the options menu opens ItemMaster for a new item or other screens. Item ids,
 * names and rates are held in three parallel arrays indexed by grid position; onCreate and
 * displayList rebuild them whenever the cursor is re-read, so every handler depends on the arrays
 * matching the adapter.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

public class ItemList extends Activity {
    DatabaseHelper dbHelper;
    GridView listViewIt;
    EditText editTextQty;
    /**
     * Parallel arrays: index i holds the id, name and rate of the item shown at grid position i.
     */
    String[] item_id;
    String[] item_name;
    Double[] item_rate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        setTitle("Items");
        editTextQty=(EditText)findViewById(R.id.editTextQty);
        dbHelper=new DatabaseHelper(getApplicationContext());
        try {
            // getExtras() must carry CatId (and TableId for the later intents); without extras the
            // call throws and the empty catch leaves the screen without a list.
            Cursor c = dbHelper.getItems(getIntent().getExtras().getString("CatId"));
            // An empty category opens ItemMaster so the first item can be added, while this screen
            // still builds its empty grid underneath.
            if (c.getCount()==0){
                Intent intent=new Intent(getApplicationContext(),ItemMaster.class);
                intent.putExtra("TableId",getIntent().getExtras().getString("TableId"));
                intent.putExtra("CatId",getIntent().getExtras().getString("CatId"));
                startActivity(intent);
            }
            item_rate = new Double[c.getCount()];
            item_name = new String[c.getCount()];
            item_id = new String[c.getCount()];
            int i = 0;
            if (c != null && c.moveToFirst()) {
                do {
                    // Column indexes follow the SELECT * order of tbl_items: 0 id, 1 it_name, 2
                    // sl_rate.
                    item_rate[i] = c.getDouble(2);
                    item_name[i] = c.getString(1);
                    item_id[i]=c.getString(0);
                    i++;
                } while (c.moveToNext());
            }
            c.close();
            CustomItemList adapter=new CustomItemList(ItemList.this,item_rate,item_name,item_id);
            listViewIt=(GridView)findViewById(R.id.listViewItem);
            listViewIt.setAdapter(adapter);
            // Registering the grid makes a long press open the context menu handled in
            // onContextItemSelected.
            registerForContextMenu(listViewIt);
            listViewIt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intentIt = new Intent(getApplicationContext(), BillMaster.class);
                    intentIt.putExtra("TableId", getIntent().getExtras().getString("TableId"));
                    intentIt.putExtra("CatId", getIntent().getExtras().getString("CatId"));
                    intentIt.putExtra("ItemId",item_id[position]);
                    // An empty quantity field sends "1". Any other text is passed on as typed,
                    // without checking that it is a number.
                    if(editTextQty.getText().toString().length() > 0){
                        intentIt.putExtra("Quantity", editTextQty.getText().toString());
                    }else {
                        intentIt.putExtra("Quantity", "1");
                    }
                    startActivity(intentIt);
                }
            });

            listViewIt.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning false leaves the long press unconsumed, so the registered context
                    // menu still opens.
                    return false;
                }
            });
        }catch (Exception ex){

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the grid when the user comes back, for example after adding or editing an item
        // in ItemMaster.
        displayList();
    }

    /**
     * Re-queries the same category and rebuilds the arrays and the adapter. It relies on
     * listViewIt having been assigned in onCreate.
     */
    private void displayList(){
        dbHelper=new DatabaseHelper(getApplicationContext());
        try {
            Cursor c = dbHelper.getItems(getIntent().getExtras().getString("CatId"));
            item_rate = new Double[c.getCount()];
            item_name = new String[c.getCount()];
            item_id=new String[c.getCount()];
            int i = 0;
            if (c != null && c.moveToFirst()) {
                do {
                    item_rate[i] = c.getDouble(2);
                    item_name[i] = c.getString(1);
                    item_id[i]=c.getString(0);
                    i++;
                } while (c.moveToNext());
            }
            c.close();
            CustomItemList adapter=new CustomItemList(ItemList.this,item_rate,item_name,item_id);
            listViewIt.setAdapter(adapter);
        }catch (Exception ex){

        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(contextMenu, view, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, contextMenu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // info.position indexes the parallel arrays, so they must still match the adapter the menu
        // was opened on.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        switch (menuItem.getItemId()) {
            case R.id.action_edit:
                Intent intent = new Intent(getApplicationContext(), ItemMaster.class);
                intent.putExtra("TableId", getIntent().getExtras().getString("TableId"));
                intent.putExtra("CatId", getIntent().getExtras().getString("CatId"));
                intent.putExtra("ItemId", item_id[info.position]);
                intent.putExtra("ItemName", item_name[info.position]);
                // The rate is passed as its Double string form, e.g. 50.0 becomes "50.0".
                intent.putExtra("ItemRate", item_rate[info.position].toString());
                startActivity(intent);
                break;
            case R.id.action_delete:
                // Deletes by item id and then reloads the grid from the database.
                deleteItem(info.position);
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.general_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                Intent intentHome = new Intent(getApplicationContext(), MyActivity.class);
                startActivity(intentHome);
                break;
            case R.id.action_new:
                Intent intent = new Intent(getApplicationContext(), ItemMaster.class);
                intent.putExtra("TableId", getIntent().getExtras().getString("TableId"));
                intent.putExtra("CatId", getIntent().getExtras().getString("CatId"));
                startActivity(intent);
                break;
            case R.id.about:
                Intent intentA=new Intent(getApplicationContext(),AboutUs.class);
                startActivity(intentA);
                break;
            case R.id.help:
                Intent intentH=new Intent(getApplicationContext(),UserManual.class);
                startActivity(intentH);
                break;
        }
        // The super call's result is returned even after a case above has started an activity.
        return super.onOptionsItemSelected(item);
    }

    private void changeView(){
        // Switches the grid to as many 150-pixel columns as fit, with centred text.
        listViewIt.setColumnWidth(150);
        listViewIt.setNumColumns(GridView.AUTO_FIT);
        listViewIt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    private void deleteItem(int position){
        try {
            dbHelper.deleteItem(item_id[position]);
            displayList();
        }catch (Exception ex){

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so it asks for confirmation instead of returning to the previous
        // screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    private void exitApp(){
        new AlertDialog.Builder(ItemList.this)
                .setIcon(R.drawable.gradient_bg_hover)
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_msg).
                setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On "yes" it shows the home screen and then ends the whole process with
                        // System.exit(0); "no" only dismisses the dialog.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        System.exit(0);
                    }
                })
                .setNegativeButton(R.string.no,null)
                .show();
    }
}
