/*
 * When Firebase issues a new instance token, onTokenRefresh reads it and registerToken sends it
 * through JSONParser as a single GET request with one parameter, Token. The reply is discarded, so
 * a failed registration is not retried here.
 */
package fentara.mcc.com.misszambia.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.HashMap;

import fentara.mcc.com.misszambia.network.JSONParser;

/**
 *To handle Token Refreshes
 */

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();//get hold of the token
        registerToken(token);
    }

    private void registerToken(String token) {
        JSONParser jsonParser = new JSONParser();
        HashMap<String, String> params = new HashMap<>();
        params.put("Token", token);
        Log.d("request", "starting oooooo");
        jsonParser.makeHttpRequest("http://api.example/contest_api/register.php", "GET", params);
    }
}
