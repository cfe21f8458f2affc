/*
 * Builds, shows and prints the bill for one table or customer. On create it looks up the open
 * sales master for the TableId extra. If there is none and the intent is not a ViewBill, it
 * creates one, books the table and saves the GST and advance fields. Unless ViewBill is present,
 * it then adds the ItemId and Quantity line to that master. showBill renders the business header,
 * item lines, GST, advance and total as HTML in the WebView. The print button passes that WebView
 * to the system print service, then closes the bill and frees the table.
 */
package com.mirerio.net.retailbilling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BillMaster extends Activity {
    WebView webView;

    Button btnPrint, btnNewBill, btnShowBill;
    DatabaseHelper db;
    Bundle extras;
    Intent intentExt;
    EditText gstEditText, advEditText;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    Date date = new Date();
    /**
     * Holds the advance read from the sales master by the most recent showBill call.
     */
    Double advValue = 0.0;
    /**
     * sm_id is the sales master in use, and 0 means none was found or created. smid is the copy
     * read by the click listeners once onCreate finishes.
     */
    long sm_id = 0;long smid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_master);
        db = new DatabaseHelper(getApplicationContext());
        intentExt = getIntent();
        extras = intentExt.getExtras();
        gstEditText = (EditText) findViewById(R.id.gstEditText);
        advEditText = (EditText) findViewById(R.id.advEditText);

        // getPreferences is private to this activity, so the remembered GST default is not shared
        // with other screens. Only a positive value is prefilled, and a GST stored on the open
        // bill below overrides it.
        float gst = getPreferences(Context.MODE_PRIVATE).getFloat("gstval", 0.0f);
        if(gst > 0) {
            gstEditText.setText(Float.valueOf(gst).toString());
        }

        try {
            // Cursor columns used: 0 is the master id, 4 is GST and 5 is advance. A missing
            // TableId or a missing extras bundle throws, and the catch below turns that into a
            // toast.
            Cursor cm = db.getSalesMasterByTab(getIntent().getExtras().getString("TableId"));
            if(cm.getCount()> 0) {

                if (cm.moveToFirst()) {
                    sm_id = Long.parseLong(cm.getString(0));
                    // Only positive stored values are shown. A stored 0 leaves the field empty or
                    // holding the preference default.
                    if(Double.parseDouble(cm.getString(4)) > 0){
                        gstEditText.setText(cm.getString(4));
                    }
                    if(Double.parseDouble(cm.getString(5)) > 0){
                        advEditText.setText(cm.getString(5));
                    }
                }
            } else if(extras != null && !extras.containsKey("ViewBill")){
                sm_id = db.addSalesMaster(getIntent().getExtras().getString("TableId"));
                // Flag 1 marks the table occupied. Printing sets it back to 0.
                db.bookTable(Integer.parseInt(getIntent().getExtras().getString("TableId")), 1);
                // Runs after sm_id is set, so the prefilled GST default is written straight into
                // the new master.
                updateOtherValues();
            }
            // The item line is added to both new and existing bills. ItemId and Quantity must be
            // integer strings; a parse failure jumps to the catch, which only shows the message.
            if(extras != null && !extras.containsKey("ViewBill")) {
                if (sm_id > 0) {
                    db.addSalesItem(sm_id,
                            Integer.parseInt(getIntent().getExtras().getString("ItemId")),
                            Integer.parseInt(getIntent().getExtras().getString("Quantity")));
                }
            }
            cm.close();
        }catch(Exception e){
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
        smid = sm_id;

        webView = (WebView) findViewById(R.id.webViewBill);
        // The bill is rendered at once, even when sm_id is still 0.
        showBill(smid);

        btnPrint = (Button) findViewById(R.id.btnPrint);
        btnPrint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                createWebPrintJob(webView);
                // The bill is closed and the table freed right after the print request is made,
                // without waiting for the outcome of the print job.
                db.finishedBill(smid);
                db.bookTable(Integer.parseInt(getIntent().getExtras().getString("TableId")), 0);
            }
        });
        btnNewBill = (Button) findViewById(R.id.btnNewBill);
        btnNewBill.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), MyActivity.class);
                startActivity(intent);
            }
        });
        // Saves the GST and advance fields to the bill, then redraws it so the new figures appear
        // in the totals.
        btnShowBill = (Button) findViewById(R.id.btnAdvance);
        btnShowBill.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateOtherValues();
                showBill(smid);
            }
        });
    }
    /**
     * Writes the GST and advance fields to sales master sm_id, storing 0.0 for whichever field is
     * empty; when both are empty nothing is written. Non-empty fields must hold numeric text. For
     * example, GST "5" with advance empty calls updateSalesMaster(sm_id, 5.0, 0.0) and remembers
     * 5.0 as the GST default.
     */
    protected void updateOtherValues(){
        SharedPreferences.Editor spe = getPreferences(Context.MODE_PRIVATE).edit();

        if(gstEditText.getText().toString().length() > 0 && advEditText.getText().toString().length() > 0)
        {
            // The GST is remembered as the default only when that field is filled. An advance
            // alone is never remembered.
            spe.putFloat("gstval", Float.parseFloat(gstEditText.getText().toString()));
            spe.commit();
            db.updateSalesMaster(sm_id,
                    Double.parseDouble(gstEditText.getText().toString()),
                    Double.parseDouble(advEditText.getText().toString()));
        }
        else if(gstEditText.getText().toString().length() > 0){
            spe.putFloat("gstval", Float.parseFloat(gstEditText.getText().toString()));
            spe.commit();
            db.updateSalesMaster(sm_id, Double.parseDouble(gstEditText.getText().toString()), 0.0);
        }
        else if(advEditText.getText().toString().length() > 0 ){
            db.updateSalesMaster(sm_id, 0.0, Double.parseDouble(advEditText.getText().toString()));
        }
    }
    /**
     * Replaces the db field with a fresh helper. Business setup columns used: 1 is the name, 2 the
     * address, 3 the mobile, 5 the footer and 6 the business type. The header rows appear only
     * when a setup row exists.
     */
    protected void showBill(long smid){
        db = new DatabaseHelper(getApplicationContext());
        Cursor cbs = db.getBusinessSetup();
        String htmlDocument = "<html><body style='font:Verdana,Arial,Helvetica,sans-serif;'><table width='100%' align='center'>";
        if (cbs.moveToFirst()) {
            htmlDocument+= "<tr><th colspan='2' align='center'>"+cbs.getString(1)+"</th></tr>" +
                    "<tr><td colspan='2' align='center'>"+cbs.getString(2)+"</td></tr>" +
                    "<tr><td colspan='2' align='center'>Mobile No : "+cbs.getString(3)+"</td></tr>";
        }

        // Bill entry columns used: 0 is the table or customer, 1 the item name, 2 the quantity, 3
        // the rate and 4 the line amount, with 7 and 8 the date and time. The date and time come
        // from the first row only.
        Cursor cb = db.getBillEntry(smid);

        int n = 0;
        try{
            Double Total = 0.0;
            if (cb.moveToFirst()) {

                // The business type decides the first label: a type containing "Restaurant" prints
                // Table No, and any other type prints Name.
                if (cbs.getString(6).contains("Restaurant")) {
                    htmlDocument+= "<tr><td align='left'>Table No : "+cb.getString(0)+"</td>" +
                            "<td align='right'>Bill No : "+smid+"</td></tr>";
                }
                else{
                    htmlDocument+= "<tr><td align='left'>Name : "+cb.getString(0)+"</td>" +
                            "<td align='right'>Bill No : "+smid+"</td></tr>";
                }

                htmlDocument+= "<tr><td align='left'>Date : "+cb.getString(7)+"</td>" +
                        "<td align='right'>Time : "+cb.getString(8)+"</td></tr>" +
                        "</table><table width='100%' style='border:1px solid black; border-collapse:collapse;' align='center' cellpadding='0'>" +
                        "<tr><th style='border:1px solid black;' align='left'>Item Name</th>" +
                        "<th style='border:1px solid black;' align='center'>Qty</th>" +
                        "<th style='border:1px solid black;' align='right'>Rate</th>" +
                        "<th style='border:1px solid black;' align='right'>Amount</th></tr>";

                do {
                    htmlDocument+= "<tr><td style='border:1px solid black;'>" + cb.getString(1) + "</td>" +
                            "<td align='center' style='border:1px solid black;'>"+cb.getString(2)+"</td>" +
                            "<td align='right' style='border:1px solid black;'>"+Double.parseDouble(cb.getString(3))+"</td>" +
                            "<td align='right' style='border:1px solid black;'>"+Double.parseDouble(cb.getString(4))+"</td></tr>";
                    // n adds up quantities, not rows, so Item Count is total units. For example, 2
                    // of one item and 3 of another gives 5.
                    n+=Integer.parseInt(cb.getString(2));
                    Total += Double.parseDouble(cb.getString(4));
                } while (cb.moveToNext());
            }
            // GST and advance are read back from the sales master, so values saved by
            // updateOtherValues show up on the next render.
            Cursor cbill = db.getSalesMaster(smid);
            if (cbill.moveToFirst()) {
                Double gstval = Double.parseDouble(cbill.getString(4));
                if(gstval > 0){
                    // GST is applied to the item total. For example, 200 at 5% gives 10, and Total
                    // becomes 210. The GST row prints the GST amount, 10.
                    Double subTotal = (Total * gstval)/100;
                    Total += subTotal;
                    htmlDocument+="<tr><td align='left' style='border:1px solid black;'></td>" +
                            "<td colspan='3' align='right' style='border:1px solid black;'>" +
                            "GST("+gstval+"%) : "+subTotal+"</td></tr>";
                }

                // The advance is subtracted after GST is added. With 210 after GST and an advance
                // of 50, the total is 160. No floor is applied, so an advance larger than the bill
                // gives a negative total.
                advValue = Double.parseDouble(cbill.getString(5));
                if(advValue > 0){
                    htmlDocument+="<tr><td align='left' style='border:1px solid black;'></td>" +
                            "<td colspan='3' align='right' style='border:1px solid black;'>" +
                            "Advance : "+advValue+"</td></tr>";
                    Total -= advValue;
                }
            }
            cbill.close();
            // The footer line comes from setup column 5.
            htmlDocument+="<tr><td align='left' style='border:1px solid black;'>Item Count : "+n+"</td>" +
                    "<td colspan='3' align='right' style='border:1px solid black;'>Total : "+Total+"</td></tr>" +
                    "</table><table width='100%' align='center'><tr><td align='center'>"+cbs.getString(5)+"</td></tr>" +
                    "</table></body></html>";

        } catch (Exception e) {
            // A failure here is only logged. The HTML built up to that point is still loaded
            // below, possibly without its closing tags.
            Log.e("BillPrintGen", e.getMessage());
        }
        cbs.close();
        cb.close();
        // A null base URL means the HTML is loaded with no base location for relative links.
        webView.loadDataWithBaseURL(null, htmlDocument, "text/HTML", "UTF-8", null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.general_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId())
        {

            case R.id.about:
                Intent intentA = new Intent(getApplicationContext(), AboutUs.class);
                startActivity(intentA);
                break;
            case R.id.help:
                Intent intentH = new Intent(getApplicationContext(), UserManual.class);
                startActivity(intentH);
                break;
            case R.id.home:
                Intent intentHome = new Intent(getApplicationContext(), MyActivity.class);
                startActivity(intentHome);
                break;
            // Opens the category list with the same TableId, so more items can be added to this
            // table's bill.
            case R.id.action_new:
                Intent intent = new Intent(getApplicationContext(), CategoryList.class);
                intent.putExtra("TableId", getIntent().getExtras().getString("TableId"));
                startActivity(intent);
                break;
            default:
                break;
        }

        // The superclass handler runs for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        switch (keyCode) {
            // Back is always intercepted. Returning true consumes it, so the usual back navigation
            // never happens and the exit dialog appears instead.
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
                        // Yes sends the user to the home screen and then ends the whole process
                        // with System.exit. No only dismisses the dialog.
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
    private void createWebPrintJob(WebView webView) {

        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();
        // The print job is named from the app_name string plus " Document".
        String jobName = getString(R.string.app_name) + " Document";

        // Empty default attributes leave paper size and layout choices to the system print dialog.
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());
    }


}
