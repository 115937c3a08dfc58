/*
 * Keeps a local SQLite copy of a content catalogue and the user's state for it. Main screens map
 * to categories, categories to packages and packages to singles through three mapping tables
 * ordered by displayOrder. Other tables hold per-single purchase and download flags, downloaded
 * file versions, product prices, stored in-app purchases and purchase receipts. Network response
 * objects are written in by the insert methods, and the read methods join the tables back into
 * display objects such as CategoryData, PackageData and SingleData. A caller constructs a
 * DBManager, calls open or openReadOnly to set the m_db handle the database methods share, and
 * closes it when done.
 */
package com.norvilix.tomotv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.amazon.device.iap.model.Receipt;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.IntroAct;
import com.norvilix.tomotv.activity.purchase.PurchaseData;
import com.norvilix.tomotv.activity.purchase.iap.Purchase;
import com.norvilix.tomotv.contentdownloader.ContentDownloadManager;
import com.norvilix.tomotv.contentdownloader.DownloadableItem;
import com.norvilix.tomotv.imagecache.MemCacheHelper;
import com.norvilix.tomotv.network.response.CategoryMetaRes;
import com.norvilix.tomotv.network.response.ProductMetaRes;
import com.norvilix.tomotv.network.response.SingleAndPackageMetaRes;
import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vo.CategoryMeta;
import com.norvilix.tomotv.vo.Category_Package_Mapping;
import com.norvilix.tomotv.vo.MainMeta;
import com.norvilix.tomotv.vo.Main_Category_Mapping;
import com.norvilix.tomotv.vo.MyCategory;
import com.norvilix.tomotv.vo.MyIab;
import com.norvilix.tomotv.vo.PackageMeta;
import com.norvilix.tomotv.vo.Package_Single_Mapping;
import com.norvilix.tomotv.vo.ProductMeta;
import com.norvilix.tomotv.vo.SingleMeta;
import com.norvilix.tomotv.vo.purchaseHidstoryMeta;
import com.norvilix.tomotv.vofordisplay.CategoryData;
import com.norvilix.tomotv.vofordisplay.PackageData;
import com.norvilix.tomotv.vofordisplay.SingleData;

import java.util.ArrayList;

/**
 * Each instance owns its own helper and handle on the same "data.db" file. m_isInit and
 * m_arrDownloadedList are static, so every instance in the process shares them. The nested
 * DBHelper creates the schema when the file is first opened and runs numbered upgrade steps when
 * DATABASE_VERSION rises.
 */
public class DBManager {
	private final DBHelper 	m_dbHelper;
	/**
	 * Null until open or openReadOnly assigns it. Every method here that touches the database
	 * reads this field, so those calls must come after opening and before close;
	 * getCategoryLastModifyDate is the only one that does not need it.
	 */
	private SQLiteDatabase 	m_db;
	/**
	 * Read by DBHelper.onUpgrade to build a SharedPref and by compResToDB_And_AddToDownloadList to
	 * find the disk cache directory, so it must be set before the helper first opens the file.
	 */
	public  Context 		m_context;
	public static ArrayList<String> m_arrDownloadedList = new ArrayList<String>();
	
	
	//===============================================================================================
	// DATBASE VERSION 
	private static final int 		DATABASE_VERSION = 10;
	//===============================================================================================



	// Database Calculated Variable
	public static long SERVER_DATE_0523												= 1400818752095l;
	
	// Database Name
	private static final String 	DATABASE_NAME									= "data.db"; 

	// Table Name
	private static final String 	TABLE_MAIN										= "MAIN";
	private static final String 	TABLE_CATEGORY									= "CATEGORY";
	private static final String 	TABLE_PACKAGE									= "PACKAGE";
	private static final String 	TABLE_SINGLE									= "SINGLE";
	private static final String 	TABLE_RESOURCE									= "RESOURCE";
	private static final String 	TABLE_PURCHACES_HISTORY							= "PURCHACES_HISTORY";
	private static final String 	TABLE_SINGLE_STATE								= "SINGLE_STATE";
	private static final String 	TABLE_DOWNLOAD_STATE							= "DOWNLOAD_STATE";
	/**
	 * Raw queries below also spell these table names in other cases, such as package_has_single or
	 * Single_State. SQLite compares table and column names without regard to case, so those
	 * spellings refer to the same tables.
	 */
	private static final String 	TABLE_MAIN_has_CATEGORY							= "MAIN_has_CATEGORY";
	private static final String 	TABLE_CATEGORY_has_PACKAGE						= "CATEGORY_has_PACKAGE";
	private static final String 	TABLE_PACKAGE_has_SINGLE						= "PACKAGE_has_SINGLE";
	private static final String 	TABLE_PRODUCT									= "PRODUCT";
	private static final String 	TABLE_CATEGORY_PRODUCT							= "CATEGORY_PRODUCT";
	/**
	 * updatePurchaseData and deleteIabList go through this constant, while getAllMyIabList,
	 * getAllMyIabMap and getMyCategory spell IAB directly in their SQL, so a rename has to touch
	 * both.
	 */
	private static final String 	TABLE_IAB_DOWNLOADED							= "IAB";

	// Table Create Statements
	private static final String 	MAIN_CREATE										= "CREATE TABLE IF NOT EXISTS MAIN ("
																					+ "ID INT NOT NULL," //MAIN_ID
																					+ "name TEXT NOT NULL,"
																					+ "viewType TEXT NULL DEFAULT NULL,"
																					+ "backImg TEXT NULL DEFAULT NULL," //url
																					+ "bannerImg TEXT NULL DEFAULT NULL," //url
																					+ "bannerSideImg TEXT NULL DEFAULT NULL,"  //url
																					+ "PRIMARY KEY (ID));";
	// Table Drop Statements
	private static final String 	MAIN_DROP										= "DROP TABLE IF EXISTS MAIN";

	// Table Create Statements
	private static final String 	CATEGORY_CREATE									= "CREATE TABLE IF NOT EXISTS CATEGORY ("
																					+ "ID INT NOT NULL," //CATEGORY_ID
																					+ "viewType TEXT NULL DEFAULT NULL,"
																					+ "name TEXT NULL DEFAULT NULL,"		//Title
																					+ "topImg TEXT NULL DEFAULT NULL,"		//topImg
																					+ "isUpdated TEXT NULL DEFAULT NULL,"
																					+ "charImg TEXT NULL DEFAULT NULL,"		//charImg
																					+ "PRIMARY KEY (ID));";
	// Table Drop Statements
	private static final String 	CATEGORY_DROP									= "DROP TABLE IF EXISTS CATEGORY";

	// Table Create Statements
	private static final String 	PACKAGE_CREATE									= "CREATE TABLE IF NOT EXISTS PACKAGE ("
																					+ "ID INT NOT NULL," //PACKAGE_ID
																					+ "modifyDate INT NULL DEFAULT NULL,"
																					+ "title TEXT NULL DEFAULT NULL,"
																					+ "iap INT NOT NULL,"
																					+ "isNew TEXT NULL DEFAULT NULL,"
																					+ "PRIMARY KEY (ID));";
	// Table Alter Statements
	private static final String		PACKAGE_IAP_ID_ADD_ALTER						=	"ALTER TABLE PACKAGE ADD COLUMN iap INT";
	
	// Table Drop Statements
	private static final String 	PACKAGE_DROP									= "DROP TABLE IF EXISTS PACKAGE";

	
	// Table Create Statements
	private static final String 	SINGLE_CREATE									= "CREATE TABLE IF NOT EXISTS SINGLE ("
																					+ "ID INT NOT NULL,"
																					+ "title TEXT NULL DEFAULT NULL,"
																					+ "icon TEXT NULL DEFAULT NULL,"
																					+ "contentVersion INT NULL DEFAULT NULL,"
																					+ "modifyDate INT NULL DEFAULT NULL,"
																					+ "point INT NULL DEFAULT NULL,"
																					+ "evtUseYn TEXT NULL DEFAULT NULL,"
																					+ "evtStartDate INT NULL DEFAULT NULL,"
																					+ "evtEndDate INT NULL DEFAULT NULL,"
																					+ "evtImage TEXT NULL DEFAULT NULL,"
																					+ "fileUrl TEXT NULL DEFAULT NULL,"
																					+ "PRIMARY KEY (ID));";
	// Table Drop Statements
	private static final String 	SINGLE_DROP										= "DROP TABLE IF EXISTS SINGLE";

	// Table Create Statements
	private static final String 	SINGLE_STATE_CREATE								= "CREATE TABLE IF NOT EXISTS SINGLE_STATE("
																					+ "ID INT NOT NULL,"
																					+ "isPurchased INT NULL DEFAULT NULL,"
																					+ "isDownloaded INT NULL DEFAULT NULL,"
																					+ "isUpdated INT NULL DEFAULT NULL,"
																					+ "downloadedDate INT NULL DEFAULT NULL,"
																					+ "PRIMARY KEY (ID));";								
	// Table Drop Statements
	private static final String 	SINGLE_STATE_DROP								= "DROP TABLE IF EXISTS SINGLE_STATE";

	// Table Create Statements
	private static final String 	DOWNLOAD_STATE_CREATE							= "CREATE TABLE IF NOT EXISTS DOWNLOAD_STATE("
																					+ "ID INT NOT NULL,"
																					+ "downloadedVersion INT NULL DEFAULT NULL,"
																					+ "downloadedPath TEXT NULL DEFAULT NULL,"
																					+ "PRIMARY KEY (ID));";
	// Table Drop Statements
	private static final String 	DOWNLOAD_STATE_DROP								= "DROP TABLE IF EXISTS DOWNLOAD_STATE";

	// Table Create Statements
	private static final String 	RESOURCE_CREATE									= "CREATE TABLE IF NOT EXISTS RESOURCE("
																					+ "path TEXT NOT NULL,"
																					+ "isDone INT NULL DEFAULT NULL,"
																					+ "PRIMARY KEY (path));";
	// Table Drop Statements
	private static final String 	RESOURCE_DROP									= "DROP TABLE IF EXISTS RESOURCE";

	// Table Create Statements
	private static final String 	MAIN_has_CATEGORY_CREATE						= "CREATE TABLE IF NOT EXISTS MAIN_has_CATEGORY("
																					+ "MAIN_ID_REF INT NOT NULL,"
																					+ "CATEGORY_ID_REF INT NOT NULL,"
																					+ "displayOrder INT NOT NULL,"
																					+ "PRIMARY KEY (MAIN_ID_REF,CATEGORY_ID_REF))";
	// Table Drop Statements
	private static final String 	MAIN_has_CATEGORY_DROP							= "DROP TABLE IF EXISTS MAIN_has_CATEGORY";

	// Table Create Statements
	private static final String 	CATEGORY_has_PACKAGE_CREATE						= "CREATE TABLE IF NOT EXISTS CATEGORY_has_PACKAGE("
																					+ "CATEGORY_ID_REF INT NOT NULL,"
																					+ "PACKAGE_ID_REF INT NOT NULL,"
																					+ "displayOrder INT NOT NULL,"
																					+ "PRIMARY KEY (CATEGORY_ID_REF,PACKAGE_ID_REF))";
	// Table Drop Statements
	private static final String 	CATEGORY_has_PACKAGE_DROP						= "DROP TABLE IF EXISTS CATEGORY_has_PACKAGE";

	// Table Create Statements
	private static final String 	PACKAGE_has_SINGLE_CREATE						= "CREATE TABLE IF NOT EXISTS PACKAGE_has_SINGLE("
																					+ "PACKAGE_ID_REF INT NOT NULL,"
																					+ "SINGLE_ID_REF INT NOT NULL,"
																					+ "displayOrder INT NOT NULL,"
																					+ "PRIMARY KEY (PACKAGE_ID_REF,SINGLE_ID_REF))";
	// Table Drop Statements
	private static final String 	PACKAGE_has_SINGLE_DROP							= "DROP TABLE IF EXISTS PACKAGE_has_SINGLE";
	
	
	// Table Create Statements
	private static final String 	PRODUCT_CREATE									= "CREATE TABLE IF NOT EXISTS PRODUCT ("
																					+ "ID INT NOT NULL,"
																					+ "currency TEXT NOT NULL,"
																					+ "createDate TEXT NULL DEFAULT NULL,"
																					+ "modifyDate TEXT NULL DEFAULT NULL,"
																					+ "dcIapId TEXT NULL DEFAULT NULL,"
																					+ "dcPrice REAL NULL DEFAULT NULL,"
																					+ "offPrice REAL NULL DEFAULT NULL,"
																					+ "price REAL NULL DEFAULT NULL,"
																					+ "storeIapId TEXT NULL DEFAULT NULL,"
																					+ "PRIMARY KEY (ID));";
	
	// Table Create Statements
	private static final String 	CATEGORY_PRODUCT_CREATE							= "CREATE TABLE IF NOT EXISTS CATEGORY_PRODUCT ("
																					+ "ID INT NOT NULL,"
																					+ "currency TEXT NOT NULL,"
																					+ "createDate TEXT NULL DEFAULT NULL,"
																					+ "modifyDate TEXT NULL DEFAULT NULL,"
																					+ "dcIapId TEXT NULL DEFAULT NULL,"
																					+ "dcPrice REAL NULL DEFAULT NULL,"
																					+ "offPrice REAL NULL DEFAULT NULL,"
																					+ "price REAL NULL DEFAULT NULL,"
																					+ "storeIapId TEXT NULL DEFAULT NULL,"
																					+ "PRIMARY KEY (ID));";
	
	
	
	// Table Create Statements
	private static final String 	IAB_CREATE									= "CREATE TABLE IF NOT EXISTS IAB("
																					+ "ID integer primary key autoincrement, "
																					+ "packageId INT NOT NULL, "
																					+ "storeIapId TEXT NULL DEFAULT NULL );";
	
	
	
	
	
	// Table Create Statements
	private static final String 	PURCHACES_HISTORY_CREATE						= "CREATE TABLE IF NOT EXISTS PURCHACES_HISTORY("
																					+ "Store TEXT NOT NULL,"
																					+ "UDID TEXT NOT NULL,"
																					+ "packageId INT NOT NULL,"
																					+ "receipt TEXT NOT NULL,"
																					+ "PRIMARY KEY (UDID,packageId))";
	
	//===============================================================================================
	// Table Column Name
	public static final String 		MAIN_ID											= "ID";
	/**
	 * MAIN and CATEGORY both have a name column, and both use ID as their key. Queries joining the
	 * two must qualify these columns or, as getCategoryData does, read MAIN's name back through an
	 * alias.
	 */
	public static final String 		MAIN_NAME										= "name";
	public static final String 		MAIN_VIEWTYPE									= "viewType";
	public static final String 		MAIN_BACKIMG									= "backImg";
	public static final String 		MAIN_BANNERIMG									= "bannerImg";
	public static final String 		MAIN_BANNERSIDEIMG								= "bannerSideImg";

	
	// Table Column Name
	public static final String 		CATEGORY_ID										= "ID";
	public static final String 		CATEGORY_VIEWTYPE								= "viewType";
	public static final String 		CATEGORY_NAME									= "name";
	public static final String 		CATEGORY_TOPIMG									= "topImg";
	/**
	 * setCategoryIsUpdated writes the text "Y" here. insertCategory deletes every CATEGORY row and
	 * reinserts without this column, so a category refresh resets it to NULL.
	 */
	public static final String 		CATEGORY_ISUPDATED								= "isUpdated";
	public static final String 		CATEGORY_CHARIMG								= "charImg";

	// Table Column Name
	public static final String 		PACKAGE_ID										= "ID";
	public static final String 		PACKAGE_MODIFYDATE								= "modifyDate";
	public static final String 		PACKAGE_TITLE									= "title";
	/**
	 * Holds a PRODUCT table ID, not a store identifier. getIabList, getIabListForAmazon,
	 * getRestoreList, getPurchaseDirect and getPurchasePopupData all join PACKAGE.iap to
	 * PRODUCT.ID to reach a package's price and store ids.
	 */
	public static final String 		PACKAGE_IAP										= "iap";

