// Stand-in for the subtitle library's subtitleFile.* (FormatSRT, TimedTextObject, Caption, Time):
// a small replacement that parses SubRip (.srt) files.
package subtitleFile;

/**
 * A time in a subtitle file.
 */
public class Time {
	private final int m_nMilliseconds;

	Time(int milliseconds) {
		m_nMilliseconds = milliseconds;
	}

	/** @return the time from the start of the video, in milliseconds */
	public int getMilliseconds() {
		return m_nMilliseconds;
	}

	/** As SRT writes it: hh:mm:ss,mmm. */
	@Override
	public String toString() {
		int ms = m_nMilliseconds;
		return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
	}
}
