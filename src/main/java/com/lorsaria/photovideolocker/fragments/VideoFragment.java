/*
 * Lists the encrypted videos in the vault's hidden video directory and lets the user open one in
 * another app. A long press enters an action mode where videos can be shared, deleted or restored
 * to storage. The selection is held in several structures updated together: each item's checked
 * flag, selectedItems, selectedUris, selectedCount and selectedSize. onItemClick, onItemLongClick
 * and select-all change them, and clearSelection resets them when the action mode ends. Restoring
 * runs through decryptFiles, which fills fileObjects and parentPaths and either asks for a storage
 * folder through openDocumentTree (continued in onActivityResult) or uses the saved tree Uri, then
 * hands everything to AppUtils.copyFromVault.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class VideoFragment extends BaseFragment implements DetailsAdapter.ItemActionListener {

    private static final String TAG = VideoFragment.class.getSimpleName();
    /**
     * Shared across calls to newInstance until the fragment is destroyed, so the first page number
     * passed in is the one that is kept.
     */
    private static VideoFragment instance = null;
    /**
     * Bound in onCreateView by ButterKnife and set to null again in onDestroyView.
     */
    @BindView(R.id.rvDetails)
    CustomRecyclerView rvDetails;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    /**
     * Reassigned from adapter.getItems() after each change to the adapter, so the positions the
     * adapter reports index this list.
     */
    public List<VaultData> files = new ArrayList<>();
    public DetailsAdapter adapter;
    /**
     * True while items are being selected; it switches onItemClick from opening a video to
     * toggling its selection.
     */
    public boolean selectionMode;
    private ActionMode actionMode;
    private ActionMode.Callback actionModeCallback;
    private View rootView;
    private int pageNo;
    /**
     * These four selection values move together. For example, selecting videos of 10485760 and
     * 5242880 bytes gives a count of 2, a size of 15728640, two items and two share Uris.
     */
    private int selectedCount = 0;
    private long selectedSize = 0;
    private List<VaultData> selectedItems = new ArrayList<>();
    private ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * Kept in step with fileObjects, one entry per file to restore. decryptFiles fills both lists,
     * and they are read again by onActivityResult after the folder picker returns.
     */
    List<String> parentPaths = new ArrayList<>();
    List<File> fileObjects = new ArrayList<>();
    /**
     * Holds only the current destination tree and is cleared before each add.
     */
    private ArrayList<DocumentFile> documentFiles = new ArrayList<>();
    // The size the success message reports, also when the picker returns after the selection
    // was cleared.
    private long decryptSize;
    private QueryClass queryClass;
    /**
     * Set by select-all and cleared by the first single deselect, which also turns the menu item
     * back to select-all.
     */
    private boolean allSelected;
    private AppPref appPref;

    /**
     * Records the files and their size, then picks a destination. With no saved tree Uri and a
     * secondary storage present, it opens the folder picker, and the copy happens later in
     * onActivityResult. Without secondary storage it copies using a document file built from the
     * stored value. When a tree Uri is saved, it copies there directly.
     */
    private void decryptFiles(List<VaultData> selectedFiles, long totalSize) {
        fileObjects.clear();
        parentPaths.clear();
        decryptSize = totalSize;

        for (int i = 0; i < selectedFiles.size(); i++) {
            VaultData data = selectedFiles.get(i);
            queryClass.getFileDetail(data.getFileName());
            fileObjects.add(new File(data.getFilePath()));
            // Every file gets the same locker directory as its parent path.
            parentPaths.add(AppConstants.photoVideoLockerDirPath);
        }

        if (appPref.getValue("treeUri", "").equalsIgnoreCase("")) {
            if (AppUtils.hasSecondaryStorage()) {
                // Returns at once. The copy resumes in onActivityResult from the fileObjects and
                // parentPaths filled above, which is why they are fields and not locals.
                openDocumentTree();
            } else {
                documentFiles.clear();

                Uri treeUri = Uri.parse(appPref.getValue("treeUri", ""));
                DocumentFile documentFile = null;
                try {
                    documentFile = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), treeUri);
                    documentFiles.add(documentFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.copyFromVault(getActivity(), documentFile, queryClass, fileObjects, parentPaths, new DecryptCallback() {
                    @Override
                    public void onDecrypted(String decryptedPath) {
                        // Reads decryptSize rather than selectedSize, because selectedSize has
                        // already been zeroed when the action mode ended.
                        VideoFragment.this.showSuccess(
                                getString(R.string.all_videos_decrypted_successfully),
                                getString(R.string.success_unlock_description_message, AppUtils.formatSize(decryptSize), decryptedPath)

                        );
                    }
                });
            }
        } else {

            documentFiles.clear();

            Uri treeUri = Uri.parse(appPref.getValue("treeUri", ""));
            // Reuses the tree picked earlier, whose access onActivityResult made persistable.
            DocumentFile documentFile = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), treeUri);
            documentFiles.add(documentFile);

            AppUtils.copyFromVault(getActivity(), documentFile, queryClass, fileObjects, parentPaths, new DecryptCallback() {
                @Override
                public void onDecrypted(String decryptedPath) {
                    VideoFragment.this.showSuccess(
                            getString(R.string.all_videos_decrypted_successfully),
                            getString(R.string.success_unlock_description_message, AppUtils.formatSize(decryptSize), decryptedPath)
                    );
                }
            });
        }
    }

    private void deleteSelectedFiles() {
        // Nothing is removed until the confirm listener runs; the cancel listener does nothing.
        AppDialogs.showDeleteFileDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (VaultData data : selectedItems) {

                    // Each item is removed from the database record, from disk and from the
                    // adapter.
                    queryClass.deleteFileFromVault(data.getFileName());
                    new File(data.getFilePath()).delete();

                    adapter.removeItem(data);
                }

                // Rescans the directory, so the list then shows what is actually on disk.
                refreshList();

                // Resets the selection before ending the mode; onDestroyActionMode then runs
                // clearSelection as well.
                selectedItems.clear();
                selectedSize = 0;
                selectedUris.clear();
                finishActionMode();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Appends to files without clearing it, so callers empty the list first, as refreshList does.
     */
    private void loadFilesFromVault() {
        List<File> fileList = new ArrayList<>();
        File container = new File(AppConstants.videoHiddenDirPath);
        // mkdir creates only the last directory, so the parent must already exist.
        if (!container.exists())
            container.mkdir();

        // listFiles returns null when the path is not a readable directory; in that case the list
        // stays empty.
        if (container.listFiles() != null) {
            Collections.addAll(fileList, container.listFiles());
        }

        if (fileList.size() > 0) {
            for (int i = 0; i < fileList.size(); i++) {
                VaultData data = new VaultData();
                data.setFileName(fileList.get(i).getName());
                data.setFilePath(fileList.get(i).getAbsolutePath());
                // The query Uri is just the absolute path parsed, with no scheme.
                data.setQueryUri(Uri.parse(fileList.get(i).getAbsolutePath()).toString());
                data.setMimeType(AppUtils.getExtensionOrMimeType(fileList.get(i).getAbsolutePath(), false));
                data.setSize(fileList.get(i).length());
                data.setExtension(AppUtils.getExtensionOrMimeType(fileList.get(i).getAbsolutePath(), true));
                data.setCreatedAt(AppUtils.formatLastModified(fileList.get(i), getActivity()));
                // The type is the part of the MIME type before the slash; for example, "video/mp4"
                // gives "video".
                if (data.getMimeType() != null)
                    data.setType(data.getMimeType().substring(0, data.getMimeType().indexOf('/')));

                data.setChecked(false);
                files.add(data);
            }
        }
    }

    /**
     * Builds the fragment only once until it is destroyed. Later calls return the same object and
     * ignore the page argument.
     */
    public static VideoFragment newInstance(int page) {
        if (instance == null) {
            instance = new VideoFragment();
            Bundle args = new Bundle();
            args.putInt("PAGE_NO", page);
            args.putString("TAG", TAG);
            instance.setArguments(args);
        }
        return instance;
    }

    private void refreshList() {
        // Clearing the adapter first and then taking its list makes loadFilesFromVault append
        // straight into the adapter's own list.
        adapter.clearItems();
        files = adapter.getItems();

        loadFilesFromVault();

        // With nothing on disk, the recycler shows the "no files" message and image.
        if (files.size() == 0) {
            rvDetails.setEmptyData(getString(R.string.no_files_encrypted_yet),
                    getString(R.string.tap_button_to_secure_new_files),
                    R.drawable.img_no_data, false);
        } else {
            adapter.setItems(files);
            files = adapter.getItems();
        }

        // Sorts in place, newest first, by DetailsAdapter.createdDescending.
        Collections.sort(files, DetailsAdapter.createdDescending);

    }

    private void setupAdapter() {
        // Passes the page number and this fragment as the item listener. The recycler switches to
        // llEmptyViewMain when it has no items.
        adapter = new DetailsAdapter(getActivity(),
                files, pageNo, this
        );
        rvDetails.setAdapter(adapter);
        rvDetails.setEmptyView(llEmptyViewMain);
    }

    private void updateSelectionTitle(int count) {
        if (actionMode != null) {
            // Uses the singular string only for exactly one item; zero and above one use the
            // plural. Nothing happens when no action mode is open.
            if (count == 1) {
                actionMode.setTitle(getString(R.string.single_selection, count));
            } else {
                actionMode.setTitle(getString(R.string.multiple_selection, count));
            }
        }
    }

    /**
     * updates state of recyclerview to display empty view if video list is empty
     */
    public void updateEmptyState() {
        if (files.size() == 0) {
            // Requires the host activity to be a MainActivity, because the cast fails otherwise.
            if (((MainActivity) getActivity()).searchView != null)
                ((MainActivity) getActivity()).searchView.setVisibility(View.GONE);
            rvDetails.setEmptyData(getString(R.string.no_files_encrypted_yet),
                    getString(R.string.tap_button_to_secure_new_files),
                    R.drawable.img_no_data, false);

        } else {
            if (((MainActivity) getActivity()).searchView != null)
                ((MainActivity) getActivity()).searchView.setVisibility(View.VISIBLE);
            // The first options-menu item is shown again only when there are files; this method
            // never hides it.
            if (((MainActivity) getActivity()).optionsMenu != null)
                ((MainActivity) getActivity()).optionsMenu.getItem(0).setVisible(true);
        }
    }

    /**
     * Opens the system folder picker with read and write grant flags. If starting it with the
     * extra throws, it retries without it. The chosen tree comes back in onActivityResult.
     */
    public void openDocumentTree() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 42);
        } catch (Throwable e) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 42);
        }
    }

    /**
     * Unchecks every item, zeroes the four selection values and hands the list back to the adapter
     * so the check marks redraw. When called from onDestroyActionMode, actionMode is already null,
     * so the finish step does nothing there.
     */
    public void clearSelection() {
        for (VaultData data : files) {
            data.setChecked(false);
        }
        selectedItems.clear();
        selectedUris.clear();
        selectedCount = 0;
        selectedSize = 0;
        adapter.setItems(files);
        files = adapter.getItems();
        selectionMode = false;
        finishActionMode();
    }


    @Override
    public Integer getLayoutId() {
        return R.layout.fragment_details;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted pick continues. A cancelled picker leaves the pending fileObjects and
        // parentPaths unused until the next decryptFiles clears them.
        if (resultCode == Activity.RESULT_OK) {
            Uri treeUri = data.getData();
            // Grants this app access to the picked tree so the copy can read and write it.
            getContext().grantUriPermission(getActivity().getPackageName(), treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Makes the access persistable, so the tree Uri saved below keeps working after a
                // restart.
                getContext().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                documentFiles.clear();

                String docId = DocumentsContract.getTreeDocumentId(treeUri);
                // Tree document ids take the form "volume:path". For example, "1234-5678" splits
                // into one part and is accepted, while "primary:Download" or "1234-5678:Movies"
                // split into two parts and lead to the dialog.
                String[] split = docId.split(":");

                // Only the root of a non-primary (SD card) volume is accepted
                if (split.length == 1 && !split[0].equalsIgnoreCase("primary")) {
                    // Saved so that later calls to decryptFiles skip the picker.
                    appPref.setValue("treeUri", String.valueOf(treeUri));

                    DocumentFile documentFile = DocumentFile.fromTreeUri(getActivity().getApplicationContext(), treeUri);
                    documentFiles.add(documentFile);

                    AppUtils.copyFromVault(getActivity(), documentFile, queryClass, fileObjects, parentPaths, new DecryptCallback() {
                        @Override
                        public void onDecrypted(String decryptedPath) {
                            VideoFragment.this.showSuccess(
                                    getString(R.string.all_videos_decrypted_successfully),
                                    getString(R.string.success_unlock_description_message, AppUtils.formatSize(decryptSize), decryptedPath)

                            );
                        }
                    });

                } else {
                    // The dialog's button reopens the picker, so the user can try again.
                    AppDialogs.showSdCardPathDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDocumentTree();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The page number defaults to 0 when the argument is absent.
            pageNo = getArguments().getInt("PAGE_NO", 0);
        }

        // The preference and query singletons are given the application context.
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;

        rvDetails.setHasFixedSize(false);
        // The adapter must exist before refreshList runs, since refreshList clears and fills it.
        setupAdapter();

        /*
         *Update files list from the storage
         */
        refreshList();

        // Built here and handed to startSupportActionMode by onItemLongClick.
        actionModeCallback = new ActionMode.Callback() {
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Leaving the action mode by any route clears the selection. The mode is over, so
                // clearSelection does not finish it again.
                actionMode = null;
                clearSelection();
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_selected, menu);
                // The mode is kept so other methods can retitle it and finish it.
                actionMode = mode;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.menu_share:
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND_MULTIPLE);
                        // Shares the Uris collected during selection, with a read grant so the
                        // receiving app can open them.
                        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUris);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setType("video/*");
                        startActivity(Intent.createChooser(share, getResources().getText(R.string.send_to)));
                        break;
                    case R.id.menu_delete:
                        deleteSelectedFiles();
                        break;
                    case R.id.action_decrypt:
                        // Nothing happens when nothing is selected.
                        if (selectedItems.size() > 0) {
                            AppDialogs.showConfirmationDialog(
                                    getActivity(),
                                    R.drawable.img_confirmation_negative,
                                    AppUtils.formatSize(selectedSize),
                                    getString(R.string.items_ready_to_decrypt, selectedItems.size()),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            AppDialogs.showRestoreDialog(getActivity(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // decryptFiles copies what it needs into
                                                    // fileObjects, parentPaths and decryptSize before
                                                    // mode.finish runs. That call ends the mode, and
                                                    // onDestroyActionMode then empties selectedItems and
                                                    // zeroes selectedSize.
                                                    decryptFiles(selectedItems, selectedSize);
                                                    mode.finish();
                                                }
                                            });
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }
                            );
                        }
                        // Only the decrypt branch reports the click as handled; the other branches
                        // fall through to return false.
                        return true;
                    case R.id.menu_select_all:
                        // The item's title holds the toggle state: a title equal to the select_all
                        // string means "select everything now".
                        if (item.getTitle().toString().equals(getString(R.string.select_all))) {

                            // Resets before rebuilding so already-selected videos are not counted
                            // twice. For example, with 3 of 5 selected, the count ends at 5, not
                            // 8.
                            selectedCount = 0;
                            selectedSize = 0;
                            selectedItems.clear();
                            selectedUris.clear();

                            for (VaultData data : files) {
                                selectedItems.add(data);
                                selectedSize += data.getSize();
                                selectedUris.add(getShareUri(data.getFilePath()));
                                data.setChecked(true);
                                selectedCount++;
                            }

                            updateSelectionTitle(selectedCount);

                            adapter.setItems(files);
                            files = adapter.getItems();

                            selectionMode = true;
                            allSelected = true;
                            item.setTitle(getString(R.string.deselect_all));
                            item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_deselect_all));
                        } else {
                            clearSelection();
                            updateSelectionTitle(selectedCount);
                            finishActionMode();
                            // Restores the title and icon so the next tap selects all again.
                            item.setTitle(getString(R.string.select_all));
                            item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_select_all));
                            allSelected = false;
                        }
                        break;

                }
                return false;
            }
        };
    }

    @Override
    public void onItemClick(int position, View viewcheck) {
        // Outside selection mode, a tap opens the video with ACTION_VIEW, using a FileProvider Uri
        // on Android N and later. Any failure shows the toast.
        if (!selectionMode) {
            File file = null;
            try {
                file = new File(files.get(position).getFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                viewIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(getActivity(), "com.lorsaria.photovideolocker.provider", file);
                } else {
                    fileUri = Uri.fromFile(file);
                }

                // The view intent's type comes from the MIME type stored for the item.
                viewIntent.setDataAndType(fileUri, files.get(position).getMimeType());

                startActivity(viewIntent);
            } catch (Exception e) {
                showToast("Unable to open...", true);
            }

        } else {

            // Toggles the tapped item and updates all four selection values to match.
            if (!files.get(position).isChecked()) {

                files.get(position).setChecked(true);
                viewcheck.setVisibility(View.VISIBLE);

                selectedCount++;
                selectedUris.add(getShareUri(files.get(position).getFilePath()));
                selectedItems.add(files.get(position));
                selectedSize += files.get(position).getSize();

            } else {

                files.get(position).setChecked(false);
                viewcheck.setVisibility(View.GONE);
                // Leaving the all-selected state relabels the action mode's first menu item, which
                // must be the select-all item.
                if (allSelected) {
                    allSelected = false;
                    actionMode.getMenu().getItem(0).setTitle(getString(R.string.select_all));
                    actionMode.getMenu().getItem(0).setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.img_select_all));
                }

                // For example, deselecting a 5242880-byte video from two selected totalling
                // 15728640 bytes leaves a count of 1 and a size of 10485760.
                selectedCount--;
                // Removal matches an equal Uri built from the same path that was added.
                selectedUris.remove(getShareUri(files.get(position).getFilePath()));
                selectedItems.remove(files.get(position));
                selectedSize -= files.get(position).getSize();

                // Deselecting the last item ends selection mode, empties the lists and refreshes
                // the options menu.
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

    @Override
    public void onItemLongClick(int position, View viewcheck) {

        ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);

        // The action mode starts first, so actionMode is set when updateSelectionTitle below
        // retitles it with this first item.
        selectedUris.add(getShareUri(files.get(position).getFilePath()));
        selectedItems.add(files.get(position));
        selectedSize += files.get(position).getSize();
        selectedCount++;
        selectionMode = true;
        files.get(position).setChecked(true);
        viewcheck.setVisibility(View.VISIBLE);
        updateSelectionTitle(selectedCount);
    }
}
