/*
 * Reads the whole region tree from the asset once, in onCreate. Each tap adds the tapped name to
 * picked, and show() then walks picked down the tree and lists the children of the node it
 * reaches. At the first two levels the choices are an object's keys. A JSONArray node lists its
 * strings instead. The third pick ends the screen with the joined names.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

/**
 * The region picker: province, then city, then area from assets/region.json; returns RESULT_OK
 * with extra "address" = "province,city,area".
 */
public class GroupBuySelectAddressActivity extends BaseSimpleActivity {
    /**
     * Names picked so far, in order; its size is the current depth in the tree and never passes
     * three.
     */
    private final ArrayList<String> picked = new ArrayList<String>();
    private JSONObject regions;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(adapter.getItem(position));
            }
        });
        setContentView(list);
        try {
            // The "\\A" delimiter makes Scanner return the whole stream as one token. A missing,
            // empty or malformed file ends in IllegalStateException, so the screen does not open
            // with an empty tree.
            regions = new JSONObject(new Scanner(getAssets().open("region.json"), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException("region.json unreadable", e);
        }
        show();
    }

    private void pick(String name) {
        picked.add(name);
        // Picks "P", "C", "A" give the extra "P,C,A".
        if (picked.size() == 3) {
            setResult(RESULT_OK, new Intent().putExtra("address", TextUtils.join(",", picked)));
            finish();
        } else {
            show();
        }
    }

    /** Lists the choices under the names picked so far. */
    private void show() {
        Object node = regions;
        // The walk takes at most two steps, because the third pick finishes before show is called
        // again.
        for (String name : picked) {
            node = ((JSONObject) node).opt(name);
        }
        // Cleared first so that only the current level's choices are shown.
        adapter.clear();
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                adapter.add(((JSONArray) node).optString(i));
            }
        } else {
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                adapter.add(keys.next());
            }
        }
        // At the root the title is the prompt; after two picks "P" and "C" it reads "P C".
        actionBar.setTitle(picked.isEmpty() ? "选择所在地" : TextUtils.join(" ", picked));
    }
}
