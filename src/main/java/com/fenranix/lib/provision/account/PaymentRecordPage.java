/*
 * Lists payment records for the current account and lets failed ones be resent. The constructor
 * builds a refresh button and requests the product list, which ProductsLoadCallback stores in
 * products. Each refresh click calls loadRecords, and RecordsLoadCallback then resets records,
 * lets submitPurchases turn local transactions into failed entries, appends the server items and
 * calls showRecords to draw one row per record. A failed row's retry cell carries its record index
 * to resendRecord, and RetryResultCallback reloads the list after a successful resend. records and
 * products are the state shared with those callbacks.
 */
package com.fenranix.lib.provision.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenranix.lib.BaseMethod;
import com.fenranix.lib.TransactionInfo;
import com.fenranix.lib.SdkDatabase;
import com.fenranix.lib.ViewListAdapter;
import com.fenranix.lib.provision.AccountStore;
import com.fenranix.lib.provision.ProvisionPage;
import com.fenranix.lib.provision.login.RotatablePage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentRecordPage extends RotatablePage {
    private EditText accountField;
    private ListView listView;
    private Context context;
    private LinearLayout container;
    /**
     * Every receiver in this list is unregistered from the local broadcast manager when the page
     * is closed.
     */
    private List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    ViewListAdapter adapter;
    /**
     * Rows in display order: local purchases added by submitPurchases come first, then the server
     * items; an index into this array is what a retry cell holds.
     */
    JSONArray records = new JSONArray();
    /**
     * Product list set by ProductsLoadCallback; it stays null until that response arrives, and
     * purchases submitted before then get no amount.
     */
    JSONArray products;
    private int contentWidth = 274;

    public PaymentRecordPage(Context context) {
        super(context);
        this.context = context;
        this.addHeaderButtons(true, createIcon(BaseMethod.getDrawable("payment_tittle"), 157, 27), true);
        buildLayout();
        Animation slideIn = AnimationUtils.loadAnimation(context, BaseMethod.getAnim("in_from_right"));
        BaseMethod.applyAnimation(this, slideIn, null);
        // Load product informations
        ProvisionPage.getProducts(AccountStore.getCurrent(), new ProductsLoadCallback(this));
    }
    /**
     * position is the row's index in records and is what the retry cell later resends.
     */
    private LinearLayout createRecordRow(String title1, String title2, String title3, String amount, String status, final int position, boolean error) {
        LinearLayout parent = new LinearLayout(context);
        LinearLayout holder = new LinearLayout(context);
        parent.addView(holder);
        holder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        holder.setOrientation(LinearLayout.HORIZONTAL);
        // Widths 71, 35, 35, 35 and 35 match the header's first five cells; failed rows add a
        // 66-wide retry cell in the sixth slot.
        holder.addView(createTextCell(title1, 71, 30));
        holder.addView(createTextCell(title2, 35, 30));
        holder.addView(createTextCell(title3, 35, 30));
        holder.addView(createTextCell(amount, 35, 30));
        holder.addView(createTextCell(status, 35, 30));
        if (error) {
            RelativeLayout apply = createIconCell(BaseMethod.getDrawable("payment_apply"), 66, 30);
            apply.setClickable(true);
            apply.setOnClickListener(new RetryClickListener(this, position));
            holder.addView(apply);
        }
        return parent;
    }
    private RelativeLayout createTextCell(String text, int width, int height) {
        RelativeLayout cell = new RelativeLayout(context);
        TextView label = new TextView(context);
        label.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        label.setText(text);
        label.setTextColor(Color.DKGRAY);
        label.setTextSize(10);
        label.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(width), BaseMethod.getScaleSize(height)));
        cell.setPadding(BaseMethod.getScaleSize(2), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(2), BaseMethod.getScaleSize(0));
        cell.addView(label);
        return cell;
    }
    private void addRecord(TransactionInfo p, String date, String amount) {
        try {
            JSONObject record = new JSONObject();
            // Every local entry gets channel "Google" and type "0", which showRecords shows as
            // failed with a retry cell; money is set only when a product amount was found.
            record.put("channel", "Google");
            record.put("product_id", p.getProductId());
            record.put("extra", p.getExtra());
            record.put("inappDataSignature", p.getSignature());
            record.put("inappPurchaseData", p.getPurchaseData());
            record.put("server_id", p.getServerId());
            record.put("to_account", p.getToAccount());
            if (amount != null) {
                record.put("money", amount);
            }
            record.put("type", "0");
            // Purchase time must parse as "yyyy-MM-dd HH:mm:ss"; Calendar months start at 0, so 1
            // is added (month index 0 gives "1"), and neither part is zero-padded.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date newDate = sdf.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(newDate);
            String month = String.valueOf(c.get(Calendar.MONTH) + 1);
            String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            record.put("time", month+"/"+day);

            // The record is appended last, so a parse failure or any other exception above leaves
            // records unchanged.
            records.put(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private RelativeLayout createIconCell(int iconResId, int width, int height) {
        RelativeLayout cell = new RelativeLayout(context);
        ImageView icon = new ImageView(context);
        // An id of 0 or less leaves the image empty; the header's blank last column uses this.
        if (iconResId > 0) {
            icon.setImageResource(iconResId);
        }
        icon.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(width), BaseMethod.getScaleSize(height)));
        cell.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(width), BaseMethod.getScaleSize(height)));
        cell.setGravity(Gravity.CENTER_VERTICAL);
        cell.setPadding(BaseMethod.getScaleSize(2), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(2), BaseMethod.getScaleSize(0));
        cell.addView(icon);
        return cell;
    }

    final void resendRecord(int position) {
        // position must index an existing record; otherwise r is null and the next line throws.
        JSONObject r = records.optJSONObject(position);
        // Keys are the ones addRecord writes; a missing key yields an empty string from optString
        // and is sent as such.
        String account = r.optString("to_account");
        String server = r.optString("server_id");
        String data = r.optString("inappPurchaseData");
        String ds = r.optString("inappDataSignature");
        String productId = r.optString("product_id");
        ProvisionPage.resendPurchase(AccountStore.getCurrent(), account, server, data, ds, productId, new RetryResultCallback(this));
    }
    private void updatePadding() {
        int padding = (pageWidth - BaseMethod.getScaleSize(contentWidth)) / 2;
        this.scrollView.setPadding(padding, 0, 0, 0);
    }
    private void buildLayout() {
        this.container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(BaseMethod.initLinearLayoutParams(BaseMethod.getScaleSize(contentWidth), LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0));
        updatePadding();

        // AccountField
        BaseMethod.initAccountField(accountField, contentWidth, container);

        // Refresh
        BaseMethod.initButton(BaseMethod.getDrawable("payment_btn"), contentWidth, new PaymentRefreshListener(this), container);

        scrollView.addView(container);
    }
    /**
     * Each refresh goes through RecordsLoadCallback, which rebuilds records from scratch.
     */
    final void loadRecords(){
        ProvisionPage.getPaymentRecords(AccountStore.getCurrent(), new RecordsLoadCallback(this));
    }
    final void submitPurchases() {
        // Stored transactions become failed rows. With products loaded, only a transaction whose
        // product_id matches a product is kept, with the first match's imoney; with no products,
        // every transaction is kept without an amount. For example, products [{product_id "a",
        // imoney "30"}] with purchases "a" and "b" add a single record with money "30".
        List<TransactionInfo> purchases = SdkDatabase.getInstance(context).queryTransactions();
        if (purchases != null && purchases.size() > 0) {
            for (int i = 0; i < purchases.size(); i++) {
                TransactionInfo purchase = purchases.get(i);
                String date = purchase.getPurchaseTime();
                if (products != null && products.length() > 0) {
                    for (int j = 0; j < products.length(); j++) {
                        JSONObject product = products.optJSONObject(j);
                        String sid = product.optString("product_id");
                        String money = product.optString("imoney");
                        if (sid.equals(purchase.getProductId())) {
                            addRecord(purchase, date, money);
                            break;
                        }
                    }
                } else {
                    addRecord(purchase, date, null);
                }
            }
        }
    }

    final void showRecords(){
        // The first call adds a header, a list 140 scaled units tall and a footer to the
        // container; later calls reuse them and clear the adapter so rows are not doubled.
        if (listView == null) {
            LinearLayout h = createHeader();
            container.addView(h);
            listView = new ListView(context);
            listView.setDivider(null);
            listView.setLayoutParams(new AbsListView.LayoutParams(BaseMethod.getScaleSize(contentWidth), BaseMethod.getScaleSize(140)));
            this.adapter = new ViewListAdapter();
            listView.setAdapter(adapter);
            container.addView(listView);

            LinearLayout f = createFooter();
            container.addView(f);

        }
        else {
            adapter.clearItems();
            listView.setAdapter(adapter);
        }
        for (int i = 0; i < records.length(); i++) {
            JSONObject r = records.optJSONObject(i);
            String title1 = r.optString("channel");
            String title2 = r.optString("server_id");
            String title3 = r.optString("time");
            String amount = r.optString("money");
            String status;
            boolean error;
            // Type "0" marks a failed entry with a retry cell; any other type, including a missing
            // one, counts as success.
            if (r.optString("type").equals("0")) {
                status = "失敗";
                error = true;
            } else {
                status = "成功";
                error = false;
            }
            // Passing index i lets the retry cell resend exactly this record.
            LinearLayout row = createRecordRow(title1, title2, title3, amount, status, i, error);
            adapter.addItem(row);
        }
        adapter.notifyDataSetChanged();
    }

    private LinearLayout createFooter() {
        LinearLayout f = new LinearLayout(context);
        f.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(contentWidth), BaseMethod.getScaleSize(35)));
        ImageView iv = new ImageView(context);
        iv.setImageResource(BaseMethod.getDrawable("payment_record_72"));
        iv.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(contentWidth), BaseMethod.getScaleSize(35)));
        f.addView(iv);
        return f;
    }
    private LinearLayout createHeader() {
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setLayoutParams(new RelativeLayout.LayoutParams(BaseMethod.getScaleSize(contentWidth), BaseMethod.getScaleSize(30)));
        headerRow.setPadding(BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(10), BaseMethod.getScaleSize(0), BaseMethod.getScaleSize(0));
        headerRow.addView(createIconCell(BaseMethod.getDrawable("payment_head_method"), 71, 18));
        headerRow.addView(createIconCell(BaseMethod.getDrawable("payment_head_server"), 35, 18));
        headerRow.addView(createIconCell(BaseMethod.getDrawable("payment_head_time"), 35, 18));
        headerRow.addView(createIconCell(BaseMethod.getDrawable("payment_head_amount"), 35, 18));
        headerRow.addView(createIconCell(BaseMethod.getDrawable("payment_head_status"), 35, 18));
        // Blank sixth column sits above the retry cells.
        headerRow.addView(createIconCell(0, 71, 18));
        return headerRow;
    }

    @Override
    protected void updateScreenSize() {
        super.updateScreenSize();
        // Recenters the column after a size change.
        updatePadding();
    }

    @Override
    public void onCloseClick() {
        super.onCloseClick();
        for (int i = 0; i < receivers.size(); i ++) {
            BaseMethod.getLocalBroadcastManager().unregisterReceiver(receivers.get(i));
        }
    }
}
