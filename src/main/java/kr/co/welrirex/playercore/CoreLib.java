/*
 * Binds Java to a native core through JNI: a static initializer loads five shared libraries and
 * logs the build strings, and every other member is a static native method with no Java body.
 * Callers push screen size and density, pointer press, move and release events, and media play,
 * pause and stop notices down to the native side. They read state back through return values,
 * through returned arrays, or by handing in objects such as ContentInfo, AppObjectInfo and
 * SupportInfo. For app objects, audio players and text edit objects, an exists method returns a
 * boolean and a matching check method returns an array of operations of that kind.
 */
package kr.co.welrirex.playercore;

import android.util.Log;

public class CoreLib {
	static {
		// Runs once, when the class is first initialized and before any native method here can
		// run. If any library in this list cannot be loaded, loadLibrary throws
		// UnsatisfiedLinkError and class initialization fails, so every later use of CoreLib fails
		// as well.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("ntv_curl");
		System.loadLibrary("ntv_mozjs185");
		System.loadLibrary("ntv_core_external");
		System.loadLibrary("ntv_gl2jni");		
		
		// Both lines log at error level under the tag "player4ux", so they appear even when lower
		// log levels are filtered out.
		Log.e("player4ux", "Core Ver = " + BuildStr.coreVer);			
		Log.e("player4ux", "Android Ver = " + BuildStr.androidVer);			
	};

	/**
	 * Under standard JNI naming, each native symbol is derived from the package, class and method
	 * name. Renaming or moving any of these can therefore leave the method unlinked, and it then
	 * throws UnsatisfiedLinkError on its first call.
	 */
	public static native void init();
	public static native void uninit();
	public static native void refreshContent(int screenWidth, int screenHeight, float density);
	public static native void draw();
	public static native boolean update();
	public static native void resume();
	public static native void pause();	
	/**
	 * This method returns void and takes a caller-supplied object, so any result it gives the
	 * caller can only come back through that object's fields.
	 */
	public static native void getContentInfo(ContentInfo outInfo);
	public static native void startDocument();	
	public static native void uninitDocument();
	public static native void pressEvent(int pointerId, float x, float y, boolean isTouch);	
	public static native void releaseEvent(int pointerId, float x, float y);
	public static native void moveEvent(int pointerId, float x, float y);
	public static native void notifyVideoPlayed(int id);
	public static native void notifyVideoStopped();
	public static native void notifyVideoStoppedById(int id);
	public static native void notifyAudioPlayed(int id);
	public static native void notifyAudioPaused(int id);
	public static native void notifyAudioResumed(int id);
	public static native void notifyAudioStopped(int id);
	public static native float getAudioVolume(int id);
	public static native boolean existsAppObjectOperations();
	public static native AppObjectOperation[] checkAppObjectOperations();
	public static native void checkAppObjectInfo(long operationId, AppObjectInfo outObjectInfo);
	public static native boolean existsAudioPlayerOperations();
	public static native AudioPlayerOperation[] checkAudioPlayerOperations();
	public static native boolean existsTextEditObjectOperations();
	public static native TextEditObjectOperation[] checkTextEditObjectOperations();
	public static native void checkTextEditObjectInfo(long operationId, TextEditObjectInfo outObjectInfo);
	public static native void setTextEditObjTextString(String content); 
	public static native void textEditUpdate(String content);
	public static native void setHighlight(int startX, int startY, int endX, int endY);
	public static native void checkSupportInfo(SupportInfo sf);
	public static native boolean readTextFeatures(String content);
	public static native void removeHighlight();
	public static native void setMemo(String memo);
	public static native void setIsTegra(boolean isTegra);
	public static native void deleteMemo();
	public static native int  search(String keyword);
	public static native void moveToSearch(boolean isFront, int target);	
	public static native void gotoSearch(int target, int oriTypeOfSearchingBtn);	
	public static native void deleteMemoList(int selected);
	public static native int getMemos();
	public static native void gotoMemo(int selected);
	public static native ListData getMemoListData(ListData inlistData, int idTextField);
	public static native ListData getSearchListData(ListData inlistData, int idTextField);
	public static native void clearTempMemo();
	public static native String loadContent(String filePath, int width, int height, String fileVersion);
	public static native void setCoreCameraState(boolean available);
	public static native void photoSaveComplete();
	public static native void photoSetFileName(String fileName);
	public static native void clearTextSelect();
	public static native int getSelectedTextPosX();
	public static native int getSelectedTextPosY();	
	public static native void initDocument();
}
