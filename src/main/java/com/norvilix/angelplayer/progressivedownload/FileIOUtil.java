package com.norvilix.angelplayer.progressivedownload;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

/**
 * <pre>
 * File IO Control 클래스 
 * 
 * 파일의 경로, 이름 가져오기. 파일 관련 유용한 기능
 * </pre> 
 */
public class FileIOUtil 
{
	/**
	 * 해당 경로 파일이 압축파일인지 여부 확인 
	 * @param strFullPath 전체경로
	 * @return 압축파일 여부
	 */
	public static boolean isZipExtension(String strFullPath)
	{
		// Throws on a null path; the null check on the next line never sees null because
		// toLowerCase already ran. Any name ending in "zip" matches, with or without a dot.
		String toCompare = strFullPath.toLowerCase();
		
		return (toCompare != null && toCompare.endsWith("zip"));
	}
	
	/**
	 * 다운로드 URL에서 파일명만 반환
	 * @param strDownloadUrl 다운로드 URL
	 * @return 파일명
	 */
	public static String getFileName(String strDownloadUrl)
	{
		String strFileName = "";
		
		// When there is no slash, lastIndexOf gives -1 and the whole string is returned, so
		// "a.mp4" yields "a.mp4".
		int nIndexOfFolder = strDownloadUrl.lastIndexOf("/");
		strFileName = strDownloadUrl.substring(nIndexOfFolder + 1, strDownloadUrl.length());
		
		return strFileName;
	}
	
	/**
	 * 파일명에서, 확장자만 반환
	 * @param strFileName 파일명
	 * @return 확장자만 추출된 문자열
	 */
	public static String getExtension(String strFileName)
	{
		String strExtension = "";
		
		// With no dot the whole name comes back, e.g. "movie" gives "movie"; "a.tar.gz" gives
		// "gz".
		int nIndexOfExtension = strFileName.lastIndexOf(".");
		strExtension = strFileName.substring(nIndexOfExtension + 1, strFileName.length());
		
		return strExtension;
	}
	
	/**
	 * 동영상 파일에서, 확장자만 .srt 로 하여 반환가능한지 확인하고, 있으면 경로, 없으면 null 반환
	 * @param strFileName 동영상 파일명 경로
	 * @return .srt 자막 파일명 경로
	 */
	public static String getSubtitle(String strFileName)
	{
		String strSubtitle = null;
		// Returns null whenever external storage is not mounted, even if the file would exist.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return null;
		}
		
		// A path with no dot makes lastIndexOf return -1 and substring(0, -1) throws.
		int nIndexOfExtension = strFileName.lastIndexOf(".");
		strSubtitle = strFileName.substring(0, nIndexOfExtension);
		strSubtitle += ".srt";
		
		File file = new File(strSubtitle);
		
