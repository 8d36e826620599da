/*
 * Starts HomeActivity on top of the given activity, leaving the caller running so the caller
 * decides whether to finish.
 */
package com.melrifen.international.scooter;

import android.app.Activity;
import android.content.Intent;

import com.melrifen.international.scooter.act.HomeActivity;

public class Manager {
    public static void LoginSuc(Activity context, String token) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }
}
