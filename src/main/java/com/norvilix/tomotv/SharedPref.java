package com.norvilix.tomotv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper around the app's single SharedPreferences file. Writes are batched: SetUpdateMode opens
 * an editor, the set*Pref calls go into it and UpdateFinish commits them. A setter called outside
 * that bracket commits its own value at once.
 * Getters without a default return null (String), 0 (Int, Long) or false (Boolean).
 */
public class SharedPref {
	/** One file for every caller. */
	private static final String PREF_FILE_NAME = "tomotv_pref";

	private final SharedPreferences m_Pref;
	private SharedPreferences.Editor m_Editor;

	public SharedPref(Context context) {
		// The application context is used so that the wrapper never holds an activity.
		m_Pref = context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	/** Begins a batch of writes. */
	public void SetUpdateMode() {
		// A second SetUpdateMode keeps the open editor. Batches do not nest, and the first
		// UpdateFinish commits everything written so far.
		if (m_Editor == null) {
			m_Editor = m_Pref.edit();
		}
	}

	/** Commits the writes made since SetUpdateMode. */
	public void UpdateFinish() {
		if (m_Editor != null) {
			// commit() writes synchronously on the calling thread.
			m_Editor.commit();
			m_Editor = null;
		}
	}

	private SharedPreferences.Editor editor() {
		// Outside a batch, every call gets a fresh editor of its own.
		return (m_Editor != null) ? m_Editor : m_Pref.edit();
	}

	/** Commits at once when the write was not made inside SetUpdateMode/UpdateFinish. */
	private void commitIfSingle(SharedPreferences.Editor editor) {
		// This is an identity check: the editor is the batch editor only while a batch is open.
		if (editor != m_Editor) {
			editor.commit();
		}
	}

	/** A null value removes the key. */
	public void setStringPref(String strKey, String strValue) {
		SharedPreferences.Editor editor = editor();
		if (strValue == null) {
			// Once the key is removed, getStringPref returns its default again.
			editor.remove(strKey);
		} else {
			editor.putString(strKey, strValue);
		}
		commitIfSingle(editor);
	}

	public void setIntPref(String strKey, int nValue) {
		SharedPreferences.Editor editor = editor();
		editor.putInt(strKey, nValue);
		commitIfSingle(editor);
	}

	public void setLongPref(String strKey, long lValue) {
		SharedPreferences.Editor editor = editor();
		editor.putLong(strKey, lValue);
		commitIfSingle(editor);
	}

	public void setBooleanPref(String strKey, boolean bValue) {
		SharedPreferences.Editor editor = editor();
		editor.putBoolean(strKey, bValue);
		commitIfSingle(editor);
	}

	public String getStringPref(String strKey) {
		return getStringPref(strKey, null);
	}

	public String getStringPref(String strKey, String strDefault) {
		try {
			return m_Pref.getString(strKey, strDefault);
		} catch (ClassCastException e) {
			return strDefault;
		}
	}

	public int getIntPref(String strKey) {
		return getIntPref(strKey, 0);
	}

	public int getIntPref(String strKey, int nDefault) {
		try {
			return m_Pref.getInt(strKey, nDefault);
		} catch (ClassCastException e) {
			return nDefault;
		}
	}

	public long getLongPref(String strKey) {
		return getLongPref(strKey, 0L);
	}

	public long getLongPref(String strKey, long lDefault) {
		try {
			return m_Pref.getLong(strKey, lDefault);
		} catch (ClassCastException e) {
			return lDefault;
		}
	}

	public boolean getBooleanPref(String strKey, boolean bDefault) {
		try {
			return m_Pref.getBoolean(strKey, bDefault);
		} catch (ClassCastException e) {
			return bDefault;
		}
	}
}
