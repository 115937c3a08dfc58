/*
 * Holds an old path, a new path and an int done marker that starts at 0.
 */
package com.norvilix.tomotv.vofordisplay;

public class ResourceData {
    public String oldPath;
    public String path;
    public int isDone = 0;
}
