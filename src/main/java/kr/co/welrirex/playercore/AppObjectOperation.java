package kr.co.welrirex.playercore;

/** Object the native core reads or fills (see CoreLib); no Java code reads its members. */
public class AppObjectOperation {}
