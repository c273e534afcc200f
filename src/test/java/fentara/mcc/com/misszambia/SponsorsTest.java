package fentara.mcc.com.misszambia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SponsorsTest {

    static Activity sideDrawer(String value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicBase.class)
                .putExtra("token_type", "side_drawer").putExtra("token_value", value);
        Activity activity = Robolectric.buildActivity(DynamicBase.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sponsorsShowMccAndOrganisersShowPlatinum() {
        Activity sponsors = sideDrawer("sponsors");
        assertEquals("+000000000001", text(sponsors, R.id.tvNumber2));
        assertEquals("info@sponsor-one.example", text(sponsors, R.id.tvNumber3));
        assertEquals(R.drawable.mcclogo, shadowOf(((ImageView) sponsors.findViewById(R.id.comp_logo)).getDrawable()).getCreatedFromResId());

        Activity organisers = sideDrawer("organisers");
        assertEquals("info@sponsor-two.example", text(organisers, R.id.tvNumber3));
        assertEquals("", text(organisers, R.id.tvNumber4));
        assertEquals(R.drawable.platinum, shadowOf(((ImageView) organisers.findViewById(R.id.comp_logo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unknownSideDrawerValueLeavesContainerEmpty() {
        Activity activity = sideDrawer("winners");
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.dyn_base_container)).getChildCount());
    }
}
