/*
 * Holds one product's price data: currency, regular, discount and off prices, store ids, and
 * create and modify dates.
 */
package com.norvilix.tomotv.vo;

public class ProductMeta {

    /**
     * Starts at -1 and neither constructor sets it, so it stays -1 until a caller assigns a
     * purchase state.
     */
    public int mStateOfPurchase = -1;
	public int mId;
	public String mCurrency;
	public long mCreateDate;
	public long mModifyDate;
	public String mDcIapId;
	public float mDcPrice;
	public float mOffPrice;
	public float mPrice;
	public String mStoreIapId;

	public ProductMeta(){
		
	}
	
	public ProductMeta(int id, String currency, long createDate, long modifyDate,
			String dcIapId, float dcPrice, float offPrice, float price, String storeIapId) {
		mId = id;
		mCurrency = currency;
		mCreateDate = createDate;
		mModifyDate = modifyDate;
		mDcIapId = dcIapId;
		mDcPrice = dcPrice;
		mOffPrice = offPrice;
		mPrice = price;
		mStoreIapId = storeIapId;
	}
}
