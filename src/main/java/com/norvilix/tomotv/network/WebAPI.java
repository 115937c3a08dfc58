/*
 * Sends one REST call per request to the app's server over HTTP or HTTPS and reports the outcome
 * to a WebListener. A request method stores the listener, scheme and method type on this instance.
 * It then packs the Req into a three-slot string array and starts a RequestTask. In the
 * background, the task reads those stored fields to pick one of four HttpRequest methods; these
 * build the URL and call a connection helper that reads the whole response body as a UTF-8 string.
 * The task's result code and body then decide which listener callback runs. These fields are
 * shared by the whole instance, so a request made before an earlier asynchronous task starts
 * changes how that earlier request is sent and who hears about it.
 */
package com.norvilix.tomotv.network;

import android.content.Context;
import android.os.AsyncTask;

import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.network.request.Req;
import com.norvilix.tomotv.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.client.ClientProtocolException;

public class WebAPI {
	
	/**
	 * Used for both the connect and read timeouts, in milliseconds, whenever the matching field is
	 * left at -1.
	 */
	private final int DEFAULT_TIMEOUT = 10000;
	private final String TAG = "WebAPI";
	
	public static final int REQTYPE_POST = 0;
	public static final int REQTYPE_GET = 1;
	
	/**
	 * Held weakly so a pending task does not keep the Context reachable; once it is collected,
	 * onPostExecute skips every listener callback.
	 */
	private WeakReference<Context> m_Context;
	private WebListener m_Listener;
	private boolean m_bIsHttps;
	private boolean m_bSyncReq;
	private int m_nReqType;
	
	/**
	 * A value of -1 in any of these three means unset; getPort, getReadTimeout and
	 * getConnectionTimeout then substitute the defaults.
	 */
	public int m_nPort = -1;
	public int m_nReadTimeOut = -1;
	public int m_nConnectionTimeOut = -1;
	
	/**
	 * When non-null, getHttpRequestPrefix uses this in place of the built-in HTTP prefix and
	 * appends the port and a slash to it; the HTTPS POST path ignores it.
	 */
	public String m_strHttpDomain;
	
	/**
	 * Starts as plain HTTP with synchronous dispatch, though only the four-argument request reads
	 * that dispatch flag.
	 */
	public WebAPI(Context context, int reqType) {
		m_Context = new WeakReference<Context>(context);
		m_bIsHttps = false;
		m_nReqType = reqType;
		m_bSyncReq = true;
	}
	
	/**
	 * Always runs asynchronously, ignoring setSyncRequest, and reuses whatever scheme and method
	 * type are already stored.
	 */
	public void request(Req req, WebListener listener) {
		
		m_Listener = listener;
		executeReqTask(req);
	}
	
	public void setSyncRequest(boolean bSync) {
		
		m_bSyncReq = bSync;
	}
	
	public void setPort(int port) {
		
		m_nPort = port;
	}
	
	public void setReadTimeout(int value) {
		
		m_nReadTimeOut = value;
	}
	
	public void setConnectionTimeout(int value) {
		
		m_nConnectionTimeOut = value;
	}
	
	public void setDomain(String strDomain) {
		
		m_strHttpDomain = strDomain;
	}

	/**
	 * Overwrites the scheme, method and listener on the instance before dispatching, so they also
	 * carry over to later two-argument calls.
	 */
	public void request(Req req, boolean isHttps, int reqType, WebListener listener) {
		
		m_bIsHttps = isHttps;
		m_nReqType = reqType;
		m_Listener = listener;
		
		if(m_bSyncReq)
			executeReqTaskSync(req);
		else
			executeReqTask(req);
	}

	/**
	 * Slots that are not filled stay null, so a Req without a body passes a null body, which the
	 * POST helpers treat as no body.
	 */
	private void executeReqTask(Req req) {
		
		String[] str = new String[RequestTask.IDX_MAX];
		str[RequestTask.IDX_APINAME] = req.getAPIName();
		str[RequestTask.IDX_PARAMS] = req.MakeRequestData();
		if(req.hasRequstBody())
			str[RequestTask.IDX_REQUESTBODY] = req.getRequestBody();
		
		RequestTask task = new RequestTask();		
		task.execute(str);
	}
	
