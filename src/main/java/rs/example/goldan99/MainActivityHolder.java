/*
 * Plain holder that keeps a reference to one MainActivity.
 */
package rs.example.goldan99;

public final class MainActivityHolder {

    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {

        this.activity = activity;
    }
}
