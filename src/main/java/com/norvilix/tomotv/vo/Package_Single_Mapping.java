/*
 * Links a package to one single item, with a type string and a display order.
 */
package com.norvilix.tomotv.vo;

public class Package_Single_Mapping {
    public int m_intPackageId;
    public int m_intSingleId;
    public String m_strType;
    public int m_intdisplayOrder;

    /**
     * The arguments put display order before type, which is not the order of the fields.
     */
    public Package_Single_Mapping(int intPackageId, int intSingleId, int intDisplayOrder, String type){

        m_intPackageId = intPackageId;
        m_intSingleId = intSingleId;
        m_strType = type;
        m_intdisplayOrder = intDisplayOrder;

    }

}
