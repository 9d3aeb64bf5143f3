/*
 * Lists the files in the image hidden directory, lets the user select rows through a support
 * action mode, and deletes, shares or copies the selection out to a user-picked document tree.
 * onViewCreated sets up the adapter, loads the list and builds the action-mode callback.
 * DetailsAdapter then reports taps to onItemClick and onItemLongClick, which keep the checked
 * flags, selectedItems, selectedUris, selectedSize and selectedCount in step by hand. Copying out
 * starts in decryptFiles, which either reuses the tree URI saved in AppPref under "treeUri" or
 * opens the tree chooser, whose result continues in onActivityResult. refreshFileList rebuilds
 * vaultItems from disk when the view is created and on every resume.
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

import app.util.AppDialogs;
import app.util.AppConstants;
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

/**
 * Registered as the DetailsAdapter listener, so row taps arrive with the row position and a view
 * whose visibility shows whether that row is checked.
 */
public class ImagesFragment extends BaseFragment implements DetailsAdapter.ItemActionListener {

    private static final String TAG = ImagesFragment.class.getSimpleName();
    /**
     * Both views are looked up as required views by ImagesFragment_ViewBinding from the inflated
     * fragment_details layout.
     */
    @BindView(R.id.rvDetails)
    CustomRecyclerView rvDetails;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    /**
     * One shared instance; newInstance only builds it on the first call after a destroy.
     */
    private static ImagesFragment instance = null;
    /**
     * While true, onItemClick toggles the tapped row's check instead of opening the file.
     */
    private boolean selectionMode;
    /**
     * Set in onCreateActionMode and nulled in onDestroyActionMode; null means no bar is showing,
     * and updateSelectionTitle and finishActionMode then do nothing.
     */
    private ActionMode actionMode;
    private ActionMode.Callback actionModeCallback;

    public DetailsAdapter adapter;
    /**
     * Read from the "PAGE_NO" argument, defaulting to 0, and passed to DetailsAdapter.
     */
    private int pageNo;
    private View rootView;
    private AppPref appPref;
    private QueryClass queryClass;
    /**
     * Not derived from selectedItems; every path that adds or removes a row must change both, and
     * reaching 0 in onItemClick ends selection mode.
     */
    private int selectedCount = 0;
    /**
     * Set by select-all; unchecking any row while it is set switches item 0 of the action menu
     * back to the select-all title and icon.
     */
    private boolean allSelected;
    /**
     * Reassigned to adapter.getItems() after each setItems or clearItems, so later code works on
     * whatever list the adapter returns.
     */
    public List<VaultData> vaultItems = new ArrayList<>();
    /**
     * Byte total of the selected rows, e.g. checking files of 1000 and 2500 bytes gives 3500, and
     * unchecking the first leaves 2500.
     */
    private long selectedSize = 0;

