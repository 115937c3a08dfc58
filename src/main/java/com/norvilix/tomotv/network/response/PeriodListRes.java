/*
 * Parses a JSON array of period entries, each with an optional nested "price" object, into
 * PeriodListItem objects, then sorts them ascending by display order. Every key is optional:
 * absent or JSON null values leave the item's field as constructed, so an entry with no
 * "displayOrder" sorts by whatever value that field starts with. A JSONException ends parsing and
 * is logged, leaving the list partly filled and unsorted.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vofordisplay.PeriodListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeriodListRes extends Res{
    /**
     * This stays null until the body has parsed as an array, so an unparseable body leaves it
     * null.
     */
    public ArrayList<PeriodListItem> m_arrPeriodListItems;

    private final String JSON_PERIOD = "period";
    private final String JSON_ID = "id";
    private final String JSON_DISPLAY_ORDER = "displayOrder";
    private final String JSON_TITLE = "title";
    private final String JSON_SUBSTYPE = "subsType";
    private final String JSON_PRICE = "price";
    private final String JSON_CURRENCY = "currency";
    private final String JSON_MODIFY_DATE = "modifyDate";
    private final String JSON_STORE_IAP_ID = "storeIapId";
    private final String JSON_RATE = "rate";
    private final String JSON_OFFPRICE = "offPrice";
    private final String JSON_PERIOD_TYPE = "periodType";
    private final String JSON_PERIOD_VALUE = "periodValue";
    private final String JSON_PERIOD_IMG = "periodImg";
    private final String JSON_CATEGORY_BANNER_YN = "categoryBannerYn";
    private final String JSON_PURCHASE_POPUP_IMG = "purchasePopupImg";
    private final String JSON_PURCHASE_POPUP_IMGV2 = "purchasePopupImgV2";
    private final String JSON_SUBS_POPUP_IMG = "subsPopupImg";
    private final String JSON_SUBS_POPUP_YN = "subsPopupYn";
    private final String JSON_SUBS_COMP_POPUP_IMG = "subsCompPopupImg";
    private final String JSON_SUBS_COMP_POPUP_YN = "subsCompPopupYn";
    private final String JSON_PURCHASE_TYPE   ="purchaseType";
    private final String JSON_PURCHASE_TYPE_SUBS   ="purchaseTypeSubs";
    private final String JSON_POINT_REWARD = "pointReward";

    public PeriodListRes(String strData) {
        super(strData);
        // parseData runs in this constructor body, after super(strData) has returned. Instance
        // field initialisers, including the comparator, run only at that point, so a call made any
        // earlier would see the comparator still null.
        parseData();
    }

    @Override
    public void parseData() {
        JSONArray jsonArrayPeriod;
        JSONObject jsonPeriodObject;
        PeriodListItem periodData;
        JSONObject jsonPrice;

        int nLength;

        try {
            jsonArrayPeriod = new JSONArray(m_strResData);
            nLength = jsonArrayPeriod.length();
            // Capacity is preset to the array length; an empty array gives an empty list.
            m_arrPeriodListItems = new ArrayList<>(nLength);

            for (int i = 0; i < nLength; ++i) {
                jsonPeriodObject = (JSONObject) jsonArrayPeriod.get(i);

                periodData = new PeriodListItem();

                if(jsonPeriodObject.isNull(JSON_ID) == false) {
                    periodData.m_nId = jsonPeriodObject.getInt(JSON_ID);
                }

                if(jsonPeriodObject.isNull(JSON_DISPLAY_ORDER) == false) {
                    periodData.m_nDisplayOrder = jsonPeriodObject.getInt(JSON_DISPLAY_ORDER);
                }

                if(jsonPeriodObject.isNull(JSON_TITLE) == false) {
                    periodData.m_strTitle = jsonPeriodObject.getString(JSON_TITLE);
                }

                if(jsonPeriodObject.isNull(JSON_SUBSTYPE) == false) {
                    periodData.m_strSubsType = jsonPeriodObject.getString(JSON_SUBSTYPE);
                }

                // "price" at this level is a nested object, while inside it the same key names a
                // number. The nested values are written into the item's existing m_Price, which
                // this code does not create.
                if(jsonPeriodObject.isNull(JSON_PRICE) == false) {
                    jsonPrice = jsonPeriodObject.getJSONObject(JSON_PRICE);

                    if(jsonPrice.isNull(JSON_ID) == false) {
                        periodData.m_Price.m_nId = jsonPrice.getInt(JSON_ID);
                    }

                    if(jsonPrice.isNull(JSON_CURRENCY) == false) {
                        periodData.m_Price.m_strCurrency = jsonPrice.getString(JSON_CURRENCY);
                    }

                    if(jsonPrice.isNull(JSON_MODIFY_DATE) == false) {
                        // "modifyDate" appears at both levels: inside "price" it goes to m_Price,
                        // and at the outer level to the item itself.
                        periodData.m_Price.m_lModifyDate = jsonPrice.getLong(JSON_MODIFY_DATE);
                    }

                    if(jsonPrice.isNull(JSON_STORE_IAP_ID) == false) {
                        periodData.m_Price.m_strStoreIapId = jsonPrice.getString(JSON_STORE_IAP_ID);
                    }

                    if(jsonPrice.isNull(JSON_PRICE) == false) {
                        // The inner price is read as a double, while rate and offPrice go through
                        // getInt, which drops any fraction; for example, an offPrice of 9.9 would
                        // be stored as 9.
                        periodData.m_Price.m_nPrice = jsonPrice.getDouble(JSON_PRICE);
                    }

                    if(jsonPrice.isNull(JSON_RATE) == false) {
                        periodData.m_Price.m_nRate = jsonPrice.getInt(JSON_RATE);
                    }

                    if(jsonPrice.isNull(JSON_OFFPRICE) == false) {
                        periodData.m_Price.m_nOffPrice = jsonPrice.getInt(JSON_OFFPRICE);
                    }
                }

                if(jsonPeriodObject.isNull(JSON_PERIOD_TYPE) == false) {
                    periodData.m_strPeriodType = jsonPeriodObject.getString(JSON_PERIOD_TYPE);
                }

                if(jsonPeriodObject.isNull(JSON_PERIOD_VALUE) == false) {
                    periodData.m_nPeriodValue = jsonPeriodObject.getInt(JSON_PERIOD_VALUE);
                }

                if(jsonPeriodObject.isNull(JSON_MODIFY_DATE) == false) {
                    periodData.m_lModifyDate = jsonPeriodObject.getLong(JSON_MODIFY_DATE);
                }

                if(jsonPeriodObject.isNull(JSON_PERIOD_IMG) == false) {
                    periodData.m_strPeriodImg = jsonPeriodObject.getString(JSON_PERIOD_IMG);
                }

                // The "Yn" fields are kept as the raw strings from the JSON, with no conversion to
                // a boolean.
                if(jsonPeriodObject.isNull(JSON_CATEGORY_BANNER_YN) == false) {
                    periodData.m_strCategoryBannerYn = jsonPeriodObject.getString(JSON_CATEGORY_BANNER_YN);
                }

                if(jsonPeriodObject.isNull(JSON_PURCHASE_POPUP_IMG) == false) {
                    periodData.m_strPurchasePopupImg = jsonPeriodObject.getString(JSON_PURCHASE_POPUP_IMG);
                }

                if(jsonPeriodObject.isNull(JSON_PURCHASE_POPUP_IMGV2) == false) {
                    periodData.m_strPurchasePopupImgV2 = jsonPeriodObject.getString(JSON_PURCHASE_POPUP_IMGV2);
                }

                if(jsonPeriodObject.isNull(JSON_SUBS_POPUP_IMG) == false) {
                    periodData.m_strSubsPopupImg = jsonPeriodObject.getString(JSON_SUBS_POPUP_IMG);
                }

                if(jsonPeriodObject.isNull(JSON_SUBS_POPUP_YN) == false) {
                    periodData.m_strSubsPopupYn = jsonPeriodObject.getString(JSON_SUBS_POPUP_YN);
                }

                if(jsonPeriodObject.isNull(JSON_SUBS_COMP_POPUP_IMG) == false) {
                    periodData.m_strSubsCompPopupImg = jsonPeriodObject.getString(JSON_SUBS_COMP_POPUP_IMG);
                }

                if(jsonPeriodObject.isNull(JSON_SUBS_COMP_POPUP_YN) == false) {
                    periodData.m_strSubsCompPopupYn = jsonPeriodObject.getString(JSON_SUBS_COMP_POPUP_YN);
                }

                if(jsonPeriodObject.isNull(JSON_PURCHASE_TYPE) == false) {
                    periodData.m_strPurchaseType = jsonPeriodObject.getString(JSON_PURCHASE_TYPE);
                }
                if(jsonPeriodObject.isNull(JSON_PURCHASE_TYPE_SUBS) == false) {
                    periodData.m_strPurchaseTypeSubs = jsonPeriodObject.getString(JSON_PURCHASE_TYPE_SUBS);
                }
                if(jsonPeriodObject.isNull(JSON_POINT_REWARD) == false) {
                    periodData.m_nPointReward = jsonPeriodObject.getInt(JSON_POINT_REWARD);
                }

                m_arrPeriodListItems.add(periodData);
            }

            // The sort runs only after every element has parsed; on a JSONException control jumps
            // to the catch and the list stays in array order.
            if(m_arrPeriodListItems != null)
                Collections.sort(m_arrPeriodListItems, comparator);

        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(getClass(), "" + e.toString());
        }
    }
    /**
     * Orders items ascending by m_nDisplayOrder, comparing with < and > instead of subtracting, so
     * extreme values cannot overflow. Collections.sort is stable, so items with equal display
     * order keep their array order. For example, orders [3, 1, 3, 2] become [1, 2, 3, 3], with the
     * two 3s in their original order.
     */
    Comparator<PeriodListItem> comparator = new Comparator<PeriodListItem>() {

        @Override
        public int compare(PeriodListItem o1, PeriodListItem o2) {
            return (o1.m_nDisplayOrder > o2.m_nDisplayOrder) ? 1 : ((o1.m_nDisplayOrder < o2.m_nDisplayOrder) ? -1 : 0);
        }
    };

}
