/*
 * Parses a restore response whose body is a top-level JSON array of integers into m_arrList,
 * keeping the array order.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SingleRestoreRes extends Res {

    public ArrayList<Integer> m_arrList;
    public int m_nStatus;

    public SingleRestoreRes(String a_strData) {
        super(a_strData);
        parseData();
    }

    @Override
    public void parseData() {
        try {
            JSONArray jsonArray = new JSONArray(m_strResData);
            // Created before the loop, so a non-integer element leaves a partial list, while a
            // body that is not a JSON array leaves it null.
            m_arrList = new ArrayList<>();

            for(int i=0; i<jsonArray.length(); i++){
                m_arrList.add(jsonArray.getInt(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(getClass(), ""+e.toString());
        }
    }

    private final String JSON_STATUS = "status";
}
