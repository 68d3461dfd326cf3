/*
 * Lets the user tick several of their circles and returns the choice to the caller. onCreate sets
 * up a multiple-choice list and requests the user's circles with their token. onHttpResponse fills
 * the parallel id and name lists from the answer's circles array. It then re-ticks the circles
 * whose ids came in the hasBeenSelected extra. done reads the ticked rows back by position and
 * returns them as the result.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.R;
import com.veldania.priritor.net.HttpResponseData;
import com.veldania.priritor.utils.UserManager;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks the circles a new live is posted into, from the signed-in user's circles.
 */
public class LiveChooseCircleActivity extends Activity implements HttpListener {
    /**
     * ids and names are kept in step: row i of the list shows names[i] for the circle ids[i].
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_choose_circle);
        listView = (ListView) findViewById(R.id.lv_circles);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter works on names itself, so adding to names and then calling
        // notifyDataSetChanged updates the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listView.setAdapter(adapter);
        findViewById(R.id.btn_circles_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        HttpRequest request = new HttpRequest(0, "circle/mine", this);
        request.getParams().put("token", UserManager.getInstance().getToken());
        RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onHttpStart(HttpRequest request) {
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
        JsonObject body = ((HttpResponseData) request.getResponse()).getBody();
        ArrayList<String> selected = getIntent().getStringArrayListExtra("hasBeenSelected");
        for (JsonElement element : body.getAsJsonArray("circles")) {
            ids.add(element.getAsJsonObject().get("id").getAsString());
            names.add(element.getAsJsonObject().get("name").getAsString());
        }
        adapter.notifyDataSetChanged();
        // Ids in hasBeenSelected that match no returned circle are ignored, and a missing extra
        // leaves every row unticked.
        for (int i = 0; i < ids.size(); i++) {
            listView.setItemChecked(i, selected != null && selected.contains(ids.get(i)));
        }
    }

    @Override
    public void onHttpError(HttpRequest request) {
    }

    private void done() {
        ArrayList<String> chosen = new ArrayList<>();
        ArrayList<String> chosenNames = new ArrayList<>();
        HashMap<String, String> srpInfoMap = new HashMap<>();
        // Rows are walked by position, so the result keeps the server's order: ticking rows 0 and
        // 2 of ids a, b, c gives SrpIds "a,c".
        for (int i = 0; i < ids.size(); i++) {
            if (listView.isItemChecked(i)) {
                chosen.add(ids.get(i));
                chosenNames.add(names.get(i));
                srpInfoMap.put(ids.get(i), names.get(i));
            }
        }
        Intent result = new Intent();
        result.putExtra("SrpIds", String.join(",", chosen));
        result.putExtra("keywords", String.join(",", chosenNames));
        result.putExtra("srpInfoMap", srpInfoMap);
        // The chosen ids go back under the key this screen reads when it opens, so passing them in
        // again restores the ticks.
        result.putStringArrayListExtra("hasBeenSelected", chosen);
        setResult(RESULT_OK, result);
        finish();
    }
}
