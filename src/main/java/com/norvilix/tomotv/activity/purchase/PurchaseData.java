/*
 * Carries what a purchase screen needs across activity boundaries as a Parcelable: full-package,
 * sub-package and single-item details, plus what to do after the purchase. A Parcel holds no field
 * names, so writeToParcel and readFromParcel must handle the same fields in the same order and
 * with the same types. Adding a field means adding it at the matching position in both methods.
 * Booleans travel as ints, and the int constants at the bottom are the values expected in
 * m_nUiType, m_nResultType and m_purchaseType.
 */
package com.norvilix.tomotv.activity.purchase;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseData implements Parcelable{
	//구매를 위해 필요한 데이터들
	public int m_nUiType;
	public String m_strFullTitle;
	public String m_strFullPackIapId;
	public int m_nFullPackPointReward;
	public int m_nFullPackId;
	public int m_nFullOffPrice;
	public int m_nFullPrice;
	
	public String m_strCategoryThumbUrl;
	public String m_strSubTitle;
	public String m_strSubPackIapId;
	public int m_nSubPackPointReward;
	public int m_nSubPackId;
	public int m_nSubOffPrice;
	public int m_nSubPrice;
	
	public int m_nSingleMetaId;
	public int m_nSingleDeductPoint;
	public String m_strSingleTitle;
	public String m_strSingleThumbUrl;
	
	//구매후 결과 처리용도
	public int m_nResultType;
	public boolean m_bAterMoveTarget;
	public int m_nTargetCategory;
	public int m_nTargetPackage;
	public int m_nTargetTab;
	/**
	 * Objects built with the no-argument constructor start with ORG_SUBS; the Parcel constructor
	 * overwrites it with the value that was written.
	 */
	public int m_purchaseType = ORG_SUBS;
	public boolean m_bPopupInCenter;
	
	/**
	 * Rebuilds an instance from a Parcel written by writeToParcel; CREATOR calls it.
	 */
	public PurchaseData(Parcel in) {
		readFromParcel(in);
	}
	
	public PurchaseData() {
	}

	@Override
	public void writeToParcel (Parcel dest, int flags)
	{
		dest.writeInt(m_nUiType);//1
		dest.writeString(m_strFullTitle);//2
		dest.writeString(m_strFullPackIapId);//3
		dest.writeInt(m_nFullPackPointReward);//4
		dest.writeInt(m_nFullPackId);//5
		dest.writeInt(m_nFullOffPrice);//6
		dest.writeInt(m_nFullPrice);//7
	
		dest.writeString(m_strCategoryThumbUrl);//8
		dest.writeString(m_strSubTitle);//9
		dest.writeString(m_strSubPackIapId);//10
		dest.writeInt(m_nSubPackPointReward);//11
		dest.writeInt(m_nSubPackId);//12
		dest.writeInt(m_nSubOffPrice);//13
		dest.writeInt(m_nSubPrice);//14

		dest.writeInt(m_nSingleMetaId);//15
		dest.writeInt(m_nSingleDeductPoint);//16
		dest.writeString(m_strSingleTitle);//17
		dest.writeString(m_strSingleThumbUrl);//18

		dest.writeInt(m_nResultType);//19
		// Stored as 1 or 0; readFromParcel treats only 1 as true.
		dest.writeInt(m_bAterMoveTarget ? 1 : 0);//20
		dest.writeInt(m_nTargetCategory);//21
		dest.writeInt(m_nTargetPackage);//22
		dest.writeInt(m_nTargetTab);//23
		// The three values from here on have no position comments; they are positions 24 to 26 and
		// are read back in the same order.
		dest.writeInt(m_purchaseType);
		dest.writeInt(m_nDcRate);
		dest.writeInt(m_bPopupInCenter ? 1 : 0);
	}
	
	private void readFromParcel(Parcel in) {
		m_nUiType=in.readInt();//1
		m_strFullTitle=in.readString();//2
		m_strFullPackIapId=in.readString();//3
		m_nFullPackPointReward=in.readInt();//4
		m_nFullPackId=in.readInt();//5
		m_nFullOffPrice=in.readInt();//6
		m_nFullPrice=in.readInt();//7
	
		m_strCategoryThumbUrl=in.readString();//8
		m_strSubTitle=in.readString();//9
		m_strSubPackIapId=in.readString();//10
		m_nSubPackPointReward=in.readInt();//11
		m_nSubPackId=in.readInt();//12
		m_nSubOffPrice=in.readInt();//13
		m_nSubPrice=in.readInt();//14

		m_nSingleMetaId=in.readInt();//15
		m_nSingleDeductPoint=in.readInt();//16
		m_strSingleTitle=in.readString();//17
		m_strSingleThumbUrl=in.readString();//18

		m_nResultType=in.readInt();//19
		// Any stored value other than 1 yields false.
		m_bAterMoveTarget=(in.readInt() == 1) ? true : false;//20
		m_nTargetCategory=in.readInt();//21
		m_nTargetPackage=in.readInt();//22
		m_nTargetTab=in.readInt();//23
		m_purchaseType = in.readInt();
		m_nDcRate = in.readInt();
		m_bPopupInCenter = (in.readInt() == 1) ? true : false;
	}
	 
	/**
	 * Lets the framework recreate PurchaseData from an Intent extra or a Bundle; newArray only
	 * allocates, so every slot starts null.
	 */
	public static final Parcelable.Creator<PurchaseData> CREATOR = new Parcelable.Creator<PurchaseData>() {
		public PurchaseData createFromParcel(Parcel in) {
			return new PurchaseData(in);
		}

		public PurchaseData[] newArray(int size) {
			return new PurchaseData[size];
		}
	};
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	
	public static final int UITYPE_POPUP_PERIOD = 1;//기간선택이 가능한 팝업
	public static final int UITYPE_POPUP_IAB = 2;//IAB 표준 팝업
	public static final int UITYPE_DIRECT_PURCHASE_IAP = 3; //IAP 팝업없이 바로 구매처리
	
	public static final int UITYPE_DIRECT_PURCHASE_SUBS = 4;//구독 바로 구매처리
	public static final int UITYPE_RESTORE_IAP = 5;//구입한 월정액 복구
	public static final int UITYPE_RESTORE_INTRO = 6;
	public static final int UITYPE_WITHDRAW_SUBS = 7;//월정액 해지
	
	public static final int RESULT_TYPE_FULLPACKAGE = 1;
	public static final int RESULT_TYPE_SUBPACKAGE = 2;
	public static final int RESULT_TYPE_RESTORE = 4;
	public static final int RESULT_TYPE_FLATRATE = 5;
	public static final int RESULT_TYPE_ALREADY_PURCHASE = 6;//이미 정액권 구매한 사용자에게도 type 전달

	public static final int ORG_SUBS = 1;
	/**
	 * Marks a purchase with m_nDcRate applied, as opposed to ORG_SUBS.
	 */
	public static final int DC_SUBS = 2;//DC rate 적용 구매
	
	/**
	 * Although declared here, it is the 25th parcel value, written and read between m_purchaseType
	 * and m_bPopupInCenter.
	 */
	public int m_nDcRate;

	public static final int UITYPE_DIRECT_PURCHASE_JP = 100; //일본향 구매 즉시 Flow
}
