/*
 * Shows a promotional screen built from a saved JSON file. The file's text is parsed with Gson
 * into an AdDataResponse. Its change-status entry supplies a logo URL, a description and a button
 * text, and the button text may be split into a title and a label. Tapping tvNavigate opens that
 * entry's Play Store URL with an ACTION_VIEW intent, and pressing back closes every activity in
 * the task.
 */
package com.lorsaria.photovideolocker.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.callback.OnCompleteListener;
import app.util.FileStorage;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.datalayers.model.AdDataResponse;
import com.lorsaria.photovideolocker.datalayers.model.ChangeStatus;
import com.google.gson.Gson;

public class DemoActivity extends BaseActivity {

    /**
     * Set by populateUi during onCreate and read again when tvNavigate is tapped.
     */
    AdDataResponse adData;

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;
    @BindView(R.id.tvNavigate)
    AppCompatTextView tvNavigate;


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and all the activities below it in the task, instead
        // of returning to the previous screen.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populateUi();
    }

    @Override
    protected OnCompleteListener getCallback() {
        return null;
    }

    private void populateUi() {
        String json = FileStorage.readSavedFile(this);
        Gson gson = new Gson();
        // The saved file must hold a JSON object with a change-status entry, because the parsed
        // result is used without a null check.
        adData = gson.fromJson(json, AdDataResponse.class);
        ChangeStatus data = adData.getChangeStatus();

        // A logo that fails to load is only logged, so the text fields below are still filled.
        try {
            Glide.with(this).load(data.getAppLogo()).into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvDescription.setText(data.getDescription());
        // For example, "Title##Open" splits into two parts, so tvName shows "Title" and tvNavigate
        // shows "Open". "A##B##C" gives three parts, and "Title##" gives one because split drops
        // trailing empty strings. In both cases the whole text goes to tvNavigate and tvName is
        // left unchanged.
        if(data.getButtonText().split("##").length==2){ //SEPARATION BY ##
            String[] text= data.getButtonText().split("##");
            tvName.setText(text[0]);
            tvNavigate.setText(text[1]);
        } else {
            tvNavigate.setText(data.getButtonText());
        }
    }

    @OnClick(R.id.tvNavigate)
    public void onViewClicked() {
        openUrl(adData.getChangeStatus().getPlayStoreUrl());
    }

    private void openUrl(String playStoreURL) {
        // A null or empty URL does nothing. If startActivity fails, for example because no app
        // handles the link, the exception is swallowed.
        if (!TextUtils.isEmpty(playStoreURL)) {
            try {
                Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                storeIntent.setData(Uri.parse(playStoreURL));
                startActivity(storeIntent);
            } catch (Exception ignored) {
            }
        }
    }
}
