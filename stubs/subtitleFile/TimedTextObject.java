// Stand-in for the subtitle library's subtitleFile.* (FormatSRT, TimedTextObject, Caption, Time):
// a small replacement that parses SubRip (.srt) files.
package subtitleFile;

import java.util.TreeMap;

/**
 * The captions of a subtitle file, keyed and ordered by start time in milliseconds.
 */
public class TimedTextObject {
	/** Captions by start time (ms); captions sharing a start time get the next free key. */
	public TreeMap<Integer, Caption> captions = new TreeMap<Integer, Caption>();

	void add(Caption caption) {
		int key = caption.start.getMilliseconds();
		while (captions.containsKey(key)) {
			key++;
		}
		captions.put(key, caption);
	}
}
