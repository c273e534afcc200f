/*
 * Confirms that the launcher's drawer has exactly five entries and that selecting each one starts
 * DynamicBase with token_type "side_drawer" and the entry's id name.
 */
package fentara.mcc.com.misszambia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachDrawerEntryStartsDynamicBaseWithItsValue() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = ((NavigationView) launcher.findViewById(R.id.nav_view)).getMenu();
        // Listed in menu order; each must equal the resource entry name of the item's id.
        String[] values = {"contestants", "videos", "news", "organisers", "sponsors"};
        assertEquals(values.length, drawer.size());
        for (int i = 0; i < values.length; i++) {
            drawer.performIdentifierAction(drawer.getItem(i).getItemId(), 0);
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent its own selection started.
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(DynamicBase.class.getName(), started.getComponent().getClassName());
            assertEquals("side_drawer", started.getStringExtra("token_type"));
            assertEquals(values[i], started.getStringExtra("token_value"));
        }
    }
}
