/*
 * Parses a bare JSON array of integers into m_arrList in array order at construction; an empty
 * array gives an empty list.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NaverRestoreRes extends Res{
    public int m_nStatus;
    public ArrayList<Integer> m_arrList;

    private final String JSON_STATUS = "status";


    public NaverRestoreRes(String strData) {
        super(strData);
        parseData();
    }
    @Override
    public void parseData() {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(m_strResData);
            // The list is created only after the text parses as an array. A non-array body leaves
            // m_arrList null, while a bad element leaves it holding the ints read before it.
            m_arrList = new ArrayList<>();
            for (int i = 0 ; i<jsonArray.length(); ++i) {
                m_arrList.add(jsonArray.getInt(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(getClass(), "" + e.toString());
        }
    }
}
