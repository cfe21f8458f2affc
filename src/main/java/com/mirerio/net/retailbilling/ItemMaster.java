/*
 * Holds an item form whose mode depends on the starting extras: with ItemId it prefills and later
 * updates that item, otherwise it inserts a new item under CatId. The button and the menu's save
 * both go through saveItem, which checks the name, writes, and finishes. The extras bundle is kept
 * from onCreate, so saveItem chooses update or insert from the same bundle that prefilled the
 * form.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Creates an item in the category given by "CatId", or edits one when the intent carries
 * "ItemId". It then finishes, back to ItemList, which reloads its grid.
 */
public class ItemMaster extends Activity {
    EditText editTextItem, editTextRate;
    Button btnSave;
    DatabaseHelper db;
    /**
     * The starting extras; saveItem reads ItemId or CatId from this bundle.
     */
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_master);
        setTitle("Item");
        editTextItem = (EditText) findViewById(R.id.editTextItem);
        editTextRate = (EditText) findViewById(R.id.editTextRate);
        btnSave = (Button) findViewById(R.id.btnSave);
        extras = getIntent().getExtras();
        // ItemName and ItemRate are prefilled only when editing, that is, when ItemId is present.
        if (extras.containsKey("ItemId")) {
            editTextItem.setText(extras.getString("ItemName"));
            editTextRate.setText(extras.getString("ItemRate"));
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                saveItem();
            }
        });
    }

    /**
     * An empty rate is saved as 0.0.
     */
    private void saveItem() {
        db = new DatabaseHelper(getApplicationContext());
        // Only the name is required; a blank name writes nothing and leaves the screen open with
        // an error, as ItemTest checks.
        if (editTextItem.getText().toString().length() > 0) {
            Double rate = 0.0;
            if (editTextRate.getText().toString().length() > 0) {
                // Text such as "12.5" or "15" parses; text that parseDouble cannot read throws
                // NumberFormatException from here.
                rate = Double.parseDouble(editTextRate.getText().toString());
            }
            if (extras.containsKey("ItemId")) {
                // An edit passes the ItemId string as it is and does not change the item's
                // category.
                db.updateItem(extras.getString("ItemId"), editTextItem.getText().toString(), rate);
            } else {
                // CatId travels as a string extra and is parsed to an int for the insert, so a new
                // item needs a numeric CatId.
                db.addItem(editTextItem.getText().toString(), rate, Integer.parseInt(extras.getString("CatId")));
            }
            finish();
        } else {
            editTextItem.setError("Please fill out item name.");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.master_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_back) {
            // Back finishes without saving anything.
            finish();
        }
        else if (id == R.id.action_save) {
            // Runs the same check and write as the button.
            saveItem();
        }
        return super.onOptionsItemSelected(item);
    }
}
