package com.norvilix.tomotv.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;

/**
 * 网络异常
 */
public class NetworkException extends Exception {
    private static final long serialVersionUID = 1334325101786383789L;
    int ErrorCode;

    /*
	 SocketException :The Exception thrown when a socket error occurs.

	 SocketTimeoutException : Signals that a timeout has occurred on a socket read or accept.

	 UnsupportedEncodingException : The Character Encoding is not supported.

	 ClientProtocolException : Signals an error in the HTTP protocol.

	 IOException : Signals that an I/O exception of some sort has occurred.
	 */
    public NetworkException(int Code, String Message) {
        super(Message);
        ErrorCode = Code;
    }

    /**
     * Each overload maps one exception type to a fixed code and keeps the cause's message but not
     * the cause itself.
     */
    public NetworkException(SocketException e) {
        this(100015, e.getMessage());
    }

    public NetworkException(SocketTimeoutException e) {
        this(100010, e.getMessage());
    }

    public NetworkException(UnsupportedEncodingException e) {
        this(100020, e.getMessage());
    }

    public NetworkException(ClientProtocolException e) {
        this(100040, e.getMessage());
    }

    /**
     * Java picks the most specific overload, so the IOException subclasses above keep their own
     * codes; any other IOException gets 100050.
     */
    public NetworkException(IOException e) {
        this(100050, e.getMessage());
    }

    int getErrorCode() {
        return ErrorCode;
    }
}
