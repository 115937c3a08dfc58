/*
 * Serves a local file over HTTP on the given port through NanoHTTPD. Byte ranges are checked
 * against a length set with setFileLength, not the file's current size, so a client can stream a
 * file that is still being written. serveFile answers a Range request with 206 or 416, and any
 * other request with 200 or 304 according to the ETag. An .mpu file is sent as MP4 with its first
 * 512 bytes skipped.
 */
package com.norvilix.angelplayer.progressivedownload;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class WebServer extends NanoHTTPD {

	private final String TAG = "WebServer";
	boolean firstServe;
	
	private final String LOCAL_HOST = "http://localhost";
	private static final String SERVICE_ANGELPLAYER = "applay";
	private final int m_nAppPort;
	/**
	 * Declared total length. It stays 0 until setFileLength is called, and until then serveFile
	 * answers every Range request with 416.
	 */
	private long m_lFileLength;

	public WebServer(int appPort){
		super(appPort);
		m_nAppPort = appPort;
	}

	@Override
	public Response serve(IHTTPSession session) {
		return super.serve(session);
	}
	public String getServiceUri(Context a_context) {
		return (LOCAL_HOST + ":" + m_nAppPort);  
	}
	
	public void setFileLength(long a_lFileLength) {
		m_lFileLength = a_lFileLength;
	}
	
	public long getFileLength() {
		return m_lFileLength;
	}
	
	protected Response serveFile(String url, Map<String, String> header, File file, String mime) {
	Response res;
	try {
		
		Log.e(TAG, url);
		// Calculate etag
		String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + "" + file.length()).hashCode());
		// The ETag sent depends only on the declared length and the file's modification time, so
		// it changes when either of them changes.
		etag = "W/\""+ m_lFileLength + "-" +  file.lastModified() + "\"";
		
		
		long startFrom = 0;
		long endAt = -1;
		long dummyByte = 0;

		// MPU는 앞부분 512바이트를 건너뛰고 MP4로 전송한다.
		if(mime.equals(MimeType.MPU)) {
			mime = MimeType.MP4;
			dummyByte = 512;
		}
		
		// NanoHTTPD stores header names in lowercase, which is why the key is "range".
		String range = header.get("range");
		if (range != null) {
			
			
			if (range.startsWith("bytes=")) {
				range = range.substring("bytes=".length());
				int minus = range.indexOf('-');
				// A suffix range such as "bytes=-500" gives minus 0 and is not parsed, so it is
				// served from byte 0 to the end.
				if (minus > 0) {
					try {
						startFrom = Long.parseLong(range.substring(0, minus));
						// For "bytes=100-", startFrom is set to 100 before parsing the empty end
						// throws. endAt therefore stays -1 and later becomes fileLen - 1.
						endAt = Long.parseLong(range.substring(minus + 1));
					} catch (NumberFormatException ignored) {
					}
				}
			}
		}
		
		
		// For an MPU file with a declared length of 10512, fileLen is 10000, which is the size the
		// client sees.
		long fileLen = m_lFileLength - dummyByte;

		// response with partial content status
		if (range != null && startFrom >= 0) {
			// Past the declared length, or past what is on disk yet during a progressive download,
			// the range can't be served.
			if (startFrom >= fileLen || startFrom > file.length()) {  
				res = createResponse(Response.Status.RANGE_NOT_SATISFIABLE, NanoHTTPD.MIME_PLAINTEXT, "");
				Log.e(TAG, "Response.Status.RANGE_NOT_SATISFIABL");
				
				res.addHeader("Content-Range", "bytes " + "0-0/" + fileLen);
				res.addHeader("ETag", etag);
				
				
				
			} else {
				// An open end means the rest of the declared length, even if not all of it is on
				// disk yet.
				if (endAt < 0) {
					endAt = fileLen - 1;
				}
				
				long contentLength = endAt - startFrom + 1;
				
				
				// available() reports the length of the requested range rather than the number of
				// bytes on disk.
				FileInputStream inputStream = new FileInputStream(file) {
					
					@Override
					public int available() throws IOException {
						
							return (int)contentLength;
					}
				};
				
				// Also skips the dummy prefix, so client offset 0 of an MPU file maps to file byte
				// 512.
				inputStream.skip(startFrom + dummyByte);
				
				
				res = createResponse(Response.Status.PARTIAL_CONTENT, mime, inputStream);
				res.addHeader("Content-Length", "" + (endAt - startFrom + 1));
				// The range start, end and total all exclude the dummy offset, so for MPU they share
				// one base.
				res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
				
				res.addHeader("ETag", etag);
				res.addHeader("Connection", "close"); 
			}
		} else {

		  // A repeat request whose If-None-Match matches the ETag gets 304 with an empty body.
		  if (etag.equals(header.get("if-none-match"))) {
		    Log.e(TAG, "Response.Status.NOT_MODIFIED");
		    res = createResponse(Response.Status.NOT_MODIFIED, mime, "");
		  } else {
			  if (endAt < 0) {   
					endAt = fileLen - 1;
				}
			  FileInputStream inputStream = new FileInputStream(file);
			  // Without a Range header startFrom is 0, so only the dummy prefix is skipped here.
			  inputStream.skip(startFrom + dummyByte);
		    res = createResponse(Response.Status.OK, mime, inputStream);
		    // Reports the declared length, which may be larger than what is written to disk so
		    // far.
		    res.addHeader("Content-Length", "" +fileLen);
		    res.addHeader("ETag", etag);
		    res.addHeader("Connection", "close"); 
		  }

		}
	} catch (IOException ioe) {
		// Any I/O failure, including a missing file, gives a 403 response.
		Log.e(TAG, "Reading file failed. ");
		res = getForbiddenResponse("Reading file failed.");
	}

	Log.e(TAG, "Res Status / " + res.getStatus());
	Log.e(TAG, "Res Req Method / " + res.getRequestMethod());
	Log.e(TAG, "Res getHeader / Content-Length " + res.getHeader("Content-Length"));
	Log.e(TAG, "Res getHeader / Content-Range " + res.getHeader("Content-Range"));
	Log.e(TAG, "Res getHeader / ETag " + res.getHeader("ETag"));

	
	
	return res;
	}
	
	
	
	
	/**
	 * Both overloads add "Accept-Ranges: bytes", so every response built here tells clients that
	 * seeking is supported.
	 */
	private Response createResponse(Response.Status status, String mimeType, String message) {
		Response res = new Response(status, mimeType, message);
		res.addHeader("Accept-Ranges", "bytes");
		return res;
	}
	
	
	private Response createResponse(Response.Status status, String mimeType, InputStream message) {
		Response res = new Response(status, mimeType, message);
		res.addHeader("Accept-Ranges", "bytes"); 
		return res;
	}
	
	

	
	protected Response getForbiddenResponse(String s) {
		return createResponse(Response.Status.FORBIDDEN, NanoHTTPD.MIME_PLAINTEXT,
				          "FORBIDDEN: " + s);
	}

	


}
