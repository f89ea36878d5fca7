/*
 * Collects stateless Android helpers in a single object: delayed app close and restart, system bar
 * and soft keyboard control, runtime permission checks, text file I/O, hashing and hex formatting,
 * unit and color conversions, locale switching and Bluetooth adapter lookup. The object holds no
 * fields, so each call works from its arguments and the system services it fetches. The Activity
 * and DialogFragment overloads of the system bar methods forward to the Window versions.
 * requestFocusAndShowKeyboard chains into showKeyboard, and
 * isBluetoothConnectScanPermissionGranted combines the two single Bluetooth checks. Several
 * helpers cast a Context to Activity, so they need an Activity passed in.
 */
package com.zalvador.inzziikds.utils

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment

import com.zalvador.inzziikds.presentation.main.MainActivity

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Array
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

import kotlin.math.pow
import kotlin.math.sqrt

object Misctool {

    fun hideSystemBars(window: Window?, withFullScreen: Boolean) {

    }

    /**
     * Returns at once. A background thread waits two seconds, then on the UI thread ends every
     * activity in this task with finishAffinity and exits the process. An interruption or other
     * exception during the wait is only printed, and the app stays open.
     */
    @JvmStatic
    fun closeApplication(activity: Activity) {
        Thread {
            try {
                // Delay before closing the app
                Thread.sleep(2000)

                activity.runOnUiThread {
                    activity.finishAffinity()
                    System.exit(0)
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Starts MainActivity again after the process ends. After a two-second wait on a background
     * thread, the UI thread registers a one-shot alarm 100 ms ahead that fires a PendingIntent for
     * MainActivity, then finishes this activity and exits. The alarm is held by AlarmManager, so
     * it survives the exit and starts a fresh process.
     */
    fun restartApplication(activity: Activity) {
        Thread {
            try {
                // Delay before restarting the app
                Thread.sleep(2000)

                activity.runOnUiThread {
                    val mStartActivity = Intent(activity, MainActivity::class.java)

                    val mPendingIntentId = 123456
                    // FLAG_CANCEL_CURRENT drops an earlier PendingIntent with the same id and
                    // intent, so the newest one is used. An explicit mutability flag such as
                    // FLAG_IMMUTABLE is required when targeting Android 12 and above.
                    val mPendingIntent = PendingIntent.getActivity(
                        activity,
                        mPendingIntentId,
                        mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    val mgr = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                    // RTC does not wake the device, so if the device is asleep the launch waits
                    // until it wakes.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent)
                    activity.finish()
                    System.exit(0)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Estimates the diagonal in whole inches by treating density × 160 as pixels per inch. For
     * 1080×1920 pixels at density 3.0 the divisor is 480, which gives 2.25 by 4.0 inches and a
     * diagonal of about 4.59, returned as 5.0.
     */
    fun screenSizeInInches(application: Application): Double {
        val dm = application.resources.displayMetrics

        val android = dm.density
        val x = (160 * android).toDouble()
        val mDensityWidth = dm.widthPixels / x
        val mDensityHeight = dm.heightPixels / x
        val mDensityDiagonal = sqrt((mDensityWidth).pow(2.0) + (mDensityHeight).pow(2.0))

        return Math.round(mDensityDiagonal).toDouble()
    }

    fun showSystemBars(activity: Activity) {
        showSystemBars(activity.window)
    }

    fun hideSystemBars(activity: Activity) {
        hideSystemBars(activity.window, true)
    }

    /**
     * Uses the dialog's own window with withFullScreen false when the fragment currently has a
     * dialog. Otherwise it uses the hosting activity's window with true. requireActivity throws if
     * the fragment is not attached.
     */
    fun hideSystemBars(dlg: DialogFragment) {
        if (dlg.dialog != null) {
            hideSystemBars(dlg.requireDialog().window, false)
        } else {
            hideSystemBars(dlg.requireActivity().window, true)
        }
    }

    /**
     * On Android 11 and later, content is laid out behind the system bars. The bars are shown with
     * transient-by-swipe behavior and given transparent colors for an edge-to-edge look. Older
     * versions get the same layout setting plus legacy visibility flags.
     */
    fun showSystemBars(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.decorView.windowInsetsController!!
                .setSystemBarsBehavior(
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                )
            window.decorView.windowInsetsController!!.show(WindowInsetsCompat.Type.systemBars())
            // Edge to edge
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } else {
            //noinspection deprecation
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.decorView.systemUiVisibility = 1280
        }
    }

    /**
     * Creates the file if it is missing, then FileOutputStream truncates it, so old content is
     * replaced rather than added to. Any exception, such as a missing parent directory, yields
     * false. Writer.append writes a null content as the text null.
     */
    fun writeToFile(file: File, fcontent: String?): Boolean {
        try {
            file.createNewFile()
            val fileOutPutStream = FileOutputStream(file)
            val outputStreamWriter = OutputStreamWriter(fileOutPutStream)
            outputStreamWriter.append(fcontent)
            outputStreamWriter.close()
            fileOutPutStream.close()
        } catch (e: Exception) {
            return false
        }

        return true
    }

    /**
     * Reads line by line and adds a newline after each line, including the last. Lines ended by CR
     * LF therefore come back ending in LF, and an unterminated final line gains an LF. An empty
     * file, a null file or any read error all return an empty string.
     */
    fun readFromFile(file: File?): String {
        var ret = ""

        try {
            val inputStream = FileInputStream(file)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var receiveString: String? = ""
            val stringBuilder = java.lang.StringBuilder()

            while (bufferedReader.readLine().also { receiveString = it } != null) {
                stringBuilder.append("$receiveString\n")
            }

            bufferedReader.close()
            ret = stringBuilder.toString()

        } catch (e: Exception) {
            return ""
        }

        return ret
    }

    /**
     * Looks only for the interface named wlan0, ignoring case, and formats its hardware address as
     * lowercase hex bytes joined by colons. Bytes are not zero-padded, so 02 00 0A becomes 2:0:a.
     * Returns an empty string when no such interface exists, when it has no hardware address, or
     * when the lookup throws.
     */
    fun getMacAddr(): String {
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (nif.name.equals("wlan0", ignoreCase = true)) {
                    val macBytes = nif.hardwareAddress ?: return ""

                    val res1 = StringBuilder()
                    for (b in macBytes) {
                        // Masking with 0xFF turns a signed byte such as -1 into 255, which gives
                        // ff rather than ffffffff.
                        res1.append(Integer.toHexString(b.toInt() and 0xFF) + ":")
                    }

                    // Removes the trailing colon left by the loop. The check stops an empty
                    // address from failing here.
                    if (res1.isNotEmpty()) {
                        res1.deleteCharAt(res1.length - 1)
                    }
                    return res1.toString()
                }
            }
        } catch (ex: Exception) {
        }
        return ""
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's UTF-8 bytes, or an empty string
     * if the platform has no MD5 digest.
     */
    fun getMD5(s: String): String {
        var output = ""
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(s.toByteArray())
            val messageDigest = md.digest()
            val hexString = StringBuilder()

            for (aMessageDigest in messageDigest) {
                // Each digest byte is masked to 0..255 and left-padded to two digits, so 0x05
                // becomes 05 and the output length stays fixed.
                val h = StringBuilder(Integer.toHexString(0xFF and aMessageDigest.toInt()))
                while (h.length < 2)
                    h.insert(0, "0")
                hexString.append(h)
            }
            output = hexString.toString()
        } catch (ex: NoSuchAlgorithmException) {
            Log.e("md5", "" + ex.message)
        }
        return output
    }

    /**
     * Scales by densityDpi / 160, the dp baseline, so at 480 dpi 10 dp becomes 30 px.
     * convertPixelsToDp below divides by the same factor to reverse it.
     */
    fun convertDpToPixel(dp: Float, context: Context): Float {
        return dp * (context.resources
            .displayMetrics.densityDpi.toFloat() / 160f)
    }

    fun convertPixelsToDp(px: Float, context: Context): Float {
        return px / (context.resources
            .displayMetrics.densityDpi.toFloat() / 160f)
    }

    /**
     * FROM_HTML_MODE_COMPACT separates block-level elements with a single line break instead of
     * two.
     */
    fun getSpannedHtml(htmlString: StringBuilder): Spanned {
        return Html.fromHtml(
            htmlString.toString(),
            Html.FROM_HTML_MODE_COMPACT
        )
    }

    /**
     * Maps the app's language keys to locales: se means Swedish in Sweden, and null or any unknown
     * key falls back to English. It sets the JVM default locale and updates the configuration,
     * including layout direction. Callers must use the returned context to get resources in the
     * new locale.
     */
    fun setAppLocale(activity: Context, lang: String?): Context {
        val locale: Locale = when (lang) {
            "se" -> {
                Locale("sv", "SE")
            }
            "nl" -> {
                Locale("nl", "nl")
            }
            "en" -> {
                Locale("en")
            }
            else -> Locale("en")
        }

        Locale.setDefault(locale)
        val resources = activity.resources
        val config = resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        return activity.createConfigurationContext(config)
    }

    /**
     * Unlike the other checks, this one has a side effect. When the permission is not granted, it
     * asks the user with request code 3 and returns false at once, and the answer arrives later in
     * the activity's permission result callback. The context must be an Activity, or the cast
     * throws.
     */
    fun isReadStoragePermissionGranted(context: Context): Boolean {
        return if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                3
            )
            false
        }
    }

    fun isCameraPermissionGranted(context: Context): Boolean {
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * On API 29 and later this returns true without asking the system.
     */
    fun isWriteStoragePermissionGranted(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= 29) {
            true
        } else {
            context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Runtime Bluetooth connect and scan permissions exist only from API 31, so older versions
     * report them as granted.
     */
    fun isBluetoothConnectPermissionGranted(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT < 31) {
            true
        } else context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
    }

    fun isBluetoothScanPermissionGranted(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT < 31) {
            true
        } else {
            context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * True only when both Bluetooth checks pass, which is always the case below API 31.
     */
    @JvmStatic
    fun isBluetoothConnectScanPermissionGranted(context: Context): Boolean {
        return isBluetoothConnectPermissionGranted(context) && isBluetoothScanPermissionGranted(
            context
        )
    }

    /**
     * Needs both fine and coarse location, so having only coarse returns false.
     */
    @JvmStatic
    fun isAccessFineCoarseLocationPermissionGranted(context: Context): Boolean {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Hides keyboard on activity
     */
    fun hideKeyboard(context: Context) {
        // The context must be an Activity; otherwise the cast throws and the exception is only
        // printed. The soft input mode keeps the keyboard hidden when the window next gets focus.
        // The explicit hide closes a keyboard that is already open, which needs a focused view
        // with a window token.
        try {
            (context as Activity).window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
            if ((context as Activity).currentFocus != null && (context as Activity).currentFocus!!.windowToken != null) {
                val inputManager = context.getSystemService(android.view.inputmethod.InputMethodManager::class.java)
                inputManager?.hideSoftInputFromWindow(
                    (context as Activity).currentFocus!!.windowToken, 0
                )
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is explicitly closed. If the service lookup
     * gives null, nothing happens.
     */
    fun showKeyboard(context: Context, view: View?) {
        val inputManager = context.getSystemService(android.view.inputmethod.InputMethodManager::class.java)
        inputManager?.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_FORCED)
    }

    fun requestFocusAndShowKeyboard(context: Context, view: View) {
        // Focus comes first because the input method is shown for the view that holds focus.
        view.requestFocus()
        showKeyboard(context, view)
    }

    /**
     * True only if a TCP connection to ip:port completes within timeout milliseconds, and a
     * timeout of 0 waits without limit. Refused and timed-out connections return false, as do
     * invalid addresses such as a null ip or a port outside 0..65535.
     */
    fun isPortOpen(ip: String?, port: Int, timeout: Int): Boolean {
        try {
            Socket().apply {
                connect(InetSocketAddress(ip, port), timeout)
                close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * A null array gives an empty list, not null.
     */
    fun ArrayToListOfBytes(param: ByteArray?): List<Byte> {
        val byteList: MutableList<Byte> = ArrayList()

        if (param != null) {
            for (b in param)
                byteList.add(b)
        }

        return byteList
    }

    /**
     * Reverses the overload above, but a null list gives null rather than an empty array. Despite
     * the shared name, this overload returns the array.
     */
    fun ArrayToListOfBytes(param: List<Byte>?): ByteArray? {
        if (param != null) {
            val byteArray = ByteArray(param.size)
            for (i in param.indices) {
                byteArray[i] = param[i]
            }
            return byteArray
        }
        return null
    }

    /**
     * Converts a list of objects to primitive array of the specified primitive type based on the component type of the
     * array. For instance if {@link Double } is used as array type it will convert from list of {@link Number} to
     * {@link double[]}.
     *
     * @param list      list of objects that will be converted.
     * @param arrayType primitive array type to convert to.
     * @param <P>       Primitive array type
     * @return a primitive array of the specified primitive type, containing the elements of the objects from the
     * specified list.
     */
    fun <P> toPrimitiveArray(list: List<*>, arrayType: Class<P>): P {
        // Rejects non-array classes such as Double::class.java, and arrays of objects, with the
        // offending class in the message.
        if (!arrayType.isArray) {
            throw java.lang.IllegalArgumentException(arrayType.toString())
        }
        val componentType = arrayType.componentType

        if (!componentType.isPrimitive) {
            throw IllegalArgumentException(componentType.toString())
        }

        val array = Array.newInstance(componentType, list.size)

        val result = arrayType.cast(array)
        // Array.set unwraps each boxed element and widens it when needed, so listOf(1, 2.5) into
        // double[] gives [1.0, 2.5]. A null or narrowing element, such as a Long into int[],
        // throws IllegalArgumentException.
        for (i in list.indices) {
            Array.set(result, i, list[i])
        }
        return result
    }

    /**
     * Gets the default Bluetooth adapter of this device.
     *
     * @return the Bluetooth adapter.
     */
    @JvmStatic
    fun getBluetoothAdapter(context: Context): BluetoothAdapter {
        // From API 31 the adapter comes from BluetoothManager, and on a device without Bluetooth
        // the !! throws. Older versions use the static default adapter.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val bluetoothManager =
                context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothManager.adapter!!
        } else {
            BluetoothAdapter.getDefaultAdapter()
        }
    }

    /**
     * From API 29 this is the app-specific external directory, which may be null when storage is
     * unavailable. Older versions return a path under the shared storage root.
     */
    fun getExternalStorageDirectory(context: Context, childDirectory: String?): File? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.getExternalFilesDir(childDirectory)
        } else File(Environment.getExternalStorageDirectory(), childDirectory)
    }

    /**
     * The color is styled for the context's current theme.
     */
    fun getColorWrapper(context: Context, id: Int): Int {
        return context.getColor(id)
    }

    /**
     * Get the value of an attribute
     *
     * @param context     the context
     * @param attrResId   attribute resource ID
     * @return            attribute value
     */
    fun getAttributeValue(context: Context, attrResId: Int): Int {
        // With resolveRefs set to true, references in the theme are followed, so data holds the
        // final value, such as an ARGB int for a color attribute.
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attrResId, typedValue, true)
        return typedValue.data
    }

    /**
     * Get the color defined by the specified attr
     *
     * @param context     the context
     * @param attrId      attribute resource ID
     * @return            attribute color
     */
    fun getColorFromAttr(context: Context, attrId: Int): Int {
        // Performs the same resolution as getAttributeValue above and returns the same data.
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attrId, typedValue, true)
        return typedValue.data
    }

    /**
     * Swaps the lowest and third bytes and keeps the middle one; Kotlin's infix and, shl, shr and
     * or share one precedence and apply left to right. 0x00112233 becomes 0x332211, and the top
     * byte is dropped, so 0xFF112233 also gives 0x00332211.
     */
    fun ConvertBGRToRGB(color: Int): Int {
        return color and 0xff shl 16 or (color and 0xff0000 shr 16) or (color and 0xff00 shr 8 shl 8)
    }
}
