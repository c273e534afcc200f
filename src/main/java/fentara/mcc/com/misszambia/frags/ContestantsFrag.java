/*
 * Fetches the contestant list once per fragment instance, shows it in a RecyclerView and opens a
 * profile screen when a row is tapped. onCreate starts LoadContestants before any view exists. Its
 * onPostExecute fills contestantsList and sets the adapter, and onCreateView reattaches an adapter
 * that already exists, so the list ends up shown whichever of the two comes first. contestantsList
 * is shared by the parse step, the adapter and the tap handler, and a row's adapter position
 * indexes straight into it.
 */
package fentara.mcc.com.misszambia.frags;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import fentara.mcc.com.misszambia.DynamicBase;
import fentara.mcc.com.misszambia.R;
import fentara.mcc.com.misszambia.adapters.ContestantsAdapter;
import fentara.mcc.com.misszambia.models.Contestants;
import fentara.mcc.com.misszambia.network.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the contestants from the contest API; tapping one opens its profile in DynamicBase.
 */
public class ContestantsFrag extends Fragment {
    /**
     * Replaced each time onCreateView inflates a new view.
     */
    RecyclerView recyclerView;
    /**
     * Stays null until a load returns a JSON object; onCreateView uses that null to tell whether
     * data has arrived.
     */
    ContestantsAdapter contestantsAdap;
    ArrayList<Contestants> contestantsList;
    /**
     * Started once in onCreate and cancelled in onDestroy.
     */
    LoadContestants loadContestants;

    // JSON Node names
    public static final String ARRAY_NAME = "messages";
    public static final String NAME = "name";
    public static final String VOTES = "votes";
    public static final String IMAGE = "image";
    public static final String STATUS = "status";
    public static final String HEIGHT = "height";
    public static final String COMPLEXION = "complexion";
    public static final String NUMBER = "number";
    public static final String REGION = "region";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contestantsList = new ArrayList<>();
        loadContestants = new LoadContestants();
        loadContestants.execute();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.events_uploads, container, false);
        recyclerView = view.findViewById(R.id.rvFeed);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // a view rebuilt while the fragment lives on shows the contestants already loaded
        if (contestantsAdap != null) {
            recyclerView.setAdapter(contestantsAdap);
        }

        // Registered on every new view, since each inflated RecyclerView starts with no listeners.
        recyclerViewClick();

        return view;
    }

    @Override
    public void onDestroy() {
        // the dialog closes with the screen, and the answer is not applied
        loadContestants.cancel(true);
        // pDialog is set by onPreExecute, which execute() runs synchronously in onCreate, so it
        // exists here.
        loadContestants.pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * A tap on a row opens its profile; the row's overflow icon handles its own taps.
     */
    public void recyclerViewClick() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Set on each attach rather than in the adapter, so a recycled row gets a fresh
                // listener that reads its current position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        // The adapter was built from contestantsList, so the row's adapter
                        // position picks the same contestant in the list.
                        initDynamicBase(contestantsList.get(recyclerView.getChildAdapterPosition(row)));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Passes every field as a String extra under a cont_ key, alongside token_type "profile".
     */
    public void initDynamicBase(Contestants contestant) {
        Intent i = new Intent(getContext(), DynamicBase.class);
        i.putExtra("token_type", "profile");
        i.putExtra("cont_name", contestant.getName());
        i.putExtra("cont_votes", contestant.getNumOfVotes());
        i.putExtra("cont_image", contestant.getThumbnail());
        i.putExtra("cont_height", contestant.getHeight());
        i.putExtra("cont_complexion", contestant.getComplexion());
        i.putExtra("cont_number", contestant.getNumber());
        i.putExtra("cont_region", contestant.getRegion());
        i.putExtra("cont_status", contestant.getStatus());
        startActivity(i);
    }

    class LoadContestants extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private static final String CONTESTANTS_URL = "http://api.example/contest_api/route_contest_api.php/contestants";
        JSONParser jsonParser = new JSONParser();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Cancelable lets Back close the dialog, but the request keeps running and its answer
            // is still applied.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Args are ignored; an empty param map makes the GET URL end in a bare "?", and any
            // failure comes back as null.
            return jsonParser.makeHttpRequest(CONTESTANTS_URL, "GET", new HashMap<String, String>());
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // dismiss the dialog once got all details
            if (pDialog != null && pDialog.isShowing()) {

                pDialog.dismiss();
            }

            // A null answer, from a failed request or an unparsable body, leaves the adapter unset
            // and the list empty.
            if (json != null) {

                try {
                    JSONArray jsonArray = json.getJSONArray(ARRAY_NAME);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        Contestants contestant = new Contestants();
                        contestant.setName(objJson.getString(NAME));
                        // Android's getString turns a numeric value into its text, so votes given
                        // as the number 1520 arrive as "1520".
                        contestant.setNumOfVotes(objJson.getString(VOTES));
                        contestant.setThumbnail(objJson.getString(IMAGE));
                        contestant.setStatus(objJson.getString(STATUS));
                        contestant.setHeight(objJson.getString(HEIGHT));
                        contestant.setComplexion(objJson.getString(COMPLEXION));
                        contestant.setNumber(objJson.getString(NUMBER));
                        contestant.setRegion(objJson.getString(REGION));
                        contestantsList.add(contestant);
                    }
                } catch (JSONException e) {
                    // Contestants parsed before a bad element stay in the list: if the third
                    // element lacks "region", the first two are still shown.
                    e.printStackTrace();
                }
                contestantsAdap = new ContestantsAdapter(getActivity(), contestantsList);
                recyclerView.setAdapter(contestantsAdap);
            }
        }
    }
}
