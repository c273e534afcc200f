/*
 * Application subclass whose onCreate only defers to the superclass.
 */
package fentara.mcc.com.misszambia;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
