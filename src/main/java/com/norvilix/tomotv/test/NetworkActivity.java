/*
 * A debug screen lists a dozen backend calls by label and fires the chosen one, showing the
 * request URL and the raw reply or error code in a text view. A click on a row goes through a
 * label comparison to a method that builds a request object, then to requestGet or requestPost,
 * which hand it to WebAPI with a listener that writes the outcome back to the screen. Both helpers
 * share m_tvOutput and m_strUri, which onCreate must set before any row is clicked. onCreate also
 * binds a subscription manager once to run an inventory check.
 */
package com.norvilix.tomotv.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.Constants;
import com.norvilix.tomotv.activity.purchase.GoogleSubsManager;
import com.norvilix.tomotv.network.NetworkManager;
import com.norvilix.tomotv.network.WebAPI;
import com.norvilix.tomotv.network.WebListener;
import com.norvilix.tomotv.network.request.CategoryMetaReq;
import com.norvilix.tomotv.network.request.PackageContentInfoReq;
import com.norvilix.tomotv.network.request.PurchasePackCheckReq;
import com.norvilix.tomotv.network.request.PurchaseValidReceiptReq;
import com.norvilix.tomotv.network.request.Req;
import com.norvilix.tomotv.network.request.SingleAndPackageMetaReq;
import com.norvilix.tomotv.network.request.VersionReq;
import com.norvilix.tomotv.util.DeviceUtil;
import com.norvilix.tomotv.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkActivity extends Activity {

	ListView m_lvList;
	TextView m_tvOutput;
	/**
	 * Built in onCreate from the network host and port; in this class it is used only to build the
	 * URL text shown to the user.
	 */
	String m_strUri;
	Bitmap bitmap;

	private final String API_VERSION_TEST = "버전체크";
	private final String API_PRODUCT_LIST_TEST = "인앱 정보조회";
	private final String API_PACAKAGE_TEST = "상품 메타정보 조회";
	private final String API_CATEGORY_TEST = "카테고리 조회";
	private final String API_HOTZONE_TEST = "핫존 리스트 조회";
	private final String API_PURCHASE_SINGLE_CONTENT_TEST = "단일 상품 구매 요청";
	private final String API_CHECK_PACKAGE_CONTENT_TEST = "패키지 상품 정상 유뮤 체크";
	private final String API_VALID_RECEIPT_AUTHORIZATION = "결제 영수증 검증";
	private final String API_PACKAGE_CONTENT_INFO = "패키지 컨텐츠 URL 정보 조회";
	private final String API_SINGLE_CONTENT_INFO = "단일 상품 컨턴츠 조회";
	private final String API_ACCOUNT = "포인트 조회";
	private final String API_ACCOUNTNAVERRESTORE = "네이버 패키지상품 조회";

	
	/**
	 * Entries are distinct, so each label matches one branch in the click handler; the row order
	 * on screen follows this array's order.
	 */
	final String[] API_LIST = { 
			API_VERSION_TEST, 
			API_PRODUCT_LIST_TEST, 
			API_PACAKAGE_TEST,
			API_CATEGORY_TEST,
            API_HOTZONE_TEST,
            API_PURCHASE_SINGLE_CONTENT_TEST,
            API_CHECK_PACKAGE_CONTENT_TEST,
            API_VALID_RECEIPT_AUTHORIZATION,
            API_PACKAGE_CONTENT_INFO,
            API_SINGLE_CONTENT_INFO,
            API_ACCOUNT,
            API_ACCOUNTNAVERRESTORE
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_network_test);

		m_tvOutput = (TextView) findViewById(R.id.tv_test_output);
		m_lvList = (ListView) findViewById(R.id.lv_test_list);

		// The adapter and the click handler both index this array, so a row position always maps
		// back to the label it shows.
		m_lvList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, API_LIST));

		m_lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cleared first so a later call's URL and result do not mix with the previous
				// output.
				m_tvOutput.setText("");

				// Selecting the second row, for example, gives API_LIST[1], which is
				// API_PRODUCT_LIST_TEST, so productList runs.
				String strSelect = API_LIST[position];

				if (strSelect.equals(API_VERSION_TEST)) {
					versionCheck();
				} else if (strSelect.equals(API_PRODUCT_LIST_TEST)) {
					productList();
				} else if (strSelect.equals(API_PACAKAGE_TEST)) {
					packageList();
				} else if (strSelect.equals(API_CATEGORY_TEST)) {
					CategoryMetaReq();
                } else if (strSelect.equals(API_HOTZONE_TEST)) {
                    HotZone();
				} else if (strSelect.equals(API_PURCHASE_SINGLE_CONTENT_TEST)) {
                    SingleContent();
                } else if (strSelect.equals(API_CHECK_PACKAGE_CONTENT_TEST)) {
                    checkPackage();
                } else if (strSelect.equals(API_VALID_RECEIPT_AUTHORIZATION)) {
                    checkPurchaseValid();
                } else if (strSelect.equals(API_PACKAGE_CONTENT_INFO)) {
                	packagecontentinfo();
                } else if (strSelect.equals(API_SINGLE_CONTENT_INFO)) {
                    singleContentInfo();
                } else if (strSelect.equals(API_ACCOUNT)) {
                    account();
                } else if (strSelect.equals(API_ACCOUNTNAVERRESTORE)) {
                    accountNaverRestore();
                }
			}
		});

		m_strUri = NetworkManager.NETWORK_NORVILIX_HTTP
				+ NetworkManager.NETWORK_NORVILIX_HTTP_PORT + "/";
		
		// The manager unbinds itself inside the callback, but only after a successful connection;
		// if bConnected is false, it stays bound.
		GoogleSubsManager gsm = new GoogleSubsManager(this);
		gsm.bindService(new GoogleSubsManager.OnBindServiceListener(){
			@Override
			public void OnBindServiceLinstner(GoogleSubsManager gsm, boolean bConnected) {
				if(bConnected){
			        gsm.checkSubsInInventory();
			        gsm.unBindService();
				}
			}
		});
	}

	private void versionCheck() {
		// The request carries the installed app version name, the store id and the device id.
		VersionReq req = new VersionReq(DeviceUtil.getAppVersionName(this), Constants.getStoreId(), DeviceUtil.getDeviceId(this));
		requestGet(req);
	}

	private void productList() {
	}

	private void packageList() {
		// Device id plus a zero long value; the request class defines what that value means.
		SingleAndPackageMetaReq req = new SingleAndPackageMetaReq(DeviceUtil.getDeviceId(this), 0l);
		requestGet(req);
	}

	private void CategoryMetaReq(){
	    CategoryMetaReq req = new CategoryMetaReq(DeviceUtil.getDeviceId(this));
	    requestGet(req);
	}
	
	private void HotZone() {
	}

    private void SingleContent(){
    }

    private void checkPackage(){
        // Sends store id, device id and the fixed number 123 as a GET.
        PurchasePackCheckReq req = new PurchasePackCheckReq(Constants.getStoreId(), DeviceUtil.getDeviceId(this), 123);
        requestGet(req);
    }

    private void checkPurchaseValid(){
        // Unlike the other calls, this one needs a JSON body and is therefore sent through
        // requestPost.
        PurchaseValidReceiptReq req = new PurchaseValidReceiptReq(Constants.getStoreId(),"tomotv", DeviceUtil.getDeviceId(this), 33);
        JSONObject json = null;
        try {
            // The JSON text uses single quotes, which org.json's lenient parser accepts; toString
            // re-serialises it with standard double quotes.
            json = new JSONObject("{'receipt':{'orderId':'00000000000000000000.0000000000000000','packageName':'com.norvilix.tomo2','productId':'test_com.norvilix.tomokids2google_mathkingcocomong1_fullpack_2_15','purchaseTime':1386917610866,'purchaseState':0,'purchaseToken':'PURCHASE_TOKEN_PLACEHOLDER'},'signature':'SIGNATURE_PLACEHOLDER'}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body must be set on the request before requestPost, because WebAPI reads it from the
        // request when sending.
        req.setRequestBody(json.toString());
        requestPost(req);
    }

    private void packagecontentinfo(){
        // Queries package content info for store id and the fixed package number 17.
        PackageContentInfoReq req = new PackageContentInfoReq(Constants.getStoreId(), 17);
        requestGet(req);
    }

    private void singleContentInfo(){
    }

    private void account(){
    }

    private void accountNaverRestore(){
    }

	private void requestGet(final Req req) {
		// setText replaces the screen contents with the URL line; the listener callbacks then
		// append to it, so the result is shown right after the URL.
		m_tvOutput.setText("URL : " + m_strUri + req.getAPIName() +"/"+req.getParamData());
		WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_GET);
		webApi.request(req, new WebListener() {

			@Override
			public void onPreRequest() {
			}

			@Override
			public void onPostRequest(String strData) {
				// Logged through MyLog at error level so the API name and full reply appear
				// together in the log.
				MyLog.e(NetworkActivity.this, req.getAPIName() +"\n"+strData);
				// No newline is added before "Result : ", so the reply continues on the URL line
				// unless the text view wraps it.
				m_tvOutput.append("Result : " + strData);

			}

			@Override
			public void onNetworkError(int nErrorCode) {
				MyLog.e(NetworkActivity.this, "nErrorCode : " + nErrorCode);
				// Error codes start on a new line, unlike successful results.
				m_tvOutput.append("\nErrorCode : " + nErrorCode);
			}
		});

	}

	private void requestPost(final Req req) {
		// Only the API name and parameters are shown; the POST body set on the request does not
		// appear in the output.
		m_tvOutput.setText("URL : " + m_strUri + req.getAPIName() +"/"+req.getParamData());
		WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_POST);
		webApi.request(req, new WebListener() {

			@Override
			public void onPreRequest() {
			}

			@Override
			public void onPostRequest(String strData) {
				MyLog.e(NetworkActivity.this, req.getAPIName() +"\n"+strData);
				m_tvOutput.append("Result : " + strData);

			}

			@Override
			public void onNetworkError(int nErrorCode) {
				MyLog.e(NetworkActivity.this, "nErrorCode : " + nErrorCode);
				m_tvOutput.append("\nErrorCode : " + nErrorCode);
			}
		});

	}

}
