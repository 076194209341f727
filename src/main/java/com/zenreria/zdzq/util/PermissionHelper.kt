/*
 * Works out which requested permissions are missing and calls back at once when none are.
 * Otherwise it shows the reason in a QMUI dialog, and cancelling ends the request with no
 * callback. Confirming registers a one-off launcher on the activity's result registry. That
 * launcher opens the all-files settings page when MANAGE_EXTERNAL_STORAGE is missing, or else the
 * runtime prompt for the missing permissions. The callback fires only when a fresh check finds
 * every permission held.
 */
package com.zenreria.zdzq.util

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Asks for permissions, showing the reason first, and calls back once they are all held.
 * MANAGE_EXTERNAL_STORAGE is granted in the system settings, from Android 11 on.
 */
object PermissionHelper {
    interface PermissionCallback {
        fun onGranted()
    }

    private fun isGranted(activity: ComponentActivity, permission: String) =
        if (permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            /**
             * Below API R this permission counts as held without any check.
             */
            Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()
        else ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun requestPermission(
        activity: ComponentActivity,
        reason: String,
        callback: PermissionCallback,
        vararg permissions: String
    ) {
        val missing = permissions.filterNot { isGranted(activity, it) }
        if (missing.isEmpty()) {
            callback.onGranted()
            return
        }
        QMUIDialog.MessageDialogBuilder(activity).apply {
            setMessage(reason)
            addAction("取消") { dialog, _ -> dialog.dismiss() }
            addAction("确定") { dialog, _ ->
                dialog.dismiss()
                // Registering on the registry needs no lifecycle owner, so it works long after
                // onCreate, but the launcher must be unregistered by hand, which onResult does.
                // lateinit lets the callback refer to the launcher it was registered with.
                lateinit var launcher: ActivityResultLauncher<*>
                val onResult = { _: Any? ->
                    launcher.unregister()
                    if (permissions.all { isGranted(activity, it) }) callback.onGranted()
                }
                val registry = activity.activityResultRegistry
                if (Manifest.permission.MANAGE_EXTERNAL_STORAGE in missing) {
                    registry.register("permission", ActivityResultContracts.StartActivityForResult(), onResult).also {
                        launcher = it
                    }.launch(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName)))
                } else {
                    registry.register("permission", ActivityResultContracts.RequestMultiplePermissions(), onResult).also {
                        launcher = it
                    }.launch(missing.toTypedArray())
                }
            }
            show()
        }
    }
}
