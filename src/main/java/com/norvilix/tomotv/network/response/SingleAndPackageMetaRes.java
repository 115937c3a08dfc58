/*
 * Parses a content-metadata response holding a "single" array and a "packages" array into
 * SingleMeta and PackageMeta lists. It also builds a flat list of Package_Single_Mapping rows that
 * link each package to its member singles in order. Both arrays are fetched up front and are
 * required: if either is missing, getJSONArray throws before any list is created. A JSONException
 * anywhere is printed and logged, leaving the lists partly filled or null.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vo.PackageMeta;
import com.norvilix.tomotv.vo.Package_Single_Mapping;
import com.norvilix.tomotv.vo.SingleMeta;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleAndPackageMetaRes extends Res {

    /**
     * Null unless "single" holds at least one element.
     */
    public ArrayList<SingleMeta> m_arrSingleList;
    public ArrayList<PackageMeta> m_arrPackageList;
    /**
     * Created together with m_arrPackageList, so it is null whenever there are no packages, and
     * empty if every package has an empty "singles" array.
     */
    public ArrayList<Package_Single_Mapping> m_arrPackage_Single_MappingList;

    public SingleAndPackageMetaRes(String a_strData) {
        super(a_strData);
        parseData();
    }

    @Override
    public void parseData() {
        try {
            JSONObject jsonRoot = new JSONObject(m_strResData);
            JSONArray singleMeta = jsonRoot.getJSONArray("single");
            JSONArray packageMeta = jsonRoot.getJSONArray("packages");

            int nSingleArrCount = singleMeta.length();
            int nPackageArrCount = packageMeta.length();

            if(nSingleArrCount > 0){
                m_arrSingleList = new ArrayList<>();

                for(int i=0; i<nSingleArrCount; i++){
                    JSONObject jsonItem = singleMeta.getJSONObject(i);

                    // id, modifyDate, version, title and icon are required; a missing one throws
                    // and ends parsing.
                    int n_intId = jsonItem.getInt(JSON_ID); //Single ID
                    long n_lModifyDate = jsonItem.getLong(JSON_MODIFYDATE);
                    long n_lContentVersion = jsonItem.getLong(JSON_CONTENTVERSION);
                    String n_strTitle = jsonItem.getString(JSON_TITLE);
                    String n_strIcon = jsonItem.getString(JSON_ICON);
                    // The optional fields default to "N" for the event flag, -1 for both event
                    // dates, null for the image and the file URL, and 0 for point.
                    String strEvtUseYn = "N";
                    String strFileUrl = null;
                    long evtStartDate = -1;
                    long evtEndDate = -1;
                    String strEvtImage = null;
                    int nPoint = 0;


                    if(!jsonItem.isNull(JSON_FILE_URL)){
                        strFileUrl = jsonItem.getString(JSON_FILE_URL);
                    }
                    if(!jsonItem.isNull(JSON_EVTUSEYN)){
                        strEvtUseYn = jsonItem.getString(JSON_EVTUSEYN);
                    }
                    if(!jsonItem.isNull(JSON_EVTSTARTDATE)){
                        evtStartDate = jsonItem.getLong(JSON_EVTSTARTDATE);
                    }
                    if(!jsonItem.isNull(JSON_EVTENDDATE)){
                        evtEndDate = jsonItem.getLong(JSON_EVTENDDATE);
                    }
                    if(!jsonItem.isNull(JSON_EVTIMAGE)){
                        strEvtImage = jsonItem.getString(JSON_EVTIMAGE);
                    }
                    if(!jsonItem.isNull(JSON_POINT)){
                        nPoint = jsonItem.getInt(JSON_POINT);
                    }

                    // The constructor takes the event image before the file URL, which is the
                    // reverse of the order they are read above.
                    SingleMeta item = new SingleMeta(n_intId, n_lModifyDate, n_lContentVersion, n_strTitle, n_strIcon, strEvtUseYn, evtStartDate, evtEndDate, strEvtImage, strFileUrl, nPoint);
                    m_arrSingleList.add(item);
                }
            }

            if(nPackageArrCount > 0){
                m_arrPackageList = new ArrayList<>();
                m_arrPackage_Single_MappingList = new ArrayList<>();

                for(int i=0; i<nPackageArrCount; i++){
                    JSONObject jsonItem = packageMeta.getJSONObject(i);
                    JSONArray singlesMapping;

                    int packageId = jsonItem.getInt(JSON_ID);
                    long modifyDate = jsonItem.getLong(JSON_MODIFYDATE);
                    String title = jsonItem.getString(JSON_TITLE);

                    // When "type" or "iap" is absent, the type stays empty and iapId stays -1.
                    String type = "";
                    int iapId = -1;

                    if(!jsonItem.isNull(JSON_TYPE)){
                        type = jsonItem.getString(JSON_TYPE);
                    }

                    if(!jsonItem.isNull(JSON_IAP)){
                        iapId = jsonItem.getInt(JSON_IAP);
                    }

                    // "singles" is required for each package and holds plain integer single ids.
                    singlesMapping = jsonItem.getJSONArray("singles");

                    int nSinglesMappingArrCount = singlesMapping.length();

                    // j records each single's position within the package. For example, package 7
                    // with "singles": [3, 5] yields mappings (7, 3, 0, type) and (7, 5, 1, type),
                    // and the package's type is copied onto every row.
                    for(int j=0; j<nSinglesMappingArrCount; j++){
                        int n_intSingleId = singlesMapping.getInt(j);
                        Package_Single_Mapping mapItem = new Package_Single_Mapping(packageId, n_intSingleId, j, type);
                        m_arrPackage_Single_MappingList.add(mapItem);
                    }

                    // The package is added after its mappings, so a failure inside the mapping
                    // loop leaves mappings with no matching PackageMeta.
                    PackageMeta item = new PackageMeta(packageId, modifyDate, title, iapId);
                    m_arrPackageList.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(getClass(), ""+e.toString());
        }
    }

    private final String JSON_ID = "id";
    private final String JSON_TITLE = "title";
    private final String JSON_MODIFYDATE = "modifyDate";
    private final String JSON_TYPE = "type";
    private final String JSON_IAP = "iap";
    private final String JSON_ICON = "icon";
    private final String JSON_CONTENTVERSION = "version";
    private final String JSON_FILE_URL = "fileUrl";
    private final String JSON_EVTUSEYN = "evtUseYn";
    private final String JSON_EVTSTARTDATE = "evtStartDate";
    private final String JSON_EVTENDDATE = "evtEndDate";
    private final String JSON_EVTIMAGE = "evtImage";
    private final String JSON_POINT = "point";
}
