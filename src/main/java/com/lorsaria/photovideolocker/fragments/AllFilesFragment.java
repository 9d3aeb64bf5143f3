/*
 * Lists the entries of the three hidden vault folders and lets the user open, share, restore,
 * delete or inspect one through a bottom sheet, or pick several at once through an action mode.
 * onResume calls refreshItems, which rescans the folders through loadVaultFiles into the list the
 * adapter reports, then sorts it with the adapter's createdDescending comparator. Item clicks
 * either open the sheet or, in selection mode, toggle the item while keeping selectedItems,
 * selectedUris, selectedCount and selectedSize in step. Restoring copies files through
 * AppUtils.copyFromVault into the document tree saved in AppPref under "treeUri". When none is
 * saved and secondary storage exists, the folder picker runs first and onActivityResult finishes
 * the copy from fields filled beforehand.
 */
package com.lorsaria.photovideolocker.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import app.util.AppDialogs;
import app.util.AppConstants;
import app.util.AppUtils;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.activities.MainActivity;
import com.lorsaria.photovideolocker.adapters.DetailsAdapter;
import com.lorsaria.photovideolocker.datalayers.model.VaultData;
import com.lorsaria.photovideolocker.datalayers.model.VaultDataStorage;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;
import com.lorsaria.photovideolocker.datalayers.storage.QueryClass;
import com.lorsaria.photovideolocker.utils.view.CustomRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * setupAdapter passes this fragment to the adapter twice, once for each listener interface, so all
 * item taps come back through onItemClick, onItemLongClick and onIdentifierClick.
 */
public class AllFilesFragment extends BaseFragment implements DetailsAdapter.IdentifierClickListener, DetailsAdapter.ItemActionListener {

    /**
     * Handed to rvDetails in setupAdapter as its empty view, and filled with text and image by
     * setEmptyData when no files are found.
     */
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    /**
     * Kept across calls to newInstance until the fragment is destroyed.
     */
    private static AllFilesFragment instance = null;

    /**
     * Stored under "TAG" in the arguments bundle built by newInstance.
     */
    public static final String className = AllFilesFragment.class.getSimpleName();

    @BindView(R.id.rvDetails)
    CustomRecyclerView rvDetails;

    /**
     * Public so other code can reach it. vaultFiles is re-read from it after every clearItems or
     * setItems call, so the positions the adapter reports index the list it holds.
     */
    public DetailsAdapter adapter;

    /**
     * Read from the "PAGE_NO" argument in onCreate and passed on to the adapter; stays 0 when
     * there are no arguments.
     */
    private int pageNo;
    private View rootView;
    private AppPref prefs;
    private QueryClass queryHelper;

    /**
     * Positions given by the adapter callbacks and captured by the bottom sheet actions are
     * indexes into this list.
     */
    public List<VaultData> vaultFiles = new ArrayList<>();
    /**
     * The four selection fields change together. Checking an item adds its URI, its record and its
     * size and raises the count by one; unchecking undoes each of these. Only clearSelection
     * resets all four.
     */
    private int selectedCount = 0;
    private long selectedSize = 0;
    private List<VaultData> selectedItems = new ArrayList<>();
    /**
     * Entries are built with getShareUri and removed by equality, so removing depends on
     * getShareUri giving an equal URI for the same path.
     */
    private ArrayList<Uri> selectedUris = new ArrayList<>();

    private ActionMode.Callback actionModeCallback;
    private ActionMode actionMode;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Both are overwritten by each showBottomSheet call. The sheet actions use them to hide the
     * sheet before they act.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Set by select all. Unchecking any single item afterwards clears it and turns the first menu
     * item back into "select all".
     */
    private boolean allSelected;
    /**
     * While true, item clicks toggle selection and identifier clicks are ignored; otherwise both
     * open the bottom sheet.
     */
    public boolean selectionMode;

    /**
     * Only the first call builds the fragment. Later calls, until it is destroyed, return the same
     * static instance and ignore their pageNo.
     */
    public static AllFilesFragment newInstance(int pageNo) {
        // Arguments are attached only when a new fragment is built, so the first caller's pageNo
        // holds for its whole life.
        if (instance == null) {
            instance = new AllFilesFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("PAGE_NO", pageNo);
            bundle.putString("TAG", className);
            instance.setArguments(bundle);
        }
        return instance;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_details;
    }

