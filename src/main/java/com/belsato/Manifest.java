package com.belsato;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name tied to this package; it must match the one the manifest declares.
         */
        public static final String JPUSH_MESSAGE="com.belsato.permission.JPUSH_MESSAGE";
    }
}