	// Table Column Name
	public static final String 		S_ID 											= "ID";
	public static final String 		S_MODIFYDATE 									= "modifyDate";
	public static final String 		S_TITLE 										= "title";
	public static final String 		S_ICON 											= "icon";
	public static final String 		S_CONTENTVERSION 								= "contentVersion";
	/**
	 * A point of 0 marks a single as free. isFreeConetent, getSingleZeroPointList and the
	 * non-flatrate branch of getAllDownloadedList read it that way, and deleteContentBuy only
	 * revokes purchases of singles whose point is above 0.
	 */
	public static final String 		S_POINT 										= "point";
	public static final String 		S_EVTUSEYN 										= "evtUseYn";
	public static final String 		S_EVTSTARTDATE 									= "evtStartDate";
	public static final String 		S_EVTENDDATE 									= "evtEndDate";
	public static final String 		S_EVTIMAGE 										= "evtImage";
	public static final String 		S_FILEURL 										= "fileUrl";

	// Table Column Name
	public static final String 		RES_PATH 										= "path";
	/**
	 * getResourceList returns only paths whose isDone is NULL, so any stored value, even 0,
	 * removes a path from that list.
	 */
	public static final String 		RES_ISDONE 										= "isDone";

	// Table Column Name
	private static final String 	PURCHACES_HISTORY_STOREID 						= "Store";
	private static final String 	PURCHACES_HISTORY_UDID 							= "UDID";
	private static final String 	PURCHACES_HISTORY_PID 							= "packageId";
	private static final String 	PURCHACES_HISTORY_RECEIPT 						= "receipt";
	private static final String 	PURCHACES_HISTORY_ID 							= "ID";
	
	
	// Table Column Name
	public static final String 		SS_ID 											= "ID";
	/**
	 * SINGLE_STATE flags use 1 for set and -1 for unset, as insertPurchasedContent, deleteContent,
	 * deleteContentBuy and updateDownloadedContent write them. A single with no SINGLE_STATE row
	 * reads as -1 for all three flags in getSingleList.
	 */
	public static final String 		SS_ISPURCHASED 									= "isPurchased";
	public static final String 		SS_ISDOWNLOADED 								= "isDownloaded";
	public static final String 		SS_ISUPDATED 									= "isUpdated";
	public static final String 		SS_DOWNLOADEDDATE 								= "downloadedDate";
	
	// Table Column Name
	public static final String 		DS_ID 											= "ID";
	/**
	 * insertDownloadedContentVersion copies SINGLE.contentVersion here when a download is
	 * recorded. A later catalogue update that raises contentVersion in SINGLE leaves this copy
	 * unchanged, so the two can be compared.
	 */
	public static final String 		DS_DOWNLOADEDVERSION 							= "downloadedVersion";
	public static final String 		DS_DOWNLOADEDPATH 								= "downloadedPath";

	// Table Column Name
	public static final String 		PRODUCT_ID 										= "ID";
	public static final String 		PRODUCT_CURRENCY 								= "currency";
	public static final String 		PRODUCT_CREATE_DATE 							= "createDate";
	public static final String 		PRODUCT_MODIFY_DATE 							= "modifyDate";
	/**
	 * A second store identifier for the same product. getRestoreList matches a purchase against
	 * either this or storeIapId, and getAnotherIap maps one of the two to the other.
	 */
	public static final String 		PRODUCT_DC_IAP_ID 								= "dcIapId";
	public static final String 		PRODUCT_DC_PRICE 								= "dcPrice";
	public static final String 		PRODUCT_OFF_PRICE 								= "offPrice";
	public static final String 		PRODUCT_PRICE 									= "price";
	public static final String 		PRODUCT_STORE_IAP_ID 							= "storeIapId";
	
	
	/**
	 * Same columns as PRODUCT but in the separate CATEGORY_PRODUCT table, filled only by
	 * insertCategoryProduct.
	 */
	public static final String 		CATEGORY_PRODUCT_ID 							= "ID";
	public static final String 		CATEGORY_PRODUCT_CURRENCY 						= "currency";
	public static final String 		CATEGORY_PRODUCT_CREATE_DATE 					= "createDate";
	public static final String 		CATEGORY_PRODUCT_MODIFY_DATE 					= "modifyDate";
	public static final String 		CATEGORY_PRODUCT_DC_IAP_ID 						= "dcIapId";
	public static final String 		CATEGORY_PRODUCT_DC_PRICE 						= "dcPrice";
	public static final String 		CATEGORY_PRODUCT_OFF_PRICE 						= "offPrice";
	public static final String 		CATEGORY_PRODUCT_PRICE 							= "price";
	public static final String 		CATEGORY_PRODUCT_STORE_IAP_ID 					= "storeIapId";
	
	/**
	 * IAB.ID is an autoincrement key that no insert here supplies. With CONFLICT_REPLACE,
	 * updatePurchaseData therefore never hits a conflict, and each call adds a new row even for a
	 * package already recorded.
	 */
	public static final String 		IAB_ID 											= "ID";
	public static final String 		IAB_PACKAGE_ID 									= "packageId";
	public static final String 		IAB_STORE_IAP_ID 								= "storeIapId";
	//===============================================================================================	
	
	
	
	//===============================================================================================
	// alias table column name
	private static final String 	LAST_MODIFIED_DATE 								= "LastModifiedDate"; 
	/**
	 * Every mapping table has this column. Each query that orders by it unqualified joins only one
	 * mapping table, so the name stays unambiguous there.
	 */
	private static final String 	DISPLAYORDER 									= "displayOrder"; 
	private static final String 	PACKAGETYPE 									= "packageType"; 
	/**
	 * ALIAS prefixes a column renamed in a select list so it can be read back by name when two
	 * joined tables share that column. AS_ALIAS adds the AS keyword. Some queries append ALIAS
	 * after a plain space, which SQLite also accepts as an alias.
	 */
	private static final String 	ALIAS 											= "Alias_"; 
	private static final String 	AS_ALIAS 										= " AS Alias_"; 
	//===============================================================================================
	
	
	
	
	
	
	//===============================================================================================
	// ForeignKey Column Name
	private static final String 	MAIN_ID_REF 									= "MAIN_ID_REF";
	/**
	 * The _REF columns hold the parent and child ids in the mapping tables. No foreign key is
	 * declared, so a mapping can name a row that does not exist, and the inner joins in the read
	 * methods then silently drop it.
	 */
	private static final String 	CATEGORY_ID_REF 								= "CATEGORY_ID_REF";
	private static final String 	PACKAGE_ID_REF 									= "PACKAGE_ID_REF";
	private static final String 	SINGLE_ID_REF 									= "SINGLE_ID_REF";
	private static final String 	SINGLE_STATE_PATH_REF 							= "SINGLE_STATE_PATH_REF";
	//===============================================================================================
	
	
	
	//===============================================================================================	
	// check Create Database
	/*MetaData System*/
	private static boolean 	m_isInit 											= false;
	/**
	 * Only DBHelper.onCreate sets this to true, which happens only when the database file is
	 * created. Because it is static, the flag stays true for the rest of the process and is shared
	 * by every DBManager.
	 */
	public static boolean isM_isInit() { return m_isInit;	}
	public static void setM_isInit(boolean m_isInit) { DBManager.m_isInit = m_isInit; }

	
	//===============================================================================================	
	// Operationg Method
	public DBManager(Context ctx)
	{
		this.m_context = ctx;
		// Creating the helper does not touch the file. SQLiteOpenHelper opens or creates it, and
		// runs onCreate or onUpgrade, on the first getWritableDatabase or getReadableDatabase
		// call.
		m_dbHelper = new DBHelper(m_context, DATABASE_NAME, null,
				DATABASE_VERSION);
	}
	

	/**
	 * These pass straight through to m_db, so a caller can group several insert calls into one
	 * transaction. Each beginTransaction must be matched by endTransaction, and only a
	 * setTransactionSuccessful before that end commits the changes.
	 */
	public void beginTransaction() { m_db.beginTransaction(); }
	public void setTransactionSuccessful() { m_db.setTransactionSuccessful(); }
	public void endTransaction() { m_db.endTransaction(); }

	/**
	 * Returns this so a call can be chained as new DBManager(ctx).open(). Calling it again only
	 * replaces m_db with the helper's already open handle. The first call on a new or older file
	 * creates or upgrades the schema before it returns.
	 */
	public DBManager open() throws SQLException // database setting
	{
		try {
			m_db = m_dbHelper.getWritableDatabase();
		}
		catch (Exception e){
		}
		return this;
	}

	/**
	 * getReadableDatabase normally hands back the same writable handle and opens read-only only
	 * when the file cannot be written. The insert and update methods may therefore still succeed
	 * after this call.
	 */
	public DBManager openReadOnly() throws SQLException // read only databases
	{
		m_db = m_dbHelper.getReadableDatabase();
		return this;
	}

	/**
	 * Checks isOpen first, so closing twice does nothing the second time. m_db keeps the closed
	 * handle, and any later query on this instance fails until open is called again.
	 */
	public void close() // database close
	{
		if (m_db.isOpen())
			m_db.close();
	}// public void close()

	/**
	 * Empties eleven tables but keeps their schema. PRODUCT, CATEGORY_PRODUCT and IAB are not in
	 * the list, so prices and recorded in-app purchases survive. No transaction is opened here, so
	 * each delete commits alone unless the caller began one.
	 */
	public void deleteAllTables() // All Delete
	{
		m_db.delete(TABLE_MAIN, null, null);
		m_db.delete(TABLE_CATEGORY, null, null);
		m_db.delete(TABLE_PACKAGE, null, null);
		m_db.delete(TABLE_SINGLE, null, null);
		m_db.delete(TABLE_SINGLE_STATE, null, null);
		m_db.delete(TABLE_RESOURCE, null, null);
		m_db.delete(TABLE_DOWNLOAD_STATE, null, null);
		m_db.delete(TABLE_MAIN_has_CATEGORY, null, null);
		m_db.delete(TABLE_CATEGORY_has_PACKAGE, null, null);
		m_db.delete(TABLE_PACKAGE_has_SINGLE, null, null);
		m_db.delete(TABLE_PURCHACES_HISTORY, null, null);
	}// private void deleteAllTables()

	
	
	/**
	 * Stores each product of res.m_arrProductList and returns how many rows were written. A null
	 * res or list, or an insert that throws, for example on a null currency in the NOT NULL
	 * column, ends the loop at once and yields -1.
	 */
	public int insertProduct(ProductMetaRes res) {
		int nInsertCount = 0;
		try {
			for (ProductMeta item : res.m_arrProductList) {
				ContentValues valuesNew = new ContentValues();
				valuesNew.put(PRODUCT_ID, item.mId);
				valuesNew.put(PRODUCT_CURRENCY, item.mCurrency);
				valuesNew.put(PRODUCT_CREATE_DATE, item.mCreateDate);
				valuesNew.put(PRODUCT_MODIFY_DATE, item.mModifyDate);
				valuesNew.put(PRODUCT_DC_IAP_ID, item.mDcIapId);
				valuesNew.put(PRODUCT_DC_PRICE, item.mPrice);
				valuesNew.put(PRODUCT_OFF_PRICE, item.mOffPrice);
				valuesNew.put(PRODUCT_PRICE, item.mPrice);
				valuesNew.put(PRODUCT_STORE_IAP_ID, item.mStoreIapId);
				// CONFLICT_REPLACE deletes any row with the same ID before inserting. Columns
				// missing from valuesNew therefore fall back to their defaults instead of keeping
				// earlier values.
				long nID = m_db.insertWithOnConflict(TABLE_PRODUCT, null, valuesNew, SQLiteDatabase.CONFLICT_REPLACE);
				if (nID > -1) {
					nInsertCount++;
				} // if
			} // for
			MyLog.e(getClass(), ">>" + nInsertCount);
		} // try
		catch (Exception e) {
			e.printStackTrace();
			// Rows written before the failure stay in the table, because no transaction is opened
			// here. -1 only tells the caller that the list was not fully stored.
			nInsertCount = -1;
		} // catch
		return nInsertCount;
	}// public int insertProduct()
	
	
	/**
	 * Same upsert and error handling as insertProduct, but reads res.m_arrCategoryProductList and
	 * writes CATEGORY_PRODUCT. Three items where the second throws leave one row written and
	 * return -1.
	 */
	public int insertCategoryProduct(ProductMetaRes res) {
		int nInsertCount = 0;
		try {
			for (ProductMeta item : res.m_arrCategoryProductList) {
				ContentValues valuesNew = new ContentValues();
				valuesNew.put(CATEGORY_PRODUCT_ID, item.mId);
				valuesNew.put(CATEGORY_PRODUCT_CURRENCY, item.mCurrency);
				valuesNew.put(CATEGORY_PRODUCT_CREATE_DATE, item.mCreateDate);
				valuesNew.put(CATEGORY_PRODUCT_MODIFY_DATE, item.mModifyDate);
				valuesNew.put(CATEGORY_PRODUCT_DC_IAP_ID, item.mDcIapId);
				valuesNew.put(CATEGORY_PRODUCT_DC_PRICE, item.mPrice);
				valuesNew.put(CATEGORY_PRODUCT_OFF_PRICE, item.mOffPrice);
				valuesNew.put(CATEGORY_PRODUCT_PRICE, item.mPrice);
				valuesNew.put(CATEGORY_PRODUCT_STORE_IAP_ID, item.mStoreIapId);
				long nID = m_db.insertWithOnConflict(TABLE_CATEGORY_PRODUCT, null, valuesNew, SQLiteDatabase.CONFLICT_REPLACE);
				if (nID > -1) {
					nInsertCount++;
				} // if
			} // for
			MyLog.e(getClass(), ">>" + nInsertCount);
		} // try
		catch (Exception e) {
			e.printStackTrace();
			nInsertCount = -1;
		} // catch
		return nInsertCount;
	}// public int insertCategoryProduct()
	
	
	/**
	 * Writes three lists from one response in order: packages, then singles, then
	 * package-to-single mappings, each as a replace-by-key upsert. No transaction is opened, so
	 * each row commits alone unless the caller wrapped the call. Returns 0 when no exception
	 * escapes and -1 otherwise; the per-table counts are only logged. A null res writes nothing
	 * and still returns 0.
	 */
	public int insertPackageAndSingle(SingleAndPackageMetaRes res) {
		int nReturn = 0;
		int nInsertPackageRecordCount = 0;
		int nInsertSingleRecordCount = 0;
		int nInsertSingleMapRecordCount = 0;
		long nResult;
		
		try {
			if (res != null) {
				long currentModifidDated = 0;
				// insert Package
				if (res.m_arrPackageList.size() > 0) {
					for (PackageMeta item : res.m_arrPackageList) {
						currentModifidDated = 0;
						// The stored modifyDate is read only so it can be logged beside the server
						// value. The package row is written whichever date is newer.
						String strQueryStatement = "select * FROM " + TABLE_PACKAGE + " WHERE " + PACKAGE_ID + " = " + item.mPackageId;
						MyLog.e(getClass(), "query:" + strQueryStatement);
						Cursor c = m_db.rawQuery(strQueryStatement, null);
						MyLog.e(getClass(), "query result:" + c.getCount());
						if (c.moveToFirst()) {
							currentModifidDated = c.getLong(c.getColumnIndex(PACKAGE_MODIFYDATE));
						}
						c.close();
						MyLog.e(getClass(), "SERVER DATE: " + item.mModifiedDate + "> CLIENT DATE : "
								+ currentModifidDated);
						ContentValues valuesNew = new ContentValues();
						valuesNew.put(PACKAGE_ID, item.mPackageId);
						valuesNew.put(PACKAGE_MODIFYDATE, item.mModifiedDate);
						valuesNew.put(PACKAGE_TITLE, item.mTitle);
						valuesNew.put(PACKAGE_IAP, item.mIapId);
						nResult = 0;
						try {
							// Under CONFLICT_REPLACE a duplicate ID is not an error, so the
							// constraint catch below is reached only for other violations. One
							// example is a null iap on a fresh install, where that column is NOT
							// NULL. SQLiteConstraintException is caught before SQLiteException
							// because it is a subclass.
							nResult = m_db.insertWithOnConflict(
									TABLE_PACKAGE, null, valuesNew,
									SQLiteDatabase.CONFLICT_REPLACE);
							MyLog.e(getClass(), "PackageId " + item.mPackageId
									+ " is inserted");
						} catch (SQLiteConstraintException uconstraint) {
							// replace retries with the same values and reports failure as -1
							// instead of throwing, so the loop moves on to the next package.
							nResult = m_db.replace(TABLE_PACKAGE, null, valuesNew);
							if (nResult > 0) {
								MyLog.e(getClass(), "PackageId " + item.mPackageId
												+ " is replaced");
							} else {
								MyLog.e(getClass(), "PackageId "
										+ item.mPackageId
										+ " is not Update(insert Error/replace Error)");
							}
						} catch (SQLiteException sqlexception) {
							MyLog.e(getClass(),
									"Found Error from insertPackageAndSingle(SQLiteException)");
							MyLog.e(this.getClass(), sqlexception.toString());
						} catch (Exception e) {
							MyLog.e(getClass(),
									"Found Error from insertPackageAndSingle(Exception)");
							MyLog.e(this.getClass(), e.toString());
						}
						finally {
							// Runs for every package, even after a caught exception, but counts
							// only a positive row id. The catches above keep one bad package from
							// stopping the loop.
							if (nResult > 0) {
								nInsertPackageRecordCount++;
								MyLog.e(
										this.getClass(),
										"************* UPDATE DATA ITEM SIZE CHECK *****************************************************");
								MyLog.e(this.getClass(),
										"res.m_arrPackageList Length :"
												+ res.m_arrPackageList.size());
								MyLog.e(this.getClass(),
										"res.m_arrSingleList Length :"
												+ res.m_arrSingleList.size());
								MyLog.e(
										this.getClass(),
										"res.m_arrPackage_Single_MappingList Length :"
												+ res.m_arrPackage_Single_MappingList
														.size());
							} // if
						}// finally
					}// for
				}// if

				// insert Single
				if (res.m_arrSingleList.size() > 0) {
					// Unlike the package loop, a failing single insert throws straight to the
					// outer catch. The remaining singles and every mapping are then skipped, and
					// the method returns -1.
					for (SingleMeta item : res.m_arrSingleList) {
						ContentValues valuesNew = new ContentValues();
						valuesNew.put(S_ID, item.m_intId);
						valuesNew.put(S_MODIFYDATE, item.m_lModifyDate);
						valuesNew.put(S_TITLE, item.m_strTitle);
						valuesNew.put(S_CONTENTVERSION, item.m_lContentVersion);
						valuesNew.put(S_ICON, item.m_strIcon);
						valuesNew.put(S_POINT, item.m_intPoint);
						valuesNew.put(S_EVTUSEYN, item.m_strEvtUseYn);
						valuesNew.put(S_EVTSTARTDATE, item.m_lEvtStartDate);
						valuesNew.put(S_EVTENDDATE, item.m_lEvtEndDate);
						valuesNew.put(S_EVTIMAGE, item.m_strEvtImage);
						valuesNew.put(S_FILEURL, item.m_strFileUrl);

						long nID = m_db.insertWithOnConflict(TABLE_SINGLE, null,
								valuesNew, SQLiteDatabase.CONFLICT_REPLACE);
						if (nID > -1) {
							nInsertSingleRecordCount++;
						}// if
					}// for
				}// if

				// insert Package_Single_Mapping
				if (res.m_arrPackage_Single_MappingList.size() > 0) {
					// The mapping key is the pair of ids, so resending a pair only refreshes its
					// displayOrder. Mappings missing from the response are not removed here,
					// whereas insertCategory clears its tables first.
					for (Package_Single_Mapping item : res.m_arrPackage_Single_MappingList) {
						ContentValues valuesNew = new ContentValues();
						valuesNew.put(SINGLE_ID_REF, item.m_intSingleId);
						valuesNew.put(PACKAGE_ID_REF, item.m_intPackageId);
						valuesNew.put(DISPLAYORDER, item.m_intdisplayOrder);

						long nID = m_db.insertWithOnConflict(
								TABLE_PACKAGE_has_SINGLE, null, valuesNew,
								SQLiteDatabase.CONFLICT_REPLACE);
						if (nID > -1) {
							nInsertSingleMapRecordCount++;
						}// if
					}// for
				}// if
				

			}// if
		}// try
		catch (Exception e) {
			e.printStackTrace();
			nReturn = -1;
		}
		finally {
			MyLog.e(getClass(), "nInsertPackageRecordCount :"
					+ nInsertPackageRecordCount);
			MyLog.e(getClass(), "nInsertSingleRecordCount :"
					+ nInsertSingleRecordCount);
			MyLog.e(getClass(), "nInsertSingleMapRecordCount :"
					+ nInsertSingleMapRecordCount);
		} // finally
		return nReturn;
	}// public int insertPackageAndSingle()

