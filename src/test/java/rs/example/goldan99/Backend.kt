package rs.example.goldan99

import android.content.Context
import android.os.Looper
import androidx.core.content.FileProvider
import java.time.LocalDate
import java.time.LocalTime
import java.util.Collections
import java.util.TimeZone
import okhttp3.OkHttpClient
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import rs.example.goldan99.helper.RetrofitClient4
import stubs.StandInServer

/**
 * The stand-in server (stubs/) for tests: started once on a free port, with the app's settings
 * pointed at it before the app first builds its clients.
 */
object Backend {
    val server: StandInServer by lazy {
        StandInServer(0).also {
            // Retrofit calls back on the main looper only on Android's VM (retrofit2.Platform looks
            // for "Dalvik"), as the app's callbacks expect.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /** Starts the stand-in if needed and gives it fresh data and clock; call first in each test. */
    fun reset(): StandInServer = server.apply {
        // Every test starts in UTC, as the stand-in's and the screens' "today" must be one day; a test
        // that needs the device's clock elsewhere sets its zone after this.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        reset()
        // Set at each reset: a test in another Robolectric sandbox (another graphics mode or SDK)
        // has its own Backend and stand-in, and the settings are the JVM's.
        System.setProperty("goldan99.base_url", "http://127.0.0.1:$port/service/api/")
        System.setProperty("goldan99.api_url", "http://127.0.0.1:$port")
        // FileProvider keeps each authority's roots in a static cache, while each test has its own files dir.
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    /** Sets the stand-in's clock to a time of today, e.g. "10:07". */
    fun clock(time: String) = server.setClock(LocalDate.now().atTime(LocalTime.parse(time)))

    /** Logs the user in at the stand-in and keeps the session in user_prefs, as LoginActivity does. */
    fun signIn(username: String = "player1", password: String = "secret1"): String {
        val token = reset().login(username, password)!!
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
            .edit().putString("token1", token).putString("username", username).putString("mob", server.users.getValue(username).mob).commit()
        return token
    }

    /**
     * Idles the main looper until no call of the app's client is in flight, so a screen's opening
     * answers have all landed before a test acts (a late one would overwrite what the act fetches).
     */
    fun settle() = waitFor {
        (ReflectionHelpers.getStaticField<OkHttpClient>(RetrofitClient4::class.java, "okHttpClient").dispatcher.runningCallsCount() == 0)
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Runs act with the stand-in held, so the calls that act starts are still in flight when it
     * ends; then lets their answers land for about a second. Gives what was thrown meanwhile on
     * other threads (a throw on the main looper fails the test at once).
     */
    fun inFlight(act: () -> Unit): List<Throwable> {
        val thrown = Collections.synchronizedList(mutableListOf<Throwable>())
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        try {
            synchronized(server) { act(); shadowOf(Looper.getMainLooper()).idle() }
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null)
        }
        return thrown
    }

    /** Idles the main looper until the condition holds; fails the test after about ten seconds. */
    fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("Condition not met in time")
    }
}
