/*
 * Checks the static sponsors and organisers screens for their contact texts and logos, and checks
 * that an unrecognised drawer value adds nothing to the container.
 */
package fentara.mcc.com.misszambia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SponsorsTest {

    static int logo(Activity activity) {
        // Reads the drawable resource id that the ImageView's picture was created from, so the
        // test compares logos by resource.
        return shadowOf(((ImageView) activity.findViewById(R.id.comp_logo)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sponsorsShowMccAndOrganisersShowPlatinum() {
        Activity sponsors = StandIn.sideDrawer("sponsors");
        assertEquals("+000000000001", StandIn.text(sponsors, R.id.tvNumber2));
        assertEquals("info@sponsor-one.example", StandIn.text(sponsors, R.id.tvNumber3));
        assertEquals(R.drawable.mcclogo, logo(sponsors));

        Activity organisers = StandIn.sideDrawer("organisers");
        assertEquals("info@sponsor-two.example", StandIn.text(organisers, R.id.tvNumber3));
        // The organisers screen leaves tvNumber4 empty.
        assertEquals("", StandIn.text(organisers, R.id.tvNumber4));
        assertEquals(R.drawable.platinum, logo(organisers));
    }

    @Test
    public void unknownSideDrawerValueLeavesContainerEmpty() {
        // No menu entry has this value, so this tests only how DynamicBase handles an unknown
        // token_value.
        Activity activity = StandIn.sideDrawer("winners");
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.dyn_base_container)).getChildCount());
    }
}
