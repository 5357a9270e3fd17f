/*
 * Browses recorded log data on disk in three levels: the folders under the app's log folder, the
 * files in a chosen folder, and the lines of a chosen file. Each level is shown by handing the
 * ListView a new RecordListAdapter built from name lists, and _Step records which level is on
 * screen. Row clicks go one level down and the step-up button goes one level back. In select mode,
 * checked folders or files can be exported through the host's FunctionButtonClickListener or
 * deleted after a confirmation dialog. Row positions are mapped to File objects by index into the
 * lists held in RecordItems.
 */
package com.galnora.vacuumegaugemonitor.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnora.vacuumegaugemonitor.FunctionButtonClickListener;
import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is its own row click listener, so onItemClick is where navigation into a folder or
 * file starts.
 */
public class RecordListsFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView _ListView;
    /**
     * Every button handler and onItemClick switches on this value, so a handler only acts on the
     * levels it lists.
     */
    public enum Steps{
       Folder,
       Files,
       LogData
    };
    Steps _Step = Steps.Folder;
    /**
     * Created in onViewCreated and used by onResume and all handlers, so none of them may run
     * before the view exists.
     */
    RecordItems _RecordItems;
    TextView tbRecordListTitle;

    Button btStepUp;
    Button btSwitchSelectMode;
    Button btRemove;
    Button btExportcsv;

    /**
     * Set through setFunctionButtonClickListener; it must be set before export is pressed with any
     * row checked.
     */
    FunctionButtonClickListener mFunctionBtClickListener;

    /**
     * Holds the File lists behind the current rows, plus navigation and select-mode state shared
     * across levels.
     */
    private class RecordItems
    {
        List<File> FolderList;
        List<File> LogFileList;
        List<String> LogFileDetail;
        /**
         * The folder last opened from the folder level, reused to reload the file level after
         * step-up, a select-mode switch or a deletion.
         */
        File PrevSelectFolder;
        /**
         * Passed to each adapter as the checkbox flag and used to enable or disable the remove and
         * export buttons.
         */
        boolean IsSelectMode;
        public RecordItems(){
            FolderList = new ArrayList<>();
            LogFileList = new ArrayList<>();
            LogFileDetail = new ArrayList<>();
            PrevSelectFolder= null;
            IsSelectMode =false;
        }

        /**
         * Names come out in the same order as FolderList, so adapter position n is FolderList
         * index n; the export, remove and click handlers depend on this.
         */
        public List<String> GetFolderName(){
            List<String> folders = new ArrayList<>();
            for (int i=0;i<FolderList.size();i++){
                folders.add(FolderList.get(i).getName());
            }
            return folders;
        }
        /**
         * Same order rule as GetFolderName, here for LogFileList.
         */
        public List<String> GetLogFileName(){
            List<String> folders = new ArrayList<>();
            for (int i=0;i<LogFileList.size();i++){
                folders.add(LogFileList.get(i).getName());
            }
            return folders;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.record_lists_fragment,container,false);
    }
    /**
     * Wires the views and handlers. _RecordItems is created before any handler can fire, and the
     * remove and export buttons start disabled to match select mode being off.
     */
    public void onViewCreated(View view, Bundle saveInstanceState){
        super.onViewCreated(view,saveInstanceState);
        _ListView = view.findViewById(R.id.lvRecordsList);
        _ListView.setOnItemClickListener(this);
        _RecordItems = new RecordItems();
        tbRecordListTitle = view.findViewById(R.id.tbRecordListTitle);

        btStepUp = view.findViewById(R.id.btStepsUp);
        btStepUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the folder level there is nothing above, so no case handles it; from a log,
                // step-up goes back to PrevSelectFolder's files.
                switch(_Step){
                    case Files:
                        SetRecordFolder(_RecordItems.IsSelectMode);
                        break;
                    case LogData:
                        SetRecordFiles(_RecordItems.PrevSelectFolder, _RecordItems.IsSelectMode);
                        break;
                }
            }
        });
        btSwitchSelectMode = view.findViewById(R.id.btSwitchSelectMode);
        btSwitchSelectMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the mode updates button states and then rebuilds the current level, so
                // checkboxes appear or vanish at once.
                if (_RecordItems!=null){
                   _RecordItems.IsSelectMode = !_RecordItems.IsSelectMode;
                   btRemove.setEnabled(_RecordItems.IsSelectMode);
                   btRemove.setCompoundDrawablesWithIntrinsicBounds(0,_RecordItems.IsSelectMode? R.drawable.ic_delete_forever_24: R.drawable.ic_delete_forever_disable,0,0);
                   btExportcsv.setEnabled(_RecordItems.IsSelectMode);
                   btExportcsv.setCompoundDrawablesWithIntrinsicBounds(0,_RecordItems.IsSelectMode? R.drawable.ic_file_upload_24: R.drawable.ic_file_upload_disable_24,0,0);

                    if (_RecordItems.IsSelectMode) {
                        btSwitchSelectMode.setBackgroundResource(R.drawable.check_button_style);
                        btSwitchSelectMode.setTextAppearance(R.style.checkButtonStyle);
                    }
                    else {
                        btSwitchSelectMode.setBackgroundResource(R.drawable.button_style_nomal);
                        btSwitchSelectMode.setTextAppearance(R.style.buttonStyle);
                    }

                    // The log level is not rebuilt because its adapter takes no checkbox flag and
                    // these buttons are hidden there.
                    switch (_Step){
                       case Files:
                           if (_RecordItems.PrevSelectFolder!=null)
                              SetRecordFiles(_RecordItems.PrevSelectFolder, _RecordItems.IsSelectMode);
                           break;
                       case Folder:
                           SetRecordFolder(_RecordItems.IsSelectMode);
                           break;
                       case LogData:
                           break;
                   }
                }
            }
        });
        btExportcsv = view.findViewById(R.id.btExportcsv);
        // Collects the checked rows as File objects and hands them to the host listener. Export is
        // only possible at the folder and file levels.
        btExportcsv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<File> CheckList = new ArrayList<>();
                // Example: with rows 5 to 8 visible, i runs 5..8 and getChildAt gets child 0..3.
                for (int i=_ListView.getFirstVisiblePosition();i<=_ListView.getLastVisiblePosition();i++){
                    // Only the rows on screen have views. Each one's checkbox is read at its list
                    // position i, which is taken to be the same position in LogFileList or
                    // FolderList, so the adapter must list the items in the same order as those
                    // lists.
                    View item = _ListView.getChildAt(i - _ListView.getFirstVisiblePosition());
                    CheckBox cbSelect = item.findViewById(R.id.cbSelect);
                    if (cbSelect.isChecked()){
                        switch (_Step){
                            case Files:
                                CheckList.add(_RecordItems.LogFileList.get(i));
                                break;
                            case Folder:
                                CheckList.add(_RecordItems.FolderList.get(i));
                                break;
                        }
                    }
                }
                // With nothing checked the listener is not called at all.
                if (CheckList.size()>0){
                    mFunctionBtClickListener.OnExportFile(CheckList);
                }
            }
        });
        btRemove = view.findViewById(R.id.btRemove);
        btRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a newline-separated list of the checked names only to show in the dialog;
                // nothing is deleted yet.
                StringBuilder checkItem = new StringBuilder();
                for (int i=_ListView.getFirstVisiblePosition();i<=_ListView.getLastVisiblePosition();i++){
                    View item = _ListView.getChildAt(i - _ListView.getFirstVisiblePosition());
                    CheckBox cbSelect = item.findViewById(R.id.cbSelect);
                    if (cbSelect.isChecked()){
                        switch (_Step){
                            case Files:
                                checkItem.append(_RecordItems.LogFileList.get(i).getName()).append("\n");
                                break;
                            case Folder:
                                checkItem.append(_RecordItems.FolderList.get(i).getName()).append("\n");
                                break;
                        }
                    }
                }

                // Cancel passes a null listener, which just closes the dialog and leaves
                // everything in place.
                new AlertDialog.Builder(getContext())
                       .setTitle("Confirm Deletion")
                       .setMessage("Are you sure you want to delete?\n" + checkItem)
                       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                         try{
                            // The checkboxes are read again when OK is pressed, so the rows
                            // deleted are those checked at confirmation time.
                            for (int i=_ListView.getFirstVisiblePosition();i<=_ListView.getLastVisiblePosition();i++){
                               View item = _ListView.getChildAt(i - _ListView.getFirstVisiblePosition());
                               CheckBox cbSelect = item.findViewById(R.id.cbSelect);
                               if (cbSelect.isChecked()){
                                  switch (_Step){
                                      case Files:
                                         // Utility.DeleteFolder is used for files too, so the same
                                         // call handles both levels.
                                         Utility.DeleteFolder(_RecordItems.LogFileList.get(i));
                                         break;
                                      case Folder:
                                         Utility.DeleteFolder(_RecordItems.FolderList.get(i));
                                         break;
                                  }
                               }
                            }
                         }catch(Exception e){
                            e.printStackTrace();
                         }finally {
                            // Runs in finally so the list is rebuilt from disk even after an
                            // exception, and shows what remains.
                            switch (_Step){
                                 case Files:
                                       SetRecordFiles(_RecordItems.PrevSelectFolder, _RecordItems.IsSelectMode);
                                       break;
                                 case Folder:
                                       SetRecordFolder(_RecordItems.IsSelectMode);
                                       break;
                            }
                         }
                       }
                       })
                      .setNegativeButton("Cancel",null).show();
            }
        });
        // Sets the initial look and enabled state of the remove and export buttons from select
        // mode, which is false at this point.
        btRemove.setEnabled(_RecordItems.IsSelectMode);
        btRemove.setCompoundDrawablesWithIntrinsicBounds(0,_RecordItems.IsSelectMode? R.drawable.ic_delete_forever_24: R.drawable.ic_delete_forever_disable,0,0);

        btExportcsv.setEnabled(_RecordItems.IsSelectMode);
        btExportcsv.setCompoundDrawablesWithIntrinsicBounds(0,_RecordItems.IsSelectMode? R.drawable.ic_file_upload_24: R.drawable.ic_file_upload_disable_24,0,0);
    }

    public void onResume(){
        super.onResume();
        // Each resume goes back to the folder level, with checkboxes shown as select mode says.
        SetRecordFolder(_RecordItems.IsSelectMode);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks at the log level do nothing. The size checks keep a stale position from indexing
        // past the end of the list.
        if (_RecordItems!=null){
            switch( _Step){
                case Files:
                   if (_RecordItems.LogFileList!=null && _RecordItems.LogFileList.size()>position){
                       // Select mode is cleared when a log file is opened, so stepping back shows
                       // the file list without checkboxes.
                       _RecordItems.IsSelectMode = false;
                       SetLogData(_RecordItems.LogFileList.get(position));
                   }
                   break;
                case Folder:
                   if (_RecordItems.FolderList!=null && _RecordItems.FolderList.size()>position){
                      SetRecordFiles(_RecordItems.FolderList.get(position),_RecordItems.IsSelectMode);
                      // Remembered after the file level is built so later reloads can find this
                      // folder again.
                      _RecordItems.PrevSelectFolder = _RecordItems.FolderList.get(position);
                   }
                   break;
            }
        }
    }

    public void SetRecordFolder(boolean isEnableCheckBox){
       // File.listFiles returns null when the path is not a readable directory; then the previous
       // FolderList is kept and shown again.
       File[] filefolders =  new File(Utility.GetlogFolder(getActivity())).listFiles();
       if (filefolders!=null){
            // Arrays.asList keeps the array order from listFiles, which is the order the rows and
            // index lookups use.
            _RecordItems.FolderList = Arrays.asList(filefolders);
       }

       _Step = Steps.Folder;
       RecordListAdapter adapter = new RecordListAdapter(getContext(),R.layout.list_view_item_folder,
                _RecordItems.GetFolderName(),isEnableCheckBox,_Step);
       _ListView.setAdapter(adapter);
       // CHOICE_MODE_NONE here; selection at this level is tracked only by the row checkboxes.
       _ListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
       btStepUp.setVisibility(View.INVISIBLE);
       btSwitchSelectMode.setVisibility(View.VISIBLE);
       btRemove.setVisibility(View.VISIBLE);
       btExportcsv.setVisibility(View.VISIBLE);
        SetRecordTitle(_Step);
    }
    public void SetRecordFiles(File folder,boolean isEnableCheckBox){
        // If listFiles returns null, nothing changes and the previous level stays on screen.
        File[] files = folder.listFiles();
       if (files!=null){
            _Step = Steps.Files;
            _RecordItems.LogFileList = Arrays.asList(files);
            RecordListAdapter adapter = new RecordListAdapter(getContext(),R.layout.list_view_item_folder,
                    _RecordItems.GetLogFileName(),isEnableCheckBox,_Step);
            _ListView.setAdapter(adapter);
            // Step-up text names the folder level, the level this button returns to.
            _ListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            btStepUp.setVisibility(View.VISIBLE);
            btStepUp.setText(R.string.RECORD_TITLE_FOLDER);
            btSwitchSelectMode.setVisibility(View.VISIBLE);
            btRemove.setVisibility(View.VISIBLE);
            btExportcsv.setVisibility(View.VISIBLE);
            SetRecordTitle(_Step);
        }
    }
    /**
     * Reads the whole file line by line, one row per line, using the platform default charset of
     * InputStreamReader.
     */
    public void SetLogData(File file){
        try (FileInputStream fis = new FileInputStream(file)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String buff;
            // A fresh list is built on each open, so lines from an earlier file never mix in.
            _RecordItems.LogFileDetail = new ArrayList<>();
            while ((buff = reader.readLine())!=null){
                _RecordItems.LogFileDetail.add(buff);
            }
            // The step changes only after the whole file is read; on an IOException the view stays
            // at the file level.
            _Step = Steps.LogData;
            RecordListAdapter adapter = new RecordListAdapter(getContext(),R.layout.list_view_item_log,
                    _RecordItems.LogFileDetail,_Step);
            _ListView.setAdapter(adapter);
            _ListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            btStepUp.setVisibility(View.VISIBLE);
            btStepUp.setText(R.string.RECORD_TITLE_FILE);
            // Export, remove and select-mode buttons are hidden because their handlers do nothing
            // at the log level.
            btSwitchSelectMode.setVisibility(View.INVISIBLE);
            btRemove.setVisibility(View.INVISIBLE);
            btExportcsv.setVisibility(View.INVISIBLE);
            SetRecordTitle(_Step);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every level has its own title string. Steps has no other values, so each call sets a title.
     */
    private void SetRecordTitle(Steps step){
        switch (step){
             case Folder:
                tbRecordListTitle.setText(R.string.RECORD_TITLE_FOLDER);
                break;
             case Files:
                tbRecordListTitle.setText(R.string.RECORD_TITLE_FILE);
                break;
             case LogData:
                tbRecordListTitle.setText(R.string.RECORD_TITLE_LOG);
                break;
        }
    }

    /**
     * The host activity calls this to receive export requests.
     */
    public void setFunctionButtonClickListener(FunctionButtonClickListener functionButtonClickListener){
       this.mFunctionBtClickListener = functionButtonClickListener;
    }
}