	/**
	 * Replaces the main and category hierarchy only when all four lists are non-empty. Otherwise,
	 * and for a null res, the transaction commits unchanged and the method returns 0. The result
	 * sums the rows written to all four tables: 2 mains, 5 main mappings, 5 categories and 20
	 * package mappings give 32.
	 */
	public int insertCategory(CategoryMetaRes res) {
		int nInsertCount = 0;

		try {

			// The four deletes and the inserts share one transaction, so if an insert throws, the
			// old rows are restored.
			m_db.beginTransaction();
			if (res != null && res.m_arrMainList.size() > 0
					&& res.m_arrMain_Category_Mappings.size() > 0
					&& res.m_arrCategoryList.size() > 0
					&& res.m_arrCategory_Package_Mappings.size() > 0) {
				// Clearing first means a main, category or mapping absent from the response
				// disappears locally. PACKAGE and SINGLE rows are not touched.
				m_db.execSQL("delete from MAIN");
				m_db.execSQL("delete from MAIN_has_CATEGORY");
				m_db.execSQL("delete from CATEGORY");
				m_db.execSQL("delete from CATEGORY_has_PACKAGE");

				// Insert MainList
				for (MainMeta item : res.m_arrMainList) {
					ContentValues valuesNew = new ContentValues();
					valuesNew.put(DBManager.MAIN_ID, item.m_intId);
					valuesNew.put(DBManager.MAIN_NAME, item.m_strName);
					valuesNew.put(DBManager.MAIN_BACKIMG, item.m_strBackImg);
					valuesNew.put(DBManager.MAIN_BANNERIMG, item.m_strBannerImg);
					valuesNew.put(DBManager.MAIN_BANNERSIDEIMG, item.m_strBannerSideImg);
					long nID = m_db.insertWithOnConflict(TABLE_MAIN, null, valuesNew,
							SQLiteDatabase.CONFLICT_REPLACE);
					if (nID > -1) {
						nInsertCount++;
					} // if
				}

				// Insert MainId_CategoryId_Mapping
				for (Main_Category_Mapping item : res.m_arrMain_Category_Mappings) {
					ContentValues valuesNew = new ContentValues();
					valuesNew.put(DBManager.MAIN_ID_REF, item.m_intMainId);
					valuesNew.put(DBManager.CATEGORY_ID_REF, item.m_intCategoryId);
					valuesNew.put(DBManager.DISPLAYORDER, item.m_intDisplayOrder);

					long nID = m_db.insertWithOnConflict(TABLE_MAIN_has_CATEGORY,
							null, valuesNew, SQLiteDatabase.CONFLICT_REPLACE);
					if (nID > -1) {
						nInsertCount++;
					} // if
				}

				// Insert CategoryMetaList
				for (CategoryMeta item : res.m_arrCategoryList) {
					ContentValues valuesNew = new ContentValues();
					valuesNew.put(DBManager.CATEGORY_ID, item.m_intId);
					valuesNew.put(DBManager.CATEGORY_NAME, item.m_strName);
					valuesNew.put(DBManager.CATEGORY_TOPIMG, item.m_strTopImg);
					valuesNew.put(DBManager.CATEGORY_CHARIMG, item.m_strCharImg);

					long nID = m_db.insertWithOnConflict(TABLE_CATEGORY, null,
							valuesNew, SQLiteDatabase.CONFLICT_REPLACE);
					if (nID > -1) {
						nInsertCount++;
					} // if
				}

				// Insert CategoryId_PackageId_Mapping
				for (Category_Package_Mapping item : res.m_arrCategory_Package_Mappings) {
					ContentValues valuesNew = new ContentValues();
					valuesNew.put(DBManager.CATEGORY_ID_REF, item.m_intCategoryId);
					valuesNew.put(DBManager.PACKAGE_ID_REF, item.m_intPackageId);
					valuesNew.put(DBManager.DISPLAYORDER, item.m_intDisplayOrder);

					long nID = m_db.insertWithOnConflict(
							TABLE_CATEGORY_has_PACKAGE, null, valuesNew,
							SQLiteDatabase.CONFLICT_REPLACE);
					if (nID > -1) {
						nInsertCount++;
					} // if
				} // for
			}
			m_db.setTransactionSuccessful();
		} // try
		catch (Exception e) {
			e.printStackTrace(); 
			nInsertCount = -1;
			MyLog.e(getClass(), "inserted " + "MAIN-CATEGORY" + " DATA :"+ "ERROR");
		} // catch
		finally {
			MyLog.e(getClass(), "inserted " + "MAIN-CATEGORY" + " DATA : "+ nInsertCount);
			// After an exception the transaction was never marked successful, so the deletes and
			// inserts roll back.
			m_db.endTransaction();
		} // finally
		return nInsertCount;
	}// public int insertCategory()


	/**
	 * Compares each category in res with its stored row and queues a download in m_CDM for every
	 * top or character image path that is new or changed. Only the database is read; nothing here
	 * writes it. If insertCategory has already stored the same response, the paths match and
	 * nothing is queued.
	 */
	public void compResToDB_And_AddToDownloadList(CategoryMetaRes res, String strPrefix, ContentDownloadManager m_CDM)
	{
		ArrayList<String> arrPackageResourceDownloadedList = new ArrayList<String>();
		
		for (CategoryMeta item : res.m_arrCategoryList) {
			String strQueryStatement = "select * FROM " + TABLE_CATEGORY + " WHERE " + CATEGORY_ID + " = " + item.m_intId;
			// query category table for find CategoryId == category.id
			MyLog.e(getClass(), "query:" + strQueryStatement);
			Cursor c = m_db.rawQuery(strQueryStatement, null);
			MyLog.e(getClass(), "query result:" + c.getCount());
			ContentValues v_strTopImg = new ContentValues();
			String current_strTopImg = "";
			String current_strCharImg = "";
			
			// A category with no stored row keeps the "" defaults, so each of its non-null image
			// paths counts as changed and is queued.
			if (!c.moveToFirst()) {
			} else {
				current_strTopImg = c.getString(c.getColumnIndex(DBManager.CATEGORY_TOPIMG));
				current_strCharImg = c.getString(c.getColumnIndex(DBManager.CATEGORY_CHARIMG));
			} // else
			c.close();
			MyLog.e(this.getClass(), "current_strTopImg:" +current_strTopImg);
			MyLog.e(this.getClass(), "item.m_strTopImg :" +item.m_strTopImg);
			v_strTopImg.put(DBManager.RES_PATH, current_strTopImg);
			
			
			// The top image and the character image are checked separately, so one category can
			// queue zero, one or two paths.
			if (item.m_strTopImg != null && !current_strTopImg.equals(item.m_strTopImg)) {
				MyLog.e(this.getClass(),
						"------------------------------------------------>Current Top Image not Match Server Side TopImg");
				arrPackageResourceDownloadedList.add(item.m_strTopImg);
			} // if
			else
			{
				MyLog.e(this.getClass(),
						"Current Top Image Match Server Side TopImg");
			}// else

			if (item.m_strCharImg != null && !current_strCharImg.equals(item.m_strCharImg)) {
				MyLog.e(this.getClass(),
						"------------------------------------------------>Current Top Image not Match Server Side TopImg");
				arrPackageResourceDownloadedList.add(item.m_strCharImg);
			} // if
			else
			{
				MyLog.e(this.getClass(),
						"Current Top Image Match Server Side TopImg");
			}// else

		}// for

		// Each queued path becomes one DownloadableItem: with strPrefix "P/" and path "a.png", the
		// URL is "P/a.png". The text "null" is never queued.
		for (int i = 0; i < arrPackageResourceDownloadedList.size(); i++) {
			DownloadableItem downloadableItem = null;
			if (arrPackageResourceDownloadedList.size() > 0 && !arrPackageResourceDownloadedList.get(i).equals("null")) {
				String strPostfixImage = arrPackageResourceDownloadedList.get(i);
				String strResDowloadUrl = strPrefix + strPostfixImage;
				downloadableItem = new DownloadableItem();
				downloadableItem.m_nId = 0;
				downloadableItem.m_strDownloadUrl = strResDowloadUrl;
				// The file is saved into the disk cache directory under a name derived from the
				// path alone, so the same path always maps to the same cached file whatever prefix
				// is used.
				downloadableItem.m_strSaveDirectory = MemCacheHelper
						.getDiskCacheDir(m_context);
				downloadableItem.m_strFileName = MemCacheHelper
						.getEncryptedFilePath(strPostfixImage);
				m_CDM.addContent(downloadableItem);
				MyLog.e(this.getClass(), "Add Download Contents Item - "+ downloadableItem.m_strFileName);
			}

		}
	}
	
	
	/**
	 * Marks a single as purchased. When no SINGLE_STATE row exists, a full row is created with
	 * isDownloaded and isUpdated at -1 and downloadedDate set to the current time.
	 */
	public void insertPurchasedContent(int nSingleId) {

		ContentValues valuesNew = new ContentValues();
		valuesNew.put(SS_ISPURCHASED, 1);
		
		// Only isPurchased changes here, so an existing row keeps its download flags and date.
		int intAffectedRecords = m_db.update(TABLE_SINGLE_STATE, valuesNew, SS_ID + "=" + nSingleId, null);

		if (intAffectedRecords > 0) {
			MyLog.e(this.getClass(), "insertPurchasedContent - SingleId : "	+ nSingleId + "  Update Completed.");
		} else {
			MyLog.e(this.getClass(), "insertPurchasedContent - SingleId : "	+ nSingleId + "  NOT FOUND. - SO, InsertRow");
			valuesNew = new ContentValues();
			valuesNew.put(SS_ID, nSingleId);
			valuesNew.put(SS_ISPURCHASED, 1);
			valuesNew.put(SS_ISDOWNLOADED, -1);
			valuesNew.put(SS_DOWNLOADEDDATE, System.currentTimeMillis());
			valuesNew.put(SS_ISUPDATED, -1);
			m_db.insertWithOnConflict(TABLE_SINGLE_STATE, null, valuesNew,
					SQLiteDatabase.CONFLICT_REPLACE);
		} // else
	}// public void insertPurchasedContent(int nSingleId)

	/**
	 * Resets a single to not downloaded and not updated but leaves isPurchased as it was. Removing
	 * the DOWNLOAD_STATE row makes getDownloadedContentPath return "" and
	 * getDownloadedContentVersion return 0 afterwards. A single without a SINGLE_STATE row is not
	 * given one.
	 */
	public void deleteContent(int nSingleId) {
		ContentValues valuesNew = new ContentValues();

		// Update SINGLE_STATE
		valuesNew.put(DBManager.SS_ISDOWNLOADED, -1);
		valuesNew.put(DBManager.SS_ISUPDATED, -1);
		String[] whereArgs = new String[] { nSingleId + "" };
		m_db.update(DBManager.TABLE_SINGLE_STATE, valuesNew, DBManager.SS_ID
				+ " = ?", whereArgs);
		m_db.delete(TABLE_DOWNLOAD_STATE, DBManager.DS_ID + " = "
				+ nSingleId, null);

	}

