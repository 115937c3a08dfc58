/*
 * Runs a bound Android service that downloads a queue of items one at a time over HTTP, resumes
 * partial files, and can unzip each finished archive before the next download starts. Clients fill
 * the queue and start or cancel downloads through the binder stub. Each download runs in
 * DownloadAsynTask, whose onPostExecute removes the finished head item, renames its "Pre"-prefixed
 * temporary file, and then either passes the item to UnzipAsyncTask through m_ZipHandler or starts
 * the next download. The binder methods and the task callbacks share the queue, the single task
 * field and the download state flag. Every stage is reported to registered clients as a
 * RemoteCallbackList broadcast.
 */
package com.norvilix.tomotv.contentdownloader;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.norvilix.tomotv.util.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.http.client.ClientProtocolException;

public class DownloadService extends Service {
	private final int STATE_PROGRESS_SINGLE = 0;
	private final int STATE_PROGRESS_TOTAL = 1;
	private int m_nStateOfProgress = STATE_PROGRESS_SINGLE;

	/**
	 * m_nStateOfDownload is set to DOWNLOADING only by startDownload and goes back to
	 * WAITFORDOWNLOAD through initData or onCancelled; startDownload and setDownloadList both
	 * refuse to act while it is DOWNLOADING.
	 */
	private final int STATE_SERVICE_WAITFORDOWNLOAD = 0;
	private final int STATE_SERVICE_DOWNLOADING = 1;
	private int m_nStateOfDownload = STATE_SERVICE_WAITFORDOWNLOAD;

	/**
	 * The queue of pending items; a new download task is always given element 0. Finished,
	 * already-downloaded and individually cancelled items are removed, while initData and
	 * setDownloadList replace the whole list.
	 */
	private ArrayList<DownloadableItem> m_arrDownloadableItems;
	/**
	 * The single active download task; it is null when idle because onPostExecute clears it, which
	 * is what lets executeDownloadAsyncTask create the next one.
	 */
	private DownloadAsynTask m_DownloadTask;