    private List<VaultData> selectedItems = new ArrayList<>();
    /**
     * Handed as EXTRA_STREAM to the share intent.
     */
    private ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * Filled in step with selectedFiles by decryptFiles: entry i is the destination path for file
     * i. Both must survive until the chooser returns, since onActivityResult passes them to
     * copyFromVault.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private List<File> selectedFiles = new ArrayList<>();
    /**
     * Holds the picked tree root; cleared before each new pick.
     */
    private ArrayList<DocumentFile> documentFiles = new ArrayList<>();
    // The size onActivityResult reports, as the selection is cleared before the chooser returns.
    private long decryptSize;

    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_details;
    }

    /**
     * Asks the system picker for a directory tree, with read and write grant flags, under request
     * code 42. If starting it with the extra fails, it retries without the extra.
     */
    public void openTreeChooser() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 42);
        } catch (Throwable th) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 42);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Uri uri;
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            // The picked tree is granted to this package and, from KitKat on, its permission is
            // persisted so the saved "treeUri" stays usable on later runs.
            uri = data.getData();
            getContext().grantUriPermission(getActivity().getPackageName(), uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getContext().getContentResolver().takePersistableUriPermission(uri,
                        (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                documentFiles.clear();
                String docId;
                String[] split;
                DocumentFile pickedDir;
                docId = DocumentsContract.getTreeDocumentId(uri);
                // Worked split: an id of "ABCD-1234:" gives one part and is accepted; "primary:"
                // gives one part but is rejected by name; "ABCD-1234:DCIM" gives two parts and is
                // rejected.
                split = docId.split(":");
                // accept only the root of a non-primary volume
                if (split.length == 1 &&
                        !split[0].equalsIgnoreCase("primary")) {
                    // Saving the URI lets decryptFiles skip the chooser from now on.
                    appPref.setValue("treeUri", String.valueOf(uri));
                    pickedDir = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), uri);
                    documentFiles.add(pickedDir);
                    AppUtils.copyFromVault(getActivity(), pickedDir, queryClass, selectedFiles, selectedPaths, decryptedPath -> {
                        showSuccess(getString(R.string.all_images_decrypted_successfully), getString(R.string.success_unlock_description_message,
                                AppUtils.formatSize(decryptSize), decryptedPath));
                    });
                } else {
                    // Any other pick shows a dialog whose button reopens the chooser, so the user
                    // can keep trying until a volume root is chosen or the picker is cancelled.
                    AppDialogs.showSdCardPathDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTreeChooser();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments pageNo stays 0.
        if (getArguments() != null) {
            pageNo = getArguments().getInt("PAGE_NO", 0);
        }
        // Both stores are fetched with the application context.
        appPref = AppPref.getInstance(getActivity().getApplicationContext());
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
    public void onResume() {
        // Runs before super.onResume so files added or removed while the fragment was away show
        // up.
        refreshFileList();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        rvDetails.setHasFixedSize(false);
        // The adapter must exist before the first load, because refreshFileList only pushes rows
        // into it when it is non-null.
        setupAdapter();
        // refreshFileList clears before loading, so the second load from the onResume that follows
        // does not duplicate rows.
        refreshFileList();
        actionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // menu_selected supplies the delete, share, decrypt and select-all actions handled
                // below.
                mode.getMenuInflater().inflate(R.menu.menu_selected, menu);
                actionMode = mode;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework the menu was not changed here.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_decrypt:
                        // With nothing selected the action is ignored. Otherwise a confirmation
                        // dialog leads to a restore dialog, and only the restore dialog's click
                        // starts the copy.
                        if (selectedItems.size() > 0) {
                            AppDialogs.showConfirmationDialog(getActivity(), R.drawable.img_confirmation_negative,
                                    AppUtils.formatSize(selectedSize), getString(R.string.items_ready_to_decrypt, selectedItems.size()), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppDialogs.showRestoreDialog(getActivity(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // decryptFiles must run before mode.finish: finishing
                                            // the mode triggers onDestroyActionMode, which clears
                                            // selectedItems and zeroes selectedSize.
                                            decryptFiles(selectedItems, selectedSize);
                                            mode.finish();
                                        }
                                    });
                                }
                            }, new View.OnClickListener() {
                                // Declining the confirmation leaves the selection as it is.
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        return true;
                    case R.id.menu_select_all:
                        // The current menu title decides the direction. Selecting all resets the
                        // counters, then adds every row; e.g. three rows of 100, 200 and 300 bytes
                        // give a count of 3 and a size of 600.
                        if (item.getTitle().toString().equals(getString(R.string.select_all))) {
                            selectedCount = 0;
                            selectedSize = 0;
                            selectedItems.clear();
                            selectedUris.clear();
                            for (VaultData data : vaultItems) {
                                selectedItems.add(data);
                                selectedSize = selectedSize + data.getSize();
                                selectedUris.add(getShareUri(data.getFilePath()));
                                data.setChecked(true);
                                selectedCount = selectedCount + 1;
                            }
                            updateSelectionTitle(selectedCount);
                            if (adapter != null) {
                                // Pushes the new checked flags into the adapter so every row
                                // redraws as checked.
                                adapter.setItems(vaultItems);
                                vaultItems = adapter.getItems();
                            }
                            selectionMode = true;
                            item.setTitle(getString(R.string.deselect_all));
                            item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_deselect_all));
                            allSelected = true;
                        } else {
                            // clearSelection unchecks every row and also ends the action mode.
                            clearSelection();
                            updateSelectionTitle(selectedCount);
                            finishActionMode();
                            item.setTitle(getString(R.string.select_all));
                            item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_select_all));
                            allSelected = false;
                        }
                        break;
                    case R.id.menu_delete:
                        deleteSelectedFiles();
                        break;
                    case R.id.menu_share:
                        // Shares all selected URIs at once as images, granting read access to the
                        // receiving app.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUris);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType("image/*");
                        startActivity(Intent.createChooser(intent,
                                getResources().getText(R.string.send_to)));
                        break;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs however the mode ends, so closing the bar by any route also clears the
                // selection.
                actionMode = null;
                clearSelection();
            }
        };
    }

    /**
     * Builds the paired lists of source files and destination paths, with the destination always
     * photoVideoLockerDirPath. It records the total in decryptSize for the chooser result, then
     * picks where to copy.
     */
    private void decryptFiles(List<VaultData> selectedItems, long selectedSize) {
        DocumentFile pickedDir;
        selectedPaths.clear();
        selectedFiles.clear();
        decryptSize = selectedSize;

        for (int i = 0; i < selectedItems.size(); i++) {
            final VaultData item = selectedItems.get(i);
            queryClass.getFileDetail(item.getFileName());
            File file = new File(item.getFilePath());
            selectedFiles.add(file);
            selectedPaths.add(AppConstants.photoVideoLockerDirPath);
        }
        // An empty "treeUri" means no tree has been chosen yet. With secondary storage, the
        // chooser opens and the copy continues in onActivityResult.
        if (appPref.getValue("treeUri", "").equalsIgnoreCase("")) {
            if (AppUtils.hasSecondaryStorage()) {
                openTreeChooser();
            } else {
                // Without secondary storage the copy runs here, and pickedDir stays null if
                // fromTreeUri throws.
                documentFiles.clear();
                Uri uri = Uri.parse(appPref.getValue("treeUri", ""));
                pickedDir = null;
                try {
                    pickedDir = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), uri);
                    documentFiles.add(pickedDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.copyFromVault(getActivity(), pickedDir, queryClass, selectedFiles, selectedPaths, decryptedPath -> {
                    showSuccess(getString(R.string.all_images_decrypted_successfully), getString(R.string.success_unlock_description_message,
                            AppUtils.formatSize(selectedSize), decryptedPath));
                });
            }

        } else {
            // A saved tree is reused without prompting the user.
            documentFiles.clear();
            Uri uri = Uri.parse(appPref.getValue("treeUri", ""));
            pickedDir = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), uri);
            documentFiles.add(pickedDir);
            AppUtils.copyFromVault(getActivity(), pickedDir, queryClass, selectedFiles, selectedPaths, decryptedPath -> {
                showSuccess(getString(R.string.all_images_decrypted_successfully), getString(R.string.success_unlock_description_message,
                        AppUtils.formatSize(selectedSize), decryptedPath));
            });
        }
    }

    /**
     * The adapter starts with the current vaultItems list and pageNo, and llEmptyViewMain is
     * registered as the recycler's empty view.
     */
    private void setupAdapter() {
        adapter = new DetailsAdapter(getActivity(), vaultItems, pageNo, this);
        rvDetails.setAdapter(adapter);
        rvDetails.setEmptyView(llEmptyViewMain);
    }

    /**
     * A count of exactly 1 uses single_selection; 0, 2 or more use multiple_selection. Nothing
     * happens when no action mode is showing.
     */
    private void updateSelectionTitle(int selectedCount) {
        if (actionMode != null) {
            if (selectedCount == 1) {
                actionMode.setTitle(getString(R.string.single_selection, selectedCount));
            } else {
                actionMode.setTitle(getString(R.string.multiple_selection, selectedCount));
            }
        }
    }

    /**
     * Assumes the host is MainActivity. An empty list hides its search view and shows the no-files
     * message; otherwise it shows the search view and the first options-menu item, each only if
     * that member is non-null.
     */
    public void updateEmptyState() {
        if (vaultItems.size() == 0) {
            if (((MainActivity) getActivity()).searchView != null) {
                ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            }
            rvDetails.setEmptyData(getString(R.string.no_files_encrypted_yet),
                    getString(R.string.tap_button_to_secure_new_files), R.drawable.img_no_data, false);
        } else {
            if (((MainActivity) getActivity()).searchView != null) {
                ((MainActivity) getActivity()).searchView.setVisibility(View.VISIBLE);
            }
            if (((MainActivity) getActivity()).optionsMenu != null) {
                ((MainActivity) getActivity()).optionsMenu.getItem(0).setVisible(true);
            }
        }
    }

    /**
     * Order matters: the adapter is emptied and its list adopted first, loadVaultFiles then
     * appends the files on disk, and the rows are pushed back only when there are some. The list
     * is then sorted with DetailsAdapter.createdDescending.
     */
    public void refreshFileList() {
        if (adapter != null) {
            adapter.clearItems();
            vaultItems = adapter.getItems();
        }
        loadVaultFiles();
        // With no files the adapter stays cleared and the recycler shows the no-files message
        // instead.
        if (vaultItems.size() == 0) {
            rvDetails.setEmptyData(getString(R.string.no_files_encrypted_yet),
                    getString(R.string.tap_button_to_secure_new_files), R.drawable.img_no_data, false);
        } else {
            if (adapter != null) {
                adapter.setItems(vaultItems);
                vaultItems = adapter.getItems();
            }
        }
        Collections.sort(vaultItems, DetailsAdapter.createdDescending);
    }

    /**
     * Appends to vaultItems without clearing it, so callers must empty the list first.
     */
    private void loadVaultFiles() {
        File hiddenDir;
        List<File> fileList = new ArrayList<>();
        hiddenDir = new File(AppConstants.imageHiddenDirPath);
        // mkdir creates only the last directory level.
        if (!hiddenDir.exists()) {
            hiddenDir.mkdir();
        }
        // listFiles returns null when the directory can't be read, in which case nothing is added.
        if (hiddenDir.listFiles() != null)
            Collections.addAll(fileList, hiddenDir.listFiles());
        if (fileList.size() > 0) {
            for (int i = 0; i < fileList.size(); i++) {
                VaultData item = new VaultData();
                item.setFileName(fileList.get(i).getName());
                item.setFilePath(fileList.get(i).getAbsolutePath());
                // The query URI is just the absolute path parsed as a Uri.
                item.setQueryUri(Uri.parse(fileList.get(i).getAbsolutePath()).toString());
                item.setMimeType(AppUtils.getExtensionOrMimeType(fileList.get(i).getAbsolutePath(), false));
                item.setSize(fileList.get(i).length());
                item.setExtension(AppUtils.getExtensionOrMimeType(fileList.get(i).getAbsolutePath(), true));
                item.setCreatedAt(AppUtils.formatLastModified(fileList.get(i), getActivity()));

                if (item.getMimeType() != null) {
                    // Keeps the part before the slash, e.g. "image/jpeg" gives "image"; with no
                    // MIME type the type is left unset.
                    item.setType(item.getMimeType().substring(0, item.getMimeType().indexOf('/')));
                }
                item.setChecked(false);

                vaultItems.add(item);
            }
        }
    }

    /**
     * Outside selection mode, opens the tapped file in a viewer; inside it, toggles that row's
     * check and updates all the selection state together.
     */
    @Override
    public void onItemClick(final int position, View view) {
        File myFile = null;
        if (!selectionMode) {
            try {
                myFile = new File(vaultItems.get(position).getFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // From Nougat on, the file is shared through this app's FileProvider authority;
                // earlier versions pass a plain file URI. Any failure here ends in the "Unable to
                // open" toast.
                Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(getActivity(), "com.lorsaria.photovideolocker.provider", myFile)
                        : Uri.fromFile(myFile);
                intent.setDataAndType(fileUri, vaultItems.get(position).getMimeType());
                startActivity(intent);
            } catch (Exception e) {
                showToast("Unable to open...", true);
            }
        } else {
            // Checking a row adds its URI, item and size; e.g. a selection of 2 rows totalling
            // 3500 bytes plus a 500-byte row becomes 3 rows and 4000.
            if (!vaultItems.get(position).isChecked()) {
                vaultItems.get(position).setChecked(true);
                view.setVisibility(View.VISIBLE);
                selectedCount = selectedCount + 1;
                selectedUris.add(getShareUri(vaultItems.get(position).getFilePath()));
                selectedItems.add(vaultItems.get(position));
                selectedSize = selectedSize + vaultItems.get(position).getSize();
            } else {
                vaultItems.get(position).setChecked(false);
                view.setVisibility(View.GONE);
                // Unchecking any row after select-all puts item 0 of the action menu back to
                // select-all.
                if (allSelected) {
                    allSelected = false;
                    actionMode.getMenu().getItem(0).setTitle(getString(R.string.select_all));
                    actionMode.getMenu().getItem(0).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_select_all));
                }
                selectedCount = selectedCount - 1;
                selectedUris.remove(getShareUri(vaultItems.get(position).getFilePath()));
                selectedItems.remove(vaultItems.get(position));
                selectedSize = selectedSize - vaultItems.get(position).getSize();
                // Unchecking the last row ends selection mode, closes the bar and lets the
                // activity rebuild its options menu.
                if (selectedCount == 0) {
                    selectionMode = false;
                    selectedItems.clear();
                    selectedUris.clear();
                    selectedSize = 0;
                    finishActionMode();
                    getActivity().invalidateOptionsMenu();
                }
            }
            updateSelectionTitle(selectedCount);
        }
    }

    /**
     * Starts the action mode first, so the title update at the end has a bar to write to, then
     * checks the pressed row and adds it to the selection.
     */
    @Override
    public void onItemLongClick(final int position, View view) {
        ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        selectedUris.add(getShareUri(vaultItems.get(position).getFilePath()));
        selectedItems.add(vaultItems.get(position));
        selectedSize = selectedSize + vaultItems.get(position).getSize();
        selectedCount = selectedCount + 1;
        selectionMode = true;
        vaultItems.get(position).setChecked(true);
        view.setVisibility(View.VISIBLE);
        updateSelectionTitle(selectedCount);
    }

    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Unchecks every row, empties the selection lists, zeroes the counters, pushes the flags to
     * the adapter and ends the action mode.
     */
    private void clearSelection() {
        for (VaultData data : vaultItems) {
            data.setChecked(false);
        }
        selectedItems.clear();
        selectedUris.clear();
        selectedCount = 0;
        selectedSize = 0;
        if (adapter != null) {
            adapter.setItems(vaultItems);
            vaultItems = adapter.getItems();
        }
        selectionMode = false;
        // onDestroyActionMode nulls actionMode before calling here, so this finish does not run a
        // second time from that path.
        finishActionMode();
    }

    /**
     * Only the first call's pageNo is stored. Later calls, until the fragment is destroyed, return
     * the same instance with its original arguments.
     */
    public static ImagesFragment newInstance(int pageNo) {
        if (instance == null) {
            instance = new ImagesFragment();
            Bundle args = new Bundle();
            args.putInt("PAGE_NO", pageNo);
            args.putString("TAG", TAG);
            instance.setArguments(args);
        }
        return instance;
    }

    /**
     * Only the dialog's confirm button deletes: each selected item loses its QueryClass record,
     * its file on disk and its adapter row. Cancelling does nothing.
     */
    private void deleteSelectedFiles() {
        AppDialogs.showDeleteFileDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (VaultData data : selectedItems) {
                    queryClass.deleteFileFromVault(data.getFileName());
                    new File(data.getFilePath()).delete();
                    if (adapter != null)
                        adapter.removeItem(data);
                }
                // Reloads from disk after all deletions so the list matches what is left.
                refreshFileList();
                selectedItems.clear();
                selectedSize = 0;
                selectedUris.clear();
                // Ending the mode runs clearSelection, which also resets selectedCount, a field
                // this method does not touch itself.
                finishActionMode();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }
}