	/**
	 * Revokes a purchase only for paid singles. A single missing from SINGLE, or one with point 0,
	 * leaves SINGLE_STATE untouched; a single with point 300 gets isPurchased -1 if it has a state
	 * row.
	 */
	public void deleteContentBuy(int nSingleId) {
		String strQueryStatement = "SELECT " + S_POINT + " FROM " + TABLE_SINGLE +" WHERE " + S_ID + " = " + nSingleId;
		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		if (!c.moveToFirst()) {
			c.close();
			return;
		}// if
		int point = c.getInt(c.getColumnIndex(DBManager.S_POINT));
		c.close();
		if (point > 0) {
			ContentValues valuesNew = new ContentValues();
			valuesNew.put(SS_ISPURCHASED, -1);
			m_db.update(TABLE_SINGLE_STATE, valuesNew, SS_ID + "="	+ nSingleId, null);
		}
	}

	/**
	 * Records a download state, stamps downloadedDate with the current time and clears isUpdated
	 * to -1. When no SINGLE_STATE row exists, a new one is inserted with isPurchased -1, so
	 * recording a download never marks a single as purchased.
	 */
	public void updateDownloadedContent(int nSingleId, int nStateOfDownload, int nStateOfPurchase) {
		ContentValues valuesNew = new ContentValues();
		valuesNew.put(SS_ISDOWNLOADED, nStateOfDownload);
		valuesNew.put(SS_DOWNLOADEDDATE, System.currentTimeMillis());
		valuesNew.put(SS_ISUPDATED, -1);
		
		
		int intAffectedRecords = m_db.update(TABLE_SINGLE_STATE, valuesNew, SS_ID + "=" + nSingleId, null);
		
		if (intAffectedRecords > 0) {
			MyLog.e(this.getClass(), "updateDownloadedContent - SingleId : "	+ nSingleId + "  Completed.");
		} else {
			MyLog.e(this.getClass(), "updateDownloadedContent - SingleId : "	+ nSingleId + "  NOT FOUND. - Maybe, It is flatrate mode.");
			// valuesNew still holds the three columns set for the update. The inserted row
			// therefore carries them together with the id and isPurchased. insert reports a
			// failure as -1 rather than throwing.
			valuesNew.put(SS_ID, nSingleId);
			valuesNew.put(SS_ISPURCHASED, -1);
			int result = (int) m_db.insert(TABLE_SINGLE_STATE, null, valuesNew);
			if (result < 1) {
				MyLog.e(this.getClass(), "updateDownloadedContent - SingleId insert fail");
			} else {
				MyLog.e(this.getClass(), "updateDownloadedContent - SingleId insert: " + nSingleId + "  is inserted. affect rows :"+ result);
			}
		} // else
	}// public void updateDownloadedContent

	/**
	 * Copies the single's current contentVersion into DOWNLOAD_STATE together with strPath,
	 * replacing any earlier record for that id. A single missing from SINGLE stores nothing, so a
	 * later getDownloadedContentPath still returns "".
	 */
	public void insertDownloadedContentVersion(int nSingleId, String strPath) {
		String strQueryStatement = "SELECT " + S_CONTENTVERSION + " FROM "
				+ TABLE_SINGLE + " WHERE " + S_ID + " = " + nSingleId;
		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		if (!c.moveToFirst()) {
			c.close();
		} // if
		else {
			long lVersion = c.getLong(c
					.getColumnIndex(DBManager.S_CONTENTVERSION));
			ContentValues valuesNew = new ContentValues();
			valuesNew.put(DBManager.DS_ID, nSingleId);
			valuesNew.put(DBManager.DS_DOWNLOADEDVERSION, lVersion);
			valuesNew.put(DBManager.DS_DOWNLOADEDPATH, strPath);
			int nResult = (int) m_db.insertWithOnConflict(TABLE_DOWNLOAD_STATE, null, valuesNew, SQLiteDatabase.CONFLICT_REPLACE);
			MyLog.e(this.getClass(), "update DownloadedContentPath query result :"+ nResult);
			c.close();
		} // else
	}

	/**
	 * Adds an IAB row linking a package to a store product id. ID is autoincrement and not
	 * supplied, so calling twice for the same package leaves two rows; getAllMyIabMap then keeps
	 * only one of them per package.
	 */
	public void updatePurchaseData(String iapId, int packageId) {
		ContentValues valuesNew = new ContentValues();
		valuesNew.put(DBManager.IAB_PACKAGE_ID, packageId);
		valuesNew.put(DBManager.IAB_STORE_IAP_ID, iapId);
		int nResult = (int) m_db.insertWithOnConflict(DBManager.TABLE_IAB_DOWNLOADED, null, valuesNew, SQLiteDatabase.CONFLICT_REPLACE);
		MyLog.e(this.getClass(), "update DownloadedContentPath query result :"	+ nResult);
	}


	/**
	 * Returns "" when the single has no DOWNLOAD_STATE row. It returns null when the row exists
	 * but its path is NULL, because getString gives null for a NULL column.
	 */
	public String getDownloadedContentPath(int nSingleId) {
		String strPath = "";
		String strQueryStatement = "SELECT " + DS_DOWNLOADEDPATH + " FROM "
				+ TABLE_DOWNLOAD_STATE + " WHERE " + DS_ID + " = " + nSingleId;
		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		if (!c.moveToFirst()) {
			c.close();
		} else {
			strPath = c.getString((c.getColumnIndex(DBManager.DS_DOWNLOADEDPATH)));
			c.close();
		}
		return strPath;
	}


	/**
	 * Returns 0 when the single has no DOWNLOAD_STATE row, so a caller cannot tell "never
	 * downloaded" from a stored version of 0.
	 */
	public long getDownloadedContentVersion(int nSingleId) {
		long lVersion = 0;
		String strQueryStatement = "SELECT " + DBManager.DS_DOWNLOADEDVERSION + " FROM " + TABLE_DOWNLOAD_STATE + " WHERE " + DS_ID + " = " + nSingleId;
		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		if (!c.moveToFirst()) {
			c.close();
		} // if
		else {
			lVersion = c.getLong(c.getColumnIndex(DBManager.DS_DOWNLOADEDVERSION));
			c.close();
		} // else
		return lVersion;
	}


	/**
	 * True only when the single exists in SINGLE and its point is 0. An unknown single gives
	 * false, as does any non-zero point.
	 */
	public boolean isFreeConetent(int nSingleId) {
		boolean bRet = false;
		String strQueryStatement = "SELECT " + S_POINT + " FROM " + TABLE_SINGLE + " WHERE " + S_ID + " = " + nSingleId;
		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		if (!c.moveToFirst()) {
			c.close();
		} // if
		else {
			if (c.getInt(c.getColumnIndex(S_POINT)) == 0)
				bRet = true;
			c.close();
		} // else
		return bRet;
	}
	
	/**
	 * Divides the package's singles with isPurchased 1 by its singles whose point is not 0, and
	 * returns true while the ratio is below 0.3. For 2 purchased of 10 paid singles, 0.2 gives
	 * true; for 3 of 10, 0.3 gives false. A package with no paid singles divides by 1 instead of
	 * 0.
	 */
	public boolean isPurchaseRateUnderThirty(int m_intId) 
	{
		boolean bRet = true;
		String strQueryStatement1 = 
					"select count(package_has_single.[" + SINGLE_ID_REF + "])"
					+ " from package_has_single join Single_State on package_has_single.single_ID_ref = Single_State.id"
					+ " where package_id_ref =  " + m_intId
					+ " and ( single_state.[" + SS_ISPURCHASED + "] is 1)";
				
		MyLog.e(getClass(), "query:" + strQueryStatement1);
		Cursor c1 = m_db.rawQuery(strQueryStatement1, null);
		if (!c1.moveToFirst()) {
			c1.close();
		} 
		else 
		{
			int purchasedContentSum = c1.getInt(0);
			String strQueryStatement2 = 
					"select count(package_has_single.[" + SINGLE_ID_REF + "])"
					+ " from package_has_single join Single on package_has_single.single_ID_ref = Single.id"
					+ " where package_id_ref =  " + m_intId
					+ " and ( Single.[" + S_POINT + "] is not 0)";
			MyLog.e(getClass(), "query:" + strQueryStatement2);
			Cursor c2 = m_db.rawQuery(strQueryStatement2, null);
			if (!c2.moveToFirst()) {
				c2.close();
			} 
			else 
			{
				int fullpackContentSum = c2.getInt(0);
				// Raising a zero count to 1 avoids a division by zero: 0 purchased over 0 paid
				// becomes 0 / 1 = 0, which counts as under the limit.
				if(fullpackContentSum < 1) fullpackContentSum = 1;
				double result = (double)purchasedContentSum/fullpackContentSum;
				if(!c1.isClosed()) c1.close();
				if(!c2.isClosed()) c2.close();
				bRet = result < 0.3 ? true : false;
			}
		}
		return bRet;
	}


	/**
	 * Counts purchased singles the same way as isPurchaseRateUnderThirty, but divides by every
	 * mapped single in SINGLE, free or paid. It returns true while the ratio is below 1, so with
	 * 10 mapped singles it returns false once 10 of them have isPurchased 1.
	 */
	public boolean isNotPurchasedFullPack(int m_intId) 
	{
		boolean bRet = true;
		String strQueryStatement1 = 
					"select count(package_has_single.[" + SINGLE_ID_REF + "])"
					+ " from package_has_single join Single_State on package_has_single.single_ID_ref = Single_State.id"
					+ " where package_id_ref =  " + m_intId
					+ " and ( single_state.[" + SS_ISPURCHASED + "] is 1)";
				
		MyLog.e(getClass(), "query:" + strQueryStatement1);
		Cursor c1 = m_db.rawQuery(strQueryStatement1, null);
		if (!c1.moveToFirst()) {
			c1.close();
		}// if
		else {
			int purchasedContentSum = c1.getInt(0);
			String strQueryStatement2 = 
					"select count(package_has_single.[" + SINGLE_ID_REF + "])"
					+ " from package_has_single join Single on package_has_single.single_ID_ref = Single.id"
					+ " where package_id_ref =  " + m_intId;
			MyLog.e(getClass(), "query:" + strQueryStatement2);
			Cursor c2 = m_db.rawQuery(strQueryStatement2, null);
			if (!c2.moveToFirst()) {
				c2.close();
			}// if
			else {
				int fullpackContentSum = c2.getInt(0);
				if(fullpackContentSum < 1) fullpackContentSum = 1;
				double result = (double)purchasedContentSum/fullpackContentSum;
				if(!c1.isClosed()) c1.close();
				if(!c2.isClosed()) c2.close();
				bRet = result < 1 ? true : false;
			}
		}
		return bRet;
	}

	
	/**
	 * Looks up several categories at once and returns null, not an empty list, when none match.
	 * Rows come back in table order, not in the order of ids. An empty ids leaves a bare WHERE
	 * that SQLite cannot parse, so rawQuery throws; callers must pass at least one id.
	 */
	public ArrayList<CategoryData> getCategoryListByIds(ArrayList<Integer> ids){
		ArrayList<CategoryData>  nCategoryList = null;
		StringBuilder where = new StringBuilder();
		// Joins one equality per id with OR: the list [3, 7] gives " ID = 3 OR ID = 7".
		for (int i = 0; i < ids.size(); i++) {
			if (i != 0) where.append(" OR");
			where.append(" " + CATEGORY_ID + " = " + String.valueOf(ids.get(i)));
		}
		String strQueryStatement = "SELECT " + CATEGORY_ID + ", " + CATEGORY_NAME + ", " + CATEGORY_TOPIMG + ", " + CATEGORY_CHARIMG
				+ " FROM " + TABLE_CATEGORY + " WHERE" + where.toString();
		
		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());

