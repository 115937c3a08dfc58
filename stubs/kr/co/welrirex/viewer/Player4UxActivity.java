// Stand-in for the interactive-content viewer activity (kr.co.welrirex.viewer.Player4UxActivity),
// whose native renderer can't be had. It lists the content folder instead of playing it.
package kr.co.welrirex.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvilix.tomotv.util.MyLog;

import java.io.File;
import java.util.Arrays;

/**
 * Shows the name of the content folder (extra "contents_path") and its file names in a plain
 * TextView built in code; the "xml_config" bundle extra (e.g. "lastScene") is shown too. Back
 * returns to the caller.
 */
public class Player4UxActivity extends Activity {
	private static final String EXTRA_CONTENTS_PATH = "contents_path";
	private static final String EXTRA_XML_CONFIG = "xml_config";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String strContentsPath = getIntent().getStringExtra(EXTRA_CONTENTS_PATH);
		Bundle config = getIntent().getBundleExtra(EXTRA_XML_CONFIG);

		StringBuilder text = new StringBuilder();
		if (strContentsPath == null) {
			text.append("No content folder given.");
		} else {
			File folder = new File(strContentsPath);
			text.append(folder.getName()).append('\n');
			String[] names = folder.list();
			if (names == null) {
				text.append("(folder not found)\n");
			} else {
				Arrays.sort(names);
				for (String name : names) {
					text.append("  ").append(name)
							.append(new File(folder, name).isDirectory() ? "/" : "").append('\n');
				}
			}
		}
		if (config != null) {
			for (String key : config.keySet()) {
				text.append('\n').append(key).append(": ").append(config.get(key));
			}
		}
		MyLog.d("Player4UxActivity", text.toString());

		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(textView);
		setContentView(scrollView);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
