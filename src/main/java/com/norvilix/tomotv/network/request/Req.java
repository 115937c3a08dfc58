/*
 * Acts as the base for each request. Subclasses supply an API path and a parameter string, and
 * callers read the request data plus an optional body. MakeRequestData returns getParamData() for
 * the RESTful type value and null for any other value.
 */
package com.norvilix.tomotv.network.request;

public abstract class Req {

    private final int REQUEST_TYPE_JSON = 1;
    private final int REQUEST_TYPE_RESUTFUL = 2;
    private final int REQUEST_TYPE_NAMEVALUEPAIR = 3;

    /**
     * Defaults to the RESTful type, so MakeRequestData returns getParamData unless a subclass
     * changes this field.
     */
    protected int m_nRequestType = REQUEST_TYPE_RESUTFUL;

    private boolean m_bHasRequstBody = false;

    private String m_strRequestBody;

    public String MakeRequestData() {
        if (m_nRequestType == REQUEST_TYPE_JSON) {

        } else if (m_nRequestType == REQUEST_TYPE_RESUTFUL) {
            return getParamData();
        } else if (m_nRequestType == REQUEST_TYPE_NAMEVALUEPAIR) {

        }

        return null;
    }

    abstract public String getAPIName();

    abstract public String getParamData();

    /**
     * A null argument is ignored. Once a body is set it stays set, because nothing here resets the
     * flag to false.
     */
    public void setRequestBody(String strRequestBody) {
        if (strRequestBody != null) {
            m_bHasRequstBody = true;
            m_strRequestBody = strRequestBody;
        }
    }

    public boolean hasRequstBody() {
        return m_bHasRequstBody;
    }

    public String getRequestBody() {
        return m_strRequestBody;
    }
}
