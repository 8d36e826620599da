/*
 * Static registry of activities, created lazily on the first add, so every registered activity can
 * be finished in one call.
 */
package com.melrifen.international.scooter.utils;

import android.app.Activity;

import java.util.ArrayList;

public class ActUtil {
    public static ArrayList<Activity> list_act;


    public static void add(Activity act) {
        if (list_act == null) {
            list_act = new ArrayList<>();
        }
        list_act.add(act);
    }

    public static ArrayList<Activity> getList() {
        return list_act;
    }

    public static void remove(Activity act) {
        list_act.remove(act);
    }

    /**
     * Finishes each activity but leaves it in the list; needs a prior add, since the list is null
     * until then.
     */
    public static void finish() {
        for (Activity act : list_act) {
            act.finish();
        }
    }
}
