/*
 * Parses a product-metadata JSON response into two lists of ProductMeta: one from the "products"
 * array and one from the "categoryProducts" array. The constructor passes the raw body to Res,
 * which stores it, and then runs parseData, which reads m_strResData. Both arrays go through the
 * same per-item extraction, so a change to the item format must be made in both loops. A
 * JSONException is printed and swallowed, which leaves whatever was built up to that point.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.vo.ProductMeta;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductMetaRes extends Res {

    /**
     * Stays null when "products" is absent, JSON null or an empty array, so callers must
     * null-check rather than test for emptiness.
     */
    public ArrayList<ProductMeta> m_arrProductList;
    /**
     * Follows the same null rule as m_arrProductList, keyed on "categoryProducts". It also stays
     * null if parsing of the products array threw first, because the category block runs second.
     */
    public ArrayList<ProductMeta> m_arrCategoryProductList;

    public ProductMetaRes(String a_strData) {
        super(a_strData);
        // Parsing happens eagerly in the constructor, so the lists are filled, or left null, as
        // soon as the object exists.
        parseData();
    }

    @Override
    public void parseData() {
        try {
            JSONObject root = new JSONObject(m_strResData);
            JSONArray productMeta;
            JSONArray categoryProductMeta;

            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // skips the list.
            if(!root.isNull(JSON_PRODUCTS)){
                productMeta = root.getJSONArray(JSON_PRODUCTS);
                int nArrCount = productMeta.length();

                // An empty array leaves the list null instead of creating an empty one.
                if(nArrCount > 0){
                    m_arrProductList = new ArrayList<>();

                    for(int i = 0; i < nArrCount; i++){
                        JSONObject jsonItem = productMeta.getJSONObject(i);

                        int id;
                        String currency;
                        long createDate;
                        long modifyDate;
                        String dcIapId = "";
                        int dcPrice = 0;
                        int offPrice = 0;
                        int price = 0;
                        String storeIapId = "";

                        // id, currency, createDate and modifyDate are required. If any is missing,
                        // getInt, getString or getLong throws, which abandons the rest of parsing
                        // but keeps the items already added.
                        id = jsonItem.getInt(JSON_ID);
                        currency = jsonItem.getString(JSON_CURRENCY);
                        createDate = jsonItem.getLong(JSON_CREATEDATE);
                        modifyDate = jsonItem.getLong(JSON_MODIFYDATE);
                        // The remaining fields are optional and fall back to "" for the two IAP
                        // ids and 0 for the three prices. For example, an item carrying only
                        // "price": 990 yields dcPrice 0, offPrice 0 and price 990.
                        if(!jsonItem.isNull(JSON_DCIAPID)){
                            dcIapId = jsonItem.getString(JSON_DCIAPID);
                        }
                        if(!jsonItem.isNull(JSON_DCPRICE)) {
                            dcPrice = jsonItem.getInt(JSON_DCPRICE);
                        }
                        if(!jsonItem.isNull(JSON_OFFPRICE)){
                            offPrice = jsonItem.getInt(JSON_OFFPRICE);
                        }
                        if(!jsonItem.isNull(JSON_PRICE)){
                            price = jsonItem.getInt(JSON_PRICE);
                        }
                        if(!jsonItem.isNull(JSON_STOREIAPID)){
                            storeIapId = jsonItem.getString(JSON_STOREIAPID);
                        }

                        ProductMeta item = new ProductMeta(id, currency, createDate, modifyDate, dcIapId, dcPrice, offPrice, price, storeIapId);
                        m_arrProductList.add(item);
                    }
                }
            }

            // Runs after the products block inside the same try, so a failure there prevents this
            // list from being built.
            if(!root.isNull(JSON_CATEGORY_PRODUCTS)){
                categoryProductMeta = root.getJSONArray(JSON_CATEGORY_PRODUCTS);
                int nArrCount = categoryProductMeta.length();

                if(nArrCount > 0){
                    m_arrCategoryProductList = new ArrayList<>();

                    for(int i = 0; i < nArrCount; i++){
                        JSONObject jsonItem = categoryProductMeta.getJSONObject(i);

                        int id;
                        String currency;
                        long createDate;
                        long modifyDate;
                        String dcIapId = "";
                        int dcPrice = 0;
                        int offPrice = 0;
                        int price = 0;
                        String storeIapId = "";

                        // Uses the same required and optional split as the products loop above,
                        // with the same defaults.
                        id = jsonItem.getInt(JSON_ID);
                        currency = jsonItem.getString(JSON_CURRENCY);
                        createDate = jsonItem.getLong(JSON_CREATEDATE);
                        modifyDate = jsonItem.getLong(JSON_MODIFYDATE);
                        if(!jsonItem.isNull(JSON_DCIAPID)){
                            dcIapId = jsonItem.getString(JSON_DCIAPID);
                        }
                        if(!jsonItem.isNull(JSON_DCPRICE)) {
                            dcPrice = jsonItem.getInt(JSON_DCPRICE);
                        }
                        if(!jsonItem.isNull(JSON_OFFPRICE)){
                            offPrice = jsonItem.getInt(JSON_OFFPRICE);
                        }
                        if(!jsonItem.isNull(JSON_PRICE)){
                            price = jsonItem.getInt(JSON_PRICE);
                        }
                        if(!jsonItem.isNull(JSON_STOREIAPID)){
                            storeIapId = jsonItem.getString(JSON_STOREIAPID);
                        }

                        ProductMeta item = new ProductMeta(id, currency, createDate, modifyDate, dcIapId, dcPrice, offPrice, price, storeIapId);
                        m_arrCategoryProductList.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is only printed, so callers detect failure through null or short
            // lists.
            e.printStackTrace();
        }
    }

    private final String JSON_PRODUCTS = "products";
    private final String JSON_CATEGORY_PRODUCTS = "categoryProducts";

    private final String JSON_ID = "id";
    private final String JSON_CURRENCY = "currency";
    private final String JSON_CREATEDATE = "createDate";
    private final String JSON_MODIFYDATE = "modifyDate";
    private final String JSON_DCIAPID = "dcIapId";
    private final String JSON_DCPRICE = "dcPrice";
    private final String JSON_OFFPRICE = "offPrice";
    private final String JSON_PRICE = "price";
    private final String JSON_STOREIAPID = "storeIapId";
}
