/*
 * Shows a comma-separated string of evaluation tags as rows, with one row marked selected. setData
 * stores the raw string, and getCount splits it into the evaluate array each time it is asked.
 * getView reads from that array, so the split from the latest getCount is what is shown.
 * setSelector records the selected index and triggers a redraw.
 */
package com.renbevia.tnqd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbevia.tnqd.R;

/**
 * 评价的标签
 *
 *
 */
public class EvaluateTableAdapter extends BaseAdapter {

    private String[] evaluate;

    private String contents;
    /**
     * Defaults to 0, so the first tag shows as selected until setSelector is called.
     */
    private int selectorPositon;// 要选择的位置

    private Context context;

    public EvaluateTableAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setData(String contents) {
        this.contents = contents;
    }

    @Override
    public int getCount() {
        int length;
        if (contents != null) {
            // For example, "fast,polite" gives two rows, while a null string gives none.
            evaluate = contents.split(",");
            length = evaluate.length;
        } else {
            length = 0;
        }
        return length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_evaluate_table, null);
        TextView tv_evaluate = (TextView) view.findViewById(R.id.tv_evaluate);
        tv_evaluate.setText(evaluate[position]);
        if (selectorPositon == position) {
            tv_evaluate.setSelected(true);
        } else {
            tv_evaluate.setSelected(false);
        }
        return view;
    }

    /**
     * 设置选择的位置
     *
     * @param position
     */
    public void setSelector(int position) {
        this.selectorPositon = position;
        this.notifyDataSetChanged();

    }

}
