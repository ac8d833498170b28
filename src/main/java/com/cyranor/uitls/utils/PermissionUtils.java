package com.cyranor.uitls.utils;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * 权限工具
 */
public class PermissionUtils {

    /**
     * True when the fragment's context already holds the permission.
     */
    public static boolean permissionChecking(Fragment fragment, String permission) {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions through the fragment, so the answer arrives in its
     * onRequestPermissionsResult with the same request code.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
