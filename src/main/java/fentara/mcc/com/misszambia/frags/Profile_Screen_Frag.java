/*
 * Shows one contestant's profile from fragment arguments and lets the user vote by text message.
 * onCreateView copies the cont_ strings into text views, styles the vote count by cont_status and
 * loads cont_image into the backdrop with Picasso. The floating button opens a dialog whose Send
 * button calls sendSms with fixed text built from the contestant name, then closes the dialog.
 */
package fentara.mcc.com.misszambia.frags;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import fentara.mcc.com.misszambia.R;

/**
 *This is the layout that shows the profile of the contestant
 */

public class Profile_Screen_Frag extends Fragment {
    TextView contestantName,tvNumber1, tvNumber2, tvNumber4, tvNumber5, tvVotes;
    ImageView backDrop;

    String contName, contVotes, contImage, contHeight, contComplexion, contRegion, contNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_screen, container, false);

        contestantName = view.findViewById(R.id.contestant_name);
        // These four labels and tvVotes are looked up inside the scrolling_view child, so they
        // must sit under that view in profile_screen.
        tvNumber1 = view.findViewById(R.id.scrolling_view)
                .findViewById(R.id.tvNumber1);
        tvNumber2 = view.findViewById(R.id.scrolling_view)
                .findViewById(R.id.tvNumber2);
        tvNumber4 = view.findViewById(R.id.scrolling_view)
                .findViewById(R.id.tvNumber4);
        tvNumber5 = view.findViewById(R.id.scrolling_view)
                .findViewById(R.id.tvNumber5);
        tvVotes = view.findViewById(R.id.scrolling_view)
                .findViewById(R.id.tvVotes);
        backDrop = view.findViewById(R.id.backdrop);

        // Every key is read as a String, so the caller must put votes and other numbers as
        // strings; a key stored under another type reads as null.
        contName = getArguments().getString("cont_name");//get contestant name here
        contVotes = getArguments().getString("cont_votes");//get contestant votes here
        contImage = getArguments().getString("cont_image");
        contHeight = getArguments().getString("cont_height");
        contComplexion = getArguments().getString("cont_complexion");
        contRegion = getArguments().getString("cont_region");
        contNumber = getArguments().getString("cont_number");

        contestantName.setText(contName);
        tvNumber1.setText(contHeight);
        tvNumber2.setText(contComplexion);
        tvNumber4.setText(contNumber);
        tvNumber5.setText(contRegion);

        // cont_status must be present. evicted appends a marker and paints the count red,
        // not_evicted shows it in black, and any other value leaves tvVotes as the layout set it.
        if (getArguments().getString("cont_status").contentEquals("evicted")){
            tvVotes.setText(contVotes + " (Evicted)");//vote text
            tvVotes.setTextColor(Color.parseColor("#FF0000"));//red for evicted
        }else if(getArguments().getString("cont_status").contentEquals("not_evicted")) {
            tvVotes.setText(contVotes);
            tvVotes.setTextColor(Color.parseColor("#000000"));//black for present
        }

        // fit with centerCrop waits for the backdrop's size, then scales the picture to fill it
        // and crops the overflow.
        Picasso
                .with(getActivity())
                .load(contImage)
                .fit()
                .centerCrop()
                .into(backDrop); //load the contestant picture

        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A new dialog is built on every tap, so its field starts fresh each time.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.custom_sms_dialog);
                dialog.setTitle("Vote Contestant");
                Button sendSms = dialog.findViewById(R.id.sendSms);
                EditText edttxt = dialog.findViewById(R.id.edtSms);
                // The field shows the message to be sent. The send handler rebuilds the text from
                // contName, so edits in the field do not change what is sent.
                edttxt.setText("mz " + contName);

                sendSms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSms("mz " + contName, "5555");
                        // The dialog closes as soon as the send call returns, whether or not
                        // sendSms reported a failure.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        return view;
    }

    /**
     * Sends sms to the sendto number through the default SmsManager. No sent or delivery intents
     * are passed, so only a thrown exception is seen as a failure.
     */
    private void sendSms(String sms, String sendto) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(sendto, null, sms, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached on exceptions such as a SecurityException when the SEND_SMS permission is
            // missing; the toast is the user's only sign of it.
            Toast.makeText(getActivity(), "Vote not sent", Toast.LENGTH_LONG).show();
        }
    }
}