	/**
	 * get() blocks the calling thread until doInBackground returns; the listener is notified
	 * separately through onPostExecute. Interruption or a failure inside the task is only printed,
	 * so this method returns normally either way.
	 */
	private void executeReqTaskSync(Req req) {
		
		String[] str = new String[RequestTask.IDX_MAX];
		str[RequestTask.IDX_APINAME] = req.getAPIName();
		str[RequestTask.IDX_PARAMS] = req.MakeRequestData();
		if(req.hasRequstBody())
			str[RequestTask.IDX_REQUESTBODY] = req.getRequestBody();
	
		RequestTask task = new RequestTask();
		try {
			
			task.execute(str).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs one request off the UI thread and reports it through m_Listener; both execute helpers
	 * fill its parameter array using the IDX_ slot constants.
	 */
	private class RequestTask extends AsyncTask<String, Void, String>{
		
		public static final int IDX_APINAME = 0;
		public static final int IDX_PARAMS = 1;
		public static final int IDX_REQUESTBODY = 2;
		public static final int IDX_MAX = 3;
		
		/**
		 * Reads m_bIsHttps and m_nReqType when it runs, not when the task was created. Any failure
		 * leaves strResult null and records a code: a NetworkException supplies its own, and any
		 * other exception sets 110000, so onPostExecute reports an error either way. GET paths
		 * never read IDX_REQUESTBODY.
		 */
		@Override
		protected String doInBackground(String... params) {
			
			HttpRequest httpObject = new HttpRequest();
			String strResult = null;
			try {
				
				if(m_bIsHttps) {
					if(m_nReqType == REQTYPE_POST) {
						strResult = httpObject.requestPostHttpsRESTFul(m_Context.get(), params[IDX_APINAME], params[IDX_PARAMS], params[IDX_REQUESTBODY]);
					}else{
						strResult = httpObject.requestGetHttps(m_Context.get(), params[IDX_APINAME], params[IDX_PARAMS]);
					}
				}else {
					if(m_nReqType == REQTYPE_POST) {
						strResult = httpObject.requestPostHttpRESTFul(m_Context.get(), params[IDX_APINAME], params[IDX_PARAMS], params[IDX_REQUESTBODY]);
					}else{
						strResult = httpObject.requestGetHttp(m_Context.get(), params[IDX_APINAME], params[IDX_PARAMS]);
					}
				}
			} catch (NetworkException e) {
				
				// API호출중 NetworkError 가 발생한 경우
				m_nResultCode = e.getErrorCode();
				MyLog.e(TAG, "ErrorCode / " + e.getErrorCode());
				
			}catch (Exception e) {
				
			// 예외처리
				m_nResultCode = 110000;
				MyLog.e(TAG, e.getMessage());
			}
			return strResult;
		}
		
		/**
		 * Starts at HTTP_OK (200) and changes only when doInBackground catches an exception.
		 */
		public int m_nResultCode = HttpURLConnection.HTTP_OK;
		
		/**
		 * Runs on the UI thread before the background work, so onPreRequest fires before any
		 * network access.
		 */
		@Override
		protected void onPreExecute() {
			
			if(m_Listener != null) {
				m_Listener.onPreRequest();
			}
			super.onPreExecute();
		}
		
		/**
		 * A callback happens only with a live Context and a non-null listener. A null result or
		 * any code other than 200 goes to onNetworkError; for example, a NetworkException carrying
		 * 404 reports 404, and an unexpected exception reports 110000.
		 */
		@Override
		protected void onPostExecute(String result) {
			
			if(m_Listener != null) {
				
				Context context = m_Context.get();
				if(context == null) {
					
					MyLog.e(TAG, "Context is null");
					return;
				}
				
				if(result == null || m_nResultCode != HttpURLConnection.HTTP_OK) {
					
					MyLog.e(TAG, "ErrorCode" + m_nResultCode);
					m_Listener.onNetworkError(m_nResultCode);
				} else {

					m_Listener.onPostRequest(result);
					MyLog.e(TAG, "Result : " + result);
				}
			}
			
			super.onPostExecute(result);
		}
	}

	/**
	 * Each method builds the URL as prefix + API name + "/" + params and checks connectivity
	 * first, throwing NetworkException with NETWORK_DISCONNECTED only for that state. Every other
	 * state, including unknown ones, falls through to the default branch and sends the request.
	 */
	private class HttpRequest {
		
		// RESTFul POST
		private String requestPostHttpsRESTFul(Context context, String strAPIName, String strParam, String strRequestBody) throws Exception {
			
			// Always uses the fixed HTTPS prefix plus port, ignoring m_strHttpDomain and the
			// global-version preference; with no setPort call the appended port is
			// NETWORK_NORVILIX_HTTP_PORT.
			int nPort = getPort();
			String strUri = NetworkManager.NETWORK_NORVILIX_HTTPS + nPort + "/";
			switch (NetCheck()) {
				
				case NetworkManager.NETWORK_DISCONNECTED:
					
					MyLog.e(WebAPI.class, "NetWork Disconnected");
					throw new NetworkException(NetworkManager.NETWORK_DISCONNECTED, "NetworkManager.NETWORK_DISCONNECTED");

				case NetworkManager.NETWORK_CONNECTED_WIFI:
				default:

					strUri += strAPIName + "/" + strParam;
					MyLog.e(WebAPI.class, "Uri : " + strUri);
					return postHttpsUrlContent(strUri, strRequestBody);
			}
		}
		
		// RESTFul POST
		private String requestPostHttpRESTFul(Context context, String strAPIName, String strParam, String strRequstBody) throws Exception {
			
			String strUri = getHttpRequestPrefix(context);
			switch(NetCheck()) {
				
				case NetworkManager.NETWORK_DISCONNECTED:
					
					MyLog.e(WebAPI.class, "NetWork Disconnected");
					throw new NetworkException(NetworkManager.NETWORK_DISCONNECTED, "NetworkManager.NETWORK_DISCONNECTED");
					
				case NetworkManager.NETWORK_CONNECTED_WIFI:
				default:
					
					strUri += strAPIName + "/" + strParam;
					MyLog.e(WebAPI.class, "Uri : " + strUri);
					
					return postHttpUrlContent(strUri, strRequstBody);
			}
		}
		
		private String requestGetHttp(Context context, String strAPIName, String strParam) throws Exception {
			
			String strUri = getHttpRequestPrefix(context);
			switch(NetCheck()) {
			
			case NetworkManager.NETWORK_DISCONNECTED:
				
				MyLog.e(TAG, "Network Disconnected");
				throw new NetworkException(NetworkManager.NETWORK_DISCONNECTED, "NetworkManager.NETWORK_DISCONNECTED");
				
			case NetworkManager.NETWORK_CONNECTED_WIFI:
			default:
				
				strUri += (strAPIName + "/" + strParam);
				MyLog.e(TAG, "strUri: " + strUri);
				
				return getHttpUrlContent(strUri);
			}
		}
		
		/**
		 * Uses the same prefix and the same HttpURLConnection-based getHttpUrlContent as
		 * requestGetHttp, so the scheme comes from the prefix string rather than from this method.
		 */
		private String requestGetHttps(Context context, String strAPIName, String strParam) throws Exception {
			
			String strUri = getHttpRequestPrefix(context);
			switch(NetCheck()) {
			
			case NetworkManager.NETWORK_DISCONNECTED:
				
				MyLog.e(TAG, "Network Disconnected");
				throw new NetworkException(NetworkManager.NETWORK_DISCONNECTED, "NetworkManager.NETWORK_DISCONNECTED");
				
			case NetworkManager.NETWORK_CONNECTED_WIFI:
			default:
				
				strUri += (strAPIName + "/" + strParam);
				MyLog.e(TAG, "strUri: " + strUri);
				
				return getHttpUrlContent(strUri);
			}
		}
	}
	
	/**
	 * Picks the base URL in priority order: an explicit domain plus port, then for the global
	 * version the stored "webapi_global_domain" preference with no port, else the built-in HTTP
	 * prefix plus port. Example: no domain, not global and m_nPort = -1 gives
	 * NETWORK_NORVILIX_HTTP + NETWORK_NORVILIX_HTTP_PORT + "/".
	 */
	private String getHttpRequestPrefix(Context context) {
		
		int nPort = getPort();
		String strUri = null;
		if(m_strHttpDomain != null) {
			
			strUri = m_strHttpDomain + nPort + "/";
		} 
		else {
			
			if(AppAgent.isGlobalVersion()) {
				
				// Reading the preference needs a non-null context, and the one passed in comes
				// from the weak reference.
				SharedPref pref = new SharedPref(context);
				strUri = pref.getStringPref("webapi_global_domain") + "/";
			}else {
				strUri = NetworkManager.NETWORK_NORVILIX_HTTP + nPort + "/";
			}
		}
		return strUri;
	}
	
	private int getPort() {
		
		return (m_nPort == -1) ? NetworkManager.NETWORK_NORVILIX_HTTP_PORT : m_nPort;
	}

	private int getConnectionTimeout() {
		
		return (m_nConnectionTimeOut == -1) ? DEFAULT_TIMEOUT : m_nConnectionTimeOut;
	}
	
	private int getReadTimeout() {
		
		return (m_nReadTimeOut == -1) ? DEFAULT_TIMEOUT : m_nReadTimeOut;
	}
	
	/**
	 * Headers, method and timeouts must all be set before connect(), which this method calls
	 * itself, so callers get an open connection and can only write a body or read the response.
	 * The method follows m_nReqType: POST enables output, GET does not.
	 */
	private HttpURLConnection setHttpURLConnection(URL connectUrl) throws Exception {
		
		HttpURLConnection con = (HttpURLConnection) connectUrl.openConnection();
		
		con.setRequestProperty("Accept", "application/json");
		con.setRequestProperty("Content-Type", "application/json");
		if(m_nReqType == REQTYPE_POST) {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
		}else {
			con.setRequestMethod("GET");
		}
		
		con.setDoInput(true);
		con.setDefaultUseCaches(false);
		con.setReadTimeout(getReadTimeout()); 	/* milliseconds */
		con.setConnectTimeout(getConnectionTimeout()); /* milliseconds */
		
		con.connect();
		
		return con;
	}
	
	/**
	 * Used only by the HTTPS POST path, it forces POST whatever m_nReqType is, asks the server to
	 * close the connection, and sends the default Locale's toString() in an acceptLanguage header.
	 * The http.keepAlive system property is process-wide, so it affects later connections in the
	 * whole app.
	 */
	private HttpsURLConnection setHttpsURLConnection(URL connectUrl) throws Exception {
		
		// Runs before openConnection so the new connection picks up the replaced default socket
		// factory.
		installDefaultSslContext();
		
		HttpsURLConnection con = (HttpsURLConnection) connectUrl.openConnection();
		con.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);
		
		con.setRequestProperty("Content-Type", "application/json");
		con.setRequestProperty("Connection", "close"); 
		con.setRequestProperty("acceptLanguage", "" + Locale.getDefault());
		System.setProperty("http.keepAlive", "false");
		con.setRequestMethod("POST");
		con.setDoInput(true);
		con.setDefaultUseCaches(false);
		con.setDoOutput(true);
		con.setReadTimeout(getReadTimeout()); 	/* milliseconds */
		con.setConnectTimeout(getConnectionTimeout()); /* milliseconds */
		
		con.connect();
		
		return con;
	}
	
	/**
	 * Writes the body as UTF-8 only when it is non-null and non-empty and requires exactly 200. It
	 * then reads the whole response into memory in 4096-byte chunks and decodes it as UTF-8. I/O
	 * failures are wrapped in NetworkException; an Error such as running out of memory becomes a
	 * plain Exception, which RequestTask reports as 110000.
	 */
	public String postHttpUrlContent(String url, String strData) throws Exception {
	   
	     try {
	     	URL connectUrl = new URL(url);
	     	HttpURLConnection con = setHttpURLConnection(connectUrl);
	
	     	if(strData != null && !strData.equals("")) {
	     		MyLog.e(this.getClass(), "Req Body : " + strData);
	     		OutputStream os = con.getOutputStream();
	     		OutputStreamWriter ow = new OutputStreamWriter(os, "UTF-8");
	     		ow.write(strData);
	     		ow.flush();
	 			// Closing the writer ends the request body; getResponseCode then sends the request
	 			// and waits for the reply.
	 			ow.close();
	     	}
	
	 		int nResponseCode = con.getResponseCode();
	 		// Any code other than 200 counts as failure, including other 2xx codes such as 204.
	 		if (nResponseCode != HttpURLConnection.HTTP_OK) {
	 		    con.disconnect();
	 			throw new NetworkException(con.getResponseCode(), "Invalid response from server(" + con.getResponseCode() + "): " + con.getResponseMessage());
	     	}
	 		
	 		InputStream in = con.getInputStream();
	     	ByteArrayOutputStream content = new ByteArrayOutputStream();
	
	        int readBytes = 0;
	        byte[] sBuffer = new byte[4096];
	        while ((readBytes = in.read(sBuffer)) != -1) {
	        	content.write(sBuffer, 0, readBytes);
	        }
	        String str = new String(content.toByteArray(), "UTF-8");
	        content.close();
	        in.close();
	        con.disconnect();
	
	        return str;
	
	     } catch (UnsupportedEncodingException e) {
	         throw new NetworkException(e);
	     
		 } catch (SocketTimeoutException e) {
	         throw new NetworkException(e);
	             
	     } catch (SocketException e) {
	     	e.printStackTrace();
	         throw new NetworkException(e);
	             
	     } catch (ClientProtocolException e) {
	         throw new NetworkException(e);
	             
	     } catch (IOException e) {
	         throw new NetworkException(e);
	     } catch(Error e) {
	     	System.gc();
	     	throw new Exception("OutOfMemory!! " + e.getMessage());
	     }
	}
	
	/**
	 * Follows the same flow as postHttpUrlContent, but writes even an empty string. The writer
	 * uses the platform default charset instead of naming UTF-8, while the response is still
	 * decoded as UTF-8.
	 */
	public String postHttpsUrlContent(String url, String strData) throws Exception {
	
	     try {
	     	URL connectUrl = new URL(url);
	     	HttpsURLConnection con = setHttpsURLConnection(connectUrl);

	     	if(strData != null) {
	     		MyLog.e(this.getClass(), "Req Body : " + strData);
	     		OutputStream os = con.getOutputStream();
	    		OutputStreamWriter ow = new OutputStreamWriter(os);
	    		ow.write(strData);
	    		ow.flush();
	 			ow.close();
	     	}
	
	 		int nResponseCode = con.getResponseCode();
	 		if (nResponseCode != HttpURLConnection.HTTP_OK) {
	 		    con.disconnect();
	 			throw new NetworkException(con.getResponseCode(), "Invalid response from server(" + con.getResponseCode() + "): " + con.getResponseMessage());
	     	}
	 		
	 		InputStream in = con.getInputStream();
	     	ByteArrayOutputStream content = new ByteArrayOutputStream();
	
	        int readBytes = 0;
	        byte[] sBuffer = new byte[4096];
	        while ((readBytes = in.read(sBuffer)) != -1) {
	        	content.write(sBuffer, 0, readBytes);
	        }
	        String str = new String(content.toByteArray(), "UTF-8");
	        content.close();
	        in.close();
	        con.disconnect();
	
	        return str;
	
	     } catch (UnsupportedEncodingException e) {
	         throw new NetworkException(e);
	     
		 } catch (SocketTimeoutException e) {
	         throw new NetworkException(e);
	             
	     } catch (SocketException e) {
	     	e.printStackTrace();
	         throw new NetworkException(e);
	             
	     } catch (ClientProtocolException e) {
	         throw new NetworkException(e);
	             
	     } catch (IOException e) {
	         throw new NetworkException(e);
	     } catch(Error e) {
	     	System.gc();
	     	throw new Exception("OutOfMemory!! " + e.getMessage());
	     }
	}
	
	/**
	 * Writes no body; a non-200 code throws NetworkException carrying that code, without calling
	 * disconnect first. Otherwise the response is read fully and decoded as UTF-8, with the same
	 * exception mapping as the POST helpers.
	 */
	protected String getHttpUrlContent(String url) throws Exception {
		
		try {
         	URL connectUrl = new URL(url);
         	HttpURLConnection con = setHttpURLConnection(connectUrl);
         
         	int nResponseCode = con.getResponseCode();
         	if (nResponseCode != HttpURLConnection.HTTP_OK) {
         		
         		throw new NetworkException(nResponseCode, "Invalid response from server(" + nResponseCode + "): " + con.getResponseMessage());
         	}

        	InputStream in = con.getInputStream();
        	ByteArrayOutputStream content = new ByteArrayOutputStream();
         
            int readBytes = 0;
            byte[] sBuffer = new byte[4096];
            while ((readBytes = in.read(sBuffer)) != -1) {
            	content.write(sBuffer, 0, readBytes);
            }
            String str = new String(content.toByteArray(), "UTF-8");
            content.close();
            in.close();
            con.disconnect();
         
            return str;

         } catch (UnsupportedEncodingException e) {
         	throw new NetworkException(e);
         
         } catch (SocketTimeoutException e) {
         	MyLog.e("Error", "SocketTimeoutException");
         	throw new NetworkException(e);
         
         } catch (SocketException e) {
        	 MyLog.e("GTM401", "NEW Socket Exception");
        	e.printStackTrace();
        	throw new NetworkException(e);
        	 
         } catch (ClientProtocolException e) {
        	throw new NetworkException(e);
                 
         } catch (IOException e) {
        	throw new NetworkException(e);
         } catch(Error e) {
        	 MyLog.e("GTM401", "OutOfMemory Error??");
         	System.gc();
         	throw new Exception("OutOfMemory!! " + e.getMessage());
         }
	}

	/**
	 * Replaces the default SSL socket factory for every HttpsURLConnection in the process with a
	 * TLS context built from the platform's default key and trust managers, chosen by the null
	 * arguments. A failure is only printed, which leaves the previous default in place.
	 */
	private void installDefaultSslContext() {
	
	   	System.setProperty("http.keepAlive", "false");
	
	   	// Install the default trust manager
	   	SSLContext sc;
	   	try {
	   		sc = SSLContext.getInstance("TLS");
	   		sc.init(null, null, new java.security.SecureRandom());
	   		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	   	} catch (Exception e) {
	   		e.printStackTrace();
	   	}
	}
	
	/**
	 * Delegates to whatever default verifier HttpsURLConnection holds at verification time, so
	 * hostnames are checked as on a connection with no custom verifier.
	 */
	final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};
	
	/**
	 * A null field yields NETWORK_CONNECTED_ETC, which every caller treats as connected; otherwise
	 * the referent, which may be null, goes to NetworkManager.checkNetworkState.
	 */
	private int NetCheck() {

		if(m_Context == null)
			return NetworkManager.NETWORK_CONNECTED_ETC;
		
		return NetworkManager.checkNetworkState(m_Context.get());
	}
}
