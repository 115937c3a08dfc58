/*
 * Exposes the app's C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.norvilix.tomokidsfreesong.global;

public final class Manifest {

    public static final class permission {
        public final static String C2D_MESSAGE = "com.norvilix.tomokidsfreesong.global.permission.C2D_MESSAGE";
    }
}
