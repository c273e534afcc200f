/*
 * Shows a single news item from fragment arguments. mediaType decides whether a video card or an
 * image card is made visible, and both paths show the detail text in a third card. For video, the
 * VideoView gets a MediaController and the newsVidLink address and starts playing at once; for
 * picture, Picasso loads newsImage into the backdrop. Any other mediaType leaves the cards as the
 * layout defines them.
 */
package fentara.mcc.com.misszambia.frags;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;

import fentara.mcc.com.misszambia.R;

public class NewsFrag extends Fragment {
    MediaController mediaControls;
    VideoView simpleVideoView;
    TextView detailText;
    CardView cardView1,cardView2,cardView3;
    ImageView backDrop;
    VideoView videoView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news, container, false);

        backDrop = view.findViewById(R.id.backdrop);
        videoView = view.findViewById(R.id.vview);
        detailText = view.findViewById(R.id.detail_news);
        cardView1 = view.findViewById(R.id.card_view1);
        cardView2 = view.findViewById(R.id.card_view2);
        cardView3 = view.findViewById(R.id.card_view3);

        // The fragment must be created with arguments that hold mediaType; a null bundle or value
        // makes this comparison throw.
        if(getArguments().getString("mediaType").contentEquals("video")){
            cardView1.setVisibility(View.VISIBLE);
            //place a video player here

            simpleVideoView = view.findViewById(R.id.vview);
            // creating media controller
            if (mediaControls == null) {
                // The controller is kept in a field and only created when absent, so it outlives a
                // single view creation.
                mediaControls = new MediaController(getActivity());
                // set the anchor view for the video view
                mediaControls.setAnchorView(simpleVideoView);
            }
            // set the media controller for video view
            simpleVideoView.setMediaController(mediaControls);
            // set the uri for the video view
            simpleVideoView.setVideoURI(Uri.parse(getArguments().getString("newsVidLink")));
            // start a video
            simpleVideoView.start();

            simpleVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Toast.makeText(getActivity(),"Thank You...!!!",Toast.LENGTH_LONG).show();
                }
            });
            simpleVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(getActivity(),"Oops An Error Occur While Playing Video...!!!",Toast.LENGTH_LONG).show();
                    // Returning false reports the error as not handled here, which leaves
                    // VideoView's own error handling to run after the toast.
                    return false;
                }
            });
            cardView3.setVisibility(View.VISIBLE);
            detailText.setText(getArguments().getString("newsDetail"));
        }else if (getArguments().getString("mediaType").contentEquals("picture")){
            cardView2.setVisibility(View.VISIBLE);
            cardView3.setVisibility(View.VISIBLE);
            // Below, Picasso loads newsImage asynchronously. fit waits until backDrop is measured
            // and resizes the image to its bounds.
            detailText.setText(getArguments().getString("newsDetail"));
            //place a picture here
            Picasso
            .with(getActivity())
            .load(getArguments().getString("newsImage"))
            .fit()
            .into(backDrop);

            Toast.makeText(getActivity(),""+getArguments().getString("newsImage"),Toast.LENGTH_LONG).show();
        }

        return view;
    }
}
