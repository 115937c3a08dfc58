/*
 * Parses a JSON object with a status, a fault string and a "result" array into one ContentInfoData
 * per array element, all inside the constructor. Every key is optional at both levels: absent or
 * JSON null values leave the target field as constructed. Callers must therefore allow for a zero
 * status, null strings and unset item fields. A JSONException stops parsing and is logged, and
 * whatever was filled until then is kept.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vo.ContentInfoData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageContentInfoRes extends Res{
    public int m_nStatus;
    public String m_strFault;
    public ArrayList<ContentInfoData> m_ContentInfo;

    private final String JSON_STATUS = "status";
    private final String JSON_FAULT = "fault";
    private final String JSON_RESULT = "result";
    private final String JSON_ID = "pId";
    private final String JSON_FILEURL = "fileUrl";
    private final String JSON_STORAGE = "storage";
    private final String JSON_FILEPATH = "filePath";
    private final String JSON_FILEVERSION = "version";
    private final String JSON_FILESIZE = "fileSize";

    public PackageContentInfoRes(String strData) {
        super(strData);
        parseData();
    }

    @Override
    public void parseData() {
        JSONObject jsonObject;
        JSONArray jsonArray;
        JSONObject objectContentInfo;
        ContentInfoData data;

        int nLength;

        try {
            jsonObject = new JSONObject(m_strResData);

            if(jsonObject.isNull(JSON_STATUS) == false) {
                m_nStatus = jsonObject.getInt(JSON_STATUS);
            }

            if(jsonObject.isNull(JSON_FAULT) == false) {
                m_strFault = jsonObject.getString(JSON_FAULT);
            }

            // m_ContentInfo is created only when "result" is present and not null, so otherwise it
            // stays null; an empty array yields an empty list.
            if(jsonObject.isNull(JSON_RESULT) == false) {
                jsonArray = jsonObject.getJSONArray(JSON_RESULT);
                nLength = jsonArray.length();
                m_ContentInfo = new ArrayList<>(nLength);
                for (int i = 0; i < nLength; ++i) {
                    // Each element must be a JSON object; a number or string here throws and ends
                    // the loop, leaving the earlier items in the list.
                    objectContentInfo = jsonArray.getJSONObject(i);

                    data = new ContentInfoData();

                    // The content id is read from the "pId" key, not "id".
                    if(objectContentInfo.isNull(JSON_ID) == false) {
                        data.m_intId = objectContentInfo.getInt(JSON_ID);
                    }

                    if(objectContentInfo.isNull(JSON_FILEURL) == false) {
                        data.m_strFileUrl = objectContentInfo.getString(JSON_FILEURL);
                    }

                    if(objectContentInfo.isNull(JSON_STORAGE) == false) {
                        data.m_strStorage = objectContentInfo.getString(JSON_STORAGE);
                    }

                    if(objectContentInfo.isNull(JSON_FILEPATH) == false) {
                        data.m_strFilePath = objectContentInfo.getString(JSON_FILEPATH);
                    }

                    if(objectContentInfo.isNull(JSON_FILEVERSION) == false) {
                        data.m_strFileVersion = objectContentInfo.getString(JSON_FILEVERSION);
                    }

                    if(objectContentInfo.isNull(JSON_FILESIZE) == false) {
                        data.m_strFileSize = objectContentInfo.getString(JSON_FILESIZE);
                    }

                    // Items are added in array order, one per element, even when none of the
                    // element's keys were present.
                    m_ContentInfo.add(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(getClass(), "" + e.toString());
        }
    }
}
