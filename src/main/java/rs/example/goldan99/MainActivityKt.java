/*
 * Holds only a private log tag constant named after MainActivity.
 */
package rs.example.goldan99;

public final class MainActivityKt {
    private static final String TAG = "MainActivity";
}
