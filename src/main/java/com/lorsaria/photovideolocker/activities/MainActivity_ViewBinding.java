/*
 * Binds widgets of the main screen's layout to fields of a MainActivity: the toolbar, search box,
 * view pager, drawer with its navigation panel, an ArcLayout menu and a footer. Clicks from 17 of
 * these widgets go to the activity's single onViewClicked method. The constructor does every
 * lookup in one pass, so a listed id that is missing, or bound to a view of another class, fails
 * immediately. Each clickable widget is also kept in a private field here. unbind uses those
 * fields to detach listeners after it has nulled the activity's fields, and it refuses to run
 * twice.
 */
package com.lorsaria.photovideolocker.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.utils.view.ArcLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written. unbind swaps it for null, and that null marks an
   * already released binding.
   */
  private MainActivity target;

  /**
   * These 17 fields mirror the clickable widgets one for one. They let unbind remove each listener
   * regardless of the activity's own fields, which it nulls first.
   */
  private View viewIvAddData;

  private View viewIvAddFilesMenu;

  private View viewIvImagesMenu;

  private View viewIvVideosMenu;

  private View viewIvDocumentsMenu;

  private View viewIvCancel;

  private View viewLlFile;

  private View viewLlVaultSettings;

  private View viewLlShare;

  private View viewLlPrivacyPolicy;

  private View viewIvSelectVideos;

  private View viewIvSelectImages;

  private View viewIvSelectDocuments;

  private View viewLlUserConsent;

  private View viewLlInApp;

  private View viewLlLicenseDetail;

  private View viewLlRateApp;

  /**
   * target is final so the anonymous listeners can capture it. Lookups run top to bottom, so the
   * first missing id aborts the constructor: earlier fields are already assigned and later ones
   * stay unset.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field name searchView differs from its id action_search, so an error for a missing
    // action_search view reports 'searchView'. The SearchView must exist as a view under source
    // when the constructor runs.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.action_search, "field 'searchView'", SearchView.class);
    target.tvToolbarText = Utils.findRequiredViewAsType(source, R.id.tvToolbarText, "field 'tvToolbarText'", AppCompatTextView.class);
    // vpMain is only located here; this binding sets no adapter or page on it.
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vpMain, "field 'vpMain'", ViewPager.class);
    // Clickable widgets are fetched as a plain View first and cast second, so the same reference
    // can be stored for unbind and given the listener. castView throws IllegalStateException
    // naming the field if the class does not match.
    view = Utils.findRequiredView(source, R.id.ivAddData, "field 'ivAddData' and method 'onViewClicked'");
    target.ivAddData = Utils.castView(view, R.id.ivAddData, "field 'ivAddData'", AppCompatImageView.class);
    viewIvAddData = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances and re-enables it
    // with a post to the main thread. Two taps in the same frame, on this control or any other
    // debounced one, reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All 17 listeners call this same method with the tapped view, so the method must tell the
        // controls apart from v alone. For example, a tap on the videos menu icon arrives with the
        // ivVideosMenu view.
        target.onViewClicked(v);
      }
    });
    // The add-files icon and the three typed menu icons after it (images, videos, documents) each
    // get their own listener instance but identical behaviour.
    view = Utils.findRequiredView(source, R.id.ivAddFilesMenu, "field 'ivAddFilesMenu' and method 'onViewClicked'");
    target.ivAddFilesMenu = Utils.castView(view, R.id.ivAddFilesMenu, "field 'ivAddFilesMenu'", AppCompatImageView.class);
    viewIvAddFilesMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivImagesMenu, "field 'ivImagesMenu' and method 'onViewClicked'");
    target.ivImagesMenu = Utils.castView(view, R.id.ivImagesMenu, "field 'ivImagesMenu'", AppCompatImageView.class);
    viewIvImagesMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVideosMenu, "field 'ivVideosMenu' and method 'onViewClicked'");
    target.ivVideosMenu = Utils.castView(view, R.id.ivVideosMenu, "field 'ivVideosMenu'", AppCompatImageView.class);
    viewIvVideosMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDocumentsMenu, "field 'ivDocumentsMenu' and method 'onViewClicked'");
    target.ivDocumentsMenu = Utils.castView(view, R.id.ivDocumentsMenu, "field 'ivDocumentsMenu'", AppCompatImageView.class);
    viewIvDocumentsMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llfooter and navView themselves receive no listener here; only the individual rows bound
    // below do.
    target.llfooter = Utils.findRequiredViewAsType(source, R.id.llfooter, "field 'llfooter'", LinearLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    // From ivCancel to llPrivacyPolicy, clickable views are interleaved with plain lookups such as
    // tvFilesCount. The order here only decides which missing id is reported first.
    view = Utils.findRequiredView(source, R.id.ivCancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.ivCancel, "field 'ivCancel'", AppCompatImageView.class);
    viewIvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFile, "field 'llFile' and method 'onViewClicked'");
    target.llFile = Utils.castView(view, R.id.llFile, "field 'llFile'", LinearLayout.class);
    viewLlFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvFilesCount is only located; this binding never sets its text.
    target.tvFilesCount = Utils.findRequiredViewAsType(source, R.id.tvFilesCount, "field 'tvFilesCount'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llVaultSettings, "field 'llVaultSettings' and method 'onViewClicked'");
    target.llVaultSettings = Utils.castView(view, R.id.llVaultSettings, "field 'llVaultSettings'", LinearLayout.class);
    viewLlVaultSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShare, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.llShare, "field 'llShare'", LinearLayout.class);
    viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPrivacyPolicy, "field 'llPrivacyPolicy' and method 'onViewClicked'");
    target.llPrivacyPolicy = Utils.castView(view, R.id.llPrivacyPolicy, "field 'llPrivacyPolicy'", LinearLayout.class);
    viewLlPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The drawer, the arc menu container and its root, the app bar and the pager container get no
    // listeners from this binding.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // ArcLayout comes from the app's own utils.view package, so the cast succeeds only if the
    // layout inflates that class or a subclass.
    target.arcLayout = Utils.findRequiredViewAsType(source, R.id.arc_layout, "field 'arcLayout'", ArcLayout.class);
    target.flArcMenu = Utils.findRequiredViewAsType(source, R.id.flArcMenu, "field 'flArcMenu'", FrameLayout.class);
    target.rlArcLayoutRoot = Utils.findRequiredViewAsType(source, R.id.rlArcLayoutRoot, "field 'rlArcLayoutRoot'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.rlViewPagerContainer = Utils.findRequiredViewAsType(source, R.id.rlViewPagerContainer, "field 'rlViewPagerContainer'", RelativeLayout.class);
    // The three select icons are bound after the arc menu lookups but are wired exactly like the
    // earlier menu icons.
    view = Utils.findRequiredView(source, R.id.ivSelectVideos, "field 'ivSelectVideos' and method 'onViewClicked'");
    target.ivSelectVideos = Utils.castView(view, R.id.ivSelectVideos, "field 'ivSelectVideos'", AppCompatImageView.class);
    viewIvSelectVideos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectImages, "field 'ivSelectImages' and method 'onViewClicked'");
    target.ivSelectImages = Utils.castView(view, R.id.ivSelectImages, "field 'ivSelectImages'", AppCompatImageView.class);
    viewIvSelectImages = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectDocuments, "field 'ivSelectDocuments' and method 'onViewClicked'");
    target.ivSelectDocuments = Utils.castView(view, R.id.ivSelectDocuments, "field 'ivSelectDocuments'", AppCompatImageView.class);
    viewIvSelectDocuments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivDrawerIcon = Utils.findRequiredViewAsType(source, R.id.ivDrawerIcon, "field 'ivDrawerIcon'", AppCompatImageView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // viewTransparent and viewTransparent1 are taken as a plain View with no cast, so a widget of
    // any class at those ids is accepted.
    target.viewTransparent = Utils.findRequiredView(source, R.id.viewTransparent, "field 'viewTransparent'");
    target.viewTransparent1 = Utils.findRequiredView(source, R.id.viewTransparent1, "field 'viewTransparent1'");
    // The last four clickable rows, for user consent, in-app, license detail and rate app, close
    // the constructor. rlAds above them has no listener.
    view = Utils.findRequiredView(source, R.id.llUserConsent, "field 'llUserConsent' and method 'onViewClicked'");
    target.llUserConsent = Utils.castView(view, R.id.llUserConsent, "field 'llUserConsent'", LinearLayout.class);
    viewLlUserConsent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llInApp, "field 'llInApp' and method 'onViewClicked'");
    target.llInApp = Utils.castView(view, R.id.llInApp, "field 'llInApp'", LinearLayout.class);
    viewLlInApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLicenseDetail, "field 'llLicenseDetail' and method 'onViewClicked'");
    target.llLicenseDetail = Utils.castView(view, R.id.llLicenseDetail, "field 'llLicenseDetail'", LinearLayout.class);
    viewLlLicenseDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRateApp, "field 'llRateApp' and method 'onViewClicked'");
    target.llRateApp = Utils.castView(view, R.id.llRateApp, "field 'llRateApp'", LinearLayout.class);
    viewLlRateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the binding in two phases: first all activity fields are set to null, then every
   * stored widget's listener is removed and its reference dropped.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Throws on a second call, since the first call left target null, so callers must unbind once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so if a later step fails, another call is rejected rather than repeating part
    // of the cleanup.
    this.target = null;

    // After this block the activity sees null in every bound field, so its code that runs after
    // unbind must expect null here.
    target.toolbar = null;
    target.searchView = null;
    target.tvToolbarText = null;
    target.vpMain = null;
    target.ivAddData = null;
    target.ivAddFilesMenu = null;
    target.ivImagesMenu = null;
    target.ivVideosMenu = null;
    target.ivDocumentsMenu = null;
    target.llfooter = null;
    target.navView = null;
    target.ivCancel = null;
    target.llFile = null;
    target.tvFilesCount = null;
    target.llVaultSettings = null;
    target.llShare = null;
    target.llPrivacyPolicy = null;
    target.drawerLayout = null;
    target.arcLayout = null;
    target.flArcMenu = null;
    target.rlArcLayoutRoot = null;
    target.appBarLayout = null;
    target.rlViewPagerContainer = null;
    target.ivSelectVideos = null;
    target.ivSelectImages = null;
    target.ivSelectDocuments = null;
    target.ivDrawerIcon = null;
    target.rlAds = null;
    target.viewTransparent = null;
    target.viewTransparent1 = null;
    target.llUserConsent = null;
    target.llInApp = null;
    target.llLicenseDetail = null;
    target.llRateApp = null;

    // Detaching matters because each listener holds the captured target. A widget that outlived
    // this binding would otherwise keep the MainActivity reachable through its click listener.
    viewIvAddData.setOnClickListener(null);
    viewIvAddData = null;
    viewIvAddFilesMenu.setOnClickListener(null);
    viewIvAddFilesMenu = null;
    viewIvImagesMenu.setOnClickListener(null);
    viewIvImagesMenu = null;
    viewIvVideosMenu.setOnClickListener(null);
    viewIvVideosMenu = null;
    viewIvDocumentsMenu.setOnClickListener(null);
    viewIvDocumentsMenu = null;
    viewIvCancel.setOnClickListener(null);
    viewIvCancel = null;
    viewLlFile.setOnClickListener(null);
    viewLlFile = null;
    viewLlVaultSettings.setOnClickListener(null);
    viewLlVaultSettings = null;
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
    viewLlPrivacyPolicy.setOnClickListener(null);
    viewLlPrivacyPolicy = null;
    viewIvSelectVideos.setOnClickListener(null);
    viewIvSelectVideos = null;
    viewIvSelectImages.setOnClickListener(null);
    viewIvSelectImages = null;
    viewIvSelectDocuments.setOnClickListener(null);
    viewIvSelectDocuments = null;
    viewLlUserConsent.setOnClickListener(null);
    viewLlUserConsent = null;
    viewLlInApp.setOnClickListener(null);
    viewLlInApp = null;
    viewLlLicenseDetail.setOnClickListener(null);
    viewLlLicenseDetail = null;
    // llRateApp is the last of the 17. A new clickable binding needs a field, a listener in the
    // constructor and a matching pair of lines here, or its widget keeps the activity referenced.
    viewLlRateApp.setOnClickListener(null);
    viewLlRateApp = null;
  }
}
