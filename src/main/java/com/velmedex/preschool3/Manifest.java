/*
 * Holds the app's C2D_MESSAGE permission name as a static string constant.
 */
package com.velmedex.preschool3;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.velmedex.preschool3.permission.C2D_MESSAGE";
    }
}
