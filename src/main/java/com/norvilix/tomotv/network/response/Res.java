/*
 * Base class for response parsers: stores the raw body for each subclass's parseData, which each
 * subclass calls itself after this constructor returns.
 */
package com.norvilix.tomotv.network.response;

public abstract class Res {

    protected String m_strResData = "";
    /**
     * Nothing here changes these values, so getResultCode returns 200 and getMessage returns ""
     * unless a subclass assigns them.
     */
    protected int m_nResultCode = 200;
    protected String m_strMessage = "";

    public Res(String a_strData) {
        m_strResData = a_strData;

        parseResultCode();
    }

    private void parseResultCode(){
        return;
    }

    public abstract void parseData();

    public int getResultCode() {
        return m_nResultCode;
    }

    public String getMessage() {
        return m_strMessage;
    }
}
