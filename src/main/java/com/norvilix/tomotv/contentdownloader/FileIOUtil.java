/*
 * Builds cache paths under the app's data directory on external storage, checks free space and
 * whether content or update files exist, and deletes content folders and files.
 */
package com.norvilix.tomotv.contentdownloader;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.util.DeviceUtil;

import java.io.File;
import java.io.IOException;

public class FileIOUtil {

	// url의 경로가 zip으로 끝나는지 체크
	public static boolean isZipExtension(String strFullPath) {
		boolean bResult = false;
		// Matches any path ending in "zip" after lowercasing, with no dot required, so "a.ZIP"
		// gives true.
		String strLowerPath = strFullPath.toLowerCase();
		if (strLowerPath != null && strLowerPath.endsWith("zip")) {
			bResult = true;
		}
		return bResult;
	}
	
	// url에서 파일명 추출
	public static String getFileName(String strDownloadUrl) {
		String strFileName = "";
		int nIndexOfFolder = strDownloadUrl.lastIndexOf("/");
		strFileName = strDownloadUrl.substring(nIndexOfFolder + 1, strDownloadUrl.length());
		return strFileName;
	}

	// url경로에서 디렉토리명 추출
	public static String getFolderPathForContentDownload(Context context, String strDownloadUrl) {
		String strFileName = "";
		int nIndexOfFileExtension = strDownloadUrl.lastIndexOf(".");
		int nIndexOfFolder = strDownloadUrl.lastIndexOf("/");
		strFileName = strDownloadUrl.substring(nIndexOfFolder + 1, nIndexOfFileExtension);
		
		String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + AppAgent.getPackageNameByStore() +  "/files/.contentcache/" + strFileName + "/";
		if(new SharedPref(context).getBooleanPref("memory_type", false)){
			// A negative available size counts as no usable external card, so the default
			// primary-storage path is kept.
			if(DeviceUtil.getAvailableExternalMemorySize(context) < 0){
				cacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + AppAgent.getPackageNameByStore() +  "/files/.contentcache/" + strFileName + "/";
			}else{
				String sdPath = DeviceUtil.getExternalMemoryPath(context);	
				cacheDir = sdPath + "/Android/data/" + AppAgent.getPackageNameByStore() +  "/files/.contentcache/" + strFileName + "/";			
			}
		}
		return cacheDir;
	}	
	
	// 실제 경로 추출
	public static String getContentPath(Context context, String strDownloadUrl) {
		String strContentPath = "";
		// The folder path already ends in "/", so this result contains "//"; the path-reading
		// methods below collapse it with replaceAll.
		strContentPath = getFolderPathForContentDownload(context, strDownloadUrl) + "/" + getFileName(strDownloadUrl);
		return strContentPath;
	}

    // 전체 경로에서 상위 디렉토리 경로 추출
	public static String getFullPathToContentPath(String strFullPath) {
		String strContentPath = "";
		// For example, "/a//b/c.mp4" becomes "/a/b/c.mp4" and then "/a/b".
		String strNormalPath = strFullPath.replaceAll("//", "/");
		int nIndexOfFolder = strNormalPath.lastIndexOf("/");		
		strContentPath = strNormalPath.substring(0, nIndexOfFolder);
		return strContentPath;
	}
	
	// zip파일 있는 그대로 경로 추출
	public static String getZipFilePath(Context context, String strDownloadUrl) {
		String strFolderPath = getFolderPathForContentDownload(context, strDownloadUrl);
		String strFileName = getFileName(strDownloadUrl);
		// No separator is added because the folder ends in "/"; for example,
		// ".../.contentcache/book/" plus "book.zip".
		return strFolderPath + strFileName;
	}
	
