/*
 * Keeps each video's play state in a text file beside the video, named with the video's base name
 * and a txt extension. savePlayState writes a JSON string there and creates the folder if needed.
 * getPlayState reads the whole file back into a StateData and returns null when nothing can be
 * read. Every method first requires external storage to be mounted, and otherwise returns false or
 * null.
 */
package com.norvilix.angelplayer;

import android.os.Environment;
import android.util.Log;

import com.norvilix.angelplayer.vo.StateData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class StateLogger {
	private final static String TAG = "tag";
	private final static String FILE_EXTENSION = "txt";
	
	public static boolean isFileAvailable(String strPath) {
		boolean bResult = false;
		if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
			File state = new File(strPath);
			boolean isFile = state.isFile();
			// The non-short-circuit OR means both checks always run. The result is true for a
			// regular file, or for any path whose length is non-zero.
			if(isFile | (state.length() != 0) ) {
				bResult = true;
				
			}
		}
		return bResult;
	}
	
	public static StateData getPlayState(String strContentPath) {
		StateData state = null;
		if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
			// The path must contain a '/' with the extension dot after it, or substring throws.
			// For /sdcard/kids/song.mp4, the folder is /sdcard/kids and the name is "song." plus
			// txt, giving song.txt.
			int nIndexOfFileExtension = strContentPath.lastIndexOf(".");
			int nIndexOfFolder = strContentPath.lastIndexOf("/");
			String strFolderPath = strContentPath.substring(0, nIndexOfFolder);
			String strStateFileName = strContentPath.substring(nIndexOfFolder + 1, nIndexOfFileExtension + 1) + FILE_EXTENSION; // .mp4 to .txt
			File file = new File(strFolderPath + "/" + strStateFileName);
			boolean isFile = file.isFile();
			if(isFile | (file.length() != 0) ) {
				FileInputStream fis = null;
				InputStreamReader isr = null;
	            BufferedReader br = null;
	            try {
	            	fis = new FileInputStream(file);
	            	isr = new InputStreamReader(fis);
	                br = new BufferedReader(isr);
	                String strJsonData = "";
	                String strLine = null;
	                // readLine drops line breaks, so a multi-line file reaches StateData as one
	                // joined string.
	                while(( strLine = br.readLine()) != null) {
	                    strJsonData = strJsonData + strLine;
	                }
	                // This line is reached only when reading finishes. On FileNotFoundException or
	                // IOException, state stays null.
	                state = new StateData(strJsonData);
	            } catch(FileNotFoundException e){
	                e.printStackTrace();
	                Log.e(TAG, e.getMessage());
	            } catch(IOException e){
	                e.printStackTrace();
	                Log.e(TAG, e.getMessage());
	            } finally{
	                try {
	                    if(br != null){
	                        br.close();
	                    }
	                    if(isr != null){
	                        isr.close();
	                    }
	                    if(fis != null){
	                        fis.close();    
	                    }
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
			}
		}
		
		return state;
	}
	
	public static boolean savePlayState(String strContentPath, String strJson) {
		boolean bResult = false;
		if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
			int nIndexOfFileExtension = strContentPath.lastIndexOf(".");
			int nIndexOfFolder = strContentPath.lastIndexOf("/");
			String strFolderPath = strContentPath.substring(0, nIndexOfFolder);
			String strStateFileName = strContentPath.substring(nIndexOfFolder + 1, nIndexOfFileExtension + 1) + FILE_EXTENSION; // .mp4 to .txt
			File path = new File(strFolderPath);
			// check whether the folder exists or not.
			if( !path.isDirectory() ) {
				// The mkdirs result is not checked. If the folder is still missing, opening the
				// stream throws, and the method returns false.
				path.mkdirs();
			}
			File file = new File(path, strStateFileName);
			try {
	        	// Any existing state file is truncated and replaced. getBytes uses the platform
	        	// default charset.
	        	FileOutputStream fos = new FileOutputStream(file);
	    		fos.write(strJson.getBytes());
	    		fos.close();
	    		bResult = true;
	        }catch (IOException e) {
	        	e.printStackTrace();
	        	Log.e(TAG, e.getMessage());
			}  
		}
		
		return bResult;
	}
}
