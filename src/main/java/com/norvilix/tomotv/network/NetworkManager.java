/*
 * Keeps server address pieces and ports, and reports the device's current connection as one of
 * four status codes through checkNetworkState.
 */
package com.norvilix.tomotv.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager
{
    /* URL */
    public static final String NETWORK_NORVILIX_SERVERAPPNAME			= "v1";
    /**
     * Both prefixes end in a colon, so a port such as 7009 or 7001 can follow directly.
     */
    public static final String NETWORK_NORVILIX_HTTP					= "http://api.service.example:";
    public static final String NETWORK_NORVILIX_HTTPS					= "https://203.0.113.119:";
    public static final int NETWORK_NORVILIX_HTTP_PORT				= 7009;
    public static final int NETWORK_NORVILIX_GZIP_HTTP_PORT			= 7001;

    public static final int NETWORK_DISCONNECTED					= -1;
    public static final int NETWORK_CONNECTED_3G						= 0;
    public static final int NETWORK_CONNECTED_WIFI				= 1;
    public static final int NETWORK_CONNECTED_ETC				= 2;

    /**
     * 网络状态检测方法.
     *
     * @param	mCtx	Context
     */
    public static int checkNetworkState(Context mCtx)
    {
        ConnectivityManager cm = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        int status = NETWORK_DISCONNECTED;
        // A null result means there is no active network, and a network that exists but isn't
        // connected also leaves the status at -1.
        if (ni != null && ni.isConnected())
        {
            switch (ni.getType())
            {
                case ConnectivityManager.TYPE_MOBILE:
                    status = NETWORK_CONNECTED_3G;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    status = NETWORK_CONNECTED_WIFI;
                    break;
                // Any connected type other than mobile or Wi-Fi, such as Ethernet, reports 2.
                default:
                    status = NETWORK_CONNECTED_ETC;
                    break;
            }
        }

        return status;
    }
}
