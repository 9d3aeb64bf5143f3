/*
 * Shows the files in the vault's hidden directory as a list, opens a file when tapped, and runs a
 * selection mode for sharing, deleting or decrypting several files at once. loadFilesFromVault
 * turns each file on disk into a VaultData entry and refreshFileList hands them to the
 * DetailsAdapter. The adapter's click callbacks update the selection state (selectedFiles,
 * selectedUris, selectedCount, selectedSize), which the action-mode menu reads. Decryption fills
 * fileObjects and parentPaths first. It then either copies at once or opens a folder picker, and
 * onActivityResult does the copy after the user picks. clearSelection and onDestroyActionMode
 * reset the selection when the action mode ends.
 */
package com.lorsaria.photovideolocker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import app.callback.DecryptCallback;
import app.util.AppConstants;
import app.util.AppDialogs;
import app.util.AppUtils;

import butterknife.BindView;

import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.activities.MainActivity;
import com.lorsaria.photovideolocker.adapters.DetailsAdapter;
import com.lorsaria.photovideolocker.datalayers.model.VaultData;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;
import com.lorsaria.photovideolocker.datalayers.storage.QueryClass;
import com.lorsaria.photovideolocker.utils.view.CustomRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentsFragment extends BaseFragment implements DetailsAdapter.ItemActionListener {

    /*--------------------------------------------------------------------------------------------*
     *
     *                                  VARIABLES
     *
     *---------------------------------------------------------------------------------------------*/

    private static final String TAG = DocumentsFragment.class.getSimpleName();
    /**
     * Held statically so that newInstance returns the same fragment until onDestroy sets this back
     * to null.
     */
    private static DocumentsFragment instance = null;
    @BindView(R.id.rvDetails)
    CustomRecyclerView rvDetails;

    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    private QueryClass queryClass;

    /**
     * While true, onItemClick toggles an item's check instead of opening the file.
     */
    public boolean selectionMode;
    private AppPref appPref;
    private View rootView;
    /**
     * Read from the PAGE_NO argument in onCreate and passed to the adapter.
     */
    private int pageNo;
    private ActionMode.Callback actionModeCallback;
    private ActionMode actionMode;
    public DetailsAdapter adapter;
    public List<VaultData> files = new ArrayList<>();
    /**
     * selectedCount, selectedSize and selectedFiles change together: each check adds the item and
     * its size, and each uncheck subtracts them.
     */
    private int selectedCount = 0;
    private long selectedSize = 0L;
    private List<VaultData> selectedFiles = new ArrayList<>();
    private ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * True after select-all until any single item is unchecked, which switches the first menu item
     * back to select-all.
     */
    private boolean allSelected;
    /**
     * Kept the same length as fileObjects: the path at each index goes with the file at that index
     * when copyFromVault runs.
     */
    List<String> parentPaths = new ArrayList<>();
    List<File> fileObjects = new ArrayList<>();
    /**
     * Holds the destination directory currently used for copying, cleared before each new one is
     * added.
     */
    ArrayList<DocumentFile> documentFiles = new ArrayList<>();
    // The size onActivityResult reports, as the selection is cleared before the picker returns.
    private long decryptSize;

    /*--------------------------------------------------------------------------------------------*
     *
     * Methods
     *
     *---------------------------------------------------------------------------------------------*/

    public static DocumentsFragment newInstance(int pageNo) {
        // One instance is shared until it is destroyed. pageNo is stored only on the first call,
        // and later calls return that instance with its original PAGE_NO.
        if (instance == null) {
            instance = new DocumentsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("PAGE_NO", pageNo);
            bundle.putString("TAG", TAG);
            instance.setArguments(bundle);
        }
        return instance;
    }

    /**
     * The adapter gets the files list and this fragment as its ItemActionListener, so taps come
     * back to onItemClick and onItemLongClick.
     */
    private void setUpRecyclerView() {
        adapter = new DetailsAdapter(getActivity(), files, pageNo, this);
        rvDetails.setAdapter(adapter);
        rvDetails.setEmptyView(llEmptyViewMain);
    }

    /**
     * Finishing the mode makes the framework call onDestroyActionMode. With no open mode this does
     * nothing.
     */
    private void hideActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Fills fileObjects and parentPaths in step, one entry per selected file, all with the same
     * destination path. These lists must be filled before any folder picker opens, because
     * onActivityResult copies from them after the user picks.
     */
    private void decryptFiles(final List<VaultData> filesToDecrypt, final long totalSize) {
        fileObjects.clear();
        parentPaths.clear();
        decryptSize = totalSize;
        // Every entry gets the same AppConstants.photoVideoLockerDirPath. For example, three
        // selected files give three File objects and three copies of that path.
        for (int i = 0; i < filesToDecrypt.size(); i++) {
            VaultData file = filesToDecrypt.get(i);
            queryClass.getFileDetail(file.getFileName());
            fileObjects.add(new File(file.getFilePath()));
            parentPaths.add(AppConstants.photoVideoLockerDirPath);
        }


        // If no tree URI has been stored yet and secondary storage exists, the user must first
        // pick a folder. Without secondary storage the copy starts at once.
        if (appPref.getValue("treeUri", "").equalsIgnoreCase("")) {
            if (AppUtils.hasSecondaryStorage()) {
                // The copy is deferred: onActivityResult performs it after the pick, using the
                // lists filled above.
                openTreePicker();
            } else {
                documentFiles.clear();
                Uri treeUri = Uri.parse(appPref.getValue("treeUri", ""));
                DocumentFile pickedDir = null;
                // If building the directory throws, the error is logged and pickedDir stays null
                // when it is passed to copyFromVault.
                try {
                    pickedDir = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), treeUri);
                    documentFiles.add(pickedDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // copyFromVault reports each saved name through onDecrypted. The success message
                // shows totalSize formatted by AppUtils.formatSize.
                AppUtils.copyFromVault(getActivity(), pickedDir, queryClass, fileObjects, parentPaths, new DecryptCallback() {
                    @Override
                    public void onDecrypted(String saveFileName) {
                        showSuccess(getString(R.string.all_files_decrypted_successfully),
                                getString(R.string.success_unlock_description_message, AppUtils.formatSize(totalSize), saveFileName));
                    }
                });
            }
        } else {
            // A folder was stored earlier, so its tree URI from AppPref is reused without asking
            // again.
            documentFiles.clear();
            Uri treeUri = Uri.parse(appPref.getValue("treeUri", ""));
            DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), treeUri);
            documentFiles.add(pickedDir);

            AppUtils.copyFromVault(getActivity(), pickedDir, queryClass, fileObjects, parentPaths, new DecryptCallback() {
                @Override
                public void onDecrypted(String saveFileName) {
                    showSuccess(getString(R.string.all_files_decrypted_successfully),
                            getString(R.string.success_unlock_description_message, AppUtils.formatSize(totalSize), saveFileName));
                }
            });
        }

    }

    private void loadFilesFromVault() {

        // Appends one VaultData per entry of AppConstants.fileHiddenDirPath to files. It never
        // clears files, so callers must empty the list first.
        List<File> filesVault = new ArrayList<>();
        File fileHiddenDir = new File(AppConstants.fileHiddenDirPath);

        if (!fileHiddenDir.exists()) {
            // Creates the directory on first use so the listing below finds an empty folder.
            fileHiddenDir.mkdir();
        }

        // listFiles returns null when the path cannot be listed as a directory, and in that case
        // nothing is added.
        if (fileHiddenDir.listFiles() != null) {
            Collections.addAll(filesVault, fileHiddenDir.listFiles());
        }

        if (filesVault.size() > 0) {
            for (int i = 0; i < filesVault.size(); i++) {

                VaultData vaultData = new VaultData();
                vaultData.setFileName(filesVault.get(i).getName());
                vaultData.setFilePath(filesVault.get(i).getAbsolutePath());
                vaultData.setQueryUri(Uri.parse(filesVault.get(i).getAbsolutePath()).toString());
                // The boolean picks what getExtensionOrMimeType returns: false here for the MIME
                // type, true below for the extension.
                vaultData.setMimeType(AppUtils.getExtensionOrMimeType(filesVault.get(i).getAbsolutePath(), false));
                vaultData.setSize(filesVault.get(i).length());
                vaultData.setExtension(AppUtils.getExtensionOrMimeType(filesVault.get(i).getAbsolutePath(), true));
                vaultData.setCreatedAt(AppUtils.formatLastModified(filesVault.get(i), getActivity()));
                if (vaultData.getMimeType() != null) {
                    // type is the part before the slash, e.g. "application/pdf" gives
                    // "application". Without a MIME type, type is left unset.
                    vaultData.setType(vaultData.getMimeType().substring(0, vaultData.getMimeType().indexOf('/')));
                }
                vaultData.setChecked(false);
                files.add(vaultData);
            }
        }
    }

    private void refreshFileList() {
        // The adapter's list is emptied and files is pointed at the list getItems returns, so
        // loadFilesFromVault appends into that list.
        adapter.clearItems();
        files = adapter.getItems();
        loadFilesFromVault();
        // With nothing loaded, the recycler view gets the no-files message and image.
        if (files.size() == 0) {
            rvDetails.setEmptyData(getString(R.string.no_files_encrypted_yet),
                    getString(R.string.tap_button_to_secure_new_files),
                    R.drawable.img_no_data,
                    false);
        } else {
            // files is reassigned from getItems after setItems so it refers to whatever list the
            // adapter holds after the update.
            adapter.setItems(files);
            files = adapter.getItems();
        }
        // Sorts files in place, newest first, using DetailsAdapter.createdDescending.
        Collections.sort(files, DetailsAdapter.createdDescending);
    }

    private void deleteSelectedFiles() {
        // Nothing is removed until the dialog's first listener runs. The second listener does
        // nothing.
        AppDialogs.showDeleteFileDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each selected file is removed from the QueryClass record, then from disk, then
                // from the adapter.
                for (VaultData file : selectedFiles) {
                    queryClass.deleteFileFromVault(file.getFileName());
                    File fileForDelete = new File(file.getFilePath());
                    fileForDelete.delete();
                    adapter.removeItem(file);
                }
                // The list is reloaded from disk after the removals. Then the selection state is
                // reset and the action mode closed.
                refreshFileList();
                selectedFiles.clear();
                selectedSize = 0;
                selectedUris.clear();
                hideActionMode();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        });
    }

    private void updateSelectionTitle(int selectionCount) {
        if (actionMode != null) {
            // Only a count of exactly one uses the singular string. Zero, or a count such as 3,
            // uses multiple_selection with that number.
            if (selectionCount == 1) {
                actionMode.setTitle(getString(R.string.single_selection,
                        selectionCount));
            } else {
                actionMode.setTitle(getString(R.string.multiple_selection,
                        selectionCount));
            }
        }
    }

    /**
     * Hides MainActivity's searchView and sets the empty message while files is empty, and shows
     * the searchView otherwise. The host activity must be a MainActivity for the cast to work.
     */
    public void updateEmptyState() {
        if (files.size() == 0) {
            if (((MainActivity) getActivity()).searchView != null) {
                ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            }
            rvDetails.setEmptyData(getString(R.string.no_files_encrypted_yet),
                    getString(R.string.tap_button_to_secure_new_files),
                    R.drawable.img_no_data, false);
        } else {
            if (((MainActivity) getActivity()).searchView != null) {
                ((MainActivity) getActivity()).searchView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks the user for a directory tree with request code 42, and the result arrives in
     * onActivityResult.
     */
    public void openTreePicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 42);

        } catch (Throwable e) {
            // If the first attempt throws, the same request is sent again without the extra.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 42);
        }
    }


    /*--------------------------------------------------------------------------------------------*
     *
     * Override Methods
     *
     *---------------------------------------------------------------------------------------------*/

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_details;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Only a successful pick is handled. After a cancel, the lists filled by decryptFiles stay
        // unused.
        if (resultCode == Activity.RESULT_OK) {
            Uri treeUri = resultData.getData();

            getContext().grantUriPermission(getActivity().getPackageName(), treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A persistable grant keeps access to the tree across restarts, so decryptFiles
                // can later reuse the stored URI without a picker.
                getContext().getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // The checks and the copy run only on Lollipop and later. On older versions nothing
            // more happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                documentFiles.clear();
                String docId = DocumentsContract.getTreeDocumentId(treeUri);
                // The tree document id is split at colons. "primary:Download" gives two parts and
                // is rejected, and "primary" alone has one part but names the primary volume, so
                // it is rejected too.
                String[] split = docId.split(":");
                // only the root of a non-primary storage volume is accepted
                if (split.length != 1 || split[0].equalsIgnoreCase("primary")) {
                    // The dialog's listener reopens the picker, so the user is asked again until a
                    // valid root is picked or the picker is cancelled.
                    AppDialogs.showSdCardPathDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTreePicker();
                        }
                    });
                    return;
                }

                // The URI is stored only after passing the check, so later decryptFiles calls skip
                // the picker and copy straight to this folder.
                appPref.setValue("treeUri", String.valueOf(treeUri));
                DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), treeUri);
                documentFiles.add(pickedDir);
                // Copies the lists that decryptFiles filled before the picker opened, since the
                // selection was cleared when the action mode finished.
                AppUtils.copyFromVault(getActivity(), pickedDir, queryClass, fileObjects, parentPaths, new DecryptCallback() {
                    @Override
                    public void onDecrypted(String saveFileName) {
                        showSuccess(getString(R.string.all_files_decrypted_successfully),
                                getString(R.string.success_unlock_description_message, AppUtils.formatSize(decryptSize), saveFileName));
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageNo stays 0 when the fragment has no arguments.
        if (getArguments() != null) {
            pageNo = getArguments().getInt("PAGE_NO", 0);
        }

        // Both helpers come from getInstance calls given the application context.
        appPref = AppPref.getInstance(getContext().getApplicationContext());
        queryClass = QueryClass.getInstance(getActivity().getApplicationContext());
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        rvDetails.setHasFixedSize(false);

        // The adapter must exist before refreshFileList runs, because that method calls
        // adapter.clearItems.
        setUpRecyclerView();
        refreshFileList();

        // Built once per view and reused by every long press through startSupportActionMode.
        actionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_selected, menu);
                // Stored so that hideActionMode, updateSelectionTitle and onItemClick can reach
                // the open mode.
                actionMode = mode;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_share:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        // The share list is built from selectedUris, which holds the files'
                        // FileProvider URIs, and the receiver is granted to read them.
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUris);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType(getString(R.string.file_mime_type));
                        startActivity(
                                Intent.createChooser(
                                        intent,
                                        getResources().getText(R.string.send_to)
                                )
                        );
                        break;

                    // Decryption runs only after two dialogs: a confirmation showing the total
                    // size and item count, then the restore dialog. An empty selection shows
                    // neither.
                    case R.id.action_decrypt:

                        if (selectedFiles.size() > 0) {
                            AppDialogs.showConfirmationDialog(getActivity(), R.drawable.img_confirmation_negative,
                                    AppUtils.formatSize(selectedSize),
                                    getString(R.string.items_ready_to_decrypt, selectedFiles.size()),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AppDialogs.showRestoreDialog(getActivity(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // decryptFiles must run before mode.finish.
                                                    // Finishing clears selectedFiles through
                                                    // clearSelection, and decryptFiles has already
                                                    // copied what it needs into its own lists and
                                                    // decryptSize.
                                                    decryptFiles(selectedFiles, selectedSize);
                                                    mode.finish();
                                                }
                                            });
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                        }

                        // Decrypt returns true. The other actions break out and reach the final
                        // return false.
                        return true;
                    case R.id.menu_delete:
                        deleteSelectedFiles();
                        break;
                    case R.id.menu_select_all:
                        // The item's title decides the direction: while it reads select-all every
                        // file is selected, otherwise the selection is cleared.
                        if (item.getTitle().toString().equals(getString(R.string.select_all))) {
                            // The counters, selectedFiles and selectedUris restart from zero, so
                            // items that are already checked are not counted twice.
                            selectedCount = 0;
                            selectedSize = 0;
                            selectedFiles.clear();
                            selectedUris.clear();
                            // For example, three files of 10, 20 and 30 bytes leave selectedCount
                            // at 3 and selectedSize at 60.
                            for (VaultData f : files) {
                                selectedFiles.add(f);
                                selectedSize += f.getSize();
                                selectedUris.add(getShareUri(f.getFilePath()));
                                f.setChecked(true);
                                selectedCount++;
                            }
                            updateSelectionTitle(selectedCount);
                            // files is handed back to the adapter and read back again, as after
                            // every other change to the checks.
                            adapter.setItems(files);
                            files = adapter.getItems();
                            selectionMode = true;
                            item.setTitle(getString(R.string.deselect_all));
                            item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_deselect_all));
                            allSelected = true;
                        } else {
                            // clearSelection zeroes the counts and closes the mode, and the menu
                            // item is then reset to select-all.
                            clearSelection();
                            updateSelectionTitle(selectedCount);
                            hideActionMode();
                            item.setTitle(getString(R.string.select_all));
                            item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_select_all));
                            allSelected = false;
                        }
                        break;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Set to null before clearSelection runs, because clearSelection calls
                // hideActionMode. With the field still set, that call would finish this mode again
                // from inside its own teardown.
                actionMode = null;
                clearSelection();
            }
        };
    }

    /**
     * Unchecks every file, zeroes all selection state and closes the action mode if one is open.
     * With no open mode it only resets the state.
     */
    public void clearSelection() {
        for (VaultData file : files) {
            file.setChecked(false);
        }
        selectedFiles.clear();
        selectedUris.clear();
        selectedCount = 0;
        selectedSize = 0;
        adapter.setItems(files);
        files = adapter.getItems();
        selectionMode = false;
        hideActionMode();
    }

    /*--------------------------------------------------------------------------------------------*
     *
     * OnClick / On items checked Methods
     *
     *---------------------------------------------------------------------------------------------*/

    @Override
    public void onItemClick(int pos, View checkView) {
        // Outside selection mode a tap opens the file in another app. Inside selection mode it
        // toggles the item's check.
        if (!selectionMode) {
            File file = null;
            try {
                file = new File(files.get(pos).getFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent myIntent = new Intent();
            myIntent.setAction(Intent.ACTION_VIEW);
            myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            myIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getActivity(), "com.lorsaria.photovideolocker.provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                myIntent.setDataAndType(uri, files.get(pos).getMimeType());
                startActivity(myIntent);
            } catch (Exception e) {
                // Any failure to build the URI or start an activity, such as no app for the MIME
                // type, ends in this toast.
                showToast("Unable to open...", true);
            }
        } else {
            if (!files.get(pos).isChecked()) {
                files.get(pos).setChecked(true);
                checkView.setVisibility(View.VISIBLE);
                selectedCount++;
                selectedUris.add(getShareUri(files.get(pos).getFilePath()));
                selectedFiles.add(files.get(pos));
                selectedSize += files.get(pos).getSize();
            } else {
                files.get(pos).setChecked(false);
                checkView.setVisibility(View.GONE);
                // Unchecking any item means not every item is selected, so the mode's first menu
                // item goes back to select-all.
                if (allSelected) {
                    allSelected = false;
                    actionMode.getMenu().getItem(0).setTitle(getString(R.string.select_all));
                    actionMode.getMenu().getItem(0).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_select_all));
                }
                selectedCount--;
                // Uri equality compares the string form, so a freshly built URI removes the one
                // added when the item was checked.
                selectedUris.remove(getShareUri(files.get(pos).getFilePath()));
                selectedFiles.remove(files.get(pos));
                selectedSize -= files.get(pos).getSize();

                // When the last check is removed, selection mode ends: the state is reset, the
                // action mode closes and the activity's options menu is rebuilt.
                if (selectedCount == 0) {
                    selectionMode = false;
                    selectedFiles.clear();
                    selectedUris.clear();
                    selectedSize = 0;
                    hideActionMode();
                    getActivity().invalidateOptionsMenu();
                }
            }
            updateSelectionTitle(selectedCount);
        }
    }

    @Override
    public void onItemLongClick(int pos, View checkView) {
        ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);

        // startSupportActionMode has already run onCreateActionMode, which sets actionMode, so
        // updateSelectionTitle below can set the title. The pressed item is added to the current
        // selection counts.
        selectedUris.add(getShareUri(files.get(pos).getFilePath()));
        selectedFiles.add(files.get(pos));
        selectedSize += files.get(pos).getSize();

        selectedCount++;
        selectionMode = true;
        files.get(pos).setChecked(true);
        checkView.setVisibility(View.VISIBLE);
        updateSelectionTitle(selectedCount);
    }
}
