/*
 * Checks and requests Android runtime permissions for one Context, branching on the device's SDK
 * level, and reports network connectivity. Each private check method reads
 * ContextCompat.checkSelfPermission for one area and returns true outright where that SDK level
 * needs no runtime grant. checkAllPermissions bundles four checks into a name-to-result map, and
 * requestAllPermissions uses three of them to decide what to ask for. Request methods need an
 * Activity and pass a code from the companion object, so the Activity's permission result callback
 * must match on those codes. The only state is the Context and a storage permission array fixed at
 * construction.
 */
package rs.example.goldan99.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionManager(private val context: Context) {

    /**
     * Request codes handed to ActivityCompat.requestPermissions and returned to the result
     * callback; requestAllPermissions reports under PERMISSION_STORAGE and requestWifiPermission
     * under PERMISSION_LOCATION, so callbacks must match on those.
     */
    companion object {
        const val PERMISSION_VIBRATION = 1004
        const val PERMISSION_INTERNET = 1005
        const val PERMISSION_STORAGE = 1001
        const val PERMISSION_CAMERA = 1002
        const val PERMISSION_LOCATION = 1003
        const val PERMISSION_NOTIFICATION = 1006
        const val PERMISSION_BLUETOOTH = 1007
    }

    /**
     * Fixed once per instance: empty on API 33 and above, otherwise only WRITE_EXTERNAL_STORAGE;
     * checkStoragePermission and requestStoragePermission both read it.
     */
    private val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        emptyArray() else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * True only when every Bluetooth permission for the running SDK level is granted: both
     * BLUETOOTH and BLUETOOTH_CONNECT on API 33+, BLUETOOTH_CONNECT alone on API 31–32, and
     * nothing checked below that.
     */
    private fun checkBluetoothPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+
            val bluetoothGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
            val bluetoothConnectGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
            bluetoothGranted && bluetoothConnectGranted
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        } else {
            // Android 11 and below: usually only BLUETOOTH in manifest (no runtime)
            true
        }
    }

    private fun checkInternetPermission(): Boolean {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.INTERNET
            ) == PackageManager.PERMISSION_GRANTED

    }

    private fun checkStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ has no storage permissions to check
            true
        } else {
            // all() on an empty array is true, so an empty storagePermissions also yields true
            // here.
            storagePermissions.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    /**
     * Named for vibration but gated on POST_NOTIFICATIONS; a false result is what makes
     * checkAllPermissions report Vibration as false and requestAllPermissions add the notification
     * permission.
     */
    private fun checkVibrationPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ requires POST_NOTIFICATIONS
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else {
            // VIBRATE is a normal permission, no runtime request needed
            true
        }
    }

    private fun checkWifiPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_WIFI_STATE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Runs four checks at call time and returns them under the keys Vibration, Internet, Wifi and
     * Bluetooth in that insertion order; storage is not part of the map.
     */
    fun checkAllPermissions(): Map<String, Boolean> {
        val vibration = checkVibrationPermission()
        val internet = checkInternetPermission()
        val wifi = checkWifiPermission()
        val bluetooth = checkBluetoothPermissions()

        return mapOf(
            "Vibration" to vibration,
            "Internet" to internet,
            "Wifi" to wifi,
                "Bluetooth" to bluetooth
        )
    }

    fun isInternetAvailable(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // From API 29 the answer needs both the INTERNET capability and a Wi-Fi, cellular or
        // Ethernet transport, so a network with only some other transport yields false; a missing
        // active network or capabilities object returns false early.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

            // Check for Internet capability
            val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

            // Check for known transports
            val hasValidTransport = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

            hasInternet && hasValidTransport
        } else {
            // Below API 29 only the deprecated NetworkInfo connected flag is consulted.
            @Suppress("DEPRECATION")
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }
    }

    fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Collects only permissions whose check failed, so when all are granted no request is sent;
     * Bluetooth and storage are never included. On API 32 and below checkVibrationPermission is
     * always true, so POST_NOTIFICATIONS is only added on API 33+.
     */
    fun requestAllPermissions(activity: Activity) {
        val permissions = mutableListOf<String>()

        if (!checkVibrationPermission()) permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        if (!checkInternetPermission()) permissions.add(Manifest.permission.INTERNET)
        if (!checkWifiPermission()) permissions.add(Manifest.permission.ACCESS_WIFI_STATE)

        if (permissions.isNotEmpty()) {
            // Results for this batch arrive under PERMISSION_STORAGE.
            ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), PERMISSION_STORAGE)
        }
    }

    /**
     * Below Android 12 the list stays empty and no request is made. Results come back under
     * PERMISSION_BLUETOOTH.
     */
    fun requestBluetoothPermissions(activity: Activity) {
        val permissions = mutableListOf<String>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+
            permissions.add(Manifest.permission.BLUETOOTH)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        }

        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), PERMISSION_BLUETOOTH)
        }
    }

    /**
     * Requests INTERNET without checking first, under PERMISSION_INTERNET.
     */
    fun requestInternetPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.INTERNET),
            PERMISSION_INTERNET
        )
    }

    fun requestStoragePermission(activity: Activity) {
        // Passes storagePermissions as is, so on API 33+ the array handed over is empty.
        ActivityCompat.requestPermissions(activity, storagePermissions, PERMISSION_STORAGE)
    }

    /**
     * Does nothing below API 33; otherwise asks for POST_NOTIFICATIONS under PERMISSION_VIBRATION.
     */
    fun requestVibrationPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = Manifest.permission.POST_NOTIFICATIONS
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(permission),
                PERMISSION_VIBRATION
            )
        }
    }

    /**
     * Asks for ACCESS_WIFI_STATE, with the result coming back under PERMISSION_LOCATION.
     */
    fun requestWifiPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_WIFI_STATE),
            PERMISSION_LOCATION
        )
    }
}
