/*
 * Adds a new category or renames an existing one. A CatId extra opens it in edit mode with CatName
 * prefilled, and saving then updates that category; without CatId, saving adds a new one. After a
 * successful save, and from the back menu item, it returns to CategoryList and passes the TableId
 * extra along, so the list stays tied to the same table. The hardware back key asks whether to
 * leave the app instead.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class CategoryMaster extends Activity {
    EditText editTextCatName;
    Button btnSave, btnDelete;
    DatabaseHelper db;
    Intent intentExt;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setTitle("Category");
        try {
            btnSave = (Button) findViewById(R.id.btnSave);
            editTextCatName = (EditText) findViewById(R.id.editTextCategory);

            intentExt = getIntent();
            extras = intentExt.getExtras();
            if (extras != null) {
                // Edit mode is chosen by the presence of the CatId key alone. The name comes from
                // CatName and may be empty if that key is absent.
                if (extras.containsKey("CatId")) {
                    editTextCatName.setText(extras.getString("CatName"));
                }
            }
            btnSave.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    saveCategory();
                }
            });
        }
        catch (SQLiteException se){

        }
    }
    private void saveCategory(){
        // A new helper is created on each save.
        db = new DatabaseHelper(getApplicationContext());
        // With null extras neither branch runs, so nothing is saved and no error is shown.
        if (extras != null) {
            if (extras.containsKey("CatId")) {
                if (editTextCatName.getText().toString().length() > 0) {
                    // The CatId string is passed as is. The list is reopened without checking how
                    // many rows the update changed.
                    db.updateCategory(getIntent().getExtras().getString("CatId"), editTextCatName.getText().toString());
                    Intent intent = new Intent(getApplicationContext(), CategoryList.class);
                    // TableId is forwarded so the category list, and any bill it leads to, stays
                    // on the same table. It is null if the caller did not set it.
                    intent.putExtra("TableId", getIntent().getExtras().getString("TableId"));
                    startActivity(intent);
                } else {
                    editTextCatName.setError("Please fill out category name.");
                }
            } else {
                if (editTextCatName.getText().toString().length() > 0) {
                    // The user moves on only when addCategory returns a positive value. Otherwise
                    // the form stays open with no message.
                    if (db.addCategory(editTextCatName.getText().toString()) > 0) {
                        Intent intent = new Intent(getApplicationContext(), CategoryList.class);
                        intent.putExtra("TableId", getIntent().getExtras().getString("TableId"));
                        startActivity(intent);
                    }
                } else {
                    editTextCatName.setError("Please fill out category name.");
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        switch (keyCode) {
            // Back is consumed and replaced by the exit dialog.
            case KeyEvent.KEYCODE_BACK:
                exitApp();
                b = true;
                break;
            default:
                break;
        }
        return b || super.onKeyDown(keyCode, event);
    }
    private void exitApp() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.gradient_bg_hover).setTitle(R.string.exit_title)
                .setMessage(R.string.exit_msg)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes goes to the home screen and ends the process. No just closes the
                        // dialog.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        System.exit(0);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.master_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back menu item returns to the category list without saving, keeping the TableId.
        if (id == R.id.action_back) {
            Intent intent = new Intent(getApplicationContext(), CategoryList.class);
            intent.putExtra("TableId", getIntent().getExtras().getString("TableId"));
            startActivity(intent);
        }
        else if (id == R.id.action_save) {
            saveCategory();
        }
        return super.onOptionsItemSelected(item);
    }
}
