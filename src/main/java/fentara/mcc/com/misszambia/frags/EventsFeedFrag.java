/*
 * Shows a paged list of events fetched from a remote endpoint, and opens DynamicBase with an
 * item's media details when it is tapped. onCreate requests the first page through LoadEventsFeed
 * at once, before any view exists, and that task builds the adapter over the shared listEvents.
 * onCreateView wires a tap listener and a scroll listener. Scrolling to the bottom starts
 * LoadMoreEventsFeed with last_id; that task appends to the same list and refreshes the adapter.
 * The loading flag and last_id are the state shared between the scroll listener and the tasks.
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
 *EventsFeedFrag where uploads are
 */

public class EventsFeedFrag extends Fragment {
    RecyclerView recyclerView;
    EventsUploadsAdapter eventsAdap;
    LinearLayoutManager linearLayoutManager;
    /**
     * Scratch values, refreshed on each downward scroll, used to test whether the last item has
     * come into view.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    // the list of events
    ArrayList<Events> listEvents;
    Events events;
    CoordinatorLayout clContent;
    /**
     * True while no extra page is being fetched. The scroll listener clears it before starting a
     * fetch and LoadMoreEventsFeed sets it back, so reaching the bottom once starts only one
     * request.
     */
    private boolean loading = true;
    /**
     * Holds the event_id of the last item parsed so far. It is sent as pagination_number for the
     * next page, and starts at 0 before the first page.
     */
    int last_id = 0;
    LoadEventsFeed loadEventsFeed;
    /**
     * Only single taps are reported as true, which lets the item touch listener tell a tap from a
     * scroll or fling.
     */
    final GestureDetector mGestureDetector = new GestureDetector(getActivity(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

    // JSON Node names
    public static final String ARRAY_NAME = "messages";
    public static final String EVENT_ID = "event_id";
    public static final String NEWSBRIEF = "news_brief";
    public static final String NEWSIMAGE = "news_image";
    public static final String NEWS_DETAIL = "news_detail";
    public static final String DATE = "news_date";
    public static final String MEDIA_TYPE = "news_mediatype";
    public static final String NEWS_VID_LINK = "news_vidlink";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listEvents = new ArrayList<>();
        // Because the first page is requested here, a view rebuilt while the fragment lives does
        // not fetch it again.
        prepareEvents(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.events_uploads, container, false);
        recyclerView = view.findViewById(R.id.rvFeed);
        clContent = view.findViewById(R.id.content);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // a view rebuilt while the fragment lives on shows the items already loaded
        if (eventsAdap != null) {
            recyclerView.setAdapter(eventsAdap);
        }

        recyclerViewClick();
        loadMore();

        return view;
    }

    @Override
    public void onDestroy() {
        // the first page's dialog closes with the screen, and its answer is not applied
        loadEventsFeed.cancel(true);
        loadEventsFeed.pDialog.dismiss();
        super.onDestroy();
    }

    private void prepareEvents(int num) {
        // The task is kept in a field so onDestroy can cancel it and close its dialog.
        loadEventsFeed = new LoadEventsFeed();
        loadEventsFeed.execute(String.valueOf(num));
    }

    private void prepareMoreEvents(int num) {
        // Each further page runs in a fresh task that nothing keeps a reference to, since an
        // AsyncTask instance can be executed only once.
        new LoadMoreEventsFeed().execute(String.valueOf(num));
    }

    public void recyclerViewClick() {
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // findChildViewUnder returns null when the touch lands between items. The gesture
                // detector returns true only on a single tap-up, so drags and flings pass through
                // to normal scrolling.
                if (child != null && mGestureDetector.onTouchEvent(e)) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // NO_POSITION comes back for a view whose adapter position is not yet known,
                    // such as during a layout change, and the tap is then left unhandled.
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // The adapter position indexes listEvents directly, which holds because the
                    // adapter is built over this same list.
                    String newsImage = listEvents.get(position).getNewsImage();
                    String mediaType = listEvents.get(position).getMedia_type();
                    String newsDetail = listEvents.get(position).getNews_detail();
                    String newsVidLink = listEvents.get(position).getNews_vid_link();

                    initDynamicBase(newsImage, mediaType, newsDetail, newsVidLink);

                    // Returning true routes the rest of the gesture to this listener's empty
                    // onTouchEvent instead of to the RecyclerView.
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

    public void initDynamicBase(String newsImage, String mediaType, String newsDetail, String newsVidLink) {
        // Extras use camel-case keys and token_type news, unlike the keys the notification service
        // puts on the same activity.
        Intent i = new Intent(getContext(),DynamicBase.class);
        i.putExtra("token_type", "news");
        i.putExtra("newsImage", newsImage);
        i.putExtra("mediaType", mediaType);
        i.putExtra("newsDetail", newsDetail);
        i.putExtra("newsVidLink", newsVidLink);
        startActivity(i);//start activity with an extra token
    }

    public void loadMore() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) can trigger a fetch; upward scrolls and a
                // layout pass with dy 0 are ignored.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: with 20 items, 5 on screen and the first visible at position
                        // 15, 5 + 15 = 20 reaches the total and the next page is requested. With
                        // the first visible at position 14 the sum is 19, and nothing happens.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request, so further scroll events during the
                            // fetch are ignored.
                            loading = false;
                            Log.v("...", "Last Item Wow !" + last_id);
                            //Do pagination.. i.e. fetch new data
                            prepareMoreEvents(last_id);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the first page behind a progress dialog and creates the adapter. Only this task sets
     * eventsAdap, so LoadMoreEventsFeed relies on it having finished with a non-null result.
     */
    class LoadEventsFeed extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private static final String EVENTS_URL = "http://api.example/contest_api/route_contest_api.php/events";
        JSONParser jsonParser = new JSONParser();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // A cancelable dialog can be closed with Back, but the request keeps running and its
            // result is still applied.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<>();
                // pagination_number carries the value passed to execute, which for this task is 0.
                params.put("pagination_number", ""+args[0]);
                // A new random UUID is sent with every request, so no two requests carry the same
                // request_token.
                params.put("request_token", UUID.randomUUID().toString());
                Log.d("request", "starting" + params);
                // getting JSON Object
                JSONObject json = jsonParser.makeHttpRequest(EVENTS_URL,
                        "GET", params);
                // Any exception, network failure included, ends in a null result, which
                // onPostExecute treats as nothing to show.
                if (json != null) {
                    Log.d("JSON result", EVENTS_URL);

                    return json;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // dismiss the dialog once got all details
            if (pDialog != null && pDialog.isShowing()) {

                pDialog.dismiss();
            }

            // On a null result the adapter is never created and the list stays empty.
            if (json != null) {

                try {
                    // The reply must have a top-level messages array. Each entry must hold all
                    // seven keys, since getInt or getString throws on a missing one.
                    JSONArray jsonArray = json.getJSONArray(ARRAY_NAME);//messages main array/main array name
                    for (int i = 0; i < jsonArray.length(); i++) {// each object within the array
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        events = new Events();
                        events.setEvent_id(objJson.getInt(EVENT_ID));
                        events.setNewsBrief(objJson.getString(NEWSBRIEF));
                        events.setNewsImage(objJson.getString(NEWSIMAGE));
                        events.setDate(objJson.getString(DATE));
                        events.setMedia_type(objJson.getString(MEDIA_TYPE));
                        events.setNews_detail(objJson.getString(NEWS_DETAIL));
                        events.setNews_vid_link(objJson.getString(NEWS_VID_LINK));
                        //add this object to the array list listEvents
                        listEvents.add(events);
                        // This is overwritten for each item, so after the loop it holds the
                        // event_id of the last entry in the array, which the next page request
                        // sends.
                        last_id = objJson.getInt(EVENT_ID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parsing error, so the entries parsed before the bad one
                // are still shown.
                eventsAdap = new EventsUploadsAdapter(getActivity(), listEvents);
                recyclerView.setAdapter(eventsAdap);
            }
        }
    }

    /**
     * Fetches a following page without a dialog and appends it to listEvents. It refreshes the
     * existing adapter instead of building a new one.
     */
    class LoadMoreEventsFeed extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private static final String EVENTS_URL = "http://api.example/contest_api/route_contest_api.php/events";
        JSONParser jsonParser = new JSONParser();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("pagination_number", ""+args[0]);
                params.put("request_token", UUID.randomUUID().toString());
                Log.d("request", "starting" + params);
                // This uses the same endpoint as the first page, with the last_id passed in from
                // the scroll listener as the page value.
                JSONObject json = jsonParser.makeHttpRequest(EVENTS_URL,
                        "GET", params);
                if (json != null) {
                    Log.d("JSON result", json.toString());

                    return json;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // dismiss the dialog once got all details
            if (pDialog != null && pDialog.isShowing()) {

                pDialog.dismiss();
            }

            if (json != null) {

                try {
                    JSONArray jsonArray = json.getJSONArray(ARRAY_NAME);//main array name
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        events = new Events();
                        events.setEvent_id(objJson.getInt(EVENT_ID));
                        events.setNewsBrief(objJson.getString(NEWSBRIEF));
                        events.setNewsImage(objJson.getString(NEWSIMAGE));
                        events.setDate(objJson.getString(DATE));
                        events.setMedia_type(objJson.getString(MEDIA_TYPE));
                        events.setNews_detail(objJson.getString(NEWS_DETAIL));
                        events.setNews_vid_link(objJson.getString(NEWS_VID_LINK));
                        //add this object to the array list listEvents
                        listEvents.add(events);
                        // The check only skips reassigning an equal value. In effect last_id ends
                        // as the last entry's event_id, as it does for the first page.
                        if(last_id != objJson.getInt(EVENT_ID)){
                            last_id = objJson.getInt(EVENT_ID);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter already wraps listEvents, so the refresh picks up the appended items
                // from that list.
                eventsAdap.notifyDataSetChanged();
            }
            // This is reset whether or not the request succeeded. A failed or empty page therefore
            // lets the next downward scroll at the bottom try again with the same last_id.
            loading = true;
        }
    }
}
