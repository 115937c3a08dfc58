/*
 * Decodes the version check response into public fields: top-level values such as the latest
 * version, resource domain, update URL, force flags, last-modified stamps and period expiry, plus
 * two optional nested objects copied into an EventData and a PromotionData. The constructor hands
 * the text to the base class and immediately runs parseData, which guards every key with isNull so
 * missing or JSON-null keys leave fields at their defaults. A JSONException stops parsing where it
 * occurs and is only logged, so keys read later stay unset.
 */
package com.norvilix.tomotv.network.response;

import android.util.Log;

import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.vofordisplay.EventData;
import com.norvilix.tomotv.vofordisplay.PromotionData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 버전 확인 요청 API 응답
 */
public class VersionRes extends Res {

    /**
     * Several nested key names share values, so "id", "image", "linkType" and "linkTarget" are
     * looked up inside the event or promotion object rather than at the top level.
     */
    private final String JSON_LASTVER			        = "lastVer";
    private final String JSON_RESOURCEDOMAIN	        = "resourceDomain";
    private final String JSON_URL				        = "url";
    private final String JSON_FORCE 			        = "force";
    private final String JSON_FORCE_RESTORE             = "forceRestore";
    private final String JSON_LASTMODIFIED_PRODUCT      = "lastModifiedProduct";
    private final String JSON_LASTMODIFIED_CATEGORY     = "lastModifiedCategory";
    private final String JSON_EVENT                     = "event";
    private final String JSON_ID                        = "id";
    private final String JSON_TYPE                      = "type";
    private final String JSON_DISPLAY_TYPE              = "displayType";
    private final String JSON_IMAGE                     = "image";
    private final String JSON_LINKTYPE                  = "linkType";
    private final String JSON_DESCRIPTION               = "description";
    private final String JSON_LINKTARGET                = "linkTarget";
    private final String JSON_MODIFIEDDATE              = "modifiedDate";
    private final String JSON_TODAY                     = "today";
    private final String JSON_SUBLINKTYPE               = "subLinkType";
    private final String JSON_SUBDESCRIPTION            = "subDescription";
    private final String JSON_SUBLINKTARGET             = "subLinkTarget";
    private final String JSON_TITLE                     = "title";
    private final String JSON_MESSAGE                   = "message";
    private final String JSON_APPDETAIL                 = "appDetail";
    private final String JSON_APPLICATIONID             = "applicationId";
    private final String JSON_MARKETURL                 = "marketUrl";
    private final String JSON_CUSTOMURL                 = "customUrl";
    private final String JSON_PROMOTIN                  = "promotion";
    private final String JSON_PROMOTIN_ID               = "id";
    private final String JSON_PROMOTIN_IMAGE            = "image";
    private final String JSON_PROMOTIN_LINKTYPE         = "linkType";
    private final String JSON_PROMOTIN_LINKTARGET       = "linkTarget";
    private final String JSON_PROMOTIN_LINKWEB          = "linkWeb";
    private final String JSON_PROMOTIN_MODIFYDATE       = "modifyDate";
    private final String JSON_PROMOTIN_SUB_LINKTYPE     = "subLinkType";
    private final String JSON_PROMOTIN_SUB_LINKTARGET   = "subLinkTarget";
    private final String JSON_PROMOTIN_SUB_LINKIMAGE    = "subImage";
    private final String JSON_PROMOTIN_SUB_LINKWEB      = "subLinkWeb";
    /**
     * These repeat the appDetail key names but are applied to the separate subAppDetail object, so
     * each set lands in its own fields.
     */
    private final String JSON_SUBAPPDETAIL              = "subAppDetail";
    private final String JSON_SUBAPPLICATIONID          = "applicationId";
    private final String JSON_SUBMARKETURL              = "marketUrl";
    private final String JSON_SUBCUSTOMURL              = "customUrl";
    private final String JSON_PERIOD_EXPIRE             = "periodExpire";
    private final String JSON_PERIODTYPE             = "periodType";
    private final String JSON_BADGE                     = "badge";
    private final String JSON_TOP_LINK                  = "topLink";
    private final String JSON_AD_YN                     = "adYn";