    private void setupAdapter() {
        // Created over the current vaultFiles, which is still empty here because refreshItems
        // first runs from onResume, after onViewCreated.
        adapter = new DetailsAdapter(getActivity(), vaultFiles, pageNo, this, this);
        rvDetails.setAdapter(adapter);
        rvDetails.setEmptyView(llEmptyViewMain);
    }

    private void showBottomSheet(int position) {
        // Each call inflates a fresh sheet; handlers from earlier sheets are not reused.
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        View bottomSheet = getLayoutInflater().inflate(R.layout.layout_bottom_sheet, null);
        bottomSheetDialog.setContentView(bottomSheet);
        // The sheet's parent only exists once setContentView has run, which is why the behavior is
        // read after it; its layout params carry the BottomSheetBehavior that the actions and the
        // arrow button drive.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) bottomSheet.getParent()).getLayoutParams();
        bottomSheetBehavior = (BottomSheetBehavior) params.getBehavior();
        ((View) bottomSheet.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        AppCompatImageView expandSheet = bottomSheetDialog.findViewById(R.id.ivExpandSheetView);
        // Opens fully expanded each time, and the arrow points down to show that a tap collapses
        // it.
        bottomSheetDialog.setOnShowListener(dialogInterface -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            expandSheet.setImageDrawable(ContextCompat.getDrawable(getActivity(), android.R.drawable.arrow_down_float));
        });

        expandSheet.setOnClickListener(view -> {
            // The arrow hides the sheet only from the expanded state; in any other state a tap
            // does nothing.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                expandSheet.setImageDrawable(ContextCompat.getDrawable(getActivity(), android.R.drawable.arrow_up_float));
            }
        });

        // The row is read once for the header. The action handlers below capture the position, not
        // the record, so they act on whatever sits at that index when tapped.
        VaultData fileDetail = vaultFiles.get(position);

        AppCompatTextView fileName = bottomSheetDialog.findViewById(R.id.tvFileName);
        AppCompatTextView fileSize = bottomSheetDialog.findViewById(R.id.tvFileSize);
        AppCompatImageView image = bottomSheetDialog.findViewById(R.id.ivBottomSheet);

        RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(fileDetail.getFilePath());
        // Thumbnail is cropped to fill and decoded at 150 by 150 pixels instead of full size.
        requestBuilder.apply(new RequestOptions().centerCrop().override(150, 150));
        requestBuilder.into(image);

        fileName.setText(fileDetail.getFileName());
        fileSize.setText(AppUtils.formatSize(fileDetail.getSize()));

        LinearLayout openWithLayout = bottomSheetDialog.findViewById(R.id.llOpenWith);
        AppCompatTextView openWith = bottomSheetDialog.findViewById(R.id.tvOpenWith);
        AppCompatImageView openWithIcon = bottomSheetDialog.findViewById(R.id.ivOpenWith);
        // Row, label and icon share one handler so a tap anywhere on the option works; the same
        // pattern repeats for each option below.
        openWithLayout.setOnClickListener(view -> openFile(position));
        openWith.setOnClickListener(view -> openFile(position));
        openWithIcon.setOnClickListener(view -> openFile(position));

        LinearLayout decryptLayout = bottomSheetDialog.findViewById(R.id.llDecryptExport);
        AppCompatTextView decrypt = bottomSheetDialog.findViewById(R.id.tvDecryptExport);
        AppCompatImageView decryptIcon = bottomSheetDialog.findViewById(R.id.ivDecryptExport);
        decryptLayout.setOnClickListener(view -> decryptItem(position));
        decrypt.setOnClickListener(view -> decryptItem(position));
        decryptIcon.setOnClickListener(view -> decryptItem(position));

        LinearLayout shareLayout = bottomSheetDialog.findViewById(R.id.llShare);
        AppCompatTextView share = bottomSheetDialog.findViewById(R.id.tvShareFile);
        AppCompatImageView shareIcon = bottomSheetDialog.findViewById(R.id.ivShare);
        shareLayout.setOnClickListener(view -> shareFile(position));
        share.setOnClickListener(view -> shareFile(position));
        shareIcon.setOnClickListener(view -> shareFile(position));

