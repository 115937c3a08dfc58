// Stand-in for the subtitle library's subtitleFile.* (FormatSRT, TimedTextObject, Caption, Time):
// a small replacement that parses SubRip (.srt) files.
package subtitleFile;

import com.norvilix.tomotv.util.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SubRip files: blocks of an index line, a "hh:mm:ss,mmm --> hh:mm:ss,mmm" line and text
 * lines up to a blank line. UTF-8, with or without a byte order mark; LF or CRLF line ends.
 * A block without a valid time line is skipped (and logged).
 */
public class FormatSRT {
	/** hh:mm:ss,mmm --> hh:mm:ss,mmm; a '.' is also taken for the ',' and hours may have one digit. */
	private static final Pattern TIME_LINE = Pattern.compile(
			"(\\d{1,2}):(\\d{2}):(\\d{2})[,.](\\d{1,3})\\s*-->\\s*(\\d{1,2}):(\\d{2}):(\\d{2})[,.](\\d{1,3}).*");
	private static final Pattern INDEX_LINE = Pattern.compile("\\d+");

	/**
	 * Parses a whole SRT stream and closes it.
	 *
	 * @param fileName the file's name, for the log
	 */
	public TimedTextObject parseFile(String fileName, InputStream is) throws IOException {
		TimedTextObject tto = new TimedTextObject();

		BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
		try {
			Caption caption = null;
			boolean bFirstLine = true;
			int nLine = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				nLine++;
				if (bFirstLine) {
					bFirstLine = false;
					if (line.startsWith("\uFEFF")) {
						line = line.substring(1);
					}
				}
				String trimmed = line.trim();
				if (trimmed.isEmpty()) {
					// A blank line ends the current block.
					caption = finish(tto, caption);
					continue;
				}
				Matcher m = TIME_LINE.matcher(trimmed);
				if (m.matches()) {
					// A time line starts a caption (even if the blank line before it is missing).
					finish(tto, caption);
					caption = new Caption();
					caption.start = new Time(toMilliseconds(m.group(1), m.group(2), m.group(3), m.group(4)));
					caption.end = new Time(toMilliseconds(m.group(5), m.group(6), m.group(7), m.group(8)));
				} else if (caption != null) {
					caption.content = caption.content.isEmpty() ? trimmed : caption.content + "<br />" + trimmed;
				} else if (!INDEX_LINE.matcher(trimmed).matches()) {
					MyLog.d("FormatSRT", fileName + ":" + nLine + ": skipped \"" + trimmed + "\"");
				}
			}
			finish(tto, caption);
		} finally {
			reader.close();
		}
		return tto;
	}

	/** Adds a finished caption that has text; returns null (no caption open). */
	private static Caption finish(TimedTextObject tto, Caption caption) {
		if (caption != null && !caption.content.isEmpty()) {
			tto.add(caption);
		}
		return null;
	}

	private static int toMilliseconds(String h, String m, String s, String ms) {
		// "5" in the millisecond place means 500 ms, as in a decimal fraction.
		String fraction = (ms + "00").substring(0, 3);
		return Integer.parseInt(h) * 3600000 + Integer.parseInt(m) * 60000 + Integer.parseInt(s) * 1000
				+ Integer.parseInt(fraction);
	}
}