	// sdcard 사용 가능한지 체크
	public static boolean isAvailableUseSDcard(int downloadSize){
		boolean bAvailable = true;
		
		// Free space is always measured on primary external storage, even when the memory_type
		// preference places content on the external card.
		File sdcard_path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(sdcard_path.getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availableSize = availableBlocks * blockSize ;
        // Needs three times the download size free; for 10 MB, at least 30 MB. The product is
        // computed as a long.
        if ((long) downloadSize * 3 > availableSize) {         			// 여유 공간이 다운로드 크기의 3배보다 작으면 사용 불가
        	bAvailable = false;
        }       	
		return bAvailable;
	}
	
    
	// 업데이트 파일 있는 체크
	public static boolean isUpdateCacheAvailable(String strFileName) {
		boolean bResult = false;
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // external
																						// memory
																						// 사용가능한지
																						// 확인
			String strFilePath = getUpdateCacheAbsolutePath() + strFileName;
			
			File file = new File(strFilePath);
			boolean bIsFile = file.isFile();
	        boolean bHasFileSize = (file.length() != 0);
			// The non-short-circuit OR accepts either a regular file or a non-zero length, so both
			// checks always run.
			if ((bHasFileSize|bIsFile)) {
				bResult = true;
			}
		}
		return bResult;
	}

	// 콘텐츠 있는 체크 
	public static boolean isContentAvailable(String strFullPath) {
		boolean bResult = false;
		String strNormalPath = strFullPath.replaceAll("//", "/");
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // external
																						// memory
			File file = new File(strNormalPath);
			boolean bIsFile = file.isFile();
	        boolean bHasFileSize = (file.length() != 0);
			if ((bHasFileSize|bIsFile)) {
				bResult = true;
			}
		}
		return bResult;
	}
	
	// NetTv 콘텐츠 있는지 체크 
	public static boolean isNetTvContentAvailable(String strFolderName){
		boolean bResult = false;
		
		String strNormalPath = strFolderName.replaceAll("//", "/") + "/";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
			String strFilePath = strNormalPath + "document.st";
			File file = new File(strFilePath);
			boolean bIsFile = file.isFile();
	        boolean bHasFileSize = file.length() != 0;
			if ((bHasFileSize|bIsFile)) {
				bResult = true;
			}
		}
		return bResult;		
	}
	
	// unzip한 컨텐츠 삭제
	public static boolean deleteFiles(String strFolderName) {
		boolean bResult = true;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			bResult = false;
		} else {
			File file = new File(strFolderName);
			if (file.exists()) {
				// Runs "rm -r" as a separate process without waiting for it, so the folder may
				// still exist when this returns. The method returns true whenever storage is
				// mounted, regardless of the outcome.
				String[] deleteCmd = {"rm", "-r", strFolderName};
				Runtime runtime = Runtime.getRuntime();
				try {
					runtime.exec(deleteCmd);
				} catch (IOException e) { }
			}
		}
		return bResult;
	}
	
	// 폴더 삭제
	public static void deleteDir(String folderName){
		// Recurses depth-first so children are handled before their parent. Each entry is renamed
		// with a millisecond suffix, and the delete then acts on the renamed path.
		File file = new File(folderName);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				deleteDir(f.getAbsolutePath());
			}
		}
		File resultFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
		file.renameTo(resultFile);		
		resultFile.delete();
	}
	
	// 파일 삭제
	public static void deleteFile(String folderName){
		// Only regular files are handled, and directories are ignored. The file goes through the
		// same rename-then-delete as deleteDir.
		File file = new File(folderName);
		if (file.isFile()) {
			File resultFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
			file.renameTo(resultFile);
			resultFile.delete();
		}
	}
	
	// 콘텐츠 디렉토리 문자열 추출
	public static String getContentCacheAbsolutePath(String strFolderName){
        // Always uses primary storage, unlike getFolderPathForContentDownload, which may pick the
        // external card; for example, "book" gives ".../files/.contentcache/book/".
        String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + AppAgent.getPackageNameByStore() +  "/files/.contentcache/" + strFolderName + "/";
		return cacheDir;
	}
	
	// 업데이트 디렉토리 문자열 추출
	public static String getUpdateCacheAbsolutePath(){
		String cacheDir = "";
		// Ends in "/" so that isUpdateCacheAvailable can append a file name directly.
		cacheDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + AppAgent.getPackageNameByStore() +  "/files/.updatecache/";		
		return cacheDir;		
	}	
}
