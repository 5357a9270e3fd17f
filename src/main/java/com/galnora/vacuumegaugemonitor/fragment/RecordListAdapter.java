/*
 * Binds a list of strings to record list rows that may show the text, a select checkbox, a folder
 * or file icon, and the comma-separated fields laid out as columns. Each part is looked up in the
 * row view and skipped if the layout lacks it, so one adapter serves several row layouts. Column
 * widths are kept in _ItemWidth, shared by all rows and only ever widened, so columns line up
 * across rows at the widest field bound so far. The step passed in decides which icon every row
 * shows.
 */
package com.galnora.vacuumegaugemonitor.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.Utility;

import java.util.Arrays;
import java.util.List;

public class RecordListAdapter extends ArrayAdapter<String> {
    private int _Resource;
    private List<String> _Items;
    private LayoutInflater _Inflater;
    private boolean _IsSelectMode;
    private RecordListsFragment.Steps _Step;
    /**
     * One width per column, in pixels as measured by Utility.GetTextWidthSize at text size 20,
     * starting at 0.
     */
    private float[] _ItemWidth;

    public RecordListAdapter(Context context, int resource, List<String> items, RecordListsFragment.Steps step) {
        super(context, resource, items);
        _Resource = resource;
        _Items = items;
        _Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _IsSelectMode = false;
        _Step = step;
        // An empty list leaves _ItemWidth null. Example: items "a,b" and "c,d,e" give 3 columns.
        if(_Items.size() > 0){
            // The column count is the largest field count of any item, so every field of every row
            // has a width slot.
            int columns = 0;
            for (String item : _Items) {
                columns = Math.max(columns, item.split(",").length);
            }
            _ItemWidth = new float[columns];
            Arrays.fill(_ItemWidth, 0);
        }
    }

    /**
     * Unlike the other constructor, this one sets the select mode flag and allocates no column
     * width array.
     */
    public RecordListAdapter(Context context, int resource, List<String> items, boolean isSelectMode, RecordListsFragment.Steps step) {
        super(context, resource, items);
        _Resource = resource;
        _Items = items;
        _Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _IsSelectMode = isSelectMode;
        _Step = step;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            // A recycled convertView is reused as is, so every part below must be reset for the
            // new position. Inflating with a null parent means the layout's root layout parameters
            // are not applied.
            v = _Inflater.inflate(_Resource, null);
        }

        TextView tv = v.findViewById(R.id.tvRecordItem);
        if (tv != null) {
            tv.setText(_Items.get(position));
        }

        CheckBox cb = v.findViewById(R.id.cbSelect);
        if (cb != null) {
            if (_IsSelectMode) {
                cb.setVisibility(View.VISIBLE);
            } else {
                cb.setVisibility(View.GONE);
            }
        }

        ImageView iv = v.findViewById(R.id.img_icon);
        if(iv != null)
        {
            // Only Folder and Files set an icon; any other step leaves whatever image the view
            // already holds.
            switch (_Step)
            {
                case Folder:
                    iv.setImageResource(R.drawable.ic_folder_24);
                    break;
                case Files:
                    iv.setImageResource(R.drawable.ic_file_24);
                    break;
            }
        }


        LinearLayout ll = v.findViewById(R.id.layoutRecordLog);
        if(ll != null){
            // Recycled rows still hold the previous item's columns, so they are removed before new
            // ones are added.
            ll.removeAllViews();
            String[] str = _Items.get(position).split(",");
            // 列ごとの最大表示幅を更新する
            for(int i = 0; i < str.length; i++){
                float width = Utility.GetTextWidthSize(getContext(), str[i], 20.0F);
                if(_ItemWidth[i] < width){
                    _ItemWidth[i] = width;
                }
            }
            // Columns bound earlier keep their older, narrower widths until they are bound again.
            for(int i=0;i<str.length;i++) {
                TextView tv1 = new TextView(getContext());
                // The 40px adds room for the 10px padding on each side plus some slack.
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams((int) _ItemWidth[i] + 40, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv1.setLayoutParams(lp1);
                tv1.setSingleLine(true);
                tv1.setText(str[i]);
                tv1.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                tv1.setTextSize(20.0F);
                tv1.setPadding(10, 10, 10, 10);
                ll.addView(tv1);
            }
        }
        return v;
    }
}
