package com.zenbefen.android.factory.constants;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DataBean;
import com.zenbefen.android.factory.util.file.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live page's device storage: the liked channel ids (in the preferences, comma-joined) and
 * the comment votes (DataBean rows); and sizing a list to show whole inside a scroll view.
 */
public class LiveUtil {
    private static final String PROGRAMS = "live_liked_programs";

    /** The liked channel ids, oldest first. */
    public static List<String> getAllPrograms() {
        String saved = prefs().get(PROGRAMS, "");
        return new ArrayList<String>(TextUtils.isEmpty(saved) ? new ArrayList<String>() : Arrays.asList(saved.split(",")));
    }

    /** Likes channel id: 1 when added, 0 when it was liked already. */
    public static int addProgram(String id) {
        List<String> programs = getAllPrograms();
        if (programs.contains(id)) {
            return 0;
        }
        programs.add(id);
        prefs().put(PROGRAMS, TextUtils.join(",", programs));
        return 1;
    }

    /** Unlikes channel id: 1 when removed, 0 when it was not liked. */
    public static int delProgram(String id) {
        List<String> programs = getAllPrograms();
        if (!programs.remove(id)) {
            return 0;
        }
        prefs().put(PROGRAMS, TextUtils.join(",", programs));
        return 1;
    }

    private static SharedPreferenceService prefs() {
        return SharedPreferenceService.getInstance(BaseApplication.getInstance());
    }

    /** Records that userId voted for item id of module sign. */
    public static void saveSupportDate(FinalDb fdb, String sign, String id, String userId) {
        DataBean bean = new DataBean();
        bean.setSign(sign);
        bean.setId(id);
        bean.setUserId(userId);
        fdb.save(bean);
    }

    /** userId's votes for item id of module sign (empty when none). */
    public static ArrayList<DataBean> getSupportDate(FinalDb fdb, String sign, String id, String userId) {
        return new ArrayList<DataBean>(fdb.findAllByWhere(DataBean.class, "sign=? AND id=? AND userId=?", sign, id, userId));
    }

    /** Sets listView's and pager's heights to the total of the list's rows and dividers. */
    public static void setListViewHeightBasedOnChildren(ListView listView, View pager) {
        ListAdapter adapter = listView.getAdapter();
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() : Variable.WIDTH, View.MeasureSpec.AT_MOST);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            ViewGroup.LayoutParams lp = row.getLayoutParams();
            row.measure(width, lp != null && lp.height >= 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += row.getMeasuredHeight();
        }
        total += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total;
        listView.setLayoutParams(params);
        ViewGroup.LayoutParams pagerParams = pager.getLayoutParams();
        pagerParams.height = total;
        pager.setLayoutParams(pagerParams);
    }
}
