/*
 * Hosts one fragment in dyn_base_container, chosen in onCreate from the launching intent's extras.
 * The "token_type" extra picks a route. "side_drawer" and "notification" then switch on
 * "token_value", while "profile" and "news" go straight to their fragment. Each route begins a
 * transaction on the support fragment manager, replaces the container's content with a new tagged
 * fragment, copies any needed extras into that fragment's arguments and commits. A value that
 * matches no route adds nothing, so the container stays as the layout defines it.
 */
package fentara.mcc.com.misszambia;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;
import android.widget.Toast;

import fentara.mcc.com.misszambia.frags.ContestantsFrag;
import fentara.mcc.com.misszambia.frags.EventsFeedFrag;
import fentara.mcc.com.misszambia.frags.NewsFrag;
import fentara.mcc.com.misszambia.frags.Profile_Screen_Frag;
import fentara.mcc.com.misszambia.frags.SponsorsFrag;
import fentara.mcc.com.misszambia.frags.VideosFeedFrag;

public class DynamicBase extends FragmentActivity{

    /**
     * Reassigned by whichever route runs; each route begins a fresh transaction, since a committed
     * transaction cannot be reused.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Bundle extras;
    String token,token_val,token_content;
    TextView appTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_base);

        // The intent must carry extras with a non-null token_type, because contentEquals is called
        // on it directly.
        extras = getIntent().getExtras();
        token = extras.getString("token_type");
        token_content = extras.getString("search_value");

        if(token.contentEquals("side_drawer")){
            token_val = extras.getString("token_value");

            // Switching on a String needs token_value to be non-null; a value matching no case
            // commits nothing and leaves the container empty.
            switch (token_val){

                case "contestants"://load contestants fragment

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();

                    ContestantsFrag contestantsFrag = new ContestantsFrag();

                    // replace, rather than add, discards any fragment already in the container,
                    // such as one restored from savedInstanceState, so only one fragment is shown.
                    fragmentTransaction.replace(R.id.dyn_base_container,contestantsFrag,"contestantsFrag");
                    fragmentTransaction.commit();

                    break;

                case "videos":

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();

                    VideosFeedFrag videoFrag = new VideosFeedFrag();

                    fragmentTransaction.replace(R.id.dyn_base_container,videoFrag,"videosFeedFrag");
                    Toast.makeText(getApplicationContext(),""+token_val,Toast.LENGTH_LONG).show();
                    fragmentTransaction.commit();

                    break;

                case "news":

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();

                    // The side-drawer "news" item opens the events feed, not NewsFrag, which the
                    // top-level "news" token uses for a single item.
                    EventsFeedFrag eventFrag = new EventsFeedFrag();

                    fragmentTransaction.replace(R.id.dyn_base_container,eventFrag,"eventsFeedFrag");
                    Toast.makeText(getApplicationContext(),""+token_val,Toast.LENGTH_LONG).show();
                    fragmentTransaction.commit();

                    break;

                case "organisers":
                    //load platinum participants
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();

                    SponsorsFrag organisersFrag = new SponsorsFrag();
                    // "organisers" and "sponsors" both use SponsorsFrag under the same tag; only
                    // the "participants" argument differs, "platinum" here and "mcc" below.
                    fragmentTransaction.replace(R.id.dyn_base_container,organisersFrag,"sponsorsFrag");
                    Toast.makeText(getApplicationContext(),""+token_val,Toast.LENGTH_LONG).show();

                    Bundle organisersBundle = new Bundle();
                    organisersBundle.putString("participants", "platinum");
                    // Arguments are attached before commit, while the fragment is not yet added,
                    // so they are in place when it is created.
                    organisersFrag.setArguments(organisersBundle);
                    fragmentTransaction.commit();


                    break;

                case "sponsors":
                    //load mcc fragment
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();

                    SponsorsFrag mcc_frag = new SponsorsFrag();

                    fragmentTransaction.replace(R.id.dyn_base_container,mcc_frag,"sponsorsFrag");
                    Toast.makeText(getApplicationContext(),""+token_val,Toast.LENGTH_LONG).show();

                    Bundle data = new Bundle();
                    data.putString("participants", "mcc");
                    mcc_frag.setArguments(data);

                    fragmentTransaction.commit();

                    break;
            }

        }

        else if(token.contentEquals("profile")){

            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            Profile_Screen_Frag contPrfl = new Profile_Screen_Frag();
            fragmentTransaction.replace(R.id.dyn_base_container,contPrfl,"profile_screen_frag");
            Bundle contPrflBndl = new Bundle();
            // Copies the eight cont_* extras under the same keys; a missing extra is passed on as
            // null rather than left out.
            contPrflBndl.putString("cont_name", extras.getString("cont_name"));
            contPrflBndl.putString("cont_votes", extras.getString("cont_votes"));
            contPrflBndl.putString("cont_image", extras.getString("cont_image"));
            contPrflBndl.putString("cont_height", extras.getString("cont_height"));
            contPrflBndl.putString("cont_complexion", extras.getString("cont_complexion"));
            contPrflBndl.putString("cont_number", extras.getString("cont_number"));
            contPrflBndl.putString("cont_region", extras.getString("cont_region"));
            contPrflBndl.putString("cont_status", extras.getString("cont_status"));

            contPrfl.setArguments(contPrflBndl);
            fragmentTransaction.commit();

        }

        else if(token.contentEquals("news")){

            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            NewsFrag news_frag = new NewsFrag();

            fragmentTransaction.replace(R.id.dyn_base_container,news_frag,"news_frag");

            Bundle newsbundle = new Bundle();

            // mediaType must be present, since contentEquals is called on it; it decides which
            // media extra is forwarded.
            String media_type = extras.getString("mediaType");

            if(media_type.contentEquals("video")) {
                newsbundle.putString("newsVidLink", extras.getString("newsVidLink"));
            }

            else if(media_type.contentEquals("picture")){

                newsbundle.putString("newsImage",extras.getString("newsImage"));
            }


            // newsDetail and mediaType are forwarded in every case, so a media type other than
            // video or picture reaches NewsFrag with no media link or image.
            newsbundle.putString("newsDetail", extras.getString("newsDetail"));
            newsbundle.putString("mediaType", media_type);
            news_frag.setArguments(newsbundle);

            fragmentTransaction.commit();

        }

        else if(token.contentEquals("notification")){

            // Notification extras use the keys news_vidlink, news_image and news_detail, which are
            // renamed here to the argument keys NewsFrag receives from the "news" route.
            token_val = extras.getString("token_value");

            switch (token_val){
                    case "video":

                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();

                        NewsFrag news_frag = new NewsFrag();
                        Bundle news_bundle = new Bundle();

                        // token_value doubles as the media type, so mediaType is "video" here and
                        // "picture" in the next case.
                        news_bundle.putString("mediaType", extras.getString("token_value"));
                        news_bundle.putString("newsVidLink",extras.getString("news_vidlink"));
                        news_bundle.putString("newsDetail",extras.getString("news_detail"));

                        fragmentTransaction.replace(R.id.dyn_base_container,news_frag,"newsfrag");
                        news_frag.setArguments(news_bundle);

                        fragmentTransaction.commit();

                        break;

                case "picture":

                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();

                    NewsFrag news = new NewsFrag();
                    Bundle newsbundle = new Bundle();

                    newsbundle.putString("mediaType", extras.getString("token_value"));
                    newsbundle.putString("newsImage",extras.getString("news_image"));
                    newsbundle.putString("newsDetail",extras.getString("news_detail"));

                    fragmentTransaction.replace(R.id.dyn_base_container,news,"newsfrag");
                    news.setArguments(newsbundle);
                    Toast.makeText(getApplicationContext(),""+token_val,Toast.LENGTH_LONG).show();
                    fragmentTransaction.commit();

                    break;
            }

        }

    }
}
