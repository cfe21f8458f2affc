/*
 * Checks that a table name is present, inserts it, and starts the home screen, which then lists
 * the new table.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Adds a table, then returns to the home screen.
 */
public class TableMaster extends Activity {
    EditText editTextTable;
    Button btnSave;
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_master);
        setTitle("Table");
        editTextTable = (EditText) findViewById(R.id.editTextTable);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                saveTable();
            }
        });
    }

    private void saveTable() {
        // A new helper is made for each save.
        db = new DatabaseHelper(getApplicationContext());
        // A blank name writes nothing and starts nothing, as HomeTest checks.
        if (editTextTable.getText().toString().length() > 0) {
            db.addTables(editTextTable.getText().toString());
            // A new MyActivity is started rather than finishing this screen, so this screen stays
            // in the back stack beneath it.
            Intent intent = new Intent(getApplicationContext(), MyActivity.class);
            startActivity(intent);
        } else {
            editTextTable.setError("Please fill out table name.");
        }
    }
}