        LinearLayout deleteLayout = bottomSheetDialog.findViewById(R.id.llDeleteFromVault);
        AppCompatTextView delete = bottomSheetDialog.findViewById(R.id.tvDeleteFromVault);
        AppCompatImageView deleteIcon = bottomSheetDialog.findViewById(R.id.ivDeleteFromVault);
        deleteLayout.setOnClickListener(view -> deleteItem(position));
        delete.setOnClickListener(view -> deleteItem(position));
        deleteIcon.setOnClickListener(view -> deleteItem(position));

        LinearLayout detailsLayout = bottomSheetDialog.findViewById(R.id.llDetails);
        AppCompatTextView details = bottomSheetDialog.findViewById(R.id.tvDetails);
        AppCompatImageView detailsIcon = bottomSheetDialog.findViewById(R.id.ivDetails);
        detailsLayout.setOnClickListener(view -> showDetails(position));
        details.setOnClickListener(view -> showDetails(position));
        detailsIcon.setOnClickListener(view -> showDetails(position));

        bottomSheetDialog.show();
    }

    private void openFile(int position) {
        // Hides the sheet first so it does not stay on screen above the viewer.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        // If the path cannot be read, fileToView stays null. Building the URI from it then throws
        // inside the next try, which ends in the toast.
        File fileToView = null;
        try {
            fileToView = new File(vaultFiles.get(position).getFilePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // From Android N on, exposing a file URI to another app throws
            // FileUriExposedException, so a content URI from the app's FileProvider authority is
            // used there; earlier versions accept a plain file URI.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getActivity(), "com.lorsaria.photovideolocker.provider", fileToView)
                    : Uri.fromFile(fileToView);

            // The stored MIME type lets the system pick a matching viewer, and the grant flags let
            // it read the content URI.
            intent.setDataAndType(uri, vaultFiles.get(position).getMimeType());

            startActivity(intent);
        } catch (Exception e) {
            showToast("Unable to open...", true);
        }
    }

    private void shareFile(int position) {
        if (bottomSheetDialog.isShowing())
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, getShareUri(vaultFiles.get(position).getFilePath()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
    }

    private void showDetails(int position) {
        if (bottomSheetDialog.isShowing())
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // A new dialog is built for each call.
        Dialog displayDialog = new Dialog(getActivity());
        displayDialog.setContentView(R.layout.layout_dialog_display_details);
        queryHelper.getFileDetail(vaultFiles.get(position).getFileName());

        VaultData file = vaultFiles.get(position);

        AppCompatButton okButton = displayDialog.findViewById(R.id.btnOkay);
        AppCompatTextView name = displayDialog.findViewById(R.id.tvName);
        AppCompatTextView path = displayDialog.findViewById(R.id.tvLocation);
        AppCompatTextView size = displayDialog.findViewById(R.id.tvSize);
        AppCompatTextView date = displayDialog.findViewById(R.id.tvModifiedDate);

        // Fields are filled when the dialog shows, from the record at position. The date shown is
        // the createdAt text that loadVaultFiles built from the file's last-modified time.
        displayDialog.setOnShowListener(dialogInterface -> {
            name.setText(file.getFileName());
            path.setText(file.getFilePath());
            size.setText(AppUtils.formatSize(vaultFiles.get(position).getSize()));
            date.setText(vaultFiles.get(position).getCreatedAt());
        });

        okButton.setOnClickListener(view -> displayDialog.dismiss());

        displayDialog.show();
    }

    /**
     * Appends to vaultFiles without clearing it; refreshItems empties the adapter's list first so
     * entries are not doubled.
     */
    private void loadVaultFiles() {

        List<File> tempList = new ArrayList<>();

        // mkdir makes only the last folder of the path, so the folder is created only when its
        // parent already exists.
        File videoFolder = new File(AppConstants.videoHiddenDirPath);
        if (!videoFolder.exists()) {
            videoFolder.mkdir();
        }

        // listFiles returns null when the path is not a readable directory, so the null check
        // guards addAll.
        if (videoFolder.listFiles() != null)
            Collections.addAll(tempList, videoFolder.listFiles());

        File imageFolder = new File(AppConstants.imageHiddenDirPath);
        if (!imageFolder.exists()) {
            imageFolder.mkdir();
        }

        if (imageFolder.listFiles() != null)
            Collections.addAll(tempList, imageFolder.listFiles());

        File fileFolder = new File(AppConstants.fileHiddenDirPath);
        if (!fileFolder.exists()) {
            fileFolder.mkdir();
        }

        if (fileFolder.listFiles() != null)
            Collections.addAll(tempList, fileFolder.listFiles());

        // Entries arrive in folder order: videos, then images, then other files. refreshItems
        // sorts them afterwards.
        if (tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); i++) {
                VaultData fileDetail = new VaultData();
                fileDetail.setFileName(tempList.get(i).getName());
                fileDetail.setFilePath(tempList.get(i).getAbsolutePath());
                // The absolute path parsed as a URI and turned back into a string, so "/a/b.jpg"
                // is stored unchanged as the query URI.
                fileDetail.setQueryUri(Uri.parse(tempList.get(i).getAbsolutePath()).toString());
                fileDetail.setMimeType(AppUtils.getExtensionOrMimeType(tempList.get(i).getAbsolutePath(), false));
                fileDetail.setSize(tempList.get(i).length());
                fileDetail.setExtension(AppUtils.getExtensionOrMimeType(tempList.get(i).getAbsolutePath(), true));
                fileDetail.setCreatedAt(AppUtils.formatLastModified(tempList.get(i), getActivity()));
                // The type is the part before the slash, e.g. "image/jpeg" gives "image"; rows
                // whose MIME type is null keep no type.
                if (fileDetail.getMimeType() != null)
                    fileDetail.setType(fileDetail.getMimeType().substring(0, fileDetail.getMimeType().indexOf('/')));
                // Every row starts unchecked, so a rescan drops any earlier checks.
                fileDetail.setChecked(false);
                vaultFiles.add(fileDetail);
            }
        }
    }

    private void decryptItem(int position) {
        // Hides the sheet if one is showing before restoring starts.
        if (bottomSheetBehavior != null && bottomSheetDialog.isShowing()) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        // These fields are shared with decryptItems and onActivityResult, so they are cleared to
        // keep an earlier restore's files out of this one.
        selectedFiles.clear();
        parentPaths.clear();

        VaultData encryptedFile = vaultFiles.get(position);
        // The stored record is looked up by file name to learn where the file originally lived.
        VaultDataStorage file = queryHelper.getFileDetail(encryptedFile.getFileName());
        selectedFiles.add(new File(encryptedFile.getFilePath()));
        decryptSize = encryptedFile.getSize();

        // The original folder keeps its trailing slash, e.g. "/storage/emulated/0/DCIM/a.jpg"
        // gives "/storage/emulated/0/DCIM/". With no stored path the app's default locker folder
        // is used.
        if (file.getFilePath() != null) {
            parentPaths.add(file.getFilePath().substring(0, file.getFilePath().lastIndexOf('/') + 1));
        } else {
            parentPaths.add(AppConstants.photoVideoLockerDirPath);
        }
        // An empty saved value means no tree has been chosen yet.
        if (prefs.getValue("treeUri","").equalsIgnoreCase("")) {

            if (AppUtils.hasSecondaryStorage()) {
                // With secondary storage present the copy waits for the picker; onActivityResult
                // runs it with the fields set above.
                openTreePicker();
            } else {
                Uri treeUri = Uri.parse(prefs.getValue("treeUri",""));
                DocumentFile pickedDir = null;
                documentFiles.clear();
                try{
                    pickedDir = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), treeUri);
                    documentFiles.add(pickedDir);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The success message reports this one file's formatted size and the path handed
                // back by copyFromVault.
                AppUtils.copyFromVault(getActivity(), pickedDir, queryHelper, selectedFiles, parentPaths, path -> showSuccess(getString(R.string.all_files_decrypted_successfully), getString(R.string.success_unlock_description_message, AppUtils.formatSize(encryptedFile.getSize()), path)));
            }
        } else {
            // A tree was chosen earlier, so the copy goes straight into it without asking again.
            documentFiles.clear();
            Uri treeUri = Uri.parse(prefs.getValue("treeUri",""));
            DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), treeUri);
            documentFiles.add(pickedDir);
            AppUtils.copyFromVault(getActivity(), pickedDir, queryHelper, selectedFiles, parentPaths, path -> showSuccess(getString(R.string.all_files_decrypted_successfully), getString(R.string.success_unlock_description_message, AppUtils.formatSize(encryptedFile.getSize()), path)));
        }
    }

    /**
     * Holds at most one entry: every add is preceded by clear in the same method.
     */
    ArrayList<DocumentFile> documentFiles = new ArrayList<>();

    /**
     * After confirmation, removes the record and the file. The entry leaves the adapter even if
     * the file delete fails, but the selection totals are adjusted only when it succeeded and the
     * file was selected.
     */
    private void deleteItem(int position) {
        AppDialogs.showDeleteFileDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is read when the user confirms, using the position captured when the
                // sheet was built.
                VaultData file = vaultFiles.get(position);
                // The database record is removed before the file itself.
                queryHelper.deleteFileFromVault(file.getFileName());
                boolean deleteSuccess = new File(file.getFilePath()).delete();
                adapter.removeItem(file);
                if (deleteSuccess && selectedItems.remove(file)) {
                    selectedSize -= file.getSize();
                    selectedUris.remove(getShareUri(file.getFilePath()));
                }
                ((MainActivity) getActivity()).refreshFragments();
                // The sheet is hidden only after the delete has run, so it stays visible while the
                // confirmation dialog is up.
                if (bottomSheetDialog.isShowing())
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public void refreshItems() {
        // Empties the adapter's list and reads it back, so loadVaultFiles fills the same list the
        // adapter reports.
        adapter.clearItems();
        vaultFiles = adapter.getItems();
        loadVaultFiles();

        // With nothing found, the recycler view shows the empty message and image instead of rows.
        if (vaultFiles.size() == 0) {
            rvDetails.setEmptyData(getString(R.string.no_files_encrypted_yet), getString(R.string.tap_button_to_secure_new_files), R.drawable.img_no_data, false);
        } else {
            // Reveals the first item of the activity's options menu, when that menu exists, once
            // there is at least one file.
            if (((MainActivity) getActivity()).optionsMenu != null)
                ((MainActivity) getActivity()).optionsMenu.getItem(0).setVisible(true);

            // The list is handed back to the adapter and read again so the fragment keeps indexing
            // what the adapter holds.
            adapter.setItems(vaultFiles);
            vaultFiles = adapter.getItems();
        }
        // Sorted in place after the adapter has been given the list.
        Collections.sort(vaultFiles, DetailsAdapter.createdDescending);
    }

    private void deleteSelected() {
        AppDialogs.showDeleteFileDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each selected record is removed from the database, from disk and from the
                // adapter, and the activity's pages are refreshed after every item.
                for (VaultData file : selectedItems) {
                    queryHelper.deleteFileFromVault(file.getFileName());
                    File fileToDelete = new File(file.getFilePath());
                    fileToDelete.delete();
                    adapter.removeItem(file);
                    ((MainActivity) getActivity()).refreshFragments();
                }
                // selectedCount is not reset here; finishSelection ends the action mode, whose
                // onDestroyActionMode runs clearSelection and zeroes it.
                selectedItems.clear();
                selectedSize = 0;
                selectedUris.clear();
                finishSelection();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Unchecks every row and zeroes all four selection fields, then ends the action mode if one is
     * active.
     */
    public void clearSelection() {
        for (VaultData file : vaultFiles) {
            file.setChecked(false);
        }
        selectedItems.clear();
        selectedUris.clear();
        selectedCount = 0;
        selectedSize = 0;

        if (adapter != null) {
            // Handing the list back to the adapter lets it redraw the rows without their checks;
            // skipped before setupAdapter has run.
            adapter.setItems(vaultFiles);
            vaultFiles = adapter.getItems();
        }

        // When called from onDestroyActionMode, actionMode is already null, so finishSelection
        // does nothing.
        selectionMode = false;
        finishSelection();
    }

    /**
     * These are parallel lists: parentPaths.get(i) is the restore folder for selectedFiles.get(i).
     * They are fields rather than locals because onActivityResult copies them once the folder
     * picker returns, and reports decryptSize, as the selection is cleared by then.
     */
    List<String> parentPaths = new ArrayList<>();
    List<File> selectedFiles = new ArrayList<>();
    private long decryptSize;

    /**
     * The parameters shadow the fields of the same names; the action mode passes those fields in.
     */
    private void decryptItems(List<VaultData> selectedItems, long selectedSize) {
        parentPaths.clear();
        selectedFiles.clear();
        // Kept in a field so the success message after the folder picker can still report the
        // total once the selection is gone.
        decryptSize = selectedSize;

        for (int i = 0; i < selectedItems.size(); i++) {
            VaultData encryptedFile = selectedItems.get(i);
            queryHelper.getFileDetail(encryptedFile.getFileName());
            selectedFiles.add(new File(encryptedFile.getFilePath()));
            // Unlike decryptItem, every file goes to the default locker folder and not to its
            // original folder.
            parentPaths.add(AppConstants.photoVideoLockerDirPath);
        }

        // Same choice as decryptItem: with no saved tree, the picker is shown when secondary
        // storage exists; otherwise the copy runs at once.
        if (prefs.getValue("treeUri","").equalsIgnoreCase("")) {

            if (AppUtils.hasSecondaryStorage()) {
                openTreePicker();
            } else {
                documentFiles.clear();
                Uri treeUri = Uri.parse(prefs.getValue("treeUri",""));
                DocumentFile pickedDir = null;
                try{
                    pickedDir = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), treeUri);
                    documentFiles.add(pickedDir);
                }catch (Exception e){
                    e.printStackTrace();
                }


                // The message shows the total selected size passed in, not each file's size.
                AppUtils.copyFromVault(getActivity(), pickedDir, queryHelper, selectedFiles, parentPaths, path -> showSuccess(getString(R.string.all_files_decrypted_successfully), getString(R.string.success_unlock_description_message, AppUtils.formatSize(selectedSize), path)));

            }
        } else {
            // A saved tree is reused directly for the whole batch.
            documentFiles.clear();
            Uri treeUri = Uri.parse(prefs.getValue("treeUri",""));
            DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), treeUri);
            documentFiles.add(pickedDir);
            AppUtils.copyFromVault(getActivity(), pickedDir, queryHelper, selectedFiles, parentPaths, path -> showSuccess(getString(R.string.all_files_decrypted_successfully), getString(R.string.success_unlock_description_message, AppUtils.formatSize(selectedSize), path)));

        }
        // Ends the action mode at once. This clears the selection fields but not selectedFiles or
        // parentPaths, so a copy still waiting on the picker keeps its list.
        finishSelection();
    }

    public void openTreePicker() {

        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // This extra asks the system picker to show every storage volume. If building or
            // starting the request throws, the catch block retries without it.
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Request code 42; onActivityResult acts on any successful result.
            startActivityForResult(intent, 42);
        } catch (Throwable e) {
            Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(i, 42);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled picker does nothing, and the pending files stay in the fields until the next
        // restore clears them.
        if (resultCode == Activity.RESULT_OK) {

            Uri treeUri = resultData.getData();
            // Grants read and write on the chosen tree to this app's own package.
            getContext().grantUriPermission(getActivity().getPackageName(), treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Persisting the grant keeps the saved treeUri usable after the app restarts, so
                // later restores can skip the picker.
                getContext().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                documentFiles.clear();
                // The tree document id names the volume and, after a colon, a folder inside it.
                // For example "primary:Pictures" splits into two parts and is refused.
                final String docId = DocumentsContract.getTreeDocumentId(treeUri);
                String[] split = docId.split(":");
                // Only the root of a volume other than the primary storage is accepted
                if (split.length == 1 && !split[0].equalsIgnoreCase("primary")) {
                    // Only an accepted tree is saved, so a refused choice leaves "treeUri" empty
                    // and the next restore asks again.
                    prefs.setValue("treeUri", String.valueOf(treeUri));
                    DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), treeUri);
                    documentFiles.add(pickedDir);
                    // Copies the files and folders gathered before the picker opened, and reports
                    // decryptSize.
                    AppUtils.copyFromVault(getActivity(), pickedDir, queryHelper, selectedFiles, parentPaths, path -> showSuccess(getString(R.string.all_files_decrypted_successfully), getString(R.string.success_unlock_description_message, AppUtils.formatSize(decryptSize), path)));
                } else {
                    // The dialog's button reopens the picker, so the user can try again until a
                    // volume root is chosen.
                    AppDialogs.showSdCardPathDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTreePicker();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageNo stays 0 when the fragment has no arguments.
        if (getArguments() != null) {
            pageNo = getArguments().getInt("PAGE_NO", 0);
        }

        // Both helpers are shared instances obtained through the application context.
        prefs = AppPref.getInstance(getContext().getApplicationContext());
        queryHelper = QueryClass.getInstance(getActivity().getApplicationContext());
    }

    /**
     * A destroyed fragment is not handed out again, so the next newInstance builds a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onResume() {
        // Rescans the vault each time the fragment resumes, so files added or removed elsewhere
        // appear without a manual refresh.
        refreshItems();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Item size may change with content, so fixed-size optimisation is turned off.
        rvDetails.setHasFixedSize(false);
        setupAdapter();
        // One callback object is reused for every action mode this fragment starts.
        actionModeCallback = new ActionModeCallback();
    }

    @Override
    public void onItemClick(int position, View view) {
        if (selectionMode) {
            // Worked case: item A of 2 MB is long-pressed (count 1, 2 MB), then B of 3 MB is
            // tapped (count 2, 5 MB). Tapping A gives count 1 and 3 MB, and tapping B brings the
            // count to 0, which ends the selection.
            if (!vaultFiles.get(position).isChecked()) {
                vaultFiles.get(position).setChecked(true);
                // The view passed by the adapter works as the check mark: visible when checked,
                // gone when not.
                view.setVisibility(View.VISIBLE);
                selectedCount += 1;
                selectedUris.add(getShareUri(vaultFiles.get(position).getFilePath()));
                selectedItems.add(vaultFiles.get(position));
                selectedSize += vaultFiles.get(position).getSize();
            } else {
                vaultFiles.get(position).setChecked(false);
                view.setVisibility(View.GONE);
                // Unchecking anything after select all turns the first menu item back into "select
                // all", so its next tap selects again.
                if (allSelected) {
                    allSelected = false;
                    actionMode.getMenu().getItem(0).setTitle(getString(R.string.select_all));
                    actionMode.getMenu().getItem(0).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_select_all));
                }
                selectedCount -= 1;
                selectedUris.remove(getShareUri(vaultFiles.get(position).getFilePath()));
                selectedItems.remove(vaultFiles.get(position));
                selectedSize -= vaultFiles.get(position).getSize();

                // Unchecking the last item leaves selection mode, ends the action mode and asks
                // the activity to rebuild its options menu.
                if (selectedCount == 0) {
                    selectionMode = false;
                    selectedItems.clear();
                    selectedUris.clear();
                    selectedSize = 0;
                    finishSelection();
                    getActivity().invalidateOptionsMenu();
                }
            }
            // Still updates the title after the last uncheck; updateSelectionTitle skips this once
            // actionMode is null.
            updateSelectionTitle(selectedCount);

        } else {
            showBottomSheet(position);
        }
    }

    /**
     * Starts the action mode and checks the pressed item. updateSelectionTitle does nothing until
     * actionMode is set by the callback's onCreateActionMode.
     */
    @Override
    public void onItemLongClick(int position, View view) {
        ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        // The pressed item joins the selection the same way a tap does in selection mode.
        selectedUris.add(getShareUri(vaultFiles.get(position).getFilePath()));
        selectedItems.add(vaultFiles.get(position));
        selectedSize += vaultFiles.get(position).getSize();
        selectedCount += 1;
        selectionMode = true;
        vaultFiles.get(position).setChecked(true);
        view.setVisibility(View.VISIBLE);
        updateSelectionTitle(selectedCount);
    }

    @Override
    public void onIdentifierClick(int position) {
        // In selection mode this tap is ignored, so the sheet never opens over an active
        // selection.
        if (!selectionMode) {
            showBottomSheet(position);
        }
    }

    private void updateSelectionTitle(int selectedCount) {
        // Does nothing until onCreateActionMode has stored the mode, or after it has ended.
        if (actionMode != null) {
            // Only a count of exactly 1 uses the singular text; 0 and anything above 1 use the
            // plural one.
            if (selectedCount == 1) {
                actionMode.setTitle(getString(R.string.single_selection, selectedCount));

            } else {
                actionMode.setTitle(getString(R.string.multiple_selection, selectedCount));
            }
        }
    }

    private void finishSelection() {
        // Ending the mode triggers onDestroyActionMode, which runs clearSelection.
        if (actionMode != null)
            actionMode.finish();
    }

    /**
     * With no files, hides the activity's search view and shows the empty message; otherwise shows
     * the search view again.
     */
    public void updateEmptyState() {
        if (vaultFiles.size() == 0) {
            if (((MainActivity) getActivity()).searchView != null)
                ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);

            rvDetails.setEmptyData(getString(R.string.no_files_encrypted_yet), getString(R.string.tap_button_to_secure_new_files), R.drawable.img_no_data, false);

        } else {
            if (((MainActivity) getActivity()).searchView != null)
                ((MainActivity) getActivity()).searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onCreateActionMode inflates the selection menu and stores the mode so the fragment can
     * retitle and end it. onPrepareActionMode returns false, so the menu is left unchanged on each
     * prepare.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_selected, menu);
            actionMode = mode;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Decrypt returns true and the other options return false.
            switch (item.getItemId()) {
                case R.id.action_decrypt:
                    // With nothing selected, decrypt does nothing. Otherwise it asks twice, first
                    // with the total size and item count, then through the restore dialog, before
                    // decryptItems runs and the mode ends.
                    if (selectedItems.size() > 0) {
                        AppDialogs.showConfirmationDialog(getActivity(), R.drawable.img_confirmation_negative, AppUtils.formatSize(selectedSize), getString(R.string.items_ready_to_decrypt, selectedItems.size()), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppDialogs.showRestoreDialog(getActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view1) {
                                        decryptItems(selectedItems, selectedSize);
                                        mode.finish();
                                    }
                                });
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                    return true;
                case R.id.menu_share:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    // Sends every selected URI in one multiple-stream intent.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUris);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("*/*");
                    startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
                    // Starting the share also ends the selection.
                    AllFilesFragment.this.clearSelection();
                    break;

                case R.id.menu_select_all:
                    // The item's current title decides the branch: while it reads "select all", a
                    // tap selects everything; otherwise it clears the selection.
                    if (item.getTitle().toString().equals(getString(R.string.select_all))) {
                        // Totals are reset before the loop so already checked items are not
                        // counted twice. With three files of 1, 2 and 4 MB, the count becomes 3
                        // and the size 7 MB.
                        selectedCount = 0;
                        selectedSize = 0;
                        selectedItems.clear();
                        selectedUris.clear();

                        for (VaultData file : vaultFiles) {
                            selectedItems.add(file);
                            selectedSize += file.getSize();
                            selectedUris.add(getShareUri(file.getFilePath()));
                            file.setChecked(true);
                            selectedCount += 1;
                        }
                        updateSelectionTitle(selectedCount);
                        // Handing the list back to the adapter redraws every row as checked.
                        adapter.setItems(vaultFiles);
                        vaultFiles = adapter.getItems();
                        selectionMode = true;
                        item.setTitle(getString(R.string.deselect_all));
                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_deselect_all));
                        allSelected = true;
                    } else {
                        // clearSelection ends the action mode as well as unchecking every row.
                        AllFilesFragment.this.clearSelection();
                        updateSelectionTitle(selectedCount);
                        item.setTitle(getString(R.string.select_all));
                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_select_all));
                        allSelected = false;
                    }
                    break;

                case R.id.menu_delete:
                    // Removal happens only after the user confirms in deleteSelected's dialog.
                    AllFilesFragment.this.deleteSelected();
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Every way out of the action mode, including back, drops the selection. The mode is
            // over, so clearSelection does not finish it again.
            actionMode = null;
            AllFilesFragment.this.clearSelection();
        }
    }

}
