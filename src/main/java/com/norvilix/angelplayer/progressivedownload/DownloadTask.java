/*
 * Downloads one DownloadableItem into a file in its save directory on an AsyncTask, resuming from
 * the file's current length with an HTTP Range header. In preview mode it stops at the byte limit
 * from PreviewPolicy. doInBackground broadcasts a start intent and then runs downloadContent,
 * which returns a DownloadResultCode and publishes percentages that onProgressUpdate filters.
 * onPostExecute, or onCancelled if the task was cancelled, releases the connection, file and
 * stream held in fields through closeConnection, then broadcasts the result and maps it to a
 * DownloadCallback method. The background pass fills SizeOfFullLength, SizeOFPreview and
 * bLocalPlay for those callbacks to read.
 */
package com.norvilix.angelplayer.progressivedownload;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

import com.norvilix.tomotv.contentdownloader.DownloadableItem;

public class DownloadTask extends AsyncTask<DownloadableItem, Integer, Integer> 
{
	private final int TIME_OUT = 10000; // milliseconds
	/**
	 * Bytes the file must hold before onDownloadIntialBuffered fires. It starts at 4 MiB
	 * (4,194,304) and is raised to 4% of the full length when that is larger.
	 */
	private long BUFFER_SIZE = 1024 * 1024 * 4;
	/**
	 * A content length below 11 MiB (11,534,336) sets bLocalPlay. An unknown length of -1 also
	 * falls below it.
	 */
	private long LOCALPLAY_SIZE = 1024 * 1024 * 11;
	
	WeakReference<Context> m_Context;
	DownloadCallback m_DownloadCallback;
	DownloadableItem mDownloadableItem;
	ProgressPopup m_Progres;
	boolean mbIsPreview;
	/**
	 * Last percentage passed to the callback. Starting at -1 lets a first value of 0 through.
	 */
	int nOldPercent;
	int mErrorCode;
	long SizeOfFullLength = 0;
	long SizeOFPreview = 0;
	int mDuration = 0;
	/**
	 * When true from the start, onDownloadStart and onDownloadIntialBuffered are both skipped. It
	 * is also set to true once the initial-buffered callback has fired, so that callback fires at
	 * most once.
	 */
	boolean mSendInitBuffer = false;
	boolean bLocalPlay = false;
	public DownloadTask(Context context, DownloadCallback callback, boolean bIsPreview, int nDuration, boolean bSendInitBuffer)
	{
		m_Context = new WeakReference<Context>(context);
		m_DownloadCallback = callback;
		mbIsPreview = bIsPreview;
		mDuration = nDuration;
		mSendInitBuffer = bSendInitBuffer;
	}
	/**
	 * Leaves mSendInitBuffer false, so both the start and initial-buffered callbacks are sent.
	 */
	public DownloadTask(Context context, DownloadCallback callback, boolean bIsPreview, int nDuration)
	{
		m_Context = new WeakReference<Context>(context);
		m_DownloadCallback = callback;
		mbIsPreview = bIsPreview;
		mDuration = nDuration;

	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		// Runs on the main thread before doInBackground, so each run starts at RESULT_OK with no
		// percentage yet reported.
		mErrorCode = DownloadResultCode.RESULT_OK;
		nOldPercent = -1;
		MyLog.e(m_Context.get(), "onPreExecute  ");
	}

	@Override
	protected Integer doInBackground(DownloadableItem... item) 
	{
		// Only the first item is downloaded; any others passed to execute are ignored.
		mDownloadableItem = item[0];
		Context context = m_Context.get();
		if(context != null)
		{
			Intent intent = new Intent("com.norvilix.angelplayer.INTENT_ACTION_DOWNLOADLISTENER");  
			intent.putExtra("com.norvilix.angelplayer.INTENT_KEY_DOWNLOADURL", mDownloadableItem.m_strDownloadUrl); 
			intent.putExtra("com.norvilix.angelplayer.INTENT_KEY_RESULTCODE", DownloadResultCode.RESULT_START);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			MyLog.e(context, "doInBackground  ");
		}
		
		return downloadContent(mDownloadableItem);
	}

