// Stand-in for the subtitle library's subtitleFile.* (FormatSRT, TimedTextObject, Caption, Time):
// a small replacement that parses SubRip (.srt) files.
package subtitleFile;

/**
 * One subtitle: shown from start to end. content is HTML-ready text; the file's lines are joined
 * with "<br />".
 */
public class Caption {
	public Time start;
	public Time end;
	public String content = "";

	@Override
	public String toString() {
		return start + " --> " + end + " " + content;
	}
}
