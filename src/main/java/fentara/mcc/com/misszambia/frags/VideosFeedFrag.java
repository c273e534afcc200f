/*
 * Shows a paged feed of video entries fetched from a remote endpoint. LoadEventsFeed fetches the
 * first page, which onCreate requests before any view exists. Each page is a JSON object whose
 * "messages" array is parsed into Events and appended to the shared listEvents. When the first
 * page arrives, an EventsUploadsAdapter is built over that list. After that, the scroll listener
 * asks LoadMoreEventsFeed for the next page, passing last_id, and the loading flag stops a second
 * request while one is running. Tapping a row opens DynamicBase with that row's fields.
 */
package fentara.mcc.com.misszambia.frags;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import fentara.mcc.com.misszambia.DynamicBase;
import fentara.mcc.com.misszambia.R;
import fentara.mcc.com.misszambia.adapters.EventsUploadsAdapter;
import fentara.mcc.com.misszambia.models.Events;
import fentara.mcc.com.misszambia.network.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the video feed, loading more items as the list is scrolled down.
 */
public class VideosFeedFrag extends Fragment {

    RecyclerView recyclerView;

    ArrayList<Events> listEvents;

    Events events;

    EventsUploadsAdapter eventsAdap;
    LinearLayoutManager linearLayoutManager;

    CoordinatorLayout clContent;

    /**
     * Each element of the array must carry all of these keys. A missing one makes getInt or
     * getString throw, which ends parsing of that page.
     */
    public static final String NEWSBRIEF="news_brief";
    public static final String NEWSIMAGE="news_image";
    public static final String DATE="news_date";
    public static final String EVENT_ID = "event_id";
    public static final String NEWS_VID_LINK = "news_vidlink";
    public static final String NEWS_DETAIL ="news_detail";
    public static final String MEDIA_TYPE ="news_mediatype";
    public static final String ARRAY_NAME ="messages";

    /**
     * These are refreshed on every downward scroll event and read only by the end-of-list check.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * True while another page may be requested. It is set false when a page request is sent and
     * back to true once LoadMoreEventsFeed has its answer, even a null or unparseable one, so that
     * scrolling down again requests the page again.
     */
    private boolean loading=true;

    /**
     * Holds the id of the last entry parsed, which is sent as pagination_number for the next page.
     * The first page is requested with a literal 0 instead.
     */
    int last_id=0;

    /**
     * Only the first-page task is kept, so onDestroy can cancel it. Later page tasks are not
     * stored.
     */
    LoadEventsFeed loadEventsFeed;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listEvents = new ArrayList<>();

        // Only the list has to exist before this request. Its onPostExecute also sets the adapter
        // on recyclerView, which onCreateView assigns.
        prepareEvents(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.events_uploads, container, false);

        recyclerView = view.findViewById(R.id.rvFeed);

        clContent = view.findViewById(R.id.content);

        // A new layout manager is made for each view built, and the scroll check in loadMore reads
        // the current one.
        linearLayoutManager= new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // A view rebuilt while the fragment lives on shows the items already loaded.
        if (eventsAdap!=null){
            recyclerView.setAdapter(eventsAdap);
        }

