/*
 * Keeps the SDK's local SQLite store: one saved account row, one settings row, and a table of
 * purchase records identified by purchase data plus signature. Each query and write brackets its
 * work with openDatabase and closeDatabase, which share one writable handle through a reference
 * count. This lets a writer such as saveAccount call queryAccount mid-work without losing the
 * handle. Writers update the account or setup row when a query finds it, and otherwise insert it
 * under the fixed _id "account" or "setup". Transactions are stored and read with the account and
 * game id of the current SdkSession.
 */
package com.fenranix.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenranix.lib.provision.SdkSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkDatabase extends SQLiteOpenHelper{
    /**
     * Schema version; raising it makes SQLiteOpenHelper call onUpgrade on databases created under
     * a lower number.
     */
    private static int version = 5;
    private static String databaseName = "IcanSDK.db";
    /**
     * Shared handle, assigned when openCount goes from 0 to 1 and used by every method between its
     * open and close calls.
     */
    private SQLiteDatabase database;

    // counts nested openDatabase/closeDatabase pairs so the shared handle is closed only once
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static SdkDatabase instance;

    public SdkDatabase(Context context) {
        super(context, databaseName, null, version);
    }

    /**
     * Builds the helper from the first context passed; later context arguments are ignored once
     * the instance exists.
     */
    public static SdkDatabase getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SdkDatabase(context);
        }
        return instance;
    }

    /**
     * Only the outermost open fetches the writable database; nested calls reuse it. Example:
     * saveAccount opens (count 1), queryAccount opens (2) and closes (1), then saveAccount closes
     * (0) and the handle closes.
     */
    public synchronized SQLiteDatabase openDatabase()
    {
        if (openCount.incrementAndGet() == 1) {
            database = getWritableDatabase();
        }
        return database;
    }

    /**
     * Each call must match an earlier openDatabase; the handle is closed only when the count
     * returns to 0.
     */
    public synchronized void closeDatabase()
    {
        if(openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * Stores these credentials in the single account row, replacing whatever account was saved
     * before.
     */
    public void saveAccount(String account, String password)
    {
        openDatabase();

        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("password", password);

        // queryAccount opens and closes inside this pair, and the count keeps the handle open for
        // the write below.
        AccountInfo entity = queryAccount();
        if (entity.getId() != null)
        {
            database.update("account", values, "_id = ?", new String[]{entity.getId()});
        } else
        {
            // This fixed key is the only account id inserted here, so later saves find and update
            // the same row.
            values.put("_id", "account");
            database.insert("account", null, values);
        }

        closeDatabase();
    }

    /**
     * Records a purchase unless a row with the same purchase data and signature already exists.
     * The game id and account come from the current session, and the platform is always "G".
     */
    public void saveTransaction(String toAccount, String sid, String productId, String extra, String purchaseData, String dataSignature)
    {
        openDatabase();

        boolean dataExisted = false;
        Cursor c = database.rawQuery("select * from transaction_info where inapp_purchase_data=? and inapp_data_signature=?", new String[]{ purchaseData,dataSignature});
        // One matching row is enough to skip the insert.
        if(c.moveToFirst()){
            dataExisted = true;
            while (c.moveToNext()) {

            };
        }
        if (!dataExisted)
        {
            try {
                ContentValues values = new ContentValues();
                values.put("game_id", SdkSession.getGameId());
                values.put("account", SdkSession.getAccount());
                values.put("to_account", toAccount);
                values.put("sid", sid);
                values.put("platform", "G");
                values.put("product_id", productId);
                values.put("extra", extra);

                values.put("inapp_purchase_data", purchaseData);
                values.put("inapp_data_signature", dataSignature);

                Date now = new Date();
                // Year-first, zero-padded text makes string comparison follow time order, which
                // deleteTransactionsBefore and the ordering in queryTransactions rely on.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createDate = sdf.format(now);

                values.put("createdate", createDate);
                database.insert("transaction_info", null, values);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        c.close();
        closeDatabase();

    }


    /**
     * Deletes every record whose purchase data and signature both match; when nothing matches,
     * nothing is deleted.
     */
    public void deleteTransaction(String purchase_receipt, String data_signature) {
        openDatabase();
        database.delete("transaction_info", "inapp_purchase_data=? and inapp_data_signature=?", new String[]{purchase_receipt, data_signature});
        closeDatabase();
    }


    /**
     * Deletes records for all accounts and games whose createdate text is at or before the
     * argument. The argument must use the same yyyy-MM-dd HH:mm:ss form, because the comparison is
     * textual.
     */
    public void deleteTransactionsBefore(String purchased_time) {
        openDatabase();
        database.delete("transaction_info", "createdate<=?",  new String[]{purchased_time});
        closeDatabase();
    }

    /**
     * Reads the account table into an AccountInfo. When the table is empty no setter runs, and
     * callers treat a null id as "no saved account".
     */
    public AccountInfo queryAccount()
    {
        openDatabase();

        Cursor c = database.rawQuery("SELECT _id, account, password FROM account", null);

        AccountInfo entity = new AccountInfo();
        if (c.moveToFirst())
        {
            // If several rows existed, the entity would keep the last row's values.
            do
            {
                String id = c.getString(0);
                String account = c.getString(1);
                String password = c.getString(2);

                entity.setId(id);
                entity.setAccountName(account);
                entity.setPassword(password);

            } while (c.moveToNext());
        }

        c.close();

        closeDatabase();
        return entity;
    }

    /**
     * Returns the current session's records newest first, an empty list when there are none, or
     * null if the query throws.
     */
    public List<TransactionInfo> queryTransactions(){
        openDatabase();
        try {
            Cursor c = database.rawQuery("select game_id, account, to_account,sid, platform,inapp_purchase_data, inapp_data_signature,product_id, extra, createdate from transaction_info where account=? and game_id=? order by createdate desc", new String[]{SdkSession.getAccount(), SdkSession.getGameId()});
            List<TransactionInfo> transactions = new ArrayList<TransactionInfo>();
            if (c.moveToFirst()) {
                do {
                    TransactionInfo entity = new TransactionInfo();
                    entity.setGameId(c.getString(0));
                    entity.setAccount(c.getString(1));
                    entity.setToAccount(c.getString(2));
                    entity.setSid(c.getString(3));
                    entity.setPlatform(c.getString(4));
                    entity.setPurchaseData(c.getString(5));
                    entity.setDataSignature(c.getString(6));
                    entity.setProductId(c.getString(7));
                    entity.setExtra(c.getString(8));
                    entity.setCreateDate(c.getString(9));

                    transactions.add(entity);

                } while (c.moveToNext());
            }
            c.close();
            closeDatabase();

            return transactions;
        }catch (Exception e){
            closeDatabase();
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes only the autologin column, as "1" or "0", so the other settings in an existing row
     * are kept. A fresh row leaves them null.
     */
    public void setAutoLogin(boolean autoLogin)
    {
        openDatabase();

        ContentValues values = new ContentValues();
        if (autoLogin)
        {
            values.put("autologin", "1");
        } else
        {
            values.put("autologin", "0");
        }

        SetupInfo setup = querySetup();
        if (setup.getId() != null)
        {
            database.update("setup", values, "_id = ?", new String[]{setup.getId()});
        } else
        {
            values.put("_id", "setup");
            database.insert("setup", null, values);
        }

        closeDatabase();
    }

    /**
     * Same update-or-insert pattern as setAutoLogin, touching only the savepassword column.
     */
    public void setSavePassword(boolean savePassword)
    {
        openDatabase();

        ContentValues values = new ContentValues();
        if (savePassword)
        {
            values.put("savepassword", "1");
        } else
        {
            values.put("savepassword", "0");
        }

        SetupInfo setup = querySetup();
        if (setup.getId() != null)
        {
            database.update("setup", values, "_id = ?", new String[]{setup.getId()});
        } else
        {
            values.put("_id", "setup");
            database.insert("setup", null, values);
        }

        closeDatabase();
    	}
    /**
     * Zero or negative input is stored as "1", so setPosition(0) stores "1" and setPosition(3)
     * stores "3". SQLite does not enforce VARCHAR(1), so 12 is kept as "12".
     */
    public void setPosition(int position)
    {
        openDatabase();

        ContentValues values = new ContentValues();

        if (position > 0)
        {
            values.put("position", String.valueOf(position));
        } else
        {
            values.put("position", "1");
        }

        SetupInfo setup = querySetup();
        if (setup.getId() != null)
        {
            database.update("setup", values, "_id = ?", new String[]{setup.getId()});
        } else
        {
            values.put("_id", "setup");
            database.insert("setup", null, values);
        }

        closeDatabase();
    	}
    /**
     * Sets both login flags in a single update or insert of the setup row.
     */
    public void saveLoginSettings(boolean autoLogin, boolean savePassword)
    {
        openDatabase();

        ContentValues values = new ContentValues();
        if (autoLogin)
        {
            values.put("autologin", "1");
        } else
        {
            values.put("autologin", "0");
        }

        if (savePassword)
        {
            values.put("savepassword", "1");
        } else
        {
            values.put("savepassword", "0");
        }

        SetupInfo setup = querySetup();
        if (setup.getId() != null)
        {
            database.update("setup", values, "_id = ?", new String[]{setup.getId()});
        } else
        {
            values.put("_id", "setup");
            database.insert("setup", null, values);
        }

        closeDatabase();
    }

    /**
     * Reads the first setup row. Each flag is true only for the text "1", and a null or empty
     * position leaves the entity's position unset. With no row, the entity is returned untouched.
     */
    public SetupInfo querySetup()
    {
        openDatabase();

        Cursor c = database.rawQuery("SELECT _id, autologin, savepassword,position FROM setup", null);

        SetupInfo entity = new SetupInfo();
        if (c.moveToFirst())
        {
            String id = c.getString(0);
            String autoLogin = c.getString(1);

            String save = c.getString(2);
            String position = c.getString(3);

            entity.setId(id);
            if (autoLogin != null && autoLogin.equals("1")){
                entity.setAutoLogin(true);
            } else
                entity.setAutoLogin(false);

            if (save != null && save.equals("1")){
                entity.setSavePassword(true);
            }else
                entity.setSavePassword(false);


            if(position !=null && position.length()>0){
                // Integer.valueOf throws on non-numeric text; setPosition writes only digit
                // strings.
                entity.setPosition(Integer.valueOf(position));
            }
        }

        c.close();

        closeDatabase();
        return entity;
    }

    /**
     * Returns the saved account name, or null when no account row exists.
     */
    public String getAccountName()
    {
        AccountInfo account = queryAccount();
        if (account.getId() != null)
        {
            return account.getAccountName();
        }
        return null;
    }

    /**
     * Returns a password only when both a setup row and an account row exist. With no setup row it
     * returns null even if an account is saved.
     */
    public String getPassword()
    {
        SetupInfo setup = querySetup();
        if (setup.getId() != null)
        {
            AccountInfo account = queryAccount();
            if (account.getId() != null)
            {
                return account.getPassword();
            }
        }
        return null;
    }



    /**
     * True only when a setup row exists and its autologin flag is set.
     */
    public boolean isAutoLogin()
    {
        SetupInfo setup = querySetup();
        if (setup.getId() != null)
        {
            Boolean autoLogin = setup.isAutoLogin();
            if (autoLogin != null && autoLogin)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Null means no setup row; otherwise it returns the stored flag, which querySetup sets to true
     * or false for any existing row.
     */
    public Boolean getSavePassword()
    {
        SetupInfo setup = querySetup();
        if (setup != null && setup.getId() != null)
        {
            Boolean save = setup.getSavePassword();
            if (save != null && save)
            {
                return true;
            }
            return save;
        }
        return null;
    }

    /**
     * Falls back to 1 when there is no setup row or when the stored position is 0.
     */
    public int getPosition()
    {
        SetupInfo setup = querySetup();
        if (setup.getId() != null)
        {

            int position = setup.getPosition();
            return position != 0 ? position : 1;


        }
        return 1;
    }

    /**
     * Creates all three tables. IF NOT EXISTS lets onUpgrade rerun this on a database that already
     * has some of them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS account ( _id VARCHAR(32) PRIMARY KEY, " +
                "account VARCHAR(100), password VARCHAR(100) );");

        db.execSQL("CREATE TABLE IF NOT EXISTS setup ( _id VARCHAR(32) PRIMARY KEY, " +
                "autologin VARCHAR(1), savepassword VARCHAR(1),position VARCHAR(1));");

        db.execSQL("CREATE TABLE IF NOT EXISTS transaction_info (" +
                "_id INTEGER PRIMARY KEY," +
                "game_id VARCHAR(255)," +
                "account VARCHAR(255)," +
                "to_account VARCHAR(255)," +
                "sid VARCHAR(255)," +
                "platform VARCHAR(1),"+
                "transaction_receipt VARCHAR(4000)," +
                "inapp_purchase_data VARCHAR(4000)," +
                "inapp_data_signature VARCHAR(4000)," +
                "product_id VARCHAR(255)," +
                "extra VARCHAR(255)," +
                "createdate DATETIME" +
                ");");

    }

    /**
     * Runs for any older version. It first creates missing tables, then tries to add position to
     * setup. The ALTER throws, and is caught and printed, when the column already exists, such as
     * when onCreate has just built setup.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
        try{
            db.execSQL("ALTER TABLE setup ADD COLUMN position VARCHAR(1)"); //新增position欄位
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS transaction_info (" +
                    "_id INTEGER PRIMARY KEY," +
                    "game_id VARCHAR(255)," +
                    "account VARCHAR(255)," +
                    "to_account VARCHAR(255)," +
                    "sid VARCHAR(255)," +
                    "platform VARCHAR(1), " +
                    "transaction_receipt VARCHAR(4000), " +
                    "inapp_purchase_data VARCHAR(4000)," +
                    "inapp_data_signature VARCHAR(4000)," +
                    "product_id VARCHAR(255)," +
                    "extra VARCHAR(255)," +
                    "createdate DATETIME" +
                    ");");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
