package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The launcher: shows a module's page. Without extras that is the home module named in the
 * template settings ("home"); extra "sign" names another module. The module's "fragment"
 * setting names its page class, com.zenbefen.android.factory.<fragment>Fragment. The search
 * module's page, given extra "keyword", searches for it.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String sign = getIntent().getStringExtra("sign");
        if (sign == null) {
            sign = ConfigureUtils.template_map.get("home");
        }
        Fragment fragment;
        try {
            String name = ConfigureUtils.getModuleData(sign).get("fragment");
            fragment = (Fragment) Class.forName(getPackageName() + "." + name + "Fragment").newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("module " + sign + " has no page", e);
        }
        String keyword = getIntent().getStringExtra("keyword");
        if (keyword != null && fragment instanceof SearchResultFragment) {
            ((SearchResultFragment) fragment).startSearch(keyword);
        }
        Bundle args = new Bundle();
        args.putString("sign", sign);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