    public boolean checkNetworkState(Context mCtx)
    {
    	// Check if the device is connected to the data network or a wifi network
        ConnectivityManager cm = (ConnectivityManager)mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        if (activeNetwork != null && activeNetwork.isConnected()) 
        {
        	return true;
        }
        return false;
    }
	
	/**
	 * Kept as fields so closeConnection can release them after the background work ends or is
	 * cancelled.
	 */
	HttpURLConnection urlConnection = null;
	RandomAccessFile output = null;
	InputStream inputStream = null;
	
	private int downloadContent(DownloadableItem item)
	{
		MyLog.e(m_Context.get(), "downloadContent");
		
		Context ctxForNetwork = m_Context.get();
		// If the Context has already been collected, the network check is skipped and the download
		// is attempted anyway.
		if(ctxForNetwork != null && checkNetworkState(ctxForNetwork) == false)
		{
			 mErrorCode = DownloadResultCode.RESULT_ERROR_NETWORK_NOT_CONFIGUARED;
			 return mErrorCode;
			
		}
		try
		{
			URL url;
			try 
			{
				url = new URL(item.m_strDownloadUrl);
				MyLog.e(m_Context.get(), "Download Url / " + item.m_strDownloadUrl );
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
				mErrorCode = DownloadResultCode.RESULT_ERROR_MALFORMEDURL;
				return mErrorCode;
			}
			
			urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.setConnectTimeout(TIME_OUT);
			urlConnection.setReadTimeout(TIME_OUT);
			urlConnection.setRequestProperty("Connection", "close");
			System.setProperty("http.keepAlive", "false");
			
			File path = new File(item.m_strSaveDirectory);
			if (!path.isDirectory()) 
			{
				path.mkdirs();
			}
			
			

			String strFileName;
		
		    if(item.m_strFileName == null || item.m_strFileName.equals(""))
		    {
		    	// An empty or null file name falls back to a name derived from the download URL.
		    	strFileName = FileIOUtil.getFileName(item.m_strDownloadUrl);
		    }
		    else
		    {
		    	strFileName = item.m_strFileName;
		    }
		    File file = new File(path, strFileName);
			if (!file.exists()) 
			{
				file.delete();
				// A failure here is only logged; opening with RandomAccessFile in "rw" mode below
				// creates the file if it is missing.
				try 
				{
					file.createNewFile();
				}
				catch(Exception e)
				{
					MyLog.e(m_Context.get(), " createNewFile Exception / " + e.getMessage());
				}
			}
			
			WeakReference<RandomAccessFile> w_out = new WeakReference(new RandomAccessFile(file.getAbsolutePath(), "rw"));
			this.output = w_out.get();
			
			// The bytes already on disk become the resume offset and the starting point for
			// progress.
			long downloadedFileSize = output.length();
			
			if(this.mbIsPreview == true)
			{
				// separate connection used only to query the full content length
				HttpURLConnection connForLength = (HttpURLConnection)url.openConnection();
				// Queried through a second connection so the main connection can still have its
				// Range header set before connect.
				SizeOfFullLength = connForLength.getContentLength();
				if(SizeOfFullLength < LOCALPLAY_SIZE)
				{
					bLocalPlay = true;
				}
				long lEnd = PreviewPolicy.getPreviewDownloadBytes(SizeOfFullLength, mDuration);
				MyLog.e(m_Context.get(), "getPreviewDownloadBytes / " + lEnd);
				if(file.exists())
				{
					// The file already holds at least the preview bytes, so nothing is fetched;
					// SizeOFPreview records the limit for onDownloadPreviewFileExist.
					if(downloadedFileSize >= lEnd)
					{
						SizeOFPreview = lEnd;
						mErrorCode = DownloadResultCode.RESULT_ALREADY_PREVIEW_DOWNLOADED;
						return mErrorCode;
					}
					else if(downloadedFileSize == 0)
					{
						MyLog.e(m_Context.get(), "item.m_strDownloadUrl Start Download");
					}
					else
					{
						MyLog.e(m_Context.get(), "item.m_strDownloadUrl Resume Download");
					}
						
					if(mSendInitBuffer == false)
					{
						m_DownloadCallback.onDownloadStart(mDownloadableItem, SizeOfFullLength, bLocalPlay);
					}
				}
				
				String byteRange = new String();
				// For example, 1,000,000 bytes on disk and a limit of 5,000,000 give
				// "bytes=1000000-5000000".
				byteRange = String.format("bytes=%s-%s", Long.toString(downloadedFileSize), Long.toString(lEnd));

				urlConnection.setRequestProperty("Range", byteRange);
				
				
			}
			else
			{
				if(file.exists())
				{
					
					HttpURLConnection connForLength = (HttpURLConnection)url.openConnection();
					SizeOfFullLength = connForLength.getContentLength();
					if(SizeOfFullLength < LOCALPLAY_SIZE)
					{
						bLocalPlay = true;
					}
					
					// The SizeOfFullLength >= 0 guard keeps an unknown length (-1) from counting
					// as already complete.
					if(SizeOfFullLength >= 0 && downloadedFileSize >= SizeOfFullLength)
					{
						mErrorCode = DownloadResultCode.RESULT_ALREADY_DOWNLOADED;
						return mErrorCode;
					}
					else if(downloadedFileSize == 0)
					{
						MyLog.e(m_Context.get(), "item.m_strDownloadUrl Start Download");
					}
					else
					{
						MyLog.e(m_Context.get(), "item.m_strDownloadUrl Resume Download");
					}
					
					if(mSendInitBuffer == false)
					{
						m_DownloadCallback.onDownloadStart(mDownloadableItem, SizeOfFullLength, bLocalPlay);
					}
					
					String byteRange = new String();
					// Asks for the remainder of the whole file, for example
					// "bytes=1000000-20000000".
					byteRange = String.format("bytes=%s-%s", Long.toString(downloadedFileSize), Long.toString(SizeOfFullLength));

					urlConnection.setRequestProperty("Range", byteRange);
				}
				else
				{
					m_DownloadCallback.onDownloadStart(mDownloadableItem, SizeOfFullLength, bLocalPlay);
				}
			}
			
			
			
			urlConnection.connect();
			
			// A full response (200) to a resume request starts the file again from the beginning.
			if(downloadedFileSize > 0 && urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				downloadedFileSize = 0;
				output.setLength(0);
			}
			
			// The space check uses the response's content length, which for a partial response
			// covers only the remaining bytes.
			if(FileIOUtil.isAvailableUseSDcard(urlConnection.getContentLength()) == false)
			{
				urlConnection.disconnect();
				mErrorCode = DownloadResultCode.RESULT_NOTENOUGHSDCARD;
				return mErrorCode;
			}
			
			// Writes continue after the existing bytes, or at 0 after the truncation above.
			output.seek(downloadedFileSize);
			inputStream = urlConnection.getInputStream();

			int bufferLength = 0;
			byte[] buffer = new byte[4096]; 
			
			// For example, a 200,000,000-byte file gives 8,000,000, which replaces the 4 MiB
			// threshold.
			long lBufferTemp = (long)(SizeOfFullLength * 0.04);
			MyLog.e(m_Context.get(), "SizeOfFullLength / " + SizeOfFullLength + " / " + lBufferTemp );
			if(BUFFER_SIZE < lBufferTemp)
			{
				BUFFER_SIZE = lBufferTemp;
			}
			// read returns -1 at end of stream, which ends the loop, as does cancellation below.
			while ( (bufferLength = inputStream.read(buffer)) > 0 ) 
			{
				if(mSendInitBuffer == false)
				{
					// The check runs before each write and counts bytes that were already on disk,
					// so a resumed file past the threshold fires on the first chunk.
					if(downloadedFileSize >= BUFFER_SIZE)
					{
						m_DownloadCallback.onDownloadIntialBuffered(mDownloadableItem, SizeOfFullLength);
						mSendInitBuffer = true;
					}
				}
				output.write(buffer, 0, bufferLength);
	            
	            downloadedFileSize += (long)bufferLength;
	            // Published after every chunk of up to 4096 bytes; onProgressUpdate drops values
	            // that do not increase.
	            setProgressPercent(
	            		SizeOfFullLength, 
	            		downloadedFileSize);
	            
	            if (isCancelled()) 
	            {
	            	MyLog.e(m_Context.get(), "isCancelled()" );
	            	// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
	            	// returned code reaches no callback.
	            	break;
	            }
			}
			MyLog.e(m_Context.get(), "DownLoad Finish()" );
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			// HttpURLConnection.getInputStream throws FileNotFoundException for an HTTP 404
			// response.
			mErrorCode = DownloadResultCode.RESULT_ERROR_FILENOTFOUND;
		} 
		catch (ProtocolException e) 
		{
			e.printStackTrace();
			mErrorCode = DownloadResultCode.RESULT_ERROR_PROTOCOL;
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
			mErrorCode = DownloadResultCode.RESULT_ERROR_UNSUPPORTEDENCODING;
		} 
		catch (SocketTimeoutException e)
		{
			e.printStackTrace();
			mErrorCode = DownloadResultCode.RESULT_ERROR_SOCKETTIMEOUT;
		}
		catch(SocketException e)
		{
			e.printStackTrace();
			mErrorCode = DownloadResultCode.RESULT_ERROR_SOCKET;
		}
		catch(ClientProtocolException e)
		{
			e.printStackTrace();
			mErrorCode = DownloadResultCode.RESULT_ERROR_CLIENTPROTOCOL;
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			mErrorCode = DownloadResultCode.RESULT_ERROR_IO;
		}
		
		return mErrorCode;
	}
	/**
	 * Closes the stream and file, then disconnects. Each step is skipped when its field is still
	 * null.
	 */
	private void closeConnection() 
	{
		// On API 19 and above the closing runs in a separate background AsyncTask, which keeps the
		// network close off the main thread that calls this.
		if(Build.VERSION.SDK_INT > 18)
		{
			new AsyncTask<Void, Void, Void>() 
			{
				
				@Override
				protected Void doInBackground(Void... params) {
					try 
					{
						if (inputStream != null) 
						{
							inputStream.close();
						}
						
						if (output != null) 
						{
							output.close();
						}
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
					
					if (urlConnection != null) 
					{
						urlConnection.disconnect();
					}
					
					return null;
				}
				
			}.execute();
		}
		else
		{
			try 
			{
				if (inputStream != null) 
				{
					inputStream.close();
				}
				
				if (output != null) 
				{
					output.close();
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			
			if (urlConnection != null) 
			{
				urlConnection.disconnect();
			}
		}
	}
	private void setProgressPercent(double dContentLenght, double dDownloadedLength) 
	{
		// Doubles avoid integer division; for example, 5,242,880 of 20,971,520 bytes gives 25.
		int percentage = (int) ((dDownloadedLength / dContentLenght) * 100);
		publishProgress(percentage);
	}
	
	@Override
	protected void onProgressUpdate(Integer... nPercent) {
		super.onProgressUpdate(nPercent);
		int nValue = nPercent[0];
		// Only a higher value than the last one reaches the callback, so repeated percentages from
		// small chunks are suppressed.
		if(nOldPercent < nValue)
		{
			m_DownloadCallback.onDownloadPercent(mDownloadableItem, nValue);
			nOldPercent = nValue;
		}
	}
	
	@Override
	protected void onCancelled() {
		// Runs on the main thread in place of onPostExecute. It broadcasts RESULT_USER_CANCEL but
		// invokes no DownloadCallback method.
		closeConnection();
		super.onCancelled();
		
		Context context = m_Context.get();
		if(context != null && mDownloadableItem != null)
		{
			Intent intent = new Intent("com.norvilix.angelplayer.INTENT_ACTION_DOWNLOADLISTENER");  
			intent.putExtra("com.norvilix.angelplayer.INTENT_KEY_DOWNLOADURL", mDownloadableItem.m_strDownloadUrl); 
			intent.putExtra("com.norvilix.angelplayer.INTENT_KEY_RESULTCODE", DownloadResultCode.RESULT_USER_CANCEL);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}
	
	  @Override
	  protected void onPostExecute(Integer resultCode) {
		  // Resources are released before any listener is told about the result.
		  closeConnection();
		  
		  nOldPercent = -1;
		  Context context = m_Context.get();
		  if(context != null )
		  {
			  // Preview downloads broadcast no result intent; they are reported only through the
			  // callback.
			  if(mbIsPreview ==  false)
			  {
				  Intent intent = new Intent("com.norvilix.angelplayer.INTENT_ACTION_DOWNLOADLISTENER");  
				  intent.putExtra("com.norvilix.angelplayer.INTENT_KEY_DOWNLOADURL", mDownloadableItem.m_strDownloadUrl); 
				  intent.putExtra("com.norvilix.angelplayer.INTENT_KEY_RESULTCODE", resultCode);
				  LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			  }
			  if(resultCode == DownloadResultCode.RESULT_OK )
			  {
				  // A download that finished below the buffering threshold still gets
				  // onDownloadIntialBuffered before onDownloadComplete.
				  if(mSendInitBuffer == false)
				  {
					  m_DownloadCallback.onDownloadIntialBuffered(mDownloadableItem, SizeOfFullLength);
				  }
				  m_DownloadCallback.onDownloadComplete(mDownloadableItem, mbIsPreview, SizeOfFullLength, bLocalPlay);
		
			  }
			  else if(resultCode == DownloadResultCode.RESULT_ALREADY_DOWNLOADED)
			  {
				  m_DownloadCallback.onDownloadAlreadyExist(mDownloadableItem, SizeOfFullLength, bLocalPlay);
			  }
			  else if(resultCode == DownloadResultCode.RESULT_ALREADY_PREVIEW_DOWNLOADED)
			  {
				  m_DownloadCallback.onDownloadPreviewFileExist(mDownloadableItem, SizeOfFullLength, SizeOFPreview);
			  }
			  else if( resultCode == DownloadResultCode.RESULT_ERROR_NETWORKERROR || resultCode == DownloadResultCode.RESULT_ERROR_NETWORK_NOT_CONFIGUARED)
			  {
				  m_DownloadCallback.onDownloadNetworkError(mDownloadableItem, resultCode);
			  }
			  else if(resultCode == DownloadResultCode.RESULT_NOTENOUGHSDCARD)
			  {
				  m_DownloadCallback.onDownloadNotEnoughMemory(mDownloadableItem);
			  }
			  else if(resultCode == DownloadResultCode.RESULT_ERROR_FILENOTFOUND)
			  {
				  m_DownloadCallback.onDownloadNetworkError(mDownloadableItem, resultCode);
			  }
			  else if(resultCode == DownloadResultCode.RESULT_USER_CANCEL)
			  {
				  m_DownloadCallback.onDownloadUserCancel(mDownloadableItem);
			  }
			  else
			  {
				  // Protocol, timeout, socket, I/O and any other unlisted codes all arrive here as
				  // network errors.
				  m_DownloadCallback.onDownloadNetworkError(mDownloadableItem, resultCode);
			  }
			  
		  }
		  
	      super.onPostExecute(resultCode);
	  }

  
}