		// Non-short-circuit OR: a non-empty directory with this name also counts, since either
		// test alone is enough.
		return (file.isFile() | (file.length() != 0)) ? strSubtitle : null;
	}
	
	/**
	 * 전체 경로를 가진 파일명으로 부터, 다음 레벨의 컨텐츠폴더 경로를 구한다
	 * @param strFullPath 전체경로의 파일명
	 * @return 해당 파일의 상위 폴더명
	 */
	public static String getFullPathToContentPath(String strFullPath)
	{
		String strContentPath = "";
		
		// URL 중복 Slash를 제거해 준다.
		strFullPath = strFullPath.replaceAll("//", "/");
		
		// CDN 외부 경로, 로컬 경로 모두 Slash 기준
		int nIndexOfFolder = strFullPath.lastIndexOf("/");
		// No slash in the path makes substring(0, -1) throw.
		strContentPath = strFullPath.substring(0, nIndexOfFolder);
		
		return strContentPath;
	}
	
	/**
	 * 컨텐츠 사이즈를 확인해서, 전체 받아야 하는 파일 사이즈의 3배가 혹시라도 현재 저장소 공간보다 크면
	 * 오류로 사용불가이다.
	 * 
	 * @return 사용가능 여부
	 */
	@SuppressWarnings("unused")
	public static boolean isAvailableUseSDcard(int downloadSize)
	{
		// STORAGE
		File sdcard_path = Environment.getExternalStorageDirectory();
		
		StatFs stat = new StatFs(sdcard_path.getAbsolutePath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both factors are long, so the product does not overflow for large cards.
		long availableSize = availableBlocks * blockSize;
		
		// downloadSize*3 is computed in long so that large sizes do not wrap.
		return ((long)downloadSize*3 <= availableSize);
	}
	
	/**
	 * 전체 경로를 가진 파일명을 이용하여 SD카드 상에 파일이 있는지, 사이즈 체크하여 유무 파단
	 * @param strFullPath 파일링크 전체경로명
	 * @return 파일 다운 받았는지 여부 
	 */
	public static boolean isContentAvailable(String strFullPath)
	{
		// URL 중복 Slash를 제거해 준다.
		strFullPath = strFullPath.replaceAll("//", "/");
		
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return false;
		}
		
		File file = new File(strFullPath);
		
		// True for any existing file, even an empty one, because the OR is not short-circuit.
		return (file.isFile() | (file.length() != 0));
	}
	
	/**
	 * 넷TV 받아놓은 컨텐츠가 document.st가 있는지 확인하여,
	 * 압축 풀려서 존재한다면 받아져 있는 것으로 판단한다.
	 * @param strFolderName 컨텐츠가 풀려 있는 폴더명 
	 * @return 컨텐츠가 존재하는지 여부
	 */
	public static boolean isNetTvContentAvailable(String strFolderName)
	{
		boolean bResult = false;
		
		strFolderName = strFolderName.replaceAll("//", "/");
		// A trailing slash is always appended, so a folder name that already ends in "/" gets "//"
		// again.
		strFolderName += "/";
		
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			bResult = false;
		}
		else
		{
			String strFilePath = strFolderName + "document.st";
			File file = new File(strFilePath);
			boolean isFile = file.isFile();
			boolean isFileLength = (file.length() != 0);
			// Either a regular file named document.st or any non-empty entry by that name counts
			// as present.
			bResult = (isFile  | isFileLength);
		}
		
		return bResult;
	}
	
	/**
	 * 선택된 다운로드 파일 삭제 (폴더 일 수도 있기에 rm -r 사용)
	 * @param strFolderName 삭제할 경로
	 * @return 삭제 성공 여부
	 */
	public static boolean deleteFiles(String strFolderName)
	{
		boolean bFlag = false;
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return bFlag;
		}
		
		File file = new File(strFolderName);
		if(file.exists()) 
		{
			// rm -r runs asynchronously; the process result is never awaited or checked.
			String[] deleteCmd = { "rm", "-r", strFolderName };
			Runtime runtime = Runtime.getRuntime();
			try 
			{
				runtime.exec(deleteCmd);
			} 
			catch (IOException e) 
			{}
		}
		
		// Always returns true once storage is mounted, whether or not the delete ran or succeeded.
		return !bFlag;
	}
	
	/**
	 * 컨텐츠 삭제 메소드
	 */
	public static void deleteDir(String dir) {
		File file = new File(dir);
		if (file.isDirectory()) {
			// listFiles can return null for an unreadable directory, which would throw here.
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteDir(files[i].getAbsolutePath());
			}
		}

		// The entry is renamed to a time-suffixed name before deletion, so the original path is
		// freed even if delete fails.
		File targetFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
		file.renameTo(targetFile);
		targetFile.delete();
	}

	/**
	 * 지워지지 않는 컨텐츠 삭제 메소드
	 */
	public static void deleteFile(String dir) {

		File file = new File(dir);
		if (file.isFile()) {
			// Same rename-then-delete as deleteDir; directories are left untouched.
			File targetFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
			file.renameTo(targetFile);
			targetFile.delete();
		}
	}
}
