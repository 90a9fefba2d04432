package telreVik.photovideo.util;

import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Holds whether every permission in the list is granted. When they are not, hasAllPerms asks for
 * them, and the activity's onRequestPermissionsResult sets concedidos from the answer.
 */
public class Permissions {

    private static final int REQUEST_CODE = 1;

    public boolean concedidos = false;
    private Activity activity;
    private String[] permisos;

    public Permissions(Activity activity, String[] permisos) {
        this.activity = activity;
        this.permisos = permisos;
    }

    public void hasAllPerms() {
        if (EasyPermissions.hasPermissions(activity, permisos)) {
            concedidos = true;
        } else {
            EasyPermissions.requestPermissions(activity,
                    "Storage access is needed to read your pictures and save your videos",
                    REQUEST_CODE, permisos);
        }
    }
}
