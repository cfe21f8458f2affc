/*
 * Edits the business profile (name, address, mobile, email, bill footer, and Restaurant or other
 * use) that BillMaster prints on bills. On create it fills the fields from the first setup row, if
 * there is one, and checks the matching radio button. saveBusiness requires a name. It inserts a
 * row when none exists and updates otherwise, then opens table setup if no tables exist yet, or
 * the main screen if they do. The back key asks whether to leave the app.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class BusinessSetup extends Activity {
    EditText editTextName, editTextAddress, editTextMobile, editTextEmail, editTextFoot;
    Button btnSave;
    DatabaseHelper db;

    RadioGroup radioGroupUse;
    RadioButton radioButtonUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_setup);
        setTitle("Setup");

        editTextName = (EditText) findViewById(R.id.editTextBusiness);
        editTextAddress = (EditText) findViewById(R.id.editTextAddress);
        editTextMobile = (EditText) findViewById(R.id.editTextMobile);
        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        editTextFoot = (EditText) findViewById(R.id.editTextFoot);

        radioGroupUse = (RadioGroup) findViewById(R.id.radioGroupUse);

        btnSave = (Button) findViewById(R.id.btnSave);

        RadioButton radioRest = (RadioButton) findViewById(R.id.radioButtonRest);
        RadioButton radioOther = (RadioButton) findViewById(R.id.radioButtonOther);

        db = new DatabaseHelper(getApplicationContext());
        Cursor cbs = db.getBusinessSetup();

        // Columns 1 to 6 map in order to name, address, mobile, email, footer and use type. Column
        // 0 is not read here.
        if(cbs.getCount() > 0) {
            if (cbs.moveToFirst()) {

                editTextName.setText(cbs.getString(1));
                editTextAddress.setText(cbs.getString(2));
                editTextMobile.setText(cbs.getString(3));
                editTextEmail.setText(cbs.getString(4));
                editTextFoot.setText(cbs.getString(5));

                // Any stored type containing "Restaurant" selects the restaurant option, and
                // everything else selects the other option. With no setup row, this code checks
                // neither button.
                if(cbs.getString(6).contains("Restaurant"))
                    radioRest.setChecked(true);
                else
                    radioOther.setChecked(true);
            }
        }
        cbs.close();
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                saveBusiness();
            }
        });
    }
    /**
     * Shared by the save button and the save menu item. It reads the checked radio button and then
     * inserts or updates depending on whether a setup row exists.
     */
    private void saveBusiness(){
        try {
            Cursor cbs = db.getBusinessSetup();
            // get selected radio button from radioGroup
            int selectedId = radioGroupUse.getCheckedRadioButtonId();
            // find the radiobutton by returned id
            radioButtonUse = (RadioButton) findViewById(selectedId);

            // The use type stored is the checked button's label text. That text is what this
            // screen and BillMaster later search for "Restaurant".
            if (cbs.getCount() == 0) {
                if (editTextName.getText().toString().length() > 0) {
                    // A radio option must be checked here. With none checked, radioButtonUse is
                    // null, getText throws, and the catch below shows the exception as a toast.
                    db.addBusinessSetup(editTextName.getText().toString(),
                            editTextAddress.getText().toString(),
                            editTextMobile.getText().toString(),
                            editTextEmail.getText().toString(),
                            editTextFoot.getText().toString(),
                            radioButtonUse.getText().toString());
                } else {
                    editTextName.setError("Please fill out your business name.");
                    // The cursor is closed before the early return so the validation path does not
                    // leave it open.
                    cbs.close();
                    return;
                }
            } else {
                if (editTextName.getText().toString().length() > 0) {
                    db.updateBusinessSetup(editTextName.getText().toString(),
                            editTextAddress.getText().toString(),
                            editTextMobile.getText().toString(),
                            editTextEmail.getText().toString(),
                            editTextFoot.getText().toString(),
                            radioButtonUse.getText().toString());
                } else {
                    editTextName.setError("Please fill out your business name.");
                    cbs.close();
                    return;
                }
            }
            // Navigation runs only after a save. An empty name returned above, so the error stays
            // on this screen.
            Cursor c = db.getTables();
            // With no tables yet, the user goes to TableMaster to create them first; otherwise to
            // MyActivity.
            if (c.getCount() <= 0){
                Intent intentTab = new Intent(getApplicationContext(), TableMaster.class);
                startActivity(intentTab);
            }
            else {
                Intent intentH = new Intent(getApplicationContext(), MyActivity.class);
                startActivity(intentH);
            }
            c.close();
            cbs.close();
        }
        catch(Exception e){
            // Any failure, database or otherwise, is shown to the user as a toast, and the screen
            // stays open.
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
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
        // The back menu item returns to MyActivity without saving. The save item takes the same
        // path as the button.
        if (id == R.id.action_back) {
            Intent intent = new Intent(getApplicationContext(), MyActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.action_save) {
            saveBusiness();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        switch (keyCode) {
            // Consumes the back key and shows the exit dialog instead of closing only this screen.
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
}