	public DownloadService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The queue must exist before any client binds, because every binder method reads
		// m_arrDownloadableItems without creating it.
		initData();
	}

	private void initData() {
		m_arrDownloadableItems = new ArrayList<DownloadableItem>();
		m_nStateOfDownload = STATE_SERVICE_WAITFORDOWNLOAD;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return m_Binder;
	}

	/**
	 * Callers remove the finished item before asking, so a non-empty queue here means another item
	 * is still waiting.
	 */
	private boolean isNextItemLeft()
	{
		return (m_arrDownloadableItems.size() > 0);
	}

	private void nextDownload()
	{
		if(m_arrDownloadableItems.size()>0)
			executeDownloadAsyncTask();
		else
			MyLog.e(this, "executeDownloadAsyncTask : Index is out of bounds");
	}

	@SuppressLint("NewApi")
	private void executeDownloadAsyncTask()
	{
		// A new task is created only when none exists or the current one is cancelled, so a call
		// during a running download does nothing. onCancelled depends on the cancelled case:
		// m_DownloadTask still points at the cancelled task there, and a new one must still be
		// started.
		if(m_DownloadTask==null || (m_DownloadTask != null && m_DownloadTask.isCancelled()))
		{
			m_DownloadTask = new DownloadAsynTask();
			DownloadableItem item = m_arrDownloadableItems.get(0);
			// On newer API levels execute() runs AsyncTasks one at a time on a shared serial
			// executor; the thread pool keeps the download from queuing behind the unzip or close
			// tasks.
			if(Build.VERSION.SDK_INT>14)
				m_DownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
			else
				m_DownloadTask.execute(item);

		}
	}
	/* execute unzipHandler */
	private void UnZipFileThenNext(DownloadableItem item)
	{
		// handleMessage ignores what; the message only carries the item to m_ZipHandler.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = item;
		m_ZipHandler.sendMessage(msg);
	}
	/** unzip  */
	Handler m_ZipHandler = new Handler()
	{
		public void handleMessage(Message msg){

			DownloadableItem item = (DownloadableItem) msg.obj;
			new UnzipAsyncTask().execute(item);
		}
	};


	/**
	 * Extracts a downloaded archive into the item's save directory. On success it reports
	 * completion and continues the queue; on failure it reports the error code and starts no
	 * further download.
	 */
	class UnzipAsyncTask extends AsyncTask<DownloadableItem, Integer, Integer> 
	{
		/**
		 * Starting at -1 lets the first reported value, 0, pass the increase check in
		 * onProgressUpdate.
		 */
		private int nOldPercent = -1;
		private DownloadableItem mItem;
		@Override
		protected Integer doInBackground(DownloadableItem... params) {
			mItem = params[0];
			sendOnUnzipStart(mItem);
			return createDocumentFileInSdCard(mItem);
		}

		@Override
		protected void onPostExecute(Integer result) 
		{
			super.onPostExecute(result);

			if(result==DownloadResultCode.RESULT_OK)
			{
				sendOnUnzipComplete(mItem,isNextItemLeft());
				// The download task already removed this item, so a non-empty queue holds only
				// items not yet downloaded.
				if(isNextItemLeft())	nextDownload();
			}
			else
			{
				sendOnUnzipError(mItem, result);
			}
		}
		@SuppressWarnings("resource")
		public int createDocumentFileInSdCard(DownloadableItem item)  
		{	
			int nResult = DownloadResultCode.RESULT_OK;
			// Derives the final name the same way the download task does after stripping its "Pre"
			// prefix, so the archive opened here is the renamed file.
			String fullFileName = (item.m_strFileName==null || item.m_strFileName.equals("")) ? FileIOUtil.getFileName(item.m_strDownloadUrl) : item.m_strFileName;
			String zipFilePath ="";
			if(item.m_strSaveDirectory.endsWith("/"))
				zipFilePath = item.m_strSaveDirectory+fullFileName;
			else 
				zipFilePath = item.m_strSaveDirectory+"/"+fullFileName;

			ZipInputStream zip=null;
			FileOutputStream fileOut = null;
			try  
			{

				// ZipFile is opened only to count entries for the progress figure; the entries
				// themselves are streamed through ZipInputStream.
				ZipFile zipFile = new ZipFile(zipFilePath);  
				zip = new ZipInputStream(new FileInputStream(zipFilePath));   
				String zipFileParent = item.m_strSaveDirectory; 
				// Resolved once so every entry can be checked against the canonical form of the
				// target directory.
				String strParentCanonicalPath = new File(zipFileParent).getCanonicalPath();
				ZipEntry ze = null;  
				long size;

				byte[] buffer = new byte[8192];  
				int count;
				// size() counts every entry, directories included, and nNumIndex also rises for
				// directory entries, so the last entry reaches 100. With 4 entries the progress
				// runs 25, 50, 75, 100.
				int nTotalNumberOfFile = zipFile.size();
				int nNumIndex = 0;
				while ((ze = zip.getNextEntry()) != null)
				{  
					nNumIndex++;
					setProgressPercent((double)nNumIndex,(double) nTotalNumberOfFile);
					String strZipFileName = ze.getName();
					String strEntryCanonicalPath = new File(zipFileParent, strZipFileName).getCanonicalPath();
					// Rejects entries such as "../x" that resolve outside the save directory. The
					// appended separator also rejects a sibling with the same prefix, e.g. a
					// parent /sd/data with an entry that resolves to /sd/data2/x. Files already
					// extracted are left in place and the result becomes
					// RESULT_UNZIP_ZIPEXCEPTION.
					if(!strEntryCanonicalPath.startsWith(strParentCanonicalPath + File.separator))
					{
						throw new ZipException("Entry is outside of the target dir: " + strZipFileName);
					}
					if(ze.isDirectory())
					{
						new File(zipFileParent, strZipFileName).mkdirs();
						continue;
					}
					// Archives without explicit directory entries still need the parent folders of
					// nested files created before the file can be written.
					if(ze.getName().indexOf("/")!=-1)
					{
						File dirFolder = new File(zipFileParent, strZipFileName).getParentFile();
						if(!dirFolder.exists())
						{
							boolean bResult = dirFolder.mkdirs();
						}
					}
					// Closes the previous entry's output before opening the next; the last one is
					// closed in the finally block.
					if(fileOut!=null) fileOut.close();
					fileOut = new FileOutputStream(zipFileParent+"/"+strZipFileName);
					long len = 0;

					size = ze.getSize();  

					// read() returns -1 at the end of the current entry, so this inner loop copies
					// exactly one entry and the outer loop moves on with getNextEntry.
					while ((count = zip.read(buffer))!= -1)
					{  
						fileOut.write(buffer, 0, count);  
						len += count;  
					}
				}
			}  
			catch(ZipException e)
			{  
				e.printStackTrace();
				nResult = DownloadResultCode.RESULT_UNZIP_ZIPEXCEPTION;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				nResult = DownloadResultCode.RESULT_UNZIP_FILENOTFOUND;

			} catch (IOException e) {
				e.printStackTrace();				
				nResult = DownloadResultCode.RESULT_UNZIP_IOEXCEPTION;

			}
			finally
			{
				if(zip!=null)
				{
					// A failure while closing overwrites nResult with RESULT_UNZIP_IOEXCEPTION,
					// even after a successful extraction.
					try {
						zip.closeEntry();
						zip.close();
					} catch (IOException e) {
						e.printStackTrace();
						nResult = DownloadResultCode.RESULT_UNZIP_IOEXCEPTION;
					}
				}
				if(fileOut!=null)
				{
					try {
						fileOut.close();
					} catch (IOException e) {
						e.printStackTrace();
						nResult = DownloadResultCode.RESULT_UNZIP_IOEXCEPTION;
					}
				}
			}
			return nResult;  
		}  
		/** 진행률 계산 */
		private void setProgressPercent(double dIndex, double dNumberOfContents)
		{
			// The value is truncated, not rounded: entry 1 of 3 gives 33.
			Double dPercent = (dIndex/dNumberOfContents)*100;
			int nPercent = (int) dPercent.doubleValue();
			publishProgress(nPercent);
		}

		@Override
		protected void onProgressUpdate(Integer... nPercent) {
			super.onProgressUpdate(nPercent);
			int nValue = nPercent[0];
			// Only increases are broadcast, so repeated or lower values cause no callback.
			if(nOldPercent < nValue)
			{
				sendOnUnzipPercent(mItem,nValue);
				nOldPercent = nValue;
			}
		}

	}
	/**
	 * Downloads a single item into a "Pre"-prefixed file, using a Range request to resume. The
	 * result goes to onPostExecute, or to onCancelled when the task is cancelled.
	 */
	private class DownloadAsynTask extends AsyncTask<DownloadableItem, Integer, Integer> 
	{
		DownloadableItem mDownloadableItem;
		private final int BUFFER_SIZE = 4096;
		/**
		 * The connection and both streams are fields so that closeConnection can release them from
		 * onPostExecute or onCancelled.
		 */
		HttpURLConnection urlConnection  = null;
		RandomAccessFile output = null;
		InputStream inputStream=null;
		int mErrorCode;
		int nOldPercent;
		/**
		 * Written by cancelDownload on a binder thread and read in onCancelled on the main thread.
		 * It marks a cancel-all, as opposed to cancelling a single item.
		 */
		volatile boolean mCancelAll;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Resets the per-task error code and progress before each run.
			mErrorCode = DownloadResultCode.RESULT_OK;
			nOldPercent = -1;
		}
		@Override
		protected Integer doInBackground(DownloadableItem... item)
		{
			mDownloadableItem = item[0];
			return downloadContent(mDownloadableItem);
		}

		public boolean checkNetworkState(Context mCtx) 
		{
			ConnectivityManager cm = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A null active network means there is no connection at all.
			return info != null && info.isConnected();
		}

		/**
		 * HttpUrlConnection 을 이용한 파일 다운로드 
		 * RandomAccessFile 과 Range Header 를 이용해 이어받기 처리
		 */
		private int downloadContent(DownloadableItem item)
		{	
			// Returns before any file work. mErrorCode stays RESULT_OK, so the network-fail
			// callback carries that code.
			if(!checkNetworkState(DownloadService.this))
			{
				return DownloadResultCode.RESULT_ERROR_NETWORKERROR;
			}
			try
			{	
				URL url =null;
				try
				{
					url  = new  URL(item.m_strDownloadUrl);
					MyLog.e(DownloadService.this, "Download Url / "+item.m_strDownloadUrl);
				} 
				catch (MalformedURLException e) {
					e.printStackTrace();
					mErrorCode = DownloadResultCode.RESULT_ERROR_MALFORMEDURL;
					// The specific cause is kept in mErrorCode, which onPostExecute passes to the
					// client with the network-fail result.
					return DownloadResultCode.RESULT_ERROR_NETWORKERROR;
				}
				urlConnection  = (HttpURLConnection ) url.openConnection();
				urlConnection.setConnectTimeout(20000);
				urlConnection.setReadTimeout(20000);
				// Keep-alive is turned off both for this request and through a process-wide system
				// property.
				urlConnection.setRequestProperty("Connection","close");
				System.setProperty("http.keepAlive", "false");

				// 지정된 최종 path 까지 directory 생성 
				File path = new File(item.m_strSaveDirectory);
				if(!path.isDirectory())
				{
					path.mkdirs();
				}
				//Pre File name add for resume download 

				String strPreFileName = "";
				if(item.m_strFileName==null || item.m_strFileName.equals(""))
				{
					// The temporary name is "Pre" plus the final name, e.g. "Prevideo.mp4"; it is
					// renamed to "video.mp4" only after a complete download.
					strPreFileName = "Pre"+FileIOUtil.getFileName(item.m_strDownloadUrl);
				}
				else
				{
					strPreFileName = "Pre"+item.m_strFileName;
				}

				// 지정된 파일 이름을 가진 새로운 파일을 생성
				// 해당 파일에 대한 쓰기 접근권한 획득 
				// random access file 로 파일 write - with resume file 
				File file = new File(path, strPreFileName);				

				if(!file.exists())
				{
					file.delete();
					try {
						// A failure here is only logged; opening the RandomAccessFile in "rw" mode
						// below creates the file if it can.
						file.createNewFile();
					} catch (Exception e) 
					{
						MyLog.e(DownloadService.this, " createNewFile Exception / "+e.getMessage());
					}
				}
				final WeakReference<RandomAccessFile> weakRandomFile = new WeakReference<RandomAccessFile>(new RandomAccessFile(file.getAbsolutePath(), "rw"));
				output  = weakRandomFile.get();	

				// The length of the existing partial file is the resume offset; it is 0 for a new
				// file.
				int downloadedFileSize = (int) output.length();
				int SizeOfFullLength = 0;
				if(file.exists())
				{
					// A separate connection learns the full size. getContentLength returns -1 when
					// the size is unknown, which skips the complete case below.
					HttpURLConnection urlForLength = (HttpURLConnection) url.openConnection();
					SizeOfFullLength = urlForLength.getContentLength();

					//complete case 
					if(downloadedFileSize>=SizeOfFullLength && SizeOfFullLength>0)
					{
						file.renameTo(new File(path, strPreFileName.substring("Pre".length())));
						sendOnDownloadStart(mDownloadableItem);
						return DownloadResultCode.RESULT_ALREADY_DOWNLOADED;
					}
					else 
					{
						//start 
						if(downloadedFileSize==0)
						{
							MyLog.e(DownloadService.this, "item.m_strDownloadUrl Start Download");
							sendOnDownloadStart(mDownloadableItem);
						}
						else
						{
							MyLog.e(DownloadService.this, "item.m_strDownloadUrl Resume Download");
							sendOnDownloadStart(mDownloadableItem);
						}
						//url req 요청  Range header를 downloadedFileSize 만큼 주고 이후의 값을 가져오도록 한다. 
						urlConnection.setRequestProperty("Range",String.format("bytes=%s-%s", Integer.toString(downloadedFileSize),Integer.toString(SizeOfFullLength)));	
					}
				}
				else
				{
					sendOnDownloadStart(mDownloadableItem);
				}
				urlConnection.connect();	
				// For a partial (206) response this is the number of remaining bytes, and only
				// that amount is checked against free space.
				int nRemainSize =  urlConnection.getContentLength();
				// A server that ignores Range replies 200 with the whole body, so the partial file
				// is truncated and written again from offset 0.
				if(downloadedFileSize>0 && urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
				{
					downloadedFileSize = 0;
					output.setLength(0);
				}
				output.length();
				//Available 단말 이용가능 용량 체크
				if(!FileIOUtil.isAvailableUseSDcard(nRemainSize))
				{
					urlConnection.disconnect();
					mErrorCode = DownloadResultCode.RESULT_NOTENOUGHSDCARD;
					return DownloadResultCode.RESULT_NOTENOUGHSDCARD;
				}
				// Writes start at the resume offset, which is 0 after a truncation.
				output.seek(downloadedFileSize); 
				inputStream = urlConnection.getInputStream();
				byte buffer[] = new byte[BUFFER_SIZE];
				int readedSize=0;
				// Cancellation is checked after each buffer. The break still returns RESULT_OK,
				// but for a cancelled task AsyncTask calls onCancelled instead of onPostExecute.
				while((readedSize = inputStream.read(buffer)) > 0)
				{
					output.write(buffer,0,readedSize);
					downloadedFileSize+=readedSize;
					// The arguments are total then downloaded; 2048 of 8192 bytes gives 25.
					setProgressPercent((double)SizeOfFullLength,(double)downloadedFileSize);
					// cancel 
					if(isCancelled())
					{
						MyLog.e(DownloadService.this, "isCancelled()");
						break;
					}
				}
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
				mErrorCode = DownloadResultCode.RESULT_ERROR_FILENOTFOUND;
				// HttpURLConnection throws this from getInputStream for error responses such as
				// 404.
				urlConnection.disconnect();
			} 
			catch (ProtocolException e) 
			{
				e.printStackTrace();
				mErrorCode =	DownloadResultCode.RESULT_ERROR_PROTOCOL;
			}
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
				mErrorCode =	DownloadResultCode.RESULT_ERROR_UNSUPPORTEDENCODING;
			}
			catch (SocketTimeoutException e)
			{
				e.printStackTrace();
				mErrorCode = DownloadResultCode.RESULT_ERROR_SOCKETTIMEOUT;	
			} 
			catch (SocketException e) 
			{
				e.printStackTrace();
				mErrorCode =	DownloadResultCode.RESULT_ERROR_SOCKET;
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
				mErrorCode =	DownloadResultCode.RESULT_ERROR_CLIENTPROTOCOL;
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				mErrorCode =	DownloadResultCode.RESULT_ERROR_IO;
			} 
			finally
			{
				// any error code other than none / already / memory is reported as a network error
				if(mErrorCode != DownloadResultCode.RESULT_OK && mErrorCode != DownloadResultCode.RESULT_ALREADY_DOWNLOADED && mErrorCode != DownloadResultCode.RESULT_NOTENOUGHSDCARD)
				{
					// The specific failure survives only in mErrorCode, which onPostExecute
					// forwards with sendOnDownloadNetworkFail.
					return DownloadResultCode.RESULT_ERROR_NETWORKERROR;
				}
			}
			return DownloadResultCode.RESULT_OK;
		}

		/**
		 * Called from onPostExecute and onCancelled, which run on the main thread. Above API 18
		 * the streams and connection are closed in a separate AsyncTask; below that they are
		 * closed inline.
		 */
		private void closeConnection()
		{
			if (Build.VERSION.SDK_INT>18)
			{
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params)
					{
						try
						{
							if(inputStream!=null)
								inputStream.close();
							if(output!=null)
								output.close();
						}
						catch (IOException e) 
						{
							e.printStackTrace();
						}

						if(urlConnection!=null)
							urlConnection.disconnect();
						return null;
					}

				}.execute();				
			}
			else
			{
				try 
				{
					if(inputStream!=null)
						inputStream.close();
					if(output!=null)
						output.close();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				} 
				if(urlConnection!=null)
					urlConnection.disconnect();
			}
		}

		/** 진행률 계산 */
		private void setProgressPercent(double dContentLenght, double dDownloadedLength)
		{
			// Truncates toward zero: 3000 of 7000 bytes gives 42.
			Double dPercent = (dDownloadedLength/dContentLenght)*100;
			int nPercent = (int) dPercent.doubleValue(); 
			publishProgress(nPercent);
		}

		@Override
		protected void onProgressUpdate(Integer... nPercent) {
			super.onProgressUpdate(nPercent);
			int nValue = nPercent[0];
			if(nOldPercent < nValue)
			{
				sendOnDownloadPercent(mDownloadableItem,nValue);
				nOldPercent = nValue;
			}
		}

		@Override
		protected void onPostExecute(Integer resultCode) 
		{
			nOldPercent = -1;
			// Cleared first so that nextDownload, called below, can create a new task.
			m_DownloadTask=null;
			boolean bUnZipFunction = false;
			closeConnection();
			
			//if the item need Unzip logic
			if(mDownloadableItem.m_bAutoZip )
			{
				if(FileIOUtil.isZipExtension(mDownloadableItem.m_strDownloadUrl))
				{
					bUnZipFunction = true;
				}
			}
			if(resultCode == DownloadResultCode.RESULT_OK)
			{ 
				// The head is removed before any isNextItemLeft check so that those checks see
				// only waiting items.
				m_arrDownloadableItems.remove(mDownloadableItem);

				String strFolder = mDownloadableItem.m_strSaveDirectory;

				// 이름을 변경 하려는 파일의 이름.
				String strPreFileName = "Pre"+(mDownloadableItem.m_strFileName==null || mDownloadableItem.m_strFileName.equals("") ? FileIOUtil.getFileName(mDownloadableItem.m_strDownloadUrl) : mDownloadableItem.m_strFileName);
				// 파일이름을 변경할 내용.
				String strAfterFileName = strPreFileName.substring("Pre".length());

				File filePre = new File(strFolder, strPreFileName);
				File fileNow = new File(strFolder, strAfterFileName);
				try {
					filePre.renameTo(fileNow);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(isNextItemLeft())
				{
					sendOnDownloadComplete(mDownloadableItem, true, bUnZipFunction);
				}					
				else
				{
					sendOnDownloadComplete(mDownloadableItem, false, bUnZipFunction);
					// After the last item, initData resets the queue and state before the optional
					// unzip. UnzipAsyncTask then finds the queue empty and starts nothing.
					initData();
				}						
				// With unzipping, the next download waits until UnzipAsyncTask reports success;
				// otherwise it starts at once.
				if (bUnZipFunction)	
				{	
					UnZipFileThenNext(mDownloadableItem);
				}						
				else
				{	
					if(isNextItemLeft())	nextDownload();
					else	initData();
				}
			}
			else if(resultCode == DownloadResultCode.RESULT_ALREADY_DOWNLOADED)
			{
				m_arrDownloadableItems.remove(mDownloadableItem);
				sendOnAlreadyDownloaded(mDownloadableItem, isNextItemLeft());
				// An archive found already complete on disk is still unzipped.
				if(bUnZipFunction)
				{
					// the last item: the service waits again, as after a completed download
					if(!isNextItemLeft())	initData();
					UnZipFileThenNext(mDownloadableItem);
				}
				else if(isNextItemLeft())	
				{
					nextDownload();
				}
				else  
				{
					initData();
				}

			}
			else if(resultCode == DownloadResultCode.RESULT_ERROR_NETWORKERROR)
			{
				// A failure drops the whole queue, waiting items included, and returns the service
				// to waiting; clients must add the items again.
				sendOnDownloadNetworkFail(mDownloadableItem,mErrorCode);
				initData();
			}
			else if(resultCode == DownloadResultCode.RESULT_NOTENOUGHSDCARD)
			{
				// As with network failures, the queue is cleared, here before the client is told.
				initData();
				sendOnDownloadMemoryError(mDownloadableItem,mErrorCode);
			}
			super.onPostExecute(resultCode);
		}
		/**
		 * AsyncTask calls this instead of onPostExecute after cancel(true). It chooses between a
		 * cancel-all, a single-item cancel with nothing left, and a single-item cancel with more
		 * items queued.
		 */
		@Override
		protected synchronized void onCancelled() 
		{
			closeConnection();
			nOldPercent = -1;
			// cancelDownload sets mCancelAll before cancelling and then runs initData, so this
			// branch reports a plain cancel for the item in flight.
			if(m_arrDownloadableItems==null || mCancelAll)
			{
				m_nStateOfDownload = STATE_SERVICE_WAITFORDOWNLOAD;
				sendOnDownloadCancel(mDownloadableItem);
			}
			//cancel each item
			else if(m_arrDownloadableItems.size() <= 0 &&  mDownloadableItem!=null)	
			{
				MyLog.e(DownloadService.this, "onCancelled() Downloadable id/" + mDownloadableItem.m_nId);
				sendOnDownloadCancelForEach(mDownloadableItem,false);
				m_nStateOfDownload = STATE_SERVICE_WAITFORDOWNLOAD;
			}
			//cancel each item & next item exists
			else if(m_arrDownloadableItems.size() > 0 && mDownloadableItem!=null)	
			{
				MyLog.e(DownloadService.this, "onCancelled() Downloadable id/" + mDownloadableItem.m_nId);
				sendOnDownloadCancelForEach(mDownloadableItem,true);
				// cancelDownloadForEachItem already removed the cancelled item, so the new head is
				// the next item. m_DownloadTask still refers to this cancelled task, which
				// executeDownloadAsyncTask accepts.
				executeDownloadAsyncTask();
			}
			mDownloadableItem = null;
			MyLog.e(getClass(), "onCancelled / ");
			super.onCancelled();
		}
	}
	/**
	 *  callback 서버와 연결된 부분 
	 */
	final RemoteCallbackList<IDownloadCallback> m_Callbacks = new RemoteCallbackList<IDownloadCallback>();
	/** AIDL stub 으로 서버쪽에 실제로 구현된 API 부분 
	 *  addContent, startDownload ,cancelDownload,  cancelDownloadForEachItem()
	 *  registerCallback, unregisterCallback , setProgressForWholeItems, isBeingDownloaded
	 **/
	private final IDownloaderService.Stub m_Binder = new IDownloaderService.Stub()
	{
		@Override
		public boolean addContent(DownloadableItem item) throws RemoteException 
		{
			MyLog.e(getClass(), "addContent"+"/url "+ item.m_strDownloadUrl);
			// Appends without starting anything; items added during a download are picked up after
			// the current one finishes.
			m_arrDownloadableItems.add(item);
			return true;
		}

		@Override
		public boolean startDownload() throws RemoteException 
		{
			if(m_nStateOfDownload == STATE_SERVICE_WAITFORDOWNLOAD)
			{
				if(m_arrDownloadableItems == null || m_arrDownloadableItems.size() <= 0)
				{
					MyLog.e(DownloadService.this, "There is nothing to download");
					// Returns true even with an empty queue. It returns false only while a
					// download is already running.
					return true;
				}			
				executeDownloadAsyncTask();
				m_nStateOfDownload = STATE_SERVICE_DOWNLOADING;
				return true;
			}
			else
			{
				// if service state != STATE_SERVICE_WAITFORDOWNLOAD
				return false;
			}	
		}

		@Override
		public boolean cancelDownload() throws RemoteException 
		{
			MyLog.e(DownloadService.this, "cancelDownload");
			if(m_DownloadTask!=null)
			{
				// The flag must be set before cancel so that onCancelled sees it.
				m_DownloadTask.mCancelAll = true;
				m_DownloadTask.cancel(true);
			}
			// The queue is replaced at once, before the cancelled task's onCancelled runs.
			initData();
			return true;
		}

		@Override
		public boolean cancelDownloadForEachItem(DownloadableItem item) throws RemoteException 
		{
			boolean bCancelResult = false;
			boolean  bIsNowDownloaded = false;			
			DownloadableItem tempItem = null;
			if(m_arrDownloadableItems!=null)
			{
				for(DownloadableItem downloadbleItem : m_arrDownloadableItems)
				{
					// Items are matched by m_nId, and only the first match is removed.
					if(downloadbleItem.m_nId== item.m_nId)
					{
						tempItem = downloadbleItem;
						break;
					}
				}
			}
			if(tempItem!=null)
			{
				bCancelResult = true;
				// An identity match with the head means this is the item in flight.
				if(m_arrDownloadableItems.get(0) == tempItem )
				{	bIsNowDownloaded	= true;		}
				m_arrDownloadableItems.remove(tempItem);
				if(m_arrDownloadableItems.size()<=0) 
				{	initData();		}																																							
			}
			else
			{
				bCancelResult = false;	
				MyLog.e(DownloadService.this, "There is nothing to download in Downloable List");
			}
			//upper downloading case
			if(bIsNowDownloaded&&m_DownloadTask!=null)
			{  
				// The task is cancelled after the removal so that onCancelled sees only the
				// remaining items. Cancelling a queued, non-head item never touches the running
				// task.
				m_DownloadTask.cancel(true);
			}
			return bCancelResult;
		}

		@Override
		public boolean registerCallback(IDownloadCallback cb) throws RemoteException
		{
			if(cb != null) 
			{
				// RemoteCallbackList drops callbacks whose client process dies, so no unregister
				// is needed in that case.
				m_Callbacks.register(cb);
			}
			return true;
		}

		@Override
		public boolean unregisterCallback(IDownloadCallback cb) throws RemoteException
		{
			if(cb != null) 
			{
				m_Callbacks.unregister(cb);
			}
			return true;
		}
		/** Not supported; always returns false. */
		@Override
		public boolean setProgressForWholeItems(boolean bFlag) throws RemoteException 
		{
			// This stub does nothing and always returns false, whatever flag it is given.
			return false;
		}

		@Override
		public boolean isBeingDownloaded() throws RemoteException
		{
			return (m_nStateOfDownload == STATE_SERVICE_DOWNLOADING);
		}

		@Override
		public int getLength() throws RemoteException 
		{
			// The count includes the item currently downloading, which stays at the head until it
			// finishes.
			return m_arrDownloadableItems!=null? m_arrDownloadableItems.size() : 0;
		}
		@Override
		public List<DownloadableItem> getItemsLeft() throws RemoteException 
		{
			return m_arrDownloadableItems;
		}

		@Override
		public boolean setDownloadList(List<DownloadableItem> arrDownloadable)
				throws RemoteException 
		{
			boolean bResult = false;
			if(isBeingDownloaded()==false)
			{
				// Accepted only while idle; the given list is copied into a new ArrayList.
				m_arrDownloadableItems = new ArrayList<DownloadableItem>(arrDownloadable);
				bResult = true;
			}
			return bResult;
		}	
	};
	/**
	 * Result callback send to Client 
	 * download, unzip progress, error processing
	 */
	private void sendOnDownloadStart(DownloadableItem item)
	{
		try
		{
			// Each beginBroadcast must be followed by finishBroadcast. beginBroadcast throws
			// IllegalStateException if another broadcast is still open, and then this notification
			// is dropped and only logged.
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// A RemoteException from one client is ignored so the remaining clients are
					// still notified.
					m_Callbacks.getBroadcastItem(i).OnDownloadStart(item);
				} catch (RemoteException e)
				{
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, " IllegalStateException"+e.getMessage());
		}
	}
	private void sendOnDownloadComplete(DownloadableItem item, boolean bHasNextItem, boolean bUnzip)
	{
		try
		{
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// bHasNextItem tells clients whether more items are queued; bUnzip tells them
					// an unzip is about to follow.
					m_Callbacks.getBroadcastItem(i).OnDownloadComplete(item, bHasNextItem, bUnzip);
				} catch (RemoteException e)
				{					
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, "sendOnDownloadComplete IllegalStateException"+e.getMessage());
		}
	}
	private void sendOnDownloadPercent(DownloadableItem item, int nPercent)
	{		
		try
		{
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// Only percentages that increase reach this method, filtered in
					// onProgressUpdate.
					m_Callbacks.getBroadcastItem(i).OnDownloadPercent(item, nPercent);
				} catch (RemoteException e)
				{			
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, "sendOnDownloadPercent IllegalStateException"+e.getMessage());
		}
	}
	private void sendOnDownloadCancel(DownloadableItem item)
	{
		try
		{
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// Sent for a cancel-all, when the whole queue is dropped.
					m_Callbacks.getBroadcastItem(i).OnDownloadCancel(item);
				} catch (RemoteException e)
				{
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, "sendOnDownloadCancel IllegalStateException"+e.getMessage());
		}
	}

	//cancel each item
	private void sendOnDownloadCancelForEach(DownloadableItem item,boolean bHasNextItem) 
	{
		try
		{
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// bHasNextItem is true when onCancelled goes on to start the next queued item.
					m_Callbacks.getBroadcastItem(i).OnDownloadCancelForEach(item,bHasNextItem);
				} catch (RemoteException e)
				{
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, "sendOnDownloadCancelForEach IllegalStateException"+e.getMessage());
		}
	}

	private void sendOnDownloadNetworkFail(DownloadableItem item,int nErrorCode)
	{
		try
		{
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// nErrorCode is the cause recorded in mErrorCode, while the task's result code
					// is always the network error.
					m_Callbacks.getBroadcastItem(i).OnDownloadNetworkFail(item,nErrorCode);
				} catch (RemoteException e)
				{
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, "sendOnDownloadNetworkFail IllegalStateException"+e.getMessage());
		}
	}
	private void sendOnDownloadMemoryError(DownloadableItem item,int nErrorCode)
	{
		try
		{
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// Sent when isAvailableUseSDcard rejects the size of the response; the queue
					// has already been cleared.
					m_Callbacks.getBroadcastItem(i).OnDownloadMemoryError(item,nErrorCode);
				} catch (RemoteException e)
				{
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, "sendOnDownloadMemoryError IllegalStateException"+e.getMessage());
		}
	}
	private void sendOnAlreadyDownloaded(DownloadableItem item,boolean bHasNextItem)
	{
		try
		{
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// bHasNextItem reflects the queue after the item was removed.
					m_Callbacks.getBroadcastItem(i).OnAlreadyDownloaded(item,bHasNextItem);
				} catch (RemoteException e)
				{
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, "sendOnAlreadyDownloaded IllegalStateException"+e.getMessage());
		}

	}
	private void sendOnUnzipStart(DownloadableItem item)
	{
		try
		{
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// Sent from doInBackground of UnzipAsyncTask, so it runs on a worker thread
					// rather than the main thread.
					m_Callbacks.getBroadcastItem(i).OnUnzipStart(item);
				} catch (RemoteException e)
				{
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, "sendOnUnzipStart IllegalStateException"+e.getMessage());
		}

	}
	private void sendOnUnzipPercent(DownloadableItem item, int nPercent)
	{
		try
		{
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// The value is the share of archive entries processed, not of bytes.
					m_Callbacks.getBroadcastItem(i).OnUnzipPercent(item, nPercent);
				} catch (RemoteException e)
				{			
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, "sendOnUnzipPercent IllegalStateException"+e.getMessage());
		}
	}
	private void sendOnUnzipComplete(DownloadableItem item,boolean bHasNextItem)
	{
		try
		{
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// Sent before the next download starts, so clients learn of the unzip
					// finishing first.
					m_Callbacks.getBroadcastItem(i).OnUnzipComplete(item,bHasNextItem);
				} catch (RemoteException e)
				{
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, "sendOnUnzipComplete IllegalStateException"+e.getMessage());
		}
	}
	private void sendOnUnzipError(DownloadableItem item,int nErrCode)
	{
		try
		{
			final int N = m_Callbacks.beginBroadcast();		
			for (int i=0; i<N; i++)
				try
				{
					// nErrCode is one of the RESULT_UNZIP codes from createDocumentFileInSdCard;
					// no further download follows.
					m_Callbacks.getBroadcastItem(i).OnUnzipError(item,nErrCode);
				} catch (RemoteException e)
				{
				}
			m_Callbacks.finishBroadcast();
		}
		catch(IllegalStateException e)
		{
			MyLog.e(DownloadService.this, "sendOnUnzipError IllegalStateException"+e.getMessage());
		}
	}

}
