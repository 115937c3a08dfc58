/*
 * Flattens a JSON array of top-level entries into four flat lists: main entries, categories,
 * main-to-category links and category-to-package links. Each top-level entry holds a "child" array
 * of categories, and each category holds a "packages" array of integer ids. The constructor parses
 * at once. Each link record carries the parent id, the child id and the child's position in its
 * parent array, so the tree and its ordering can be rebuilt. "id", "name", "child" and "packages"
 * are required: if any is missing, the JSONException stops the walk and is logged, and the lists
 * keep only what was added before it.
 */
package com.norvilix.tomotv.network.response;

import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vo.CategoryMeta;
import com.norvilix.tomotv.vo.Category_Package_Mapping;
import com.norvilix.tomotv.vo.MainMeta;
import com.norvilix.tomotv.vo.Main_Category_Mapping;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryMetaRes extends Res{
    public ArrayList<MainMeta> m_arrMainList;
    public ArrayList<CategoryMeta> m_arrCategoryList;
    public ArrayList<Category_Package_Mapping> m_arrCategory_Package_Mappings;
    public ArrayList<Main_Category_Mapping> m_arrMain_Category_Mappings;

    private final String JSON_CHILD = "child";
    private final String JSON_ID = "id";
    private final String JSON_NAME = "name";
    private final String JSON_TITLEIMG = "titleImg";
    private final String JSON_SEASONIMG = "seasonImg";
    private final String JSON_PACKAGES = "packages";
    private final String JSON_BACKIMG = "backImg";

    public CategoryMetaRes(String strData) {
        super(strData);
        parseData();
    }

    @Override
    public void parseData() {
        JSONArray arrMain;
        JSONArray arrCategory;
        JSONArray arrPackages;
        JSONObject objMain;
        JSONObject objCategory;
        String n_strMainName;
        String n_strMainBackImg;
        String n_strMainBannerImg;
        String n_strMainBannerSideImg;
        int n_intMainId;
        int n_intCategoryId;
        String n_strName;
        String n_strTopImg;
        String n_strCharImg;
        int nArrMainCount;
        int nArrCategoryCount;
        int nArrPackagesCount;

        try {
            // All four lists are created before the text is parsed, so they exist and hold
            // whatever was added even when parsing fails partway.
            m_arrMainList = new ArrayList<MainMeta>();
            m_arrCategoryList = new ArrayList<CategoryMeta>();
            m_arrCategory_Package_Mappings = new ArrayList<Category_Package_Mapping>();
            m_arrMain_Category_Mappings = new ArrayList<Main_Category_Mapping>();

            arrMain = new JSONArray(m_strResData);

            nArrMainCount = arrMain.length();
            if (nArrMainCount > 0)
            {
                for (int i = 0; i < nArrMainCount; ++i)
                {
                    objMain = arrMain.getJSONObject(i);
                    n_intMainId = objMain.getInt(JSON_ID);
                    n_strMainName = objMain.getString(JSON_NAME);
                    // The back image falls back to an empty string rather than null. The two
                    // banner fields are never read from the JSON and are always empty here.
                    n_strMainBackImg = "";
                    if(objMain.isNull(JSON_BACKIMG) == false) {
                        n_strMainBackImg = objMain.getString(JSON_BACKIMG);
                    }
                    n_strMainBannerImg = "";
                    n_strMainBannerSideImg= "";
                    arrCategory = objMain.getJSONArray(JSON_CHILD);

                    // The main entry is added before its children are read, so a failure inside
                    // its categories still leaves this entry in the list.
                    m_arrMainList.add(new MainMeta(n_intMainId, n_strMainName, n_strMainBackImg, n_strMainBannerImg, n_strMainBannerSideImg));

                    nArrCategoryCount = arrCategory.length();
                    if (nArrCategoryCount > 0)
                    {
                        for (int j = 0; j < nArrCategoryCount; ++j)
                        {
                            objCategory = arrCategory.getJSONObject(j);
                            n_intCategoryId = objCategory.getInt(JSON_ID);
                            n_strName = objCategory.getString(JSON_NAME);
                            n_strTopImg = "";
                            n_strCharImg = "";
                            // The category's top image comes from "titleImg" and its character
                            // image from "seasonImg"; either defaults to an empty string when
                            // absent or null.
                            if(objCategory.isNull(JSON_TITLEIMG) == false)
                                n_strTopImg = objCategory.getString(JSON_TITLEIMG);
                            if(objCategory.isNull(JSON_SEASONIMG) == false)
                                n_strCharImg = objCategory.getString(JSON_SEASONIMG);
                            arrPackages = objCategory.getJSONArray(JSON_PACKAGES);

                            // j is the category's position within this main's "child" array, kept
                            // as an order index. For example, main 7 with children 20 then 31
                            // yields links (7,20,0) and (7,31,1).
                            Main_Category_Mapping mainCategoryMappingItem = new Main_Category_Mapping(n_intMainId, n_intCategoryId, j);
                            m_arrMain_Category_Mappings.add(mainCategoryMappingItem);

                            // There is no duplicate check: a category id listed under two main
                            // entries produces two CategoryMeta records and two links.
                            CategoryMeta categoryitem = new CategoryMeta(n_intCategoryId, n_strName, n_strTopImg, n_strCharImg);
                            m_arrCategoryList.add(categoryitem);

                            nArrPackagesCount = arrPackages.length();
                            if (nArrPackagesCount > 0) {
                                for (int q = 0; q < nArrPackagesCount; ++q)
                                {
                                    // Each element of "packages" must be an integer id, and q
                                    // records its position. For example, packages [5, 9] under
                                    // category 20 give (20,5,0) and (20,9,1).
                                    int n_intPackageId = arrPackages.getInt(q);
                                    Category_Package_Mapping mappingData = new Category_Package_Mapping(n_intCategoryId, n_intPackageId, q);
                                    m_arrCategory_Package_Mappings.add(mappingData);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(getClass(), "" + e.toString());
        }
    }
}
