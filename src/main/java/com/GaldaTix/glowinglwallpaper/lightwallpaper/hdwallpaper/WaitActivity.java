/*
 * Shows a full-screen, title-less screen with a centered white message for a given number of
 * milliseconds, then finishes with RESULT_OK so that AdManager.onActivityResult can show the
 * pending interstitial. The duration and message arrive as the "curricula" and "harshad" intent
 * extras. Without a positive duration no timer starts, the screen stays until the user leaves, and
 * the caller gets RESULT_CANCELED.
 */
package com.GaldaTix.glowinglwallpaper.lightwallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WaitActivity extends Activity {
    Bundle extras;
    long durationMs;
    String message;
    String resultKey;
    SharedPreferences prefs;
    CountDownTimer timer;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // A missing extras bundle behaves like a zero wait with an empty message.
        if (extras==null){
            durationMs =0;
            message ="";
        }
        else{
            durationMs = extras.getLong("curricula");
            message = extras.getString("harshad");
        }
        prefs = getSharedPreferences("celtic", Context.MODE_PRIVATE);
        // The key for the result extra is read from preferences, and the value put under it is
        // empty.
        resultKey = prefs.getString("immediate","");
        prefs.edit().putString("enormous",prefs.getString("misuse","")).apply();
        // Both window calls must come before setContentView, because requesting a window feature
        // after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(rlParams);
        TextView textView = new TextView(this);
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(textView, params);
        setContentView(layout);
        // Waits once for the full duration, then reports success to the caller
        if (durationMs >0){
            // The interval equals the duration, so onTick has no work and only onFinish matters.
            timer = new CountDownTimer(durationMs,durationMs) {

                public void onTick(long millisUntilFinished) {

                }
                public void onFinish() {
                    Intent intent = new Intent();
                    intent.putExtra(resultKey,"");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }.start();
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from calling setResult and finish on a destroyed activity when
        // the user leaves early.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
