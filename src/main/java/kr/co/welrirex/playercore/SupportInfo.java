/*
 * A plain mutable record of flags, strings and position and size floats that is handed to
 * CoreLib.checkSupportInfo. It has no methods, so every field is read and written directly.
 */
package kr.co.welrirex.playercore;

/**
 * The class is package-private, so code outside kr.co.welrirex.playercore cannot name the type,
 * though native code can still reach its public fields.
 */
class SupportInfo {
	public boolean isshareMsg;
	public String shareMsg;
	public String appLaunchUrl;
	public String url;
	public String strSelectedTextPart;
	public String strSelectedMemo;
	public float photoCameraOnX;
	public float photoCameraOnY;
	public float photoCameraOnHeight;
	public float photoCameraOnWidth;
	public float photoSaveX;
	public float photoSaveY;
	public float photoSaveHeight;
	public float photoSaveWidth;
	public int shareMsgtype;  //공유하기 메세지 삽입 위치
	public boolean ispageName;
	public String pageName;
	public boolean showSelectedTextPart;
	public boolean isSelectedMemo;
	public boolean clearSelectedTextPart;
	public boolean showAppLaunchUrl;
	public boolean cameraOff;
	public boolean showAppLayer;
	public boolean setShowAppLayer;
	public boolean showUrl;
	public boolean photoCameraOn;
	public boolean photoCameraOff;
	public boolean photoSave;
	public boolean photoCameraSwitch;
	public boolean photoTakePicture;
	public boolean photoAlbum;
	public boolean preserveAspectRatio;
	public boolean setPreserveAspectRatio;
	
}
