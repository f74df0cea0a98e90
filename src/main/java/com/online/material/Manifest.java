/*
 * Holds two custom permission names as string constants in the nested permission class.
 */
package com.online.material;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.online.material.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.online.material.permission.MIPUSH_RECEIVE";
    }
}