		if (!c.moveToFirst()) {
			c.close();
		}
		else{
			nCategoryList = new ArrayList<CategoryData>();
			do {
				CategoryData result = new CategoryData();
				result.m_intCategoryId = c.getInt(c.getColumnIndex(CATEGORY_ID));
				result.m_strCharImg = c.getString(c.getColumnIndex(CATEGORY_CHARIMG));
				result.m_strTopImg = c.getString(c.getColumnIndex(CATEGORY_TOPIMG));
				result.m_strCategoryTitle = c.getString(c.getColumnIndex(CATEGORY_NAME));
				nCategoryList.add(result);
			} while (c.moveToNext());
			c.close();
		}
		return nCategoryList;
	}


	/**
	 * Returns the categories under the MAIN row with the given name, in displayOrder, or null when
	 * none match. The inner joins drop mappings whose main or category row is missing. m_strTopImg
	 * is not filled here; getCategoryData and getCategoryListByIds read it.
	 */
	public ArrayList<CategoryData> getCategoryList(String strMainName){
		ArrayList<CategoryData>  nCategoryList = null;
		String strQueryStatement = "SELECT "+ MAIN_ID_REF+ ","+CATEGORY_ID_REF +","+ DISPLAYORDER + ", " 
				+ TABLE_CATEGORY+"."+CATEGORY_NAME
				+", "+ TABLE_CATEGORY+"."+CATEGORY_CHARIMG
				+", "+ CATEGORY_ISUPDATED
				+ " FROM " 
				+ TABLE_MAIN_has_CATEGORY + " JOIN " + TABLE_MAIN	 +" ON " + TABLE_MAIN+"."+MAIN_ID 			+"=" + TABLE_MAIN_has_CATEGORY +"." + MAIN_ID_REF
				+ " JOIN " 		  + TABLE_CATEGORY + " ON " + TABLE_CATEGORY+"."+CATEGORY_ID 		+"=" + TABLE_MAIN_has_CATEGORY +"." + CATEGORY_ID_REF
				+ " WHERE "+ TABLE_MAIN+".["+MAIN_NAME+ "] is ?"
				+ " ORDER BY " + DISPLAYORDER;
		
		
		MyLog.e(getClass(), "query:" + strQueryStatement);
		// String.valueOf turns a null name into the text "null", so a null argument looks up a
		// main of that name rather than matching nothing by design.
		Cursor c = m_db.rawQuery(strQueryStatement, new String[] { String.valueOf(strMainName) });
		MyLog.e(getClass(), "query result:" + c.getCount());

		if (!c.moveToFirst()) {
			c.close();
		}
		else{
			nCategoryList = new ArrayList<CategoryData>();
			do {
				CategoryData result = new CategoryData();
				result.m_intMainId = c.getInt(c.getColumnIndex(MAIN_ID_REF));
				result.m_intCategoryId = c.getInt(c.getColumnIndex(CATEGORY_ID_REF));
				result.m_intDisplayOrder = c.getInt(c.getColumnIndex(DISPLAYORDER));
				result.m_strCharImg = c.getString(c.getColumnIndex(CATEGORY_CHARIMG));
				result.m_strIsUpdate = c.getString(c.getColumnIndex(CATEGORY_ISUPDATED));
				result.m_strCategoryTitle = c.getString(c.getColumnIndex(CATEGORY_NAME));
				nCategoryList.add(result);
			} while (c.moveToNext());
			c.close();
			
		}
		return nCategoryList;
	}
	
	/**
	 * Same columns and ordering as getCategoryList but selected by main id. The join with MAIN
	 * stays in place, so mappings whose main row is missing are still dropped.
	 */
	public ArrayList<CategoryData> getCategoryListByMainId(int intMainId){
		ArrayList<CategoryData>  nCategoryList = null;
		String strQueryStatement = "SELECT "+ MAIN_ID_REF+ ","+CATEGORY_ID_REF +","+ DISPLAYORDER + ", " 
				+ TABLE_CATEGORY+"."+CATEGORY_NAME
				+", "+ TABLE_CATEGORY+"."+CATEGORY_CHARIMG
				+", "+ CATEGORY_ISUPDATED
				+ " FROM " 
				+ TABLE_MAIN_has_CATEGORY + " JOIN " + TABLE_MAIN	 +" ON " + TABLE_MAIN+"."+MAIN_ID 			+"=" + TABLE_MAIN_has_CATEGORY +"." + MAIN_ID_REF
				+ " JOIN " 		  + TABLE_CATEGORY + " ON " + TABLE_CATEGORY+"."+CATEGORY_ID 		+"=" + TABLE_MAIN_has_CATEGORY +"." + CATEGORY_ID_REF
						+ " WHERE "+ TABLE_MAIN_has_CATEGORY+".["+MAIN_ID_REF + "] = " 	+ intMainId 
						+ " ORDER BY " + DISPLAYORDER;
		
		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());
		
		if (!c.moveToFirst()) {
			c.close();
		}
		else{
			nCategoryList = new ArrayList<CategoryData>();
			do {
				CategoryData result = new CategoryData();
				result.m_intMainId = c.getInt(c.getColumnIndex(MAIN_ID_REF));
				result.m_intCategoryId = c.getInt(c.getColumnIndex(CATEGORY_ID_REF));
				result.m_intDisplayOrder = c.getInt(c.getColumnIndex(DISPLAYORDER));
				result.m_strCharImg = c.getString(c.getColumnIndex(CATEGORY_CHARIMG));
				result.m_strIsUpdate = c.getString(c.getColumnIndex(CATEGORY_ISUPDATED));
				result.m_strCategoryTitle = c.getString(c.getColumnIndex(CATEGORY_NAME));
				nCategoryList.add(result);
			} while (c.moveToNext());
			c.close();
			
		}
		return nCategoryList;
	}
	
	/**
	 * A category can appear under more than one main. Only the first row in displayOrder is read,
	 * so m_intMainId and m_strMainName come from the mapping with the lowest displayOrder. Returns
	 * null when the category has no mapping.
	 */
	public CategoryData getCategoryData(int intCategoryId){
		CategoryData 	result = null;
		String strQueryStatement = "SELECT "
				+ MAIN_ID_REF+ ","
				+ CATEGORY_ID_REF +","
				+ CATEGORY_TOPIMG +","
				+ CATEGORY_CHARIMG +","
				+ TABLE_CATEGORY +"."+ CATEGORY_NAME +","
				+ DISPLAYORDER + "," 
				+ TABLE_MAIN +"."+ MAIN_NAME + " " + ALIAS + MAIN_NAME + " "
				+ " FROM " 
				+ TABLE_MAIN_has_CATEGORY 	+ " JOIN " + TABLE_MAIN	 +" ON "+ TABLE_MAIN+"."+MAIN_ID 				+"="+ TABLE_MAIN_has_CATEGORY+"."+MAIN_ID_REF
				+ " JOIN " 					+ TABLE_CATEGORY + " ON " +	TABLE_CATEGORY+"."+CATEGORY_ID	+"="+ TABLE_MAIN_has_CATEGORY+"."+CATEGORY_ID_REF 
				+ " WHERE "+ TABLE_MAIN_has_CATEGORY+".["+CATEGORY_ID_REF + "] = " 	+ intCategoryId 
				+ " ORDER BY " + DISPLAYORDER;
		
		
		MyLog.e(getClass(), "getCategoryData >> query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());

		if (!c.moveToFirst()) {
			c.close();
		}
		else{
			result = new CategoryData();
			result.m_intMainId      	= c.getInt(c.getColumnIndex(MAIN_ID_REF));
			result.m_strMainName        = c.getString(c.getColumnIndex(DBManager.ALIAS + DBManager.MAIN_NAME)); // for Conflection in column name Between Main And Category
			result.m_intCategoryId  	= c.getInt(c.getColumnIndex(CATEGORY_ID_REF));
			result.m_intDisplayOrder  	= c.getInt(c.getColumnIndex(DISPLAYORDER));
			result.m_strTopImg  		= c.getString(c.getColumnIndex(CATEGORY_TOPIMG));
			result.m_strCharImg  		= c.getString(c.getColumnIndex(CATEGORY_CHARIMG));
			result.m_strCategoryTitle   = c.getString(c.getColumnIndex(CATEGORY_NAME));
			
			c.close();
		}
		return result;
	}
	
	/**
	 * Returns "" both when no main has that name and when its backImg is NULL, so the result is
	 * never null.
	 */
	public String getMainBackImg(String strMainName){
		String str = null;
		String strQueryStatement =	"SELECT "  	+ MAIN_BACKIMG 												+ " FROM " 	+ TABLE_MAIN +" WHERE "+ MAIN_NAME +" = ?";
		
		MyLog.e(getClass(), "getMainBackground >> query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, new String[] { String.valueOf(strMainName) });
		MyLog.e(getClass(), "query result:" + c.getCount());

		if (!c.moveToFirst()) {
			str = "";
			c.close();
		}
		else{
			str = c.getString(c.getColumnIndex(MAIN_BACKIMG));
			c.close();
			if(str == null) str =  "";
		}
		return str;
	}
	
	public String getMainBannerImg(String strMainName){
		String str = null;
		String strQueryStatement =	"SELECT "  	+ MAIN_BANNERIMG 												+ " FROM " 	+ TABLE_MAIN 	+" WHERE "+ MAIN_NAME +" = ?";
		
		MyLog.e(getClass(), "getMainBanner >> query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, new String[] { String.valueOf(strMainName) });
		MyLog.e(getClass(), "query result:" + c.getCount());

		if (!c.moveToFirst()) {
			str = " ";
			c.close();
		}
		else{
			str = c.getString(c.getColumnIndex(MAIN_BANNERIMG));
			c.close();
			if(str == null) str =  "";
		}
		return str;
	}
	
	/**
	 * Same lookup as getMainBackImg but for bannerSideImg, again returning "" for a missing main
	 * and for a NULL column.
	 */
	public String getMainBannerSideImg(String strMainName){
		String str = null;
		String strQueryStatement =	"SELECT "  	+ MAIN_BANNERSIDEIMG 												+ " FROM " 	+ TABLE_MAIN +" WHERE "+ MAIN_NAME +" = ?";
		
		MyLog.e(getClass(), "getMainBannerSide >> query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, new String[] { String.valueOf(strMainName) });
		MyLog.e(getClass(), "query result:" + c.getCount());

		if (!c.moveToFirst()) {
			str = "";
			c.close();
		}
		else{
			str = c.getString(c.getColumnIndex(MAIN_BANNERSIDEIMG));
			c.close();
			if(str == null) str =  "";
		}
		return str;
	}
	
	/**
	 * Returns null rather than an empty list when the table is empty or every path already has
	 * isDone set.
	 */
	public ArrayList<String> getResourceList(){
		ArrayList<String>  nResouceList = null;
		String strQueryStatement = "SELECT "+ RES_PATH + " FROM " + TABLE_RESOURCE + " WHERE "+ RES_ISDONE +" IS NULL";
		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());

		if (!c.moveToFirst()) {
			c.close();
		}
		else{
			nResouceList = new ArrayList<String>();
			do {
				nResouceList.add(c.getString(c.getColumnIndex(RES_PATH)));
			} while (c.moveToNext());
			c.close();
			MyLog.e(getClass(), "--------->"+nResouceList.size());
			
		}
		return nResouceList;
	}
	

	public String getLastSingleIcon(int m_intId, int packageId) {
		String result = null;

		 String strQueryStatement1 = "Select icon from Single where id = (" +
		 		"SELECT "+ SINGLE_ID_REF + " FROM PACKAGE_Has_SINGLE JOIN (" +
		 		"SELECT id FROM PACKAGE_Has_SINGLE JOIN " + TABLE_PACKAGE +" on "+ TABLE_PACKAGE +".["+PACKAGE_ID+"]=PACKAGE_Has_SINGLE.["+ PACKAGE_ID_REF + "]"
		 		+ " WHERE "+SINGLE_ID_REF +"="+m_intId+" and parentId IS NOT -1) AS SUB"
				+ " ON " + PACKAGE_ID_REF + " = SUB.id "+ " order by  displayOrder DESC)";
		 
		MyLog.e(getClass(), "query:" + strQueryStatement1);
		Cursor c = m_db.rawQuery(strQueryStatement1, null);
		MyLog.e(getClass(), "query result:" + c.getCount());
		
		if (!c.moveToFirst()) {
			c.close();
		}// if
		else {
			result = c.getString(c.getColumnIndex(S_ICON));
			c.close();
		}
		return result;
	}
	
	public ArrayList<Integer> getSingleIdOfSubPackage(int nSingleId){
		ArrayList<Integer> 	arrResult 			= null;
		String strQueryStatement = 	"SELECT "+ SINGLE_ID_REF + " FROM PACKAGE_Has_SINGLE JOIN (" +
								"SELECT id FROM PACKAGE_Has_SINGLE JOIN " + TABLE_PACKAGE +" on "+ TABLE_PACKAGE +".["+PACKAGE_ID+"]=PACKAGE_Has_SINGLE.["+ PACKAGE_ID_REF + "]"
								+ " WHERE "+SINGLE_ID_REF +"="+nSingleId+" and parentId IS NOT -1) AS SUB"
								+ " ON " + PACKAGE_ID_REF + " = SUB.id";
		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());
		
		if (!c.moveToFirst()) {
			c.close();
		} else {
			arrResult = new ArrayList<Integer>(c.getCount());
			do {
				int nSingleIdRef = c.getInt(c.getColumnIndex(DBManager.SINGLE_ID_REF));
				arrResult.add(nSingleIdRef);

			} while (c.moveToNext());
			c.close();
		}
		return arrResult;
	}
	
	/**
	 * Returns the stored file paths of a package's downloaded singles in displayOrder, or null
	 * when none qualify. In flatrate mode any single with isDownloaded 1 qualifies; otherwise it
	 * must also be purchased or have point 0. The inner joins need rows in DOWNLOAD_STATE,
	 * SINGLE_STATE and SINGLE, so a single missing from any of them is left out.
	 */
	public ArrayList<String> getAllDownloadedList(int packageId, boolean isFlatrate){
		ArrayList<String> 	path		= null;
		String 		strQueryStatement = 	null;
		
		if(isFlatrate){
			strQueryStatement = "select package_has_single.["+ SINGLE_ID_REF +"],download_state.["+ DS_DOWNLOADEDPATH + "]" +
					 	" from package_has_single join download_state on package_has_single.single_ID_ref = download_state.id" + 
					 	" join single_state on package_has_single.single_ID_ref = single_state.id" +
						" join single on package_has_single.single_ID_ref = single.id" +
						" where package_id_ref = "+ packageId+ 
						" and single_state.["+ SS_ISDOWNLOADED +"] is 1" +
						  "  order by " + DISPLAYORDER;
		} else {
		strQueryStatement = "select package_has_single.["+ SINGLE_ID_REF +"],download_state.["+ DS_DOWNLOADEDPATH + "]" +
						 	" from package_has_single join download_state on package_has_single.single_ID_ref = download_state.id" + 
						 	" join single_state on package_has_single.single_ID_ref = single_state.id" +
							" join single on package_has_single.single_ID_ref = single.id" +
							" where package_id_ref = "+ packageId+ 
							" and ( single_state.["+ SS_ISPURCHASED +"] is 1 or single.["+ S_POINT +"] is 0)" +
							" and single_state.["+ SS_ISDOWNLOADED +"] is 1" +
							  " order by " + DISPLAYORDER;
		}
		
		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());

		if (!c.moveToFirst()) {
			c.close();
		}// if
		else {
			path = new ArrayList<String>();
			do {
				c.getInt(c.getColumnIndex(DBManager.SINGLE_ID_REF));
				path.add(c.getString(c.getColumnIndex(DBManager.DS_DOWNLOADEDPATH)));
				
			} while (c.moveToNext());
			c.close();
		}
		return path;
	}



	/**
	 * Lists a category's packages in displayOrder, each with its singles from getSingleList. One
	 * call therefore issues 1 + n queries for n packages. Returns null when the category has no
	 * package with a PACKAGE row.
	 */
	public ArrayList<PackageData> getPackageList(int intCategoryId) {
		ArrayList<PackageData> nPackageLists = null;
		String strQueryStatement = "SELECT " 
				+ CATEGORY_ID_REF 	+ "," 
						+ DBManager.CATEGORY_NAME + ","
						+ PACKAGE_ID_REF + ","
						+ PACKAGE_MODIFYDATE + ","
						+ PACKAGE_TITLE + ","
						+ DISPLAYORDER 
				+ " FROM "
				+ TABLE_CATEGORY_has_PACKAGE + " JOIN " + TABLE_CATEGORY + " "
				+ " ON " 	+ TABLE_CATEGORY + ".[" + CATEGORY_ID + "] = "+ TABLE_CATEGORY_has_PACKAGE + ".[" + CATEGORY_ID_REF + "]"
						+ " JOIN " 	+ TABLE_PACKAGE + " "
						+ " ON " 	+ TABLE_PACKAGE + ".[" + PACKAGE_ID + "] = "+ TABLE_CATEGORY_has_PACKAGE + ".[" + PACKAGE_ID_REF + "]"
						+ " WHERE "	+ TABLE_CATEGORY_has_PACKAGE + ".[" + CATEGORY_ID_REF + "] = "+ intCategoryId 
				+ " ORDER BY " + DISPLAYORDER;

		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());

		if (!c.moveToFirst()) {
			c.close();
		}// if
		else {
			nPackageLists = new ArrayList<PackageData>();
			do {
				PackageData result = new PackageData();
				result.m_intId = c.getInt(c.getColumnIndex(PACKAGE_ID_REF));
				result.m_lModifyDate = c.getLong(c.getColumnIndex(PACKAGE_MODIFYDATE));
				result.m_strTitle = c.getString(c.getColumnIndex(PACKAGE_TITLE));
				// getSingleList opens its own cursor, so running it while c is still open does not
				// move c.
				result.m_arrSingleList = getSingleList(result.m_intId);
				nPackageLists.add(result);
			} while (c.moveToNext());
			c.close();
		}
		return nPackageLists;
	}

	/**
	 * Lists a package's singles in displayOrder with their event, file and state columns.
	 * SINGLE_STATE is left-joined, so singles never purchased or downloaded still appear, with
	 * NULL state columns.
	 */
	public ArrayList<SingleData> getSingleList(int intPackageId) {
		// modifyDate and title exist in both PACKAGE and SINGLE, so they are selected from SINGLE
		// under Alias_ names and read back by those names.
		String strsubQueryStatement = "SELECT "
				+ PACKAGE_ID_REF + ","
				+ SINGLE_ID_REF + "," 
				+ S_ICON + ","
				+ TABLE_SINGLE + "." + S_MODIFYDATE + AS_ALIAS + S_MODIFYDATE + ","
				+ TABLE_SINGLE + "." + S_TITLE + AS_ALIAS + S_TITLE + ","
				+ S_CONTENTVERSION + ","
				+ S_POINT + ","
				
				+ SS_ISPURCHASED + ","
				+ SS_ISDOWNLOADED + ","
				+ SS_ISUPDATED + ","
				
				+ S_EVTUSEYN + ","
				+ S_EVTSTARTDATE + ","
				+ S_EVTENDDATE + ","
				+ S_EVTIMAGE + ","
				+ S_FILEURL + ","
				+ DISPLAYORDER
				+ " FROM " + TABLE_PACKAGE_has_SINGLE 
				+ " JOIN " + TABLE_PACKAGE	+ "  ON " + TABLE_PACKAGE + ".[" + PACKAGE_ID + "] = "+ TABLE_PACKAGE_has_SINGLE	+ ".[" + PACKAGE_ID_REF + "]"
				+ " JOIN " + TABLE_SINGLE	+ "  ON "+ TABLE_SINGLE + ".[" + S_ID + "] = "+ TABLE_PACKAGE_has_SINGLE	+ ".[" + SINGLE_ID_REF + "]"
				+ " LEFT JOIN " + TABLE_SINGLE_STATE + "  ON " + TABLE_SINGLE_STATE + ".[" + SS_ID + "] = "	+ TABLE_PACKAGE_has_SINGLE + ".[" + SINGLE_ID_REF + "]"
				+ " WHERE "	+ TABLE_PACKAGE_has_SINGLE + ".[" + PACKAGE_ID_REF + "] = "	+ intPackageId 
				+ " ORDER BY " + DISPLAYORDER + ";";

		MyLog.e(getClass(), "subQuery:" + strsubQueryStatement);
		Cursor subc = m_db.rawQuery(strsubQueryStatement, null);
		MyLog.e(getClass(), "subQuery result:" + subc.getCount());

		ArrayList<SingleData> arrSingleList = new ArrayList<SingleData>();
		// When the package has no mapped single in SINGLE, the result is null, not an empty list.
		// getPackageList and both getPackageData overloads can therefore return a package whose
		// single list is null.
		if (!subc.moveToFirst()) {
			subc.close();
			arrSingleList = null;
		}// if
		else {
			do {
				SingleData subResult = new SingleData();
				subResult.m_intId = subc.getInt(subc.getColumnIndex(SINGLE_ID_REF));
				subResult.m_lModifyDate = subc.getLong(subc.getColumnIndex(ALIAS + DBManager.S_MODIFYDATE));
				subResult.m_strTitle = subc.getString(subc.getColumnIndex(ALIAS + DBManager.S_TITLE));
				subResult.m_lContentVersion = subc.getLong(subc.getColumnIndex(S_CONTENTVERSION));
				subResult.m_intPoint = subc.getInt(subc.getColumnIndex(S_POINT));
				subResult.m_strIcon = subc.getString(subc.getColumnIndex(S_ICON));
				subResult.m_intDisplayOrder = subc.getInt(subc.getColumnIndex(DISPLAYORDER));
				// -1 is the default for every state flag. The isNull checks below keep that
				// default for a NULL column instead of reading NULL through getInt.
				subResult.m_isPurchased = -1;
				subResult.m_isDownloaded = -1;
				subResult.m_isUpdated = -1;

				// *****************************************************************************************
				// For Null Column
				if (!subc.isNull(subc.getColumnIndex(SS_ISPURCHASED)))
					subResult.m_isPurchased = subc.getInt(subc.getColumnIndex(SS_ISPURCHASED));
				if (!subc.isNull(subc.getColumnIndex(SS_ISDOWNLOADED)))
					subResult.m_isDownloaded = subc.getInt(subc.getColumnIndex(SS_ISDOWNLOADED));
				if (!subc.isNull(subc.getColumnIndex(SS_ISUPDATED)))
					subResult.m_isUpdated = subc.getInt(subc.getColumnIndex(SS_ISUPDATED));
				// Event and file fields are assigned only when the column holds a value, so for
				// NULL they keep whatever SingleData starts with.
				if (!subc.isNull(subc.getColumnIndex(S_EVTUSEYN)))
					subResult.m_strEvtUseYn = subc.getString(subc.getColumnIndex(S_EVTUSEYN));
				if (!subc.isNull(subc.getColumnIndex(S_EVTSTARTDATE)))
					subResult.m_lEvtStartDate = subc.getLong(subc.getColumnIndex(S_EVTSTARTDATE));
				if (!subc.isNull(subc.getColumnIndex(S_EVTENDDATE)))
					subResult.m_lEvtEndDate = subc.getLong(subc.getColumnIndex(S_EVTENDDATE));
				if (!subc.isNull(subc.getColumnIndex(S_EVTIMAGE)))
					subResult.m_strEvtImage = subc.getString(subc.getColumnIndex(S_EVTIMAGE));
				if (!subc.isNull(subc.getColumnIndex(S_FILEURL)))
					subResult.m_strFileUrl = subc.getString(subc.getColumnIndex(S_FILEURL));

				arrSingleList.add(subResult);
			} while (subc.moveToNext());
			closeCursor(subc);
		}
		return arrSingleList;
	}
	
	
	/**
	 * Same join as getSingleList but keeps only singles whose point is 0, and it reads no event or
	 * file columns. Unlike getSingleList it returns an empty list, not null, when nothing matches.
	 */
	public ArrayList<SingleData> getSingleZeroPointList(int intPackageId) {
		String strsubQueryStatement = "SELECT "
				+ PACKAGE_ID_REF + ","
				+ SINGLE_ID_REF + "," 
				+ S_ICON + ","
				+ TABLE_SINGLE + "." + S_MODIFYDATE + AS_ALIAS + S_MODIFYDATE + ","
				+ TABLE_SINGLE + "." + S_TITLE + AS_ALIAS + S_TITLE + ","
				+ S_CONTENTVERSION + ","
				+ S_POINT + ","
				+ SS_ISPURCHASED + ","
				+ SS_ISDOWNLOADED + ","
				+ SS_ISUPDATED + ","
				+ DISPLAYORDER
				+ " FROM " + TABLE_PACKAGE_has_SINGLE 
				+ " JOIN " + TABLE_PACKAGE	+ "  ON " + TABLE_PACKAGE + ".[" + PACKAGE_ID + "] = "+ TABLE_PACKAGE_has_SINGLE	+ ".[" + PACKAGE_ID_REF + "]"
				+ " JOIN " + TABLE_SINGLE	+ "  ON "+ TABLE_SINGLE + ".[" + S_ID + "] = "+ TABLE_PACKAGE_has_SINGLE	+ ".[" + SINGLE_ID_REF + "]"
				+ " LEFT JOIN " + TABLE_SINGLE_STATE + "  ON " + TABLE_SINGLE_STATE + ".[" + SS_ID + "] = "	+ TABLE_PACKAGE_has_SINGLE + ".[" + SINGLE_ID_REF + "]"
				+ " WHERE "	+ TABLE_PACKAGE_has_SINGLE + ".[" + PACKAGE_ID_REF + "] = "	+ intPackageId + " "
				+ " AND " + TABLE_SINGLE + ".[" + S_POINT + "] = "	+ "0"
				+ " ORDER BY " + DISPLAYORDER + ";";

		MyLog.e(getClass(), "subQuery:" + strsubQueryStatement);
		Cursor subc = m_db.rawQuery(strsubQueryStatement, null);
		MyLog.e(getClass(), "subQuery result:" + subc.getCount());
		ArrayList<SingleData> arrSingleList = new ArrayList<SingleData>();
		if (!subc.moveToFirst()) {
			subc.close();
		}// if
		else {
			do {
				SingleData subResult = new SingleData();
				subResult.m_intId = subc.getInt(subc.getColumnIndex(SINGLE_ID_REF));
				subResult.m_lModifyDate = subc.getLong(subc.getColumnIndex(ALIAS + DBManager.S_MODIFYDATE));
				subResult.m_strTitle = subc.getString(subc.getColumnIndex(ALIAS + DBManager.S_TITLE));
				subResult.m_lContentVersion = subc.getLong(subc.getColumnIndex(S_CONTENTVERSION));
				subResult.m_intPoint = subc.getInt(subc.getColumnIndex(S_POINT));
				subResult.m_strIcon = subc.getString(subc.getColumnIndex(S_ICON));
				subResult.m_intDisplayOrder = subc.getInt(subc.getColumnIndex(DISPLAYORDER));
				subResult.m_isPurchased = -1;
				subResult.m_isDownloaded = -1;
				subResult.m_isUpdated = -1;

				// *****************************************************************************************
				// For Null Column
				if (!subc.isNull(subc.getColumnIndex(SS_ISPURCHASED)))
					subResult.m_isPurchased = subc.getInt(subc.getColumnIndex(SS_ISPURCHASED));
				if (!subc.isNull(subc.getColumnIndex(SS_ISDOWNLOADED)))
					subResult.m_isDownloaded = subc.getInt(subc.getColumnIndex(SS_ISDOWNLOADED));
				if (!subc.isNull(subc.getColumnIndex(SS_ISUPDATED)))
					subResult.m_isUpdated = subc.getInt(subc.getColumnIndex(SS_ISUPDATED));

				arrSingleList.add(subResult);
			} while (subc.moveToNext());
		}
		return arrSingleList;
	}
	
	/**
	 * A package can sit under several categories. ORDER BY displayOrder with limit 1 picks the
	 * mapping with the lowest displayOrder, and that category is returned in m_intCategoryId.
	 * Returns null when the package has no mapping with both rows present.
	 */
	public PackageData getPackageData(int packageId){
		PackageData 	result = null;
		String 			strQueryStatement = "SELECT "
				+ CATEGORY_ID_REF + "," 
				+ PACKAGE_ID_REF + "," 
				+ CATEGORY_NAME + ","
				+ PACKAGE_MODIFYDATE + "," 
				+ PACKAGE_TITLE + "," 
				+ DISPLAYORDER 
				+ "  FROM "
				+ TABLE_CATEGORY_has_PACKAGE
				+ "  JOIN " 	+ TABLE_CATEGORY	+ " "
				+ " ON " 	+ TABLE_CATEGORY	+ ".[" +CATEGORY_ID+ "] = "		+ TABLE_CATEGORY_has_PACKAGE+".["+CATEGORY_ID_REF + "]"
				+ "  JOIN " 	+ TABLE_PACKAGE		+ " "
				+ " ON " 	+ TABLE_PACKAGE		+ ".[" +PACKAGE_ID +"] = "		+ TABLE_CATEGORY_has_PACKAGE+".["+ PACKAGE_ID_REF + "]"
				+ "  WHERE "	+ TABLE_CATEGORY_has_PACKAGE+".["+PACKAGE_ID_REF +"] = " + packageId 
				+ " ORDER BY " + DISPLAYORDER
				+ " limit 1";
		
		
		 MyLog.e(getClass(), "getPackageInfo query:" + strQueryStatement);
		 
		 
		 Cursor c = m_db.rawQuery(strQueryStatement, null);
		 MyLog.e(getClass(), "query result:" + c.getCount());
		 
		 if (!c.moveToFirst()) {
			 c.close();
		 } else {
			 result = new PackageData();
			 result.m_intCategoryId = c.getInt(c.getColumnIndex(CATEGORY_ID_REF));
			 result.m_intId = c.getInt(c.getColumnIndex(PACKAGE_ID_REF));
			 result.m_lModifyDate = c.getLong(c.getColumnIndex(PACKAGE_MODIFYDATE));
			 result.m_strTitle = c.getString(c.getColumnIndex(PACKAGE_TITLE));
			 result.m_arrSingleList = getSingleList(result.m_intId);
			 c.close();
		 }
		 return result;
	}
	
	/**
	 * Finds the package only under the given category, so it returns null when the package exists
	 * but is mapped elsewhere. m_intCategoryId is not set on the result.
	 */
	public PackageData getPackageData(int categoryId, int packageId){
		PackageData 	result = null;
		String 			strQueryStatement = "SELECT "
				+ PACKAGE_ID_REF + "," 
				+ CATEGORY_NAME + ","
				+ PACKAGE_MODIFYDATE + "," 
				+ PACKAGE_TITLE + "," 
				+ DISPLAYORDER 
				+ "  FROM "
				+ TABLE_CATEGORY_has_PACKAGE
				+ "  JOIN " 	+ TABLE_CATEGORY	+ " "
				+ " ON " 	+ TABLE_CATEGORY	+ ".[" +CATEGORY_ID+ "] = "		+ TABLE_CATEGORY_has_PACKAGE+".["+CATEGORY_ID_REF + "]"
				+ "  JOIN " 	+ TABLE_PACKAGE		+ " "
				+ " ON " 	+ TABLE_PACKAGE		+ ".[" +PACKAGE_ID +"] = "		+ TABLE_CATEGORY_has_PACKAGE+".["+ PACKAGE_ID_REF + "]"
				+ "  WHERE "	+ TABLE_CATEGORY_has_PACKAGE+".["+CATEGORY_ID_REF +"] = " + categoryId 
				+ " AND "	+ TABLE_CATEGORY_has_PACKAGE+".["+PACKAGE_ID_REF  +"] = " + packageId 
				+ " ORDER BY " + DISPLAYORDER;
		
		
		 MyLog.e(getClass(), "getPackageInfo query:" + strQueryStatement);
		 
		 
		 Cursor c = m_db.rawQuery(strQueryStatement, null);
		 MyLog.e(getClass(), "query result:" + c.getCount());
		 
		 if (!c.moveToFirst()) {
			 c.close();
		 } else {
			 result = new PackageData();
			 result.m_intId = c.getInt(c.getColumnIndex(PACKAGE_ID_REF));
			 result.m_lModifyDate = c.getLong(c.getColumnIndex(PACKAGE_MODIFYDATE));
			 result.m_strTitle = c.getString(c.getColumnIndex(PACKAGE_TITLE));
			 result.m_arrSingleList = getSingleList(result.m_intId);
			 c.close();
		 }
		 return result;
	}
	
	/**
	 * Returns the category from whichever mapping row comes first; the query has no ORDER BY, so
	 * with several parents the pick does not follow displayOrder. Returns -1 when the package has
	 * no mapping or reading the row throws.
	 */
	public int getParentCategory(int nPackageId){
		int result = -1;
		 String strQueryStatement = "SELECT * FROM " + DBManager.TABLE_CATEGORY_has_PACKAGE +
 		" where "+ DBManager.PACKAGE_ID_REF +" = "+ nPackageId ;
		// 조회할 데이터가 하나 뿐이므로 조회된 결과 레코드셋에서 첫번째 레코드값을 Integer형으로 리턴.
	
		 MyLog.e(getClass(), "query:" + strQueryStatement);
		 Cursor c = m_db.rawQuery(strQueryStatement, null);
		 MyLog.e(getClass(), "query result:" + c.getCount());
		 if (!c.moveToFirst()) {
			 c.close();
		 } else {
			 try{
				 result = c.getInt(c.getColumnIndex(DBManager.CATEGORY_ID_REF));
				 closeCursor(c);
			 }
			 catch(Exception e){
				 result = -1;
			 }
		 }
		 return result;
	}
	
	/**
	 * Returns every single id mapped to the package, in table order, or an empty list when none
	 * are mapped. No product or purchase table is consulted.
	 */
	public ArrayList<Integer> getNaverRestoreList(int nPackageId) {

		String strQueryStatement = "SELECT "+ DBManager.TABLE_PACKAGE_has_SINGLE +"." + DBManager.SINGLE_ID_REF+ " FROM " + DBManager.TABLE_PACKAGE_has_SINGLE +
								" WHERE "+ DBManager.TABLE_PACKAGE_has_SINGLE+"."+DBManager.PACKAGE_ID_REF +" = "+ nPackageId ;
		 MyLog.e(getClass(), "query:" + strQueryStatement);
		 Cursor c = m_db.rawQuery(strQueryStatement, null);
		 MyLog.e(getClass(), "query result:" + c.getCount());
		 ArrayList<Integer>    arrRestoreList = new ArrayList<Integer>();
		 if (!c.moveToFirst()) {
			 c.close();
		 } else {
			 do {
				 arrRestoreList.add(c.getInt(c.getColumnIndex(DBManager.SINGLE_ID_REF)));
			 } while (c.moveToNext());
			 closeCursor(c);
		 }
		 return arrRestoreList;
	}
	
	/**
	 * Returns ids from SINGLE_STATE in table order, and an empty list when no row matches.
	 */
	public ArrayList<Integer> getAllPurchaseSingleList() {

		String strQueryStatement = "SELECT "+ DBManager.SS_ID+ " FROM " + DBManager.TABLE_SINGLE_STATE +
								" WHERE "+ DBManager.SS_ISPURCHASED;
		 MyLog.e(getClass(), "query:" + strQueryStatement);
		 Cursor c = m_db.rawQuery(strQueryStatement, null);
		 MyLog.e(getClass(), "query result:" + c.getCount());
		 ArrayList<Integer>    arrSingleList = new ArrayList<Integer>();
		 if (!c.moveToFirst()) {
			 c.close();
		 } else {
			 do {
				 arrSingleList.add(c.getInt(c.getColumnIndex(DBManager.SS_ID)));
			 } while (c.moveToNext());
			 closeCursor(c);
		 }
		 return arrSingleList;
	}
	
	/**
	 * Reads every IAB row, so a package recorded twice by updatePurchaseData appears twice. The
	 * cursor is closed once after the loop whether or not any row was read.
	 */
	public ArrayList<MyIab> getAllMyIabList() {

		String strQueryStatement = "SELECT * FROM IAB ";
		 MyLog.e(getClass(), "query:" + strQueryStatement);
		 Cursor c = m_db.rawQuery(strQueryStatement, null);
		 MyLog.e(getClass(), "query result:" + c.getCount());
		 ArrayList<MyIab>    arrMyIabList = new ArrayList<MyIab>();
		 if (c.moveToFirst()) {
			 do {
				 MyIab item = new MyIab();
				 item.mId 			= c.getInt(c.getColumnIndex(IAB_ID));
				 item.mPackageId 	= c.getInt(c.getColumnIndex(IAB_PACKAGE_ID));
				 item.mStoreIapId 	= c.getString(c.getColumnIndex(IAB_STORE_IAP_ID));
				 arrMyIabList.add(item);
			 } while (c.moveToNext());
		 }
		 c.close();
		 return arrMyIabList;
	}
	
	/**
	 * Keys IAB rows by package id. When a package has several rows the one read last wins, because
	 * SparseArray.put replaces an existing key.
	 */
	public SparseArray<MyIab> getAllMyIabMap() {

		String strQueryStatement = "SELECT * FROM IAB ";
		 MyLog.e(getClass(), "query:" + strQueryStatement);
		 Cursor c = m_db.rawQuery(strQueryStatement, null);
		 MyLog.e(getClass(), "query result:" + c.getCount());
		 SparseArray<MyIab>    			mapMyIabList = new SparseArray<MyIab>();
		 if (c.moveToFirst()) {
			 do {
				 MyIab item = new MyIab();
				 item.mId 			= c.getInt(c.getColumnIndex(IAB_ID));
				 item.mPackageId 	= c.getInt(c.getColumnIndex(IAB_PACKAGE_ID));
				 item.mStoreIapId 	= c.getString(c.getColumnIndex(IAB_STORE_IAP_ID));
				 mapMyIabList.put(item.mPackageId, item);
			 } while (c.moveToNext());
		 }
		 c.close();
		 return mapMyIabList;
	}
	
	/**
	 * Maps Amazon receipts to packages: for each PRODUCT row whose storeIapId equals a receipt's
	 * SKU, it returns the package whose iap column points at that product. An empty receipt list
	 * returns at once, before a bare WHERE could be built. The items carry no IAB row id.
	 */
	public ArrayList<MyIab> getIabListForAmazon(ArrayList<Receipt> arrSku) {

		ArrayList<MyIab>    arrMyIabList = new ArrayList<MyIab>();
		
		if(arrSku.size() == 0) return arrMyIabList;
		
		String strQueryStatement = "SELECT "+ TABLE_PRODUCT+"."+PRODUCT_STORE_IAP_ID + ", " + TABLE_PACKAGE+"."+PACKAGE_ID + " " + ALIAS + PACKAGE_ID + " FROM " + TABLE_PRODUCT + " JOIN " + TABLE_PACKAGE + " ON " + TABLE_PACKAGE+".["+PACKAGE_IAP + "] = "+ TABLE_PRODUCT+".["+PRODUCT_ID + "] WHERE ";
		// sku values are bound as parameters
		String[] arrArgs = new String[arrSku.size()];
		for(int i=0; i<arrSku.size(); i++){
			arrArgs[i] = String.valueOf(arrSku.get(i).getSku());
			// One placeholder per receipt, joined with " or ". Two receipts give "[storeIapId] = ?
			// or [storeIapId] = ? ", with both SKUs bound in order.
			strQueryStatement += "[" + PRODUCT_STORE_IAP_ID + "] = ?";
			if(i != (arrSku.size() - 1) ) strQueryStatement += " or ";
			else strQueryStatement += " ";
		}
		 MyLog.e(getClass(), "query:" + strQueryStatement);
		 Cursor c = m_db.rawQuery(strQueryStatement, arrArgs);
		 MyLog.e(getClass(), "query result:" + c.getCount());
		 if (c.moveToFirst()) {
			 do {
				 MyIab item = new MyIab();
				 item.mPackageId 	= c.getInt(c.getColumnIndex(ALIAS + PACKAGE_ID));
				 item.mStoreIapId 	= c.getString(c.getColumnIndex(PRODUCT_STORE_IAP_ID));
				 arrMyIabList.add(item);
			 } while (c.moveToNext());
		 }
		 c.close();
		 return arrMyIabList;
	}
	
	/**
	 * Same query and empty-list handling as getIabListForAmazon, with the SKUs taken from Purchase
	 * objects instead of receipts.
	 */
	public ArrayList<MyIab> getIabList(ArrayList<Purchase> arrSku) {

		ArrayList<MyIab>    arrMyIabList = new ArrayList<MyIab>();
		
		if(arrSku.size() == 0) return arrMyIabList;
		
		String strQueryStatement = "SELECT "+ TABLE_PRODUCT+"."+PRODUCT_STORE_IAP_ID + ", " + TABLE_PACKAGE+"."+PACKAGE_ID + " " + ALIAS + PACKAGE_ID + " FROM " + TABLE_PRODUCT + " JOIN " + TABLE_PACKAGE + " ON " + TABLE_PACKAGE+".["+PACKAGE_IAP + "] = "+ TABLE_PRODUCT+".["+PRODUCT_ID + "] WHERE ";
		// sku values are bound as parameters
		String[] arrArgs = new String[arrSku.size()];
		for(int i=0; i<arrSku.size(); i++){
			arrArgs[i] = String.valueOf(arrSku.get(i).getSku());
			strQueryStatement += "[" + PRODUCT_STORE_IAP_ID + "] = ?";
			if(i != (arrSku.size() - 1) ) strQueryStatement += " or ";
			else strQueryStatement += " ";
		}
		 MyLog.e(getClass(), "query:" + strQueryStatement);
		 Cursor c = m_db.rawQuery(strQueryStatement, arrArgs);
		 MyLog.e(getClass(), "query result:" + c.getCount());
		 if (c.moveToFirst()) {
			 do {
				 MyIab item = new MyIab();
				 item.mPackageId 	= c.getInt(c.getColumnIndex(ALIAS + PACKAGE_ID));
				 item.mStoreIapId 	= c.getString(c.getColumnIndex(PRODUCT_STORE_IAP_ID));
				 arrMyIabList.add(item);
			 } while (c.moveToNext());
		 }
		 c.close();
		 return arrMyIabList;
	}
	
	/**
	 * Finds each category holding a package that has an IAB row, paired with the name of a main it
	 * is listed under. The unqualified name column comes from MAIN, because CATEGORY is not
	 * joined. Keyed by category id, so a category reached through several packages or mains keeps
	 * the last row read.
	 */
	public SparseArray<MyCategory> getMyCategory()
	{
		 String strQueryStatement = "SELECT "+ 
				 					"CATEGORY_has_PACKAGE"+ ".CATEGORY_ID_REF " + ALIAS + "CATEGORY_ID_REF" + " , name" 
									+ " FROM CATEGORY_has_PACKAGE "
	 								+ "JOIN IAB ON IAB.[packageId] = CATEGORY_has_PACKAGE.[PACKAGE_ID_REF] "
	 								+ "JOIN MAIN_has_CATEGORY ON MAIN_has_CATEGORY.[CATEGORY_ID_REF] = CATEGORY_has_PACKAGE.[CATEGORY_ID_REF] "
	 								+ "JOIN MAIN ON MAIN.[ID] = MAIN_has_CATEGORY.[MAIN_ID_REF] " ;
		 MyLog.e(getClass(), "query:" + strQueryStatement);
		 Cursor c = m_db.rawQuery(strQueryStatement, null);
		 MyLog.e(getClass(), "query result:" + c.getCount());
		 
		 SparseArray<MyCategory> 	arrRestoreList = new SparseArray<MyCategory>();
		 if (!c.moveToFirst()) {
			 c.close();
		 } else {
			 do {
				 MyCategory myCategory = new MyCategory();
				 myCategory.mCategoryId = c.getInt(c.getColumnIndex(ALIAS + CATEGORY_ID_REF));
				 myCategory.mMainName = c.getString(c.getColumnIndex(MAIN_NAME));
				 arrRestoreList.put(myCategory.mCategoryId, myCategory);
			 } while (c.moveToNext());
			 closeCursor(c);
		 }
		 return arrRestoreList;
	}
	/**
	 * Deletes IAB rows whose storeIapId equals any listed item's id, with one quoted equality per
	 * item joined by " or ". With an empty list, where stays "" and SQLiteDatabase.delete then
	 * removes every IAB row.
	 */
	public void deleteIabList(ArrayList<MyIab> list)
	{
		String strQueryStatement = "DELETE FROM IAB ";
		String where = "";
		for(int i=0; i<list.size(); i++){
			String strSku = list.get(i).mStoreIapId;
			where += "[" + IAB_STORE_IAP_ID + "] = '" + strSku + "'";
			if(i != (list.size() - 1) ) where += " or ";
			else where += " ";
		}
		 MyLog.e(getClass(), "deleteWeeklyList query:" + strQueryStatement + "WHERE " + where);
		 m_db.delete(TABLE_IAB_DOWNLOADED, where , null);
	}

	
	/**
	 * Returns the singles of every package whose iap product has strStoreIaId as either its
	 * storeIapId or its dcIapId. The tables are joined through conditions in the WHERE clause, and
	 * the same id is bound to both placeholders. Returns an empty list when nothing matches.
	 */
	public ArrayList<Integer> getRestoreList(String strStoreIaId) {

		String strQueryStatement = "SELECT " + TABLE_PACKAGE_has_SINGLE +
									"." + SINGLE_ID_REF +
									" FROM "+ TABLE_PRODUCT + ", " +
									TABLE_PACKAGE + ", " +
									TABLE_PACKAGE_has_SINGLE +
									" WHERE " + "(" +TABLE_PRODUCT+"." + PRODUCT_STORE_IAP_ID + " = ? OR  " +
												TABLE_PRODUCT+"." + PRODUCT_DC_IAP_ID + " = ? )" +
									"AND " + TABLE_PACKAGE + "." +PACKAGE_IAP +" = "+ TABLE_PRODUCT+"."+PRODUCT_ID    
									 + " AND " + TABLE_PACKAGE + "." + PACKAGE_ID
									 + " = "+ TABLE_PACKAGE_has_SINGLE + "." + PACKAGE_ID_REF;
		 MyLog.e(getClass(), "query:" + strQueryStatement);
		 Cursor c = m_db.rawQuery(strQueryStatement, new String[] { String.valueOf(strStoreIaId), String.valueOf(strStoreIaId) });
		 MyLog.e(getClass(), "query result:" + c.getCount());
		 ArrayList<Integer> arrRestoreList = new ArrayList<Integer>();
		 if (!c.moveToFirst()) {
			 c.close();
		 } else {
			 do {
				 arrRestoreList.add(c.getInt(c.getColumnIndex(SINGLE_ID_REF)));
			 } while (c.moveToNext());
			 closeCursor(c);
		 }
		 return arrRestoreList;
	}
	
	/**
	 * Given one of a product's two store ids, returns the other, using the first matching PRODUCT
	 * row. A row (a, b) gives b for a and a for b. With no match, or when the other id is NULL, a
	 * fixed message text comes back instead of an id, so callers must compare against that text.
	 */
	public String getAnotherIap(String strIapId){
		String result = "";
		String strQueryStatement = "SELECT " + PRODUCT_STORE_IAP_ID +", "+PRODUCT_DC_IAP_ID+" FROM "+ TABLE_PRODUCT + 
				" where ("+ PRODUCT_STORE_IAP_ID + " = ? or " + " "+PRODUCT_DC_IAP_ID+" = ?)"; 
		Cursor c = m_db.rawQuery(strQueryStatement, new String[] { String.valueOf(strIapId), String.valueOf(strIapId) });
		MyLog.e(getClass(), "query result:" + c.getCount());
		if (!c.moveToFirst()) {
			 c.close();
			 result = "it doesn't had Another IAPID.";
		 } else {
			 // The storeIapId side is checked first, so when both columns hold the same id,
			 // dcIapId is returned.
			 if(strIapId.equals(c.getString(0)) == true && !c.isNull(1)){
				 result = c.getString(1);
				 closeCursor(c);
			 }else if(strIapId.equals(c.getString(1)) == true && !c.isNull(0)){
				 result = c.getString(0);
				 closeCursor(c);
			 }else{
				 result = "it doesn't had Another IAPID.";
				 closeCursor(c);
			 }
		 }
		return result;
	}

	/**
	 * Builds purchase data for the package's iap product with m_nUiType fixed at 3, or returns
	 * null when no product is joined. The prices are REAL columns read with getInt, which drops
	 * the fraction: 2.99 becomes 2.
	 */
	public PurchaseData getPurchaseDirect(int nPackageId){
			PurchaseData data = new PurchaseData();
		String strQueryStatement = "SELECT "+TABLE_PRODUCT+".["+PRODUCT_STORE_IAP_ID+"], "+
											TABLE_PACKAGE	+".["+PACKAGE_TITLE			+"], "+
											TABLE_PRODUCT	+".[offprice], "+
											TABLE_PRODUCT	+".["+PRODUCT_PRICE	+"] "+PRODUCT_PRICE +
								" FROM "  + TABLE_PRODUCT +
								" JOIN " +  TABLE_PACKAGE	+
								" ON " 	  + TABLE_PACKAGE	+ ".[" 	+PACKAGE_IAP				+"]" 	+" = " + TABLE_PRODUCT	+ ".[id]" +
								" WHERE "  + TABLE_PACKAGE	+ ".[id]" 	+" = " + nPackageId;
		 Cursor c = m_db.rawQuery(strQueryStatement, null);
		 MyLog.e(this.getClass(), "query :" + strQueryStatement);
		 MyLog.e(this.getClass(), "query result:" + c.getCount());
		 if (!c.moveToFirst()) {
			 c.close();
			 data = null;
		 }// if purchase data
		 else { 
			 data.m_nUiType 			= 3;
			 data.m_nFullPackId 		= nPackageId;
			 data.m_strFullPackIapId 	= c.getString(c.getColumnIndex(PRODUCT_STORE_IAP_ID)); 
			 data.m_strFullTitle 		= c.getString(c.getColumnIndex(PACKAGE_TITLE)); 
			 data.m_nFullPrice 			= c.getInt(c.getColumnIndex(PRODUCT_PRICE)); 
			 data.m_nFullOffPrice 		= c.getInt(c.getColumnIndex(PRODUCT_OFF_PRICE) );
			 c.close();
		 }// else
		return data;
	}
	
	/**
	 * Same query and price reads as getPurchaseDirect, but m_nUiType depends on the product's
	 * store id. Returns null when no product is joined.
	 */
	public PurchaseData getPurchasePopupData(int nPackageId) {
		PurchaseData data = new PurchaseData();
		
		String strQueryStatement = "SELECT "+TABLE_PRODUCT+".["+PRODUCT_STORE_IAP_ID+"], "+
											TABLE_PACKAGE	+".["+PACKAGE_TITLE			+"], "+
											TABLE_PRODUCT	+".[offprice], "+
											TABLE_PRODUCT	+".["+PRODUCT_PRICE	+"] "+PRODUCT_PRICE +
								" FROM "  + TABLE_PRODUCT +
								" JOIN " +  TABLE_PACKAGE	+
								" ON " 	  + TABLE_PACKAGE	+ ".[" 	+PACKAGE_IAP				+"]" 	+" = " + TABLE_PRODUCT	+ ".[id]" +
								" WHERE "  + TABLE_PACKAGE	+ ".[id]" 	+" = " + nPackageId;
		
		 Cursor c = m_db.rawQuery(strQueryStatement, null);
		 MyLog.e(getClass(), "query :" + strQueryStatement);
		 MyLog.e(this.getClass(), "query result:" + c.getCount());
		 if (!c.moveToFirst()) {
			 c.close();
			 data = null;
		 } else {
			 data.m_nFullPackId 		= nPackageId;
			 data.m_strFullPackIapId 	= c.getString(c.getColumnIndex(PRODUCT_STORE_IAP_ID));
			 
			 // An empty or null id, or the exact text "OnlyPeriod", gives type 1; any other id
			 // gives type 2.
			 if( TextUtils.isEmpty(data.m_strFullPackIapId) || data.m_strFullPackIapId.equals("OnlyPeriod") ){
				 data.m_nUiType = 1;
			 } else {
				 data.m_nUiType = 2;
			 }
			 
			 data.m_strFullTitle 		= c.getString(c.getColumnIndex(PACKAGE_TITLE));
			 data.m_nFullPrice 			= c.getInt(c.getColumnIndex(PRODUCT_PRICE));
			 data.m_nFullOffPrice 		= c.getInt(c.getColumnIndex(PRODUCT_OFF_PRICE));
			 c.close();
		 }// else
		return data;
	}
	

	public long getProductTableMaxModifyDate() {
		long lResult = 0;
		return lResult;
	}
	
	
	/**
	 * Reads shared preferences under "MetaCategoryVerstion" with 0 as default and does not use
	 * m_db, so it works even before open.
	 */
	public long getCategoryLastModifyDate(Context context){
		return new SharedPref(context).getLongPref("MetaCategoryVerstion", 0);
	}
	
	/**
	 * Sets the category's isUpdated and the package's isNew to "Y" inside one transaction, so both
	 * updates commit together. The double-quoted "Y" is read by SQLite as a string literal because
	 * no column has that name. An id with no row changes nothing.
	 */
	public void setCategoryIsUpdated(int intCategoryId, int intPackageId){
		m_db.beginTransaction();
		String CategoryUpdateQuery = "UPDATE " + DBManager.TABLE_CATEGORY + " "
				+ " SET " + DBManager.CATEGORY_ISUPDATED + "= " + "\"Y\" "
				+ " WHERE " + DBManager.CATEGORY_ID + " =" + intCategoryId;
		
		String PackageUpdateQuery = "UPDATE " + DBManager.TABLE_PACKAGE + " "
				+ " SET " + "isNew" + "= " + "\"Y\" " 
				+ " WHERE " + DBManager.PACKAGE_ID + " =" + intPackageId;
		
		m_db.execSQL(CategoryUpdateQuery);
		m_db.execSQL(PackageUpdateQuery);
		
		MyLog.e(getClass(), "CategoryUpdateQuery : " + CategoryUpdateQuery);
		MyLog.e(getClass(), "PackageUpdateQuery : " + PackageUpdateQuery);

		m_db.setTransactionSuccessful();
		m_db.endTransaction();
	}

	public void delCategoryIsUpdated(int intCategoryId){
		
	}
	public void delPackageIsUpdated(int intPackageId){
		
	}
	
	/**
	 * setTransactionEnd commits everything since this call; setTransactionRollBack discards it.
	 * Exactly one of the two must follow each start, or the handle stays inside an open
	 * transaction.
	 */
	public void setTransactionStart() {
		m_db.beginTransaction();
	}
	
	public void setTransactionEnd() {
		m_db.setTransactionSuccessful();
		m_db.endTransaction();
	}
	
	/**
	 * Ending without setTransactionSuccessful rolls back. Inside a nested transaction, this also
	 * makes the outer transaction roll back when it ends.
	 */
	public void setTransactionRollBack() {
		m_db.endTransaction();
	}
	
	
	/**
	 * Returns the icon of the package's single with the highest displayOrder, taken from the first
	 * row of a descending sort. Returns null when the package has no mapped single in SINGLE.
	 */
	public String getSubPackLastIcon(int m_nSubProductId) {
		String result = null;

		String strQueryStatement = "SELECT "+ DBManager.S_ICON +"," + DBManager.DISPLAYORDER + " FROM PACKAGE_Has_SINGLE JOIN "+
							DBManager.TABLE_SINGLE + " on "+ DBManager.TABLE_SINGLE +".[" +DBManager.S_ID+"]=" +
							"PACKAGE_Has_SINGLE.["+DBManager.SINGLE_ID_REF+"]" +
							" WHERE PACKAGE_Has_SINGLE.["+DBManager.PACKAGE_ID_REF +"] IS "+ m_nSubProductId + 
							" Order by "+DBManager.DISPLAYORDER+" DESC;" ;
		
		
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());
		if (!c.moveToFirst()) {
			c.close();
		}// if
		else {
			result = c.getString(c.getColumnIndex(DBManager.S_ICON));
			c.close();
		}// else

		return result;
	}
	
	
	/**
	 * Returns every stored purchase record, with the receipt text in m_strJsonString, or null when
	 * the table is empty.
	 */
	public ArrayList<purchaseHidstoryMeta> getPurchasedHistory() {
		ArrayList<purchaseHidstoryMeta> nPurchaseHistorynList = null;

		String strQueryStatement = "SELECT  * FROM " + DBManager.TABLE_PURCHACES_HISTORY +";";

		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());
		if (!c.moveToFirst()) {
			c.close();
		}// if
		else {
			nPurchaseHistorynList = new ArrayList<purchaseHidstoryMeta>();
			do {
				purchaseHidstoryMeta result = new purchaseHidstoryMeta();
				result.m_strStoreId = c.getString(c.getColumnIndex(DBManager.PURCHACES_HISTORY_STOREID));
				result.m_strDeviceId = c.getString(c.getColumnIndex(DBManager.PURCHACES_HISTORY_UDID));
				result.m_intPackageId = c.getInt(c.getColumnIndex(DBManager.PURCHACES_HISTORY_PID));
				result.m_strJsonString = c.getString(c.getColumnIndex(DBManager.PURCHACES_HISTORY_RECEIPT));
				nPurchaseHistorynList.add(result);
			} while (c.moveToNext());
			c.close();
		}// else

		return nPurchaseHistorynList;
	}
	
	
	
	/**
	 * Stores one receipt per device id and package pair. CONFLICT_IGNORE keeps the first receipt
	 * when the pair already exists, or when a NOT NULL column gets null. No row is added in those
	 * cases, and the method returns false, just as for a failed insert.
	 */
	public Boolean insertPurchasedHistory(String storeId, String deviceId, int m_nPackageId, String string) {
		ContentValues newValue = new ContentValues();
		newValue.put(DBManager.PURCHACES_HISTORY_STOREID, storeId);
		newValue.put(DBManager.PURCHACES_HISTORY_UDID, deviceId);
		newValue.put(DBManager.PURCHACES_HISTORY_PID, m_nPackageId);
		newValue.put(DBManager.PURCHACES_HISTORY_RECEIPT, string);

		long nID = m_db.insertWithOnConflict(DBManager.TABLE_PURCHACES_HISTORY, null, newValue,SQLiteDatabase.CONFLICT_IGNORE);
		return nID > -1 ? true : false;
				
	}
	/**
	 * Only packageId is matched, so the package's history rows for every device id are removed
	 * together.
	 */
	public void deletePurchasedHistory(int m_nPackageId){
				new ContentValues();
				
				String[] whereArgs = new String[] { m_nPackageId + "" };
				m_db.delete(DBManager.TABLE_PURCHACES_HISTORY, DBManager.PURCHACES_HISTORY_PID + " = ?", whereArgs);
	}
	

	
	/**
	 * Counts the categories mapped under the MAIN row named "ebs" when bIsEBS is true, otherwise
	 * under "play". The count comes from c.getCount(). A missing main makes the subquery NULL,
	 * which no MAIN_ID_REF matches, so the result is 0.
	 */
	public int getPlayCategoryListCount(boolean bIsEBS){
		String strQueryStatement = null;
		if(bIsEBS)
			strQueryStatement = "select "+ CATEGORY_ID_REF + " from "+ TABLE_MAIN_has_CATEGORY +
				" where "+ MAIN_ID_REF + " is (select id from " + TABLE_MAIN + " where name is \"ebs\") order by displayOrder" ;
		else
			strQueryStatement = "select "+ CATEGORY_ID_REF + " from "+ TABLE_MAIN_has_CATEGORY +
				" where "+ MAIN_ID_REF + " is (select id from " + TABLE_MAIN + " where name is \"play\") order by displayOrder" ;
		MyLog.e(getClass(), "query:" + strQueryStatement);
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());
		int intResult = 0;
		if (!c.moveToFirst()) {
			c.close();
		}// if
		else {
			intResult = c.getCount();
			closeCursor(c);
		}// else

		return intResult;
	}
	
	/**
	 * Finds the single that follows singleId in the package: the subquery takes singleId's own
	 * displayOrder, and the outer query keeps the lowest greater one. The result joins single id,
	 * package title, single title and displayOrder with "/////", e.g. "12/////Pack/////Ep
	 * 3/////3". Returns null when singleId is last or not in the package.
	 */
	public String getNextContent(int packageId, int singleId) {
		String result = null;
		String strQueryStatement = null;
			strQueryStatement = "select Package_Has_Single.[" + SINGLE_ID_REF + "], package.[TITLE], Single.[TITLE],Package_Has_Single.[" + DISPLAYORDER + "]" +
			" from Package_Has_Single" + 
			" join Single on Package_Has_Single.single_Id_ref = Single.id" +
			" join Package on Package_Has_Single.package_Id_ref = package.id" +
			" where package.Id = " + packageId +
			" and Package_Has_Single.[" + DISPLAYORDER + "] > (select " + DISPLAYORDER + " from Package_Has_Single" +
	        " where Package_Has_Single.[" + SINGLE_ID_REF + "] = " + singleId +
	        " and Package_Has_Single.[" + PACKAGE_ID_REF + "] = " + packageId + ")" +        
			" order by Package_Has_Single.[" + DISPLAYORDER + "] ASC limit 1";
		
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());
		if (!c.moveToFirst()) {
			c.close();
		}// if
		else {
			result = c.getString(0)+"/////"+c.getString(1)+"/////"+c.getString(2)+"/////"+c.getString(3) ;
			c.close();
		}// else

		return result;
	}
	
	
	/**
	 * Returns single id, package title and single title joined by "/////" for one package and
	 * single pair. Returns null when that pair is not mapped or either row is missing.
	 */
	public String getLocalPushPackageAndSingleInfo(int packageId, int singleId) {
		String result = null;
		String strQueryStatement = null;
		strQueryStatement = "select Package_Has_Single.[" + SINGLE_ID_REF + "], package.[TITLE], Single.[TITLE]"
			+ " from Package_Has_Single"
			+ " join Single on Package_Has_Single.single_Id_ref = Single.id"
			+ " join Package on Package_Has_Single.package_Id_ref = package.id"
			+ " where Package_Has_Single.[" + PACKAGE_ID_REF + "] = " + packageId
			+ " and Package_Has_Single.[" + SINGLE_ID_REF + "] = " + singleId 
			+ ";";

		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());
		if (!c.moveToFirst()) {
			c.close();
		}// if
		else {
			result = c.getString(0)+"/////"+c.getString(1)+"/////"+c.getString(2) ;
			c.close();
		}// else

		return result;
	}
	
	
	/**
	 * Returns null when no MAIN row has this id.
	 */
	public String getMainName(int mainId){
		String result = null;
		String strQueryStatement = "select name from Main where id = " + mainId + ";";
		Cursor c = m_db.rawQuery(strQueryStatement, null);
		MyLog.e(getClass(), "query result:" + c.getCount());
		if (!c.moveToFirst()) {
			c.close();
		}// if
		else {
			result = c.getString(c.getColumnIndex(DBManager.MAIN_NAME));
			closeCursor(c);
		}// else
		return result;
	}
	/**
	 * Returns -1 when no MAIN row has this name. A null name is bound as the text "null".
	 */
	public int getMainId(String mainName){
		int result = -1;
		String strQueryStatement = "select ID from Main where name = ?;";
		Cursor c = m_db.rawQuery(strQueryStatement, new String[] { String.valueOf(mainName) });
		MyLog.e(getClass(), "query result:" + c.getCount());
		if (!c.moveToFirst()) {
			c.close();
		}// if
		else {
			result = c.getInt(c.getColumnIndex(DBManager.MAIN_ID));
			closeCursor(c);
		}// else
		return result;
	}
	

	/**
	 * Closes the cursor only if it is still open and reports whether this call closed it. Every
	 * caller here ignores that result.
	 */
	private boolean closeCursor(Cursor c){
		boolean bRet = false;
		if(c.isClosed()) bRet = false;
		else {
			c.close();
			bRet = true;
		}
		return bRet;
	}
	//==========================================================================================
	
	public class DBHelper extends SQLiteOpenHelper
	{
		/**
		 * Declared as an inner class so onUpgrade can reach the enclosing DBManager's m_context.
		 * The factory passed in is null, so the platform's default cursors are used.
		 */
		public DBHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}
		

		/** 데이터베이스가 존재하지 않을때 호출된다. 테이블을 생성하는 부분 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every CREATE uses IF NOT EXISTS, so a file that already holds some tables only gains
			// the missing ones. A fresh install declares PACKAGE.iap NOT NULL, while an upgraded
			// file gets the column from PACKAGE_IAP_ID_ADD_ALTER without that constraint. m_isInit
			// is set to true at the end.
			MyLog.e(IntroAct.class,"Droped tables");
				/* Data Table */
				db.execSQL(MAIN_CREATE);
				db.execSQL(CATEGORY_CREATE);
				db.execSQL(PACKAGE_CREATE);
				db.execSQL(SINGLE_CREATE);
				db.execSQL(SINGLE_STATE_CREATE);
				db.execSQL(DOWNLOAD_STATE_CREATE);
				db.execSQL(RESOURCE_CREATE);
				db.execSQL(PRODUCT_CREATE);
				db.execSQL(CATEGORY_PRODUCT_CREATE);
				db.execSQL(IAB_CREATE);
				MyLog.e(IntroAct.class,"Create Tables");
				
				/* Mapping Table */
				db.execSQL(MAIN_has_CATEGORY_CREATE);
				db.execSQL(CATEGORY_has_PACKAGE_CREATE);
				db.execSQL(PACKAGE_has_SINGLE_CREATE);
				MyLog.e(IntroAct.class,"Create Mapping Tables");
				
				/* History Table */
				db.execSQL(PURCHACES_HISTORY_CREATE);
				MyLog.e(IntroAct.class,"Create History Tables");
				
				//====================================================================
				DBManager.setM_isInit(true);
		}

		/** 스키마를 수정 하는 부분 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs one step for each version from oldVersion + 1 to newVersion, so a jump from 8
			// to 10 runs steps 9 and 10 in order. Only step 10 has work; other numbers fall to
			// default. A new schema change goes in a further case with DATABASE_VERSION raised to
			// match.
			MyLog.e("DB onUpgrade", "onUpgrade : " + oldVersion + " --> " + newVersion);
			SharedPref m_Pref = new SharedPref(m_context);
			
			for (int xUpdateToVersion = oldVersion + 1; xUpdateToVersion <= newVersion; xUpdateToVersion++) {
				switch (xUpdateToVersion) {
					
					// Adds the iap column and the three tables that use it, then resets the stored
					// package metadata version to 0 between SetUpdateMode and UpdateFinish.
					case 10:
						db.execSQL(PACKAGE_IAP_ID_ADD_ALTER);
						db.execSQL(PRODUCT_CREATE);
						db.execSQL(CATEGORY_PRODUCT_CREATE);
						db.execSQL(IAB_CREATE);
						
						m_Pref.SetUpdateMode();
						/* MetaData Start*/
						m_Pref.setLongPref("MetaPackageVerstion", 0l);
						/* MetaData End*/
						m_Pref.UpdateFinish();
						
						break;
					default:
						break;
					
				}// switch
			}// for
		}// public void onUpgrade
	}// public class DBHelper extends SQLiteOpenHelper

	
	
	/**
	 * Only devices below API level 14 receive the call; on newer ones this method returns without
	 * touching m_db.
	 */
	public void setLockingEnabled(boolean b) {
		if (Build.VERSION.SDK_INT < 14) {
			m_db.setLockingEnabled(b);
		}
	}

}// public class DBManager
