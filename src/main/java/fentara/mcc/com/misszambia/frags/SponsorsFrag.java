/*
 * Fills a sponsor contact screen with the phone, email, fax line, address and logo of one of two
 * sponsors. The "participants" argument picks which set is shown.
 */
package fentara.mcc.com.misszambia.frags;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fentara.mcc.com.misszambia.R;

public class SponsorsFrag extends Fragment {
    TextView tvNumber2, tvNumber3, tvNumber4, tvNumber5;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.company_profile_frag_scrolling, container, false);
        // The four text views are looked up inside the company_scroll_content view, not in the
        // whole layout.
        tvNumber2= view.findViewById(R.id.company_scroll_content).findViewById(R.id.tvNumber2);
        tvNumber3= view.findViewById(R.id.company_scroll_content).findViewById(R.id.tvNumber3);
        tvNumber4= view.findViewById(R.id.company_scroll_content).findViewById(R.id.tvNumber4);
        tvNumber5= view.findViewById(R.id.company_scroll_content).findViewById(R.id.tvNumber5);

        ImageView imageView= view.findViewById(R.id.comp_logo);

        // Only "mcc" and "platinum" are matched, and the match is exact. Any other value skips
        // both branches, so the layout's own text and logo stay as they are.
        if (getArguments().getString("participants").contentEquals("mcc")){

            tvNumber2.setText("+000000000001");
            tvNumber3.setText("info@sponsor-one.example");
            tvNumber4.setText("    Fax: (+000)0000000002");
            tvNumber5.setText("1 Example Street, Sample City");
            imageView.setImageResource(R.drawable.mcclogo);
        }else if (getArguments().getString("participants").contentEquals("platinum")){
            imageView.setImageResource(R.drawable.platinum);
            tvNumber2.setText("+000000000003");
            tvNumber3.setText("info@sponsor-two.example");
            // This sponsor has no fax line, so the text inherited from the layout is cleared to
            // empty.
            tvNumber4.setText("");
            tvNumber5.setText("2 Sample Road, Example Town");
        }


        return view;

    }
}
