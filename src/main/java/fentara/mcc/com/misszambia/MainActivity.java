/*
 * Launches the app with a navigation drawer and, on each selection, starts DynamicBase with
 * token_type "side_drawer" and the selected item's id resource name as token_value, so the id name
 * is the only link between a menu entry and the screen it opens.
 */
package fentara.mcc.com.misszambia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

/**
 * Launcher: a side drawer whose entries each open DynamicBase on that entry's screen.
 */
public class MainActivity extends Activity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each entry's id name is the token_value that DynamicBase switches on.
        Intent i = new Intent(this, DynamicBase.class);
        i.putExtra("token_type", "side_drawer");
        i.putExtra("token_value", getResources().getResourceEntryName(item.getItemId()));
        startActivity(i);
        // Returning true marks the item as handled and shows it as selected.
        return true;
    }
}