    /**
     * Filled only by parseData: string and object fields stay null and longs stay 0 when their key
     * is absent, except m_lPeriodExpire, which becomes -1 once parsing reaches it without the key.
     */
    public String m_strLastVer;
    public String m_strResourceDomain;
    public String m_strDescription;
    public String m_strUrl;
    public String m_strForce;
    public String m_strForceRestore;
    public long    m_lLastModifiedProduct;
    public long    m_lLastModifiedCategory;
    /**
     * Null unless the response carries an event object, so callers must check before use.
     */
    public EventData m_Event;
    /**
     * Likewise null unless a promotion object is present.
     */
    public PromotionData m_oPromotion;
    public long    m_lPeriodExpire;
    public String m_strPeriodType;
    public String m_Badge;
    public String m_TopLink;
    public String m_strAdYn;

    /**
     * 생성자 - 응답 데이터를 받아 바로 파싱
     */
	public VersionRes(String strData) {
		super(strData);

		// Runs after super returns, so the instance key constants above are already initialized
		// when parsing begins.
		parseData();
	}

	/**
	 * JSON 데이터 디코딩
     */
    @Override
    public void parseData() {
        try {
            Log.w("test", " m_strResData " + m_strResData.toString());
            // The constructor throws JSONException for text that is not a JSON object, jumping
            // straight to the catch with every field unset and m_lPeriodExpire left at 0.
            JSONObject oJson                    = new JSONObject(m_strResData);

            if (!oJson.isNull(JSON_LASTVER)) {
                m_strLastVer =  oJson.getString(JSON_LASTVER);
            }

            if (!oJson.isNull(JSON_RESOURCEDOMAIN)) {
                m_strResourceDomain =  oJson.getString(JSON_RESOURCEDOMAIN);
            }

            // Last-modified values go through getLong, so they must be numeric; anything else
            // throws and ends parsing here.
            if (!oJson.isNull(JSON_LASTMODIFIED_CATEGORY)) {
                m_lLastModifiedCategory =  oJson.getLong(JSON_LASTMODIFIED_CATEGORY);
            }

            if (!oJson.isNull(JSON_LASTMODIFIED_PRODUCT)) {
                m_lLastModifiedProduct =  oJson.getLong(JSON_LASTMODIFIED_PRODUCT);
            }

            if (!oJson.isNull(JSON_DESCRIPTION)) {
                m_strDescription =  oJson.getString(JSON_DESCRIPTION);
            }

            if (!oJson.isNull(JSON_URL)) {
                m_strUrl =  oJson.getString(JSON_URL);
            }

            if (!oJson.isNull(JSON_FORCE)) {
                m_strForce =  oJson.getString(JSON_FORCE);
            }

            if (!oJson.isNull(JSON_FORCE_RESTORE)) {
                m_strForceRestore =  oJson.getString(JSON_FORCE_RESTORE);
            }

            // -1 marks an absent or null periodExpire so it can be told apart from a real value of
            // 0.
            if (!oJson.isNull(JSON_PERIOD_EXPIRE)) {
                m_lPeriodExpire =  oJson.getLong(JSON_PERIOD_EXPIRE);
            } else {
                m_lPeriodExpire = -1;
            }


            if (!oJson.isNull(JSON_BADGE)) {
                m_Badge =  oJson.getString(JSON_BADGE);
            }

            if (!oJson.isNull(JSON_TOP_LINK)) {
                m_TopLink =  oJson.getString(JSON_TOP_LINK);
            }

            // The event object is copied field by field into a new EventData; its keys are looked
            // up on oJsonEvent, not on the top-level object.
            if (!oJson.isNull(JSON_EVENT)) {
                JSONObject oJsonEvent = oJson.getJSONObject(JSON_EVENT);

                m_Event = new EventData();

                if (!oJsonEvent.isNull(JSON_ID)) {
                    m_Event.setM_nId(oJsonEvent.getInt(JSON_ID));
                }

                if (!oJsonEvent.isNull(JSON_TYPE)) {
                    m_Event.m_strType = oJsonEvent.getString(JSON_TYPE);
                }

                // Display type falls back to "POPUP" when the event omits it, so m_strDisplayType
                // is never null once this step runs.
                if (!oJsonEvent.isNull(JSON_DISPLAY_TYPE)) {
                    m_Event.m_strDisplayType = oJsonEvent.getString(JSON_DISPLAY_TYPE);
                } else {
                    m_Event.m_strDisplayType = "POPUP";
                }

                if (!oJsonEvent.isNull(JSON_IMAGE)) {
                    m_Event.m_strImage = oJsonEvent.getString(JSON_IMAGE);
                }

                if (!oJsonEvent.isNull(JSON_LINKTYPE)) {
                    m_Event.m_strLinkType = oJsonEvent.getString(JSON_LINKTYPE);
                }

                if (!oJsonEvent.isNull(JSON_DESCRIPTION)) {
                    m_Event.m_strDescription =  oJsonEvent.getString(JSON_DESCRIPTION);
                }

                if (!oJsonEvent.isNull(JSON_LINKTARGET)) {
                    m_Event.m_strLinkTarget =  oJsonEvent.getString(JSON_LINKTARGET);
                }

                // modifiedDate is read with getInt, unlike the top-level timestamps, which use
                // getLong.
                if (!oJsonEvent.isNull(JSON_MODIFIEDDATE)) {
                    m_Event.m_nModifyDate =  oJsonEvent.getInt(JSON_MODIFIEDDATE);
                }

                if (!oJsonEvent.isNull(JSON_TODAY)) {
                    m_Event.m_strToday =  oJsonEvent.getString(JSON_TODAY);
                }

                // appDetail is an object nested inside event; its applicationId, marketUrl and
                // customUrl fill the event's main-link app fields.
                if (!oJsonEvent.isNull(JSON_APPDETAIL)) {
                    JSONObject oJsonAppDetail = oJsonEvent.getJSONObject(JSON_APPDETAIL);

                    if (!oJsonAppDetail.isNull(JSON_APPLICATIONID)) {
                        m_Event.m_strApplicationId =  oJsonAppDetail.getString(JSON_APPLICATIONID);
                    }

                    if (!oJsonAppDetail.isNull(JSON_MARKETURL)) {
                        m_Event.m_strMarketUrl =  oJsonAppDetail.getString(JSON_MARKETURL);
                    }

                    if (!oJsonAppDetail.isNull(JSON_CUSTOMURL)) {
                        m_Event.m_strCustomUrl =  oJsonAppDetail.getString(JSON_CUSTOMURL);
                    }
                }

                if (!oJsonEvent.isNull(JSON_SUBLINKTYPE)) {
                    m_Event.m_strSubLinkType = oJsonEvent.getString(JSON_SUBLINKTYPE);
                }

                if (!oJsonEvent.isNull(JSON_SUBDESCRIPTION)) {
                    m_Event.m_strSubDescription =  oJsonEvent.getString(JSON_SUBDESCRIPTION);
                }

                if (!oJsonEvent.isNull(JSON_SUBLINKTARGET)) {
                    m_Event.m_strSubLinkTarget =  oJsonEvent.getString(JSON_SUBLINKTARGET);
                }

                // subAppDetail uses the same three key names as appDetail but fills the
                // Sub-prefixed fields, pairing with subLinkType and subLinkTarget above.
                if (!oJsonEvent.isNull(JSON_SUBAPPDETAIL)) {
                    JSONObject oJsonAppDetail = oJsonEvent.getJSONObject(JSON_SUBAPPDETAIL);

                    if (!oJsonAppDetail.isNull(JSON_SUBAPPLICATIONID)) {
                        m_Event.m_strSubApplicationId =  oJsonAppDetail.getString(JSON_SUBAPPLICATIONID);
                    }

                    if (!oJsonAppDetail.isNull(JSON_SUBMARKETURL)) {
                        m_Event.m_strSubMarketUrl =  oJsonAppDetail.getString(JSON_SUBMARKETURL);
                    }

                    if (!oJsonAppDetail.isNull(JSON_SUBCUSTOMURL)) {
                        m_Event.m_strSubCustomUrl =  oJsonAppDetail.getString(JSON_SUBCUSTOMURL);
                    }
                }

                if (!oJsonEvent.isNull(JSON_TITLE)) {
                    m_Event.m_strTitle = oJsonEvent.getString(JSON_TITLE);
                }

                if (!oJsonEvent.isNull(JSON_MESSAGE)) {
                    m_Event.m_strMessage = oJsonEvent.getString(JSON_MESSAGE);
                }
            }

            // Mirrors the event block but has no display-type default or description, and reads
            // linkWeb, subImage and subLinkWeb instead of app detail objects.
            if (!oJson.isNull(JSON_PROMOTIN)) {
                Log.d("test", " JSON_PROMOTIN is Not Null ");
                JSONObject oJsonPromotion = oJson.getJSONObject(JSON_PROMOTIN);

                m_oPromotion = new PromotionData();

                if (!oJsonPromotion.isNull(JSON_PROMOTIN_ID)) {
                    // Guards use the JSON_PROMOTIN_ constants while some reads use JSON_ID,
                    // JSON_IMAGE, JSON_LINKTARGET and JSON_LINKTYPE; each pair holds the same
                    // string, so changing one constant without its partner would split guard and
                    // read.
                    m_oPromotion.setM_nId(oJsonPromotion.getInt(JSON_ID));
                }

                if (!oJsonPromotion.isNull(JSON_PROMOTIN_IMAGE)) {
                    m_oPromotion.m_strImage = oJsonPromotion.getString(JSON_IMAGE);
                }

                if (!oJsonPromotion.isNull(JSON_PROMOTIN_LINKTARGET)) {
                    m_oPromotion.m_strLinkTarget = oJsonPromotion.getString(JSON_LINKTARGET);
                }

                if (!oJsonPromotion.isNull(JSON_PROMOTIN_LINKTYPE)) {
                    m_oPromotion.m_strLinkType = oJsonPromotion.getString(JSON_LINKTYPE);
                }

                if (!oJsonPromotion.isNull(JSON_PROMOTIN_LINKWEB)) {
                    m_oPromotion.m_strLinkWeb = oJsonPromotion.getString(JSON_PROMOTIN_LINKWEB);
                }

                if (!oJsonPromotion.isNull(JSON_PROMOTIN_MODIFYDATE)) {
                    m_oPromotion.m_nModifyDate = oJsonPromotion.getInt(JSON_PROMOTIN_MODIFYDATE);
                }

                if (!oJsonPromotion.isNull(JSON_PROMOTIN_SUB_LINKIMAGE)) {
                    m_oPromotion.m_strSubImage = oJsonPromotion.getString(JSON_PROMOTIN_SUB_LINKIMAGE);
                }

                if (!oJsonPromotion.isNull(JSON_PROMOTIN_SUB_LINKTARGET)) {
                    m_oPromotion.m_strSubLinkTarget = oJsonPromotion.getString(JSON_PROMOTIN_SUB_LINKTARGET);
                }

                if (!oJsonPromotion.isNull(JSON_PROMOTIN_SUB_LINKTYPE)) {
                    m_oPromotion.m_strSubLinkType = oJsonPromotion.getString(JSON_PROMOTIN_SUB_LINKTYPE);
                }

                if (!oJsonPromotion.isNull(JSON_PROMOTIN_SUB_LINKWEB)) {
                    m_oPromotion.m_strSubLinkWeb = oJsonPromotion.getString(JSON_PROMOTIN_SUB_LINKWEB);
                }

            } else {
                // Only a debug log; m_oPromotion stays null on this path.
                Log.d("test", " JSON_PROMOTIN is Null ");
            }

            // periodType and adYn are read last, so any JSONException in the event or promotion
            // blocks leaves them unset.
            if (!oJson.isNull(JSON_PERIODTYPE)) {
                m_strPeriodType =  oJson.getString(JSON_PERIODTYPE);
            }

            if (!oJson.isNull(JSON_AD_YN)) {
                m_strAdYn =  oJson.getString(JSON_AD_YN);
            }

        } catch (JSONException e) {
            // The error goes to both the stack trace and MyLog; the object is still constructed,
            // with fields filled only up to the failing key.
            e.printStackTrace();
            MyLog.e(this.getClass(),"" + e.toString());
        }
	}
}