        // Both listeners are attached to the newly inflated RecyclerView each time the view is
        // built.
        recyclerViewClick();
        loadMore();
        return view;
    }

    /**
     * Leaving or rotating before the first page is in closes its dialog with the screen, and the
     * answer is not applied to this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        loadEventsFeed.cancel(true);
        loadEventsFeed.pDialog.dismiss();
        super.onDestroy();
    }

    private void prepareEvents(int num){
        loadEventsFeed= new LoadEventsFeed();
        loadEventsFeed.execute(String.valueOf(num));
    }
    private void prepareMoreEvents(int num){
        new LoadMoreEventsFeed().execute(String.valueOf(num));
    }

    /**
     * Fetches the first page behind a progress dialog, then builds the adapter over listEvents.
     */
    class LoadEventsFeed extends AsyncTask<String, String, JSONObject>{

        JSONParser jsonParser= new JSONParser();
        private ProgressDialog pDialog;
        private static final String EVENTS_URL="http://api-host.example/misszambia_api/route_misszambia_api.php/videos";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog= new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The user can dismiss the dialog with back, but doing so does not cancel the request.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {

            try {

                HashMap<String, String> params= new HashMap<>();
                // The page key is whatever string was passed to execute, for example "0" from
                // prepareEvents(0).
                params.put("pagination_number", ""+strings[0]);
                // Every request carries a fresh random token.
                params.put("request_token", UUID.randomUUID().toString());

                Log.d("request", "starting"+ params);
                JSONObject json= jsonParser.makeHttpRequest(EVENTS_URL, "GET", params);


                // A null response or any exception gives null, which onPostExecute treats as
                // "nothing to show".
                if (json!=null){

                    Log.d("JSON result", EVENTS_URL);
                    return json;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (pDialog!=null){
                if (pDialog.isShowing()){
                    pDialog.dismiss();
                }

            }

            // On a null answer, no adapter is set, so the list stays empty and no page is loaded.
            if (jsonObject!=null){
                try {
                    // A JSONException here or in the loop is caught below. Entries parsed before
                    // the failure stay in listEvents, and the adapter is still built.
                    JSONArray jsonArray= jsonObject.getJSONArray(ARRAY_NAME);

                    for (int i=0; i<jsonArray.length(); i++){

                        JSONObject objJson= jsonArray.getJSONObject(i);
                        // The events field is replaced on each pass, so every list entry is its
                        // own object.
                        events= new Events();

                        events.setEvent_id(objJson.getInt(EVENT_ID));
                        events.setNewsBrief(objJson.getString(NEWSBRIEF));
                        events.setNewsImage(objJson.getString(NEWSIMAGE));
                        events.setDate(objJson.getString(DATE));
                        events.setMedia_type(objJson.getString(MEDIA_TYPE));
                        events.setNews_detail(objJson.getString(NEWS_DETAIL));
                        events.setNews_vid_link(objJson.getString(NEWS_VID_LINK));

                        listEvents.add(events);

                        // After the loop, last_id holds the id of the last element in array order.
                        // For example, ids 12, 11 and 10 leave last_id at 10.
                        last_id= objJson.getInt(EVENT_ID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter wraps listEvents itself, so later appends only need
                // notifyDataSetChanged.
                eventsAdap= new EventsUploadsAdapter(getActivity(), listEvents);
                recyclerView.setAdapter(eventsAdap);
            }
        }
    }

    /**
     * Because onSingleTapUp returns true, onTouchEvent reports true for the up event of a single
     * tap. It reports false for down, move and scroll, so a drag does not open a row.
     */
    final GestureDetector mGestureDetector = new GestureDetector(getActivity(), new
            GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    });


    public void recyclerViewClick(){
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // This finds the row under the touch point, or null if the touch lands between
                // rows.
                View child= rv.findChildViewUnder(e.getX(), e.getY());

                if (child!=null && mGestureDetector.onTouchEvent(e)){
                    int position= recyclerView.getChildAdapterPosition(child);
                    // A row not yet laid out after a page was appended has no position.
                    if (position==RecyclerView.NO_POSITION){
                        return false;
                    }

                    // The adapter position indexes listEvents directly, because the adapter shows
                    // that same list.
                    String newsImage= listEvents.get(position).getNewsImage();
                    String mediaType= listEvents.get(position).getMedia_type();
                    String newsDetail= listEvents.get(position).getNews_detail();
                    String newsVidLink= listEvents.get(position).getNews_vid_link();

                    initDynamicBase(newsImage, mediaType, newsDetail, newsVidLink);
                    // Returning true intercepts the gesture, so the tapped row's own views do not
                    // also handle it.
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

    }

    public void initDynamicBase(String newsImage, String mediaType, String newsDetail,
                                String newsVidLink){
        // The extras carry the tapped row's image, media type, detail and video link, with
        // token_type set to "news".
        Intent goToDynmBase= new Intent(getContext(), DynamicBase.class);
        goToDynmBase.putExtra("token_type", "news");
        goToDynmBase.putExtra("newsImage", newsImage);
        goToDynmBase.putExtra("mediaType", mediaType);
        goToDynmBase.putExtra("newsDetail", newsDetail);
        goToDynmBase.putExtra("newsVidLink", newsVidLink);
        startActivity(goToDynmBase);
    }

    public void loadMore(){

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so scrolling up never triggers a page
                // request.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading)
                    {
                        // This fires when the last laid-out row reaches the end of the data. For
                        // example, with the first visible row at 15, 5 child views and 20 items,
                        // 15 + 5 >= 20, so the next page is requested.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            // The flag is cleared before the request, so further scroll events
                            // while it runs send nothing.
                            loading = false;
                            Log.v("...", "Last Item Wow !"+last_id);
                            prepareMoreEvents(last_id);
                            //Do pagination.. i.e. fetch new data
                        }
                    }
                }
            }
        });
    }



    /**
     * Fetches a later page with no dialog, appends it to the same list and refreshes the existing
     * adapter instead of building a new one.
     */
    class LoadMoreEventsFeed extends AsyncTask<String, String, JSONObject>{

        JSONParser jsonParser= new JSONParser();
        private ProgressDialog pDialog;
        private static final String EVENTS_URL="http://api-host.example/misszambia_api/route_misszambia_api.php/videos";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {

            try {

                HashMap<String, String> params= new HashMap<>();
                params.put("pagination_number", ""+strings[0]);
                params.put("request_token", UUID.randomUUID().toString());

                Log.d("request", "starting"+ params);
                JSONObject json= jsonParser.makeHttpRequest(EVENTS_URL, "GET", params);


                if (json!=null){

                    Log.d("JSON result", json.toString());
                    return json;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (pDialog!=null){
                if (pDialog.isShowing()){
                    pDialog.dismiss();
                }

            }

            // On a null answer nothing is appended, but the flag below still re-enables paging.
            if (jsonObject!=null){
                try {
                    JSONArray jsonArray= jsonObject.getJSONArray(ARRAY_NAME);

                    for (int i=0; i<jsonArray.length(); i++){

                        JSONObject objJson= jsonArray.getJSONObject(i);
                        events= new Events();

                        events.setEvent_id(objJson.getInt(EVENT_ID));
                        events.setNewsBrief(objJson.getString(NEWSBRIEF));
                        events.setNewsImage(objJson.getString(NEWSIMAGE));
                        events.setDate(objJson.getString(DATE));
                        events.setMedia_type(objJson.getString(MEDIA_TYPE));
                        events.setNews_detail(objJson.getString(NEWS_DETAIL));
                        events.setNews_vid_link(objJson.getString(NEWS_VID_LINK));

                        listEvents.add(events);

                        // This ends with the same result as a plain assignment: last_id becomes
                        // the id of the page's last element. That id is then sent on the next
                        // scroll to the end.
                        if (last_id!=objJson.getInt(EVENT_ID)) {
                            last_id = objJson.getInt(EVENT_ID);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter built for the first page shares listEvents, so this redraws the list
                // with the appended rows.
                eventsAdap.notifyDataSetChanged();
            }
            // Re-enabled once the answer is in, whatever it held, so only one page request is in
            // flight at a time.
            loading=true;
        }
    }
}
