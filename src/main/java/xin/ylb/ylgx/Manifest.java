/*
 * Exposes an Android permission name as a string constant.
 */
package xin.ylb.ylgx;

public final class Manifest {
    public static final class permission {
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
